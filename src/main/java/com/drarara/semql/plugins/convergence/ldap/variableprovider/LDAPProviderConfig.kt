/*
 * Builds LDAP connection settings for the variable provider from a generic configuration, either
 * from individual "ldap.*" keys or from an embedded legacy XML document parsed by JAXBHelper. The
 * result can become a Spring LdapContextSource, with username and credentials resolved through the
 * secrets manager, or be written back as a generic configuration. Writing back uses only the
 * individual keys, so a config first read from legacy XML is stored in key-based form afterwards.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider

import com.drarara.platform.secrets.MaybeSecret
import com.drarara.platform.secrets.Secret
import com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb.JAXBHelper
import com.drarara.semql.variableprovider.VariableProviderConfiguration
import com.drarara.semql.variableprovider.VariableProviderSecretsManager
import kotlin.jvm.JvmStatic
import org.springframework.ldap.core.support.LdapContextSource

/**
 * LDAP Variable Provider Specific configuration.
 */
data class LDAPProviderConfig(
        val host: String?,
        val port: Int?,
        val useSsl: Boolean = false,
        val username: MaybeSecret?,
        val credentials: Secret?
) {

    companion object {

        /**
         * These keys are shared by fromGenericConfig and toGenericConfig, which keeps reading and
         * writing symmetric.
         */
        private const val HOST = "ldap.host"
        private const val PORT = "ldap.port"
        private const val SSL = "ldap.useSsl"
        private const val USERNAME = "ldap.username"
        private const val CREDENTIALS = "ldap.credentials"

        private const val XML_LEGACY_CONFIG = "legacy.config"

        /**
         * Converts a [VariableProviderConfiguration] (Generic) into a
         * Plugin Specific configuration.
         */
        @JvmStatic
        fun fromGenericConfig(genericConfig: VariableProviderConfiguration, secretsManager: VariableProviderSecretsManager) : LDAPProviderConfig {
            // A legacy XML string takes precedence, and the individual ldap.* keys are then
            // ignored entirely.
            val xmlConfig = genericConfig.getString(XML_LEGACY_CONFIG)
            if (xmlConfig != null) {
                return fromLegacyXmlConfig(xmlConfig, secretsManager)
            } else {
                return LDAPProviderConfig(
                        genericConfig.getString(HOST),
                        genericConfig.getInteger(PORT),
                        genericConfig.getBoolean(SSL),
                        genericConfig.getMaybeSecret(USERNAME),
                        genericConfig.getSecret(CREDENTIALS)
                )

            }
        }

        private fun fromLegacyXmlConfig(legacyConfig: String, secretsManager: VariableProviderSecretsManager): LDAPProviderConfig {
            val jaxbConfig = JAXBHelper.parseConfig(legacyConfig)
            val host = jaxbConfig.host
            val port = jaxbConfig.port
            val ssl = jaxbConfig.isSsl
            // A missing bind element or name leaves username null; the XML name is kept as a
            // non-secret value.
            val username = jaxbConfig.bind?.name?.let { MaybeSecret.NonSecret(it) }
            // The XML credentials are a plain String, so they go through encryptSecret to yield a
            // Secret, as the key-based path supplies.
            val credentials = jaxbConfig.bind?.credentials?.let { secretsManager.encryptSecret(it) }
            return LDAPProviderConfig(
                    host, port, ssl, username, credentials
            )

        }


    }

    /**
     * Formats the current config as an [LdapContextSource] for use in a
     * [org.springframework.ldap.core.LdapTemplate]
     */
    fun toLdapConnectionConfig(secretsManager: VariableProviderSecretsManager): LdapContextSource {
        val connectionConfig = LdapContextSource()
        val urlBuilder = StringBuilder()
        if (useSsl) {
            urlBuilder.append("ldaps://")
        } else {
            urlBuilder.append("ldap://")
        }
        if (host.isNullOrBlank()) {
            urlBuilder.append("localhost")
        } else {
            urlBuilder.append(host)
        }
        if (port != null) {
            urlBuilder.append(":").append(port)
        }

        connectionConfig.setUrl(urlBuilder.toString())
        // Username and credentials are resolved only here, when the context source is built, not
        // when the config is read.
        connectionConfig.setUserDn(secretsManager.resolveMaybeSecret(username))
        connectionConfig.setPassword(secretsManager.resolveSecret(credentials))
        // Spring's initialization hook runs after all setters, so it sees the final url, user DN
        // and password.
        connectionConfig.afterPropertiesSet()
        return connectionConfig
    }

    /**
     * Formats the current config as a [VariableProviderConfiguration] (generic)
     */
    fun toGenericConfig(): VariableProviderConfiguration {
        // No legacy.config key is written, so reading this back always takes the key-based branch
        // of fromGenericConfig.
        return VariableProviderConfiguration()
                .withString(HOST, host)
                .withInteger(PORT, port)
                .withBoolean(SSL, useSsl)
                .withMaybeSecret(USERNAME, username)
                .withSecret(CREDENTIALS, credentials)
    }

}
