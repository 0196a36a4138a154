/*
 * Checks that Encryptionizer.encrypt hides the plain password text and that decrypt gives it back
 * exactly.
 */
package strata.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class EncryptionizerTest
{
    @Test
    public void roundTrip()
    {
        String stored = Encryptionizer.encrypt("s3cret!pw");
        assertFalse(stored.contains("s3cret"));
        assertEquals("s3cret!pw", Encryptionizer.decrypt(stored));
    }
}
