package com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour SimpleBindType complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="SimpleBindType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="credentials" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SimpleBindType", propOrder = {
		"name",
		"credentials"
})
public class SimpleBindType
{
	// The type has no XmlRootElement, so it binds only nested in another element. name is
	// required, but, without validation, a missing element still unmarshals and leaves it null.
	@XmlElement(
			required = true)
	protected String name;
	// credentials is optional (minOccurs 0), so getCredentials can return null. The element name
	// defaults to the field name.
	protected String credentials;

	/**
	 * Obtient la valeur de la propriété name.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Définit la valeur de la propriété name.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value)
	{
		this.name = value;
	}

	/**
	 * Obtient la valeur de la propriété credentials.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCredentials()
	{
		return credentials;
	}

	/**
	 * Définit la valeur de la propriété credentials.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCredentials(String value)
	{
		this.credentials = value;
	}

}
