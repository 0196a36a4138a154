/*
 * Builds a switch with one interface group, two IADs and five end points joined by OEIAD links,
 * saves and installs it, reads it back, renumbers parts of it, stores it and reads it again. setUp
 * takes a pool of five end-point codes, createNewOE draws one code per end point and records it in
 * oePoolList, and tearDown returns each code, releases the pool and deletes the switch tree found
 * by SWITCH_ID. The same switch ID ties creation, retrieval and deletion together, so test steps
 * and tearDown must use it consistently.
 */
package strata.common.db;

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

/**
 * This tests common.db BO for IAD JUnit
 */
public class IADTestClient extends JTestCase {
	
    //	 For SWITCH
	private static final String SWITCH_NAME = "rrb test switch";
	private static final String SWITCH_TYPE = "COPPERCOM";
	private static final String SWITCH_ID = "RTEST 1";
	private static final String SW_GENERIC = "2.20"; 
	private static final int SW_DN_LENGTH = 10;
	private static final String SW_GATEWAY_TARGET_ID = "GW Targ ID";
	/**
	 * createNewOE reads this key with BO.read as the gateway target switch, so a switch row with
	 * this key must already exist or every end point fails to build.
	 */
	private static final Integer SW_GATEWAY_TARGET_SWITCH = new Integer(2); //its a PK
	
	// For Interface group
	private static final Integer INTERFACE_GROUP_NUMBER = new Integer(11);
	
	//For IAD
	private static final Integer IAD_NUMBER_10 = new Integer(10);
	/**
	 * Second IAD; updateIADData later renumbers the two IADs to 77 and 78 in iteration order.
	 */
	private static final Integer IAD_NUMBER_11 = new Integer(11);
	private static final Integer IAD_PK_CUSTOMER = new Integer(1);
	private static final Integer IAD_VIRTUAL_PATH_ID = new Integer(254);
	private static final Integer IAD_VIRTUAL_CHANNEL_ID = new Integer(33);
	private static final Integer IAD_ATM_CARD_SLOT = new Integer(14);
	private static final Integer IAD_ATM_PORT_NUM = new Integer(2);
	private static final String IAD_ACCOUNT_INFO = "Normal";
	private static final boolean IAD_IS_ACTIVE = true;
	private static final Integer IAD_BUFFER_MIN = new Integer(1);
	private static final Integer IAD_BUFFER_MAX = new Integer(99);
	private static final Integer IAD_HEARTBEAT_INTERVAL = new Integer(50);
	private static final String IAD_PROFILE_SOURCE = "Gateway 123";
	private static final Integer IAD_PROFILE_ID = new Integer(33);
	private static final String IAD_CONFIGURATION_ID = "Config 23";
	private static final boolean IAD_MULTI_CELL = true;
	private static final Integer IAD_EOF_INTERVAL = new Integer(999);
	private static final Integer IAD_HEARTBEAT_RETRY = new Integer(12);
	private static final String IAD_SERVICE_TYPE = "R SERV";
	private static final String IAD_MEDIA_ENCODING = "PRINT";
	
	//For End Points
	private static final String OE_LINE_CARD_CODE_1 = "3A06AA";
	private static final String OE_LINE_CARD_CODE_2 = "6X17AC";
	private static final String OE_LINE_CARD_CODE_3 = "6X21AC";
	private static final String OE_LINE_CARD_CODE_4 = "2X17AB";
	private static final String OE_LINE_CARD_CODE_5 = "6X17AA";
	
	//For End Points on IADS
	private static final Integer OEIAD_LINE_NUMBER = new Integer(13);
	private static final Integer OEIAD_CHANNEL_NUMBER = new Integer(14);
	
	 /**
	  * Filled in setUp with five codes, exactly as many as createIADData uses through its five
	  * createNewOE calls.
	  */
	 private ObjectPool  oePool;
	/**
	 * Codes handed out by createNewOE, kept so tearDown can free each one back to oePool.
	 */
	private ArrayList oePoolList = new ArrayList();
	private  SwitchService switchService = null;
	
