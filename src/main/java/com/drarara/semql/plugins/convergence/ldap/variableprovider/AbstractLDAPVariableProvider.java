/*
 * Looks up one value in an LDAP directory, described by an XML lookup string, and converts the
 * first matching attribute value to the requested Java type. setUp stores the setup info and then
 * calls the subclass's doSetUp, which must prepare what getContextSource returns. getValue reads
 * the stored platform bindings and that context source, so setUp has to run before any lookup.
 * ping checks connectivity through the same context source.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider;

import com.drarara.semql.plugins.convergence.ldap.variableprovider.internal.StringToSearchScopeConverter;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb.JAXBHelper;
import com.drarara.semql.plugins.convergence.ldap.variableprovider.jaxb.LdapLookup;
import com.drarara.semql.variableprovider.IVariableProvider;
import com.drarara.semql.variableprovider.PingFailedException;
import com.drarara.semql.variableprovider.VariableProviderSetupInfo;

import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

import org.springframework.ldap.core.ContextSource;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.query.LdapQuery;
import org.springframework.ldap.query.LdapQueryBuilder;
import org.springframework.ldap.query.SearchScope;
import org.springframework.ldap.support.LdapEncoder;

public abstract class AbstractLDAPVariableProvider implements IVariableProvider {
	/**
	 * PRE and SUF are regex-escaped braces, so a binding key such as dept becomes the pattern
	 * \{dept\}, which matches the literal placeholder {dept} in the filter.
	 */
	private static final String SUF = "\\}";
	private static final String PRE = "\\{";
	/**
	 * Assigned only in setUp; getValue dereferences it, so a lookup before setUp fails inside the
	 * try and comes out as a RuntimeException.
	 */
	private VariableProviderSetupInfo mSetupInfo;

	protected abstract ContextSource getContextSource();

	protected abstract void doSetUp(VariableProviderSetupInfo setupInfo);

	@Override
	public final void setUp(VariableProviderSetupInfo setupInfo) {
		mSetupInfo = setupInfo;
		doSetUp(setupInfo);
	}

	@Override
	public final <T> T getValue(String pQueryAsString, Class<T> pType) {
		try {
			LdapLookup lookup = JAXBHelper.parseLookup(pQueryAsString);
			String baseDn = lookup.getBaseDN();
			String filter = lookup.getFilter();

			// Apply bindings
			Map<String, Object> bindings = mSetupInfo.getPlatformBindings();
			// Each value is first filter-encoded, so a value like a*b becomes a\2ab and cannot
			// change the filter's structure. quoteReplacement then keeps the backslashes that the
			// encoding adds from being read as replaceAll group syntax.
			if (!bindings.isEmpty()) {
				for (Map.Entry<String, Object> entry : bindings.entrySet()) {
					StringBuilder builder = new StringBuilder();
					builder.append(PRE).append(entry.getKey()).append(SUF);
					filter = filter.replaceAll(builder.toString(),
							Matcher.quoteReplacement(LdapEncoder.filterEncode(entry.getValue().toString())));
				}
			}
			String attributeName = lookup.getAttribute();
			SearchScope scope = StringToSearchScopeConverter.instance().convert(lookup.getScope());
			LdapTemplate template = new LdapTemplate(getContextSource());
			// Checks that a context source is set, so a null from getContextSource fails here and
			// is wrapped below.
			template.afterPropertiesSet();

			LdapQuery query = LdapQueryBuilder.query()
					.base(baseDn)
					.searchScope(scope)
					.filter(filter);
			// The mapper takes the first value of the named attribute from each matching entry;
			// all entries are mapped, but only the first one is used.
			List<Object> res = template.search(query,
					(Attributes attrs) -> attrs.get(attributeName).get());
			// as soon as there's the first record, we compute the values
			for (Iterator<Object> iterator = res.iterator(); iterator.hasNext();) {
				// Every branch returns or throws on the first element, so only the first search
				// result counts; an empty result falls through to the null return.
				Object attribute = iterator.next();

				if (String.class.equals(pType)) {
					return (T) String.valueOf(attribute);
				} else if (BigDecimal.class.equals(pType)) {
					if (attribute instanceof BigDecimal) {
						return (T) attribute;
					}
					// Text such as "42" becomes BigDecimal 42; non-numeric text throws
					// NumberFormatException, which is wrapped below.
					return (T) new BigDecimal(String.valueOf(attribute));
				} else if (Boolean.class.equals(pType)) {
					if (attribute instanceof Boolean) {
						return (T) attribute;
					}
					// Gives true only for "true" in any case; any other text, such as "yes" or
					// "1", gives false.
					return (T) Boolean.valueOf(String.valueOf(attribute));
				} else if (UUID.class.equals(pType)) {
					if (attribute instanceof UUID) {
						return (T) attribute;
					}
					return (T) UUID.fromString(String.valueOf(attribute));
				} else if (Date.class.equals(pType)) {
					// Directories give text: dates are read in the form yyyy-mm-dd.
					if (attribute instanceof Date) {
						return (T) attribute;
					}
					return (T) Date.valueOf(String.valueOf(attribute));
				} else if (LocalDate.class.equals(pType)) {
					// A java.sql.Date is converted directly; anything else is parsed as ISO text,
					// and parse failures are wrapped below.
					if (attribute instanceof Date) {
						return (T) ((Date) attribute).toLocalDate();
					}
					return (T) LocalDate.parse(String.valueOf(attribute));
				} else {
					throw new IllegalArgumentException("unsupported " + pType);
				}
			}
			return null;
		} catch (Exception e) {
			// All failures are rethrown wrapped, including the unsupported-type
			// IllegalArgumentException thrown above.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void ping() throws PingFailedException {
		try {
			// A read-only context that can be obtained and closed counts as a passing ping; any
			// exception, including one from a null context source, becomes PingFailedException.
			DirContext connection = getContextSource().getReadOnlyContext();
			connection.close();
		} catch (Exception e) {
			throw new PingFailedException(e);
		}
	}

	@Override
	public void tearDown() {
		// Nothing to do
	}
}
