/*
 * Checks countCallRecords against a fixed table of per-day collection counts. setUp empties
 * sm_coll_count and inserts ten rows for customer 1, spread over switches 2 and 3 and several
 * months. Each test then calls the service with a different mix of null and set arguments. It
 * compares the returned dates and counts, in order, with the fixture rows that should fall in
 * range.
 */
package strata.common.service.smdr;

import java.util.ArrayList;
import java.util.Date;

import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.Rows;
import strata.test.JTestCase;
import strata.util.DateTimeUtil;

public class TestCountCallRecords extends JTestCase {
	/**
	 * This shared range covers October only. It keeps the October fixture rows and leaves out the
	 * June, November and December ones.
	 */
	private Date		startDate = DateTimeUtil.extractDate("10/1/2001 12:00");
	private Date		endDate = DateTimeUtil.extractDate("10/31/2001 12:00");

	public TestCountCallRecords( String methodName ) {
		super( methodName );
		// JUnit builds one instance per test method, so each test logs in as administrator once,
		// before its setUp runs.
		connectAsAdministrator();
	}

	protected void setUp() {
		ArrayList	al = new ArrayList();
		// Clearing the whole table first means each test sees exactly the ten fixture rows,
		// whatever earlier runs left behind.
		String		delQry = "delete from sm_coll_count";

		al.add( delQry );
		// Dates are written as dd-MMM-yy text and inserted as quoted literals, so the database has
		// to accept that text as a date.
		String countData[][] = new String[][]{
		//customerSID	switchSid	collect_date (dd-MMM-yy)	num_recs
		{"1",			"2",		"18-JUN-01",				"3"},
		{"1",			"2",		"04-OCT-01",				"16"},
		{"1",			"2",		"09-OCT-01",				"7"},
		{"1",			"2",		"11-OCT-01",				"5"},
		{"1",			"2",		"14-OCT-01",				"400"},
		{"1",			"2",		"20-OCT-01",				"234"},
		{"1",			"2",		"25-NOV-01",				"5"},

		{"1",			"3",		"25-JUN-01",				"3"},
		{"1",			"2",		"14-DEC-01",				"2"},
		{"1",			"3",		"14-DEC-01",				"3"}
		};

		for( int i = 0; i < countData.length; i++ ) {
			// Each fixture row becomes its own insert statement. Customer, switch and count go in
			// unquoted as numbers, and only the date is quoted.
			String qry = "insert into sm_coll_count ( pk_customer, pk_switch, collect_date, num_recs ) values ( " +
						 countData[i][0] + "," + countData[i][1] + ", '" + countData[i][2] + "', " + countData[i][3] + " )";

			al.add( qry );
		}

		try {
			// If the inserts fail, fail() stops the test here in setUp, before the test method
			// runs.
			executeSQLStatements( al );
		}
		catch(Exception e ) {
			System.out.println(" Error inserting data during setUp()");
			fail( "Error inserting data during setUp(): " + e );
		}
	}

	/**
	 * With no customer the service is expected to return no rows at all, even though five fixture
	 * rows match the switch and the October range.
	 */
	public void testCountCallRecordsNoCust() throws Exception {
		RowDataStore	rds = getSmdrService().countCallRecords( null, new Integer(TSTDMS_SID), startDate, endDate );
		int				numRows = rds.countRows();

		if( numRows != 0 ) {
			fail( "Incorrect number of rows found calling countCallRecords()" );
		}
	}

	public void testCountCallRecordsNoSwitch() throws Exception {
		Rows	rows = null;

		// The expected rows are the five October rows. The switch 3 rows fall in June and
		// December, so dropping the switch filter adds nothing.
		String dates[]  = new String[]{"2001-10-04", "2001-10-09", "2001-10-11", "2001-10-14", "2001-10-20"};
		String counts[] = new String[]{"16",          "7",          "5",          "400",        "234"};

		RowDataStore	rds = getSmdrService().countCallRecords( new Integer(TEST_CUSTOMER_SID), null, startDate, endDate );
		int				numRows = rds.countRows();

		// fail() throws, so a wrong row count ends the test before the row-by-row comparison.
		if( numRows != dates.length ) {
			fail( "Incorrect number of rows found calling countCallRecords()" );
		}

		// Rows are numbered from 1. Each row is an Object[] whose first element is the date as
		// yyyy-MM-dd text and whose second is the count as text, and rows are compared in the
		// order returned.
		rows = rds.getRows( 1, numRows );
		for( int i = 1; i <= numRows; i++ ) {
			String theDate  = (String)((Object[])rows.getRow( i ))[0];
			String theCount = (String)((Object[])rows.getRow( i ))[1];

			if( !theDate.equals( dates[i - 1] ) || !theCount.equals( counts[i - 1] ) ) {
				fail( "countCallRecords() did not return expected data :\n Failed on " + theDate + "/" + dates[i - 1] + "---" + theCount + "/" + counts[i - 1] );
			}
		}
	}

