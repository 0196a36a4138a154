/*
 * Routes CPU feature rules, switch messages and group membership to one of two shared CPUDelegate
 * objects, chosen on each call by whether the member's switch reports GNFC enabled. The feature
 * registers itself with the switch type for CPU feature-action, CPU property, station OE and
 * station type events, and passes each event to the delegates. A per-thread flag is set while a
 * delegate handles an event and cleared in a finally block, so further events raised on that
 * thread during the handling are ignored. Validation also checks the MDN type, the customer
 * resource profile's endpoints and group membership.
 */
package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Map;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupFeature;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/*
 CPU feature; the work is handed to a delegate chosen by whether GNFC
 is enabled on the switch.
 */
public class CPU extends SimpleFeature implements GroupFeature
{
	
	
  static final long serialVersionUID = 3077606161262487176L;  

  /**
   * One instance of each delegate is shared by every CPU feature object; the lookup below picks
   * between them.
   */
  private static final CPUDelegate GNFC_DISABLED_DELEGATE 
              = new GNFCDisabledCPUDelegate();
  
  private static CPUDelegate GNFC_ENABLED_DELEGATE 
              = new GNFCEnabledCPUDelegate();

  
  /**
   * A non-null value marks event handling as suspended for the current thread only, so events on
   * other threads are still processed.
   */
  private static ThreadLocal eventHandlingDisabled = new ThreadLocal();

  /**
   * @see Feature#establishReferences(Map)
   */
  public void establishReferences( Map boMap ) {
      // These registrations connect modelChange and propertyChange below to the switch type's
      // events; without them the delegates never see order changes.
      SwitchTypeBO switchTypeBO = getSwitchType();
      switchTypeBO.addModelChangeListener( "DMS100.CPU.FEATURE_ACTION_CHANGE", this );
      switchTypeBO.addPropertyChangeListener( "DMS100.STATION_OE_CHANGE", this );    
      switchTypeBO.addPropertyChangeListener( "DMS100.CPU.PROPERTY_CHANGE", this );    
      switchTypeBO.addPropertyChangeListener( "DMS100.STATION.TYPE", this );
  }
  
  /**
   * The choice is made per member from its switch summary, so one CPU object serves members on
   * GNFC and non-GNFC switches alike.
   */
  private CPUDelegate getFeatureDelegate(FeatureMember instance) {
     if (instance.getSwitchSummary().isGNFCEnabled())  
         return GNFC_ENABLED_DELEGATE;
     else 
         return GNFC_DISABLED_DELEGATE;
      
  }
  
  private boolean isEventHandlingDisabled() {
      return eventHandlingDisabled.get() != null;
  }
  
  /**
   * Null rather than Boolean.FALSE is stored, because isEventHandlingDisabled tests only for
   * presence.
   */
  private void setEventHandlingDisabled(boolean disabled) {
      if (disabled) 
          eventHandlingDisabled.set(Boolean.TRUE);
      else 
          eventHandlingDisabled.set(null);
  }
  
	public boolean propertyIsRequired(PropertyDef propertyDef,
        FeatureMember instance)
    {
	    return getFeatureDelegate(instance).propertyIsRequired(propertyDef, instance);
	}

	public boolean isPropertyEditable(FeaturePropertyMember property) {
	    FeatureMember featureMember = property.getFeatureMember();
        return getFeatureDelegate(featureMember).isPropertyEditable(property);
	}
	
	
	public boolean isIgnoreEditablePermission( FeaturePropertyMember property ) {
	    FeatureMember fm = property.getFeatureMember();
	    return getFeatureDelegate(fm).isIgnoreEditablePermission(property);
	}
	
    public void validate(FeatureMember instance)
        throws RuleViolationException
    {	    
        // Switch synch orders skip every check here, including the superclass validation.
        if (instance.getOrder().isSwitchSynchOrder()) {
            return;
        }
        
		FeatureMember mdn = instance.findFeatureMember("MDN");
		if (mdn != null) {
			// An MDN of type CACH that is not primary fails validation with the feature code as
			// parameter.
			assertFalse( mdn.getPropertyValue("MDNTYPE").equals("CACH") && 
			        mdn.getPropertyValue("PRIMARY").equals("N"), 
					"VLD_MDN_CACH", new String[] { instance.getFeatureCode() } );
		}
		
	    super.validate(instance);
	    
	    CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
	    if (crp != null) {
	        validateFeaturesFromCRP(instance, crp);
	    };
	    
        // We skip this validation if 'BeingDeactivated' as we don't care 
        // if the CPU is not in a group if you are trying to remove it.
        if (!instance.isBeingDeactivated()) {
            // check for CPU compatibility
            getFeatureDelegate(instance).joinGroup(instance);
    
            // The delegate's joinGroup runs before this check so that the member can be placed in
            // a group first; a template station action passes even without a group. A member being
            // deactivated skips both.
            assertTrue( instance.isInGroup() || 
                instance.getAction().getStationAction().isTemplate(),
                "VLD_MBR_NOT_IN_GRP", new String[] { "CPU" } );
        }
	}
	
