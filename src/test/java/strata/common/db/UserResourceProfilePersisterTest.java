/*
 * Two round trips write rows for customer 900001 under fixed SIDs from 900012 to 900015. The first
 * stores a relation whose two-part key links user 900012 to profile 900013. The second inserts an
 * AD_USER row by SQL so that the profile can list that user, and the finally block removes that
 * row whether or not the assertions pass.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerResourceProfileBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.UserCustomerResourceProfileRelation;
import strata.common.bo.UserCustomerResourceProfileRelationBOKey;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.common.EndPoint;

/**
 * Persistence of a user's assignment to a customer resource profile, read back by the user's tail (as a user
 * copies another's profiles) and by the profile's tail, and deleted; a customer resource profile with
 * its names, DNs, end points, subdomains and assigned users, read by key and by the tails the admin
 * and station services use, changed and deleted.
 */
public class UserResourceProfilePersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        UserCustomerResourceProfileRelation relation = new UserCustomerResourceProfileRelation(Integer.valueOf(900012),
                Integer.valueOf(900013));
        relation.setIsModified(true);
        relation.store();

        // The user tail gives the SID as a quoted string, while the profile tail below gives it as
        // a number; each finds the one relation.
        BOCollection byUser = BO.readCollection(UserCustomerResourceProfileRelation.class, "pk_User = '900012'");
        assertEquals(1, byUser.size());
        assertEquals(Integer.valueOf(900013),
                ((UserCustomerResourceProfileRelation) byUser.get(0)).getBOKey().getPkCustResourceProf());
        assertEquals(1, BO.readCollection(UserCustomerResourceProfileRelation.class, " PK_CUSTRESOURCEPROF = 900013").size());

        // A key built again from the same two SIDs addresses the stored relation for the delete
        // and the read that follows.
        UserCustomerResourceProfileRelationBOKey key = new UserCustomerResourceProfileRelationBOKey(Integer.valueOf(900012),
                Integer.valueOf(900013));
        BO.delete(key);
        try {
            BO.read(key);
            fail("deleted assignment was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    @Test
    public void profileRoundTrip() throws Exception {
        // The user must exist before the profile that assigns it is stored.
        sql("INSERT INTO AD_USER (PK_USER, USERID, USER_NAME, USER_TYPE_CODE, PK_CUSTOMER) VALUES (900014, 'tstcrp', 'Crp User', 3, 900001)");
        try {
            CustomerResourceProfile crp = new CustomerResourceProfile(Integer.valueOf(900001));
            crp.setPkSwitch(102);
            crp.setResourceProfileName("Floor 1");
            crp.setName("en_US", "Floor 1");
            crp.setDescription("en_US", "First floor");
            crp.setExternalID("EXT-CRP-1");
            // Each child map is keyed by its item: DN, endpoint id, subdomain SID and admin id;
            // each entry is expected to come back from the read.
            crp.getDnMap().put("6135550101", "6135550101");
            crp.getEndpointsMap().put("LEN1", new EndPoint("LEN1", "LEN"));
            crp.getAssignedSubdomainsMap().put("900015", "sub.example");
            AdminUserInfo user = new AdminUserInfo();
            user.setAdminUserSID(900014);
            user.setAdminID("tstcrp");
            crp.getAssignedUsersMap().put("tstcrp", user);
            crp.store();
            // The profile's primary key is read after the store and is used for every read and
            // delete below.
            Integer pk = crp.getPkResourceProfile();
            assertNotNull(pk);

            CustomerResourceProfile read = (CustomerResourceProfile) BO.read(new CustomerResourceProfileBOKey(pk));
            assertEquals("Floor 1", read.getResourceProfileName());
            assertEquals("First floor", read.getDescription("en_US"));
            assertEquals(Integer.valueOf(102), read.getPkSwitch());
            assertEquals("6135550101", read.getDnMap().get("6135550101"));
            assertEquals("LEN", read.getEndpointsMap().get("LEN1").getType());
            assertEquals("sub.example", read.getAssignedSubdomainsMap().get("900015"));
            assertEquals(900014, read.getAssignedUsersMap().get("tstcrp").getAdminUserSID());

            read.setName("en_US", "Floor 2");
            read.setResourceProfileName("Floor 2");
            // Adding a second DN before the store is why the read by external id finds two DNs.
            read.getDnMap().put("6135550102", "6135550102");
            read.store();
            // Reads by the EXTERNALID tail instead of the key, which shows the changed name for
            // en_US.
            CustomerResourceProfile byExternal = (CustomerResourceProfile) BO.read(CustomerResourceProfile.class,
                    "EXTERNALID = 'EXT-CRP-1'");
            assertEquals("Floor 2", byExternal.getName("en_US"));
            assertEquals(2, byExternal.getDnMap().size());
            // This tail qualifies the column with the alias crp, and the next one selects by
            // customer; each finds only this profile.
            assertEquals(1, BO.readCollection(CustomerResourceProfile.class, " crp.PK_CUSTRESOURCEPROF = " + pk).size());
            assertEquals(1, BO.readCollection(CustomerResourceProfile.class, " PK_CUSTOMER = 900001").size());

            BO.delete(new CustomerResourceProfileBOKey(pk));
            // Deleting the profile also removes its user relations and its DN rows.
            assertEquals(0, count("SELECT COUNT(*) FROM AD_USER_CRP_RELATION WHERE PK_CUSTRESOURCEPROF = ?", pk));
            assertEquals(0, count("SELECT COUNT(*) FROM AD_CUST_RESRC_PROF_DN WHERE PK_CUSTRESOURCEPROF = ?", pk));
            try {
                BO.read(new CustomerResourceProfileBOKey(pk));
                fail("deleted profile was read");
            } catch (NoSuchBOException e) {
                // expected
            }
        } finally {
            sql("DELETE FROM AD_USER WHERE PK_USER = 900014");
        }
    }
}
