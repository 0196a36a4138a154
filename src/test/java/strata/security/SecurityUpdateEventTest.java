/*
 * Checks that storing a modified security profile raises the client.gui.security.modified event
 * for that profile. A local action is registered under a SecurityUpdateEvaluateDef for TESTRELOAD;
 * it keeps the event's parameters and counts down a latch. The test inserts the profile row with
 * SQL, reads it as a Profile, marks it modified and stores it. It then waits for the action and
 * checks the PROFILE_NAME parameter. The @After method removes the profile's rows so a later run
 * can insert the same key again.
 */
package strata.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.Profile;
import strata.common.bo.ProfileBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.util.ParamSet;

/**
 * Storing a security profile fires the event that has the clients of its users reload their
 * security map (StrataSecurityManager registers for it with SecurityUpdateEvaluateDef).
 */
public class SecurityUpdateEventTest extends PersisterTestSupport {

    @After
    public void deleteProfile() throws Exception {
        // The AD_PROFUNC rows keyed by the profile are deleted before the AD_PROFILE row itself.
        sql("DELETE FROM AD_PROFUNC WHERE PK_PROFILE = 'TESTRELOAD'");
        sql("DELETE FROM AD_PROFILE WHERE PK_PROFILE = 'TESTRELOAD'");
    }

    @Test
    public void storingAProfileTellsItsClientsToReloadSecurity() throws Exception {
        // A count of one: the first matching event releases await().
        final CountDownLatch reloaded = new CountDownLatch(1);
        // A one-element array, because the anonymous action can only capture final locals but has
        // to hand back what it received.
        final ParamSet[] received = new ParamSet[1];
        EventRegistry.getEventRegistry().registerLocalAction("client.gui.security.modified", new ActionDef() {
            public void doAction(String name, ParamSet args) {
                received[0] = args;
                reloaded.countDown();
            }
        }, new SecurityUpdateEvaluateDef("TESTRELOAD"));
        sql("INSERT INTO AD_PROFILE (PK_PROFILE) VALUES ('TESTRELOAD')");
        Profile profile = (Profile) BO.read(new ProfileBOKey("TESTRELOAD"));
        // Set so that store() treats the freshly read profile as changed.
        profile.setIsModified(true);
        profile.store();
        // await returns false if ten seconds pass with no event, which fails the assertion.
        assertTrue(reloaded.await(10, TimeUnit.SECONDS));
        assertEquals("TESTRELOAD", received[0].getParam("PROFILE_NAME"));
    }
}
