/*
 * Checks that AutoRetrieveTimerType rejects a station's call park timer below the timer of its
 * service profile "parkcp", as stored on a domain of the station's own switch. Two domains with
 * the profile are stored on different switches with different timers, and a timer of 45 is
 * validated against each. The second switch is inserted with SQL and removed in a finally block
 * along with both domains.
 */
package strata.common.property;

import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.A2Domain;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.util.Property;
import strata.util.PropertyTypeException;

/**
 * The auto retrieve timer of a station's call park service profile is bounded below by the timer
 * its own switch keeps for that profile.
 */
public class AutoRetrieveTimerTypeTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        // Validation reads property types and switch types, so both services are started once for
        // the class.
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    /** A domain of the switch whose call park profile "parkcp" has the timer given. */
    private static void domain(Integer pkSwitch, String name, String timer) throws Exception {
        A2Domain domain = new A2Domain();
        domain.setName(name);
        domain.setPkSwitch(pkSwitch);
        domain.setPkCustomer(Integer.valueOf(900));
        // Index 0 of CallParkSPs holds the profile named "parkcp" with the timer given.
        domain.setPropertyValue("CallParkSPs[0].name", "parkcp");
        domain.setPropertyValue("CallParkSPs[0].autoRetrieveTimer", timer);
        domain.store();
    }

    /** The timer property of a station of the switch, its service profile "parkcp". */
    private static FeaturePropertyMember timer(Integer pkSwitch, String number) {
        final Station station = new Station();
        station.setPkSwitch(pkSwitch);
        station.setDirectoryNumber(number);
        // The feature's property, whatever its name, returns "parkcp" as the station's profile
        // name.
        final FeaturePropertyMember sp = new FeaturePropertyMember() {
            public String getValue() { return "parkcp"; }
        };
        final FeatureMember feature = new FeatureMember(pkSwitch, "CALLPARK", false) {
            public Property getProperty(String name) { return sp; }
        };
        // Validation is given this property: its feature names the profile and its station names
        // the switch. setValue does nothing, so no value is kept.
        return new FeaturePropertyMember() {
            public FeatureMember getFeatureMember() { return feature; }
            public Station getStation() { return station; }
            public void setValue(String value) { }
        };
    }

    @Test
    public void timerOfOneSwitchIsNotAppliedToAnother() throws Exception {
        Integer a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch();
        Integer other = Integer.valueOf(990142);
        // A second A2 switch, so each switch has its own domain and timer.
        sql("INSERT INTO IN_DSS (IN_SID, SWITCH_ID, SWITCHTYPE) VALUES (?, 'PARK A2', 'A2')", other);
        try {
            domain(a2, "park1.example", "60");
            domain(other, "park2.example", "40");
            AutoRetrieveTimerType type = new AutoRetrieveTimerType();

            try {
                // 45 is below LB_A2's 60, so it must throw.
                type.validateValue("45", timer(a2, "user1@park1.example"));
                fail("45 is below the timer 60 of the profile on LB_A2");
            } catch (PropertyTypeException e) {
            }
            // On the other switch the timer is 40, so 45 passes; it would fail if LB_A2's 60 were
            // applied here.
            type.validateValue("45", timer(other, "user2@park2.example"));
        } finally {
            sql("DELETE FROM IN_A2_DOMAIN WHERE DOMAIN_NAME IN ('park1.example', 'park2.example')");
            sql("DELETE FROM IN_DSS WHERE IN_SID = ?", other);
        }
    }
}
