package strata.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Base64 text for bytes and for serialized objects (the form objects take on the web service
 * wire). Decoding recognises gzip'ed data by its header, so the reader need not know how the
 * writer encoded.
 */
public class Base64
{
    /** No options: plain Java serialization. */
    public static final int NO_OPTIONS = 0;

    /** Gzip the serialized object before encoding it. */
    public static final int GZIP = 2;

    private Base64()
    {
    }

    public static String encodeBytes(byte[] source)
    {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    /**
     * Serializes the object, gzip'ed when options hold GZIP, and returns it as Base64 text, or
     * null when the object cannot be serialized (the failure is logged).
     */
    public static String encodeObject(Serializable object, int options)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out;
            GZIPOutputStream gzip = null;
            if ((options & GZIP) != 0)
            {
                gzip = new GZIPOutputStream(bytes);
                out = new ObjectOutputStream(gzip);
            }
            else
            {
                out = new ObjectOutputStream(bytes);
            }
            out.writeObject(object);
            out.close();
            return encodeBytes(bytes.toByteArray());
        }
        catch (IOException e)
        {
            strata.common.service.log.Log.error(e, "Unable to encode object " + object);
            return null;
        }
    }

    public static byte[] decode(String s)
    {
        return java.util.Base64.getMimeDecoder().decode(s);
    }

    /**
     * Reads back an object written by encodeObject. Bad Base64 text and unknown classes are
     * reported as IOException.
     */
    public static Object decodeToObject(String encodedObject) throws IOException
    {
        byte[] bytes;
        try
        {
            bytes = decode(encodedObject.trim());
        }
        catch (IllegalArgumentException e)
        {
            throw new IOException("Not Base64 text: " + e.getMessage());
        }
        InputStream in = new ByteArrayInputStream(bytes);
        if (bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b)
        {
            in = new GZIPInputStream(in);
        }
        ObjectInputStream objectIn = new ObjectInputStream(in);
        try
        {
            return objectIn.readObject();
        }
        catch (ClassNotFoundException e)
        {
            throw new IOException("Unknown class in encoded object: " + e.getMessage());
        }
        finally
        {
            objectIn.close();
        }
    }
}
