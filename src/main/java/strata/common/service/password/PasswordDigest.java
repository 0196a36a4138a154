package strata.common.service.password;

/**
 * Computes a password digest for a password string.
 */

interface PasswordDigest {
	/** @return digest bytes of the given string */
	public byte[] digest(String string);
}
