/*
 * Static helpers for tests that build orders and stations and attach station actions that add or
 * remove DN and other features. They run orders or station synchronizations through the station
 * admin service and block on a waiting listener until the asynchronous work completes, then remove
 * leftover rows with direct SQL. A usual sequence is: createOrder or createTestCustomerOrder, then
 * createStation, then one of the get…StationAction methods, then addDN or addFeature, then
 * executeOrder. The only shared state is TEST_CUSTOMER_SID, which checkTestCustomerSID fills in
 * lazily the first time a test-customer helper needs it.
 */
package strata.test;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.StatusPaneListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.WaitingStatusListener;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.test.TestService;
import strata.util.StationValidationUtil;

public class OrderTestUtil
{

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private OrderTestUtil ()
	{
	}
	
	/**
	 * Supplies the current time, which createOrder stores as each new order's processing date.
	 */
	public static Date getDate ()
	{
		return new Date ();	
	}

	// -1 until the SID of the test customer has been looked up
	public static int TEST_CUSTOMER_SID = -1;
	
	public static final int DEFAULT_ORDER_PRIORITY = 1;

	/**
	 * Fills in TEST_CUSTOMER_SID only while it is still -1. If the test service cannot be
	 * obtained, or the customer is not found (logged), the field stays -1, and callers then build
	 * objects for customer -1.
	 */
	private static void checkTestCustomerSID ()
	{
		try
		{
			if (TEST_CUSTOMER_SID == -1)
			{
			    TestService testService = getTestService ();
				if (testService == null)
					return;
				Integer sidVal = testService.getCustomerSID ("TEST CUSTOMER");
				TEST_CUSTOMER_SID = sidVal.intValue ();
			}
		} 
		catch (NoSuchBOException err)
		{
			Log.error ("Could not find SID for customer: " + "TEST CUSTOMER");
		}		
	}


	/**
	 * Runs the SID lookup first, so the order belongs to the test customer, or to -1 if the lookup
	 * failed.
	 */
	public static Order createTestCustomerOrder (String description, boolean updateSwitch, 
	                                             boolean automaticallyFinalize, boolean runPartiallyValid)
	{
		checkTestCustomerSID ();

		return createOrder (TEST_CUSTOMER_SID, description, updateSwitch, 
		                    automaticallyFinalize, runPartiallyValid);		
	}

	/**
	 * Builds the Order in memory only; nothing is saved or executed here. The status code starts
	 * at 0, and the processing date is the moment of the call.
	 */
	public static Order createOrder (int customerSID, String description, 
	                                 boolean updateSwitch, boolean automaticallyFinalize,
	                                 boolean runPartiallyValid)
	{
        Order order = new Order ();
        order.setPkCustomer (new Integer (customerSID));
        order.setDescription (description);
        order.automaticallyFinalize = automaticallyFinalize;
        order.statusCode = 0;
        order.setUpdateSwitch (updateSwitch);
        order.setProcessingDate (getDate ());
        order.runPartiallyValid = runPartiallyValid;
        return order;
	}

	/**
	 * Resolves the customer name to its key through AdminManager, then builds an order with
	 * updateSwitch and automatic finalize on and partially-valid runs off. Returns null when the
	 * remote lookup throws RemoteException.
	 */
	public static Order createOrder (String customer, String orderDescription)
	{
		try
		{
			Integer pkCustomer = AdminManager.getAdminManager ().getPkCustomer (customer);
			return createOrder (pkCustomer.intValue (), orderDescription, true, true, false);
		}
		catch (RemoteException e)
		{
			Log.error (e);
			return null;
		}
	}

	public static Station createTestCustomerStation (String stationTypeCode, SwitchSummary refSwitchSummary,
	                                           String description, String location, 
	                                           boolean template)
	{
		// Same lazy SID lookup as for orders, so the station's customer is -1 if the lookup
		// failed.
		checkTestCustomerSID ();
		return createStation (TEST_CUSTOMER_SID, stationTypeCode, 
	                                  refSwitchSummary,
	                                  description, location, template);
	}

