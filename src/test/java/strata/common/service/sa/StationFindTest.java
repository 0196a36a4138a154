package strata.common.service.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.Station;
import strata.common.bo.StationBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.common.service.propertytype.PropertyTypeService;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * T1: the station finder's query through the StationAdmin service finds the station in force by
 * its DN, with the columns the station browser shows, and not a template. The template browser's
 * choice (its finder fixed on "Templates Only" of STATIONS_TEMPLATES) lists the templates alone.
 */
public class StationFindTest extends PersisterTestSupport {

    @Test
    public void stationIsFoundByItsDN() throws Exception {
        String dn = String.valueOf(6134000000L + System.nanoTime() % 1000000);
        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = "DMS100";
        station.pkSwitch = Integer.valueOf(107);
        station.directoryNumber = dn;
        station.description = "Found station";
        station.activeDateTime = new java.util.Date(System.currentTimeMillis() - 3600000L);
        station.store();
        int sid = station.getKey().stationSID;
        try {
            StationFindCriteria criteria = new StationFindCriteria();
            criteria.setDN(dn);
            RowDataStore rows = ((StationAdminService) StrataClient.getService("StationAdmin")).queryStations(criteria);
            rows.waitForQueryCompletion();
            assertEquals(1, rows.getAvailableRowCount());
            Object[] row = (Object[]) rows.getRow(1);
            assertEquals(sid + "-0", row[1]);
            assertEquals(dn, row[2]);
            assertEquals("Found station", row[4]);
            assertEquals("107", row[7]);
            assertEquals("N", row[8]);
        } finally {
            BO.delete(new StationBOKey(sid, 0));
        }
    }

    @Test
    public void templateBrowserListsOnlyTemplates() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        PropertyTypeService types = (PropertyTypeService) StrataClient.getService("PropertyType");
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
            assertEquals("Y", ((Object[]) rows.getRow(1))[8]);
        } finally {
            BO.delete(new StationBOKey(sids[0], 0));
            BO.delete(new StationBOKey(sids[1], 0));
        }
    }
}
