package strata.sipdevice.service;

import strata.test.JTestCase;

public class TestSIPDeviceUtilities extends JTestCase {
    
    /** Always include a simple constructor of this kind in Test classes */
    public TestSIPDeviceUtilities( String name )  {
        super( name );
        // Connecting in the constructor means every test instance fails as it is built if the
        // server cannot be reached.
        if( !connectAsAdministrator() ) { fail( "Could not connect to server"); }
    }
	
	/**
	 * setup before each test
	 */
	public void setUp() throws Exception 
	{
	}

	/**
	 * cleanup after each test
	 */
	public void tearDown() throws Exception 
	{
	}
	
	public void testSIPDeviceManagerUpdateInstances() throws Exception 
	{
		SIPDeviceManager.getInstance();
		SIPDeviceManager.updateSIPDeviceInstances( null, null);
	}
}
