/*
 * Checks how LDAPProviderConfig turns host, port and SSL into a connection URL, and which scope
 * strings StringToSearchScopeConverter accepts.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.drarara.semql.plugins.convergence.ldap.variableprovider.internal.StringToSearchScopeConverter;
import com.drarara.semql.variableprovider.VariableProviderSecretsManager;

import org.junit.Test;
import org.springframework.ldap.query.SearchScope;

public class LDAPProviderConfigTest {

	/**
	 * Builds a config with no bind and returns the first URL of its connection config.
	 */
	private static String url(String host, Integer port, boolean ssl) {
		return new LDAPProviderConfig(host, port, ssl, null, null)
				.toLdapConnectionConfig(new VariableProviderSecretsManager()).getUrls()[0];
	}

	@Test
	public void connectionUrlFollowsHostPortAndSsl() {
		assertEquals("ldaps://directory.example.com:636", url("directory.example.com", 636, true));
		// A blank host falls back to localhost, a null port leaves the port out of the URL, and no
		// SSL gives the ldap scheme.
		assertEquals("ldap://localhost", url(" ", null, false));
	}

	@Test
	public void scopeConverterTakesShortFormsAndNames() {
		StringToSearchScopeConverter converter = StringToSearchScopeConverter.instance();
		// Short URL-style forms and SearchScope names both convert, so sub and SUBTREE give the
		// same scope.
		assertArrayEquals(new SearchScope[] { SearchScope.ONELEVEL, SearchScope.SUBTREE, SearchScope.OBJECT, SearchScope.SUBTREE },
				new SearchScope[] { converter.convert("one"), converter.convert("sub"), converter.convert("base"), converter.convert("SUBTREE") });
		// children is not accepted and raises IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> converter.convert("children"));
	}
}
