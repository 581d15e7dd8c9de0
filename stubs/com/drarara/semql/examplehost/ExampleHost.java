// Example host: does the part of the platform that loads this plug-in (the platform is not served
// anywhere), and no more. It starts the bundle, serves the two forms on one RAP page and evaluates
// the configured lookup as the platform would.
package com.drarara.semql.examplehost;

import com.drarara.semql.plugins.convergence.ldap.variableprovider.LDAPConfigurationViewer;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.LDAPQueryStringViewer;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.LDAPVariableProvider;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.internal.InternalActivator;
import com.drarara.semql.variableprovider.VariableProviderConfiguration;
import com.drarara.semql.variableprovider.VariableProviderSecretsManager;
import com.drarara.semql.variableprovider.VariableProviderSetupInfo;
import com.drarara.semql.variableprovider.ui.VariableProviderSecretFieldFactory;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Date;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.rap.rwt.application.AbstractEntryPoint;
import org.eclipse.rap.rwt.application.Application;
import org.eclipse.rap.rwt.application.ApplicationConfiguration;
import org.eclipse.rap.rwt.engine.RWTServlet;
import org.eclipse.rap.rwt.engine.RWTServletContextListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ExampleHost implements ApplicationConfiguration {
	private static final String PAGE = "/ldap";
	private static final Class<?>[] TYPES = { String.class, BigDecimal.class, Boolean.class, UUID.class, Date.class, LocalDate.class };
	/** The platform bindings, name=value arguments of the command line. */
	private static final Map<String, Object> BINDINGS = new HashMap<>();
	private static final VariableProviderSecretsManager SECRETS = new VariableProviderSecretsManager();

	public static void main(String[] args) throws Exception {
		for (String arg : args) {
			int equals = arg.indexOf('=');
			BINDINGS.put(arg.substring(0, equals), arg.substring(equals + 1));
		}
		new InternalActivator().start(null);

		int port = Integer.getInteger("example.port", 8080);
		Server server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// RAP writes its client files into the context's folder, which the default servlet serves.
		context.setResourceBase(Files.createTempDirectory("ldap-example-host").toString());
		context.setInitParameter(ApplicationConfiguration.CONFIGURATION_PARAM, ExampleHost.class.getName());
		context.addEventListener(new RWTServletContextListener());
		context.addServlet(RWTServlet.class, PAGE);
		context.addServlet(DefaultServlet.class, "/");
		server.setHandler(context);
		server.start();
		System.out.println("Open http://localhost:" + port + PAGE);
		server.join();
	}

	@Override
	public void configure(Application application) {
		application.addEntryPoint(PAGE, Page.class, null);
	}

	public static class Page extends AbstractEntryPoint {
		@Override
		protected void createContents(Composite parent) {
			Realm.runWithDefault(DisplayRealm.getRealm(parent.getDisplay()), () -> build(parent));
		}

		private void build(Composite parent) {
			parent.setLayout(new GridLayout(1, false));
			LDAPConfigurationViewer configViewer = new LDAPConfigurationViewer();
			configViewer.createContent(parent, new VariableProviderSecretFieldFactory(SECRETS), null);
			configViewer.loadConfiguration(new VariableProviderConfiguration(), SECRETS);
			LDAPQueryStringViewer queryViewer = new LDAPQueryStringViewer();
			queryViewer.createContent(parent);
			queryViewer.loadQueryString(null);

			Combo type = new Combo(parent, SWT.READ_ONLY);
			for (Class<?> each : TYPES) {
				type.add(each.getSimpleName());
			}
			type.select(0);
			Button evaluate = new Button(parent, SWT.PUSH);
			evaluate.setText("Evaluate");
			Label result = new Label(parent, SWT.WRAP);
			result.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

			evaluate.addListener(SWT.Selection, event -> {
				LDAPVariableProvider provider = new LDAPVariableProvider();
				try {
					provider.setUp(new VariableProviderSetupInfo(configViewer.buildConfiguration(), SECRETS, BINDINGS));
					provider.ping();
					result.setText(String.valueOf(provider.getValue(queryViewer.buildQueryString(),
							TYPES[type.getSelectionIndex()])));
				} catch (Exception e) {
					result.setText(String.valueOf(e.getMessage()));
				} finally {
					provider.tearDown();
				}
				parent.layout();
			});
		}
	}
}