	public IADTestClient(String name) {
		super(name);
		// A failed administrator login fails the test while it is being constructed.
		if(!connectAsAdministrator()) {
			fail("Could not connect to server.");
		}
	}
	
	@Override
	protected void setUp() throws Exception {
		// Five codes for DMS100 end points are reserved for this run.
		oePool = getTestService().allocateOEPool("DMS100", 5);
		System.out.println("End Point pool allocation got called");
	}
	
	@Override
	protected void tearDown() throws Exception{
		// Each code is freed into the pool before the pool itself goes back to the test service.
		for (int i=0; i < oePoolList.size(); i++) {
			oePool.free(oePoolList.get(i));
		}
		getTestService().freeOECodePool("DMS100",oePool);
		System.out.println("End Point pool free up got called");
		// Runs last; if deletion throws, the exception is rethrown from tearDown and the run
		// fails.
		deleteIADData(SWITCH_ID);
	}

	/**
	 * The second retrieval reads the stored update back, but its returned switch is not used.
	 */
	public void test() throws Exception{
		createIADData();
		Switch gotSwitch = retrieveIADData(SWITCH_ID);
		updateIADData(gotSwitch);
		retrieveIADData(SWITCH_ID);
		System.out.println(" SUCCESS!, the test passed!");
			
	}	
	
	/**
	 * method to insert BOs to the database
	 * @throws Exception
	 */
	public void createIADData() throws Exception{
		System.out.println("*****START CREATING IAD********");
		// The switch stays in memory only until saveAndInstallSwitch at the end of this method.
		Switch testSwitch = createNewSwitch();
		InterfaceGroup iGroup = new InterfaceGroup();
		iGroup.setInterfaceGroupNumber(INTERFACE_GROUP_NUMBER);
		testSwitch.addInterfaceGroup(iGroup);

		// IAD 10 gets end points with line card codes 1 and 2; IAD 11 below gets codes 3, 4 and 5.
		IAD testIAD1 = createNewIAD(IAD_NUMBER_10);
		testSwitch.addIAD(testIAD1);
        OE testOE = createNewOE(testSwitch, OE_LINE_CARD_CODE_1);

		// Each link names the one shared interface group, an IAD and a new end point, and is added
		// to the switch rather than to the IAD.
		OEIAD oeiad1 = new OEIAD(iGroup, testIAD1, testOE);
		oeiad1.setLineNumber(OEIAD_LINE_NUMBER);
		oeiad1.setChannelNumber(OEIAD_CHANNEL_NUMBER);
		testSwitch.addOEIAD(oeiad1);
		
		testOE = createNewOE(testSwitch, OE_LINE_CARD_CODE_2);
		OEIAD oeiad2 = new OEIAD(iGroup, testIAD1, testOE);
		oeiad2.setLineNumber(OEIAD_LINE_NUMBER);
		oeiad2.setChannelNumber(OEIAD_CHANNEL_NUMBER);
		testSwitch.addOEIAD(oeiad2);
		
		IAD testIAD2 = createNewIAD(IAD_NUMBER_11);
		testSwitch.addIAD(testIAD2);
		testOE = createNewOE(testSwitch, OE_LINE_CARD_CODE_3);
		OEIAD oeiad3 = new OEIAD(iGroup, testIAD2, testOE);
		oeiad3.setLineNumber(OEIAD_LINE_NUMBER);
		oeiad3.setChannelNumber(OEIAD_CHANNEL_NUMBER);
		testSwitch.addOEIAD(oeiad3);
		
		testOE = createNewOE(testSwitch, OE_LINE_CARD_CODE_4);
		OEIAD oeiad4 = new OEIAD(iGroup, testIAD2, testOE);
		oeiad4.setLineNumber(OEIAD_LINE_NUMBER);
		oeiad4.setChannelNumber(OEIAD_CHANNEL_NUMBER);
		testSwitch.addOEIAD(oeiad4);
		
		testOE = createNewOE(testSwitch, OE_LINE_CARD_CODE_5);
		OEIAD oeiad5 = new OEIAD(iGroup, testIAD2, testOE);
		oeiad5.setLineNumber(OEIAD_LINE_NUMBER);
		oeiad5.setChannelNumber(OEIAD_CHANNEL_NUMBER);
		testSwitch.addOEIAD(oeiad5);
		 
		// persist the data 
		testSwitch.setIsModified(true);		 
		try {			
			// Any exception prints its stack trace and fails the test with the exception's
			// message.
			SwitchManager.getSwitchManager().saveAndInstallSwitch(testSwitch);
		} catch (Exception boe) {	
			boe.printStackTrace();
			fail(boe.getMessage());
		}
		System.out.println("**END CREATING IAD*********");	
	}
	
