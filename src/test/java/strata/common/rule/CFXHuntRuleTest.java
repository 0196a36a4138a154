/*
 * Sets up a one-key station whose key 1 holds an MLH (hunt group) member, and a CFB
 * call-forwarding feature whose KEYLIST is "$". CFXHuntRule.execute must raise a
 * RuleViolationException with code CFX_GROUP. This shows the "$" marker counts as a keylist
 * covering key 1, the hunt group key.
 */
package strata.common.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.util.RuleViolationException;

/**
 * Call forwarding may not cover a key of the line's hunt group.
 */
public class CFXHuntRuleTest {

    @Test
    public void allKeysMarkerCoversTheHuntGroupKey() throws Exception {
        final Key key = new Key(1);
        key.getFeatureMembers().add(new FeatureMember(null, "MLH", false));
        final Station station = new Station() {
            // A single key, numbered 1; any other key number finds nothing.
            public int getNumberOfKeys() { return 1; }
            public Key findStationKey(int keyNumber) { return keyNumber == 1 ? key : null; }
        };
        FeatureMember cfb = new FeatureMember(null, "CFB", false) {
            public Station getStation() { return station; }
            // KEYLIST answers "$" and every other property answers null.
            public String getPropertyValue(String name) { return "KEYLIST".equals(name) ? "$" : null; }
        };
        cfb.setAction(new FeatureAction());

        try {
            new CFXHuntRule().execute(cfb);
            fail("a keylist of every key passed over the MLH key");
        } catch (RuleViolationException e) {
            // The violation must carry this message code, not merely be thrown.
            assertEquals("CFX_GROUP", e.getSystemMessage().getCode());
        }
    }
}
