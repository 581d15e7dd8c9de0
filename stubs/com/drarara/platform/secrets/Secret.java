// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.platform.secrets;

/**
 * An encrypted value: only the secrets manager that made it can give back its plain text.
 */
public final class Secret implements MaybeSecret {
	private final byte[] iv;
	private final byte[] cipherText;

	public Secret(byte[] iv, byte[] cipherText) {
		this.iv = iv;
		this.cipherText = cipherText;
	}

	public byte[] getIv() {
		return iv;
	}

	public byte[] getCipherText() {
		return cipherText;
	}
}
