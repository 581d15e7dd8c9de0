// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.platform.secrets;

/**
 * A value that is either kept in the clear ({@link NonSecret}) or encrypted ({@link Secret}).
 */
public interface MaybeSecret {

	final class NonSecret implements MaybeSecret {
		private final String value;

		public NonSecret(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