	/**
	 * method to retrieve BOs from the database
	 * @param switchID
	 */
	public Switch retrieveIADData(String switchID){
		System.out.println("*****START RETRIEVING IAD********");	
		try{
			System.out.println("** Before serverSW **");
			System.out.println("switchID = " +switchID);
			// The service lookup only supplies pkSwitch; the switch printed below is a fresh read
			// from the database with that key.
			Switch serverSW= getSwitchService().getSwitch(switchID);
			System.out.println("serverSW = " +serverSW);
			System.out.println("serverSW.getKey().pkSwitch = " +serverSW.getKey().pkSwitch);
	
			// This key is built only to print its class.
			SwitchBOKey testsbo = new SwitchBOKey(serverSW.getKey().pkSwitch);
			System.out.println("testsbo.getClass() = " +testsbo.getClass());
			System.out.println("testsbo.getClass().getName() = " +testsbo.getClass().getName());
			
			System.out.println("** Before dbSW **");
			Switch dbSW 		= (Switch)BO.read(new SwitchBOKey(serverSW.getKey().pkSwitch));
			System.out.println("Switch Name = " + dbSW.getSwitchName());
			System.out.println("Switch ID = " + dbSW.getSwitchID());
	
			// get the interface groups
			BOCollection bocIG = dbSW.getInterfaceGroups();
			System.out.println("SIZE OF INTERFACE GROUPS = " + bocIG.size());
			Iterator bocIGIter= bocIG.iterator(); 
			while (bocIGIter.hasNext()) {
				InterfaceGroup iGrp = (InterfaceGroup)bocIGIter.next();
				System.out.println("IGROUP NUMBER = "+iGrp.getInterfaceGroupNumber());
			}
			
			// get the IADs
			BOCollection boc = dbSW.getIADs();
			Iterator bocIter= boc.iterator(); 
			// Counter starts at 1 and only labels the printed lines.
			int i=1;
			while (bocIter.hasNext()) {
				IAD iad = (IAD)bocIter.next();
				System.out.println("IAD"+i+" Number = "+iad.getIADNumber());
				System.out.println("IAD"+i+" Virtual Path ID = "+iad.getVirtualPathID());
				System.out.println("IAD"+i+" ATM slot = "+iad.getATMCardSlot());	
				System.out.println("IAD"+i+" Buffer Max = "+iad.getBufferMax());
				System.out.println("IAD"+i+" Profile Source = "+iad.getProfileSource());	
				System.out.println("IAD"+i+" Multi cell = "+iad.getMultiCell());	
				System.out.println("IAD"+i+" EOF = "+iad.getEOFInterval());
				System.out.println("IAD"+i+" MEDIA ENC. = "+iad.getMediaEncoding());	
				i++;
			}
			
			// get the OEIADS 
			BOCollection bocOEIADS = dbSW.getOEIADs();
			Iterator oeiadIter=bocOEIADS.iterator();
			int j=1;
			while(oeiadIter.hasNext()){
				OEIAD oeiad = (OEIAD)oeiadIter.next();
				OEIADBOKey oeKey = oeiad.getKey();
				System.out.println("OEIAD"+j+" InterfaceGroup # "+oeKey.igSID);
				System.out.println("OEIAD"+j+" IAD # "+oeKey.iadSID);
				System.out.println("OEIAD"+j+" End Point # "+oeKey.oeSID);
				j++; 
			}
			System.out.println("**END RETRIEVING IAD********");	
			if (dbSW==null) {
				assertNull(dbSW);
				fail("Could not retrieve the Switch");
			}
			return dbSW;
		}catch(Exception e) {
			Log.error(e,"could not get remote switch or read switch");
			System.out.println("**END RETRIEVING IAD********");
			fail("An Exception occurred while trying to retrieve the switch");
		}
		// fail throws, so this return satisfies the compiler and is not normally reached.
		return null;		
	}
	
