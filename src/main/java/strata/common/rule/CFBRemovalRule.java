package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * When the feature is deleted, the features on the same key that are given in
 * the rule's parameter values are deleted as well.
 */
public class CFBRemovalRule extends Rule {
    
    static final long serialVersionUID = 635544285618134270L;
    
    @Override
    public void execute(Object o) throws RuleViolationException {
            FeatureMember fm = null;
            Hashtable ht = null;
            if(o instanceof FeatureMember) {
                    fm = (FeatureMember) o;	
            }
        if(fm!=null){
            FeatureAction ft = fm.getAction();
            if(ft!=null) {

                // Parameter values name the features to remove together with this one.
                ht = getParameterValues();

                // action type 2 is a deletion
                if(ft.getActionTypeCode()==2) {
                    //get all the features on the feature's key
                    Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);

                    //get station actions using feature action
                    StationAction st = ft.getStationAction();
                    
                    // Every matching feature on the key is deactivated, not only the first.
                    while(i.hasNext()) {
                        FeatureMember featOnKey = (FeatureMember)i.next();
                        // Matching is against parameter values. Each match is deactivated on the
                        // deleted feature's key number.
                        if(ht.containsValue(featOnKey.getFeatureCode())) {
                            //remove the configured feature from the same key
                            st.deactivate(fm.getParentKey().keyNumber, featOnKey.getFeatureCode(),false);    
                        } 
                    }      
                    
                }
            }
        }
    } 
}
