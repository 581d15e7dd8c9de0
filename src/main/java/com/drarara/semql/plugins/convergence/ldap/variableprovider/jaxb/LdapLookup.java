package com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour LdapLookupType complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="LdapLookupType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="baseDN" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="filter" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="scope" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="attribute" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LdapLookupType", propOrder = {
		"baseDN",
		"filter",
		"scope",
		"attribute"
})
@XmlRootElement(name = "ldap-lookup")
public class LdapLookup
{
	// All four fields map to elements written in propOrder order under the ldap-lookup root. Field
	// access means JAXB reads and writes these fields directly, not through the setters. required
	// only shapes the schema. Without validation, a missing element just leaves its field null.
	@XmlElement(
			required = true)
	protected String baseDN;
	@XmlElement(
			required = true)
	protected String filter;
	// Scope is kept as free text, not a SearchScope. Values like one, sub, base or SUBTREE are
	// what StringToSearchScopeConverter accepts.
	@XmlElement(
			required = true)
	protected String scope;
	@XmlElement(
			required = true)
	protected String attribute;

	/**
	 * Obtient la valeur de la propriété baseDN.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getBaseDN()
	{
		return baseDN;
	}

	/**
	 * Définit la valeur de la propriété baseDN.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setBaseDN(String value)
	{
		this.baseDN = value;
	}

	/**
	 * Obtient la valeur de la propriété filter.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getFilter()
	{
		return filter;
	}

	/**
	 * Définit la valeur de la propriété filter.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setFilter(String value)
	{
		this.filter = value;
	}

	/**
	 * Obtient la valeur de la propriété scope.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getScope()
	{
		return scope;
	}

	/**
	 * Définit la valeur de la propriété scope.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setScope(String value)
	{
		this.scope = value;
	}

	/**
	 * Obtient la valeur de la propriété attribute.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAttribute()
	{
		return attribute;
	}

	/**
	 * Définit la valeur de la propriété attribute.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAttribute(String value)
	{
		this.attribute = value;
	}

}