	/**
	 * Copies the switch key and switch type from the summary, which must be non-null. The model
	 * code is mapped only on 5ESS switches: ISDN becomes I8520_NATIONAL and CUSTOM_ISDN becomes
	 * I8520_CUSTOM. Every other combination uses the type code as given; for example, 5ESS with
	 * "ANALOG" gives model "ANALOG".
	 */
	public static Station createStation (int customerID, String stationTypeCode, 
	                                  SwitchSummary refSwitchSummary,
	                                  String description, String location, 
	                                  boolean template)
	{
		Station station = new Station ();
		station.setPkSwitch (refSwitchSummary.getPkSwitch ());
		station.setPkCustomer (new Integer (customerID));
		station.setSwitchTypeCode (refSwitchSummary.getSwitchTypeCode ());
		station.statusCode = 0;
		if ((refSwitchSummary.getSwitchTypeCode ().equals ("5ESS")) && (stationTypeCode.equals ("ISDN")))
			station.setStationModelCode ("I8520_NATIONAL", false); 
		else if ((refSwitchSummary.getSwitchTypeCode ().equals ("5ESS")) && (stationTypeCode.equals ("CUSTOM_ISDN")))
			station.setStationModelCode ("I8520_CUSTOM", false); 
		else
			station.setStationModelCode (stationTypeCode, false);
		station.setDescription (description);
		station.setStationLocation (location);
		station.setIsTemplate (template);
		return station;
	}

	public static Station createStation (int pkCustomer, int pkSwitch, 
	                                     String stationTypeCode, String description,
	                                     String location, boolean isTemplate)
	{
		// Looks up the summary by switch key so the overload above can take type and key from it.
		SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary (pkSwitch);
		return OrderTestUtil.createStation (pkCustomer, stationTypeCode, switchSummary, 
		                                    description, location, isTemplate);
	}



