// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.semql.variableprovider;

/**
 * The platform's data sources, handed to configuration forms; this plug-in calls none of its
 * members.
 */
public interface VariableProviderDataSourceProvider {
}
