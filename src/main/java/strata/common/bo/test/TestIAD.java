/*
 * Tests saving, reading, updating and deleting a switch that holds one interface group, two IADs
 * and five end-point links. The constructor connects as administrator. setUp takes a pool of five
 * "DMS100" end-point codes. test() creates and saves the switch, reads it back, changes it and
 * stores it, then reads it again. createNewOE records every code it draws in oePoolList, and
 * tearDown returns those codes to the pool and then frees the pool. tearDown then deletes
 * everything found under SWITCH_ID, so the next run starts from the same state.
 */
package strata.common.bo.test;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.IAD;
import strata.common.bo.InterfaceGroup;
import strata.common.bo.OE;
import strata.common.bo.OEIAD;
import strata.common.bo.OEIADBOKey;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.test.JTestCase;
import strata.util.ObjectPool;

/*  Test IAD persistence by using Switch as a parent BO
 */

public class TestIAD extends JTestCase
{
    /**
     * Values written into the new switch and its IADs. SWITCH_ID is the key that retrieveIADData
     * and deleteIADData use to find the switch again, so creating and deleting must use the same
     * value.
     */
    private static final String SWITCH_NAME                = "rrb test switch";
    private static final String SWITCH_TYPE                = "COPPERCOM";
    private static final String SWITCH_ID                  = "RTEST 1";
    private static final String SW_GENERIC                 = "2.20";
    private static final int    SW_DN_LENGTH               = 10;
    private static final String SW_GATEWAY_TARGET_ID       = "GW Targ ID";
    /**
     * createNewOE uses this as the primary key of a switch it reads before building each end
     * point, so a switch with that key must already exist.
     */
    private static final Integer SW_GATEWAY_TARGET_SWITCH  = new Integer(2);
    private static final Integer INTERFACE_GROUP_NUMBER    = new Integer(11);
    private static final Integer IAD_NUMBER_10             = new Integer(10);
    private static final Integer IAD_NUMBER_11             = new Integer(11);
    private static final Integer IAD_PK_CUSTOMER           = new Integer(1);
    private static final Integer IAD_VIRTUAL_PATH_ID       = new Integer(254);
    private static final Integer IAD_VIRTUAL_CHANNEL_ID    = new Integer(33);
    private static final Integer IAD_ATM_CARD_SLOT         = new Integer(14);
    private static final Integer IAD_ATM_PORT_NUM          = new Integer(2);
    private static final String  IAD_ACCOUNT_INFO          = "Normal";
    private static final boolean IAD_IS_ACTIVE             = true;
    private static final Integer IAD_BUFFER_MIN            = new Integer(1);
    private static final Integer IAD_BUFFER_MAX            = new Integer(99);
    private static final Integer IAD_HEARTBEAT_INTERVAL    = new Integer(50);
    private static final String  IAD_PROFILE_SOURCE        = "Gateway 123";
    private static final Integer IAD_PROFILE_ID            = new Integer(33);
    private static final String  IAD_CONFIGURATION_ID      = "Config 23";
    private static final boolean IAD_MULTI_CELL            = true;
    private static final Integer IAD_EOF_INTERVAL          = new Integer(999);
    private static final Integer IAD_HEARTBEAT_RETRY       = new Integer(12);
    private static final String  IAD_SERVICE_TYPE          = "R SERV";
    private static final String  IAD_MEDIA_ENCODING        = "PRINT";

    /**
     * One line card code for each of the five end points; five codes match the pool size of five
     * requested in setUp.
     */
    private static final String OE_LINE_CARD_CODE_1 = "3A06AA";
    private static final String OE_LINE_CARD_CODE_2 = "6X17AC";
    private static final String OE_LINE_CARD_CODE_3 = "6X21AC";
    private static final String OE_LINE_CARD_CODE_4 = "2X17AB";
    private static final String OE_LINE_CARD_CODE_5 = "6X17AA";

    /**
     * Every OEIAD gets this same line and channel number; the links differ only in interface
     * group, IAD and end point.
     */
    private static final Integer OEIAD_LINE_NUMBER = new Integer(13);
    private static final Integer OEIAD_CHANNEL_NUMBER = new Integer(14);

    /**
     * Allocated fresh in setUp and released in tearDown, so each test method gets its own pool.
     */
    private ObjectPool oePool;
    /**
     * Holds each code drawn from oePool by createNewOE so that tearDown can hand every one back
     * before freeing the pool.
     */
    private ArrayList oePoolList = new ArrayList();
    /**
     * Cache checked by getSwitchService; while it is null, each call asks StrataClient again.
     */
    private SwitchService switchService = null;

