/*
 * Holds the localized labels for the LDAP connection and query viewers and the three search scope
 * names.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider.i18n;

import org.eclipse.rap.rwt.RWT;

public class Messages
{
	private static final String BUNDLE_NAME = "com.drarara.semql.plugins.convergence.ldap.variableprovider.i18n.messages";

	public String LDAPConfigurationViewer_Credentials;
	public String LDAPConfigurationViewer_Host;
	public String LDAPConfigurationViewer_Name;
	public String LDAPConfigurationViewer_Port;

	public String LDAPQueryStringViewer_BaseDN;
	public String LDAPQueryStringViewer_Filter;
	public String LDAPQueryStringViewer_Scope;
	public String LDAPQueryStringViewer_Attribute;

	public String LDAPConfigurationViewer_Ssl;

	public String SearchScope_OBJECT;
	public String SearchScope_ONELEVEL;
	public String SearchScope_SUBTREE;

	public static Messages get()
	{
		// Returns an instance whose public fields are filled from the bundle for the current
		// session locale, matching each key to the field of the same name.
		return RWT.NLS.getISO8859_1Encoded(
				BUNDLE_NAME,
				Messages.class);
	}
}
