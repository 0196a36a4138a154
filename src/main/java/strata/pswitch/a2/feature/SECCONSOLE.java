/*
 * Enforces SECCONSOLE's dependency rules when a feature member is validated. Two static sets,
 * filled once when the class loads and shared by all instances, list the required and the
 * incompatible services. validate first rejects the member if any required service is absent. It
 * then rejects the first incompatible service found, with SLA and TEENSERVICE conflicting only in
 * their primary cases. Only when every check passes does it run the inherited validation.
 */
package strata.pswitch.a2.feature;

import java.util.HashSet;
import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.sa.StationUtil;
import strata.util.RuleViolationException;

/**
 * Handles the SECCONSOLE feature.<br>
 * 
 * (a) SECCONSOLE is mutually exclusive with MOBEXTN/SLA/TEENSERVICE/UCD<br>
 * (b) CALLPARK and PRESENCE are prerequisites of SECCONSOLE.
 */
public class SECCONSOLE extends SIPSimpleFeature {

    static final long serialVersionUID = 8751707767700410809L;

    private static final String FEATURE_CODE = "SECCONSOLE";

    /**
     * Each code here that is present on the member is tested by the rules in validate.
     */
    private static HashSet<String> incompatibleServices;
    private static HashSet<String> requiredServices;

    static {
        incompatibleServices = new HashSet<String>(4);
        incompatibleServices.add("MOBEXTN");
        incompatibleServices.add("SLA");
        incompatibleServices.add("TEENSERVICE");
        incompatibleServices.add("UCD");
                
        requiredServices = new HashSet<String>(2);
        requiredServices.add("CALLPARK");
        requiredServices.add("PRESENCE");
    }
    
    /**
     * Checks that all required services are present and that no incompatible service conflicts.
     */
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
        
        // HashSet iteration order is not fixed, so when both CALLPARK and PRESENCE are missing,
        // either one may be the one reported.
        for ( Iterator<String> iter = SECCONSOLE.requiredServices.iterator(); iter.hasNext();) {
            String service = iter.next();
            if (instance.findFeatureMember(service) == null) {
                // VLD_RQ_FEA carries the member's feature code and the missing service, and the
                // first missing service aborts validation.
                FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] {
                        instance.getFeatureCode(), service });
                throw new RuleViolationException(msg);

            }
        }

        for ( Iterator<String> iter = SECCONSOLE.incompatibleServices.iterator(); iter.hasNext();) {
            String service = iter.next();
            FeatureMember fm = instance.findFeatureMember(service);
            if (fm != null) {
                // SLA and TEENSERVICE only conflict for primary members
                if ( service.equals("SLA") ) {
                    // For SLA, the primary test is applied to the member being validated, whereas
                    // for TEENSERVICE it is applied to the TEENSERVICE member that was found.
                    if ( StationUtil.isPrimarySLAMember( instance ) ) {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {
                                instance.getFeatureCode(), "SLA" });
                        throw new RuleViolationException(msg);
                    }
                } else if (service.equals("TEENSERVICE")) {
                    // A primary teen subscriber conflicts with SECCONSOLE.
                    if (StationUtil.isPrimaryTeenSubscriber(instance.findFeatureMember(service))) {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {
                                instance.getFeatureCode(), "TEENSERVICE" });
                        throw new RuleViolationException(msg);
                    }
                } else if (  !"SLA".equals(service) && !"TEENSERVICE".equals(service)) {
                    // MOBEXTN and UCD conflict whenever they are present. For example, a member
                    // that has UCD fails with VLD_OPTOPT and the pair of its own feature code and
                    // "UCD".
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {
                            instance.getFeatureCode(), service });
                    throw new RuleViolationException(msg);
                }
            }
        }
        // The inherited checks are reached only if none of the checks above has thrown.
        super.validate(instance);
    }
  
}
