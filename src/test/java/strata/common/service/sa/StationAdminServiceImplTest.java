package strata.common.service.sa;

import static org.junit.Assert.assertEquals;

import java.util.Collection;
import java.util.Date;

import org.junit.Test;

/**
 * The StationAdmin service's DN auto assignment.
 */
public class StationAdminServiceImplTest {

    /**
     * autoAssignDN asks for one DN on no particular switch, as getAvailableDNs(date, usedDNs) does,
     * and answers the first DN found.
     */
    @Test
    public void autoAssignDNAsksForOneDN() throws Exception {
        final Object[] asked = new Object[2];
        StationAdminServiceImpl service = new StationAdminServiceImpl() {
            @Override
            public String[] getAvailableDNs(Date date, Collection usedDNs, int numberOfDNs, Integer pkSwitch) {
                asked[0] = Integer.valueOf(numberOfDNs);
                asked[1] = pkSwitch;
                return new String[] { "6135550100" };
            }
        };
        assertEquals("6135550100", service.autoAssignDN(null, null));
        assertEquals(Integer.valueOf(1), asked[0]);
        assertEquals(Integer.valueOf(-1), asked[1]);
    }
}