    public TestIAD(String name)
    {
        // If the administrator login fails, the test fails while it is being constructed, before
        // setUp runs.
        super(name);

        if (!connectAsAdministrator())
        {
            fail("Could not connect to server.");
        }
    }

    protected void setUp() throws Exception {
        // Asks for five codes, one for each end point that createIADData builds.
        oePool = getTestService().allocateOEPool("DMS100", 5);
        System.out.println("End Point pool allocation got called");
    }
    
    protected void tearDown() throws Exception {
        // Codes go back to the pool first, and only then is the pool itself freed.
        for(int i = 0; i < oePoolList.size(); i++){
            oePool.free(oePoolList.get(i));
        }
        // deleteIADData runs after the pool is released and rethrows its failures, so a failed
        // cleanup surfaces as an error from tearDown.
        getTestService().freeOECodePool("DMS100", oePool);
        System.out.println("End Point pool free up got called");
        // Delete all of the IAD data
        deleteIADData(SWITCH_ID);
    }

    public void test() throws Exception
    {
        // The switch returned by the first read is the one that gets changed. The second read only
        // prints the stored values, so the updates are shown but not asserted.
        createIADData();
        Switch gotSwitch = retrieveIADData(SWITCH_ID);
        updateIADData(gotSwitch);
        retrieveIADData(SWITCH_ID);
        System.out.println(" SUCCESS!, the test passed!");
    }

    // create the data for one Switch, and 1 Interface Group
    // with 2 IAD
    public void createIADData() throws Exception
    {
        // All five OEIADs share one interface group: the first two link IAD 10 and the other three
        // link IAD 11, each to a newly built end point.
        System.out.println("*****START CREATING IAD********");
        	 	
        // Create Switch
        Switch testSwitch = createNewSwitch();
        testSwitch.summarize();
        // Create InterfaceGroup
        InterfaceGroup iGroup = new InterfaceGroup();
        iGroup.setInterfaceGroupNumber(INTERFACE_GROUP_NUMBER);
        // The group is attached to the switch before any OEIAD refers to it.
        testSwitch.addInterfaceGroup(iGroup);
        // Create IAD 1
        IAD testIAD1 = createNewIAD(IAD_NUMBER_10);
        // Each IAD is added to the switch before the OEIADs that point to it are built.
        testSwitch.addIAD(testIAD1);
		// Create one new End Point for this IAD
		OE testOE = createNewOE(testSwitch, OE_LINE_CARD_CODE_1);
        // An OEIAD joins the interface group, an IAD and an end point; the same iGroup object is
        // passed to all five.
        OEIAD oeiad1 = new OEIAD(iGroup, testIAD1, testOE);
        oeiad1.setLineNumber(OEIAD_LINE_NUMBER);
        oeiad1.setChannelNumber(OEIAD_CHANNEL_NUMBER);
        testSwitch.addOEIAD(oeiad1);        
        // Create one new End Point for this IAD
        testOE = createNewOE(testSwitch, OE_LINE_CARD_CODE_2);
        OEIAD oeiad2 = new OEIAD(iGroup, testIAD1, testOE);
        oeiad2.setLineNumber(OEIAD_LINE_NUMBER);
        oeiad2.setChannelNumber(OEIAD_CHANNEL_NUMBER);
        testSwitch.addOEIAD(oeiad2);
         
        // Create IAD 2
        IAD testIAD2 = createNewIAD(IAD_NUMBER_11);
        testSwitch.addIAD(testIAD2);
 		// Create one new End Point for this IAD
		testOE = createNewOE(testSwitch, OE_LINE_CARD_CODE_3);
        OEIAD oeiad3 = new OEIAD(iGroup, testIAD2, testOE);
        oeiad3.setLineNumber(OEIAD_LINE_NUMBER);
        oeiad3.setChannelNumber(OEIAD_CHANNEL_NUMBER);
        testSwitch.addOEIAD(oeiad3);         
        // Create one new End Point for this IAD
        testOE = createNewOE(testSwitch, OE_LINE_CARD_CODE_4);
        OEIAD oeiad4 = new OEIAD(iGroup, testIAD2, testOE);
        oeiad4.setLineNumber(OEIAD_LINE_NUMBER);
        oeiad4.setChannelNumber(OEIAD_CHANNEL_NUMBER);
        testSwitch.addOEIAD(oeiad4);
        // Create one new End Point for this IAD
        testOE = createNewOE(testSwitch, OE_LINE_CARD_CODE_5);
        OEIAD oeiad5 = new OEIAD(iGroup, testIAD2, testOE);
        oeiad5.setLineNumber(OEIAD_LINE_NUMBER);
        oeiad5.setChannelNumber(OEIAD_CHANNEL_NUMBER);
        testSwitch.addOEIAD(oeiad5);

        // The whole in-memory graph is saved through the switch in one call.
        testSwitch.setIsModified(true);
        try
        {
			// Any exception prints its stack trace and fails the test with the exception's
			// message.
			SwitchManager.getSwitchManager().saveAndInstallSwitch(testSwitch);
        }
        catch(Exception boe)
        {
        		boe.printStackTrace();
        		fail(boe.getMessage());
        }

        System.out.println("**END CREATING IAD*********");
    }

