// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.semql.variableprovider;

public interface IVariableProvider {

	void setUp(VariableProviderSetupInfo setupInfo);

	<T> T getValue(String queryAsString, Class<T> type);

	void ping() throws PingFailedException;

	void tearDown();
}
