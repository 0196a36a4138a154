/*
 * Opens randomly chosen stations for one customer and reports whether each resulting order
 * validates as ready. The constructor reads BO_COUNT, CUSTOMER_SID and login credentials from
 * Config and connects the shared StrataClient when needed. setUp must run before test, because it
 * fills boKEY through getPickedBOs with SID and directory-number pairs. test then asks the
 * StationAdmin service for each station's active version, builds a StationActionRequest, and
 * creates and validates an order, printing timing, status and statistics. TestRandomGroups
 * overrides getPickedBOs and test for groups while reusing the constructor, setUp and wasPicked.
 */
package strata.tools.test;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.Config;
import strata.common.bo.Order;
import strata.common.bo.OrderStatistics;
import strata.common.bo.StationBOKey;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.test.TestService;
import strata.common.service.time.TimeManager;

/** Tests random Stations from the Database.
  * Requires a valid Customer that has stations that can be tested.
  */
public class TestRandomStations {
    
    /**
     * Upper bound on how many objects are picked. It is static and public, so the setting in any
     * constructor and the capping in TestRandomGroups.getPickedBOs change it for all instances.
     */
    public static int BO_COUNT = 1000;
    
    /**
     * One row per picked object: column 0 is the SID, and column 1 is the DN for stations or the
     * version for groups.
     */
    protected long[][] boKEY;
    
    /**
     * Null means no customer filter; a successful login replaces any configured value with the
     * logged-in identity's customer key.
     */
    protected static Integer CUSTOMER_SID = null;
    
    protected String boType = "Stations";
    
    public TestRandomStations(String name) {
        
        String userName = Config.getProperty("CUST_USER");
        String userPassword = Config.getProperty("CUST_PASWD");
        try {
            int count = 0;
            // Integer.parseInt throws NumberFormatException for a null or non-numeric value, which
            // resets the count to 1000; zero or negative values leave the current static value.
            count = Integer.parseInt(Config.getProperty("BO_COUNT"));
            if (count > 0) {
                BO_COUNT = count;
            }
        } catch (NumberFormatException e) {
            BO_COUNT = 1000;
        }
        try {
            // Any failure here, including a missing property, leaves the customer unset.
            CUSTOMER_SID = Integer.parseInt(Config.getProperty("CUSTOMER_SID"));
        } catch (Exception e) {
            CUSTOMER_SID = null;
        }
        // Logs in only when both credentials are configured and no connection exists yet;
        // otherwise the existing connection and the configured CUSTOMER_SID are used.
        if (userName != null && userPassword != null &&
            !StrataClient.isConnected()) {
            
            StrataClient.initialize();
            
            try {
                StrataClient.connect(userName, userPassword);
                CUSTOMER_SID = StrataClient.getIdentity().getPkCustomer();
                
            } catch (Exception e) {
                Log.error(e, "Login to server failed as Customer: " + userName);
                // A failed login calls StrataClient.shutdown with status 1 instead of continuing
                // without a customer.
                StrataClient.shutdown(1);
            }
        }
    }
    
    protected void setUp() throws Exception {
        System.out.println("Getting " + boType);
        // getPickedBOs is dispatched to any subclass override, so a group test reaches its SQL
        // query here.
        boKEY = getPickedBOs();
        System.out.println("got boKEY " + boKEY.length);
    }
    
