/*
 * Encrypts and decrypts text with AES under a key derived from a passphrase, carrying the
 * ciphertext as Base64 text.
 */
package br.com.seltatia.cliente.classes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra AES de 128 bits; a chave vem da frase dada. O texto cifrado vai em Base64.
 */
public class JCEncryption128 {

	private final SecretKeySpec key;

	public JCEncryption128(String frase) {
		try {
			// The key is the first 16 bytes of the SHA-256 of the UTF-8 phrase, so the same phrase
			// gives the same key in any instance.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(frase.getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String texto) {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, texto.getBytes(StandardCharsets.UTF_8)));
	}

	public String decrypt(String texto) {
		return new String(cipher(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(texto)), StandardCharsets.UTF_8);
	}

	private byte[] cipher(int mode, byte[] dados) {
		try {
			// A new Cipher on each call keeps no cipher state between calls; failures such as bad
			// padding surface as IllegalArgumentException.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, key);
			return cipher.doFinal(dados);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

}
