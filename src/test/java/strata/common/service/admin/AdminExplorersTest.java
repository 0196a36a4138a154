/*
 * Drives the fault and audit-event services the way the explorer panels do. A login must appear as
 * an audit entry of the authentication type within a date range. A fault raised through
 * WSUtilities.addFaultConnection must be found by its criteria, filtered out by layer, matched by
 * a username wildcard and cleared from standing conditions. Its property sheet must turn view
 * only. Destroying the explorer panel must leave no "fault.change" registration. Each fault test
 * tags its fault with a nanoTime code, so find() picks out that fault among any earlier ones.
 */
package strata.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import strata.admin.finder.fault.FaultExplorerPanel;
import strata.admin.finder.fault.FaultFindCriteria;
import strata.admin.finder.fault.FaultPropertySheet;
import strata.c3c.gui.GUIAdapter;
import strata.common.bo.AuditTrailFinder;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.common.service.WSUtilities;
import strata.common.service.auditTrail.AuditEventService;
import strata.common.service.auditTrail.AuthenticationEvent;
import strata.common.service.event.EventRegistryController;
import strata.common.service.fault.FaultManagementService;
import strata.common.service.fault.FaultMessage;
import strata.common.service.session.LoginManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.ws.common.StrataWSException;

/**
 * The fault and audit-trail explorers: they list, through the finders' service calls, the
 * fault a failed web service call raised and the audit entry a login wrote.
 */
public class AdminExplorersTest extends PersisterTestSupport {

    @Test
    public void auditTrailExplorerListsTheLoginsAuditEntry() throws Exception {
        // Starts two seconds before the login, so the entry this login writes falls after the
        // start of the queried range.
        Date from = new Date(System.currentTimeMillis() - 2000);
        LoginManager.login("admin", "admin");

        // AuditTrailFinderPanel: type and date range
        AuditEventService audit = (AuditEventService) StrataClient.getService("auditEvent");
        // Only the start date and the audit type are set; every other criterion is null.
        AuditTrailFinder finder = new AuditTrailFinder(from, null, null, null, AuthenticationEvent.AUDIT_TYPE,
                null, null, null, null, null, null, null, null, null);
        RowDataStore rds = audit.getAuditTrails(finder);
        // The store fills asynchronously, so it must be waited on before counting or reading rows.
        rds.waitForQueryCompletion();
        assertTrue(rds.countRows() > 0);
        Object[] row = (Object[]) rds.getRows()[0];
        assertEquals(AuthenticationEvent.AUDIT_TYPE, row[4]);
        // Column 13 of the row must not be empty. Its text serves as the assertion message.
        assertTrue(String.valueOf(row[13]), String.valueOf(row[13]).length() > 0);
    }

    @Test
    public void faultExplorerListsAndClearsARaisedFault() throws Exception {
        String code = "FAULT" + System.nanoTime();
        WSUtilities.addFaultConnection(new StrataWSException(code));

        // FaultFinderPanel: every fault, then the network layer only
        FaultManagementService faults = (FaultManagementService) StrataClient.getService("fault");
        FaultMessage raised = find(faults.getFaults(new FaultFindCriteria()), code);
        assertTrue(raised != null);
        FaultFindCriteria otherLayer = new FaultFindCriteria();
        // Chooses the layer the fault is not in: BML when the fault is EML, otherwise EML. The
        // fault must not be listed there.
        otherLayer.setTmnLayer(raised.getTnmLayer() == FaultMessage.EML ? FaultMessage.BML : FaultMessage.EML);
        assertEquals(null, find(faults.getFaults(otherLayer), code));

        faults.clearStandingConditions();
        // Clearing standing conditions must remove the raised fault from the list that
        // getStandingConditions returns.
        assertFalse(faults.getStandingConditions().contains(raised));
    }

    @Test
    public void faultFinderMatchesAUsernameWithAWildcard() throws Exception {
        String code = "FAULT" + System.nanoTime();
        WSUtilities.addFaultConnection(new StrataWSException(code));

        // FaultFinderPanel: the first letter of the user's name and *, typed in the Username field
        FaultManagementService faults = (FaultManagementService) StrataClient.getService("fault");
        FaultMessage raised = find(faults.getFaults(new FaultFindCriteria()), code);
        FaultFindCriteria byUser = new FaultFindCriteria();
        // A username's first letter followed by "*", so a user "admin" would give "a*". The
        // wildcard must still find the same fault.
        byUser.setUsername(raised.getUsername().charAt(0) + "*");
        assertEquals(raised, find(faults.getFaults(byUser), code));
    }

    @Test
    public void faultViewerOpensForAViewOnlyUser() throws Exception {
        String code = "FAULT" + System.nanoTime();
        WSUtilities.addFaultConnection(new StrataWSException(code));
        FaultManagementService faults = (FaultManagementService) StrataClient.getService("fault");
        FaultMessage raised = find(faults.getFaults(new FaultFindCriteria()), code);

        // FaultExplorerPanel.openFaultViewer, then what FrameworkAdapter.init does for security level 1
        FaultPropertySheet sheet = new FaultPropertySheet(raised);
        GUIAdapter viewer = sheet.getAdapter(sheet);
        viewer.init();
        // setViewOnly comes after init, as for a security level 1 user, and the sheet must then
        // report itself as view only.
        viewer.setViewOnly();
        assertTrue(sheet.isViewOnly());
    }

    @Test
    public void closedFaultExplorerLeavesTheFaultChangeEvent() throws Exception {
        LoginManager.login("admin", "admin");
        FaultExplorerPanel panel = new FaultExplorerPanel();
        // init and destroy run back to back. After destroy, the event registry must not list
        // "fault.change".
        panel.init();
        panel.destroy();
        assertFalse(EventRegistryController.getInstance().viewAllRegisteredEvents().contains("fault.change"));
    }

    /**
     * Waits for the query, then scans rows 1 to countRows. Column 0 of each row holds a
     * FaultMessage. Returns the first one whose message contains the code and skips null messages.
     * Returns null when nothing matches.
     */
    private static FaultMessage find(RowDataStore rds, String code) throws Exception {
        rds.waitForQueryCompletion();
        // rows are numbered from 1, as the fault table reads them
        for (int i = 1; i <= rds.countRows(); i++) {
            FaultMessage fm = (FaultMessage) ((Object[]) rds.getRow(i))[0];
            if (fm.getMessage() != null && fm.getMessage().indexOf(code) >= 0) {
                return fm;
            }
        }
        return null;
    }
}
