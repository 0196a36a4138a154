package strata.common.service.auditTrail;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.After;
import org.junit.Test;

import strata.common.Config;
import strata.common.bo.AuditTrailFinder;
import strata.common.db.PersisterTestSupport;

/**
 * The audit trail: an event of an enabled type, fired as the code fires it, is stored and found
 * again; one of a type that is not enabled is not.
 */
public class AuditTrailTest extends PersisterTestSupport {

    private static final String APPLICATION = "AuditTrailTest";

    @After
    public void deleteRows() throws Exception {
        sql("DELETE FROM AUDIT_TRAIL WHERE INDEX1 = ?", SessionChangeEvent.INDEX_APPLICATION + APPLICATION);
    }

    private int found() throws Exception {
        AuditTrailFinder finder = new AuditTrailFinder(new Date(System.currentTimeMillis() - 3600000L),
                new Date(System.currentTimeMillis() + 3600000L), null, null, SessionChangeEvent.AUDIT_TYPE, null, null,
                null, SessionChangeEvent.INDEX_APPLICATION + APPLICATION, null, null, null, null, null);
        return AuditEventManager.getService().getAuditTrailsArray(finder).length;
    }

    @Test
    public void enabledEventsAreStoredAndFound() throws Exception {
        Config.setProperty("strata.common.service.audit.sessionChangeEvent.enabled", "false");
        AuditEventManager.fireAuditEvent(new SessionChangeEvent(APPLICATION, SessionChangeEvent.LOGIN_LOGOUT_LOGOUT));
        assertEquals("the type is not enabled", 0, found());
        Config.setProperty("strata.common.service.audit.sessionChangeEvent.enabled", "true");
        AuditEventManager.fireAuditEvent(new SessionChangeEvent(APPLICATION, SessionChangeEvent.LOGIN_LOGOUT_LOGOUT));
        assertEquals(1, found());
    }
}
