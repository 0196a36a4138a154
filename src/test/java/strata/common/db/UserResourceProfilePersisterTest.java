package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.UserCustomerResourceProfileRelation;
import strata.common.bo.UserCustomerResourceProfileRelationBOKey;

/**
 * M1 for a user's assignment to a customer resource profile, read back by the user's tail (as a user
 * copies another's profiles) and by the profile's tail, and deleted.
 */
public class UserResourceProfilePersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        UserCustomerResourceProfileRelation relation = new UserCustomerResourceProfileRelation(Integer.valueOf(900012),
                Integer.valueOf(900013));
        relation.setIsModified(true);
        relation.store();

        BOCollection byUser = BO.readCollection(UserCustomerResourceProfileRelation.class, "pk_User = '900012'");
        assertEquals(1, byUser.size());
        assertEquals(Integer.valueOf(900013),
                ((UserCustomerResourceProfileRelation) byUser.get(0)).getBOKey().getPkCustResourceProf());
        assertEquals(1, BO.readCollection(UserCustomerResourceProfileRelation.class, " PK_CUSTRESOURCEPROF = 900013").size());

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
}
