/*
 * Stores a self-care service, finds it by its SSO user and then by its link, changes its role, and
 * deletes it.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.NoSuchBOException;
import strata.subscriber.selfcare.SelfCareService;
import strata.subscriber.selfcare.SelfCareServiceBOKey;

/**
 * Persistence of SelfCareService, found by its single sign-on user as the login does.
 */
public class SelfCareServicePersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        // The nanoTime suffix makes both the SSO user and the link differ on each run, so each
        // tail read below matches only this row.
        String sso = "sso" + System.nanoTime();
        SelfCareService scs = new SelfCareService();
        scs.username = "5551234";
        scs.linkID = "LINK-" + sso;
        scs.ssoUid = sso;
        scs.ssoRole = "SUBSCRIBER";
        // Storing assigns the self-care SID, used for the delete and the final read.
        BO.store(scs);
        Integer sid = scs.getSelfcareSID();
        assertNotNull(sid);

        // DBUtil.q quotes the SSO user for the tail; the first row is taken.
        SelfCareService read = (SelfCareService) BO.readCollection(SelfCareService.class, "sso_uid=" + DBUtil.q(sso))
                .get(0);
        assertEquals("SUBSCRIBER", read.getSsoRole());
        assertEquals("LINK-" + sso, read.linkID);

        read.ssoRole = "ADMIN";
        read.setIsModified(true);
        BO.store(read);
        // The link value is quoted inline in the DEFINITION_LINK tail; the role read there shows
        // the change was written.
        assertEquals("ADMIN", ((SelfCareService) BO.read(SelfCareService.class,
                " DEFINITION_LINK='LINK-" + sso + "'")).getSsoRole());

        BO.delete(new SelfCareServiceBOKey(sid));
        try {
            BO.read(new SelfCareServiceBOKey(sid));
            fail("deleted self care service was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
