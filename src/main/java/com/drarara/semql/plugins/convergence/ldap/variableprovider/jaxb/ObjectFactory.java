package com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

	/**
	 * {@link LdapConfig }
	 * 
	 */
	public LdapConfig createLdapConfig()
	{
		// JAXBHelper builds its context from this class. A bound type is only known to the context
		// if it can be reached from these factory methods.
		return new LdapConfig();
	}
	/**
	 * {@link LdapLookup }
	 * 
	 */
	public LdapLookup createLdapLookup()
	{
		return new LdapLookup();
	}
	/**
	 * {@link SimpleBindType }
	 * 
	 */
	public SimpleBindType createSimpleBindType()
	{
		// SimpleBindType has no root element. It only binds as content inside another element.
		return new SimpleBindType();
	}
}
