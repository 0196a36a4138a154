package strata.nortel.service.ossgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.NullSessionViewHandler;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SystemMessage;
import strata.common.service.message.MessageManager;
import strata.common.service.message.MessageServiceController;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nms.SwitchPanel;
import strata.nortel.bo.MediaGateway;
import strata.nortel.gui.GWCPropertySheet;
import strata.nortel.gui.MGPropertySheet;
import strata.pswitch.SwitchDriverTestSupport;
import strata.subscriber.ServiceOrderResult;
import strata.util.FileUtil;

/**
 * The NMS switch list's gateway-controller edit stays behind the network licence, so the
 * loopback branch of SwitchPanel.processGWCEdit runs here: the OSS gateway's query-all answer beside
 * the marker class is parsed by the OSSGate service into the controllers the GWC sheet lists; its
 * Edit opens the media gateway sheet of the selected controller, whose gateway is associated
 * through the OSSGate service as the sheet's Execute sends it.
 */
public class OSSGateServiceTest extends SwitchDriverTestSupport {

    private static Component find(Component c, Class type, String text) {
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
            return c;
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            Component found = find(child, type, text);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void gatewayControllersOfALoopbackSwitchAreListedAndAMediaGatewayAssociated() throws Exception {
        RowDataStore rds = OSSGateManager.getService().parseQueryAllResponse(DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(FileUtil.getFileRelativeToMarker(SwitchPanel.MARKER_CLASS, "TEST_QUERY_ALL_GWC_RESP_1.xml")),
                "gwcUIList", "gwcIpList");
        GWCPropertySheet sheet = new GWCPropertySheet(rds, 120);
        sheet.getAdapter().init();
        JTable table = (JTable) find(sheet, JTable.class, null);
        assertEquals(4, table.getRowCount());
        assertEquals("GWC-0", table.getModel().getValueAt(0, 1));
        assertEquals("172.17.40.36", table.getModel().getValueAt(3, 2));

        final FrameworkAdapter[] opened = new FrameworkAdapter[1];
        Framework.setViewManager(new NullSessionViewHandler() {
            public void add(FrameworkAdapter f) {
                opened[0] = f;
            }
        });
        table.setRowSelectionInterval(0, 0);
        ((AbstractButton) find(sheet, AbstractButton.class, "Edit")).doClick();
        MediaGateway mg = ((MGPropertySheet) opened[0].getComponent()).getMediaGateway();
        assertEquals("GWC-0", mg.getGatewayControllerName());
        mg.setName("mg" + System.nanoTime());
        mg.setPropertyValue("mgIpAddr", "203.0.113.43");
        ServiceOrderResult associated = OSSGateManager.getService().associateMG(120, mg);
        assertFalse(associated.hasProcessingErrors());
        // the sheet shows the text of the answer's message code, its rows the attributes' labels
        MessageServiceController.getInstance().start();
        assertEquals("The media gateway " + mg.getName() + " has been associated.",
                MessageManager.getMessage("en_US", (SystemMessage) associated.getMessages().iterator().next()));
        assertEquals("IP Address", ((ConfigAttribute) mg.getConfig().getProperty("mgIpAddr")).getAbbreviation());
        assertTrue(OSSGateManager.getService().associateMG(120, mg).hasProcessingErrors());
        assertEquals("203.0.113.43", OSSGateManager.getService().queryMG(120, mg.getName()).getPropertyValue("mgIpAddr"));
    }
}
