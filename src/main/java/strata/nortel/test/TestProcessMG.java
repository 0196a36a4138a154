package strata.nortel.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.w3c.dom.Document;

import strata.common.bo.SystemMessage;
import strata.nortel.bo.MediaGateway;
import strata.nortel.service.ossgate.OSSGateManager;
import strata.subscriber.ServiceOrderResult;
import strata.util.FileUtil;

/**
 * Builds request XML and compares it, as a string, to fixture files. Also parses response
 * fixtures.
 */
public class TestProcessMG extends TestAbstractGWCService
{


	//***constructor
	public TestProcessMG(String name)
	{
		super(name);
		if (!connectAsAdministrator())
		{
			fail("Could not connect to server");
		}
	}

	//**** test methods
	public void testCreateAssociateQuery() throws Exception
	{
		System.out.println("\n\n******TEST ASSOCIATE QUERY CRETAION*******");
		// Every value here appears in TEST_ASS_MG_2.xml. Changing one means changing the fixture.
		MediaGateway mg = new MediaGateway("mg1.gateway.example");
		mg.setGatewayControllerName("GWC-0");
		mg.setPropertyValue("mgProfileName", "ASKEY_LINE_GW_4");
		mg.setPropertyValue("mgIpAddr", "203.0.113.43");
		mg.setPropertyValue("mgProtocolType", "5");
		mg.setPropertyValue("mgProtocolVersion", "2.0");
		mg.setPropertyValue("mgProtocolPort", "2427");
		mg.setPropertyValue("reservedTerminations", "24");
		mg.setPropertyValue("itransMiddleboxName", "NAT1");
		//create standard xml document to compare results to
		File file = FileUtil.getFileRelativeToMarker(MARKER_CLASS, "TEST_ASS_MG_2.xml");
		BufferedReader br = new BufferedReader(new FileReader(file.getPath()));
		StringBuffer buf = new StringBuffer();
		//get file contents
		//the closing command list line is appended without a trailing newline
		while (br.ready())
		{
			String x = br.readLine();
			// readLine drops line terminators, so rebuilding with '\n' makes the comparison
			// independent of the fixture's line endings. The generated request must end right
			// after </CommandList>.
			if (x.indexOf("</CommandList>") == -1)
				buf.append(x +'\n');
			else
				buf.append(x);
		}
		br.close();
		String stdQuery = buf.toString();
		// This is an exact string comparison, so whitespace and attribute order must match too.
		String actualQry = OSSGateManager.getService().createAssociateMGRequest(mg);

		assertEquals("Request xml does not match the standard", stdQuery,actualQry);
		System.out.println("\n*******Completed associate query creation***");
	}
	public void testCreateChangeQuery() throws Exception
	{
		System.out.println("\n\n******TEST CHANGE QUERY CRETAION*******");
		MediaGateway mg = new MediaGateway("mg1.gateway.example");
		mg.setName("mg1.gateway.example");
		mg.setPropertyValue("mgIpAddr","203.0.113.88");
		mg.setPropertyValue("mgProtocolPort", "88");
		mg.setPropertyValue("reservedTerminations", "3");
		//create standard xml document to compare results to
		File file = FileUtil.getFileRelativeToMarker(MARKER_CLASS, "TEST_CHANGE_MG_2.xml");
		BufferedReader br = new BufferedReader(new FileReader(file.getPath()));
		StringBuffer buf = new StringBuffer();
			//get file contents
		//the closing command list line is appended without a trailing newline
		while (br.ready())
		{
			String x = br.readLine();
			if (x.indexOf("</CommandList>") == -1)
				buf.append(x +'\n');
			else
				buf.append(x);
		}
		br.close();
		String stdQuery = buf.toString();
		String actualQry = OSSGateManager.getService().createChangeMGRequest(mg);
		assertEquals("Request xml does not match the standard", stdQuery,actualQry);
		System.out.println("\n*******Completed change query creation***");
	}
	public void testCreateDisassociateQuery() throws Exception
	{
		System.out.println("\n\n******TEST DISASSOCIATE QUERY CRETAION*******");
		//create standard xml document to compare results to
		File file = FileUtil.getFileRelativeToMarker(MARKER_CLASS, "TEST_DISASS_MG_2.xml");
		BufferedReader br = new BufferedReader(new FileReader(file.getPath()));
		StringBuffer buf = new StringBuffer();
		//get file contents
		//the closing command list line is appended without a trailing newline
		while (br.ready())
		{
			String x = br.readLine();
			if (x.indexOf("</CommandList>") == -1)
				buf.append(x +'\n');
			else
				buf.append(x);
		}
		br.close();
		String stdQuery = buf.toString();
		// Disassociation needs only the gateway name.
		String actualQry = OSSGateManager.getService().createDisassociateMGRequest("mg1.gateway.example");
		assertEquals("Request query for GWC does not match the standard", stdQuery,actualQry);
		System.out.println("\n*******Completed disassociate query creation***");
	}
	public void testParseResultAssociateMG() throws Exception
	{
		System.out.println("\n\n******TESTING Associate RESULT PARSING******");
		//get the doc to use in testing to be parsed
		File file = FileUtil.getFileRelativeToMarker(MARKER_CLASS, "TEST_ASS_MG_RESP_1.xml");
		// External entities are not resolved, so the fixture must be self-contained.
		Document doc = createDOC(file);
		ServiceOrderResult sor = OSSGateManager.getService().parseResponse(doc);
		assertEquals("Incorrect success status", false, sor.hasProcessingErrors());
		System.out.println("\n\n******Completed Associate RESULT PARSING****");
	}
	public void testParseResultChangeMG() throws Exception
	{
		System.out.println("\n\n******TESTING Change RESULT PARSING*******");
		//get the doc to use in testing to be parsed
		File file = FileUtil.getFileRelativeToMarker(MARKER_CLASS, "TEST_CHANGE_MG_RESP_1.xml");
		Document doc = createDOC(file);
		ServiceOrderResult sor = OSSGateManager.getService().parseResponse(doc);
		//**test error comes through
		assertEquals("Incorrect success status", true, sor.hasProcessingErrors());
		// Only the first message is checked, and an empty message collection throws here.
		SystemMessage sysMsg = (SystemMessage)sor.getMessages().iterator().next();
		// This is a substring match, so other text around the failure message may change.
		String relMsg = sysMsg.getRelayedMessage();
		//check the relayed error message
		if (relMsg.indexOf("Change MG Failed") == -1)
			fail("Incorrect relayed message:" + relMsg);
		System.out.println("\n*****Completed Change RESULT PARSING*****");
	}
	public void testParseResultDisassociateMG() throws Exception
	{
		System.out.println("\n\n*****TESTING Disassociate RESULT PARSING****");
		//get the doc to use in testing to be parsed
		File file = FileUtil.getFileRelativeToMarker(MARKER_CLASS, "TEST_DISASS_MG_RESP_1.xml");
		Document doc = createDOC(file);
		ServiceOrderResult sor = OSSGateManager.getService().parseResponse(doc);
		assertEquals("Incorrect success status", false, sor.hasProcessingErrors());
		System.out.println("\n*****Completed testing singleMG****");
	}

}
