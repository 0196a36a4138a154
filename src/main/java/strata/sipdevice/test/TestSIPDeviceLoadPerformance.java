package strata.sipdevice.test;

import strata.common.bo.BO;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceBOKey;
import strata.test.JTestCase;

public class TestSIPDeviceLoadPerformance extends JTestCase {
    
	/** Always include a simple constructor of this kind in Test classes */
	public TestSIPDeviceLoadPerformance( String name )  {
		super( name );
        if( !connectAsAdministrator() ) { fail( "Could not connect to server"); }
	}
	
	
	/**
	 * setup before each plan (each TestCase instance in the plan)
	 */
	public void setUp() throws Exception 
	{
	}

	/**
	 * cleanup after each plan (each TestCase instance in the plan)
	 */
	public void tearDown() throws Exception 
	{
	}
	
	public void testBasicLoadTime() throws Exception 
	{  
		long start = System.currentTimeMillis();
	    // The filter names one fixed device SID, so the timing depends on that row in the
	    // connected database.
	    SIPDeviceInstance sipDevice = (SIPDeviceInstance)BO.read( SIPDeviceInstanceBOKey.class, " SIP_DEVICE_SID= 70883643" );
	    long stop = System.currentTimeMillis();
	    // Elapsed milliseconds are converted to fractional seconds: a 1999 ms load prints "1.999 secs."
	    System.out.println( "Load took: " + (stop - start)/1000.0 + " secs." );
	} 
}