    // read the data into the Switch
    public Switch retrieveIADData(String switchID)
    {
        System.out.println("*****START RETRIEVING IAD********");
		try
		{
            System.out.println("** Before serverSW **");
            System.out.println("switchID = " + switchID);
			// A two-step lookup: the switch service finds the switch by its ID, and its pkSwitch
			// then keys a BO.read that loads the persisted copy with its children.
			Switch serverSW = getSwitchService().getSwitch(switchID);
            System.out.println("serverSW = " + serverSW);
            System.out.println("serverSW.getKey().pkSwitch = " + serverSW.getKey().pkSwitch);
            // testbo is built only so its class can be printed; the read below builds its own key.
            SwitchBOKey testbo = new SwitchBOKey(serverSW.getKey().pkSwitch);
            System.out.println("testsbo.getClass() = " + testbo.getClass());
            System.out.println("testsbo.getClass().getName() = " + testbo.getClass().getName());
            System.out.println("** Before dbSW **");

            Switch dbSW = (Switch)BO.read(new SwitchBOKey(serverSW.getKey().pkSwitch));

            System.out.println("Switch Name = " + dbSW.getSwitchName());
            System.out.println("Switch ID = " + dbSW.getSwitchID());
            BOCollection bocIG = dbSW.getInterfaceGroups();
            
            System.out.println("SIZE OF INTERFACE GROUPS = " + bocIG.size() );
            Iterator bocIGIter =  bocIG.iterator();
            while(bocIGIter.hasNext())
            {
                InterfaceGroup iGrp =(InterfaceGroup)bocIGIter.next();
                System.out.println("IGROUP NUMBER = " + iGrp.getInterfaceGroupNumber());
            }
            
            BOCollection boc = dbSW.getIADs();
            Iterator bocIter =  boc.iterator();
            // The counter starts at 1 and only labels the printed IADs.
            int i = 1;
            while(bocIter.hasNext())
            {
              IAD iad =(IAD)bocIter.next();
              System.out.println("IAD" + i + " Number = " + iad.getIADNumber());
              System.out.println("IAD" + i + " Virtual Path ID = " + iad.getVirtualPathID());
              System.out.println("IAD" + i + " ATM slot = " + iad.getATMCardSlot());
              System.out.println("IAD" + i + " Buffer Max = " + iad.getBufferMax());
              System.out.println("IAD" + i + " Profile Source = " + iad.getProfileSource());
              System.out.println("IAD" + i + " Multi cell = " + iad.getMultiCell());
              System.out.println("IAD" + i + " EOF = " + iad.getEOFInterval());
              System.out.println("IAD" + i + " MEDIA ENC. = " + iad.getMediaEncoding());
              i++;
            }
            BOCollection bocOEIADS = dbSW.getOEIADs();
            Iterator oeiadIter = bocOEIADS.iterator();
            int j = 1;
            while (oeiadIter.hasNext())
            {
            	 OEIAD oeiad = (OEIAD)oeiadIter.next();
            	 // The OEIAD key carries the identifiers of the interface group, IAD and end point
            	 // that the link joins.
            	 OEIADBOKey oeKey = (OEIADBOKey)oeiad.getKey();
                 System.out.println("OEIAD" + j + " InterfaceGroup # " + oeKey.igSID);
                 System.out.println("OEIAD" + j + " IAD # " + oeKey.iadSID);
                 System.out.println("OEIAD" + j + " End Point # " + oeKey.oeSID);
                 j++;
            }
           System.out.println("**END RETRIEVING IAD********");
           if (dbSW == null)
           {
              assertNull(dbSW); 
              fail("Could not retrieve the Switch");
           }
            
           // The switch from BO.read is returned; test() passes it to updateIADData.
           return dbSW;            
        }
        catch(Exception e)
        {
           // Any exception is logged and fails the test. The return after fail is there only
           // because the method must return a value.
           Log.error(e, "could not get remote switch or read switch");
           System.out.println("**END RETRIEVING IAD********");
           fail("An Exception occurred while trying to retrieve the switch");
           return null;
        }
    }

