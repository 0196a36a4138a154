/*
 * Stations of switch 107 with switch type DMS100 are stored with a fresh DN or description,
 * queried through the StationAdmin service's queryStations, and checked by row count and column
 * values once the returned RowDataStore finishes its query. The advanced query tests share
 * queried, which asserts exactly one row and returns its SID-version column. Tests that read
 * property types start PropertyTypeServiceController first. Tests that store stations, packages or
 * property rows delete them in a finally block, so a failed assertion still leaves no rows behind.
 */
package strata.common.service.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.Station;
import strata.common.bo.StationBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeService;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.sa.featurePackage.VoiceFeaturePackageBOKey;
import strata.util.ParamSet;

/**
 * The station finder's query through the StationAdmin service finds the station in force by
 * its DN, with the columns the station browser shows, and not a template. The template browser's
 * choice (its finder fixed on "Templates Only" of STATIONS_TEMPLATES) lists the templates alone.
 */
public class StationFindTest extends PersisterTestSupport {

    @Test
    public void stationIsFoundByItsDN() throws Exception {
        // The DN is 6134000000 plus nanoTime modulo 1,000,000; for example, a nanoTime ending in
        // 123456 gives 6134123456. This makes a fresh DN likely on each run, so the query by DN
        // should match only this station.
        String dn = String.valueOf(6134000000L + System.nanoTime() % 1000000);
        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = "DMS100";
        station.pkSwitch = Integer.valueOf(107);
        station.directoryNumber = dn;
        station.description = "Found station";
        // The active time is set 3,600,000 ms, one hour, before now, so it comes before the time
        // of the query that follows.
        station.activeDateTime = new java.util.Date(System.currentTimeMillis() - 3600000L);
        station.store();
        // The SID is read after store and is used both in the expected row value and in the
        // version-1 key deleted in finally.
        int sid = station.getKey().stationSID;
        try {
            StationFindCriteria criteria = new StationFindCriteria();
            criteria.setDN(dn);
            RowDataStore rows = ((StationAdminService) StrataClient.getService("StationAdmin")).queryStations(criteria);
            // Rows are counted only after the query completes; counting earlier could see a
            // partial result.
            rows.waitForQueryCompletion();
            assertEquals(1, rows.getAvailableRowCount());
            // Rows are numbered from 1 here. Column 1 holds SID and version joined by a dash (SID
            // 4711 gives "4711-1"), column 2 the DN, 4 the description, 7 the switch key as text,
            // and 8 the template flag.
            Object[] row = (Object[]) rows.getRow(1);
            assertEquals(sid + "-1", row[1]);
            assertEquals(dn, row[2]);
            assertEquals("Found station", row[4]);
            assertEquals("107", row[7]);
            assertEquals("N", row[8]);
        } finally {
            // The station is removed even when an assertion fails, so later runs do not find it.
            BO.delete(new StationBOKey(sid, 1));
        }
    }

