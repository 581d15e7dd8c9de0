/*
 * OSGi bundle activator that, when the framework starts this bundle, calls the LDAP protocol codec
 * activator's lazy start; stopping the bundle does nothing.
 */
package com.drarara.semql.plugins.convergence.ldap.variableprovider.internal;

import org.apache.directory.api.ldap.codec.protocol.mina.LdapProtocolCodecActivator;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class InternalActivator implements BundleActivator {

	public InternalActivator() {
		
	}

	public void start(BundleContext pContext) throws Exception {
		// The given bundle context is not passed on.
		LdapProtocolCodecActivator.lazyStart();
	}

	public void stop(BundleContext pContext) throws Exception {
	}

}
