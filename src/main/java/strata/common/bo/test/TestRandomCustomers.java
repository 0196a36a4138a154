/*
 * Opens a random sample of stored customers and their switches to check that they load.
 * getCustomers reads every PK_CUSTOMER from AD_CUST, selectRandomCustomers picks up to
 * CUSTOMER_TEST_COUNT distinct keys from it, and testRandomCustomers loads each customer through
 * AdminManager and each of its switches through SwitchManager. Failures are collected in
 * per-category lists that setUp recreates. The test merges them into reportErrorList and reports
 * them all in one assertion message.
 */
package strata.common.bo.test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import junit.textui.TestRunner;

import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerFeature;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.Feature;
import strata.common.bo.FeatureBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.test.JTestCase;

public class TestRandomCustomers extends JTestCase
{
    /**
     * At most this many customers are checked per run; when the table holds this many or fewer,
     * every customer is checked.
     */
    public static final int CUSTOMER_TEST_COUNT = 40;
    private Integer[] customerKEY;
    private ArrayList reportErrorList;
    private ArrayList customerErrorList;
    private ArrayList switchErrorList;
    private ArrayList featureErrorList;

    public TestRandomCustomers(String name)
    {
        super(name);
        if (!connectAsAdministrator())
						fail ("Cannot connect as Administrator");
    }
    protected void setUp() throws Exception
    {
        super.setUp();
        
        // The lists are recreated before each test method, so errors never carry over between
        // tests.
        reportErrorList = new ArrayList();
        customerErrorList = new ArrayList();
        switchErrorList = new ArrayList();
        featureErrorList = new ArrayList();
    }
    
    public void testRandomCustomers()
    {
    	customerKEY = selectRandomCustomers();
    	
    	//Check if any of the Customers were pulled from the DB or not
    	assertTrue("No customers found!", customerKEY != null);
    	
    	// customerKEY is null only when getCustomers failed; an empty table yields an empty array,
    	// the loop runs zero times and the test passes.
    	for(int i=0; i<customerKEY.length; i++)
    	{
   			// A customer that cannot be loaded is recorded rather than failing at once, so every
   			// sampled customer is still tried.
   			Customer cust = AdminManager.getAdminManager().getCustomer(customerKEY[i]);
   			
    		if(cust != null)
    		{
    			ArrayList switches = cust.getCustomerSwitches();
    			
    			if(switches != null && switches.size() > 0)
    			{
    				// Only the customer's switches are loaded and checked here.
    				openAllSwitches(switches);
    			}
    			
    			Collection groups = cust.getCustomerGroups();
    			
    			if(groups != null && groups.size() > 0)
    			{
    			}
    			
    			ArrayList idps = cust.getIDPList();
    			
    			if(idps != null && idps.size() > 0)
    			{
    			}
    		}
    		else
    		{
    			customerErrorList.add("\nError opening Customer with SID: " + customerKEY[i]);
    		}
    		
    	}
    	
    	// Errors are merged in the order customers, switches, features.
    	if(customerErrorList.size() > 0)
    		reportErrorList.addAll(customerErrorList);
    		
    	if(switchErrorList.size() > 0)
    		reportErrorList.addAll(switchErrorList);
    	
    	if(featureErrorList.size() > 0)
    		reportErrorList.addAll(featureErrorList);
    		
    		
    	// The list's toString is the failure message, so every collected error shows in a single
    	// failure.
    	assertTrue(reportErrorList.toString(), (reportErrorList.size() == 0));
    }
    
    private void openAllSwitches(ArrayList switches)
    {
    	CustomerSwitch custSwitch;
    	
    	for(Iterator i = switches.iterator(); i.hasNext();)
    	{
    		custSwitch = (CustomerSwitch)i.next();
    		
    		try
    		{
    		  // The loaded switch is discarded; only an UnknownSwitch is recorded as an error.
    		  SwitchManager.getSwitchManager().getSwitch(custSwitch.getPkSwitch());
    		}
    		catch(UnknownSwitch e)
    		{
    			if(custSwitch != null)
    			{
    				switchErrorList.add("\nError opening Switch: " + custSwitch.getSwitchID());
    			} 
    			else
    			{
    				switchErrorList.add("\nSwitch doesn't exist!");
    			}
    		}
    	}
    }
    