	/**
	 * method to update the database
	 * @param inSwitch
	 */
	public void updateIADData(Switch inSwitch){
		System.out.println("*****START UPDATING IAD********");	
		System.out.println("Before Updating Switch");
		System.out.println("Switch Name = " +inSwitch.getSwitchName());	
		System.out.println("Switch ID = " +inSwitch.getSwitchID());
		System.out.println("After Updating Switch");
		inSwitch.setSwitchName("U rrb test switch");
		System.out.println("Switch Name = " +inSwitch.getSwitchName());	
		
		// for interface groups
		BOCollection bocIG = inSwitch.getInterfaceGroups();
		System.out.println(bocIG);
		System.out.println("SIZE " + bocIG.size());
		Iterator bocIGIter= bocIG.iterator(); 
		while (bocIGIter.hasNext()) {
			InterfaceGroup ig = (InterfaceGroup)bocIGIter.next();
			System.out.println("BEFORE UPDATING I. GROUP");	
			System.out.println("Interface grp no. " +ig.getInterfaceGroupNumber());	
			System.out.println("AFTER UPDATING I. GROUP");	
			// Every interface group on the switch is set to 22, whatever its old number.
			ig.setInterfaceGroupNumber(new Integer(22));
			System.out.println("Interface grp no. " +ig.getInterfaceGroupNumber());	
		}
		
		// for IADs
		BOCollection boc = inSwitch.getIADs();
		Iterator bocIter= boc.iterator(); 
		// Counter starts at 0, so the first IAD becomes number 77 with path ID 33, the second 78
		// with 34.
		int i=0;
		while (bocIter.hasNext()) {
			IAD iad = (IAD)bocIter.next();
			System.out.println("Before updating IAD"+i);	
			System.out.println("IAD"+i+" Number = "+iad.getIADNumber());
			System.out.println("IAD"+i+" Virtual Path ID = "+iad.getVirtualPathID());	
			System.out.println("After updating IAD"+i);	
			iad.setIADNumber(new Integer(77 + i));
			iad.setVirtualPathID(new Integer(33 + i));
			// Each changed IAD is marked modified, as is the switch below, before store.
			iad.setIsModified(true);
			System.out.println("IAD"+i+" Number = "+iad.getIADNumber());			
			System.out.println("IAD"+i+" Virtual Path ID = "+iad.getVirtualPathID());
			i++;
		}
		 
		// persist the data
		try {			
			inSwitch.setIsModified(true);
			inSwitch.store();
		}catch (Exception e) {
			// Only a fixed message is logged here, not the exception itself.
			Log.error("Could not access switch service in update.");
			fail("An Exception occurred while trying to store the updated switch");
		}
		System.out.println("**END UPDATING IAD********");	
	}
	
