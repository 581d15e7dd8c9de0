/**
 * Root elements such as ldap-lookup must carry this XML namespace.
 */
@XmlSchema(namespace = "http://www.drarara.com/xml/variableprovider/ldap")
package com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb;

import jakarta.xml.bind.annotation.XmlSchema;
