// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.semql.variableprovider;

import com.drarara.platform.secrets.MaybeSecret;
import com.drarara.platform.secrets.Secret;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts secrets with AES-GCM under a key made when the manager is made.
 */
public class VariableProviderSecretsManager {
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private final SecureRandom random = new SecureRandom();
	private final SecretKey key;

	public VariableProviderSecretsManager() {
		try {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(256, random);
			key = generator.generateKey();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public Secret encryptSecret(String plainText) {
		byte[] iv = new byte[12];
		random.nextBytes(iv);
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			return new Secret(iv, cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String resolveSecret(Secret secret) {
		if (secret == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, secret.getIv()));
			return new String(cipher.doFinal(secret.getCipherText()), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String resolveMaybeSecret(MaybeSecret maybeSecret) {
		if (maybeSecret instanceof Secret) {
			return resolveSecret((Secret) maybeSecret);
		}
		return maybeSecret == null ? null : ((MaybeSecret.NonSecret) maybeSecret).getValue();
	}
}
