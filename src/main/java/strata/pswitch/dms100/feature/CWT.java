package strata.pswitch.dms100.feature;

import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * CWT coordinates with SCWID and ICWT, which carry its commands and pull it in and out. It also
 * removes CCW and CWTACT when it is deactivated.
 */
public class CWT extends SimpleFeature
{
	static final long serialVersionUID = -2374497956952127672L;
	
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
    {
        // Without a station the key count cannot be checked, so every property is treated as
        // required.
        if ( instance.getStation() == null )
                return true;

        // nothing is required on a one key station
        if (StationValidationUtil.getNumberOfKeys(instance) == 1)
            return false;

        // RING is required only when the member's CWT property is "Y". A missing value counts as
        // not required.
        if ( propertyDef.getName().equals("RING") )
        {
            String cwt = instance.getPropertyValue("CWT");
            
            if ((cwt != null) &&
                    cwt.equals("Y")) return true;
            return false;
        }
        
        return true;
    }

    public void validate(FeatureMember instance)
		throws RuleViolationException
	{
		// SIP_Phone stations may not combine CWT with ACD. The constant-first equals tolerates a
		// null model code.
		if ("SIP_Phone".equals(instance.getStation().getStationModelCode()))
		{
			assertFalse(instance.featurePresent("ACD"), "VLD_OPTOPT", new String[]{"ACD", "CWT"});
		}


		// CWT can only be deactivated if SCWID is deactivated as well
		FeatureMember scwid = instance.findFeatureMember("SCWID");
		if ( instance.isBeingDeactivated() )
		{
			if ( scwid != null )
			{    
				assertTrue(scwid.isBeingDeactivated(), "SCWID_REMOVE_CWT");
			}
		}
				
		// a CWT feature set with an MDN of type MCA and a Primary value set to N is not allowed
        FeatureMember fm = instance.findFeatureMember("MDN");
        if (fm != null)
        {
        	if ((fm.getProperty("MDNTYPE").getValue().compareTo("MCA") == 0) &&
        		(fm.getProperty("PRIMARY").getValue().compareTo("N") == 0))
        	{
				FeatureActionMsg msg = new FeatureActionMsg("VLD_CWT_MCA");

				throw new RuleViolationException(msg);
        	}
        }
		if ( instance.findFeatureMember("CWT") != null )
		{
			// Without a KEYLIST, CWT is only accepted on a single-button station.
			if (instance.getPropertyValue("KEYLIST").isEmpty()) 
			{
			   // validate instance is a single button
			   assertTrue(instance.isSingleButton(), "KEYLIST_REQ_DN_KEY", new String[]{"CWT", "DN"});
			}
		}
        // Inherited checks run last, so the CWT-specific rules are reported first.
        super.validate(instance);    
	}
		    
	/**
	 * ICWT is checked before SCWID, so when both are being deactivated only ICWT carries this
	 * command.
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember instance)
	{
	    FeatureMember icwt = instance.getStation().findFeatureMember("ICWT");
	    FeatureMember scwid = instance.getStation().findFeatureMember("SCWID");

	    // if ICWT is being deactivated as well, its command carries this one
	    if ((icwt != null) && icwt.isBeingDeactivated())
	    {
	    	icwt.addCommandDelegator(instance);
	        return new StringSwitchMessage("");
	    } 

	    // if SCWID is being deactivated as well, its command carries this one
	    if ((scwid != null) && scwid.isBeingDeactivated())
	    {
	    	scwid.addCommandDelegator(instance);
	        return new StringSwitchMessage("");
	    } 

	    // default handling
	    return super.getDeleteMessage(instance);
	}

	/**
	 * The same precedence applies on activation: ICWT first, then SCWID.
	 */
	protected SwitchMessage getActivateMessage(FeatureMember instance)
	{
	    FeatureMember icwt = instance.getStation().findFeatureMember("ICWT");
	    FeatureMember scwid = instance.getStation().findFeatureMember("SCWID");

	    // if ICWT is being activated as well, its command carries this one
	    if ((icwt != null) && icwt.isBeingActivated())
	    {
	    	icwt.addCommandDelegator(instance);
	        return new StringSwitchMessage("");
	    } 

	    // if SCWID is being activated as well, its command carries this one
	    if ((scwid != null) && scwid.isBeingActivated())
	    {
	    	scwid.addCommandDelegator(instance);
	        return new StringSwitchMessage("");
	    } 

	    // default handling
	    return super.getActivateMessage(instance);
	}
	
