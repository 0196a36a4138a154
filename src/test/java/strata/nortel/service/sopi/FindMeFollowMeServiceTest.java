package strata.nortel.service.sopi;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.ws.selfcare.findMeFollowMe.Route;
import strata.ws.selfcare.findMeFollowMe.RoutesAction;

/**
 * A self-care (SOPI) call as the web layer makes it, through the "FindMeFollowMe" service:
 * a subscriber whose station is on the seeded A2 switch LB_A2 adds a route, and reads it back
 * from the session server of the switch's SOPI connection (host LOOPBACK).
 */
public class FindMeFollowMeServiceTest extends PersisterTestSupport {

    private static final String DN = "6135550142";

    @BeforeClass
    public static void stationOnTheA2() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        sql("INSERT INTO IN_STATION (STATION_SID, STATION_VERSION, STATUS_CODE, PK_SWITCH, SWITCHTYPE, DIRECTORY_NUMBER) "
                + "SELECT 990142, 1, 1, IN_SID, 'A2', ? FROM IN_DSS WHERE SWITCH_ID = 'LB_A2'", DN);
    }

    @AfterClass
    public static void removeStation() throws Exception {
        sql("DELETE FROM IN_STATION WHERE STATION_SID = 990142");
    }

    @Test
    public void routeAddedBySelfCareIsReadBack() throws Exception {
        FindMeFollowMeService service = (FindMeFollowMeService) StrataClient.getService("FindMeFollowMe");
        Route route = new Route();
        route.setRouteName("office hours");
        route.setIsActive(true);
        service.addRoute(DN, null, route);

        Route[] routes = service.getRoutes(DN, null);
        assertEquals(1, routes.length);
        assertEquals("office hours", routes[0].getRouteName());
    }

    /**
     * A route that rings the user's devices, its destinations not given (as they come back when
     * the session server holds none), is added and read back.
     */
    @Test
    public void routeRingingWithoutDestinationsIsAdded() throws Exception {
        FindMeFollowMeService service = (FindMeFollowMeService) StrataClient.getService("FindMeFollowMe");
        RoutesAction ring = new RoutesAction();
        ring.setName("Ring Device");
        ring.setTermActionType(0);
        Route route = new Route();
        route.setRouteName("ring me");
        route.setTermAction(ring);
        service.addRoute(DN, null, route);

        assertEquals("Ring Device", service.getRoute(DN, null, "ring me").getTermAction().getName());
    }
}
