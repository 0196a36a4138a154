/*
 * Integration test that connects as administrator and then fetches the FindMeFollowMe service
 * through StrataClient. It prints the names of the time block groups returned for one user and
 * SID.
 */
package strata.nortel.service.sopi;

import strata.common.service.StrataClient;
import strata.test.JTestCase;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.findMeFollowMe.TimeBlockGroup;

public class TestFindMeFollowMeService extends JTestCase
{
    /**
     * The connection is made in the constructor, so each test instance connects before setUp runs,
     * and a failed connection fails at construction.
     */
    public TestFindMeFollowMeService(String name) {
        super(name);
        if (!connectAsAdministrator()) {
            fail("Could not connect to server");
        }
    }


    /**
     * Left empty: the test needs only the constructor's connection.
     */
    public void setUp() throws Exception {
    }


    public void tearDown() throws Exception {
    }

    /**
     * Test of getTimeBlockGroupsByUser. */
    public void testTimeBlockGroupsByUser() throws Exception {
        
    	FindMeFollowMeService findMeFollowMeService = (FindMeFollowMeService)StrataClient.getService("FindMeFollowMe");
		try
		{
			// A null result is printed, not failed, and StrataWSException is printed and then
			// fails the test.
			TimeBlockGroup[] tbgs = findMeFollowMeService.getTimeBlockGroupsByUser("testuser@domain.example", new Integer(1));
			
			if (tbgs != null){
				for (int i =0; i < tbgs.length; i++){
					System.out.println("Time Block Group Name: " + tbgs[i].getName());
				}
			}
			else {
				System.out.println("Time Block Groups was null");
			}
			
		}
		catch (StrataWSException e)
		{
			e.printStackTrace();
			fail("getTimeBlockGroupsByUser threw StrataWSException: " + e.getMessage());
		}

    }
}
