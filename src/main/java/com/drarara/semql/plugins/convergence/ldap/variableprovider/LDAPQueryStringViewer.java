/*
 * Edits an LDAP lookup (base DN, filter, attribute and search scope) in an SWT form and turns it
 * back into the XML lookup string that the provider parses. createContent must run first, because
 * it creates mDataBinding and the widgets that loadQueryString binds to the LdapLookup held in
 * mConfig. buildQueryString then formats that object. The lookup stores the scope as a string,
 * while the combo shows SearchScope constants; the scope binding converts between them in both
 * directions.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider;

import com.drarara.semql.plugins.convergence.ldap.variableprovider.i18n.Messages;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.internal.SearchScopeToStringConverter;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.internal.StringToSearchScopeConverter;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb.JAXBHelper;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb.LdapLookup;
import com.drarara.semql.variableprovider.ui.VariableQueryStringViewer;

import java.io.Serializable;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.PojoProperties;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.springframework.ldap.query.SearchScope;
import org.springframework.util.StringUtils;

public class LDAPQueryStringViewer implements VariableQueryStringViewer {
	/**
	 * Null until loadQueryString runs; while null, buildQueryString returns null.
	 */
	private LdapLookup mConfig;
	private DataBindingContext mDataBinding;
	private Text mTextBaseDN;
	private Text mTextFilter;
	private Text mTextAttribute;
	private ComboViewer mComboScope;

	@Override
	public void loadQueryString(String pConfigurationAsString) {
		try {
			// Null, empty or whitespace-only input starts a new lookup instead of parsing.
			if (StringUtils.hasText(pConfigurationAsString)) {
				mConfig = JAXBHelper.parseLookup(pConfigurationAsString);
			} else {
				mConfig = JAXBHelper.FACTORY.createLdapLookup();
				// A new lookup defaults to one-level scope, stored as the enum's string form,
				// which the string-to-scope converter reads back.
				mConfig.setScope(SearchScope.ONELEVEL.toString());
			}
			// The property names given to PojoProperties must match LdapLookup's getter and setter
			// names, or the binding cannot reach the value.
			mDataBinding.bindValue(SWTObservables.observeText(mTextBaseDN, SWT.Modify),
					PojoProperties.value("baseDN").observe(mConfig));
			mDataBinding.bindValue(SWTObservables.observeText(mTextFilter, SWT.Modify),
					PojoProperties.value("filter").observe(mConfig));
			mDataBinding.bindValue(SWTObservables.observeText(mTextAttribute, SWT.Modify),
					PojoProperties.value("attribute").observe(mConfig));
			// The first strategy converts the selected enum to the stored string (target to
			// model); the second converts the stored string back to an enum for the combo.
			mDataBinding.bindValue(ViewersObservables.observeSingleSelection(mComboScope),
					PojoProperties.value("scope").observe(mConfig),
					new UpdateValueStrategy().setConverter(new SearchScopeToStringConverter()),
					new UpdateValueStrategy().setConverter(StringToSearchScopeConverter.instance()));
		} catch (Exception e) {
			// Parse failures, and a call made before createContent, surface as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String buildQueryString() {
		if (mConfig == null) {
			return null;
		}
		try {
			return JAXBHelper.formatLookup(mConfig);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void createContent(Composite pParent) {
		// loadQueryString relies on this context and on the widgets created below.
		mDataBinding = new DataBindingContext();

		Composite compo = new Composite(pParent, SWT.NONE);
		compo.setLayout(new GridLayout(2, false));
		GridData lData = new GridData(SWT.FILL, SWT.FILL, false, false);
		lData.widthHint = 400;
		compo.setLayoutData(lData);

		compo.addDisposeListener((DisposeListener & Serializable) pEvent -> mDataBinding.dispose());

		mTextBaseDN = createField(compo, Messages.get().LDAPQueryStringViewer_BaseDN);
		mTextFilter = createField(compo, Messages.get().LDAPQueryStringViewer_Filter);
		mTextAttribute = createField(compo, Messages.get().LDAPQueryStringViewer_Attribute);

		createLabel(compo, Messages.get().LDAPQueryStringViewer_Scope);
		mComboScope = new ComboViewer(compo);
		mComboScope.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		mComboScope.setContentProvider(ArrayContentProvider.getInstance());
		mComboScope.setLabelProvider(new EnumLabelProvider());
		// The input is every SearchScope constant, so the combo lists all of them.
		mComboScope.setInput(SearchScope.values());
	}

	private void createLabel(Composite pParent, String pText) {
		Label label = new Label(pParent, SWT.LEFT);
		label.setText(pText + ":");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
	}

	private Text createField(final Composite pParent, String pText) {
		createLabel(pParent, pText);
		Text text = new Text(pParent, SWT.BORDER | SWT.SINGLE);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}

	/**
	 * Maps each scope to a localized label; any constant not named in the switch falls back to
	 * LabelProvider's default text.
	 */
	private class EnumLabelProvider extends LabelProvider {

		@Override
		public String getText(Object pElement) {
			// The cast holds because the combo's input is only SearchScope constants.
			SearchScope scope = (SearchScope) pElement;
			switch (scope) {
			case OBJECT:
				return Messages.get().SearchScope_OBJECT;
			case ONELEVEL:
				return Messages.get().SearchScope_ONELEVEL;
			case SUBTREE:
				return Messages.get().SearchScope_SUBTREE;
			default:
				return super.getText(pElement);
			}
		}
	}
}