    public void updateIADData(Switch inSwitch)
    {
        System.out.println("*****START UPDATING IAD********");

        System.out.println("Before Updating Switch");
        System.out.println("Switch Name = " + inSwitch.getSwitchName());
        System.out.println("Switch ID = " + inSwitch.getSwitchID());
        System.out.println("After Updating Switch");
        // The name becomes "U rrb test switch".
        inSwitch.setSwitchName("U " + SWITCH_NAME);
        System.out.println("Switch Name = " + inSwitch.getSwitchName());

            BOCollection bocIG = inSwitch.getInterfaceGroups();           

            System.out.println(bocIG);
            System.out.println("SIZE " + bocIG.size());
            Iterator bocIGIter =  bocIG.iterator();
            

            while(bocIGIter.hasNext())
            {
           	   InterfaceGroup ig = (InterfaceGroup)bocIGIter.next();
           	   System.out.println("BEFORE UPDATING I. GROUP");
           	   System.out.println("Interface grp no. " + ig.getInterfaceGroupNumber());
           	   System.out.println("AFTER UPDATING I. GROUP");
           	   // Every interface group read from the switch gets number 22; here there is one,
           	   // which had number 11.
           	   ig.setInterfaceGroupNumber(new Integer(22));
           	   System.out.println("Interface grp no. " + ig.getInterfaceGroupNumber());
            }            
         
            BOCollection boc = inSwitch.getIADs();
            Iterator bocIter =  boc.iterator();
            // The counter starts at 0, so the first IAD visited gets number 77 and virtual path
            // 33, and the second gets 78 and 34, in the collection's iteration order.
            int i = 0;

            while(bocIter.hasNext())
            {
               IAD iad =(IAD)bocIter.next();
               System.out.println("Before updating IAD" + i);
               System.out.println("IAD" + i + " Number = " + iad.getIADNumber());
               System.out.println("IAD" + i + " Virtual Path ID = " + iad.getVirtualPathID());
               System.out.println("After updating IAD" + i);
               iad.setIADNumber(new Integer(77 + i));
               iad.setVirtualPathID(new Integer(33 + i));
               // Each changed IAD is flagged as modified, and the switch itself is flagged just
               // before store().
               iad.setIsModified(true);
               System.out.println("IAD" + i + " Number = " + iad.getIADNumber());
               System.out.println("IAD" + i + " Virtual Path ID = " + iad.getVirtualPathID());
               i++;
            }
            try
            {
                inSwitch.setIsModified(true);
            	// A failed store is logged and fails the test.
            	inSwitch.store();
            }
            catch(Exception e){Log.error(e, "Could not access switch service in update."); fail("Could not store the switch in update: " + e);}
        System.out.println("**END UPDATING IAD********");
    }

   
    public void deleteIADData(String swID) throws Exception
    {
    	System.out.println("*****START DELETING IAD********");
    
		try
		{
			// Uses the same two-step lookup as retrieveIADData: the service finds the switch by
			// ID, then BO.read loads it by pkSwitch so its children can be walked.
			Switch swSer = getSwitchService().getSwitch(swID);
			Switch sw = (Switch)BO.read(new SwitchBOKey(swSer.getKey().pkSwitch));

			// Nothing is deleted when the read returns null.
			if(sw != null)
			{		
				// delete the OEIAD
				Iterator oeiadIter = sw.getOEIADs().iterator();
				while (oeiadIter.hasNext())
				{
					// Each link's end point is taken from its p_OE field and deleted by key. The
					// end points go first, then the IADs and the interface groups, and the switch
					// is deleted last.
					OEIAD oeiad = (OEIAD)oeiadIter.next();                
					// get the End Point
					OE oe = oeiad.p_OE;                           
					System.out.println(" End Point  = " + oe);
					OE.delete(oe.getKey());                           
					System.out.println("After deleting End Point = " + oe);                
				}

				// delete IADs
				Iterator iadIter = sw.getIADs().iterator();
				while (iadIter.hasNext())
				{
					IAD iad = (IAD)iadIter.next();
					System.out.println(" IAD = " + iad);                
					IAD.delete(iad.getKey());
					System.out.println("After deleting IAD = " + iad);                
				}
                
                // Delete Interface Group
                Iterator iGrpIter = sw.getInterfaceGroups().iterator();
                
                while(iGrpIter.hasNext())
                {
                    InterfaceGroup iGrp = (InterfaceGroup)iGrpIter.next(); 
   					InterfaceGroup.delete(iGrp.getKey());
					System.out.println("After deleting Interface Group=" + iGrp);                
                }
				// delete switch
				Switch.delete(new SwitchBOKey(sw.getKey().pkSwitch));
			}
		}
		catch(Exception e)
		{
			// The error is logged and rethrown, so cleanup failures reach the caller.
			Log.error(e, "Could not obtain switch.");  
			throw e;        
		}
		
		System.out.println("**END DELETING IAD********");
    }

