package strata.common.service.password;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import strata.common.service.log.Log;

/**
 * The default password digest (PasswordUtil.DEFAULT_PASSWORD_DIGEST): the MD5 digest of the
 * password's bytes.
 */
final class MD5PasswordDigest implements PasswordDigest {

	public byte[] digest(String string) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.error("C3CE00785-Could not get MD5 algorithm!");
			System.exit(1);
		}
		md5.update(string.getBytes());
		return md5.digest();
	}

}
