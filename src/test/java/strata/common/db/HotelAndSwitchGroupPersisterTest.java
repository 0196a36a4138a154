/*
 * Each test builds one admin object and stores it. It reads the object back by key, changes a
 * field, finds it again by the where-tail its panel uses, and deletes it. A NoSuchBOException or a
 * direct row count proves each delete. The hotel and speed call group tests also check that their
 * child rows are removed. The voice-mail test starts the property-type service first, because the
 * hotel's host SID comes from the values VOICE_HOSTS_TYPE returns. Several tests share fixed
 * values such as 900002, and each expects exactly one match for its tail.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import strata.common.bo.AccountGroup;
import strata.common.bo.AccountGroupBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.DNShortcut;
import strata.common.bo.DNShortcutBOKey;
import strata.common.bo.Hotel;
import strata.common.bo.HotelBOKey;
import strata.common.bo.HotelStation;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SpeedCallGroup;
import strata.common.bo.SpeedCallGroupBOKey;
import strata.common.bo.SpeedCallGroupCustomer;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;

/**
 * Persistence of the hotels (with their stations), account groups, speed call groups (with their
 * customers) and DN shortcuts (with their descriptions) the admin panels list: each stored, read
 * back, changed, queried by the panel's tail and deleted. A hotel is stored with a voice-mail host
 * its sheet's list (VOICE_HOSTS_TYPE) offers.
 */
public class HotelAndSwitchGroupPersisterTest extends PersisterTestSupport {

