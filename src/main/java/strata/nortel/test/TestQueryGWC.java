/*
 * Checks how the OSSGate service builds and parses the query for all gateway controllers.
 * testCreateQuery compares the generated request text with a stored reference file, and
 * testParseResult parses a stored response document and checks its first four rows.
 */
package strata.nortel.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.w3c.dom.Document;

import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.service.ossgate.OSSGateManager;
import strata.util.FileUtil;

public class TestQueryGWC extends TestAbstractGWCService
{


	//***constructor
	public TestQueryGWC(String name)
	{
		super(name);
		// Connecting in the constructor makes each test instance fail at once if the administrator
		// login is refused.
		if (!connectAsAdministrator())
		{
			fail("Could not connect to server");
		}
	}

	// **methods
	public void testCreateQuery() throws Exception
	{
		System.out.println("\n\n******TEST QUERY CRETAION*******");
		//create standard xml document to compare results to
		File file = FileUtil.getFileRelativeToMarker(MARKER_CLASS, "TEST_QUERY_ALL_GWC_2.xml");
		BufferedReader br = new BufferedReader(new FileReader(file.getPath()));
		StringBuffer buf = new StringBuffer();
		//get file contents
		//the closing command list line is appended without a trailing newline
		while (br.ready())
		{
			// readLine strips line endings, so each line gets a newline appended back; the loop
			// ends once the reader reports it is not ready.
			String x = br.readLine();
			if (x.indexOf("</CommandList>") == -1)
				buf.append(x +'\n');
			else
				buf.append(x);
		}
		br.close();
		String stdQuery = buf.toString();
		String actualQry = OSSGateManager.getService().createQueryAllGWC();
		assertEquals("Request query for GWC does not match the standard", stdQuery,actualQry);

		System.out.println("\n*******Completed test query creation***");
	}
	public void testParseResult() throws Exception
	{
		System.out.println("\n\n******TEST RESULTING PARSING*******");
		//**get the doc to use in testing
		File file = FileUtil.getFileRelativeToMarker(MARKER_CLASS, "TEST_QUERY_ALL_GWC_RESP_1.xml");
		Document doc = createDOC(file);
		//**test the parsing
		RowDataStore rds = OSSGateManager.getService().parseQueryAllResponse(doc, "gwcUIList", "gwcIpList");
		// The new two-element array is replaced straight away by the row that getRow returns.
		String[] values = new String[2];
		values = (String[])rds.getRow(1);
		assertEquals("GWC name not read in correctly","GWC-0",values[0]);
		assertEquals("IP address not read in", "172.17.40.24", values[1]);
		values = (String[])rds.getRow(2);
		assertEquals("GWC name not read in correctly","GWC-1",values[0]);
		assertEquals("IP address not read in", "172.17.40.28", values[1]);
		values = (String[])rds.getRow(3);
		assertEquals("GWC name not read in correctly","GWC-2",values[0]);
		assertEquals("IP address not read in", "172.17.40.32", values[1]);
		values = (String[])rds.getRow(4);
		assertEquals("GWC name not read in correctly","GWC-3",values[0]);
		assertEquals("IP address not read in", "172.17.40.36", values[1]);
		System.out.println("\n*******Completed test result parsing***");
	}

}
