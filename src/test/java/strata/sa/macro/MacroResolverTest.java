/*
 * Checks that MacroResolver resolves a feature-property macro against a station built in memory.
 * The station's switch type is DMS100 and it has one SIP feature. That feature lists a
 * password-typed property before the DOMAIN property. The property helper builds
 * FeaturePropertyMember stubs whose PropertyType is a dynamic proxy, so no property type service
 * or database is needed.
 */
package strata.sa.macro;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.util.PropertyType;

/**
 * The station macros' resolver.
 */
public class MacroResolverTest {

    /** A property of the given type, code and value. */
    private static FeaturePropertyMember property(String typeName, String propCode, String propValue) {
        // The handler answers every call on the proxy with typeName, so any String-returning
        // method of the type gives, for example, PASSWORD_TYPE.
        PropertyType propType = (PropertyType) Proxy.newProxyInstance(PropertyType.class.getClassLoader(),
                new Class[] { PropertyType.class }, (proxy, method, args) -> typeName);
        // Code and abbreviation both return propCode, so the stub answers to "DOMAIN" either way.
        return new FeaturePropertyMember() {
            public PropertyType getType() {
                return propType;
            }

            public String getFeaturePropertyCode() {
                return propCode;
            }

            public String getAbbreviation() {
                return propCode;
            }

            public String getValue() {
                return propValue;
            }
        };
    }

    /** A feature prompt listed after a password property of the feature is resolved. */
    @Test
    public void promptAfterAPasswordPropertyIsResolved() {
        // The order of the list matters: PASSWORD comes first, so the resolver has to get past a
        // password property to reach DOMAIN.
        final FeatureMember sip = new FeatureMember() {
            public String getFeatureCode() {
                return "SIP";
            }

            public Collection getProperties() {
                return Arrays.asList(property("PASSWORD_TYPE", "PASSWORD", "secret"),
                        property("SIMPLE_STRING", "DOMAIN", "lab.local"));
            }
        };
        Station station = new Station() {
            public String getSwitchTypeCode() {
                return "DMS100";
            }

            // A new list is returned on every call, so nothing the resolver does to it carries
            // over to the next call.
            public List<FeatureMember> getFeatureMembersOnStation() {
                return new ArrayList<FeatureMember>(Arrays.asList(sip));
            }
        };
        // In =FP(SIP.DOMAIN), SIP names the feature and DOMAIN its property code, so the expected
        // result is that property's value, lab.local.
        assertEquals("lab.local", new MacroResolver(station).getResolvedMacro("=FP(SIP.DOMAIN)"));
    }
}