	public void testCountCallRecordsNoDates() throws Exception {
		Rows	rows = null;

		// With both dates null the range is open at both ends. That gives all eight switch 2 rows
		// for customer 1, oldest first.
		String dates[]  = new String[]{"2001-06-18", "2001-10-04", "2001-10-09", "2001-10-11", "2001-10-14", "2001-10-20", "2001-11-25", "2001-12-14"};
		String counts[] = new String[]{"3",          "16",          "7",          "5",          "400",        "234",        "5",          "2"};

		RowDataStore	rds = getSmdrService().countCallRecords( new Integer(TEST_CUSTOMER_SID), new Integer(TSTDMS_SID), null, null );
		int				numRows = rds.countRows();

		if( numRows != dates.length ) {
			fail( "Incorrect number of rows found (" + numRows + ", should be 8) calling countCallRecords()" );
		}

		rows = rds.getRows( 1, numRows );
		for( int i = 1; i <= numRows; i++ ) {
			String theDate  = (String)((Object[])rows.getRow( i ))[0];
			String theCount = (String)((Object[])rows.getRow( i ))[1];

			if( !theDate.equals( dates[i - 1] ) || !theCount.equals( counts[i - 1] ) ) {
				fail( "countCallRecords() did not return expected data, no match for " + theDate + "/" + theCount +
					  "\nFailed on " + theDate + "/" + dates[i - 1] + "---" + theCount + "/" + counts[i - 1] );
			}
		}
	}

	public void testCountCallRecordsEndDate() throws Exception {
		Rows	rows = null;

		// Only an end bound is set, so the result is the June row plus the five October rows, six
		// in all. The November and December rows fall after the end.
		String dates[]  = new String[]{"2001-06-18", "2001-10-04", "2001-10-09", "2001-10-11", "2001-10-14", "2001-10-20"};
		String counts[] = new String[]{"3",          "16",          "7",          "5",          "400",        "234"};

		RowDataStore	rds = getSmdrService().countCallRecords( new Integer(TEST_CUSTOMER_SID), new Integer(TSTDMS_SID), null, endDate );
		int				numRows = rds.countRows();

		if( numRows != dates.length ) {
			fail( "Incorrect number of rows found (" + numRows + ", should be 6) calling countCallRecords()" );
		}

		rows = rds.getRows( 1, numRows );
		for( int i = 1; i <= numRows; i++ ) {
			String theDate  = (String)((Object[])rows.getRow( i ))[0];
			String theCount = (String)((Object[])rows.getRow( i ))[1];

			if( !theDate.equals( dates[i - 1] ) || !theCount.equals( counts[i - 1] ) ) {
				fail( "countCallRecords() did not return expected data:  \nFailed on " + theDate + "/" + dates[i - 1] + "---" + theCount + "/" + counts[i - 1] );
			}
		}
	}

	public void testCountCallRecordsStartDate() throws Exception {
		Rows	rows = null;

		// Only a start bound is set, so the result is the five October rows plus the November and
		// December rows, seven in all. The June row falls before the start.
		String dates[]  = new String[]{"2001-10-04", "2001-10-09", "2001-10-11", "2001-10-14", "2001-10-20", "2001-11-25", "2001-12-14"};
		String counts[] = new String[]{"16",          "7",          "5",          "400",        "234",        "5",          "2"};

		RowDataStore	rds = getSmdrService().countCallRecords( new Integer(TEST_CUSTOMER_SID), new Integer(TSTDMS_SID), startDate, null );
		int				numRows = rds.countRows();

		if( numRows != dates.length ) {
			fail( "Incorrect number of rows (" + numRows + ") found calling countCallRecords() " );
		}

		rows = rds.getRows( 1, numRows );
		for( int i = 1; i <= numRows; i++ ) {
			String theDate  = (String)((Object[])rows.getRow( i ))[0];
			String theCount = (String)((Object[])rows.getRow( i ))[1];

			if( !theDate.equals( dates[i - 1] ) || !theCount.equals( counts[i - 1] ) ) {
				fail( "countCallRecords() did not return expected data\nFailed on " + theDate + "/" + dates[i - 1] + "---" + theCount + "/" + counts[i - 1] );
			}
		}
	}

	public void testCountCallRecordsAllArgs() throws Exception {
		Rows	rows = null;

		// With every filter set, the expected rows are the same five October rows as in the
		// no-switch case.
		String dates[]  = new String[]{"2001-10-04", "2001-10-09", "2001-10-11", "2001-10-14", "2001-10-20"};
		String counts[] = new String[]{"16",          "7",          "5",          "400",        "234"};

		RowDataStore	rds = getSmdrService().countCallRecords( new Integer(TEST_CUSTOMER_SID), new Integer(TSTDMS_SID), startDate, endDate );
		int				numRows = rds.countRows();

		if( numRows != dates.length ) {
			fail( "Incorrect number of rows found calling countCallRecords()" );
		}

		rows = rds.getRows( 1, numRows );
		for( int i = 1; i <= numRows; i++ ) {
			String theDate  = (String)((Object[])rows.getRow( i ))[0];
			String theCount = (String)((Object[])rows.getRow( i ))[1];

			if( !theDate.equals( dates[i - 1] ) || !theCount.equals( counts[i - 1] ) ) {
				fail( "countCallRecords() did not return expected data \nFailed on " + theDate + "/" + dates[i - 1] + "---" + theCount + "/" + counts[i - 1] );
			}
		}
	}

	/**
	 * On any lookup error this logs and returns null. The calling test then errors with a
	 * NullPointerException instead of failing an assertion.
	 */
	private SmdrService getSmdrService() {
		SmdrService smdrService = null;
		try {
			smdrService = (SmdrService)StrataClient.getService( "Smdr" );
		}
		catch(Exception e) {
			Log.error( e, "Error getting SmdrService from StrataClient" );
		}
		return smdrService;
	}
}
