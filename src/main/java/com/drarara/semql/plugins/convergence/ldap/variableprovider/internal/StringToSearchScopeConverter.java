/*
 * Data-binding converter from text to SearchScope that accepts both the short scope words one, sub
 * and base and the enum constant names.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider.internal;

import org.eclipse.core.databinding.conversion.Converter;
import org.springframework.ldap.query.SearchScope;

public class StringToSearchScopeConverter extends Converter<String, SearchScope>
{
	private static final StringToSearchScopeConverter instance = new StringToSearchScopeConverter();

	public static StringToSearchScopeConverter instance()
	{
		return instance;
	}

	public StringToSearchScopeConverter()
	{
		super(String.class, SearchScope.class);
	}

	@Override
	public SearchScope convert(String pFromObject)
	{
		// A null input throws NullPointerException here, because a switch on a String cannot take
		// null.
		switch (pFromObject)
		{
		case "one":{
			return SearchScope.ONELEVEL;
		}
		case "sub":
		{
			return SearchScope.SUBTREE;
		}
		case "base":
		{
			return SearchScope.OBJECT;
		}
		}
		
		// Any other text must match a constant name exactly: "SUBTREE" works, but "Sub" makes
		// valueOf throw IllegalArgumentException.
		return SearchScope.valueOf(pFromObject);
	}
}
