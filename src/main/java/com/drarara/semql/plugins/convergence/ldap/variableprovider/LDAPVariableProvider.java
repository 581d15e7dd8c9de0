/*
 * Builds the LDAP context source from the stored configuration and secrets during setUp, then
 * hands it to the base class for searches and ping.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider;

import com.drarara.semql.variableprovider.VariableProviderSetupInfo;

import org.springframework.ldap.core.ContextSource;
import org.springframework.ldap.core.support.LdapContextSource;

/**
 * LDAP Variable Provider
 */
public class LDAPVariableProvider extends AbstractLDAPVariableProvider {

	/**
	 * Stays null until doSetUp runs.
	 */
	private LdapContextSource contextSource;

	@Override
	protected void doSetUp(VariableProviderSetupInfo setupInfo) {
		LDAPProviderConfig config = LDAPProviderConfig.fromGenericConfig(setupInfo.getConfiguration(),
				setupInfo.getSecretsManager());
		contextSource = config.toLdapConnectionConfig(setupInfo.getSecretsManager());
	}

	@Override
	protected ContextSource getContextSource() {
		return contextSource;
	}
}
