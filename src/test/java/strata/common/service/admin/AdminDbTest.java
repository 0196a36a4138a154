/*
 * Exercises AdminDb and CustomerDependencyManager against the database, using fixed keys: switch
 * SW and customers CUST and OTHER. clean() runs before and after every test and deletes DN,
 * station and end point rows of SW, so each test starts with none and leaves none. The helpers dn
 * and station insert those rows directly with SQL. The tests cover folding of DNs into ranges,
 * range validity, deletion checks and customer dependency purging.
 */
package strata.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import strata.admin.DNRangeTableModel;
import strata.common.db.PersisterTestSupport;
import strata.util.NumberUtil;

/**
 * The DN range rules of the admin service (customer DN ranges, range validity, range deletion)
 * and the customer deletion dependencies, against the database.
 */
public class AdminDbTest extends PersisterTestSupport {

    private static final Integer SW = Integer.valueOf(990007);
    private static final Integer CUST = Integer.valueOf(990001);
    private static final Integer OTHER = Integer.valueOf(990002);

    @Before
    @After
    public void clean() throws Exception {
        // Deletion is scoped to SW only, so rows of other switches are not touched.
        sql("DELETE FROM in_dno WHERE pk_switch = ?", SW);
        sql("DELETE FROM in_station WHERE pk_switch = ?", SW);
        sql("DELETE FROM in_oe WHERE pk_switch = ?", SW);
    }

    private void dn(String dn, Integer pkCustomer, String pkAcdrs) throws Exception {
        // pkAcdrs null marks a DN without ACDRS properties. A non-null key splits ranges, as the
        // first test shows.
        sql("INSERT INTO in_dno (directory_number, pk_acdrs, pk_customer, pk_switch) VALUES (?, ?, ?, ?)", dn, pkAcdrs, pkCustomer, SW);
    }

    private void station(int sid, String dn, int status) throws Exception {
        // The tests treat status 1 as an active station and 0 as inactive, and every station
        // belongs to CUST on SW.
        sql("INSERT INTO in_station (station_sid, station_version, directory_number, status_code, pk_switch, pk_customer) VALUES (?, 1, ?, ?, ?, ?)",
            Integer.valueOf(sid), dn, Integer.valueOf(status), SW, CUST);
    }

    @Test
    public void consecutiveDNsFoldIntoRanges() throws Exception {
        // Traced: 0100 to 0102 share CUST and have no ACDRS, so they form range 1. 0103 has ACDRS
        // "3", so it forms range 2 on its own. 0104 is OTHER's, which breaks the run, so 0105
        // forms range 3. CUST holds 5 DNs in total.
        dn("5550100", CUST, null);
        dn("5550101", CUST, null);
        dn("5550102", CUST, null);
        dn("5550103", CUST, "3");
        dn("5550105", CUST, null);
        dn("5550104", OTHER, null);

        Vector<Vector<String>> ranges = AdminDb.instance().getCustomerDNRanges(CUST);
        assertEquals(3, ranges.size());
        assertEquals("5550100", ranges.get(0).get(0));
        assertEquals("5550102", ranges.get(0).get(1));
        // Each range is a vector: index 0 is the first DN, 1 the last DN, 2 the switch key as
        // text, and 4 the ACDRS key.
        assertEquals(SW.toString(), ranges.get(0).get(2));
        // a DN with other ACDRS properties starts a range of its own
        assertEquals("5550103", ranges.get(1).get(0));
        assertEquals("5550103", ranges.get(1).get(1));
        assertEquals("3", ranges.get(1).get(4));
        // CustomerPropertySheet's Edit ACDRS reads the range's ACDRS key from its table's column 4
        assertEquals(Integer.valueOf(3), NumberUtil.getInteger(new DNRangeTableModel(CUST).getValueAt(1, 4)));
        assertEquals("5550105", ranges.get(2).get(0));
        assertEquals(5, AdminDb.instance().getCustomerDNTotal(CUST));
        // The paged form, called with arguments 1 and 10, returns two of the three ranges.
        assertEquals(2, AdminDb.instance().getCustomerDNRanges(CUST, 1, 10).size());
    }

