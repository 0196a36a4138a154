/*
 * Exercises CustomerGroup and the objects hanging off it against the database: the group with its
 * named properties, the CSG of a Safari group, the star codes looked up by translation name, and
 * in-memory undo. The first two tests store a group on switch 107 for customer 900001 and take
 * back the key that store assigns. Each stored object is then read, changed and stored again
 * before being deleted. Star code rows are written by SQL and removed in a finally block so a
 * failed assertion does not leave them behind.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.Collection;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOState;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerGroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.StarCode;
import strata.safari.bo.CSG;
import strata.safari.bo.CSGBOKey;

/**
 * Persistence of CustomerGroup: a group made with the properties its definitions give it, its station
 * verification quota set, stored, read back, changed, queried by tail and deleted; the music-on-hold
 * settings of a Safari group's CSG, read by the key the CSG panel uses and stored with its group;
 * the star codes of a group's translation name.
 */
public class CustomerGroupPersisterTest extends PersisterTestSupport {

    /**
     * Group property round trip: the station verification quota defaults to off, is enabled with
     * limit 5, is changed to 9 and is removed with the group.
     */
    @Test
    public void roundTrip() throws Exception {
        String name = "TG" + (System.nanoTime() % 100000);
        // The second constructor argument is the switch key, checked back as getPkSwitch after the
        // read.
        CustomerGroup group = new CustomerGroup(name, Integer.valueOf(107));
        group.setPkCustomer(Integer.valueOf(900001));
        // A new group already holds its defined properties before any store, here with the value
        // "N".
        assertEquals("N", group.getPropertyValue("enforceStnVerifyQuota"));
        group.setPropertyValue("enforceStnVerifyQuota", "Y");
        group.setPropertyValue("stnVerifyQuota", "5");
        group.store();
        // The key exists only after store, and every later read and delete uses it.
        Integer pk = group.getPkCustGroup();
        assertNotNull(pk);

        CustomerGroup read = (CustomerGroup) BO.read(new CustomerGroupBOKey(pk));
        assertEquals(name, read.getCustomerGroup());
        assertEquals(Integer.valueOf(107), read.getPkSwitch());
        assertEquals("Y", read.getPropertyValue("enforceStnVerifyQuota"));
        assertEquals("5", read.getPropertyValue("stnVerifyQuota"));

        read.setPropertyValue("stnVerifyQuota", "9");
        read.store();
        // Found again by the group's name and its customer, as the jobs query.
        BOCollection byTail = BO.readCollection(CustomerGroup.class, "CUSTOMER_GROUP = " + DBUtil.q(name)
                + " AND PK_CUSTOMER = 900001");
        assertEquals(1, byTail.size());
        assertEquals("9", ((CustomerGroup) byTail.get(0)).getPropertyValue("stnVerifyQuota"));

        BO.delete(new CustomerGroupBOKey(pk));
        try {
            BO.read(new CustomerGroupBOKey(pk));
            fail("deleted customer group was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // Deleting the group must also remove its property rows.
        assertEquals(0, count("SELECT COUNT(*) FROM AD_CUSTGRP_PRP WHERE PK_CUSTGRP = ?", pk));
    }

    /**
     * CSG music-on-hold round trip: a subscribed CSG is read back, enabled through its group's
     * store and then deleted.
     */
    @Test
    public void csgRoundTrip() throws Exception {
        String name = "TC" + (System.nanoTime() % 100000);
        CustomerGroup group = new CustomerGroup(name, Integer.valueOf(107));
        group.setPkCustomer(Integer.valueOf(900001));
        // The group is stored first because the CSG key needs the group's generated key.
        group.store();
        Integer pk = group.getPkCustGroup();
        CSG csg = new CSG(new CSGBOKey(pk, Integer.valueOf(107), name));
        csg.setMohURL("http://moh.example/1");
        csg.setMohSubscribed(true);
        csg.store();

        // as the CSG panel does: the group's CSG read by its key, changed and stored with the group
        CustomerGroup readGroup = (CustomerGroup) BO.read(new CustomerGroupBOKey(pk));
        // The key is built from the read group's switch and name, not from the values the test
        // used, just as the CSG panel builds it.
        CSG read = (CSG) BO.read(new CSGBOKey(pk, readGroup.getPkSwitch(), readGroup.getCustomerGroup()));
        assertEquals("http://moh.example/1", read.getMohURL());
        assertEquals(true, read.isMohSubscribed());
        // Never set, so it reads back false; this is what gives the later true check its meaning.
        assertEquals(false, read.isMohEnabled());
        readGroup.setCSG(read);
        // The change is made after the CSG is attached, so the group must be storing the same
        // object it was handed.
        read.setMohEnabled(true);
        readGroup.setIsModified(true);
        // Only the group is stored, and the tail read that follows shows the CSG change was
        // written with it.
        readGroup.store();
        BOCollection byTail = BO.readCollection(CSG.class, "PK_CUSTGRP = " + pk);
        assertEquals(1, byTail.size());
        assertEquals(true, ((CSG) byTail.get(0)).isMohEnabled());

        CSGBOKey key = ((CSG) byTail.get(0)).getKey();
        // The CSG is deleted before its group.
        BO.delete(key);
        BO.delete(new CustomerGroupBOKey(pk));
        try {
            BO.read(key);
            fail("deleted CSG was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    @Test
    public void starCodesOfTheGroup() throws Exception {
        // Each star code has a description row per locale.
        sql("INSERT INTO IN_STAR_CODE (XLANAME, CODE, FEATURE) VALUES ('TSTXLA', '*69', 'AR')");
        sql("INSERT INTO IN_STAR_CODE_D (XLANAME, CODE, PK_LOCALE_CODE, DESCRIPTION) VALUES ('TSTXLA', '*69', 'en_US', 'Auto recall')");
        try {
            // An unsaved group with only its translation name set is enough for the star code
            // lookup.
            CustomerGroup group = new CustomerGroup();
            group.xlaName = "TSTXLA";
            Collection codes = group.getStarCodes();
            assertEquals(1, codes.size());
            StarCode code = (StarCode) codes.iterator().next();
            assertEquals("*69", code.getCode());
            assertEquals("AR", code.getFeature());
            // Descriptions are keyed by locale code.
            assertEquals("Auto recall", code.getDescriptions().get("en_US"));
        } finally {
            // Description rows are removed before their code rows, the reverse of the inserts.
            sql("DELETE FROM IN_STAR_CODE_D WHERE XLANAME = 'TSTXLA'");
            sql("DELETE FROM IN_STAR_CODE WHERE XLANAME = 'TSTXLA'");
        }
    }

    /** Undo (the sheet's Cancel) brings back the name the group had when its state was taken. */
    @Test
    public void undoRestoresName() {
        CustomerGroup group = new CustomerGroup("UG1");
        // The snapshot is taken before the rename, so restoring it brings back UG1.
        BOState state = group.captureState();
        group.setCustomerGroup("UG2");
        group.setState(state);
        assertEquals("UG1", group.getCustomerGroup());
    }
}
