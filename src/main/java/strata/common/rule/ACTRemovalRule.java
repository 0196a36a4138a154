/*
 * Rule that keeps an ACT feature and its parent feature removed together. For a member whose
 * action is a deletion, it maps the child code to its parent code and finds the parent's action
 * among the station action's feature actions. It throws when that parent action exists but is not
 * also a deletion.
 */
package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

public class ACTRemovalRule extends Rule {

    static final long serialVersionUID = 1473520028956803548L;

    @Override
    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;

        if (o instanceof FeatureMember)
            fm = (FeatureMember) o;

        if (fm != null) {
            FeatureAction childFtAction = fm.getAction();

            // only deletions (action type 2) are checked
            if (childFtAction == null || childFtAction.getActionTypeCode() != 2) {
                return;
            }

            FeatureAction parentFtAction = findParentAction(childFtAction);

            // A missing parent action lets the rule pass. For example, deleting ACTCFV while the
            // CFV action has any type code other than 2 fails, and the message names both the
            // child and the parent codes.
            if (parentFtAction != null && parentFtAction.actionTypeCode != 2) {
                //child is being removed while parent is not, throw exception
                throw new RuleViolationException(buildSystemMessage(childFtAction.getFeatureCode(),parentFtAction.getFeatureCode()));
            }
        }
    }

    /**
     * Matching ignores case, so actcfv maps to CFV. Any other code, or null, has no parent and
     * yields null.
     */
    private String getParentFeatureCode(String childFeatureCode){
        if (childFeatureCode == null)
            return null;

        if (childFeatureCode.equalsIgnoreCase("ACTCFBL"))
            return "CFBL";

        if (childFeatureCode.equalsIgnoreCase("ACTCFDA"))
            return "CFDA";

        if (childFeatureCode.equalsIgnoreCase("ACTCFV"))
            return "CFV";

        return null;
    }

    private FeatureAction findParentAction(FeatureAction childFtAction) {
        if (childFtAction == null)
            return null;

        //get station actions using child feature action
        StationAction sa = childFtAction.getStationAction();
        // A null parent code matches no feature code in the equals test below, so the search
        // returns null and the rule passes.
        String parentFeatureCode = getParentFeatureCode(childFtAction.getFeatureCode());

        //find the action of the parent feature
        Iterator i = sa.getFeatureActions().iterator();

        while (i.hasNext()) {
            FeatureAction fa = (FeatureAction) i.next();
            if (fa.getFeatureCode().equals(parentFeatureCode)) {
                return fa;
            }
        }

        return null;
    }

    /**
     * Parameter 0 holds the child code and parameter 1 the parent code, in the same order as the
     * message text.
     */
    private FeatureActionMsg buildSystemMessage(String childFeatureCode, String parentFeatureCode) {
        // create list of SystemMessage parameters
        BOCollection boc = new BOCollection();
        SystemMessageParameter smp = new SystemMessageParameter("0", childFeatureCode);
        SystemMessageParameter smp2 = new SystemMessageParameter("1", parentFeatureCode);

        boc.add(smp);
        boc.add(smp2);

        // create SystemMessage
        return new FeatureActionMsg("When deleting feature "+childFeatureCode+", "+parentFeatureCode+" must also be deleted.", "VLD_FT_REMOVAL", boc);
    }

}
