/*
 * Builds the SWT form for LDAP connection settings (host, port, SSL flag, username and
 * credentials) and moves those settings to and from a generic provider configuration.
 * createContent binds each widget to one of the WritableValue fields. loadConfiguration fills
 * those fields from a stored configuration through LDAPProviderConfig, and buildConfiguration
 * reads them back into a new LDAPProviderConfig. Because the fields hold the state, loading and
 * building work through them whether or not the widgets exist yet.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider;

import com.drarara.platform.secrets.MaybeSecret;
import com.drarara.platform.secrets.Secret;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.i18n.Messages;
import com.drarara.semql.variableprovider.VariableProviderConfiguration;
import com.drarara.semql.variableprovider.VariableProviderDataSourceProvider;
import com.drarara.semql.variableprovider.VariableProviderSecretsManager;
import com.drarara.semql.variableprovider.ui.VariableProviderConfigViewer;
import com.drarara.semql.variableprovider.ui.VariableProviderSecretFieldFactory;

import java.io.Serializable;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LDAPConfigurationViewer implements VariableProviderConfigViewer {
	/**
	 * These fields are the model side of the bindings: host and port start null, and the SSL flag
	 * starts false.
	 */
	private final WritableValue<String> hostValue = new WritableValue<>(null, String.class);
	/**
	 * Typed Integer, so the port text binding converts the entered string to a number before
	 * storing it.
	 */
	private final WritableValue<Integer> portValue = new WritableValue<>(null, Integer.class);
	private final WritableValue<Boolean> sslValue = new WritableValue<>(false, Boolean.class);
	private final WritableValue<MaybeSecret> usernameValue = new WritableValue<>(null, MaybeSecret.class);
	private final WritableValue<Secret> credentialsValue = new WritableValue<>(null, Secret.class);

	@Override
	public void createContent(Composite parent, VariableProviderSecretFieldFactory secretFieldFactory,
			VariableProviderDataSourceProvider dataSourceProvider) {
		// One binding context per created form; it is disposed together with the composite below.
		DataBindingContext dataBinding = new DataBindingContext();

		Composite compo = new Composite(parent, SWT.NONE);
		// Two columns: each row is a label followed by its field, and the SSL checkbox spans both
		// columns.
		compo.setLayout(new GridLayout(2, false));
		GridData lData = new GridData(SWT.FILL, SWT.FILL, false, false);
		// Sets the preferred width of the form to 400 pixels.
		lData.widthHint = 400;
		compo.setLayoutData(lData);

		// The intersection cast makes the lambda Serializable as well as a DisposeListener.
		compo.addDisposeListener((DisposeListener & Serializable) pEvent -> dataBinding.dispose());

		Text hostField = createLabelAndTextField(compo, Messages.get().LDAPConfigurationViewer_Host);
		Text portField = createLabelAndTextField(compo, Messages.get().LDAPConfigurationViewer_Port);

		Button sslButton = new Button(compo, SWT.CHECK);
		GridData sslLayoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		sslLayoutData.horizontalSpan = 2;
		sslButton.setLayoutData(sslLayoutData);
		sslButton.setText(Messages.get().LDAPConfigurationViewer_Ssl);

		String nameLabel = Messages.get().LDAPConfigurationViewer_Name;
		// The label is created before the secret field, so the field lands in the second column of
		// the same row.
		createLabel(compo, nameLabel);
		VariableProviderSecretFieldFactory.MaybeSecretField usernameField = secretFieldFactory
				.createMaybeSecretField(compo, nameLabel);
		usernameField.getControl().setLayoutData(labeledFieldLayoutData());

		String credentialsLabel = Messages.get().LDAPConfigurationViewer_Credentials;
		createLabel(compo, credentialsLabel);
		VariableProviderSecretFieldFactory.SecretField credentialsField = secretFieldFactory.createSecretField(compo,
				credentialsLabel);
		credentialsField.getControl().setLayoutData(labeledFieldLayoutData());

		// bindValue takes the widget as target and the field as model: the model value is copied
		// into the widget when bound, and each Modify event writes the text back.
		dataBinding.bindValue(SWTObservables.observeText(hostField, SWT.Modify), hostValue);
		dataBinding.bindValue(SWTObservables.observeText(portField, SWT.Modify), portValue);

		dataBinding.bindValue(usernameField.getObservableValue(), usernameValue);
		dataBinding.bindValue(credentialsField.getObservableValue(), credentialsValue);

		dataBinding.bindValue(SWTObservables.observeSelection(sslButton), sslValue);
	}

	private GridData labeledFieldLayoutData() {
		// Fills the second column horizontally and grows with the form width.
		return new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
	}

	@Override
	public void loadConfiguration(VariableProviderConfiguration variableProviderConfiguration,
			VariableProviderSecretsManager secretsManager) {
		// Decodes the generic configuration with help from the secrets manager before the fields
		// are overwritten.
		LDAPProviderConfig config = LDAPProviderConfig.fromGenericConfig(variableProviderConfiguration, secretsManager);
		hostValue.setValue(config.getHost());
		portValue.setValue(config.getPort());
		sslValue.setValue(config.getUseSsl());
		usernameValue.setValue(config.getUsername());
		credentialsValue.setValue(config.getCredentials());
	}

	@Override
	public VariableProviderConfiguration buildConfiguration() {
		// Values are passed as they stand, so a host or port never entered stays null.
		return new LDAPProviderConfig(
				hostValue.getValue(),
				portValue.getValue(),
				sslValue.getValue(),
				usernameValue.getValue(),
				credentialsValue.getValue()).toGenericConfig();
	}

	private Text createLabelAndTextField(Composite pParent, String pText) {
		createLabel(pParent, pText);
		Text text = new Text(pParent, SWT.BORDER | SWT.SINGLE);
		text.setLayoutData(labeledFieldLayoutData());
		return text;
	}

	private void createLabel(Composite pParent, String pText) {
		Label label = new Label(pParent, SWT.LEFT);
		// Every label gets a trailing colon after its localized text.
		label.setText(pText + ":");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
	}
}
