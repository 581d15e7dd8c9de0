// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.semql.variableprovider.ui;

import com.drarara.semql.variableprovider.VariableProviderConfiguration;
import com.drarara.semql.variableprovider.VariableProviderDataSourceProvider;
import com.drarara.semql.variableprovider.VariableProviderSecretsManager;

import org.eclipse.swt.widgets.Composite;

public interface VariableProviderConfigViewer {

	void createContent(Composite parent, VariableProviderSecretFieldFactory secretFieldFactory,
			VariableProviderDataSourceProvider dataSourceProvider);

	void loadConfiguration(VariableProviderConfiguration configuration, VariableProviderSecretsManager secretsManager);

	VariableProviderConfiguration buildConfiguration();
}
