/*
 * Reads the seeded SYSADMIN profile, then stores a new profile made from a blank template and
 * checks the levels it grants. Levels are set on a module node with setNodeAndDecendants... and
 * spread to the nodes below it. Direct counts on the grant table check how many rows each store
 * writes, and that the delete removes them.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Profile;
import strata.common.bo.ProfileBOKey;
import strata.common.bo.ProfileNode;

/**
 * Persistence of Profile: the security profile of the seed rows, a new one stored, read back, changed,
 * queried and deleted; its tree holds every function with the level the profile grants.
 */
public class ProfilePersisterTest extends PersisterTestSupport {

    private static final String ADMIN_MODULE = "strata.admin.AdminModule";

    private static final String ADMIN_TOOL = "strata.admin.AdminTool";

    /**
     * The seed gives this module's tool the level code S, named Standard, and defines four
     * security levels.
     */
    @Test
    public void seededProfileGrantsModulesAndTools() throws Exception {
        Profile profile = (Profile) BO.read(new ProfileBOKey("SYSADMIN"));
        ProfileNode module = ProfileNode.findNode(profile.modulesAndSecurityRoot, ADMIN_MODULE);
        assertNotNull(module);
        ProfileNode tool = ProfileNode.findNode(module, ADMIN_TOOL);
        assertNotNull("the tool hangs below its module", tool);
        assertEquals("S", tool.getPkSecLev());
        assertEquals("Standard", tool.getSecurityName());
        assertEquals(4, profile.securityLevels.size());
    }

    @Test
    public void roundTrip() throws Exception {
        // nanoTime % 100000 adds at most five digits, e.g. TESTPROF4321, so each run stores its
        // own profile.
        String pk = "TESTPROF" + System.nanoTime() % 100000;
        Profile profile = (Profile) BO.read(new ProfileBOKey(""));
        ProfileNode module = ProfileNode.findNode(profile.modulesAndSecurityRoot, ADMIN_MODULE);
        // The profile read above serves as the template, and its module carries no level yet.
        assertNull("a new profile grants nothing", module.getPkSecLev());

        // With a new key and marked not persistent, the template is written by store as a new
        // profile rather than as a change to an existing one.
        profile.getKey().pkProfile = pk;
        profile.setIsPersistent(false);
        // The level is set by its name here; the read at 348 finds its code V on the tool below
        // the module, so the setting spread downward.
        profile.setNodeAndDecendantsSecurityName(module, "View Only");
        profile.store();

        Profile read = (Profile) BO.read(new ProfileBOKey(pk));
        assertEquals("V", ProfileNode.findNode(read.modulesAndSecurityRoot, ADMIN_TOOL).getPkSecLev());
        // A module that was not set keeps no level, so only the chosen branch was granted.
        assertNull(ProfileNode.findNode(read.modulesAndSecurityRoot, "strata.sa.SaModule").getPkSecLev());
        int granted = count("SELECT COUNT(*) FROM AD_PROFUNC WHERE PK_PROFILE = ?", pk);
        // One grant row for the module plus one for each function whose parent is the module; e.g.
        // three tools give 4 rows.
        assertEquals(count("SELECT COUNT(*) FROM AD_FUNCTION WHERE PARENT_FUNCTION = ?", ADMIN_MODULE) + 1, granted);

        // This time the level is set by its code, A, on the module of the re-read profile.
        read.setNodeAndDecendantsSecurityLevel(ProfileNode.findNode(read.modulesAndSecurityRoot, ADMIN_MODULE), "A");
        read.setIsModified(true);
        read.store();
        Profile changed = (Profile) BO.read(Profile.class, "PK_PROFILE = " + DBUtil.q(pk));
        assertEquals("A", ProfileNode.findNode(changed.modulesAndSecurityRoot, ADMIN_TOOL).getPkSecLev());
        // The row count does not change, so the second store rewrote the existing grants rather
        // than adding rows.
        assertEquals(granted, count("SELECT COUNT(*) FROM AD_PROFUNC WHERE PK_PROFILE = ?", pk));

        BOCollection byTail = BO.readCollection(Profile.class, "PK_PROFILE LIKE 'TESTPROF%'");
        // At least one match, since this profile still exists; profiles from other runs with the
        // same prefix may also match.
        assertTrue(byTail.size() >= 1);

        BO.delete(new ProfileBOKey(pk));
        try {
            BO.read(new ProfileBOKey(pk));
            fail("deleted profile was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // The delete also removes the profile's grant rows.
        assertEquals(0, count("SELECT COUNT(*) FROM AD_PROFUNC WHERE PK_PROFILE = ?", pk));
    }
}
