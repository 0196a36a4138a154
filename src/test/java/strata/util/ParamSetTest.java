/*
 * Marshals ParamSets to XML text and back with a JAXBContext for ParamSet, then checks equality
 * and the string, int and null values. It also checks an empty set and sets holding object values.
 */
package strata.util;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/**
 * Job parameters are stored as ParamSet XML; they must come back as they were put.
 */
public class ParamSetTest
{
    @Test
    public void xmlRoundTripKeepsParams() throws Exception
    {
        ParamSet ps = new ParamSet();
        // The < and the spaces check that the value is escaped in the XML and restored exactly.
        ps.setParam("FileName", "bulk <1>.csv");
        ps.setParam("RETRIES", "3");
        ps.setParam("EMPTY", null);

        JAXBContext ctx = JAXBContext.newInstance(ParamSet.class);
        StringWriter xml = new StringWriter();
        ctx.createMarshaller().marshal(ps, xml);
        ParamSet back = (ParamSet) ctx.createUnmarshaller().unmarshal(new StringReader(xml.toString()));

        assertEquals(ps, back);
        assertEquals("bulk <1>.csv", back.getParam("FileName"));
        assertEquals(3, back.getIntParam("RETRIES"));
        // The null set for EMPTY reads back as an empty string, yet the whole sets already
        // compared equal above.
        assertEquals("", back.getParam("EMPTY"));
    }

    @Test
    public void setsWithObjectParamsCompare()
    {
        // ConfigServer keys its cached lists by a ParamSet holding the Integer pkCustomer.
        ParamSet a = new ParamSet();
        // Integer.valueOf caches small values, so both sets hold the very same Integer 7 object;
        // this does not compare distinct but equal objects.
        a.setObjectParam("pkCustomer", Integer.valueOf(7));
        ParamSet b = new ParamSet();
        b.setObjectParam("pkCustomer", Integer.valueOf(7));
        assertEquals(a, b);
    }

    @Test
    public void emptySetRoundTrips() throws Exception
    {
        JAXBContext ctx = JAXBContext.newInstance(ParamSet.class);
        StringWriter xml = new StringWriter();
        ctx.createMarshaller().marshal(new ParamSet(), xml);
        ParamSet back = (ParamSet) ctx.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
        assertEquals(0, back.size());
    }
}
