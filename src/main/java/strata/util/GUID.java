package strata.util;

import java.security.SecureRandom;
import java.util.zip.CRC32;

/**
 * Makes identifiers that are unique in practice (session ids).
 */
public class GUID
{
    private static final SecureRandom random = new SecureRandom();
    private static long counter = 0;

    private GUID()
    {
    }

    /**
     * The CRC32 checksum of the time, a counter and random bytes: a positive number below 2^32.
     */
    public static synchronized long createCRC32GUID()
    {
        byte[] seed = new byte[16];
        random.nextBytes(seed);
        CRC32 crc = new CRC32();
        crc.update((System.currentTimeMillis() + ":" + (counter++) + ":").getBytes());
        crc.update(seed);
        return crc.getValue();
    }
}
