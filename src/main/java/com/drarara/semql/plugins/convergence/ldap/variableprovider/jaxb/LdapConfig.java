package com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour LdapConfigType complex type.
 * 
 * <pre>
 * &lt;complexType name="LdapConfigType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="host" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="port" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="ssl" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="bind" type="SimpleBindType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LdapConfigType", propOrder = {
		"host",
		"port",
		"ssl",
		"bind"
})
@XmlRootElement(name = "ldap-config")
public class LdapConfig
{
	@XmlElement(
			required = true)
	protected String host;
	// Without a port element the field stays null and the scheme's default port applies.
	protected Integer port;
	protected boolean ssl;
	protected SimpleBindType bind;

	public String getHost()
	{
		return host;
	}

	public Integer getPort()
	{
		return port;
	}

	public boolean isSsl()
	{
		return ssl;
	}

	public SimpleBindType getBind()
	{
		return bind;
	}

}
