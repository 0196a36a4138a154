/*
 * Builds a station tree in memory, with a Station holding a Key that holds a FeatureMember that
 * holds a FeaturePropertyMember, and links each child back to its parent. The whole tree is stored
 * with one store call on the station. The tests then read it back through BO by key and by SQL
 * condition tails, change it and delete it. Raw counts through the inherited count helper prove
 * the child rows go with the station. The extension module test also needs the property type and
 * switch type services and the seeded LB_DMS100 switch.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.ExtensionModule;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Station;
import strata.common.bo.StationBOKey;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * Persistence of Station with its keys, feature members and their properties: stored, read back by key
 * and by the tails the station jobs use, changed and deleted; and with an extension module.
 */
public class StationPersisterTest extends PersisterTestSupport {

    @Test
    public void stationRoundTrip() throws Exception {
        // Varies the directory number per run as 6130000000 plus nanoTime modulo 1000000: a
        // remainder of 123456 gives 6130123456, and a negative nanoTime gives a negative
        // remainder, down to 6129000001.
        String dn = String.valueOf(6130000000L + System.nanoTime() % 1000000);
        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = "DMS100";
        station.pkSwitch = Integer.valueOf(77);
        station.pkCustomer = Integer.valueOf(88);
        station.oeSID = Integer.valueOf(4711);
        station.directoryNumber = dn;
        station.terminalID = "T1";
        station.description = "Test station";
        // Each child is both added to its parent's list and given a back link, key to station,
        // member to key and property to member, so the single store below reaches the whole tree.
        Key key = new Key(1, "Line");
        key.directoryNumber = dn;
        key.setParentStation(station);
        station.stationKeys.add(key);
        FeatureMember member = new FeatureMember();
        member.featureCode = "DN";
        member.pkSwitch = Integer.valueOf(77);
        member.directoryNumber = dn;
        member.setParentKey(key);
        key.featureMembers.add(member);
        FeaturePropertyMember property = new FeaturePropertyMember();
        property.getKey().featurePropertyCode = "DN";
        property.value = dn;
        property.setFeatureMember(member);
        member.featurePropertyMembers.add(property);
        // Storing the station writes the key, member and property with it; the station SID is
        // assigned here.
        station.store();
        int sid = station.getKey().stationSID;
        assertTrue(sid > 0);
        assertEquals(1, count("SELECT COUNT(*) FROM IN_BASE_STATION WHERE STATION_SID = ?", sid));

        // The same (sid, 1) key is used for this read and for the delete below.
        Station read = (Station) BO.read(new StationBOKey(sid, 1));
        assertEquals(dn, read.directoryNumber);
        assertEquals(Integer.valueOf(4711), read.oeSID);
        assertEquals("Test station", read.description);
        assertEquals(1, read.stationKeys.size());
        Key readKey = (Key) read.stationKeys.get(0);
        assertEquals(1, readKey.keyNumber);
        assertEquals("Line", readKey.keyLabel);
        // Identity, not equality: the read key points back to the very station object it was read
        // into.
        assertTrue(readKey.getParentStation() == read);
        FeatureMember readMember = (FeatureMember) readKey.featureMembers.get(0);
        assertEquals("DN", readMember.featureCode);
        // The child rows come back tied to their parents by the SIDs the store assigned, the
        // member to the key and the property to the member.
        assertEquals(readKey.getKey().keySID, readMember.keySID);
        FeaturePropertyMember readProperty = (FeaturePropertyMember) readMember.featurePropertyMembers.get(0);
        assertEquals(dn, readProperty.value);
        assertEquals("DN", readProperty.getKey().featureCode);
        assertEquals(readMember.getKey().featureMemberSID, readProperty.getKey().featureMemberSID);

        // Both the station and the nested property are flagged modified, and one store on the
        // station then saves the property change as well.
        read.terminalID = "T2";
        read.setIsModified(true);
        readProperty.value = "X" + dn;
        readProperty.setIsModified(true);
        read.store();
        // Found again by a tail with station_sid qualified by in_station, the directory number
        // quoted and the status code appended as a number.
        Station found = (Station) BO.read(Station.class, "in_station.station_sid = " + sid
                + " and directory_number = '" + dn + "' and status_code = " + Station.ACTIVE);
        assertEquals("T2", found.terminalID);
        FeatureMember foundMember = (FeatureMember) ((Key) found.stationKeys.get(0)).featureMembers.get(0);
        assertEquals("X" + dn, ((FeaturePropertyMember) foundMember.featurePropertyMembers.get(0)).value);
        // BETWEEN with the same number at both ends matches that one directory number, and
        // PK_SWITCH=77 keeps it to the switch used above.
        BOCollection members = BO.readCollection(FeatureMember.class, "PK_SWITCH=77 AND DIRECTORY_NUMBER BETWEEN '"
                + dn + "' AND '" + dn + "'");
        assertEquals(1, members.size());

        BO.delete(new StationBOKey(sid, 1));
        try {
            BO.read(new StationBOKey(sid, 1));
            fail("deleted station was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // The member SID was taken from the read tree before the delete, so this count proves the
        // property rows of that member went with the station.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_FPROP_MBR WHERE FEATURE_MEMBER_SID = ?",
                readMember.getKey().featureMemberSID));
        assertEquals(0, count("SELECT COUNT(*) FROM IN_BASE_STATION WHERE STATION_SID = ?", sid));
    }

    /**
     * An M518 on key 1 of a DMS100 set gives the station its add-on module, stored and read back.
     */
    @Test
    public void extensionModuleRoundTrip() throws Exception {
        // Only this test in the class starts the property type and switch type services.
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = "DMS100";
        station.stationTypeCode = "M5209";
        // The switch key comes from the seeded LB_DMS100 row in IN_DSS, and the member below uses
        // the same key.
        station.pkSwitch = Integer.valueOf(((Number) value("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = 'LB_DMS100'")).intValue());
        Key key = new Key(1, "Line");
        key.setParentStation(station);
        station.stationKeys.add(key);
        FeatureMember member = new FeatureMember();
        member.featureCode = "M518";
        member.pkSwitch = station.pkSwitch;
        member.setParentKey(key);
        key.featureMembers.add(member);
        FeaturePropertyMember quantity = new FeaturePropertyMember();
        quantity.getKey().featurePropertyCode = "QUANTITY";
        quantity.value = "1";
        quantity.setFeatureMember(member);
        member.featurePropertyMembers.add(quantity);
        // Called before store, so the M518 member with QUANTITY 1 on key 1 becomes the station's
        // extension module, which the store then writes.
        station.synchronizeExtensionModules();
        station.store();
        int sid = station.getKey().stationSID;

        Station read = (Station) BO.read(new StationBOKey(sid, 1));
        assertEquals(1, read.getExtensionModules().size());
        ExtensionModule module = (ExtensionModule) read.getExtensionModules().iterator().next();
        assertEquals("M518", module.extensionModuleTypeCode);
        // The start key and the station's maximum key number are pinned to fixed values, so a
        // change in how a module places its keys shows up here.
        assertEquals(30, module.getStartKey());
        assertEquals(47, read.getMaximumKeyNumber());
        BO.delete(new StationBOKey(sid, 1));
        // Deleting the station removes its extension module rows too.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_EXTENSION_MODULE WHERE STATION_SID = ?", sid));
    }
}
