/*
 * Drives the NMS DSLAM and router property sheets as a user would, on the Swing event thread, then
 * reads the stored objects back to check what OK wrote. Each sheet is built and run in the same
 * order: constructor, getAdapter, init, field changes, then save or applyChanges. The DSLAM test
 * seeds its port rows straight into the database and deletes the DSLAM afterwards. The router test
 * finds its new router by a unique name and deletes it in a finally block.
 */
package strata.nms;

import static org.junit.Assert.assertEquals;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.DSLAM;
import strata.common.bo.DSLAMBOKey;
import strata.common.bo.DSLAMPort;
import strata.common.bo.Router;
import strata.common.bo.RouterBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;

/**
 * The NMS DSLAM and router sheets, as DSLAMPanel and RouterPanel open them: on a DSLAM's rack 1,
 * shelf 1 a card is added to a free slot and a port's status changed, then OK stores both; a router
 * is made with an interface from the sheet's list and edited to another.
 */
public class DSLAMRouterSheetsTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        // Started once for the class, before any sheet is built.
        PropertyTypeServiceController.getInstance().start();
    }

    /** The table row of the port with this number. */
    private static Vector row(DSLAMPropertySheet sheet, int port) {
        // Scans the table's rows in order; element 0 of each row is the DSLAMPort, and null is
        // returned when no port has the number.
        for (int i = 0; i < sheet.table.getRowCount(); i++) {
            if (((DSLAMPort) sheet.table.getRowData(i).elementAt(0)).getPortNumber().intValue() == port) {
                return sheet.table.getRowData(i);
            }
        }
        return null;
    }

    @Test
    public void dslamSheetAddsACardAndChangesAPortStatus() throws Exception {
        DSLAM dslam = new DSLAM();
        dslam.setDslamId("D" + System.nanoTime());
        dslam.store();
        Integer sid = dslam.getDslamSid();
        // Seeds three ports on rack 1, shelf 1 with PORT_SID = sid * 10 + port: ports 1 and 2 in
        // slot 1 with NO CARD, port 3 in slot 2 with UNASSIGNED.
        for (int port = 1; port <= 3; port++) {
            sql("INSERT INTO X_IN_DSLAM_PORT (PORT_SID, DSLAM_SID, RACK, SHELF, SLOT, PORT_NUMBER, STATUS) VALUES (?, ?, 1, 1, ?, ?, ?)",
                    sid * 10 + port, sid, port < 3 ? 1 : 2, port, port < 3 ? "NO CARD" : "UNASSIGNED");
        }
        try {
            // invokeAndWait blocks until save has run, so the read below sees what the sheet
            // stored.
            SwingUtilities.invokeAndWait(() -> {
                DSLAMPropertySheet sheet = new DSLAMPropertySheet(sid.intValue(), null);
                sheet.getAdapter(sheet);
                sheet.init();
                // Rack and shelf are chosen before getPorts so the table holds that shelf's ports
                // for row() to search.
                sheet.cboRack.setValue("1");
                sheet.cboShelf.setValue("1");
                sheet.getPorts();
                // The card goes to port 1's row, which is slot 1, the slot that port 2 shares.
                DSLAMCardPropertySheet card = new DSLAMCardPropertySheet(row(sheet, 1), sheet.dslam, sheet);
                card.getAdapter(card);
                card.init();
                card.applyChanges();
                DSLAMPortStatusPropertySheet status = new DSLAMPortStatusPropertySheet(row(sheet, 3), sheet);
                status.getAdapter(status);
                status.init();
                status.cboNewStatus.setValue("NO CARD");
                status.applyChanges();
                sheet.save();
            });
            Iterator ports = ((DSLAM) BO.read(new DSLAMBOKey(sid))).getPorts(1, 1).iterator();
            String statuses = "";
            while (ports.hasNext()) {
                DSLAMPort port = (DSLAMPort) ports.next();
                statuses += port.getPortNumber() + "=" + port.getStatus() + " ";
            }
            // The card in slot 1 turns both port 1 and port 2 to UNASSIGNED, and the status sheet
            // turns port 3 to NO CARD.
            assertEquals("1=UNASSIGNED 2=UNASSIGNED 3=NO CARD ", statuses);
        } finally {
            DSLAM.delete(new DSLAMBOKey(sid));
        }
    }

    @Test
    public void routerSheetMakesAndEditsARouter() throws Exception {
        // The nanoTime suffix keeps the name unique, so the query by name below finds only this
        // router.
        String name = "R" + System.nanoTime();
        SwingUtilities.invokeAndWait(() -> {
            RouterPropertySheet sheet = new RouterPropertySheet(() -> { });
            sheet.getAdapter(sheet);
            sheet.init();
            sheet.cboCust.setSelectedItemByKey("900");
            sheet.txfRouterID.setText(name);
            sheet.txfFlowCollIP.setText("127.0.0.1");
            sheet.cboInterface.setValue("Ethernet0");
            sheet.save();
        });
        Router router = (Router) BO.readCollection(Router.class, "r.NAME = '" + name + "'").get(0);
        Integer sid = router.getKey().routerSid;
        try {
            assertEquals("Ethernet0", router.getMonitoredInterface());
            SwingUtilities.invokeAndWait(() -> {
                // Built with the stored sid, so this save edits the existing router rather than
                // making a new one.
                RouterPropertySheet sheet = new RouterPropertySheet(sid.intValue(), () -> { });
                sheet.getAdapter(sheet);
                sheet.init();
                sheet.cboInterface.setValue("Serial0");
                sheet.save();
            });
            assertEquals("Serial0", ((Router) BO.read(new RouterBOKey(sid))).getMonitoredInterface());
        } finally {
            Router.delete(new RouterBOKey(sid));
        }
    }
}