	/**
	 * Activates the DN feature on the given key with a property set chosen by switch type and
	 * station type. It then validates the DN feature member of the action's resulting station and
	 * returns true only if that member exists and is ready. A null or empty station type returns
	 * false before anything is activated.
	 */
	public static boolean addDN (StationAction stationAction, String dn, String customerGroup, int keyNumber)
	{
		String stType = stationAction.getStationTypeCode ();
		String switchType = stationAction.getSwitchTypeCode ();
		
        if (stType == null || stType.equals (""))
			return false;

		// The 5ESS branches compare the station type ignoring case, but the EWSD branches do not.
		// So EWSD with "analog" in lower case falls through to the final generic branch.
		if ( (switchType.equals ("5ESS")) && (stType.equalsIgnoreCase ("ISDN")) )
		{
			stationAction.activate (keyNumber, "DN", new String [] {"PRIMARY=Y", 
				"TN=" + dn, 
				"TERM TYPE=TYPEC",
				"MAX B CHL=1",
				"EKTS=CACH",
				"CSV=1",
				"CPNSCRN=Y",
				"DISPLAY=Y",
				"CKT LCC=ISD",
				"ADRPAT=NOR",
				"CKT RAX=1",
				"CA QTY=1"});
			// Every 5ESS branch also activates /IDP on key 0, whatever keyNumber was passed.
			stationAction.activate (0, "/IDP", new String [] {"IDPNAME=IDP0192", "DPATCAT=1" });
		}
		else if ( (switchType.equals ("5ESS")) && (stType.equalsIgnoreCase ("CUSTOM_ISDN")) )
		{
			stationAction.activate (keyNumber, "DN", new String [] {"PRIMARY=Y", 
				"TN=" + dn, 
				"DSLCLS=STD",
				"TERM TYPE=TYPEC",
				"MAX B CHL=1",
				"CA QTY=1",
				"CSV=1",
				"CPNSCRN=Y",
				"ADRPAT=NOR",
				"CKT LCC=1FR",
				"CKT RAX=1",
				"CA QTY=1"});
			stationAction.activate (0, "/IDP", new String [] {"IDPNAME=IDP0192", "DPATCAT=1" });
		}
		else if ( (switchType.equals ("5ESS")) && (stType.equalsIgnoreCase ("ANALOG")) )
		{
			stationAction.activate (keyNumber, "DN", new String [] {"TN=" + dn, 
				"RAX=1",
				"LCC=1FR",
				"TTC=Y",
				"CHNG PTY=I",
				"PIC=0246"});
			stationAction.activate (0, "/IDP", new String [] {"IDPNAME=IDP0192", "DPATCAT=1" });
		}
		else if ( (switchType.equals ("EWSD")) && stType.equals ("ANALOG") )
		{
			stationAction.activate (keyNumber, "DN", new String [] {"DN=" + dn, "CAT=MS", 
				"CHRG=FRSA1", "CT=VI",
				"CXGRP=1", "FRL=1"});
		}
		else if ( (switchType.equals ("EWSD")) && stType.equals ("ISDN") )
		{
			stationAction.activate (keyNumber, "DN", new String [] {"DN=" + dn, "PRIMARY=Y", 
				"CT=VI", "CAT=MS",
				"BCDN=123", "CXGRP=1",
				"FRL=1", "CHRG=FRSA1"});
		}
		else
		{
			// Generic branch for any other switch/type pair; customerGroup is used only here.
			stationAction.activate (keyNumber, "DN", new String [] {"DN=" + dn, "CUSTGRP=" + customerGroup,
				"SUBGROUP=0", "NCOS=0", "LATANAME=NILLATA", 
				"LTG=0"}); 
			// For IBN 2nd key should be configured as a DGT feature
			if( stationAction.getStationTypeCode ().equalsIgnoreCase ("IBN") && keyNumber == 1 )
			{
				stationAction.activate (1, "DGT", null);
			}
		}

		// Validation may throw. Any exception is logged and reported as false rather than
		// propagated.
		FeatureMember dnFm =  StationValidationUtil.getDNFeatureMember (stationAction.getAvailableStation());
		try
		{

			if (dnFm != null)
			{
				dnFm.getAction ().validate ();

			}
		}
		catch (Exception exp)
		{
			Log.error (exp);
            return false;
		}
		if (dnFm != null && dnFm.getAction ().isReady ())	
			return true;
		else
			return false;
	}
    
	
    // read active station from database
    public static Station readActiveStation(String stationSID) throws BOException, NoSuchBOException {
        // Reads one active station (status code 1) by SID. The SID passes through escapeSql before
        // it is placed inside the quoted literal.
        return (Station) BO.read(Station.class, "STATUS_CODE=1" +
                " and " + "IN_STATION.STATION_SID" + "='" + escapeSql (stationSID) + "'");
    }
    
    // create a new activate action for the station
    public static StationAction getActivateStationAction(Order order, Station station) 
    {
    	// Unlike the modify and deactivate helpers, this does not copy the order's updateSwitch
    	// flag onto the action.
    	StationAction sAction = StationAction.newActivateStationAction (order, station);
    	return sAction;
    }
    
    public static StationAction getModifyStationAction(Order order, Station station) 
    {
    	// Targets the station's next version, and then copies the order's updateSwitch flag onto
    	// the action.
    	StationAction sAction = StationAction.newModifyStationAction (order, station, 
    	                                                              station.getNextStationVersion ());
		sAction.setUpdateSwitch (order.getUpdateSwitch ());
    	return sAction;
    }
    
    // create a new deactivate action for the station
    public static StationAction getDeactivateStationAction (Order order, Station station)
    {
    	StationAction sAction = StationAction.newDeactivateStationAction (order, station);
		sAction.setUpdateSwitch (order.getUpdateSwitch ());
    	return sAction;
    }
    
