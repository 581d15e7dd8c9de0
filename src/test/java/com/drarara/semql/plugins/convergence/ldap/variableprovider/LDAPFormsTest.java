/*
 * Drives the LDAP connection form and the lookup form through their widgets under a RAP test
 * context. The tests check that loaded values show in the fields and that edited fields come back
 * out as a configuration or as lookup XML. Each test builds its form inside inRealm, which makes a
 * fresh display and shell and runs the body in the display's data-binding realm; widgets are then
 * reached by position among the form's children. Secrets are checked through the same manager that
 * the secret field factory encrypted with.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarara.platform.secrets.MaybeSecret;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb.JAXBHelper;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb.LdapLookup;
import com.drarara.semql.variableprovider.VariableProviderConfiguration;
import com.drarara.semql.variableprovider.VariableProviderSecretsManager;
import com.drarara.semql.variableprovider.ui.VariableProviderSecretFieldFactory;

import java.util.concurrent.Callable;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.rap.rwt.testfixture.TestContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;

/**
 * Hosts the forms as the platform does: inside the display's data-binding realm.
 */
public class LDAPFormsTest {
	/**
	 * The RAP test context provides the UI session that the Display constructor in inRealm needs.
	 */
	@Rule
	public TestContext context = new TestContext();

	/**
	 * One manager serves both the field factory and the final assertions, because a secret only
	 * decrypts under the key of the manager that made it.
	 */
	private final VariableProviderSecretsManager secrets = new VariableProviderSecretsManager();
	/**
	 * Set by inRealm, so widget only works once a body has run there.
	 */
	private Shell shell;

	/**
	 * Returns the body's result to the caller. Checked exceptions from the body are wrapped in
	 * IllegalStateException, while assertion failures, being Errors, pass through unchanged.
	 */
	private <T> T inRealm(Callable<T> body) {
		Display display = new Display();
		shell = new Shell(display);
		// A one-slot array, because the Runnable lambda cannot assign a local variable.
		Object[] result = new Object[1];
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			try {
				result[0] = body.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/** The form's widget at the given place, its labels counted. */
	private Control widget(int index) {
		// Assumes the form composite is the shell's first child.
		return ((Composite) shell.getChildren()[0]).getChildren()[index];
	}

	/**
	 * SWT's setSelection and select fire no event, so selection listeners are triggered by hand
	 * here.
	 */
	private void select(Control control) {
		control.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void connectionFormShowsAndBuildsTheConfiguration() {
		VariableProviderConfiguration built = inRealm(() -> {
			LDAPConfigurationViewer viewer = new LDAPConfigurationViewer();
			viewer.createContent(shell, new VariableProviderSecretFieldFactory(secrets), null);
			// The port is given as Integer 389 and shows as the text "389"; the username is a
			// clear NonSecret, so its field shows cn=reader.
			viewer.loadConfiguration(new VariableProviderConfiguration()
					.withString("ldap.host", "ldap.example.com")
					.withInteger("ldap.port", 389)
					.withMaybeSecret("ldap.username", new MaybeSecret.NonSecret("cn=reader")), secrets);

			assertEquals("ldap.example.com", ((Text) widget(1)).getText());
			assertEquals("389", ((Text) widget(3)).getText());
			assertFalse(((Button) widget(4)).getSelection());
			assertEquals("cn=reader", ((Text) widget(6)).getText());

			((Text) widget(1)).setText("directory.example.com");
			((Text) widget(3)).setText("636");
			((Button) widget(4)).setSelection(true);
			select(widget(4));
			((Text) widget(8)).setText("s3cret");
			// Built inside the realm, since the form's observables belong to it.
			return viewer.buildConfiguration();
		});

		assertEquals("directory.example.com", built.getString("ldap.host"));
		assertEquals(Integer.valueOf(636), built.getInteger("ldap.port"));
		assertTrue(built.getBoolean("ldap.useSsl"));
		// The username comes back as a maybe-secret and the password as a Secret; both resolve
		// only through secrets, the manager that the field factory encrypted with.
		assertEquals("cn=reader", secrets.resolveMaybeSecret(built.getMaybeSecret("ldap.username")));
		assertEquals("s3cret", secrets.resolveSecret(built.getSecret("ldap.credentials")));
	}

	@Test
	public void lookupFormStartsOneLevelAndBuildsTheLookup() throws Exception {
		String xml = inRealm(() -> {
			LDAPQueryStringViewer viewer = new LDAPQueryStringViewer();
			viewer.createContent(shell);
			// A null query string gives an empty form whose scope combo starts at One level.
			viewer.loadQueryString(null);
			assertEquals("One level", ((Combo) widget(7)).getText());

			((Text) widget(1)).setText("ou=people,dc=example,dc=com");
			((Text) widget(3)).setText("(uid={user})");
			((Text) widget(5)).setText("mail");
			((Combo) widget(7)).select(2);
			// Choosing combo index 2 yields SUBTREE in the built XML below.
			select(widget(7));
			return viewer.buildQueryString();
		});

		// Parsed back from the XML, so the assertions check what buildQueryString wrote rather
		// than the widgets.
		LdapLookup lookup = JAXBHelper.parseLookup(xml);
		assertEquals("ou=people,dc=example,dc=com", lookup.getBaseDN());
		assertEquals("(uid={user})", lookup.getFilter());
		assertEquals("mail", lookup.getAttribute());
		assertEquals("SUBTREE", lookup.getScope());
	}

	@Test
	public void lookupFormShowsAnExistingLookup() throws Exception {
		LdapLookup existing = JAXBHelper.FACTORY.createLdapLookup();
		existing.setBaseDN("dc=example,dc=com");
		existing.setFilter("(cn=*)");
		// The short scope form sub is stored here, so the form must map it to its Subtree entry,
		// as checked below.
		existing.setScope("sub");
		existing.setAttribute("cn");
		String xml = JAXBHelper.formatLookup(existing);

		inRealm(() -> {
			LDAPQueryStringViewer viewer = new LDAPQueryStringViewer();
			viewer.createContent(shell);
			viewer.loadQueryString(xml);
			assertEquals("dc=example,dc=com", ((Text) widget(1)).getText());
			assertEquals("(cn=*)", ((Text) widget(3)).getText());
			assertEquals("cn", ((Text) widget(5)).getText());
			assertEquals("Subtree", ((Combo) widget(7)).getText());
			return null;
		});
	}
}