	/**
	 * Deletes all data associated with a switch
	 * @param swID
	 * @throws Exception
	 */
	public void deleteIADData(String swID) throws Exception{
		System.out.println("*****START DELETING IAD********");
		try{
			// A null switch from the service lookup makes the next line throw, and that exception
			// is logged and rethrown.
			Switch swSer= getSwitchService().getSwitch(swID);	
			Switch sw 		= (Switch)BO.read(new SwitchBOKey(swSer.getKey().pkSwitch));
			// If the database read finds no switch, nothing is deleted and the method returns
			// normally.
			if (sw != null) {
				// Deletion runs in order: end points reached through each OEIAD, then IADs, then
				// interface groups, and last the switch itself.
				Iterator oeiadIter=sw.getOEIADs().iterator();
				while(oeiadIter.hasNext()){
					OEIAD oeiad = (OEIAD)oeiadIter.next();
					OE oe = oeiad.p_OE;
            		System.out.println(" OE  = "+oe );
        			OE.delete(oe.getKey());
            		System.out.println("After deleting End Point = "+oe);
				}
				Iterator iadIter=sw.getIADs().iterator();
				while(iadIter.hasNext()){
					IAD iad = (IAD)iadIter.next();
	        		System.out.println(" IAD = "+iad );
	    			IAD.delete(iad.getKey());
	        		System.out.println("After deleting IAD = "+iad);
				}
				Iterator iGrpIter=sw.getInterfaceGroups().iterator();
				while(iGrpIter.hasNext()){
					InterfaceGroup iGrp = (InterfaceGroup)iGrpIter.next();
					InterfaceGroup.delete(iGrp.getKey());
	        		System.out.println("After deleting Interface Group="+iGrp );
				}				
				// The switch is deleted through a new key built from its pkSwitch.
				Switch.delete(new SwitchBOKey(sw.getKey().pkSwitch));
				}
		} catch(Exception e1) {
			// Logged and rethrown so the caller, normally tearDown, fails.
			Log.error(e1,"Could not obtain switch.");
			throw e1;
		}
		System.out.println("**END DELETING IAD********");
	}

	/**
	 * Builds an unsaved switch from the constants; SWITCH_ID is the key later passed to getSwitch.
	 */
	private Switch createNewSwitch() {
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
	/**
	 * All IADs share every setting except the number passed in.
	 */
	private IAD createNewIAD(Integer iadNumber) {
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
	/**
	 * The code taken from the pool is recorded before anything else can fail, so tearDown frees it
	 * even when building the OE throws. Any exception is logged and fails the test.
	 */
	private OE createNewOE(Switch parSwitch, String lineCCode){
		try {
			String oeCode =(String)oePool.allocate();
			oePoolList.add(oeCode);
			System.out.println("OE: " + oeCode);
			// The end point is built from the gateway target switch read here, so its type code
			// and key come from that switch, not from parSwitch.
			Switch tarSwitch = (Switch) BO.read(new SwitchBOKey(parSwitch.getGatewayTargetSwitch()));
			System.out.println("Switch type  " + parSwitch.getSwitchType());
			 // TEST_CUSTOMER_SID_INTEGER is not declared in this class, so it comes from
			 // JTestCase.
			 OE oe = new OE(tarSwitch.getSwitchTypeCode(), tarSwitch.getPkSwitch(), oeCode, lineCCode, TEST_CUSTOMER_SID_INTEGER, "TDM");//create an end point
			 return oe;
		}catch (InterruptedException ie) {
			Log.error(ie,"Could not create End Points");
			fail("Could not create End Points");
		}catch (Exception e){
			Log.error(e,"Could not create End Points");
			fail("Could not create End Points");
		}
		// Reached only if fail returns; callers would then add a null end point to the OEIAD.
		return null;
	}
	
	/**
	 * Returns the cached service if set; otherwise looks up the "Switch" service, and on failure
	 * logs and returns null, which makes the callers' next dereference throw inside their own
	 * catch blocks.
	 */
	private SwitchService getSwitchService() {
		if (switchService != null) return switchService;
		try{
			return (SwitchService)StrataClient.getService("Switch");
		}catch(Exception e){
			Log.error("Service exception");
		}
		return null;
	}
	
}
