/*
 * All state is static and shared. start reads tokenValidMillis from Config and launches the
 * TokenManager thread, which fills validTokens and rewrites the token file. checkToken tests a
 * presented token against validTokens, while getToken and getTokenBase64 read the current token
 * back from the file, not from memory. stop interrupts the thread, which then empties the set, so
 * every later check fails until start runs again.
 */
package strata.common.service.security;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.LoginException;

import strata.common.Config;
import strata.common.service.log.Log;
import strata.util.FileUtil;

/********************************************************
 *                                                       *
 * Summary:                                              *
 *                                                       *
 * This class keeps a set of valid random tokens.  A     *
 * background thread creates a new token every half of   *
 * the configured validity period, writes it to the      *
 * token file and then drops the token created before    *
 * it.  More than one token is valid at a time, so a     *
 * client holding a token that was just replaced is      *
 * still accepted for a while.                           *
 *                                                       *
 ********************************************************/

public class SecurityTokenManager
{
    /**
     * Read once by start, and half of it is the rotation period. With 60000, a new token appears
     * every 30000 ms and each one is accepted for about 60000 ms.
     */
    private static int tokenValidMillis;

    private static final int TOKEN_SIZE_BYTES = 20;

    private static TokenManager tokenManager;

    private static File tokenFile;

    /**
     * Holds base64 strings, never raw bytes. While the thread runs there are at most two entries,
     * because each round removes the token from two rounds back.
     */
    private static Set validTokens = Collections.synchronizedSet(new HashSet());

    private static File getTokenFile() throws IOException
    {
        if (tokenFile == null)
        {
            tokenFile = FileUtil.getFileRelativeToEtc(".token");
        }

        return tokenFile;
    }

    /**
     * Overwrites the whole file with the raw token bytes, so a reader only sees the newest token.
     */
    private static void writeTokenToFile(byte[] token) throws IOException
    {
        FileOutputStream out = new FileOutputStream(getTokenFile());
        out.write(token);

        out.flush();
        out.close();
    }

    private static class TokenManager extends Thread
    {
        /**
         * Trace with 60000: T1 is added and written, then the thread sleeps 30000 ms. T2 is added
         * and written, the thread sleeps again, and then T1 is dropped. So T1 and T2 are both
         * valid for 30000 ms.
         */
        public void run()
        {
            try
            {
                Log.info("TokenManager generating SecureRandom");
                SecureRandom secureRandom = new SecureRandom();
                Log.info("TokenManager starting");
                byte[] token = new byte[TOKEN_SIZE_BYTES];
                String expiringTokenBase64 = null;
                do
                {
                    secureRandom.nextBytes(token);

                    // Valid tokens are kept as base64 strings.
                    String tokenBase64 = base64Encode(token);
                    validTokens.add(tokenBase64);
                    writeTokenToFile(token);
                    // Integer division: a period of 1001 sleeps 500 ms. The older token is removed
                    // only after this sleep, which gives the overlap.
                    Thread.sleep(tokenValidMillis / 2);
                    if (expiringTokenBase64 != null)
                    {
                        validTokens.remove(expiringTokenBase64);
                    }
                    expiringTokenBase64 = tokenBase64;
                } while (true);
            }
            catch (InterruptedException e)
            {
                System.out.println("1");
                Log.info("TokenManager stopping on interruption.");
            }
            catch (Exception e)
            {
                System.out.println("2");
                Log.error(e);
            }
            catch (Throwable t)
            {
                System.out.println("3");
                Log.error(t);
            }
            // Any exit, whether an interrupt from stop or a failed file write, installs an empty
            // set, so all later checkToken calls throw.
            validTokens = Collections.synchronizedSet(new HashSet());
        }
    }

    private static int getTokenValidMillis() throws IOException
    {
        return Integer.parseInt(Config.getProperty("tokenValidMillis"));
    }

    /**
     * Copies the file byte by byte into a TOKEN_SIZE_BYTES buffer. On any failure the error is
     * logged and the buffer is returned as filled so far.
     */
    public static byte[] getToken()
    {
        byte[] b = new byte[TOKEN_SIZE_BYTES];

        try
        {
            FileInputStream fis = new FileInputStream(getTokenFile());
            BufferedInputStream in = new BufferedInputStream(fis);
            int c;
            int pos = 0;
            while ((c = in.read()) != -1)
            {
                b[pos] = (byte) c;
                pos++;
            }

            in.close();
        }
        catch (Exception e)
        {
            Log.error(e);
        }

        return b;
    }

    private static String base64Encode(byte[] b)
    {
        return Base64.getEncoder().encodeToString(b);
    }

    public static String getTokenBase64()
    {
        return base64Encode(getToken());
    }

    /**
     * Turns the bytes into a String with the platform charset and looks it up among the stored
     * base64 strings. A miss throws CredentialExpiredException.
     */
    public static void checkToken(byte[] b) throws LoginException
    {
        String tokenStr = new String(b);
        if (!validTokens.contains(tokenStr))
        {
            throw new CredentialExpiredException();
        }

    }

    /**
     * Expects the base64 form returned by getTokenBase64. A miss throws a plain LoginException.
     */
    public static void checkToken(String token) throws LoginException
    {
        if (!validTokens.contains(token))
        {
            throw new LoginException();
        }
    }

    /**
     * If the property is missing or not an integer, the error is logged and no thread starts, so
     * no token ever becomes valid.
     */
    public static void start()
    {
        try
        {
            Log.info("SecurityTokenManager starting");
            tokenValidMillis = getTokenValidMillis();
        }
        catch (Exception e)
        {
            Log.error(e);
            return;
        }

        tokenManager = new TokenManager();
        tokenManager.start();
    }

    /**
     * tokenManager is set only when start created the thread, so start must come first.
     */
    public static void stop()
    {
        Log.info("SecurityTokenManager stopping");
        tokenManager.interrupt();
    }
}
