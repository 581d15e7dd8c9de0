/*
 * Runs LDAPVariableProvider against an UnboundID in-memory directory, started once for the class
 * on a loopback port and holding two people under ou=people. Each test builds a provider through
 * setUp with a configuration, the test's secrets manager and platform bindings. It then calls
 * getValue with one-level lookup XML made by JAXBHelper. The tests cover binding substitution into
 * the filter, conversion of the found attribute to several Java types, precedence of the legacy
 * XML configuration over the ldap keys, and ping against a listening port and a closed one.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.drarara.platform.secrets.MaybeSecret;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb.JAXBHelper;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb.LdapLookup;
import com.drarara.semql.variableprovider.PingFailedException;
import com.drarara.semql.variableprovider.VariableProviderConfiguration;
import com.drarara.semql.variableprovider.VariableProviderSecretsManager;
import com.drarara.semql.variableprovider.VariableProviderSetupInfo;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.OperationType;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Date;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LDAPVariableProviderTest {
	private static final String BIND_DN = "cn=reader,dc=example,dc=com";
	private static final String PASSWORD = "reader-secret";
	private static final String ALICE_ID = "7c9e6679-7425-40de-944b-e07fc1f90ae7";

	/**
	 * Static, because all tests share it and it is started and stopped once for the class.
	 */
	private static InMemoryDirectoryServer directory;
	private final VariableProviderSecretsManager secrets = new VariableProviderSecretsManager();

	@BeforeClass
	public static void startDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// Port 0 lets the listener take a free port, which is read back later with getListenPort.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		// Lets this DN bind with the password even though no entry for it exists in the tree.
		config.addAdditionalBindCredentials(BIND_DN, PASSWORD);
		// Searches need the bind, so a lookup that finds anything proves the credentials reached the directory.
		config.setAuthenticationRequiredOperationTypes(OperationType.SEARCH);
		directory = new InMemoryDirectoryServer(config);
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		directory.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		// Alice carries values for the conversion test: a decimal, a boolean, a UUID and an ISO
		// date, each in an inetOrgPerson attribute.
		directory.add("dn: uid=alice,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: alice",
				"cn: Alice", "sn: Liddell", "mail: alice@example.com", "employeeNumber: 1234.50",
				"description: true", "employeeType: " + ALICE_ID, "title: 2024-01-15");
		directory.add("dn: uid=bob,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: bob",
				"cn: Bob", "sn: Builder", "mail: bob@example.com");
		directory.startListening();
	}

	@AfterClass
	public static void stopDirectory() {
		// true also closes client connections that are still open.
		directory.shutDown(true);
	}

	/**
	 * The password is encrypted by the test's own manager, the same one handed to setUp, so the
	 * provider can decrypt it.
	 */
	private VariableProviderConfiguration directoryConfig() {
		return new VariableProviderConfiguration()
				.withString("ldap.host", "localhost")
				.withInteger("ldap.port", directory.getListenPort())
				.withMaybeSecret("ldap.username", new MaybeSecret.NonSecret(BIND_DN))
				.withSecret("ldap.credentials", secrets.encryptSecret(PASSWORD));
	}

	/**
	 * The bindings map supplies the values for the {name} placeholders used in the filters below.
	 */
	private LDAPVariableProvider provider(VariableProviderConfiguration config, Map<String, Object> bindings) {
		LDAPVariableProvider provider = new LDAPVariableProvider();
		provider.setUp(new VariableProviderSetupInfo(config, secrets, bindings));
		return provider;
	}

	private static String lookup(String filter, String attribute) throws Exception {
		LdapLookup lookup = JAXBHelper.FACTORY.createLdapLookup();
		lookup.setBaseDN("ou=people,dc=example,dc=com");
		lookup.setFilter(filter);
		// One-level under ou=people reaches both person entries but not the ou entry itself.
		lookup.setScope("one");
		lookup.setAttribute(attribute);
		return JAXBHelper.formatLookup(lookup);
	}

	@Test
	public void looksUpTheAttributeOfTheBoundUser() throws Exception {
		LDAPVariableProvider provider = provider(directoryConfig(), Map.of("user", "bob"));

		// {user} is replaced by bob's binding, so only bob's mail matches.
		assertEquals("bob@example.com", provider.getValue(lookup("(uid={user})", "mail"), String.class));
	}

	@Test
	public void bindingIsEncodedSoAWildcardMatchesNothing() throws Exception {
		LDAPVariableProvider provider = provider(directoryConfig(), Map.of("user", "*"));

		// A raw * would make the filter match both people; escaped, it matches no uid, so the
		// result is null.
		assertNull(provider.getValue(lookup("(uid={user})", "mail"), String.class));
	}

	@Test
	public void convertsTheFirstMatchToTheRequestedType() throws Exception {
		LDAPVariableProvider provider = provider(directoryConfig(), Map.of("user", "alice"));
		String filter = "(uid={user})";

		assertEquals(new BigDecimal("1234.50"), provider.getValue(lookup(filter, "employeeNumber"), BigDecimal.class));
		assertEquals(Boolean.TRUE, provider.getValue(lookup(filter, "description"), Boolean.class));
		assertEquals(UUID.fromString(ALICE_ID), provider.getValue(lookup(filter, "employeeType"), UUID.class));
		assertEquals(Date.valueOf("2024-01-15"), provider.getValue(lookup(filter, "title"), Date.class));
		assertEquals(LocalDate.of(2024, 1, 15), provider.getValue(lookup(filter, "title"), LocalDate.class));
		// A search with no match gives null rather than an exception.
		assertNull(provider.getValue(lookup("(uid=nobody)", "mail"), String.class));
		// A mail address cannot become an Integer; the failure surfaces as a RuntimeException
		// whose cause is an IllegalArgumentException.
		RuntimeException failure = assertThrows(RuntimeException.class,
				() -> provider.getValue(lookup(filter, "mail"), Integer.class));
		assertTrue(failure.getCause() instanceof IllegalArgumentException);
	}

	@Test
	public void legacyXmlConfigTakesPrecedenceOverTheLdapKeys() throws Exception {
		// The XML holds the working port and bind, while the ldap keys name a closed port and a
		// wrong password. Since searches need the bind, the lookup finds alice only if the XML is
		// used.
		String xml = "<l:ldap-config xmlns:l=\"http://www.drarara.com/xml/variableprovider/ldap\">"
				+ "<host>localhost</host><port>" + directory.getListenPort() + "</port>"
				+ "<bind><name>" + BIND_DN + "</name><credentials>" + PASSWORD + "</credentials></bind>"
				+ "</l:ldap-config>";
		VariableProviderConfiguration config = new VariableProviderConfiguration()
				.withString("legacy.config", xml)
				.withInteger("ldap.port", freePort())
				.withSecret("ldap.credentials", secrets.encryptSecret("wrong"));

		assertEquals("alice@example.com",
				provider(config, Map.of()).getValue(lookup("(uid=alice)", "mail"), String.class));
	}

	@Test
	public void pingPassesAgainstTheDirectoryAndFailsWhenNothingListens() throws Exception {
		provider(directoryConfig(), Map.of()).ping();

		// The same configuration, but aimed at a port where nothing listens.
		LDAPVariableProvider nothing = provider(directoryConfig().withInteger("ldap.port", freePort()), Map.of());
		assertThrows(PingFailedException.class, nothing::ping);
	}

	/**
	 * Opens and closes a loopback socket to get a port with no listener; another process could
	 * take that port in between.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}
}
