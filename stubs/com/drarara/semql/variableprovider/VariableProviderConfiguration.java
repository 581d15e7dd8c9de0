// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.semql.variableprovider;

import com.drarara.platform.secrets.MaybeSecret;
import com.drarara.platform.secrets.Secret;

import java.util.HashMap;
import java.util.Map;

/**
 * A provider's settings, stored by key.
 */
public class VariableProviderConfiguration {
	private final Map<String, Object> values = new HashMap<>();

	private VariableProviderConfiguration with(String key, Object value) {
		values.put(key, value);
		return this;
	}

	public VariableProviderConfiguration withString(String key, String value) {
		return with(key, value);
	}

	public VariableProviderConfiguration withInteger(String key, Integer value) {
		return with(key, value);
	}

	public VariableProviderConfiguration withBoolean(String key, Boolean value) {
		return with(key, value);
	}

	public VariableProviderConfiguration withMaybeSecret(String key, MaybeSecret value) {
		return with(key, value);
	}

	public VariableProviderConfiguration withSecret(String key, Secret value) {
		return with(key, value);
	}

	public String getString(String key) {
		return (String) values.get(key);
	}

	public Integer getInteger(String key) {
		return (Integer) values.get(key);
	}

	/** An absent key reads as false. */
	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(values.get(key));
	}

	public MaybeSecret getMaybeSecret(String key) {
		return (MaybeSecret) values.get(key);
	}

	public Secret getSecret(String key) {
		return (Secret) values.get(key);
	}
}
