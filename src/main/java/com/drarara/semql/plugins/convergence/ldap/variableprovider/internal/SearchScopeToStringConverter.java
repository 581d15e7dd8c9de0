/*
 * Data-binding converter that writes a SearchScope as its constant name, such as SUBTREE, which
 * StringToSearchScopeConverter's valueOf fallback reads back.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider.internal;

import org.eclipse.core.databinding.conversion.Converter;
import org.springframework.ldap.query.SearchScope;

public class SearchScopeToStringConverter extends Converter<SearchScope, String>
{
	public SearchScopeToStringConverter()
	{
		super(SearchScope.class, String.class);
	}

	@Override
	public String convert(SearchScope pFromObject)
	{
		return pFromObject.name();
	}
}
