/*
 * Validates the security support feature for an A2 switch member before the shared SIP checks run.
 * validate first demands that each service in requiredServices is present on the member. It then
 * rejects members that also hold a conflicting service from incompatibleServices, and only then
 * hands off to SIPSimpleFeature.validate for the base and IMS checks. Both sets are filled once in
 * the static block and are only read afterwards.
 */
package strata.pswitch.a2.feature;

import java.util.HashSet;
import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.sa.StationUtil;
import strata.util.RuleViolationException;

/**
 * Security Support feature abstraction implementation for switch A2.
 * 
 */
public class SECSUPPORT extends SIPSimpleFeature {
    static final long serialVersionUID = 4030496728951502081L;

    private final static String FEATURE_CODE = "SECSUPPORT";

    private static HashSet<String> incompatibleServices;

    private static HashSet<String> requiredServices;

    static {
        incompatibleServices = new HashSet<String>(4);
        incompatibleServices.add("MOBEXTN");
        incompatibleServices.add("SLA");
        incompatibleServices.add("TEENSERVICE");
        incompatibleServices.add("UCD");

        requiredServices = new HashSet<String>(3);
        requiredServices.add("ADVSCR");
        requiredServices.add("CALLPARK");
        requiredServices.add("PRESENCE");
    }

    /*
     * (non-Javadoc)
     * 
     * @see strata.pswitch.a2.feature.SIPSimpleFeature#validate(strata.common.bo.FeatureMember)
     */
    @SuppressWarnings("unchecked")
    public void validate(FeatureMember instance) throws RuleViolationException {

        // HashSet iteration order is unspecified, so when several required services are missing,
        // which one is named in the VLD_RQ_FEA message is not fixed; the first missing one found
        // stops validation.
        Iterator<String> iter = requiredServices.iterator();
        while (iter.hasNext()) {
            String service = iter.next();
            if (instance.findFeatureMember(service) == null) {
                FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] { instance.getFeatureCode(),
                        service });
                throw new RuleViolationException(msg);
            }
        }

        Iterator<String> iter1 = incompatibleServices.iterator();
        while (iter1.hasNext()) {
            String service = iter1.next();

            if (instance.findFeatureMember(service) != null) {
                // SLA and TEENSERVICE conflict only for primary members; the SLA test inspects
                // this member itself, while the teen test inspects the found TEENSERVICE member.
                if (service.equals("SLA")) {
                    if (StationUtil.isPrimarySLAMember(instance)) {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {
                                instance.getFeatureCode(), "SLA" });
                        throw new RuleViolationException(msg);
                    }
                } else if (service.equals("TEENSERVICE")) {
                    if (StationUtil.isPrimaryTeenSubscriber(instance.findFeatureMember(service))) {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {
                                instance.getFeatureCode(), "TEENSERVICE" });
                        throw new RuleViolationException(msg);
                    }
                } else if (!("SLA".equals(service)) && !("TEENSERVICE".equals(service))) {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {
                        instance.getFeatureCode(), service
                    });
                    throw new RuleViolationException(msg);
                }
            }
        }

        // Reached only when no required service is missing and no conflict was found.
        super.validate(instance);
    }

}