    @Test
    public void rangeHoldingAnotherCustomersDNIsInvalid() throws Exception {
        dn("5550300", OTHER, null);
        dn("5550310", CUST, null);

        // 5550250 to 5550350 contains OTHER's 5550300. The result is FALSE, and index 1 names the
        // conflicting span, here a single DN written as "from - to".
        Vector v = AdminDb.instance().isRangeValid("5550250", "5550350", CUST.intValue(), SW.intValue());
        assertEquals(Boolean.FALSE, v.get(0));
        assertEquals("5550300 - 5550300", v.get(1));

        // the customer's own DNs do not make its range invalid
        v = AdminDb.instance().isRangeValid("5550301", "5550399", CUST.intValue(), SW.intValue());
        assertEquals(Boolean.TRUE, v.get(0));

        // DNs of different forms are no range at all
        assertTrue(AdminDb.instance().isRangeValid("555", "5550399", CUST.intValue(), SW.intValue()).isEmpty());
        assertTrue(AdminDb.instance().isRangeValid("+5550300", "5550399", CUST.intValue(), SW.intValue()).isEmpty());
    }

    @Test
    public void rangeUsedByAnActiveStationCannotBeDeleted() throws Exception {
        dn("5550100", CUST, null);
        dn("5550101", CUST, null);
        dn("5550105", CUST, null);
        station(990101, "5550101", 1);
        station(990102, "5550105", 0);

        // 5550100 to 5550102 includes 5550101, which active station 990101 holds, so deletion is
        // refused. The single-DN check on the next line agrees.
        assertFalse(AdminDb.instance().allowedToDeleteThisRange("5550100", "5550102", CUST, SW));
        assertFalse(AdminDb.instance().allowedToDeleteThisDN("5550101", CUST, SW));
        // an inactive station does not hold its DN
        assertTrue(AdminDb.instance().allowedToDeleteThisRange("5550105", "5550105", CUST, SW));

        List<String> dns = new ArrayList<String>();
        dns.add("5550101");
        dns.add("5550105");
        // Of the two DNs, only 5550101 has an active station, so one entry comes back. Passing
        // station 990101 as the last argument gives an empty list, so that station's own DN is no
        // longer counted.
        assertEquals(1, AdminDb.instance().checkIfDNsActiveForCRP(CUST, SW, null, new ArrayList<String>(dns), null).size());
        assertEquals(0, AdminDb.instance().checkIfDNsActiveForCRP(CUST, SW, null, new ArrayList<String>(dns), Integer.valueOf(990101)).size());
    }

    @Test
    public void customerDependenciesAreListedAndPurged() throws Exception {
        dn("5550100", CUST, null);
        station(990101, "5550100", 1);
        sql("INSERT INTO in_oe (oe_sid, code, type, pk_switch, pk_customer) VALUES (990201, 'LEN990201', 'SIP', ?, ?)", SW, CUST);

        CustomerDependencyManager mgr = CustomerDependencyManager.instance();
        // Stations and end points are explicit dependencies of the customer. DNs are not explicit:
        // they appear only among the implicit ones.
        List<String> explicit = names(mgr.computeExplicitCustomerDependencyTOs(CUST));
        assertTrue(explicit.contains("CUST_STATION_DEPENDENCY"));
        assertTrue(explicit.contains("CUST_RESC_POOL_DEPENDENCY"));
        assertFalse(explicit.contains("CUST_DN_DEPENDENCY"));
        assertTrue(names(mgr.computeImplicitCustomerDependencyTOs(CUST)).contains("CUST_DN_DEPENDENCY"));

        // the resource pool keeps the end point and only loses its owner
        mgr.getCustomerDependency("CUST_RESC_POOL_DEPENDENCY").purgeDependency(CUST);
        // After the pool purge, the end point row still exists but has no customer.
        assertEquals(1, count("SELECT COUNT(*) FROM in_oe WHERE oe_sid = 990201 AND pk_customer IS NULL"));
        mgr.getCustomerDependency("CUST_STATION_DEPENDENCY").purgeDependency(CUST);
        // The station purge removes the customer's station rows. The explicit list then no longer
        // includes the station dependency.
        assertEquals(0, count("SELECT COUNT(*) FROM in_station WHERE pk_customer = ?", CUST));
        assertFalse(names(mgr.computeExplicitCustomerDependencyTOs(CUST)).contains("CUST_STATION_DEPENDENCY"));
    }

    /**
     * Reduces the transfer objects to their names, so the tests can check membership with
     * contains.
     */
    private static List<String> names(List<CustomerDependencyTO> tos) {
        List<String> names = new ArrayList<String>();
        for (CustomerDependencyTO to : tos) {
            names.add(to.getName());
        }
        return names;
    }
}
