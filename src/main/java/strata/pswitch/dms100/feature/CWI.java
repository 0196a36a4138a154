package strata.pswitch.dms100.feature;

import java.util.Map;
import java.util.StringTokenizer;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;
import strata.util.NumberUtil;
import strata.util.RuleViolationException;

/**
 * CWI depends on a CWT whose keylist covers its key. It follows ICWT, which pulls it in and out.
 */
public class CWI extends SimpleFeature
	{
	static final long serialVersionUID = -2374497956952127672L;
	
	    //--
	    // CWI requires a CWT whose keylist contains this key.
	    //--
	    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException
	    {
	        // skipped for switch synch orders and deactivations
	        if (!instance.getOrder().isSwitchSynchOrder() && !instance.isBeingDeactivated())
	        {
	            // look for any CWT feature
	            FeatureMember fm = instance.getAction().getStationAction().findFeatureMember("CWT");
	            // Fails the order when the station has no CWT at all.
	            assertFalse(fm == null, "VLD_RQ_FEA", new String[]
	            {
	               "CWI", "CWT"
	            });

	            // get keylist
	            String keylist = fm.getPropertyValue("KEYLIST");

    			// an empty CWT keylist is accepted
    			if (keylist.length() == 0)
                	return;


	            // parse keylist
	            StringTokenizer st = new StringTokenizer(keylist);

	            // The keylist is split on whitespace. For example, "1 3 4" passes a CWI on key 3
	            // but not one on key 2.
	            while (st.hasMoreTokens())
	            {
	                int keyNumber = NumberUtil.getInt(st.nextToken());

	                if (keyNumber == instance.getKeyNumber())
	                	return; // match
	            }
	           
	            FeatureActionMsg msg = new FeatureActionMsg("VLD_FEATURE_KEYLIST", new String[]	{ "CWI", "CWT" } );
                            	
	            // if we reach here, then we did not have a keylist match for our key 
	            throw new RuleViolationException(msg);
	        }
	    }

	    protected SwitchMessage getDeleteMessage(FeatureMember instance)
	    {
	        FeatureMember icwt = instance.getStation().findFeatureMember(
	            "ICWT");
	        FeatureMember scwid = instance.getStation().findFeatureMember(
	            "SCWID");

	        // if ICWT is being deactivated as well, its command carries this one
	        if ((icwt != null) && icwt.isBeingDeactivated())
	        {
	        	// ICWT's command carries this CWI. The empty message keeps CWI from sending a
	        	// separate command.
	        	icwt.addCommandDelegator(instance);
	            return new StringSwitchMessage("");
	        } 

	        // default handling
	        return super.getDeleteMessage(instance);
	    }

	    protected SwitchMessage getActivateMessage(FeatureMember instance)
	    {
	        FeatureMember icwt = instance.getStation().findFeatureMember(
	            "ICWT");

	        // if ICWT is being activated as well, its command carries this one
	        if ((icwt != null) && icwt.isBeingActivated())
	        {
	        	icwt.addCommandDelegator(instance);
	            return new StringSwitchMessage("");
	        } 

	        // default handling
	        return super.getActivateMessage(instance);
	    }
	    
		/**
		 * Only ICWT feature action changes are registered, so modelChange receives only those.
		 */
		public void establishReferences(Map map)
		{
		    SwitchTypeBO switchTypeBO = getSwitchType();

		    // listen for ICWT changes
		    switchTypeBO.addModelChangeListener("DMS100.ICWT.FEATURE_ACTION_CHANGE", this);
		}

		public void modelChange(ModelChangeEvent event)
		{
		    // The cast holds for the events registered in establishReferences.
		    FeatureActionChange fac = (FeatureActionChange)event;
		    FeatureAction featureAction = fac.getFeatureAction();
		    String featureCode = featureAction.getFeatureCode().intern();        
		
		 
		    // featureCode is interned, so == matches the literal.
		    if (featureCode == "ICWT")
		    {
		        // ignore activations being removed
		        if ((fac.isRemoved() && featureAction.isActivate()))
		            return;
		        
		        FeatureMember icwt = featureAction.getFeatureMember(); 
		        FeatureMember cwi = icwt.findFeatureMember("CWI");
		        StationAction sa = featureAction.getStationAction();
		     
		               
		        // if we are being activated and we don't already have a CWI feature activate it
		        // if we are being deactivated and we have a CWI feature deactivate it
		       
		        if (icwt.isBeingActivated() && (cwi == null) && fac.isAdded())           
		        	sa.activate(icwt.getKeyNumber(), "CWI" );
		
		        // When an ICWT deactivation is being withdrawn from the order, the CWI is left in
		        // place.
		        if (icwt.isBeingDeactivated() && (cwi != null) && !fac.isRemoved())
					sa.deactivate(icwt.getKeyNumber(), "CWI" );		               
		    }
		}
		
		public void validate(FeatureMember instance) throws RuleViolationException
		{
			super.validate(instance);
			
			// The constant-first equals also yields false when the station model code is null.
			// SIP_Phone stations may not combine CWI with ACD.
			if ("SIP_Phone".equals(instance.getStation().getStationModelCode()))
			 {
				 assertFalse(instance.featurePresent("ACD"), "VLD_OPTOPT", new String[]{"ACD", "CWI"});
			 }
		}	    


	}
