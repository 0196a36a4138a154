package strata.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import strata.common.service.log.Log;

/**
 * Reversible encryption of the passwords stored with switch connections and users: AES/CBC with
 * a random IV written in front of the cipher text, as Base64 text. Client and server share the
 * key below.
 */
public class Encryptionizer
{
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PASSPHRASE = "strata.util.Encryptionizer";
    private static final SecureRandom random = new SecureRandom();

    private Encryptionizer()
    {
    }

    private static SecretKeySpec key() throws GeneralSecurityException
    {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    /**
     * The encrypted form of the text; null stays null.
     */
    public static String encrypt(String plainText)
    {
        if (plainText == null)
        {
            return null;
        }
        try
        {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
            return Base64.encodeBytes(all);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException("Unable to encrypt: " + e.getMessage());
        }
    }

    /**
     * The text encrypt was given. A value that is not in encrypted form (a password stored as
     * plain text) is logged and returned as it is; null stays null.
     */
    public static String decrypt(String encryptedText)
    {
        if (encryptedText == null)
        {
            return null;
        }
        try
        {
            byte[] all = Base64.decode(encryptedText);
            if (all.length < 32)
            {
                throw new GeneralSecurityException("too short");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException | IllegalArgumentException e)
        {
            Log.warning("Value is not in encrypted form, used as it is");
            return encryptedText;
        }
    }
}
