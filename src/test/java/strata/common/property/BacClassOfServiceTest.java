/*
 * Stubs the remote profile lookup of BacClassOfService with a fixed map, then validates against
 * it. The test puts a switch key into the ParamSet context. It expects validateValue to reject a
 * name with no entry in that map and to accept one that has an entry.
 */
package strata.common.property;

import static org.junit.Assert.fail;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.Test;

import strata.util.ParamSet;
import strata.util.PropertyTypeException;

/**
 * The BAC class of service of a switch is checked against the profile list of that switch.
 */
public class BacClassOfServiceTest {

    /**
     * Builds one profile entry, with the display name at index 0 and the switch-side name at index
     * 1. This is the shape the stubbed lookup returns for each key.
     */
    private static Vector profile(String displayName, String switchName) {
        Vector v = new Vector();
        v.add(displayName);
        v.add(switchName);
        return v;
    }

    @Test
    public void firstValidationChecksTheListOfTheSwitch() throws Exception {
        // Overriding getValuesViaRemote means no server is needed, and the returned map is the
        // whole list of profiles validation can see.
        BacClassOfService type = new BacClassOfService() {
            protected Map getValuesViaRemote(Object queryContext, Integer packageID) {
                Map values = new TreeMap();
                values.put("", profile("", ""));
                values.put("Gold", profile("Gold", "cos-gold"));
                return values;
            }
        };
        ParamSet context = new ParamSet();
        context.setParam(BacClassOfService.PARAM_PK_SWITCH, "1");

        try {
            // "Platinum" is not a key in the stubbed map, so a PropertyTypeException is expected.
            // Reaching fail() means the value was accepted.
            type.validateValue("Platinum", context);
            fail("a profile the switch does not have was accepted");
        } catch (PropertyTypeException e) {
        }
        // "Gold" is a key of the map, so this call must not throw. Any exception here fails the
        // test.
        type.validateValue("Gold", context);
    }
}