    @Test
    public void hotelRoundTrip() throws Exception {
        Hotel hotel = new Hotel();
        hotel.setHotelName("Grand");
        // Customer 900002 is the value the tail below queries, where exactly one hotel is
        // expected.
        hotel.setCustomer(Integer.valueOf(900002));
        hotel.setLL2UdpPort(Integer.valueOf(5001));
        hotel.enableStreamAgentTab(true);
        HotelStation station = new HotelStation("DMS100");
        station.setExtension("101");
        station.setVoiceDirectoryNumber("5550101");
        // A station added before the first store is stored along with the hotel.
        hotel.addHotelStation(station);
        hotel.store();
        Integer sid = hotel.getHotelSID();

        Hotel read = (Hotel) BO.read(new HotelBOKey(sid));
        assertEquals("Grand", read.getHotelName());
        assertEquals(Integer.valueOf(5001), read.getLL2UdpPort());
        assertEquals(true, read.getEnableStreamAgentTab());
        // A station count of 1 shows that the station row was written and read back with the
        // hotel.
        assertEquals(1, read.getStationCount());
        assertEquals("5550101", ((HotelStation) read.getHotelStations().get(0)).getVoiceDirectoryNumber());
        read.setHotelName("Grand Plaza");
        // The rename is stored without setting the modified flag by hand.
        read.store();
        BOCollection byTail = BO.readCollection(Hotel.class, " PK_CUSTOMER = 900002");
        assertEquals(1, byTail.size());
        assertEquals("Grand Plaza", ((Hotel) byTail.get(0)).getHotelName());

        BO.delete(new HotelBOKey(sid));
        // Deleting the hotel must also remove its IN_HTL_STN rows; this is checked before the read
        // of the deleted hotel.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_HTL_STN WHERE HOTEL_SID = ?", sid));
        try {
            BO.read(new HotelBOKey(sid));
            fail("deleted hotel was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    @Test
    public void hotelWithItsVoiceMailHost() throws Exception {
        // getType below reads from the property-type service, so the service is started first.
        PropertyTypeServiceController.getInstance().start();
        // HotelPropertySheet's Voice Mail list: the voice-mail switches by IN_SID, SWITCH_ID, SWITCHTYPE
        Map hosts = PropertyTypeManager.getType(3, "VOICE_HOSTS_TYPE").getValues(null);
        // Each map value is a Vector in the column order named above, so index 2 is the switch
        // type and index 0 the host's SID.
        Vector unisys = (Vector) hosts.get("LB_UNISYS");
        assertEquals("UNISYS", unisys.get(2));
        Hotel hotel = new Hotel();
        hotel.setHotelName("Harbour");
        hotel.setCustomer(Integer.valueOf(900));
        hotel.setSwitchSID(Integer.valueOf(102));
        // The SID sits in the vector as a String, so it is parsed before being set; the check
        // below compares against the same parse.
        hotel.setVmailHostSID(Integer.valueOf((String) unisys.get(0)));
        hotel.store();
        Integer sid = hotel.getHotelSID();
        try {
            assertEquals(Integer.valueOf((String) unisys.get(0)), ((Hotel) BO.read(new HotelBOKey(sid))).getVmailHostSID());
        } finally {
            // The hotel is deleted even if the comparison fails.
            BO.delete(new HotelBOKey(sid));
        }
    }

    @Test
    public void accountGroupRoundTrip() throws Exception {
        AccountGroup group = new AccountGroup();
        group.setPkSwitch(Integer.valueOf(900002));
        group.setAccountGroup("ACCT1");
        group.setPkCustomer(Integer.valueOf(900002));
        group.store();

        // The key is built from the switch and the account group name set above, with no generated
        // SID involved.
        AccountGroupBOKey key = new AccountGroupBOKey(Integer.valueOf(900002), "ACCT1");
        AccountGroup read = (AccountGroup) BO.read(key);
        assertEquals(Integer.valueOf(900002), read.getPkCustomer());
        read.setPkCustomer(Integer.valueOf(900003));
        read.store();
        // Asking for the new customer 900003 on switch 900002 and finding one row shows that the
        // customer change was stored.
        BOCollection byTail = BO.readCollection(AccountGroup.class, "pk_switch=900002 AND pk_customer = 900003");
        assertEquals(1, byTail.size());
        assertEquals("ACCT1", ((AccountGroup) byTail.get(0)).getAccountGroup());

        BO.delete(key);
        try {
            BO.read(key);
            fail("deleted account group was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    @Test
    public void speedCallGroupRoundTrip() throws Exception {
        SpeedCallGroup group = new SpeedCallGroup();
        group.setPkSwitch(Integer.valueOf(900002));
        group.setName("SC1");
        SpeedCallGroupCustomer member = new SpeedCallGroupCustomer();
        member.setPkCustomer(Integer.valueOf(900002));
        group.add(member);
        // The modified flag is set by hand after the member is added and before the first store.
        group.setIsModified(true);
        group.store();
        Integer sid = group.getKey().scGrpSID;

        SpeedCallGroup read = (SpeedCallGroup) BO.read(new SpeedCallGroupBOKey(sid));
        assertEquals("SC1", read.getName());
        // contains looks the member up by customer number, showing that the member row was stored
        // and read back.
        assertEquals(true, read.contains(Integer.valueOf(900002)));
        read.setName("SC2");
        read.setIsModified(true);
        read.store();
        BOCollection byTail = BO.readCollection(SpeedCallGroup.class, "pk_switch = 900002");
        assertEquals(1, byTail.size());
        assertEquals("SC2", ((SpeedCallGroup) byTail.get(0)).getName());

        BO.delete(new SpeedCallGroupBOKey(sid));
        // Deleting the group must also remove its IN_SC_GRP_CUST rows.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_SC_GRP_CUST WHERE SC_GRP_SID = ?", sid));
        try {
            BO.read(new SpeedCallGroupBOKey(sid));
            fail("deleted speed call group was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    @Test
    public void dnShortcutRoundTrip() throws Exception {
        DNShortcut shortcut = new DNShortcut();
        shortcut.setShortcutName("Lobby");
        shortcut.setShortcutDN("5550100");
        shortcut.setPkCustomer(Integer.valueOf(900002));
        // Descriptions are keyed by locale string; the read below looks up the same en_US key.
        shortcut.descriptions.put("en_US", "Front lobby");
        shortcut.store();
        Integer sid = shortcut.getKey().pkDNShortcut;

        // Element 0 is taken from the customer's tail, so this assumes that the new shortcut is
        // the only one for customer 900002.
        DNShortcut read = (DNShortcut) BO.readCollection(DNShortcut.class, "pk_customer = 900002").get(0);
        assertEquals("5550100", read.getShortcutDN());
        assertEquals("Front lobby", read.descriptions.get("en_US"));
        read.setShortcutDN("5550101");
        read.store();
        // The new number is read back by the generated SID, not by the customer tail.
        assertEquals("5550101", ((DNShortcut) BO.read(new DNShortcutBOKey(sid))).getShortcutDN());

        BO.delete(new DNShortcutBOKey(sid));
        try {
            BO.read(new DNShortcutBOKey(sid));
            fail("deleted DN shortcut was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