	public void establishReferences(Map map)
	{
	    SwitchTypeBO switchTypeBO = getSwitchType();

	    // listen for SCWID, CWT and ICWT changes
	    switchTypeBO.addModelChangeListener("DMS100.SCWID.FEATURE_ACTION_CHANGE", this);
	    // CWT listens to its own changes to clean up CCW and CWTACT.
	    switchTypeBO.addModelChangeListener("DMS100.CWT.FEATURE_ACTION_CHANGE", this);
	    switchTypeBO.addModelChangeListener("DMS100.ICWT.FEATURE_ACTION_CHANGE", this);
	}

	public void modelChange(ModelChangeEvent event)
	{
	    // The cast holds for the three events registered in establishReferences.
	    FeatureActionChange fac = (FeatureActionChange)event;
	    FeatureAction featureAction = fac.getFeatureAction();
	    String featureCode = featureAction.getFeatureCode().intern();        

	    // The SCWID and ICWT branches mirror each other. The codes are distinct, so at most one
	    // branch runs per event.
	    if (featureCode == "SCWID")
	    {
	        // ignore activations being removed
	        if ((fac.isRemoved() && featureAction.isActivate()))
	            return;
	        
	        FeatureMember scwid = featureAction.getFeatureMember(); 
	        FeatureMember cwt = scwid.findFeatureMember("CWT");
	        StationAction sa = featureAction.getStationAction();
	     
	               
	        // if we are being activated and we don't already have a CWT feature activate it
	        // if we are being deactivated and we have a CWT feature deactivate it
	       
	        if (scwid.isBeingActivated() && (cwt == null) && fac.isAdded())           
	        	sa.activate(scwid.getKeyNumber(), "CWT" );

	        if (scwid.isBeingDeactivated() && (cwt != null) && !fac.isRemoved())
				sa.deactivate(scwid.getKeyNumber(), "CWT" );		               
	    }
	    if (featureCode == "ICWT")
	    {
	        // ignore activations being removed
	        if ((fac.isRemoved() && featureAction.isActivate()))
	            return;
	        
	        FeatureMember icwt = featureAction.getFeatureMember(); 
	        FeatureMember cwt = icwt.findFeatureMember("CWT");
	        StationAction sa = featureAction.getStationAction();
	     
	               
	        // if we are being activated and we don't already have a CWT feature activate it
	        // if we are being deactivated and we have a CWT feature deactivate it
	       
	        if (icwt.isBeingActivated() && (cwt == null) && fac.isAdded())           
	        	sa.activate(icwt.getKeyNumber(), "CWT" );

	        if (icwt.isBeingDeactivated() && (cwt != null) && !fac.isRemoved())
				sa.deactivate(icwt.getKeyNumber(), "CWT" );		               
	    }
	    
	    // CCW (on RES lines) and CWTACT are deleted along with CWT
	    if (featureCode == "CWT")
	    {
	    	FeatureMember cwt = featureAction.getFeatureMember();
	    	StationAction sa = featureAction.getStationAction();                           
	    	FeatureMember ccw = cwt.findFeatureMember("CCW");
	    	FeatureMember cwtact = cwt.findFeatureMember("CWTACT");
	        
	    	if (cwt.isBeingDeactivated())
	    	{	    		
	    		// CCW is removed only on RES stations. CWTACT is removed on any station.
	    		if ("RES".equals(sa.getStationModelCode()))	    		
	    		{
	                if (ccw != null)
	                	sa.deactivate(ccw.getKeyNumber(), "CCW");	                
	    		}	 
	    		
	            if (cwtact != null)
	            	sa.deactivate(cwtact.getKeyNumber(), "CWTACT");	                
	    	}	    	
	    }	   
	}
}