    @Test
    public void templateBrowserListsOnlyTemplates() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        PropertyTypeService types = (PropertyTypeService) StrataClient.getService("PropertyType");
        // The STATIONS_TEMPLATES type of package index 1 must offer "Templates Only", the value
        // given to the criteria below.
        assertTrue(types.getPackageIndex(Integer.valueOf(1)).getType("STATIONS_TEMPLATES").getValues(null)
                .containsKey("Templates Only"));
        String description = "Browsed " + System.nanoTime();
        int[] sids = new int[2];
        for (int i = 0; i < 2; i++) {
            Station station = new Station();
            station.statusCode = Station.ACTIVE;
            station.switchTypeCode = "DMS100";
            station.pkSwitch = Integer.valueOf(107);
            station.description = description;
            // Only the second station is a template. Both share the description, so the
            // description alone matches two rows, and the template choice must narrow them to one.
            station.isTemplate = i == 1;
            station.activeDateTime = new java.util.Date(System.currentTimeMillis() - 3600000L);
            station.store();
            sids[i] = station.getKey().stationSID;
        }
        try {
            StationFindCriteria criteria = new StationFindCriteria();
            criteria.setDescription(description);
            criteria.setStationsOrTemplates("Templates Only");
            RowDataStore rows = ((StationAdminService) StrataClient.getService("StationAdmin")).queryStations(criteria);
            rows.waitForQueryCompletion();
            assertEquals(1, rows.getAvailableRowCount());
            // Column 8 reads "Y" for a template, where the first test's non-template read "N".
            assertEquals("Y", ((Object[]) rows.getRow(1))[8]);
        } finally {
            BO.delete(new StationBOKey(sids[0], 1));
            BO.delete(new StationBOKey(sids[1], 1));
        }
    }

    /**
     * The advanced query's conditions each narrow the browser's list: a feature on a key (and, with
     * AND_NOT, its absence), the LT class, the swap flag and a custom property's value (given through
     * the type every custom property is made with, UDF_VALUE_TYPE).
     */
    @Test
    public void advancedQueryListsOnlyTheStationsMeetingItsConditions() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        String description = "Queried " + System.nanoTime();
        // a custom property of the seed customer, Room, whose value each station holds
        int dirProp = (int) (System.nanoTime() % 1000000 + 1000000);
        // The property row is inserted directly for customer 900. Its SID is nanoTime modulo
        // 1,000,000 plus 1,000,000 (for example, 1234567), which also names it "Room 1234567".
        sql("INSERT INTO IN_DIR_PROP (DIR_PROP_SID, PK_CUSTOMER, PROPERTY_NAME, SEQUENCE) VALUES (?, 900, ?, 1)", dirProp,
                "Room " + dirProp);
        int[] sids = new int[2];
        for (int i = 0; i < 2; i++) {
            Station station = new Station();
            station.statusCode = Station.ACTIVE;
            station.switchTypeCode = "DMS100";
            station.pkSwitch = Integer.valueOf(107);
            station.description = description;
            // The two stations differ on every condition: station 0 is IBN, not swappable, with
            // CFX and Room 101; station 1 is RES, swappable, with CWT and Room 102. Each condition
            // therefore picks exactly one of them.
            station.ltClass = i == 0 ? "IBN" : "RES";
            station.isSwappable = i == 1;
            station.activeDateTime = new java.util.Date(System.currentTimeMillis() - 3600000L);
            strata.common.bo.Key key = new strata.common.bo.Key(1, "Line");
            key.setParentStation(station);
            station.stationKeys.add(key);
            strata.common.bo.FeatureMember feature = new strata.common.bo.FeatureMember(station.pkSwitch, i == 0 ? "CFX" : "CWT", false);
            feature.setParentKey(key);
            key.featureMembers.add(feature);
            // given as the station editor's Directory tab gives it, through the property's type
            strata.common.bo.DirectoryProperty roomProperty = new strata.common.bo.DirectoryProperty(
                    new strata.common.bo.DirectoryPropertyBOKey(Integer.valueOf(900), Integer.valueOf(dirProp)));
            strata.common.bo.DirectoryPropertyMember room = new strata.common.bo.DirectoryPropertyMember(station.directoryInfo, roomProperty);
            room.setValue(i == 0 ? "101" : "102");
            station.directoryInfo.dirPropMembers.add(room);
            station.store();
            sids[i] = station.getKey().stationSID;
        }
        try {
            StationFindCriteria criteria = new StationFindCriteria();
            criteria.setDescription(description);
            AdvancedStationQuery query = criteria.getAdvancedStationQuery();
            // CFX with an empty prompt map matches station 0. Switching the operation to AND_NOT
            // then matches the station lacking CFX, station 1.
            query.getFeaturePromptMap().put("CFX", new java.util.HashMap());
            assertEquals(sids[0] + "-1", queried(criteria));
            query.setFeatureOperationCode(AdvancedStationQuery.AND_NOT);
            assertEquals(sids[1] + "-1", queried(criteria));
            // Each reset clears the previous condition, so each one is tested alone while the
            // description criterion stays set.
            query.reset();
            query.addLTClass("IBN");
            assertEquals(sids[0] + "-1", queried(criteria));
            query.reset();
            // With the swap flag false, only station 0, stored with isSwappable false, remains.
            query.setSwapEnabled(false);
            assertEquals(sids[0] + "-1", queried(criteria));
            query.reset();
            // The property is named as stored, with a list of wanted values. "102" is held only by
            // station 1.
            query.getCustomPropertiesMap().put("Room " + dirProp, new java.util.ArrayList(java.util.Arrays.asList("102")));
            assertEquals(sids[1] + "-1", queried(criteria));
        } finally {
            BO.delete(new StationBOKey(sids[0], 1));
            BO.delete(new StationBOKey(sids[1], 1));
            // The property row is removed last, after the stations holding values of it.
            sql("DELETE FROM IN_DIR_PROP WHERE DIR_PROP_SID = ?", dirProp);
        }
    }

    /**
     * The advanced query's Voice Feature Package list (VOICE_FEATURE_PACKAGES with the switch type,
     * the customer and its service provider, as AdvancedStationQueryPanel gives them) offers the
     * customer's package of that switch type, and the query by it finds the station having it.
     */
    @Test
    public void advancedQueryOffersTheCustomersPackageAndFindsItsStation() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        VoiceFeaturePackage vfp = new VoiceFeaturePackage();
        vfp.setSwitchTypeCode("DMS100");
        vfp.setServiceProviderID(Integer.valueOf(1));
        vfp.setCategory(VoiceFeaturePackage.BUSINESS);
        String name = "Queried " + System.nanoTime();
        vfp.setName("en_US", name);
        vfp.store();
        Customer customer = new Customer();
        customer.setCustomerName("Query customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        // The customer is stored once to get its key, then stored again after the package is
        // added.
        customer.addCustomerFeaturePackage(vfp.getSID());
        customer.storeCompressed();
        ParamSet context = new ParamSet();
        // The context carries the service provider, switch type and customer as text, the three
        // parameters the package list is read with.
        context.setParam("ServiceProviderID", AdminManager.getAdminManager().getServiceProviderOfCustomer(customer.getPkCustomer()) + "");
        context.setParam("SWTYPE", "DMS100");
        context.setParam("PK_CUSTOMER", customer.getPkCustomer() + "");
        Map offered = PropertyTypeManager.getType(Integer.valueOf(3), "VOICE_FEATURE_PACKAGES").getValues(context);
        // The offered map is keyed by the package's name. Its value is a list whose first item is
        // the package SID as text.
        assertEquals(vfp.getSID().toString(), ((List) offered.get(name)).get(0));

        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = "DMS100";
        station.pkSwitch = Integer.valueOf(107);
        station.voiceFeaturePackageSid = vfp.getSID();
        station.activeDateTime = new java.util.Date(System.currentTimeMillis() - 3600000L);
        station.store();
        int sid = station.getKey().stationSID;
        try {
            StationFindCriteria criteria = new StationFindCriteria();
            // The VFP map is keyed by the package SID as text and holds its name.
            criteria.getAdvancedStationQuery().getVFPMap().put(vfp.getSID().toString(), name);
            assertEquals(sid + "-1", queried(criteria));
        } finally {
            BO.delete(new StationBOKey(sid, 1));
            BO.delete(new VoiceFeaturePackageBOKey(vfp.getSID()));
        }
    }

    @Test
    public void changedStationStaysInTheFinderByAWildcardMacAddress() {
        StationFindCriteria criteria = new StationFindCriteria();
        // The trailing star makes the criterion a prefix. The summary's address begins with 00:1A,
        // so belongs accepts it without any query.
        criteria.setMacAddress("00:1A*");
        strata.sa.StationSummaryView changed = new strata.sa.StationSummaryView();
        changed.getMacAddresses().add("00:1A:2B:3C:4D:5E");
        assertTrue(criteria.belongs(changed));
    }

    /** The one station the query lists, as its SID and version. */
    private static String queried(StationFindCriteria criteria) throws Exception {
        // Every caller expects exactly one row, so a second match or an empty result fails here,
        // not at the comparison of the SID.
        RowDataStore rows = ((StationAdminService) StrataClient.getService("StationAdmin")).queryStations(criteria);
        rows.waitForQueryCompletion();
        assertEquals(1, rows.getAvailableRowCount());
        return (String) ((Object[]) rows.getRow(1))[1];
    }
}
