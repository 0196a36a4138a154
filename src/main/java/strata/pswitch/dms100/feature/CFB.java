/*
 * Applies Call Forwarding Busy rules on top of the CFX base: CFBDN and KEYLIST requirements follow
 * CFBCNTL, STATUS and any IECFB member, and KEYLIST may not name hunt-group or non-primary MDN
 * keys. It listens for IECFB and CFB feature-action changes, so adding IECFB blanks CFBDN, while
 * removing IECFB or re-adding CFB copies INCFBDN back into CFBDN. Command text takes one of three
 * shapes, chosen by whether the current pass is a CFX change pass.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * Call Forwarding Busy
 */
public final class CFB extends CfxFeature 
{	static final long serialVersionUID = -2358454010297432207L;


	/**
	 * CFB dependent property requirement.
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
	{
	    super.propertyIsRequired(propertyDef, instance);

	    // Any property the parent does not require stays optional; the checks below can only relax
	    // CFBDN or tie KEYLIST to multi-button stations.
	    boolean returnVal = super.propertyIsRequired(propertyDef, instance);
	    if (!returnVal)
	    {
		return returnVal;
	    }

		//if the IECFB override will be activated, don't require this 
	    //If the CFBCNTL is "K" then the CFBDN is not required.
	    if (propertyDef.getName().equals("CFBDN"))
	    {
		// Example: STATUS "INACT" with CFBCNTL "N" frees CFBDN, STATUS "INACT" with CFBCNTL "F"
		// still needs it, and CFBCNTL "K" frees it whatever the STATUS.
		if (
			("INACT".equals(instance.getPropertyValue("STATUS")) && (!"F".equals(instance.getPropertyValue("CFBCNTL")))) ||
			("K".equals(instance.getPropertyValue("CFBCNTL") ) ) )
		{
			return false;
		}
		FeatureMember iecfb = instance.findFeatureMember("IECFB");
		// With an IECFB member present, CFBDN stays required only for a non-synch activation of
		// this CFB or when CFBCNTL itself changed.
		if (iecfb != null) {
			if (!(
					(instance.getAction() != null) && 
					(instance.getAction().isActivate() == true) &&
					(!instance.getAction().isPartOfSwitchSynchOrder())
				 )) 
			{
				if (!instance.didPropertyChange("CFBCNTL")) {
		   			return false;
	   			}
   			}
		}
	    }
	    
	    else if (propertyDef.getName().equals("KEYLIST") )
	    	return instance.isMultiButton();
	    		
		// Reached for a CFBDN that survived the relaxations above and for every property other
		// than CFBDN and KEYLIST.
		return true;
	}

	/**
	 * Runs the parent check first, then walks all properties and throws VLD_REQPRP, naming the
	 * property and feature code, for the first empty value the exemptions below do not cover.
	 */
	public void checkRequiredProperties(FeatureMember instance) 
		throws RuleViolationException
	{
		super.checkRequiredProperties(instance);

		//The CFBDN is not required if the CFBCNTL is a 'P' or a 'K';
		//the KEYLIST is never required here.
		String cntlChar = instance.getPropertyValue("CFBCNTL");
		Iterator i = instance.getProperties().iterator();
		while(i.hasNext())
		{
			Property p = (Property)i.next();
			if ( ((cntlChar.equals("P")) || (cntlChar.equals("K"))) && 
			     (p.getName().equals("CFBDN")) && p.valueEquals("") )
				continue;
			if (p.getName().equals("KEYLIST")) 
			    continue;
			if (p.valueEquals("")) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
					new String[] { p.getName(), instance.getFeatureCode() });
				throw new RuleViolationException( msg );
			}
		}
	}

    	public void validate(FeatureMember instance )
	    throws RuleViolationException
    	{
	    super.validate(instance);
	    //if there is an MLH then you cannot be in the hunt group CFB is in
	    FeatureMember mlh = instance.getStation().findFeatureMember("MLH");
	    FeatureMember dlh = instance.getStation().findFeatureMember("DLH");
	    FeatureMember dnh = instance.getStation().findFeatureMember("DNH");
	    
	    // Each hunt feature found on the station makes validation fail with CFX_GROUP when
	    // checkKeyList matches its key number against this member's KEYLIST.
	    if ( mlh != null )
	    {
			assertFalse( checkKeyList( instance.getPropertyValue("KEYLIST"), mlh.getKeyNumber() ), //there is an mlh
				"CFX_GROUP" ); //you can't conflict with CFX
	    }
    
	    if ( dlh != null )
	    {
			assertFalse( checkKeyList( instance.getPropertyValue("KEYLIST"), dlh.getKeyNumber() ), //there is an dlh
				"CFX_GROUP" ); //you can't conflict with CFX
	    }
	    if ( dnh != null )
	    {
			assertFalse( checkKeyList( instance.getPropertyValue("KEYLIST"), dnh.getKeyNumber() ), //there is an dnh
				"CFX_GROUP" ); //you can't conflict with CFX
	    }

	    FeatureAction fa = instance.getAction().findFeatureAction("CEPT");
	 
	    // Removing CEPT in the same order while this CFB is kept is refused with VLD_RQ_FEA naming
	    // CEPT as required.
	    if (
			(fa != null) && 
			(fa.isDeactivate()) &&
			(instance.isBeingKept())
		)
	    {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA",
				new String[] { instance.getFeatureCode(), "[CEPT]" } );
			throw new RuleViolationException( msg );
	    }
	    
	    FeatureMember[] MDNs = instance.getStation().findFeatureMembers("MDN");
	    // The null check in the loop condition lets a station with no MDN members pass; only MDNs
	    // whose PRIMARY equals "N" are tested against KEYLIST.
	    for (int i = 0; MDNs != null && i < MDNs.length; ++i) {
	    	if (MDNs[i].getProperty("PRIMARY").valueEquals("N")) {
		    	if (checkKeyList( instance.getPropertyValue("KEYLIST"), MDNs[i].getKeyNumber() )) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_CFB_MDN" );
					throw new RuleViolationException( msg );
		    	}
	    	}
	    }
	    
	}

	public void establishReferences(Map map) {
		SwitchTypeBO switchTypeBO = getSwitchType();
		
		// Both registrations feed modelChange: IECFB changes drive blanking or restoring CFBDN,
		// and CFB changes drive the re-addition copy.
		switchTypeBO.addModelChangeListener("DMS100.IECFB.FEATURE_ACTION_CHANGE",this);
		switchTypeBO.addModelChangeListener("DMS100.CFB.FEATURE_ACTION_CHANGE",this);
	}


	public void modelChange( ModelChangeEvent e ) {
		Key key;

		//we want to make sure you can delete the CFB portion of an IECFB...
		//this is easiest if you know about them and make the necessary changes.
		if (e instanceof FeatureActionChange) {
			FeatureActionChange fac = (FeatureActionChange) e;
			FeatureAction fa = fac.getFeatureAction();
			// Switch synch actions take the else branch and return before super.modelChange, so
			// the CFX base sees no event for them; every other event, including
			// non-FeatureActionChange ones, reaches it at the end.
			if (!fa.isPartOfSwitchSynchOrder())
			{
				FeatureMember fm = fa.getFeatureMember();

				if ((fm.getFeatureCode()).equals("IECFB"))
				{
					if(fa.isDeactivate())
					{
						// Only when IECFB is deactivated while its station action is not itself a
						// deactivation: the CFB on the same key of the target station has its
						// required properties recomputed, then receives IECFB's non-empty INCFBDN
						// as CFBDN.
						if (
							(fa.getStationAction() != null) && 
							(!fa.getStationAction().isDeactivate())) {
							StationAction sa = fa.getStationAction();
							key = sa.getTargetStation().getStationKey(fm.getKeyNumber());

							FeatureMember cfb = key.findFeatureMember("CFB");
							if(cfb != null) {
								cfb.reevaluateRequiredProperties();


								String INCFBDN = fm.getPropertyValue("INCFBDN");

								try
								{
									if (
										(INCFBDN != null) && 
										(!INCFBDN.equals("") ) && 
										(cfb.getProperty("CFBDN") != null) )
									{
										cfb.setPropertyValue("CFBDN", INCFBDN);
									}
								}
								catch(PropertyTypeException pte) 
								{ 
									Log.error(pte,"Exception setting CFBDN value during IECFB removal");
								}

							}
						}
					}
					else if(fa.isActivate())
					{
						// IECFB activation blanks CFBDN on the same key's CFB, matching
						// propertyIsRequired, which stops demanding CFBDN while IECFB is present
						// and CFBCNTL is unchanged.
						StationAction sa = fa.getStationAction();
	
						key = sa.getTargetStation().getStationKey(fm.getKeyNumber());
						FeatureMember cfb = key.findFeatureMember("CFB");
						if(cfb != null) {
							cfb.reevaluateRequiredProperties();
							try {
								if(cfb.getProperty("CFBDN") != null)
								{
									cfb.setPropertyValue("CFBDN", "");
								}
							}
							catch(PropertyTypeException pte) 
							{ 
								Log.error(pte,"Exception setting CFBDN value to blank during IECFB addition.");
							} 
						}
					}								
				}
				// A CFB activated or modified on a station that is not itself being activated
				// takes IECFB's INCFBDN from the same key on the scheduled active station.
				if ( (fm.getFeatureCode()).equals("CFB") && 
					(fa.isActivate() == true || fa.isModify() == true) &&
					(fa.getStationAction().isActivate() == false))
				{
					StationAction sa = fa.getStationAction();
					key = sa.getScheduledActiveStation().getStationKey(fm.getKeyNumber());
					FeatureMember iecfb = key.findFeatureMember("IECFB");
					if( (iecfb != null) && 
					   (iecfb.getProperty("INCFBDN") != null) )
					{
						try
						{
							if (fm.getProperty("CFBDN") != null)
							{
								fm.setPropertyValue("CFBDN", iecfb.getProperty("INCFBDN").getValue() );
							}
						}  
						catch(PropertyTypeException e1) 
						{
							Log.error(e1,"Exception setting CFBDN value during CFB re-addition.");
						}
					}
				}               
			}
			else
			{
				// switch synch orders are left alone entirely
				return;
			}
		}
		super.modelChange(e);  // call super (cfx) modelChange() to handle CFXs control of key properties
	}
	
	
	// Delegates this instance's command to an unmodified IECFB feature member.
	public void establishActionDependencies(FeatureMember instance) {
		// Delegation happens only when an IECFB action exists, is not a modify, and this CFB is
		// neither activated nor deactivated; a modify that changes CFBDN together with other
		// properties keeps its own command, while one changing only CFBDN is delegated.
		super.establishActionDependencies(instance);
		FeatureAction fa = instance.getAction().findFeatureAction("IECFB");
		if (fa == null) {
			return;
		}
		if (
			(fa.isModify()) ||
			(instance.getAction().isDeactivate() == true) ||
			(instance.getAction().isActivate() == true)
		)
		{
			return;
		}		            
		else 
		{
			if ( 
				(instance.isBeingModified() == true) &&
				(instance.didPropertyChange("CFBDN") == true) &&
				(instance.countPropertyChanges() > 1))
			{
			 	return;
			}
			fa.getFeatureMember().addCommandDelegator(instance);			
		}
	}

	protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm)
	{
    	// Outside a CFX change pass the text is the code, CFBCNTL, then CFBDN or "$" unless
    	// CFBCNTL is "P" or "K", then KEYLIST and a closing "$" on multi-button stations; CFBCNTL
    	// "F" with an empty CFBDN on a single-button station gives the code followed by " F $ ".
    	String keylistValue = fm.getPropertyValue("KEYLIST");
    	if (!isChangeCfxPass(fm)) {
			sb.append(getCode());
			sb.append(" ");
			sb.append( fm.getPropertyValue("CFBCNTL") + " ");
 			
 			if ( !fm.getPropertyValue("CFBCNTL").equals("P") && 
 				!fm.getPropertyValue("CFBCNTL").equals("K") ) {
 				
 				if ((fm.getPropertyValue("CFBDN") != null) && 
 					(fm.getPropertyValue("CFBDN").length() > 0) ) {
	 				sb.append(fm.getPropertyValue("CFBDN") + " ");
 				}
 				else {
 					sb.append("$ ");
 				}
			}
 			if (fm.isMultiButton()) {
 				if ((fm.getPropertyValue("KEYLIST") != null) &&
 				    (fm.getPropertyValue("KEYLIST").length() > 0) ) {
	 				sb.append(fm.getPropertyValue("KEYLIST")+ " ");
				}
				sb.append("$ ");
 			}
    	}
    	//on a CFX change pass, a KEYLIST or a CFBCNTL of 'K' gives one key per pass
    	else if ( ((keylistValue != null) && (keylistValue.trim().length() != 0)) ||
    	    	  ("K".equals(fm.getPropertyValue("CFBCNTL")) ) ) {
    	
			BOCollection keys = getKeyListKeys(fm);
			// The pass counter minus two indexes the key list, so pass 2 emits the first KEYLIST
			// key and pass 3 the second; each pass yields one key's command.
			sb.append(((Key)keys.get(curSwitchCmdCnt-2)).keyNumber);
			sb.append(" ");
			sb.append(getCode());
			sb.append(" ");

			if (fm.getPropertyValue("CFBCNTL").equals("K")){
				// With CFBCNTL "K", the per-key CFB_MBS_STATUS member supplies CFBDN and STATUS,
				// so each key carries its own forwarding number and state.
				FeatureMember cms = fm.getStation().findFeatureMember(((Key)keys.get(curSwitchCmdCnt-2)).keyNumber, "CFB_MBS_STATUS");
				if ((cms.getPropertyValue("CFBDN") != null) && 
					(cms.getPropertyValue("CFBDN").length() > 0) ) {
		 			sb.append(cms.getPropertyValue("CFBDN") + " ");
			 	}
			 	else
		 		{
		 			sb.append("$ ");
			 	}
	 			sb.append(translateStatus(cms.getPropertyValue("STATUS")) + " ");
			}
			else {
				if ((fm.getPropertyValue("CFBDN") != null) && 
					(fm.getPropertyValue("CFBDN").length() > 0) ) {
	 				sb.append(fm.getPropertyValue("CFBDN") + " ");
 				}
	 			else {
 					sb.append("$ ");
 				}	
				sb.append(translateStatus(fm.getPropertyValue("STATUS")) + " ");
			}
		}
		else {
			// A change pass without KEYLIST or "K" gives one command for this key; on multi-button
			// stations it ends with the key numbers of all end-user keys that have DNs, then a
			// final "$".
			if (fm.isMultiButton())
			{
				sb.append(fm.getKeyNumber()).append(" ");
			}
			sb.append(getCode());
			sb.append(" ");
			if ((fm.getPropertyValue("CFBDN") != null) && 
				(fm.getPropertyValue("CFBDN").length() > 0) ) {
 				sb.append(fm.getPropertyValue("CFBDN") + " ");
			}
 			else {
 				sb.append("$ ");
			}	
			
			if (!fm.getPropertyValue("CFBCNTL").equals("N")) {
				//no status is sent when CFBCNTL is "N"
				sb.append(translateStatus(fm.getPropertyValue("STATUS")) + " ");
			}
			if (fm.isMultiButton()){
				FeatureMember aFeat = null;
				Vector keysWithDns = fm.getStation().getEndUserKeyDns();
				for (int i = 0 ; i < (keysWithDns.size()) ; i++){
					aFeat = (FeatureMember) keysWithDns.get(i);
					sb.append(aFeat.getKeyNumber()).append(" ");
				}
			}
			sb.append("$ ");
		}
	}

	public  boolean isPropertyEditable(strata.common.bo.FeaturePropertyMember fpm)
	{
	   	// A STATUS under CFBCNTL "N" is locked and forced to "ACT" as a side effect of this check;
	   	// a failed set is only logged, and the property still reports not editable.
	   	if ( !super.isPropertyEditable(fpm) )return false;

		FeatureMember fm = fpm.getFeatureMember();

		if ( fpm.getName().equals("STATUS") &&
			fm.getPropertyValue("CFBCNTL") != null &&
			fm.getPropertyValue("CFBCNTL").equals("N") )
		{
			//if CFBCNTL is 'N' then status is not allowed to be INACT
			try 
			{
			   	fm.setPropertyValue("STATUS", "ACT");	
			}
			catch (PropertyTypeException e)
			{
				Log.error(e,"unable to set STATUS to ACT");
			}
			return false;
		}
		else
		{
			return true;
		}
	}
}
