/*
 * Provisions a subscriber line on the switch. Activate builds a CR SUB command with the 7-digit
 * DN, equipment code and line properties, then an ENTR CXSUB command for the 10-digit DN; delete
 * builds CAN SUB. Modify compares each property with the action's source feature member through
 * didItChange and emits up to three commands (EDIT SUB, MOD CXSUB and ENTR CXSUB), each only when
 * one of its properties changed to a non-empty value, with PIC and CATCOD also sent as 10000 when
 * cleared. The class also decides which properties are required or editable, resets DN on station
 * copy and validates the DN before the parent's rules.
 */
package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

	public class DN extends SimpleFeature {
		static final long serialVersionUID = 8108831933653170011L;
		
		protected String getActivateMessagePrefix(FeatureMember instance)
		{
			StringBuffer prefix = new StringBuffer(100);
			
			prefix.append("CR SUB :");
			
			// NPA appears before DN only when isDnPrMultEnabled holds, and CAN SUB and EDIT SUB
			// follow the same rule.
			if (isDnPrMultEnabled(instance))
			{
				prefix.append("NPA=" + getNpa(instance) + ",");
			}
			
			prefix.append("DN=");  // have to do a get7DigitDN.
			prefix.append(get7DigitDN(instance));
			prefix.append(",");
			prefix.append("EQN=");
			prefix.append(instance.getOECode());

			//LCC
			if (instance.getPropertyValue("LCC").length() > 0) {
				prefix.append(",");
				prefix.append("LCC=");
				prefix.append(instance.getPropertyValue("LCC"));
			}

			//CT - mandatory
			prefix.append(",");
			// CT and CAT are always written, even as "CT=" when empty, while LCC, CHRG, CSTMGRP,
			// PIC, COS and BCDN appear only when non-empty.
			prefix.append("CT=");
			prefix.append(instance.getPropertyValue("CT"));
			
			/* Analog stations get the DTMF line attribute */
			if (instance.getStation().isAnalog()) {
				prefix.append(",");
				prefix.append("LNATT=DTMF");
			}
								
			//CAT - mandatory
			prefix.append(",");
			prefix.append("CAT=");			
			prefix.append(instance.getPropertyValue("CAT"));
						
			//CHRG Call Charging
			if (instance.getPropertyValue("CHRG").length() > 0) {
				prefix.append(",");
				prefix.append("CHRG=");
				prefix.append(instance.getPropertyValue("CHRG"));
			}

			//CSTMGRP
			if (instance.getPropertyValue("CSTMGRP").length() > 0) {
				prefix.append(",");
				prefix.append("CSTMGRP=");
				prefix.append(instance.getPropertyValue("CSTMGRP"));
			}

			//PIC Presubscribed Interexchange Carrier
			if (instance.getPropertyValue("PIC").length() > 0) {
				prefix.append(",");
				prefix.append("PIC=");
				prefix.append(instance.getPropertyValue("PIC"));				
			}

			//COS
			if (instance.getPropertyValue("COS").length() > 0) {
				prefix.append(",");
				prefix.append("COS=");
				prefix.append(instance.getPropertyValue("COS"));
			}

			//BCDN
			if (instance.getPropertyValue("BCDN").length() > 0) {
				prefix.append(",");
				prefix.append("BCDN=");
				prefix.append(instance.getPropertyValue("BCDN"));	
			}

			// The prefix ends with a second command joined by a semicolon. For a non-analog
			// station with only CT and CAT set, it reads "CR SUB
			// :DN=nnnnnnn,EQN=oe,CT=ct,CAT=cat;ENTR CXSUB :DN=nnnnnnnnnn,CT=ct".
			prefix.append(getEntrAddCommand (instance));
			return prefix.toString();
		}

	protected String getModifyMessagePrefix(FeatureMember instance) {
		StringBuffer prefix = new StringBuffer(260);

		// Modify joins EDIT SUB, MOD CXSUB and ENTR CXSUB. Each returns "" when nothing changed, so an
		// unchanged member yields an empty prefix.
		prefix.append(getEditModifyCommand(instance));
		prefix.append(getModModifyCommand(instance));
		prefix.append(getEntrModifyCommand(instance));

		return prefix.toString();
	}

	/**
	 * CAN SUB:[NPA=aaa,]DN=bbbbbbb;
	 */
	protected String getDeleteMessagePrefix(FeatureMember instance) {
		StringBuffer prefix = new StringBuffer(40);
		prefix.append("CAN SUB:");			

		if (isDnPrMultEnabled(instance)) {
			prefix.append("NPA=" + getNpa(instance) + ","); 
		}
		prefix.append("DN=");
		prefix.append(get7DigitDN(instance));

		return prefix.toString();
	}

	/**
	 * The delete message is just the CAN SUB prefix plus the inherited delete suffix;
	 * appendFeaturePropertyMembers is not called here, so no properties are added.
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember fm) {
		StringBuffer command = new StringBuffer(50);
		command.append(getDeleteMessagePrefix(fm));
		command.append(getDeleteMessageSuffix(fm));
			return new StringSwitchMessage(command.toString());	
		}

		/**
		 * Adds nothing, since every property DN sends is written by the prefix and command
		 * builders in this class.
		 */
		protected void appendFeaturePropertyMembers(StringBuffer buffer, FeatureMember fm) {
		    // Not needed since we override the message prefix...
		}

    public boolean propertyIsRequired( PropertyDef propertyDef,
                                       FeatureMember featureMember )
    {
        // Multi-button members use the ISDN rule, where only LNATT is optional, and all others use
        // the analog rule.
        if( featureMember.isMultiButton() )
        {
            return this.propertyIsRequiredISDN( propertyDef, featureMember );
        }
        return this.propertyIsRequiredAnalog( propertyDef, featureMember );
    }

    public boolean propertyIsRequiredISDN( PropertyDef propertyDef,
                                           FeatureMember featureMember )
    {
        if( propertyDef.getName().equalsIgnoreCase("LNATT"))
        {
            return false;
        }
        return true;
    }

    public boolean propertyIsRequiredAnalog( PropertyDef propertyDef,
                                             FeatureMember featureMember )
    {
        if( propertyDef.getName().equals("PRIMARY") )
	       {
		// For PRIMARY the default is set to Y and the property becomes optional. If setting the
		// default throws PropertyTypeException, the exception is swallowed and PRIMARY falls
		// through to be required.
		try{
		    propertyDef.setDefaultValue("Y");
		    return false;}
		catch(PropertyTypeException pte){
		}       
	       }
        // BCDN and CSTMGRP, matched case-insensitively, are optional for analog members, and
        // everything else is required.
        if(  ( propertyDef.getName().equalsIgnoreCase("BCDN"))
             || (propertyDef.getName().equalsIgnoreCase("CSTMGRP")))
        {
            return false;
        }
        return true;
    }

    public String getEntrAddCommand ( FeatureMember instance )
    {
    	StringBuffer sndCmd = new StringBuffer(100);
    	// Starts with ";" so it can follow the CR SUB command directly. CXGRP, CXDN, FRL and
    	// CATCOD are added only when non-empty.
    	sndCmd.append(";ENTR CXSUB :");
		sndCmd.append("DN=");
   		sndCmd.append(get10DigitDN(instance));
		sndCmd.append(",");
		sndCmd.append("CT=");
		sndCmd.append(instance.getPropertyValue("CT"));
		
		//CXGRP
		if(instance.getPropertyValue("CXGRP").length() > 0){
			sndCmd.append(",");
			sndCmd.append("CXGRP=");
			sndCmd.append(instance.getPropertyValue("CXGRP"));
		}
		
		//CXDN
		if(instance.getPropertyValue("CXDN").length() > 0){
			sndCmd.append(",");
			sndCmd.append("CXDN=");
			sndCmd.append(instance.getPropertyValue("CXDN"));
		}

		//FRL
		if(instance.getPropertyValue("FRL").length() > 0){
			sndCmd.append(",");
			sndCmd.append("FRL=");
			sndCmd.append(instance.getPropertyValue("FRL"));
		}
		
		//CATCOD
		if(instance.getPropertyValue("CATCOD").length() > 0){
			sndCmd.append(",");
			sndCmd.append("CATCOD=");
			sndCmd.append(instance.getPropertyValue("CATCOD"));
		}
        return sndCmd.toString();
    }

    public String getEditModifyCommand ( FeatureMember instance )
    {
		StringBuffer subtype = new StringBuffer(100);
		// Set only when a property below changed; DN and CT alone never make a command, so an
		// unchanged member gives "". LCC, CAT, CHRG, CSTMGRP, LNATT and COS are sent only when
		// changed and non-empty, so clearing them adds nothing.
		boolean changes = false;
		subtype.append("EDIT SUB :");

		if (isDnPrMultEnabled(instance)) {
			subtype.append("NPA=" + getNpa(instance) + ",");
		}

		subtype.append("DN=");  
		subtype.append(get7DigitDN(instance));
		subtype.append(",");
		subtype.append("CT=");
		subtype.append(instance.getPropertyValue("CT"));
		
		//PIC
		if( (instance.getPropertyValue("PIC").length() > 0) &&
		    didItChange ( instance, "PIC" ) ){
		    changes=true;
			subtype.append(",");
			subtype.append("PIC=");
			subtype.append(instance.getPropertyValue("PIC"));
		}

		// A PIC that changed to empty is sent as the literal 10000 instead of being left out. For
		// example, PIC cleared from 288 gives "EDIT SUB :DN=nnnnnnn,CT=ct,PIC=10000".
		if( (instance.getPropertyValue("PIC").length() == 0)
                       && didItChange (instance, "PIC") ){
		    // PIC was cleared
		    changes=true;
			subtype.append(",PIC=10000");
		}

		//LCC
		if( (instance.getPropertyValue("LCC").length() > 0) &&
		      didItChange ( instance, "LCC" ) ){
		    changes=true;
			subtype.append(",");
			subtype.append("LCC=");
			subtype.append(instance.getPropertyValue("LCC"));
		}		
       
		//CAT
		if(instance.getPropertyValue("CAT").length() > 0 &&
		   didItChange ( instance, "CAT" )){
		    changes=true;
			subtype.append(",");
			subtype.append("CAT=");
			subtype.append(instance.getPropertyValue("CAT"));
		}

		//CHRG - Call Charging
		if(instance.getPropertyValue("CHRG").length() > 0  &&
		   didItChange ( instance, "CHRG" )){
		    changes=true;
			subtype.append(",");
			subtype.append("CHRG=");
			subtype.append(instance.getPropertyValue("CHRG"));
		}
		
		//CSTMGRP
		if(instance.getPropertyValue("CSTMGRP").length() > 0  &&
		   didItChange ( instance, "CSTMGRP" )){
		    changes=true;
			subtype.append(",");
			subtype.append("CSTMGRP=");
			subtype.append(instance.getPropertyValue("CSTMGRP"));
		}
        
		//CATCOD
		if(instance.getPropertyValue("CATCOD").length() > 0  &&
		   didItChange ( instance, "CATCOD" )){
		    changes=true;
			subtype.append(",");
			subtype.append("CATCOD=");
			subtype.append(instance.getPropertyValue("CATCOD"));
		}
		// As with PIC, a CATCOD cleared to empty is sent as 10000. A changed non-empty CATCOD goes
		// into both this command and MOD CXSUB.
		if(instance.getPropertyValue("CATCOD").length() == 0  &&
		   didItChange ( instance, "CATCOD" )){
		    changes=true;
			subtype.append(",CATCOD=10000");
		}

		//LNATT
		if(instance.getPropertyValue("LNATT").length() > 0  &&
		   didItChange ( instance, "LNATT" )){
		    changes=true;
			subtype.append(",");
			subtype.append("LNATT=");
			subtype.append(instance.getPropertyValue("LNATT"));
		}
		   
		//COS
		if(instance.getPropertyValue("COS").length() > 0 &&
		   didItChange ( instance, "COS" )){
		    changes=true;
			subtype.append(",");
			subtype.append("COS=");
			subtype.append(instance.getPropertyValue("COS"));
		}
        if ( changes ){
            return subtype.toString();
        }else return "";
    }

    public String getModModifyCommand ( FeatureMember instance )
    {	
		StringBuffer sndCmd = new StringBuffer(100);
        boolean Changes=false;
		// The leading ";" separates this command from EDIT SUB. It returns "" unless FRL or CATCOD
		// changed to a non-empty value, and a cleared value is not sent here.
		sndCmd.append(";MOD CXSUB :");
		sndCmd.append("DN=");
		sndCmd.append(get10DigitDN(instance));
		sndCmd.append(",");
		sndCmd.append("CT=");
		sndCmd.append(instance.getPropertyValue("CT"));

		//FRL
		if(instance.getPropertyValue("FRL").length() > 0 &&
		   didItChange ( instance, "FRL" )){
		    Changes=true;
			sndCmd.append(",");
			sndCmd.append("FRL=");
			sndCmd.append(instance.getPropertyValue("FRL"));
		}
		
		//CATCOD
		if(instance.getPropertyValue("CATCOD").length() > 0 &&
		   didItChange ( instance, "CATCOD" )){
		    Changes=true;
			sndCmd.append(",");
			sndCmd.append("CATCOD=");
			sndCmd.append(instance.getPropertyValue("CATCOD"));
		}

        if(Changes) return sndCmd.toString();
        else return "";
    }

    public String getEntrModifyCommand ( FeatureMember instance )
    {
		StringBuffer sndCmd = new StringBuffer(100);
        boolean Changes=false;
		// Returns "" unless CXGRP or CXDN changed to a non-empty value; unlike getEntrAddCommand,
		// FRL and CATCOD are not sent here.
		sndCmd.append(";ENTR CXSUB :");
		sndCmd.append("DN=");
		sndCmd.append(get10DigitDN(instance));
		sndCmd.append(",");
		sndCmd.append("CT=");
		sndCmd.append(instance.getPropertyValue("CT"));

		//CXGRP
		if(instance.getPropertyValue("CXGRP").length() > 0 &&
		   didItChange ( instance, "CXGRP" )){
		    Changes=true;
			sndCmd.append(",");
			sndCmd.append("CXGRP=");
			sndCmd.append(instance.getPropertyValue("CXGRP"));
		}
		
		//CXDN
		if(instance.getPropertyValue("CXDN").length() > 0 &&
		   didItChange ( instance, "CXDN" )){
		    Changes=true;
			sndCmd.append(",");
			sndCmd.append("CXDN=");
			sndCmd.append(instance.getPropertyValue("CXDN"));
		}

        if(Changes) return sndCmd.toString();
        else return "";
    }

	public void checkRequiredProperties(FeatureMember featureMember) throws RuleViolationException {
		int actionType;			
		try {
			actionType = featureMember.getAction().getActionTypeCode();
		} catch(NullPointerException npe) {
			// A missing action, or any NullPointerException while reading its type code, counts as
			// action type 3, which falls through to the full check.
			actionType = 3;
		}

		if (actionType == 2) {
			return;
		}
		  
		for (Iterator i = featureMember.getProperties().iterator(); i.hasNext();) {
			Property p = (Property) i.next();			
			// These seven properties, matched case-insensitively, may stay empty, and any other
			// empty property aborts with a rule violation naming it.
			if( p.getName().equalsIgnoreCase("PIC") ||
			    p.getName().equalsIgnoreCase("CPUGRP") ||
			    p.getName().equalsIgnoreCase("CHRG") ||
			    p.getName().equalsIgnoreCase("CATCOD") ||				
			    p.getName().equalsIgnoreCase("CSTMGRP") ||
				p.getName().equalsIgnoreCase("LCC") ||				
				p.getName().equalsIgnoreCase("COS") 
				)
				continue;	
			if (p.valueEquals("")) {
				throw createPropRequiredException(p.getName(), featureMember.getFeatureCode());
			}
		}
	}

    // private methods used to determine if there have been any 
    // changes to certain fields associated with the <MOD command.
    private String getOriginalValue(FeatureMember instance ,
				    String promptName)
    {
	// Needs an action with a source feature member; the modify path reaches this through
	// didItChange for each compared property.
	return instance.getAction().getSourceFeatureMember().getPropertyValue(promptName);
    }
    private String getNewValue(FeatureMember instance,
			       String promptName)
    {
	return instance.getPropertyValue(promptName);
    }
    private boolean didItChange(FeatureMember instance,
			 String promptName){ 
	// Two nulls count as unchanged and one null as changed. Otherwise the strings are compared
	// with equals, so "5" to "5" is unchanged and "" to "5" is changed.
	String s1 = getOriginalValue( instance, promptName);
	String s2 = getNewValue (instance, promptName);
	// return true if the value changed
      	if ((s1!=null)&&(s2==null)) return true;
	if ((s1==null)&&(s2!=null)) return true;
	if ((s1==null)&&(s2==null)) return false;
	if (s1.equals(s2)) return false;
	return true;	   
    }

    public void validate(FeatureMember instance) throws RuleViolationException {
        // The DN is validated before the inherited rules run, so a failure there throws first.
        validateDN(instance);		
        super.validate(instance);
    }

	/**
	 * Properties are not editable on a deactivation action, and the DN
	 * property is not editable on a template station.
	 */
    public boolean isPropertyEditable(FeaturePropertyMember property){
		FeatureMember dnFeatMember = property.getFeatureMember();
		
		// Checks run in order: the parent's verdict, then no action means editable, a deactivation
		// means nothing is editable, any property other than DN is editable, and DN is locked only
		// when the station action is a template.
		if( !super.isPropertyEditable(property) ){
			return false;
		}
		
		if( dnFeatMember.getAction() == null ){
			return true;
		}else if( dnFeatMember.getAction().isDeactivate() ){
			return false;
		}else if( !property.getName().equals("DN") ){
			return true;
		}
		
		if( dnFeatMember.getStation().getStationAction().isTemplate()){
			return false;
		}
		return true;
	}

	/**
	 * Resets the DN property of a copied station to its default value.
	 * @param copiedMember the featureMember copied from the template station to the new station
	 */
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		try{
			// PropertyTypeException is wrapped in an unchecked IllegalStateException carrying its
			// message, because this method declares no checked exception.
			copiedMember.setToDefaultValue("DN");
		}
		catch(PropertyTypeException pExp){
			throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
		}
		
	}

}//DN