	private void validateFeaturesFromCRP( FeatureMember instance, 
	    CustomerResourceProfile crp ) 
	    throws RuleViolationException {
	    
	    String cpuLen = instance.getPropertyValue("CPU_LEN");
	    
	    // A violation arises when an endpoint map exists and has no CPU_LEN key, or when there is
	    // no map and CPU_LEN is non-empty. With map keys A and B, CPU_LEN "C" fails; with no map,
	    // an empty CPU_LEN passes.
	    if ((crp.getEndpointsMap() != null) && (!crp.getEndpointsMap().containsKey(cpuLen)) ||
            (crp.getEndpointsMap() == null) && StringUtil.isNotEmpty(cpuLen)) {
	            
	        Log.error("CPU_LEN is not assigned to Customer " +
                "Resource Profile '" + crp.getResourceProfileName() + "'.");
	                	                
            throwRuleViolation( "VLD_FEAT_NOT_IN_PROFILE", new String[] { "CPU_LEN",
                cpuLen, crp.getResourceProfileName() });
	            
	        
	    }
	}
	
	public SwitchMessage getModifyMessage(FeatureMember instance) {
	    return getFeatureDelegate(instance).getModifyMessage(instance);
	}
	
	/**
	 * Whenever a property change occurs for the CPU feature or if the
	 * OE for the station changes, the delegate will enforce the proper
	 * set of rules.
	 * @param event the property change
	 */
    public void propertyChange( PropertyChangeEvent event ) {
        if (isEventHandlingDisabled()) return;
        
        try {

        // Property events from a feature action with no order, or with a switch synch order, are
        // dropped; other event types go straight to the delegates.
        if (event instanceof FeatureActionPropertyChange) {
            FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
            if (fapc.getFeatureAction().getOrder() == null ||
                fapc.getFeatureAction().getOrder().isSwitchSynchOrder()) {
                return;
            }
        }        
        // Both delegates get every event, the GNFC-disabled one first, because the event does not
        // say which one it concerns; the finally block re-enables handling even if a delegate
        // throws.
        setEventHandlingDisabled(true); //disable the delegate's handling
        
        // the event does not tell which delegate has to handle it,
        // so both get it.
        GNFC_DISABLED_DELEGATE.propertyChange(event);
        GNFC_ENABLED_DELEGATE.propertyChange(event);
                    
        } finally {
        
        setEventHandlingDisabled(false); //enable the delegate's handling

        }
    }
    
    public void modelChange( ModelChangeEvent event )
    {
        // we disable the CPUDelegate's handling and manage it within the Feature.
        if (isEventHandlingDisabled()) return;

        // Events from the registered model change listener are expected to be FeatureActionChange;
        // any other type fails this cast.
        FeatureActionChange fac = ( FeatureActionChange ) event;
        FeatureAction featureAction = fac.getFeatureAction();
        if (featureAction.getOrder() != null && 
                !featureAction.getOrder().isSwitchSynchOrder()) {
            // Unlike the other methods, GNFC state here comes from the station action's available
            // station, not from a feature member.
            boolean gnfcEnabled = featureAction.getStationAction().
				getAvailableStation().getSwitchSummary().isGNFCEnabled();

            try {
    
	            setEventHandlingDisabled(true);
				
				if (featureAction.getOrder() == null) return;
	                
	            if (gnfcEnabled) {
	                GNFC_ENABLED_DELEGATE.modelChange(event);
	            } else {
	                GNFC_DISABLED_DELEGATE.modelChange(event);
	            }
            } finally {
                setEventHandlingDisabled(false);
            }
        } else {
            return;
        }
    }

	/**
	 * After the delegate joins the group, the member's feature action, if it has one, is validated
	 * again.
	 */
	public void joinGroup(FeatureMember featureMember) {
	    getFeatureDelegate(featureMember).joinGroup(featureMember);
	    FeatureAction fa = featureMember.getAction();
        if (fa != null)
            fa.validate();
        
	}

	public void leaveGroup(FeatureMember featureMember) {
		getFeatureDelegate(featureMember).getGroupActionForMember(featureMember);
		getFeatureDelegate(featureMember).leaveGroup(featureMember);
	}
 
	
	/**
	 * In CPUDelegate this resets every property of the copied member to its default.
	 */
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
	    getFeatureDelegate(copiedMember).determinePropertiesOnStnCopy(copiedMember);
	}
	

    
    
    protected SwitchMessage getActivateMessage(FeatureMember instance)
    {
        return getFeatureDelegate(instance).getActivateMessage(instance);
    }
    



}
