/*
 * Round-trips a trunk member summary: the values set are written by toXml, parsed by the XML
 * constructor, and must come back unchanged.
 */
package strata.common.service.pswitch.switchEntity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A trunk member summary made again from the XML it writes.
 */
public class SwitchEntityTRKMEMSummaryTest {

    @Test
    public void summaryIsReadBackFromItsOwnXml() throws Exception {
        SwitchEntityTRKMEMSummary summary = new SwitchEntityTRKMEMSummary();
        summary.setGwc("GWC 12");
        summary.setGwcNode(Integer.valueOf(34));
        summary.setTid(Integer.valueOf(56));
        // Each of the three set fields must survive both toXml and the parsing constructor.
        SwitchEntityTRKMEMSummary read = new SwitchEntityTRKMEMSummary(summary.toXml());
        assertEquals("GWC 12", read.getGwc());
        assertEquals(Integer.valueOf(34), read.getGwcNode());
        assertEquals(Integer.valueOf(56), read.getTid());
    }
}
