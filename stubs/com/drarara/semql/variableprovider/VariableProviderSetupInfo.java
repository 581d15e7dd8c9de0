// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.semql.variableprovider;

import java.util.Map;

/**
 * What the platform hands a provider in setUp: its configuration, the secrets manager and the
 * platform bindings that lookups may refer to.
 */
public class VariableProviderSetupInfo {
	private final VariableProviderConfiguration configuration;
	private final VariableProviderSecretsManager secretsManager;
	private final Map<String, Object> platformBindings;

	public VariableProviderSetupInfo(VariableProviderConfiguration configuration,
			VariableProviderSecretsManager secretsManager, Map<String, Object> platformBindings) {
		this.configuration = configuration;
		this.secretsManager = secretsManager;
		this.platformBindings = platformBindings;
	}

	public VariableProviderConfiguration getConfiguration() {
		return configuration;
	}

	public VariableProviderSecretsManager getSecretsManager() {
		return secretsManager;
	}

	public Map<String, Object> getPlatformBindings() {
		return platformBindings;
	}
}
