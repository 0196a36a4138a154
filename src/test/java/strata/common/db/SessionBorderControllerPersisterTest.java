/*
 * Saves, reads back, changes and deletes the NMS host records, checking raw table rows through the
 * inherited count and sql helpers. The SBC tests save and read through the SBCManager singleton.
 * They look SBCs up and delete them through the static BO calls, by key or by a SQL condition
 * tail; the CICM test uses BO alone. Each test removes what it created, by key or in a finally
 * block, because IDs such as SBC900006 and the TSTSBC type are fixed and a leftover row would be
 * met again on the next run.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.CICM;
import strata.common.bo.CICMBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SessionBorderController;
import strata.common.bo.SessionBorderControllerBOKey;
import strata.common.bo.SessionBorderControllerPropertyDef;
import strata.common.bo.SessionBorderControllerRelease;
import strata.common.bo.SessionBorderControllerTypeBO;
import strata.common.bo.SessionBorderControllerTypeBOKey;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.sbc.SBCManager;

/**
 * Persistence of the NMS hosts: an SBC of the seeded type with its properties, saved and read back as the NMS
 * SBC sheet does (SBCManager), and by the SBC_ID tail SBCManager uses, and a CICM host, read back by
 * the tail the CICM password job uses; the SBC types SBCManager loads, with their releases and
 * property definitions.
 */
public class SessionBorderControllerPersisterTest extends PersisterTestSupport {

    /**
     * Runs once before any test in the class, so the property type service is up before the
     * manager saves an SBC and before the SBC type list is built.
     */
    @BeforeClass
    public static void loadPropertyTypes() {
        PropertyTypeServiceController.getInstance().start();
    }