	/**
	 * Modifies the feature if the key already has a member for it, otherwise activates it. Success
	 * means the action's resulting station afterwards holds the feature on that key.
	 */
	public static boolean addFeature (StationAction stationAction, String featureCode, 
	                                  String[] fprops, int keyNumber)
	{
		if (stationAction.findFeatureMember (keyNumber, featureCode) != null)
			stationAction.modify (keyNumber, featureCode, fprops);
		else
			stationAction.activate (keyNumber, featureCode, fprops);
		Station stn = stationAction.getAvailableStation();
		Key key = stn.findStationKey(keyNumber);
		FeatureMember fm = key.findFeatureMember (featureCode);
	    if (fm == null) 
	    	return false;
	    return true;
	}

	public static boolean modifyFeature (StationAction stationAction, String featureCode, 
	                                     String[] fprops, int keyNumber)
	{
		// Always issues a modify, even if the feature is not yet present. The result is true only
		// if the feature exists on the key afterwards.
		stationAction.modify (keyNumber,featureCode,fprops);
		Station stn = stationAction.getAvailableStation();
		Key key = stn.findStationKey(keyNumber);
		FeatureMember fm = key.findFeatureMember(featureCode);
		if(fm == null) 
			return false;
		return true;
	}

	public static boolean removeFeature (StationAction stationAction, String featureCode, 
	                                     int keyNumber)
	{
		// Success is the reverse of the add helpers: true when the feature is gone from the key
		// after deactivation.
		stationAction.deactivate (keyNumber, featureCode);
		Station stn = stationAction.getAvailableStation ();
		Key key = stn.findStationKey (keyNumber);
		FeatureMember fm = key.findFeatureMember (featureCode);
		if (fm == null) 
			return true;
		else
			return false;
	}
	
	
	/**
	 * Synchronizes the given stations and waits for the result.
	 * 
	 * @param refSwitchSummary summary of the switch the stations are on
	 * @param stationSIDs  Collection of SID
	 * @return the closure of the completed synchronization, or null on error
	 */
	
	public static Object executeStationSynch (
	                                  SwitchSummary refSwitchSummary, Collection stationSIDs)
	{
		// Stays null, and is returned as null, if starting the synchronization or waiting for it
		// throws.
		Object closure = null;
		WaitingStatusListener waitingStatusListener = new WaitingStatusListener ();
		RemoteStatusListener remoteListener = new RemoteStatusListener (waitingStatusListener);
		System.out.println("Synchronzing Station on Switch:" + refSwitchSummary.getSwitchId () + " , for Station SID(s):" + stationSIDs);
		try
		{
			// If getSaService returned null, the call throws, and the catch below logs it and
			// returns null.
			OrderTestUtil.getSaService ().synchronizeStations (remoteListener, 
			                                                   0, stationSIDs, new TreeSet ());

			// The synchronization runs asynchronously, so wait for it to complete
			waitingStatusListener.waitForCompletion ();
		} 
		catch (Exception exp)
		{
			Log.error (exp);
			return closure;
		}
		// Read only after waitForCompletion returned, so it holds the result of the finished
		// synchronization.
		closure = waitingStatusListener.getClosure ();
		return closure;
	}
	
