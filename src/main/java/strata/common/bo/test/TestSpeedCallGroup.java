/*
 * Stores a speed call group named "Strata" on the TST5E switch with one member customer, then
 * reads it back. It renames the group, verifies the new name was persisted, and deletes the member
 * and then the group. The switch and customer keys come from constants inherited from JTestCase.
 */
package strata.common.bo.test;

import strata.common.bo.BO;
import strata.common.bo.SpeedCallGroup;
import strata.common.bo.SpeedCallGroupCustomer;
import strata.test.JTestCase;

/**
 *  A JUnit TestCase for <code>SpeedCallGroup</code>.
 */
public class TestSpeedCallGroup extends JTestCase
{
	 private static final String NAME="Strata";
	 private static final String NAME2="Strata2";
	public TestSpeedCallGroup(String name)
			{
						super(name);
		
						if (!connectAsAdministrator())
									fail("Could not connect to server");
				}

       
    	public void testDatabase() throws Exception
		{
			System.out.println("\n\n******TEST DATABASE*******");

			System.out.println("Inserting into database..");
			SpeedCallGroup scGroup=createNewSpeedCallGroup();
			SpeedCallGroupCustomer scGroupCust= createNewSpeedCallGroupCustomer();
			// The member is added before the single store, so one store persists the group and its
			// member together.
			scGroup.add(scGroupCust);
			scGroup.store();
			System.out.println("Retrieving from database..");
			SpeedCallGroup scgRetrieve=(SpeedCallGroup)BO.read(scGroup.getKey());
			assertNotNull("Could not read BO just created",scgRetrieve);
			System.out.println("Updating the database..");
			scgRetrieve.setName(NAME2);
			// The modified flag is set explicitly after setName and before store.
			scgRetrieve.setIsModified(true);
			scgRetrieve.store();
			SpeedCallGroup scgRet2= (SpeedCallGroup) BO.read(scgRetrieve.getKey());
			assertEquals("Name not updated",NAME2,scgRet2.getName());
			System.out.println("Deleting from the database..");
			// The member is deleted through the original in-memory object, and before the group.
			scGroupCust.delete();
			scGroupCust.store();
			scgRet2.delete();
			scgRet2.store();
		}
		
	/*
			 * Creates the new SpeedCallGroup
			 * */
			private SpeedCallGroup createNewSpeedCallGroup()
			{
				SpeedCallGroup toReturn = new SpeedCallGroup();
				toReturn.setName(NAME); 
				toReturn.setPkSwitch(TST5E_SID_INTEGER);
				return toReturn;
				
	     	}
			
	/*
			 * Creates the new SpeedCallGroupCustomer
			 * */
	private SpeedCallGroupCustomer createNewSpeedCallGroupCustomer()
			{
				SpeedCallGroupCustomer toReturn =new SpeedCallGroupCustomer();
				toReturn.setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
				return toReturn;
			}
}
