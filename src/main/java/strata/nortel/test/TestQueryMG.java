/*
 * Checks the OSS gateway service against fixture XML files. Two tests compare the media-gateway
 * query strings it builds with expected request text. The other two feed stored response documents
 * to its parsers and check the extracted gateway properties and the name/IP rows. Fixtures are
 * found next to the compiled TestAbstractGWCService class, and each test instance logs in as
 * administrator before it runs.
 */
package strata.nortel.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.w3c.dom.Document;

import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.bo.MediaGateway;
import strata.nortel.service.ossgate.OSSGateManager;
import strata.util.FileUtil;

public class TestQueryMG extends TestAbstractGWCService
{
	
	/**
	 * Connecting in the constructor means each test method's instance logs in first, and a failed
	 * login fails that test at once instead of letting later service calls error.
	 */
	public TestQueryMG(String name)
	{
		super(name);
		if (!connectAsAdministrator())
		{
			fail( "Could not connect to server");
		}
	}
	
	public void testCreateSingleMGQuery() throws java.lang.Exception
	{
		System.out.println("\n\n******TEST QUERY CRETAION*******");
		
		File file = FileUtil.getFileRelativeToMarker(  "/strata/nortel/test/TestAbstractGWCService.class", "TEST_QUERY_MG_2.xml" );
		BufferedReader br = new BufferedReader(new FileReader(file.getPath()));
		StringBuffer buf = new StringBuffer();

		// readLine strips line terminators, so the expected text is rebuilt line by line. Each
		// line gets its newline back except one containing </CommandList>, so the expected string
		// ends at that closing tag with no trailing newline and must match the generated query
		// exactly.
		while ( br.ready() )
		{
			String x = br.readLine();
			if ( x.indexOf("</CommandList>") == -1 )
			{
				buf.append( x + "\n" );
			}
			else
			{
				buf.append( x );
			}
		}

		br.close();
		String stdQuery = buf.toString();
		// The gateway name must be the one the fixture request was written for, or the string
		// comparison fails.
		String actualQry = OSSGateManager.getService().createQueryMG( "mg1.gateway.example" );
		assertEquals( "Request query for single MG does not match the standard", stdQuery, actualQry );

		System.out.println("\n*******Completed test query creation***");
	}
	
	public void testCreateAllMGQuery() throws java.lang.Exception
	{
		System.out.println("\n\n******TEST QUERY CRETAION*******");
		
		File file = FileUtil.getFileRelativeToMarker(  "/strata/nortel/test/TestAbstractGWCService.class", "TEST_QUERY_ALL_MG_2.xml" );
		BufferedReader br = new BufferedReader(new FileReader(file.getPath()));
		StringBuffer buf = new StringBuffer();

		while ( br.ready() )
		{
			String x = br.readLine();
			if ( x.indexOf("</CommandList>") == -1 )
			{
				buf.append( x + "\n" );
			}
			else
			{
				buf.append( x );
			}
		}

		br.close();
		String stdQuery = buf.toString();
		// Builds the query for all media gateways under the named controller and compares it the
		// same way as the single-gateway query.
		String actualQry = OSSGateManager.getService().createQueryAllMG( "GWC-0" );
		assertEquals( "Request query for all MG does not match the standard", stdQuery, actualQry );

		System.out.println("\n*******Completed test query creation***");
	}
	
	
	public void testParseResultSingleMG() throws java.lang.Exception
	{
		System.out.println("\n\n******TEST RESULTING PARSING*******");
		
		File file = FileUtil.getFileRelativeToMarker(  "/strata/nortel/test/TestAbstractGWCService.class", "TEST_QUERY_MG_RESP_1.xml" );
		// createDOC comes from the base class and turns the stored response file into a DOM
		// document for the parser.
		Document doc = createDOC( file );
		// The name passed must match the gateway in the response file; the returned gateway
		// carries the parsed fields as named properties, checked below.
		MediaGateway mg = OSSGateManager.getService().parseQueryMGResponse( doc, "mg1.gateway.example" );

		assertEquals( "IP Address not set", "203.0.113.43", mg.getPropertyValue( "mgIpAddr" ) );
		assertEquals( "Reserved Terminations not set", "2", mg.getPropertyValue( "reservedTerminations" ) );
		assertEquals( "Protocol type not set", "mgcp", mg.getPropertyValue( "mgProtocolType" ) );
		assertEquals( "Protocol version not set", "2.0", mg.getPropertyValue( "mgProtocolVersion" ) );
		assertEquals( "Protocol port not set", "2427", mg.getPropertyValue( "mgProtocolPort" ) );
		assertEquals( "Protocol name not set", "ASKEY_LINE_GW_4", mg.getPropertyValue( "mgProfileName" ) );

		System.out.println("\n***Completed testing singleMG**");
	}
	
	
	public void testParseResultAll() throws java.lang.Exception
	{
		System.out.println("\n\n******TEST RESULTING PARSING*******");
		
		File file = FileUtil.getFileRelativeToMarker(  "/strata/nortel/test/TestAbstractGWCService.class", "TEST_QUERY_ALL_MG_RESP_1.xml" );
		Document doc = createDOC( file );
		// Each returned row is cast to a String array holding the gateway name first and its IP
		// address second.
		RowDataStore rds = OSSGateManager.getService().parseQueryAllResponse( doc, "mgUIList", "mgIpList" );

		String[] values = new String[2];
		values = (String[])rds.getRow( 1 );
		assertEquals( "MG name not read in", "mg1.gateway.example", values[0] );
		assertEquals( "IP address not read in", "203.0.113.43", values[1] );
		values = (String[])rds.getRow( 2 );
		assertEquals( "MG name not read in", "pp1.cable.example", values[0] );
		assertEquals( "IP address not read in", "10.9.1.201", values[1] );
		values = (String[])rds.getRow( 3 );
		assertEquals( "MG name not read in", "pp10.cable.example", values[0] );
		assertEquals( "IP address not read in", "10.9.1.210", values[1] );
		values = (String[])rds.getRow( 4 );
		assertEquals( "MG name not read in", "pp2.cable.example", values[0] );
		assertEquals( "IP address not read in", "10.9.1.202", values[1] );
		// Rows 5 to 8 are not asserted; only the listed rows are compared against the fixture
		// response.
		values = (String[])rds.getRow( 9 );
		assertEquals( "MG name not read in", "pp7.cable.example", values[0] );
		assertEquals( "IP address not read in", "10.9.1.207", values[1] );
		values = (String[])rds.getRow( 10 );
		assertEquals( "MG name not read in", "pp8.cable.example", values[0] );
		assertEquals( "IP address not read in", "10.9.1.208", values[1] );
		values = (String[])rds.getRow( 11 );
		assertEquals( "MG name not read in", "pp9.cable.example", values[0] );
		assertEquals( "IP address not read in", "10.9.1.209", values[1] );
		values = (String[])rds.getRow( 12 );
		assertEquals( "MG name not read in", "rtps1124a.gateway.example", values[0] );
		assertEquals( "IP address not read in", "10.9.1.50", values[1] );
		
		System.out.println("\n*******Completed test result parsing***");
	}
	
	
}