	/**
	 * Starts the order asynchronously and blocks until the listener reports completion. It then
	 * reopens the order by the SID in the result, so the caller gets the stored state rather than
	 * the object passed in, and closes it on the service. Returns null only if starting execution
	 * fails; if reopening fails, the original order is returned.
	 */
	public static Order executeOrder (Order order)
	{
		WaitingStatusListener waitingStatusListener = new WaitingStatusListener ();
		RemoteStatusListener remoteListener = 
		                     new RemoteStatusListener (waitingStatusListener);

		try
		{
			order.executeAsynchronously (remoteListener);
		}
		catch (Exception e1)
		{
			Log.error (e1);
			return null;
		}
		try
		{
			// The order executes asynchronously, so wait for it to complete
			waitingStatusListener.waitForCompletion ();
		}
		catch (InterruptedException exp)
		{
			// An interruption is only logged; the method still goes on to read the closure.
			Log.info ("Order processing Interrupted....");
		}
		OrderResult result = (OrderResult)waitingStatusListener.getClosure ();
		try
		{
			order = StationAdminManager.instance ().openOrder (result.getSID ());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Runs after openOrder so the order is read before it is closed; a failure in either step
		// is only printed and does not change the return value.
		try
		{
			StationAdminManager.getService ().closeOrder (result.getSID ());
		} 
		catch (Exception e)
		{
			e.printStackTrace ();
		}
		return order;
	}

	/**
	 * Starts the order, sleeps for delay milliseconds, then cancels through the chained listener
	 * and waits for completion. Afterwards it reopens and closes the order as executeOrder does.
	 * Returns null if reopening fails, and propagates an interruption of the sleep or the wait.
	 */
	public static Order executeOrderAndInterrupt (final Order order, long delay) throws Exception
	{
		SimpleChainedWaitListener listener = new SimpleChainedWaitListener ();
		RemoteStatusListener remoteListener = new RemoteStatusListener (listener);
        
		// Its cancel interrupts the order's execution; setComplete deliberately does nothing.
		StatusPaneListener statusPaneListener = new StatusPaneListener ()
        {
            public void setComplete (boolean successful, Object closure,
                                     SystemMessage resultMsg)
            {
            }

            public void cancel ()
            {
                order.interruptExecution ();
            }
        };
        listener.setStatusPaneListener (statusPaneListener);

		try
		{
			order.executeAsynchronously (remoteListener);
		}
		catch (Exception e1)
		{
			// Unlike executeOrder, a failure to start is only logged, and the method still sleeps,
			// cancels and waits.
			Log.error (e1);
		}
		
        Thread.sleep (delay);
        
        listener.cancel ();
		listener.waitForCompletion ();

		OrderResult result = (OrderResult) listener.getClosure ();
        
        Order o = null;
		try
		{
			o = StationAdminManager.instance ().openOrder (result.getSID ());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			StationAdminManager.getService ().closeOrder (result.getSID ());
		} 
		catch (Exception e)
		{
			e.printStackTrace ();
		}
		return o;
	}

	/**
	 * Reads the active stations with the given directory numbers and
	 * executes an order that deactivates them.
	 * 
	 * @return the executed order, or null on error
	 */
	public static Order disconnect (Collection dns, int pkCustomer, boolean updateSwitch)
	{
		Order closureOrder = null;
		try
		{
			Order order = createOrder (pkCustomer, "Disconnect Order", updateSwitch, true, true);
			Station station;
			Iterator i = dns.iterator ();
			while (i.hasNext ())
			{
				String dn = (String) i.next ();
				station = (Station) BO.read (Station.class, "status_code=1" + " and "
									 + "directory_number='"
									 + escapeSql (dn) + "'");
				// The returned action is not kept; only the order passed in is used afterwards.
				StationAction.newDeactivateStationAction (order, station);
			}
			closureOrder = OrderTestUtil.executeOrder (order);
		} 
		catch (Exception exp)
		{
			Log.info (exp);
		}
		return closureOrder;
	}

	/**
	 * This method retrieves the StationAdminService using Strata Client
	 * Service Locator
	 */
	private static StationAdminService getSaService ()
	{
		// Stays null if the lookup throws, so callers must cope with a null service.
		StationAdminService saService = null;
		try
		{
			saService = (StationAdminService)StrataClient.getService ("StationAdmin");
		}
		catch (Exception e)
		{
			Log.error (e, "Error getting StationAdminService from StrataClient");
		}
		return saService;
	}
	
	/**
	 * This method retrieves the TestService using Strata Client
	 * Service Locator
	 */
	public static TestService getTestService ()
	{
		// Stays null if the lookup throws; checkTestCustomerSID checks for that, but the SQL
		// helpers rely on the catch around their call.
		TestService testService = null;
		try
		{
			testService = (TestService)StrataClient.getService ("Test");
		} 
		catch (Exception e)
		{
			Log.error (e, "Error getting TestService from StrataClient");
		}
		return testService;
	}
	
	/**
	 *  gets the switch service
	 * @return the switch service, or null if it could not be retrieved
	 */
	public static SwitchService getSwitchService ()
	{
		SwitchService  switchService = null;
        try
        {
            switchService = (SwitchService) StrataClient
                    .getService ("Switch");
        }
        catch (Exception e)
        {
            Log.error ("Could not get service.");
        }
        return switchService;
	}

	/** 
	* Gets the Switch with the specified ID.
	* @param switchID The ID of the switch to retrieve.
	* @return The Switch object retrieved from Pswitch
	* @throws UnknownSwitch No switch exists matching switchID.
	*/
	public static Switch getSwitch (String switchID) throws UnknownSwitch
	{
        return SwitchManager.getSwitchManager ().getSwitch (switchID);
	}
	
	
	/** 
	* Gets a SwitchSummary object with full switch's summary information.
	* @param switchID The ID of the switch to retrieve.
	* @return The SwitchSummary object retrieved from Pswitch.
	* @throws UnknownSwitch No switch exists matching switchID.
	*/
	public static SwitchSummary getSwitchSummary (String switchID) throws UnknownSwitch
	{
        return SwitchManager.getSwitchManager().getSwitchSummary (switchID);
	}
	
	// deletes groups from database directly using SQL
	public static void removeGroup (int sid)
	{
		ArrayList al = new ArrayList ();
		// The int SID is concatenated straight into the statement. Errors, including the exception
		// from a null test service, are logged and swallowed.
		al.add ("delete from in_group where group_sid = " + sid);
		try
		{
			OrderTestUtil.getTestService ().executeSQL (al);
		}
		catch (Exception e)
		{
			Log.error (e);
		}
	}

	// removes all the groups in the ArrayList from database directly using SQL
    public static void removeGroups (ArrayList al)
    {
        // Each element must be an Integer: any other type fails with ClassCastException at next(),
        // and a null element fails when unboxed.
        Iterator<Integer> it = al.iterator ();
        while (it.hasNext ())
        {
            int groupSID = it.next ().intValue ();
            removeGroup (groupSID);
        }
    }

	// removes stations from database directly using SQL
	public static void removeStationFromDb (String dn)
	{
		ArrayList al = new ArrayList ();
		// Both statements go in one batch and use the same escaped DN: one deletes station rows
		// with that directory number, the other deletes self-care rows whose username equals it.
		al.add ("DELETE FROM in_station where directory_number = '" + escapeSql (dn) + "'");
		al.add ("DELETE FROM in_selfcare where username = '" + escapeSql (dn) + "'");
        try
        {
            OrderTestUtil.getTestService ().executeSQL (al);
        }
        catch (Exception e)
        {
            Log.error (e);
        }
	}
	
	// removes stations from the list from database directly using SQL
	public static void removeStationsFromDb (String [] dnList) 
	{
		// Null entries are skipped; each remaining DN gets its own batch of deletes.
		for (int index = 0; index < dnList.length ; index++)
		{
			if (dnList[index] != null)
				removeStationFromDb (dnList[index]);
		}
	}

	// add station to order
    public static void addStationToOrder (Order order, int stationSID, 
			int stationVersion) throws OrderException
	{
    	// Builds a component request from the order holding a modify request for the given station
    	// SID and version. It asks StationAdminManager to expand that into components, then adds
    	// them to the order. OrderException propagates to the caller.
    	OrderComponentRequest ocr = order.createOrderComponentRequest ();
		StationActionRequest sar = StationActionRequest.createModify (
			new StationBOKey(stationSID, stationVersion));
		ocr.add (sar);
		OrderComponents comp = 
			StationAdminManager.instance ().getOrderComponents (ocr);
        order.addComponents (comp);
	}

	// doubles single quotes so a value can be used inside a quoted SQL literal
	private static String escapeSql (String value)
	{
		// Null passes through as null. Example: "O'Brien" becomes "O''Brien", which the quoted
		// literal reads back as O'Brien.
		if (value == null)
			return null;
		return value.replace ("'", "''");
	}
}