    @Test
    public void roundTrip() throws Exception {
        SessionBorderController sbc = new SessionBorderController();
        sbc.setSbcId("SBC900006");
        sbc.setName("Edge");
        // as SBCPropertySheet.updateSBCModel and save: the seeded type's properties, through the manager
        sbc.setSbcType("SBC");
        sbc.setSbcRelease("R1");
        sbc.port = Integer.valueOf(5060);
        sbc.setPropertyValue("ipaddress", "127.0.0.1");
        sbc.setPropertyValue("timeout", "30");
        // The manager assigns the primary key during the save, so getPkSbc is read only
        // afterwards; both the read and the delete below use that key.
        SBCManager.getSBCManager().saveAndInstallSBC(sbc);
        Integer sid = sbc.getPkSbc();

        SessionBorderController read = SBCManager.getSBCManager().getSBC(sid);
        assertEquals("Edge", read.getName());
        assertEquals("R1", read.getSbcRelease());
        assertEquals(Integer.valueOf(5060), read.port);
        // Only two values were set above, yet six properties come back, so this count depends on
        // the seeded SBC type and not only on what this test sets.
        assertEquals(6, read.properties.size());
        assertEquals("30", read.getPropertyValue("timeout"));
        read.setName("Edge2");
        // A read SBC is stored straight through BO, and setName alone is enough for the change to
        // reach the row found by the SBC_ID tail.
        read.store();
        assertEquals("Edge2", ((SessionBorderController) BO.read(SessionBorderController.class,
                " SBC_ID = 'SBC900006'")).getName());

        BO.delete(new SessionBorderControllerBOKey(sid));
        // The delete also takes the SBC's property rows in IN_SBC_PRP, not only the SBC row.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_SBC_PRP WHERE IN_SID = ?", sid));
        // Reading a deleted key must throw NoSuchBOException; a read that returns reaches fail.
        try {
            BO.read(new SessionBorderControllerBOKey(sid));
            fail("deleted SBC was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    /** An SBC of each type the sheet's Type box offers, saved and read back, has a type the box selects on reopen. */
    @Test
    public void sbcOfEachTypeReopensWithItsType() throws Exception {
        // The keys of the map from SBCTypes are the type codes checked below; an empty map would
        // let the loop prove nothing, hence the assertion.
        java.util.Map types = new strata.common.property.SBCTypes().processStringContext(null, null);
        assertTrue("no SBC type listed", !types.isEmpty());
        for (Object type : types.keySet()) {
            SessionBorderController sbc = new SessionBorderController();
            // Every pass reuses the same SBC ID, so each SBC is deleted before the next one is
            // saved.
            sbc.setSbcId("SBC900007");
            sbc.setSbcType((String) type);
            SBCManager.getSBCManager().saveAndInstallSBC(sbc);
            String read = SBCManager.getSBCManager().getSBC(sbc.getPkSbc()).getSbcType();
            // The delete comes before the assertion, so a type that fails the check still leaves
            // no row behind with the shared ID.
            BO.delete(new SessionBorderControllerBOKey(sbc.getPkSbc()));
            assertTrue(read, types.containsKey(read));
        }
    }

    @Test
    public void cicmRoundTrip() throws Exception {
        CICM cicm = new CICM();
        cicm.name = "CICM1";
        cicm.ipAddress = "127.0.0.1";
        cicm.port = 8443;
        cicm.useProxy = true;
        // Fields are set directly here rather than through setters, and the modified flag is
        // raised by hand before each store of the CICM.
        cicm.setIsModified(true);
        cicm.store();
        // The SID exists only after store and is taken from the key the store filled in.
        Integer sid = cicm.getKey().cicmSID;

        // Read back by the cicm_sid tail, a bare condition with the number appended unquoted.
        CICM read = (CICM) BO.read(CICM.class, "cicm_sid=" + sid);
        assertEquals(8443, read.port);
        assertEquals(true, read.useProxy);
        read.password = "secret2";
        read.setIsModified(true);
        read.store();
        // The changed password is checked through a key read rather than the tail, so both lookup
        // paths are exercised.
        assertEquals("secret2", ((CICM) BO.read(new CICMBOKey(sid))).password);

        BO.delete(new CICMBOKey(sid));
        try {
            BO.read(new CICMBOKey(sid));
            fail("deleted CICM was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    @Test
    public void sbcTypesAreLoaded() throws Exception {
        // Seeds a throwaway type with one release and one property definition in raw SQL; the
        // finally block removes all three rows whatever the assertions do.
        sql("INSERT INTO IN_SBCTYPE (SBCTYPE, PROPERTY_TYPE_PKG_SID, DESCRIPTION, MANUFACTURER, ABBREVIATION) "
                + "VALUES ('TSTSBC', 28, 'Test SBC', 'Acme', 'TS')");
        sql("INSERT INTO IN_SBC_RELEASE (SBCTYPE, SBC_RELEASE, DESCRIPTION) VALUES ('TSTSBC', 'R1', 'Release 1')");
        sql("INSERT INTO IN_SBC_PRP_DEF (SBCTYPE, NAME, PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_CODE, DEFAULT_VALUE, "
                + "ABBREVIATION) VALUES ('TSTSBC', 'REALM', 1, 'SBC_NAME', 'core', 'Realm')");
        try {
            // The type cache is reloaded only after the inserts, so TSTSBC is in it when
            // getSBCType asks for it.
            SBCManager.loadSBCTypes();
            SessionBorderControllerTypeBO type = SBCManager.getSBCType("TSTSBC");
            assertEquals("Acme", type.manufacturer);
            assertEquals("TS", type.getAbbreviation());
            // Checking index 0 works only because exactly one release and one definition exist for
            // TSTSBC.
            assertEquals("R1", ((SessionBorderControllerRelease) type.getSBCReleases().get(0)).getKey().release);
            SessionBorderControllerPropertyDef def = (SessionBorderControllerPropertyDef) type.propertyDefs.get(0);
            assertEquals("REALM", def.getName());
            assertEquals("core", def.getDefaultValue());
            assertEquals("Realm", def.getAbbreviation("en_US"));
            // A read through BO by the type key must give back the package SID inserted above,
            // alongside the manager's copy.
            assertEquals(Integer.valueOf(28), ((SessionBorderControllerTypeBO) BO.read(
                    new SessionBorderControllerTypeBOKey("TSTSBC"))).getPropertyTypePackageSID());
            // Expects exactly one match, so no other SBC type may carry the manufacturer Acme.
            assertEquals(1, BO.readCollection(SessionBorderControllerTypeBO.class, "MANUFACTURER = 'Acme'").size());
        } finally {
            // Rows that name the type are deleted first, definitions and then releases, and the
            // type row itself last.
            sql("DELETE FROM IN_SBC_PRP_DEF WHERE SBCTYPE = 'TSTSBC'");
            sql("DELETE FROM IN_SBC_RELEASE WHERE SBCTYPE = 'TSTSBC'");
            sql("DELETE FROM IN_SBCTYPE WHERE SBCTYPE = 'TSTSBC'");
        }
    }
}
