package strata.pswitch.dms100.feature;

import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchTypeBO;
import strata.util.ModelChangeEvent;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * ILR international feature.
 *
 */
public class ILR extends InternationalFeature {
	/** Serial version UID for this class */
    static final long serialVersionUID = 1L;
    /**
     * Per-thread flag that keeps modelChange from re-entering itself when re-evaluation fires
     * further CEPTPW events on the same thread.
     */
    private static ThreadLocal eventHandlingDisabled = new ThreadLocal();

	/**
     * Validate this FeatureMember instance within the context of the
     * Station. 
     *
     * @param   instance, FeatureMember instance to validate
     * @throw   RuleViolationException Thrown if the rules are violated
     */
	public void validate(FeatureMember instance)
	throws RuleViolationException{
    	super.validate(instance);
    	
        // Rule ILR_NIL_N: ILLEGAL TO HAVE ILRACTIVE=Y AND ILRCLASS=NIL
        if (instance.getProperty("ILRACTIVE") != null && 
        		instance.getProperty("ILRCLASS") != null){
        	// Only checked when both the ILRACTIVE and the ILRCLASS properties exist on the
        	// member.
        	assertFalse( 
        			(instance.getPropertyValue("ILRACTIVE").equals("Y"))
        			&&  (instance.getPropertyValue("ILRCLASS").equals("NIL")), 
        			"ILR_NIL_N" );
        }	    
	}

	/**
     * Peform domain logic for whether a property is editable or not.
     * This encapsulates domain logic for FeatureProperties.
     *
     * @param   fpm,  Transient FeaturePropertyMember.
     *
     * @return  Boolean,  True if FeatureProperty editable, false otherwise.
     */
    public boolean isPropertyEditable (FeaturePropertyMember fpm) {
	
    	// Rule
    	// if ILRPW then ILRPW is editable only if it's a new feature being provisioned
    	if (fpm.getFeaturePropertyCode().equals("ILRPW")){
			// Once the ILR member is no longer being activated, ILRPW is locked. Other properties
			// follow the superclass rule.
			if (!fpm.getFeatureMember().isBeingActivated()){
				return false;
			}
    	}
    	
    	return super.isPropertyEditable(fpm);
	}
	
	/**
	 * ILRPW is required when the station has no CEPTPW
	 *  - or -  
	 *  When ILR and CEPTPW are both being activated
	 *  
	 */
	@Override
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		if (propertyDef.getName().intern()=="ILRPW"){
			FeatureMember ceptpwFm = instance.getStation().findFeatureMember("CEPTPW");
			if (ceptpwFm==null){
				return true;
			} else {
				if (instance.isBeingActivated() && ceptpwFm.isBeingActivated()){
					return true;
				}
			}
			// CEPTPW already exists and is not being activated together with ILR, so ILRPW is
			// optional.
			return false;
		}
		return super.propertyIsRequired(propertyDef, instance);
	}

    public void establishReferences (Map boMap) {
        SwitchTypeBO switchTypeBO = (SwitchTypeBO) getSwitchType();
        //Add model change listener to CEPTPW FeatureAction
        switchTypeBO.addModelChangeListener("DMS100.CEPTPW.FEATURE_ACTION_CHANGE", this);
    }
    
    public void modelChange( ModelChangeEvent event ) {
        	// A nested call on the same thread returns here rather than running the handler again.
        	if (isEventHandlingDisabled()){
        		return;
        	}
        try {
    		setEventHandlingDisabled(true);

        	FeatureAction featureAction = ( (FeatureActionChange) event ).getFeatureAction();
        	// With no order, or with a switch synch order, nothing is re-evaluated.
        	if (featureAction.getOrder()==null
        			|| featureAction.getOrder().isSwitchSynchOrder()
        	) {
        		return;   // if no order or switch inventory sync order then return;
        	}

        	if (featureAction.getFeatureCode().equals("CEPTPW")){
        		int actionType = featureAction.getActionTypeCode();
        		// action type codes 0 and 2
        		if (actionType == 0 || actionType == 2){
            		// Re-evaluation targets the ILR action found from the CEPTPW action; if none
            		// is found, nothing changes.
            		FeatureAction ilr = featureAction.findFeatureAction("ILR");
            		if (ilr!=null){
            			ilr.getFeatureMember().reevaluateRequiredProperties();
            		}
        		}
        	}
        } finally {
    		// Cleared in finally so the early returns and any exception do not leave handling
    		// disabled for later events on this thread.
    		setEventHandlingDisabled(false);
    	}
    }
    
    // will help to break the possible recursion
	private boolean isEventHandlingDisabled() {
		return eventHandlingDisabled.get() != null;
	}
 
	private void setEventHandlingDisabled(boolean disabled) {

		if (disabled) {
			// Any non-null value marks handling as disabled; the object itself is never read.
			eventHandlingDisabled.set(new Object());
		} else {
			eventHandlingDisabled.set(null);
		}
	}
}
