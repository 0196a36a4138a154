package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Validation Rule that prevents a feature from being removed while any of the features
 * named in the rule's parameter values exist on any key of the station.
 */

public class NoDelIfFeaturesPresent extends Rule

{
    static final long serialVersionUID = 6967978716767883715L;
    
    /**
     * This field is filled from the rule parameters on each removal check and is read only during
     * that check.
     */
    private Hashtable ht;
    
    /** Creates a new instance of NoDelIfFeaturesPresent 
     */
    public NoDelIfFeaturesPresent() {
    }
    
    /**
     * Method that does the feature validation
     */
    @Override
    public void execute(Object pObject) throws RuleViolationException {
        FeatureMember fm = null;
        if (pObject instanceof FeatureMember) {
            fm = (FeatureMember)pObject;
        }
        if (fm != null) {
            //
            //- Only validated if this is a removal
            //
            FeatureAction ft = fm.getAction();
            if (ft != null) {
                // Only removals are checked. Any other action, or no action at all, passes.
                if (ft.getActionTypeCode() == 2) {
                    this.ht = this.getParameterValues();
                    // Keys are numbered from 1 up to and including this count. A count of 0 means
                    // the rule passes.
                    int numberOfKeys = StationValidationUtil.getNumberOfKeys(fm);
                    // traverse through each key
                    for(int keyCount=1;keyCount<=numberOfKeys;keyCount++){
                        Iterator i = StationValidationUtil.getFeaturesOnKey(fm,keyCount);
                        // A key with no iterator is skipped rather than treated as an error.
                        if(i!= null){
                            FeatureMember featOnKey = null;
                            // traverse through all features on the key
                            while(i.hasNext()){
                                featOnKey = (FeatureMember)i.next();
                                // The check is against the parameter table's values. The first
                                // listed feature found on any key stops the search and is named in
                                // the message.
                                if(ht.containsValue(featOnKey.getFeatureCode())) {
                                    // found feature that should give exception for removal
                                    throw new RuleViolationException(this.buildSystemMessage(fm,featOnKey));
                                }
                            }
                        }
                    }
                }
            }
            
        }
    }
    
    /**
     * Message to display for the system message
     */
    private FeatureActionMsg buildSystemMessage(FeatureMember fm,FeatureMember nodelfm) {
        // Parameter "0" is the feature that blocks the removal and "1" is the feature being
        // removed, which is the reverse of the order in the text.
        SystemMessageParameter smp = new SystemMessageParameter("0",nodelfm.getFeatureCode());
        SystemMessageParameter smp2 = new SystemMessageParameter("1",fm.getFeatureCode());
        BOCollection boc = new BOCollection();
        boc.add(smp);
        boc.add(smp2);
        return new FeatureActionMsg("Feature " + fm.getFeatureCode() + "  can not be deleted if feature(s) "
        + nodelfm.getFeatureCode() + " exist on the station","VLD_RQ_DEL_FEA",boc);
    }
}
