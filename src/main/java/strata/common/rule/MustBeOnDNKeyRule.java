package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class MustBeOnDNKeyRule extends Rule {
    
    static final long serialVersionUID = -258677555687514501L;

    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
          fm = (FeatureMember) o;
        
        if (fm != null) {
            FeatureAction ft = fm.getAction();
            if (ft != null && ft.getActionTypeCode() == 2) {
                return;
            }
            
            // A deactivating station action skips the check.
            if (ft != null && ft.getStationAction() != null && ft.getStationAction().isDeactivate())
                return;
            
            // foundDN is a field, so it is reset on every run.
            foundDN = false;
            Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
            while(i.hasNext()) {
                FeatureMember featOnKey = (FeatureMember) i.next();
                // A feature with the same code as this one does not count. For example, a DN
                // member never satisfies itself.
                if((featOnKey.getFeatureCode().equals("DN") ||
                        featOnKey.getFeatureCode().equals("DLH") ||
                        featOnKey.getFeatureCode().equals("MLH") ||
                        featOnKey.getFeatureCode().equals("DNH")) &&
                        ! featOnKey.getFeatureCode().equals(fm.getFeatureCode())) {
                    foundDN = true;
                    break;
                }
            }

            // Check for any line features on same key that are being added
            Iterator iter = (ft == null || ft.getStationAction() == null) ? null : ft.getStationAction().getFeatureActions().iterator();
            // Any action in the same station action counts, whatever its type. A line feature with
            // the same key number and a different feature code is enough.
            while(iter != null && iter.hasNext()) {
                FeatureAction fa = (FeatureAction) iter.next();    
                if (fa.getFeatureMember().getKeyNumber() == fm.getKeyNumber() &&
                        fa.getFeatureMember().isLineFeature() &&
                        ! fa.getFeatureMember().getFeatureCode().equals(fm.getFeatureCode())) {
                    foundDN = true;
                }
            }
                        
            // The check fails only when neither the existing key nor the pending actions supply a
            // line feature.
            if (foundDN == false) {
                SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
                BOCollection boc = new BOCollection();
                boc.add(smp);      
                FeatureActionMsg fam = new FeatureActionMsg("Error adding " + fm.getFeatureCode() + " feature to DN Key","VLD_ON_DN",boc);
                throw new RuleViolationException(fam);  
            }          
        }
        
    }
    

    private boolean foundDN = false;
    // The implicit constructor will call super() so we don't have to. 
    // This class will automatically be aware of parameters from its parent class Rule.

}
