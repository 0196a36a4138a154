/*
 * Requires the DLH, DNH and MLH features on the checked member's key to be pilots. It looks up
 * each of the three on the station at the member's key number, and every one present must have
 * PILOT equal to "Y". If none of the three is present, the rule fails with a separate code.
 * Message parameters are feature names read from the rule's parameter values.
 */
package strata.common.rule;

import java.util.Hashtable;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

public class TFORequiresPilot extends Rule {
    static final long serialVersionUID = -2733271061549984769L;
    /**
     * Refilled from getParameterValues on every execute and read only within that call.
     */
    private Hashtable ht;

    public void execute(Object o)
        throws RuleViolationException {
    	FeatureMember fm = null;
        if (o instanceof FeatureMember) fm = (FeatureMember)o;
        if (fm != null) {
            ht = getParameterValues();
            FeatureMember dlh = null;
            FeatureMember dnh = null;
            FeatureMember mlh = null;

            int keyNumber = fm.getKeyNumber();
            dlh = fm.getStation().findFeatureMember(keyNumber, "DLH");
            dnh = fm.getStation().findFeatureMember(keyNumber, "DNH");
            mlh = fm.getStation().findFeatureMember(keyNumber, "MLH");
            BOCollection boc = new BOCollection();

            // Checks run DLH, then DNH, then MLH, and the first non-pilot throws VLD_TFO_PILOT
            // naming requiredFeature3, requiredFeature2 or requiredFeature1 respectively; for
            // example, a DNH with PILOT "N" yields requiredFeature2.
            if ((dlh != null) && (!dlh.getPropertyValue("PILOT").equals("Y"))){
                SystemMessageParameter smp1 = new SystemMessageParameter("0", (String)ht.get("requiredFeature3"));
                boc.add(smp1);
                throw new RuleViolationException(buildSystemMessage("VLD_TFO_PILOT", boc));
            }
            if ((dnh != null) && (!dnh.getPropertyValue("PILOT").equals("Y"))){
                SystemMessageParameter smp1 = new SystemMessageParameter("0", (String)ht.get("requiredFeature2"));
                boc.add(smp1);
                throw new RuleViolationException(buildSystemMessage("VLD_TFO_PILOT", boc));
            }
            if ((mlh != null) && (!mlh.getPropertyValue("PILOT").equals("Y"))){
                SystemMessageParameter smp1 = new SystemMessageParameter("0", (String)ht.get("requiredFeature1"));
                boc.add(smp1);
                throw new RuleViolationException(buildSystemMessage("VLD_TFO_PILOT", boc));
            }
            // Reached only when every present feature is a pilot, so it fails just when none of
            // the three exists; parameter 1 joins the three required feature names with no
            // separator.
            if ((mlh == null) && (dnh == null) && (dlh == null)){
                SystemMessageParameter smp1 = new SystemMessageParameter("0", (String)ht.get("notification"));
                SystemMessageParameter smp2 = new SystemMessageParameter("1", (String)ht.get("requiredFeature1") + (String)ht.get("requiredFeature2") + (String)ht.get("requiredFeature3"));
                boc.add(smp1);
                boc.add(smp2);
                throw new RuleViolationException(buildSystemMessage("VLD_TFO_PILOTS", boc));
            }
        } //if
    }

    private FeatureActionMsg buildSystemMessage(String code, BOCollection boc) {
        return new FeatureActionMsg("",code, boc);
    }

}