    // Switch Convenience Method
    private Switch createNewSwitch()
    {
        // Builds an unsaved switch from the constants; nothing is stored until createIADData saves
        // it.
        Switch newS = new Switch();
        newS.setSwitchTypeCode(SWITCH_TYPE);
        newS.setSwitchID(SWITCH_ID);
        newS.setSwitchGeneric(SW_GENERIC);
        newS.setDNLength(SW_DN_LENGTH);
        newS.setSwitchName(SWITCH_NAME);
        newS.setGatewayTargetID(SW_GATEWAY_TARGET_ID);
	    newS.setGatewayTargetSwitch(SW_GATEWAY_TARGET_SWITCH);
	    
	    return newS;
    }
 
    // IAD Convenience Method
    private IAD createNewIAD(Integer iadNumber)
    {
        // Only the IAD number varies between calls; every other field takes the shared constants.
        IAD iad = new IAD();
        iad.setIADNumber(iadNumber);
        iad.setPkCustomer(IAD_PK_CUSTOMER);
        iad.setVirtualPathID(IAD_VIRTUAL_PATH_ID);
        iad.setVirtualChannelID(IAD_VIRTUAL_CHANNEL_ID);
        iad.setATMCardSlot(IAD_ATM_CARD_SLOT);
        iad.setATMPortNumber(IAD_ATM_PORT_NUM);
        iad.setAccountInfo(IAD_ACCOUNT_INFO);
        iad.setActive(IAD_IS_ACTIVE);
        iad.setBufferMin(IAD_BUFFER_MIN);
        iad.setBufferMax(IAD_BUFFER_MAX);
        iad.setHeartbeatInterval(IAD_HEARTBEAT_INTERVAL);
        iad.setProfileSource(IAD_PROFILE_SOURCE);
        iad.setProfileID(IAD_PROFILE_ID);
        iad.setConfigurationID(IAD_CONFIGURATION_ID);
        iad.setMultiCell(IAD_MULTI_CELL);
        iad.setEOFInterval(IAD_EOF_INTERVAL);
        iad.setHeartbeatRetry(IAD_HEARTBEAT_RETRY);
       	iad.setServiceType(IAD_SERVICE_TYPE);
        iad.setMediaEncoding(IAD_MEDIA_ENCODING);

        return iad;
    }
    // End Point Convenience Method
    private OE createNewOE(Switch parSwitch, String lineCCode)
    {    	    	   	   
        try 
        {
           // The code is recorded in oePoolList right after it is allocated, so tearDown returns
           // it even if the read below throws.
           String oeCode = (String)oePool.allocate();
           oePoolList.add(oeCode);
           System.out.println("OE: "+oeCode);
           // The end point is built on the switch whose key is parSwitch's gateway target switch
           // (2), not on parSwitch. parSwitch supplies only that key and the switch type that is
           // printed.
           Switch tarSwitch = (Switch)BO.read(new SwitchBOKey(parSwitch.getGatewayTargetSwitch()));
           System.out.println("Switch type  "+ parSwitch.getSwitchType());
           // Each end point uses the target switch's summary, customer key 1 and the pooled code.
           OE oe = new OE(tarSwitch.summarize(), IAD_PK_CUSTOMER, oeCode);
           oe.setLineCardCode(lineCCode);
           return oe;
        }
        catch (InterruptedException ie)
        {
           // An interruption is handled like any other failure below: it is logged and fails the
           // test.
           Log.error(ie, "Could not create End Points");
           // Any failure is logged and fails the test.
           fail("Could not create End Points: " + ie);
           return null;
        }
        catch (Exception e)
        {
           Log.error(e, "Could not create End Points");
           fail("Could not create End Points: " + e);
           return null;
        }

    }
    
    private SwitchService getSwitchService()
    {
		// A cached service is returned as is.
		if(switchService != null)
		  return switchService;
		try
		{
		  // The service is looked up under the name "Switch". On failure this returns null, and
		  // the caller's getSwitch call then throws inside its try block.
		  return (SwitchService)StrataClient.getService("Switch");
		}
		catch(Exception e)
		{
		   Log.error("Service exception"); 
           return null;		   
		    
		}
    }
}
