/*
 * Checks monitorSMDRCollection, which the tests expect to return one row per weekday holding a day
 * name, an expected count and a threshold. No data is inserted here, so the expected figures must
 * already be in the database for the test customer and switch. Each test records problems in the
 * shared valid flag and its message, then asserts once at the end.
 */
package strata.common.service.smdr;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;

import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.Rows;
import strata.test.JTestCase;
import strata.util.DateTimeUtil;

public class TestMonitorSMDRCollection extends JTestCase {

	/**
	 * setUp resets this to true before each test. Any mismatch clears it, and the final assertTrue
	 * reports whatever message was set last.
	 */
	boolean		valid;
	Date		startDate = DateTimeUtil.extractDate("10/1/2001 12:00");
	Date		endDate = DateTimeUtil.extractDate("10/31/2001 12:00");
	int recNum = 1;

	public TestMonitorSMDRCollection( String methodName ) {
		super( methodName );
		connectAsAdministrator();
	}

	protected void setUp() {
		valid = true;
	}
	
	protected void tearDown() {
	}

	public void testMonitorSMDRCollection() {
		String msg ="monitorSMDRCollection() returned expected results";
		Rows	rows = null;

		try {
			RowDataStore	rds = getSmdrService().monitorSMDRCollection( new Integer(TEST_CUSTOMER_SID), new Integer(TSTDMS_SID));
			int				numRows = rds.countRows();

			// A wrong row count marks the test as failed but does not stop it, so the row values
			// are still checked.
			if( numRows != 7 ) {
				msg = "Incorrect number of rows found calling monitorSMDRCollection()";
				valid = false;
			}

			try {
				rows = rds.getRows( 1, numRows );

				// These are parallel arrays: index j gives the expected count and threshold for
				// days[j]. For example, Tuesday expects 19876 with threshold 5.
				String days[] = new String[]{"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
				String expects[] = new String[]{"344","66","19876","17","500","4000","900"};
				String thresholds[] = new String[]{"4","19","5","50","10","7","18"};

				for( int i = 1; i <= numRows; i++ ) {
					String theDay = (String)((Object[])rows.getRow( i ))[0];
					String theExpect = (String)((Object[])rows.getRow( i ))[1];
					String theThresh = (String)((Object[])rows.getRow( i ))[2];

					boolean matched = false;
					
					// Rows are matched by day name, so their order does not matter. A row whose
					// day is missing from days, or whose figures differ, leaves matched false.
					for (int j=0;j<days.length;j++){
						if (theDay.equals(days[j])) {
							if (theExpect.equals(expects[j]) && theThresh.equals(thresholds[j])){
								matched = true;
							} else {
								System.out.println("Failed on "+theDay+"/"+days[j]+"---"+theExpect+"/"+expects[j]+"---"+theThresh+"/"+thresholds[j]);
							}
						}
					}
					if (!matched){
						valid=false;
						msg="monitorSMDRCollection() did not return expected data";
					}
				}
			}
			catch(IOException e) {
				msg = "IO Exception get data for monitorSMDRCollection()";
				valid = false;
			}
		}
		catch(RemoteException e) {
			valid = false;
			msg = "Remote Exception calling monitorSMDRCollection()";
		}

		// msg holds only the most recent problem. Earlier figure mismatches appear only in the
		// printed output.
		assertTrue( msg, valid );
	}

	
	public void testMonitorSMDRCollectionNoCust() {
		String msg = "monitorSMDRCollection() returned expected results";

		try {
			// A null customer is expected to give an empty result, as is a null switch in the next
			// test.
			RowDataStore	rds = getSmdrService().monitorSMDRCollection(null, new Integer(TSTDMS_SID));
			int				numRows = rds.countRows();

			if( numRows != 0 ) {
				msg = "Incorrect number of rows found calling monitorSMDRCollection()";
				valid = false;
			}
		}
		catch(RemoteException e) {
			valid = false;
			msg = "Remote Exception calling monitorSMDRCollection()";
		}

		assertTrue( msg, valid );
	}

	public void testMonitorSMDRCollectionNoSwitch() {
		String msg = "monitorSMDRCollection() returned expected results";

		try {
			RowDataStore	rds = getSmdrService().monitorSMDRCollection( new Integer(TEST_CUSTOMER_SID), null );
			int				numRows = rds.countRows();

			if( numRows != 0 ) {
				msg = "Incorrect number of rows found calling monitorSMDRCollection()";
				valid = false;
			}
		}
		catch(RemoteException e) {
			valid = false;
			msg = "Remote Exception calling monitorSMDRCollection()";
		}

		assertTrue( msg, valid );
	}

	/**
	 * If the lookup fails, this logs and returns null, and the caller then errors with a
	 * NullPointerException.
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
