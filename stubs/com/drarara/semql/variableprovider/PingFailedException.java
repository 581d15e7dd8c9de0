// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.semql.variableprovider;

public class PingFailedException extends Exception {
	private static final long serialVersionUID = 1L;

	public PingFailedException(Throwable cause) {
		super(cause);
	}
}
