/*
 * Adds an enhancedAuthorization attribute to the A2 PresenceSP configuration and starts the
 * property-type and switch-type services. It then stores two A2 domains on different switches,
 * each with a presence profile named "presencesp" but with the opposite flag.
 * EnhancedAuthorizationType.validateValue("1") runs against a stubbed property chain for a station
 * on each switch. It must be refused where the flag is false and accepted where it is true. Setup
 * must come before the services start, and the test removes its domain and switch rows in a
 * finally block.
 */
package strata.common.property;

import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.A2Domain;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.util.FileUtil;
import strata.util.Property;
import strata.util.PropertyTypeException;

/**
 * Enhanced authorization "1" of a station's presence service profile is refused when the profile
 * has it off on the station's own switch.
 */
public class EnhancedAuthorizationTypeTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() throws Exception {
        // a domain's presence profile keeps its enhanced authorization flag, as the A2 sync writes it;
        // the A2 type is read from the database, not from a copy an earlier start cached
        FileUtil.getFileRelativeToEtc(SwitchTypeManager.SERIALIZED_DIR + "A2.ser").delete();
        // The attribute row must exist before the services start below, or the loaded A2 type
        // would have no enhancedAuthorization attribute for the domain to hold.
        sql("INSERT INTO CONFIG_ATTR_DEF (SWITCHTYPE, CONFIG_CODE, CONFIG_ATTR_CODE, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, "
                + "PK_LOCALE_CODE, SEQUENCE, DEFAULT_VALUE, SHORT_DESCRIPTION, ABBREVIATION) VALUES ('A2', 'PresenceSP', "
                + "'enhancedAuthorization', 'A2_TEXT', 24, 'en_US', 2, '', 'enhancedAuthorization', 'enhancedAuthorization')");
        // Both services start only after the insert and the file deletion, so the type they load
        // includes the new row.
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @AfterClass
    public static void dropCachedType() throws Exception {
        // Removes the definition row first, then deletes the serialized A2 type again. This way no
        // cached copy made while the row existed is left behind for later runs.
        sql("DELETE FROM CONFIG_ATTR_DEF WHERE SWITCHTYPE = 'A2' AND CONFIG_CODE = 'PresenceSP' AND CONFIG_ATTR_CODE = 'enhancedAuthorization'");
        FileUtil.getFileRelativeToEtc(SwitchTypeManager.SERIALIZED_DIR + "A2.ser").delete();
    }

    /** A domain of the switch whose presence profile "presencesp" has the flag given. */
    private static void domain(Integer pkSwitch, String name, String flag) throws Exception {
        // Customer 900 is fixed. Profile index 0 is named "presencesp", which is the value the
        // stub in enhancedAuth returns, so validation looks up this profile. The test's finally
        // block deletes these rows from IN_A2_DOMAIN by domain name.
        A2Domain domain = new A2Domain();
        domain.setName(name);
        domain.setPkSwitch(pkSwitch);
        domain.setPkCustomer(Integer.valueOf(900));
        domain.setPropertyValue("PresenceSPs[0].name", "presencesp");
        domain.setPropertyValue("PresenceSPs[0].enhancedAuthorization", flag);
        domain.store();
    }

    /** The enhanced authorization property of an A2 station of the switch in the domain given. */
    private static FeaturePropertyMember enhancedAuth(final Integer pkSwitch, final String domain) {
        // Builds the chain validation walks without the database. The returned property gives the
        // PRESENCE feature and a station on pkSwitch. The feature reports switch type A2 and
        // answers every property name with the "presencesp" member. Its parent key holds a USER
        // member, whose DOMAIN property gives the domain name and whose other properties are
        // empty.
        final Station station = new Station();
        station.setPkSwitch(pkSwitch);
        final FeaturePropertyMember sp = new FeaturePropertyMember() {
            public String getValue() { return "presencesp"; }
        };
        FeatureMember user = new FeatureMember(pkSwitch, "USER", false) {
            public String getPropertyValue(String name) { return "DOMAIN".equals(name) ? domain : ""; }
        };
        user.setIndex(Integer.valueOf(1));
        final Key key = new Key();
        key.featureMembers.add(user);
        final FeatureMember feature = new FeatureMember(pkSwitch, "PRESENCE", false) {
            // Every property name resolves to the same stub, whatever name the type asks for.
            public Property getProperty(String name) { return sp; }
            public String getSwitchTypeCode() { return "A2"; }
            public Key getParentKey() { return key; }
            public Order getOrder() { return null; }
        };
        return new FeaturePropertyMember() {
            public FeatureMember getFeatureMember() { return feature; }
            public Station getStation() { return station; }
        };
    }

    @Test
    public void flagOfOneSwitchIsNotAppliedToAnother() throws Exception {
        // The real local switch LB_A2 gets the profile with the flag off.
        Integer a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch();
        // 990143 becomes a second A2 switch, through the IN_DSS row inserted next. The finally
        // block deletes that row after the domains.
        Integer other = Integer.valueOf(990143);
        sql("INSERT INTO IN_DSS (IN_SID, SWITCH_ID, SWITCHTYPE) VALUES (?, 'PRESENCE A2', 'A2')", other);
        try {
            // The profile name is the same on both switches and only the flag differs. Each check
            // can therefore pass only if the flag is read from the station's own switch.
            domain(a2, "presence1.example", "false");
            domain(other, "presence2.example", "true");
            EnhancedAuthorizationType type = new EnhancedAuthorizationType();
            type.setValues(new ArrayList());

            try {
                // The LB_A2 domain stores "false", so "1" must raise PropertyTypeException.
                type.validateValue("1", enhancedAuth(a2, "presence1.example"));
                fail("the profile has enhanced authorization off on LB_A2");
            } catch (PropertyTypeException e) {
            }
            // The other switch's domain stores "true", so the same value must pass without an
            // exception.
            type.validateValue("1", enhancedAuth(other, "presence2.example"));
        } finally {
            // Domains are removed before their switch row, and this runs even when an assertion
            // fails.
            sql("DELETE FROM IN_A2_DOMAIN WHERE DOMAIN_NAME IN ('presence1.example', 'presence2.example')");
            sql("DELETE FROM IN_DSS WHERE IN_SID = ?", other);
        }
    }
}
