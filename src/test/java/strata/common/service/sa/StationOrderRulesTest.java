/*
 * Tests the station administration database rules by inserting rows with sql() and checking
 * StationAdminDb, StationOrderManager and the StationAdmin service against them. clean deletes
 * every row keyed by the fixed identifiers before and after each test, so no test sees another's
 * rows. station and group insert versions whose active time is offset from now. refusal wraps one
 * action request into an order component request and returns the message code of the
 * OrderException it must raise.
 */
package strata.common.service.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import strata.common.bo.GroupBOKey;
import strata.common.bo.StationBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;

/**
 * The order rules that rest on the station administration database: a modify or deactivate
 * request for a station or group version that is no longer in force is refused, stations move
 * between folders, and a group wizard takes a user of the group's A2 domain or of a domain below it.
 */
public class StationOrderRulesTest extends PersisterTestSupport {

    /**
     * The inserts and clean share these fixed identifiers, and clean finds each test's rows by
     * them.
     */
    private static final int STATION = 990101;
    private static final int GROUP = 990102;
    private static final Integer FOLDER = Integer.valueOf(990103);
    private static final Integer A2_SWITCH = Integer.valueOf(990104);
    /**
     * One hour in milliseconds: 60 * 60 * 1000.
     */
    private static final long HOUR = 3600000L;

    /**
     * Running clean after each test as well as before means a failed run's rows are gone before
     * the next test inserts the same keys.
     */
    @Before
    @After
    public void clean() throws Exception {
        sql("DELETE FROM in_station WHERE station_sid = ?", Integer.valueOf(STATION));
        sql("DELETE FROM in_group WHERE group_sid = ?", Integer.valueOf(GROUP));
        // Membership rows are deleted by station, which covers the row tying the station to FOLDER
        // + 1.
        sql("DELETE FROM in_st_grp_mbr WHERE station_sid = ?", Integer.valueOf(STATION));
        sql("DELETE FROM in_a2_domain WHERE pk_switch = ?", A2_SWITCH);
    }

    private void station(int version, long activeOffset) throws Exception {
        // A negative activeOffset makes the version active in the past, a positive one in the
        // future.
        sql("INSERT INTO in_station (station_sid, station_version, active_date_time, status_code, is_template) "
            + "VALUES (?, ?, ?, 1, 'N')", Integer.valueOf(STATION), Integer.valueOf(version),
            new Timestamp(System.currentTimeMillis() + activeOffset));
    }

    private void group(int version, long activeOffset) throws Exception {
        sql("INSERT INTO in_group (group_sid, group_version, active_date_time, status_code) VALUES (?, ?, ?, 1)",
            Integer.valueOf(GROUP), Integer.valueOf(version), new Timestamp(System.currentTimeMillis() + activeOffset));
    }

    /**
     * fail throws AssertionError, which this catch does not take, so the return after it is never
     * reached.
     */
    private static String refusal(ActionRequest actionRequest) {
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        request.add(actionRequest);
        try {
            new StationOrderManager().getOrderComponents(request);
            fail("the request was not refused");
            return null;
        } catch (OrderException e) {
            return e.getSystemMessage().getCode();
        }
    }

    @Test
    public void stationVersionInForceIsTheLatestActiveOne() throws Exception {
        // Version 1 is superseded an hour ago by version 2, and version 3 is active only tomorrow,
        // so version 2 is in force.
        station(1, -48 * HOUR);
        station(2, -HOUR);
        station(3, 24 * HOUR);
        assertEquals(2, StationAdminDb.getInstance().getCurrentActiveStationVersion(STATION));

        // a modify or deactivate of version 1 is refused, its key being stale
        assertEquals("VLD_STALE_STN_VER", refusal(new StationActionRequest(1, new StationBOKey(STATION, 1))));
        // A key naming version 3, not yet active, is refused as stale as well.
        assertEquals("VLD_STALE_STN_VER", refusal(new StationActionRequest(2, new StationBOKey(STATION, 3))));
    }

    @Test
    public void staleGroupVersionIsRefused() throws Exception {
        group(1, -48 * HOUR);
        group(2, -HOUR);
        // Version 1 was superseded by version 2 an hour ago.
        assertEquals("VLD_STALE_GRP_VER", refusal(GroupActionRequest.createModify(new GroupBOKey(GROUP, 1))));
    }

    @Test
    public void stationsMoveToAnotherFolder() throws Exception {
        station(1, -HOUR);
        // The station starts as a member of FOLDER + 1, the folder it is moved out of.
        sql("INSERT INTO in_st_grp_mbr (group_sid, station_sid, station_version) VALUES (?, ?, 1)",
            Integer.valueOf(FOLDER.intValue() + 1), Integer.valueOf(STATION));
        assertTrue(StationAdminDb.getInstance().changeGroupForStations(new int[] {STATION},
            new Integer[] {Integer.valueOf(1)}, FOLDER));
        // After the move the new folder counts the station and the old folder counts none.
        assertEquals(1, StationAdminDb.getInstance().getGroupStationCount(FOLDER, new java.util.Date(), null));
        assertEquals(0, StationAdminDb.getInstance().getGroupStationCount(
            Integer.valueOf(FOLDER.intValue() + 1), new java.util.Date(), null));
    }

    private void domain(int sid, String name, Integer parent) throws Exception {
        // A null parent makes a root domain; all rows share pk_switch A2_SWITCH so clean removes
        // them.
        sql("INSERT INTO in_a2_domain (a2_domain_sid, domain_name, parent_a2_domain_sid, pk_customer, pk_switch, is_template) "
            + "VALUES (?, ?, ?, 900, ?, 'N')", Integer.valueOf(sid), name, parent, A2_SWITCH);
    }

    @Test
    public void groupUserMustBeInTheGroupDomainOrBelowIt() throws Exception {
        // corp.test is the root, east and west lie below it, and lab lies below east.
        domain(990111, "corp.test", null);
        domain(990112, "east.corp.test", Integer.valueOf(990111));
        domain(990113, "west.corp.test", Integer.valueOf(990111));
        domain(990114, "lab.east.corp.test", Integer.valueOf(990112));
        StationAdminService service = (StationAdminService) StrataClient.getService("StationAdmin");
        Integer customer = Integer.valueOf(900);
        // A user two levels below the group's domain is accepted.
        assertTrue(service.validateGroupUserDomainCompatibility(customer, A2_SWITCH, "CUG", "corp.test", "lab.east.corp.test"));
        // A user in the group's own domain is accepted, here for group type SLA.
        assertTrue(service.validateGroupUserDomainCompatibility(customer, A2_SWITCH, "SLA", "east.corp.test", "east.corp.test"));
        // A sibling domain is refused although both share a parent.
        assertFalse(service.validateGroupUserDomainCompatibility(customer, A2_SWITCH, "CUG", "east.corp.test", "west.corp.test"));
        // A domain above the group's domain is refused.
        assertFalse(service.validateGroupUserDomainCompatibility(customer, A2_SWITCH, "CUG", "east.corp.test", "corp.test"));
    }
}
