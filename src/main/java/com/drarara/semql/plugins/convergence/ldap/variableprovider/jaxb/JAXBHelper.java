/*
 * Converts LDAP lookup and configuration objects to and from XML text, sharing one JAXB context
 * built from ObjectFactory on first use. Parsing reads through a StAX reader that has DTDs and
 * external entities turned off. Formatting marshals into an in-memory writer and returns its text.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class JAXBHelper
{
	public static final ObjectFactory FACTORY = new ObjectFactory();

	private static JAXBContext sContext = null;

	private static JAXBContext getContext()
			throws JAXBException
	{
		// The context is created on the first parse or format call and reused by every later call.
		if (sContext == null)
		{
			sContext = JAXBContext.newInstance(ObjectFactory.class);
		}

		return sContext;
	}

	/**
	 * Creates a reader that neither processes DTDs nor resolves external entities.
	 */
	private static XMLStreamReader createReader(String pXml)
			throws JAXBException
	{
		final XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		try
		{
			return factory.createXMLStreamReader(new StringReader(pXml));
		}
		catch (XMLStreamException e)
		{
			// Wraps reader creation failures so that callers only ever handle JAXBException.
			throw new JAXBException(e);
		}
	}

	public static LdapLookup parseLookup(String pXml)
			throws JAXBException
	{
		// Null text gives null straight away, without building the context or a reader.
		if (pXml == null)
		{
			return null;
		}

		final JAXBContext jaxbContext = getContext();
		final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		// The cast throws ClassCastException if the document's root element maps to another
		// registered type, such as a configuration document passed here.
		return (LdapLookup) unmarshaller.unmarshal(createReader(pXml));
	}

	public static String formatLookup(LdapLookup pLdap)
			throws JAXBException,
				IOException
	{
		final JAXBContext jaxbContext = getContext();
		final Marshaller marshaller = jaxbContext.createMarshaller();

		StringWriter writer = new StringWriter();
		try
		{
			marshaller.marshal(pLdap, writer);

			return writer.toString();
		}
		finally
		{
			// StringWriter.close has no effect, so the declared IOException never comes from this
			// call.
			writer.close();
		}
	}

	public static LdapConfig parseConfig(String pXml)
			throws JAXBException
	{
		// As in parseLookup, null input returns null and is not treated as an error.
		if (pXml == null)
		{
			return null;
		}

		final JAXBContext jaxbContext = getContext();
		final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		// A lookup document passed here fails at this cast, not while it is being parsed.
		return (LdapConfig) unmarshaller.unmarshal(createReader(pXml));
	}

	public static String formatConfig(LdapConfig pLdap)
			throws JAXBException,
				IOException
	{
		final JAXBContext jaxbContext = getContext();
		final Marshaller marshaller = jaxbContext.createMarshaller();

		StringWriter writer = new StringWriter();
		try
		{
			marshaller.marshal(pLdap, writer);

			return writer.toString();
		}
		finally
		{
			writer.close();
		}
	}
}
