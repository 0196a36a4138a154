package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Validation Rule for analog stations that prevents a feature from being removed while any of the
 * features named in the rule's parameter values, and not being deactivated, exist on any key of the station.
 */

public class NoDelIfIBNFeaturesPresent extends NoDelIfFeaturesPresent

{
    static final long serialVersionUID = 6967978716767883715L;

    /**
     * This field hides the parent's private field of the same name, so this class fills and reads
     * its own copy.
     */
    private Hashtable ht;

    /** Creates a new instance of NoDelIfIBNFeaturesPresent
     */
    public NoDelIfIBNFeaturesPresent() {
        super();
    }

    /**
     * Method that does the feature validation
     */
    @Override
    public void execute(Object pObject) throws RuleViolationException {
        FeatureMember fm = null;

        // A non-FeatureMember leaves fm null. The combined test below checks for null before
        // asking for the station.
        if (pObject instanceof FeatureMember) {
            fm = (FeatureMember)pObject;
        }

        // Only validated for analog stations
        if (fm != null && fm.getStation().isAnalog()) {
            //
            //- Only validated if this is a removal
            //
            FeatureAction ft = fm.getAction();
            if (ft != null) {
                if (ft.getActionTypeCode() == 2) {
                    // The parameters are read only once a removal on an analog station is
                    // confirmed.
                    this.ht = this.getParameterValues();
                    int numberOfKeys = StationValidationUtil.getNumberOfKeys(fm);
                    // traverse through each key
                    for(int keyCount=1;keyCount<=numberOfKeys;keyCount++){
                        // Keys 1 through getNumberOfKeys are scanned. A null iterator skips that
                        // key.
                        Iterator i = StationValidationUtil.getFeaturesOnKey(fm,keyCount);
                        if(i!= null){
                            FeatureMember featOnKey = null;
                            // traverse through all features on the key
                            while(i.hasNext()){
                                featOnKey = (FeatureMember)i.next();
                                // Features that are themselves being deactivated do not block the
                                // removal. Only features not being deactivated are matched against
                                // the parameter values.
                                if (!featOnKey.isBeingDeactivated()) {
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
    }

    /**
     * Message to display for the system message
     */
    private FeatureActionMsg buildSystemMessage(FeatureMember fm,FeatureMember nodelfm) {
        // This uses the same message code and parameter order as the parent: "0" is the blocking
        // feature and "1" is the feature being removed.
        SystemMessageParameter smp = new SystemMessageParameter("0",nodelfm.getFeatureCode());
        SystemMessageParameter smp2 = new SystemMessageParameter("1",fm.getFeatureCode());
        BOCollection boc = new BOCollection();
        boc.add(smp);
        boc.add(smp2);
        return new FeatureActionMsg("Feature " + fm.getFeatureCode() + "  can not be deleted if feature(s) "
        + nodelfm.getFeatureCode() + " exist on the station","VLD_RQ_DEL_FEA",boc);
    }
}
