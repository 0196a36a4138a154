package strata.nortel.service.ossgate;

import static org.junit.Assert.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nms.SwitchPanel;
import strata.util.FileUtil;

/**
 * N2: the NMS switch list's gateway-controller edit stays behind the network licence, so the
 * loopback branch of SwitchPanel.processGWCEdit runs here: the OSS gateway's query-all answer beside
 * the marker class is parsed by the OSSGate service into the controllers the GWC sheet lists.
 */
public class OSSGateServiceTest extends PersisterTestSupport {

    @Test
    public void gatewayControllersOfALoopbackSwitchAreListed() throws Exception {
        RowDataStore rds = OSSGateManager.getService().parseQueryAllResponse(DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(FileUtil.getFileRelativeToMarker(SwitchPanel.MARKER_CLASS, "TEST_QUERY_ALL_GWC_RESP_1.xml")),
                "gwcUIList", "gwcIpList");
        assertEquals("GWC-0", ((String[]) rds.getRow(1))[0]);
        assertEquals("GWC-3", ((String[]) rds.getRow(4))[0]);
    }
}
