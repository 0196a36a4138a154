/*
 * Round-trips a map through Base64's object encoding, with and without GZIP, and checks that text
 * outside the Base64 alphabet fails with IOException.
 */
package strata.util;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.HashMap;

import org.junit.Test;

/**
 * The web service wire form of objects: gzip'ed serialization in Base64.
 */
public class Base64Test
{
    @Test
    public void objectRoundTrip() throws Exception
    {
        HashMap sent = new HashMap();
        sent.put("user", "c3");
        sent.put("id", Long.valueOf(42));
        String text = Base64.encodeObject(sent, Base64.GZIP);
        // The same decodeToObject call reads both the GZIP form and the NO_OPTIONS form below.
        assertEquals(sent, Base64.decodeToObject(text));
        assertEquals(sent, Base64.decodeToObject(Base64.encodeObject(sent, Base64.NO_OPTIONS)));
    }

    @Test(expected = IOException.class)
    public void garbageIsIOException() throws Exception
    {
        // "*" is not a Base64 character, so the decoding fails before any object is read.
        Base64.decodeToObject("not*base64");
    }
}
