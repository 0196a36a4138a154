/*
 * Requires a feature on a multi-button station to sit on a key other than key 1 that also carries
 * a DN, DLH, MLH or DNH feature. Single-button stations and action type code 2 pass. Key 1 fails
 * before the key is scanned. Otherwise the scan stops at the first such line code, and a key with
 * none fails with the same VLD_DNNOT1 message.
 */
package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class MustBeOnDNKeyNotKey1Rule extends Rule {
    
    static final long serialVersionUID = 7483190625831239151L;

    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
            fm = (FeatureMember) o;
        
        if (fm != null) {
            
            if (! fm.getStation().isMultiButton())
                return;
            
            FeatureAction ft = fm.getAction();
            if (ft != null && ft.getActionTypeCode() == 2) {
                return;
            }
            
            // foundDN lives on the instance, so it must be reset here, or a pass from an earlier
            // run would carry over.
            foundDN = false;
            Key key = fm.getParentKey();
            if (key.keyNumber == 1) {
                throw new RuleViolationException(buildSystemMessage(fm));
            }
            // The iterator walks the features on this member's key as given by
            // StationValidationUtil.
            Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
            while(i.hasNext()) {
                FeatureMember featOnKey = (FeatureMember) i.next();
                if(featOnKey.getFeatureCode().equals("DN") ||
                        featOnKey.getFeatureCode().equals("DLH") ||
                        featOnKey.getFeatureCode().equals("MLH") ||
                        featOnKey.getFeatureCode().equals("DNH")) {
                    foundDN = true;
                    break;
                }
            }
            
            if (foundDN == false) {
                throw new RuleViolationException(buildSystemMessage(fm));
            }
        }
        
    }
    
    /**
     * Written and read only inside execute; because it is a field, all runs on one instance share
     * it.
     */
    private boolean foundDN = false;

    private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
        SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
        BOCollection boc = new BOCollection();
        boc.add(smp);      
        FeatureActionMsg ftm = new FeatureActionMsg("Feature " + fm.getFeatureCode() + " can only exist on a DN key and not on Key 1","VLD_DNNOT1",boc);
        return ftm;        
    }
}
