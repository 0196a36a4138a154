package strata.pswitch.atd;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import strata.common.bo.Customer;
import strata.common.bo.Feature;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.pswitch.voicemail.asvm.ASVMVoicemail;
import strata.sa.bulkedit.FeatureMemberWrapper;
import strata.util.ModelChangeEvent;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 *  feature delegate for the ATD BO.
 *  delegates various Voicemail interactions to the ASVM
 *  feature.
 */

public class ATD extends Feature
{
  static final long serialVersionUID = 865799379213393070L;

  /**
   *  holds class that used to act as a delegate for SV
   */
  private Object asvmDelegateClass = null;
  /**
   *  voicemail switch type code by customer key
   */
  private static HashMap<Integer, String> vmTypeByCustomer = new HashMap<>();


  /**
   *  executes common business rules amongst all features.  Basically,
   *  calls executeCommonRules for the specific delegate.
   *
   *@param  fm          Description of the Parameter
   */
     
  public void executeCommonRules( FeatureMember fm ) throws RuleViolationException
  {
	    
    // Delegates only when the customer's voicemail switch resolves to an ASVMVoicemail; otherwise
    // no rules run.
    Object o = this.getDelegate( fm );
    
    if( o instanceof ASVMVoicemail )
    {
        ( (ASVMVoicemail)o ).executeCommonRules( fm );
    }
  }


  /**
   *  returns true if the property is required.  Delegates to the
   *  delegate's implementation.
   *
   *@param  propertyDef  The parameter
   *@param  fm           The parameter
   *@return              Returns true if the property is required.
   */
  public boolean propertyIsRequired( PropertyDef propertyDef, FeatureMember fm )
  {
    Object o = this.getDelegate( fm );
    
    if( o instanceof ASVMVoicemail )
    {
        return ( (ASVMVoicemail)o ).propertyIsRequired(  propertyDef, fm );
    }
    // With no ASVM delegate every property counts as required, while line 280 makes every property
    // read-only.
    return true;
  }


  /**
   *  gets appropriate delegate object for a given customer id
   *
   *@param  fm  Description of the Parameter
   *@return     The delegate value
   */
  private Object getDelegate( FeatureMember fm )
  {
	// A FeatureMemberWrapper is asked through its own type for the customer key.
	Integer pkCustomer;
    if( fm instanceof FeatureMemberWrapper )
      pkCustomer = ((FeatureMemberWrapper)fm).getPkCustomer();
    else 
    	pkCustomer = fm.getPkCustomer();
      
    // Stays empty if the lookup throws RemoteException, so the ASVM test below fails and null is
    // returned.
    String switchtype = "";
    // The cache is static, so all ATD instances share it, keyed by customer. Entries are never
    // removed, so a later change to a customer's voicemail switch is not seen.
    try
    {
		//get the delegate associated with the customer
	    switchtype = (String)vmTypeByCustomer.get( 
		    pkCustomer 
		    );

	    //if there is no delegate
	    if( switchtype == null )
	    {
	    	//get the admin manager
	    	AdminManager adminManager = AdminManager.getAdminManager();
	    
	    	//get the logged in customer
			Customer customer =
				adminManager.getService().getCustomer( pkCustomer );
	    	
	    	//get the voicemail type
	    	
	    	try
	    	{
	    		// A null anywhere in this chain, including the customer itself, returns null
	    		// before anything is cached, so the lookup repeats on the next call.
	    		switchtype = 
	    			customer.getAssignedVMCustSwitch().getSwitchTypeCode();
	    	}
	    	catch( NullPointerException npe )
	    	{
	    		//switch could be null
	    		return null;
	    	}
	    
	    	//set the delegate to the appropriate one
	    	vmTypeByCustomer.put( 
			    pkCustomer,
			    switchtype
			    );
	    } //end if - customer is not already in the hashtable
    }
    catch( RemoteException re )
    {
	    // Only logged; the method carries on with an empty type and returns null.
	    Log.error( re );
    }

    // Only the code "ASVM" yields a delegate; any other code, cached or fresh, gives null and
    // callers fall back to their defaults.
    if( "ASVM".equals( switchtype ) )
    {
	    // One ASVMVoicemail per ATD instance is created on first use and shared by every ASVM
	    // customer.
	    if (this.asvmDelegateClass == null)
	    {
	        ASVMVoicemail vmFeature = new ASVMVoicemail();
	        this.asvmDelegateClass = vmFeature;
	    }
	    return this.asvmDelegateClass;
    }
    return null;

  }


