/*
 * Checks that a fault raised through the fault service as a standing condition appears in its list
 * of standing conditions, and leaves that list once cleared. The service is looked up by name
 * through StrataClient.
 */
package strata.common.service.fault;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.SystemMessage;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;

/**
 * Standing conditions through the fault management service: generated, listed, cleared.
 */
public class FaultManagementTest extends PersisterTestSupport {

    @Test
    public void standingConditionIsListedUntilCleared() throws Exception {
        FaultManagementService faults = (FaultManagementService) StrataClient.getService("fault");
        FaultMessage fault = new FaultMessage(FaultMessageSeverity.MINOR, 1, "admin", new SystemMessage("TST_FAULT"));
        faults.generateStandingCondition(fault);
        assertTrue(faults.getStandingConditions().contains(fault));
        // The same FaultMessage object is cleared, and contains compares by equals, so both checks
        // turn on how FaultMessage defines equality.
        faults.clearStandingCondition(fault);
        assertFalse(faults.getStandingConditions().contains(fault));
    }
}