    public void test() throws Exception {
        
        // Each station is handled independently; any exception is printed and the loop moves to
        // the next index.
        for (int i = 0; i < boKEY.length; i++) {
            long startTime = System.currentTimeMillis();
            System.out.print("Opening Station: " + i +
                             " with DN: " + boKEY[i][1]);
            try {
                System.out.print(" .");
                OrderComponentRequest request = new OrderComponentRequest(
                                                                         TimeManager.
                                                                         getServerTime());
                // Looked up per station from the server. A failed remote call skips the station.
                int stationVER = getStationsVersion(boKEY[i][0]);
                System.out.println(
                                  "Station-Version=" + (int) boKEY[i][0] + "-" +
                                  stationVER);
                
                // The request key pairs the SID from boKEY with the version just fetched, not with
                // the DN stored in column 1.
                request.add(new StationActionRequest(1,
                                                     new StationBOKey((
                                                                     int) boKEY[i][0],
                                                                      stationVER)));
                
                System.out.print(".");
                Order o = StationAdminManager.
                instance().createOrder(request);
                o.validate();
                System.out.print(".");
                if ((o.isReady())) {
                    System.out.println("OK   Time: " +
                                       (System.currentTimeMillis() -
                                        startTime) / (1000.0) +
                                       " seconds");
                } else {
                    System.out.println("ERROR   Time: " +
                                       (System.currentTimeMillis() -
                                        startTime) / (1000.0) +
                                       " seconds");
                    System.out.println(o.dumpStructure());
                }
                
                OrderStatistics statistics = o.getStatistics();
                System.out.println(statistics);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }
    
    private int getStationsVersion(long stationSID) {
        // The SID is narrowed to int, so values above Integer.MAX_VALUE lose their high bits.
        Integer sid = new Integer((new Long(stationSID)).intValue());
        Integer ret = new Integer(0);
        
        try {
            
            // getStationAdminService logs and returns null when the lookup fails; the call here
            // then throws NullPointerException, which test catches.
            ret = getStationAdminService().
            getActiveStationVersion(sid);
            
        } catch (RemoteException re) {
            throw new RuntimeException(re);
        }
        // A RemoteException from the remote call is rethrown unchecked.
        return ret;
    }
    
    
    protected long[][] getPickedBOs() throws Exception {
        // Each list entry is a Long[] of { station SID, directory number }.
        
        System.out.println("Customer sid = " + CUSTOMER_SID);
        ArrayList list = getTestService().
        getAllCustomerStationSIDs(CUSTOMER_SID);
        System.out.println("Lst = " + list.size());
        
        // Walks backwards so removing index j never shifts entries that are still to be checked.
        for (int j = list.size() - 1; j >= 0; j--) {
            Long[] entry = (Long[]) list.get(j);
            if (entry[1] == null) {
                System.out.println("Station SID " + entry[0] + " has no DN!");
                list.remove(j);
            }
        }
        
        System.out.println("Count = " + list.size());
        long[][] pickedStations;
        
        // The array size is the smaller of BO_COUNT and the remaining stations. For example, it
        // gets 3 rows when 3 stations remain and BO_COUNT is 1000.
        if (list.size() > BO_COUNT)
            pickedStations = new long[BO_COUNT][2];
        else
            pickedStations = new long[list.size()][2];
        
        long selectedSID = 0;
        long selectedDN = 0;
        int selected = 0;
        
        Log.info("Total stations found: " + list.size());
        
        for (int i = 0; i < pickedStations.length; i++) {
            
            // list.size() * Math.random() gives an index from 0 to size-1; duplicates are detected
            // by wasPicked on the SID only.
            selected = (int) (list.size() * Math.random());
            
            Long[] tokens = (Long[]) list.get(selected);
            selectedSID = tokens[0].longValue();
            
            // Stations without a DN were removed from the list above.
            selectedDN = tokens[1].longValue();
            // Because the array is at most the list size, a fresh SID remains available as long as
            // the SIDs in the list are distinct.
            while (wasPicked(selectedSID, pickedStations, i)) {
                selected = (int) (list.size() * Math.random());
                tokens = (Long[]) list.get(selected);
                selectedSID = tokens[0].longValue();
                selectedDN = tokens[1].longValue();
            }
            pickedStations[i][0] = selectedSID;
            pickedStations[i][1] = selectedDN;
        }
        
        return pickedStations;
    }
    
    /**
     * Returns the TestService interface implementation from the StrataClient.
     */
    private TestService getTestService() {
        TestService testService = null;
        try {
            testService = (TestService) StrataClient.getService("Test");
        } catch (Exception e) {
            Log.error(e, "Error getting TestService from StrataClient");
        }
        return testService;
    }
    
    /**
     * Returns the StationAdminService interface implementation from the
     * StrataClient.
     */
    private StationAdminService getStationAdminService() {
        StationAdminService saService = null;
        try {
            saService = (StationAdminService)
            StrataClient.getService("StationAdmin");
            
        } catch (Exception e) {
            Log.error(e, "Error getting StationAdminService from StrataClient");
        }
        return saService;
    }
    
    /**
     * Scans column 0 over rows 0 to index-1 only, so rows not yet filled are ignored; with n picks
     * the redraw checks cost O(n²) comparisons overall.
     */
    protected boolean wasPicked(long val, long[][] list, int index) {
        for (int i = 0; i < index; i++) {
            if (val == list[i][0])
                return true;
        }
        return false;
    }
    
    public static void main(String[] args) {
        System.out.println("Starting TestRandomStations Test");
        TestRandomStations trs = new TestRandomStations(
                                                       "TestRandomStations");
        try {
            // The argument count only triggers a printed hint; setUp and test run either way.
            if (args.length != 1) {
                System.out.println("Specify customer name");
            }
            trs.setUp();
            trs.test();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
        
        // Exits with status 0 only when setUp and test completed without throwing.
        System.exit(0);
    }
}