  /**
   *  gets switch message object that is delegated by the implementor
   *
   *@param  fm          the container of this feature
   *@param  actionType  type of action used for construction of switch message
   *@return             an object that can be used by the implementor's
   *      SwitchCommand subclass in constructing an A6 message
   */
  public Object getSwitchMessageObject( FeatureMember fm, int actionType )
  {
    Object o = this.getDelegate( fm );
    
    if( o instanceof ASVMVoicemail )
    {
        // Without an ASVM delegate no switch message object is built and null is returned.
        return ( (ASVMVoicemail)o ).getSwitchMessageObject( fm, actionType );
    }
    return null;
  }


  /**
   *  gets a delegate object for the voicemail system assigned to a given FeatureMember, then
   *  tells the voicemail system to check the required properties
   *
   *@param  fm  FeatureMember
   *@throws     RuleViolationException  if errors exist
   */
  public void checkRequiredProperties( FeatureMember fm ) throws RuleViolationException
  {
	  
    Object o = this.getDelegate( fm );
    
    if( o instanceof ASVMVoicemail )
    {
        ( (ASVMVoicemail)o ).checkRequiredProperties( fm );
    } 
      
  }

  /**
   * registers for DN property changes and voicemail feature action changes.
   */
  public void establishReferences(Map boMap) 
  {
  	// Assumes getSwitchType returns a SwitchTypeBO; this instance then receives both the DN
  	// property events and the voicemail feature action events.
  	SwitchTypeBO switchTypeBO = (SwitchTypeBO)getSwitchType();
    //listen for change in the DMS100.DN property.
    switchTypeBO.addPropertyChangeListener(
    	"DMS100.DN.PROPERTY_CHANGE", 
    	this
    );
    
    //listen for change to the FeatureAction VoicemailCommand OEs
    switchTypeBO.addModelChangeListener(
    	"DMS100.VOICEMAIL.FEATURE_ACTION_CHANGE",
    	this
    );
  }
  
  /**
   * listens for DN changes and looks up the delegate for the
   * associated feature.
   */
  public void propertyChange( java.beans.PropertyChangeEvent event )
  {
   
    //if the event is a feature action change
    if( event instanceof FeatureActionPropertyChange )
    {
      FeatureActionPropertyChange fapc = 
        (FeatureActionPropertyChange)event;
      
      //get the feature property member
      FeaturePropertyMember fpm = 
        fapc.getFeaturePropertyMember();
      
      //get the feature member
      FeatureMember fm = 
        fpm.getFeatureMember();
      
	  // The only lasting effect of this lookup is filling the per-customer cache.
	  Object o = this.getDelegate( fm );
	    
	  //if no delegate, return
	  if( o == null )
		  return;
    } 
  }  
  

  /**
   * receives feature action changes for ATD features
   */
  public void modelChange(ModelChangeEvent event)
  {
    //feature action change we're looking for
    FeatureActionChange fapc =
    	(FeatureActionChange)event;

    //get the feature member
    FeatureMember fm = 
    	fapc.getFeatureAction().getFeatureMember();
    
    //not an ATD feature
    if ( !fm.getFeatureCode().equals( "ATD" ) )
        return;

	  // The event must be a FeatureActionChange, or the earlier cast throws ClassCastException.
	  // Non-ATD members return before this lookup.
	  Object o = this.getDelegate( fm );
	    
	  //if no delegate, return
	  if( o == null )
		  return;
    
  }
  
  /**
   * tells the descriptor if the property is editable
   */
  public boolean isPropertyEditable(FeaturePropertyMember fpm)
  {
	  FeatureMember fm = fpm.getFeatureMember();
	  
	  Object o = this.getDelegate( fm );
	  if( o instanceof ASVMVoicemail )
	  {
		  return ( (ASVMVoicemail)o ).isPropertyEditable( fpm );
	  }
	  
	  return false;
  }
}