    private void openAllCustomerGroups(Collection groups)
    {
    	for(Iterator i = groups.iterator(); i.hasNext();)
    	{
    		
    	}
    }
    
    /**
     * Resolves each customer feature to its Feature by switch type and feature code. Both
     * exception types record the same message, and null entries record a separate one.
     */
    private void openAllFeatures(ArrayList feats, String switchtype)
    {
    	CustomerFeature custFeature;
    	
    	for(Iterator i = feats.iterator(); i.hasNext();)
    	{
    		custFeature = (CustomerFeature)i.next();
    		
    		if(custFeature != null)
    		{
    			try
    			{
    				//Load the actual Feature object into memory, ignore the object
    				Feature.read(new FeatureBOKey(switchtype, custFeature.getFeatureCode()));
    			}
    			catch(NoSuchBOException e)
    			{
					featureErrorList.add("Customer Feature: "+custFeature.getFeatureCode()+" for Switchtype: "+switchtype+" unable to be loaded");    				
    			}
    			catch(BOException e)
    			{
    				featureErrorList.add("Customer Feature: "+custFeature.getFeatureCode()+" for Switchtype: "+switchtype+" unable to be loaded");
    			}
    		}
    		else
    			featureErrorList.add("Empty data being read from list");
    	}
    }
    
    private Integer[] selectRandomCustomers()
    {
		ArrayList customerList = getCustomers();

		if(customerList != null)
		{
			Integer KEYS[];
	
			if(customerList.size() > CUSTOMER_TEST_COUNT)
			{
				KEYS = new Integer[CUSTOMER_TEST_COUNT];
				int selected;
				Integer selectedSID;
	
				for(int i=0; i<CUSTOMER_TEST_COUNT; i++)
				{
					// Math.random() is in [0,1), so the truncated product is an index from 0 to
					// size-1; for example, size 100 and 0.537 give index 53.
					selected = (int)(customerList.size() * Math.random());
					selectedSID = (Integer)customerList.get(selected);
	
					// The draw repeats until the key is not among KEYS[0..i-1]. Because this
					// branch needs more than 40 customers, an unused key always remains.
					while(wasPicked(selectedSID, KEYS, i))
					{
						selected = (int)(customerList.size() * Math.random());
						selectedSID = (Integer)customerList.get(selected);
					}
	
					KEYS[i] = selectedSID;
				}
			}
			else
			{
				// With 40 or fewer customers, every key is copied in list order with no
				// randomness.
				KEYS = new Integer[customerList.size()];
	
				for(int i=0; i<customerList.size(); i++)
				{
					KEYS[i] = (Integer)customerList.get(i);
				}
			}
	
			return KEYS;
		}
	
		return null;	
	}
    
    /**
     * Compares by int value and only over the first index slots, since later slots are still null.
     */
    private boolean wasPicked(Integer val, Integer[] list, int index)
    {
    	for(int i=0; i<index; i++)
    	{
    		if(val.intValue() == list[i].intValue())
    		{
    			return true;
    		}		
    	}
    	
    	return false;
    }
    
    private ArrayList getCustomers()
	{
		try
		{
			String qry = "SELECT PK_CUSTOMER FROM AD_CUST";
			RowDataStore rds = executeSQLQuery(qry.toString());
			rds.waitForQueryCompletion ();
			ArrayList ret = new ArrayList();
			// Rows are read from index 1 through getAvailableRowCount after waitForQueryCompletion
			// returns, so row indexes start at 1 here.
			for (int k = 1; rds.getAvailableRowCount() >= k; k ++)
			{
				Object[] objs = (Object[]) rds.getRow(k);
				// The key column arrives as a String and is parsed into an Integer; a non-numeric
				// value throws, lands in the catch below, and makes the method return null.
				ret.add(new Integer((String)objs[0]));
			}

			return ret;
		}
		catch (Exception e)
		{
			// Any failure is logged and null is returned, which testRandomCustomers reports as "No
			// customers found!".
			Log.error(e);
		}

		return null;
	}
	
	public static void main(String[] args)
	    {
	        System.out.println("Starting TestRandomCustomers Test");
	        TestRunner.run(TestRandomCustomers.class);
	        // The JVM exits with status 0 whatever the test result.
	        System.exit(0);
	    }

}
