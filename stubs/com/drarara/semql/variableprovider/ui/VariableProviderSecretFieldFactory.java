// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.semql.variableprovider.ui;

import com.drarara.platform.secrets.MaybeSecret;
import com.drarara.platform.secrets.Secret;
import com.drarara.semql.variableprovider.VariableProviderSecretsManager;

import java.util.function.Function;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Makes the text fields that hold a form's secret or maybe-secret values. Each field's observable
 * value follows its text both ways: typed text becomes a value, a value set from the model shows
 * its plain text. Must be used inside a data-binding Realm.
 */
public class VariableProviderSecretFieldFactory {
	private final VariableProviderSecretsManager secretsManager;

	public VariableProviderSecretFieldFactory(VariableProviderSecretsManager secretsManager) {
		this.secretsManager = secretsManager;
	}

	public MaybeSecretField createMaybeSecretField(Composite parent, String label) {
		Text text = new Text(parent, SWT.BORDER | SWT.SINGLE);
		return new MaybeSecretField(text, observe(text, MaybeSecret.class, MaybeSecret.NonSecret::new));
	}

	public SecretField createSecretField(Composite parent, String label) {
		Text text = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
		return new SecretField(text, observe(text, Secret.class, secretsManager::encryptSecret));
	}

	private <T extends MaybeSecret> IObservableValue<T> observe(Text text, Class<T> type, Function<String, T> fromText) {
		WritableValue<T> value = new WritableValue<>(null, type);
		DataBindingContext binding = new DataBindingContext();
		binding.bindValue(SWTObservables.observeText(text, SWT.Modify), value,
				UpdateValueStrategy.create(IConverter.create(String.class, type, fromText)),
				UpdateValueStrategy.create(IConverter.create(type, String.class, secretsManager::resolveMaybeSecret)));
		text.addDisposeListener(event -> binding.dispose());
		return value;
	}

	public static class Field<T> {
		private final Control control;
		private final IObservableValue<T> observableValue;

		Field(Control control, IObservableValue<T> observableValue) {
			this.control = control;
			this.observableValue = observableValue;
		}

		public Control getControl() {
			return control;
		}

		public IObservableValue<T> getObservableValue() {
			return observableValue;
		}
	}

	public static class MaybeSecretField extends Field<MaybeSecret> {
		MaybeSecretField(Control control, IObservableValue<MaybeSecret> observableValue) {
			super(control, observableValue);
		}
	}

	public static class SecretField extends Field<Secret> {
		SecretField(Control control, IObservableValue<Secret> observableValue) {
			super(control, observableValue);
		}
	}
}
