package strata.nortel.service.sopi;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * The ban list of a subscriber who is not a SOPI user: no station carries the SIP URI, so there
 * is no session server to ask, and each call is skipped without error.
 */
public class BannedUserServiceTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void banListOfAUserWithoutASessionServerIsSkipped() throws Exception {
        BannedUserServiceImpl service = new BannedUserServiceImpl();
        service.addBannedUser("nobody@banned.example", null, "buddy@banned.example");
        service.removeBannedUser("nobody@banned.example", null, "buddy@banned.example");
        assertEquals(0, service.getBannedUsers("nobody@banned.example", null).length);
    }
}
