package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.CPUGroup;
import strata.common.bo.CPUGroupBOKey;
import strata.common.bo.LineCard;
import strata.common.bo.LineCardBOKey;
import strata.common.bo.NCOS;
import strata.common.bo.NCOSBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PFA;
import strata.common.bo.PFABOKey;

/**
 * Persistence of the switch resources the admin panels list: an NCOS of a customer group and a CPU group,
 * each stored, read back, changed, queried by the panel's tail and deleted; the PFA groups and line
 * cards that switch synchronization reads and stores.
 */
public class SwitchResourcePersisterTest extends PersisterTestSupport {

    @Test
    public void ncosRoundTrip() throws Exception {
        NCOS ncos = new NCOS();
        ncos.setBOKey(new NCOSBOKey("505", Integer.valueOf(107), Integer.valueOf(900001)));
        ncos.setDescription("Local only");
        ncos.store();

        NCOSBOKey key = new NCOSBOKey("505", Integer.valueOf(107), Integer.valueOf(900001));
        assertEquals("Local only", ((NCOS) BO.read(key)).getDescription());
        NCOS read = (NCOS) BO.read(key);
        read.setDescription("Long distance");
        read.store();
        BOCollection byTail = BO.readCollection(NCOS.class, " PK_SWITCH = 107 AND PK_CUSTGRP = 900001");
        assertEquals(1, byTail.size());
        assertEquals("Long distance", ((NCOS) byTail.get(0)).getDescription());

        BO.delete(key);
        try {
            BO.read(key);
            fail("deleted NCOS was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    @Test
    public void cpuGroupRoundTrip() throws Exception {
        CPUGroup group = new CPUGroup();
        group.setName("CPU1");
        group.setPkSwitch(Integer.valueOf(900001));
        group.setPkCustomer(Integer.valueOf(900001));
        group.store();
        Integer sid = group.getKey().cpuGrpSID;

        CPUGroup read = (CPUGroup) BO.read(new CPUGroupBOKey(sid));
        assertEquals("CPU1", read.getName());
        read.setName("CPU2");
        read.store();
        BOCollection byTail = BO.readCollection(CPUGroup.class, "pk_switch = 900001");
        assertEquals(1, byTail.size());
        assertEquals("CPU2", ((CPUGroup) byTail.get(0)).getName());

        BO.delete(new CPUGroupBOKey(sid));
        try {
            BO.read(new CPUGroupBOKey(sid));
            fail("deleted CPU group was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    @Test
    public void synchronizedResourcesRoundTrip() throws Exception {
        // as PFAParser: a group the switch reports is added, the groups it no longer reports go
        PFA pfa = new PFA();
        pfa.setPFA("TSTPFA");
        pfa.setPkSwitch(Integer.valueOf(107));
        pfa.store();
        BOCollection groups = BO.readCollection(PFABOKey.class, " PK_SWITCH=107");
        assertEquals(1, groups.size());
        assertEquals("TSTPFA", ((PFA) groups.get(0)).getPFA());
        PFA read = (PFA) groups.get(0);
        read.delete();
        read.store();
        assertEquals(0, BO.readCollection(PFABOKey.class, " PK_SWITCH=107").size());

        // as SwitchSynch: a line card not yet known is stored, then read
        LineCardBOKey key = new LineCardBOKey("TSTLC1");
        try {
            BO.read(key);
            fail("unknown line card was read");
        } catch (NoSuchBOException e) {
            new LineCard(key).store();
        }
        assertEquals("TSTLC1", ((LineCard) BO.read(new LineCardBOKey("TSTLC1"))).getKey().lineCardCode);
        BO.delete(key);
        assertEquals(0, count("SELECT COUNT(*) FROM IN_LINE_CARD WHERE LINE_CARD_CODE = 'TSTLC1'"));
    }
}
