/*
 * Computes a password digest: MD5 over the MD5 of the string joined to the double MD5 of the
 * string with a fixed suffix appended, giving a 16-byte result.
 */
package strata.common.service.password;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import strata.common.service.log.Log;

final class CustomPasswordDigest1 implements PasswordDigest {

	private byte[] md5(byte[] bytes) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.error("C3CE00785-Could not get MD5 algorithm!");
			// Without MD5 no digest can be computed, so the process is terminated.
			System.exit(1);
		}
		md5.update(bytes);
		return md5.digest();
	}
	
	private byte[] md5(String string) {
		// Uses the platform default charset, so digests match only between platforms that share
		// that default.
		return md5(string.getBytes());
	}
	
	private byte[] concat(byte[] ba1, byte[] ba2) {
		byte[] ret = new byte[ba1.length + ba2.length];
		System.arraycopy(ba1, 0, ret, 0, ba1.length);
		System.arraycopy(ba2, 0, ret, ba1.length, ba2.length);
		return ret;
	}
	
	public byte[] digest(String string) {
		return md5(concat(md5(string), md5(md5(string + "1~byte[]!!"))));
	}

}
