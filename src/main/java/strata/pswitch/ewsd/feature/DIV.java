/*
 * Builds EDIT SUB commands that set or clear call diversion, writing DIV= or CDIV= followed by the
 * feature code for a subscriber given by 7-digit DN, optional NPA and the CT value of the
 * station's DN feature. Non-empty property values other than CFRC follow as "-value" pieces, while
 * a non-empty CFRC on CFDA goes into the suffix as ",CFRC=value". checkRequiredProperties also
 * queues a call-forward system message on action type 0 for CFBL, CFDA and CFV.
 */
package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.util.Property;
import strata.util.RuleViolationException;

	public class DIV extends SimpleFeature
	{
		static final long serialVersionUID = 8944424147493453564L;
		
		/* sample
		* EDIT SUB:NPA=nnn,DN=nnnnnnn,CT=DTMF,DIV=CFRMT-CFDA-nnnnnnn; */
		protected String getActivateMessagePrefix(FeatureMember instance)
		{
			StringBuffer prefix = new StringBuffer(100);
			prefix.append("EDIT SUB:");
			
			// NPA= goes in front of DN only when isDnPrMultEnabled holds, and the modify and
			// delete prefixes follow the same rule.
			if (isDnPrMultEnabled(instance)) {
				prefix.append("NPA=" + getNpa(instance) + ",");
			}

			prefix.append("DN=");
			prefix.append(get7DigitDN(instance));
			prefix.append(",");
			prefix.append("CT=");
			// CT is read from the station's DN feature member rather than from this diversion
			// member.
			prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
			prefix.append(",");
			prefix.append("DIV=");
			prefix.append(instance.getFeatureCode());
			
			return prefix.toString();
		}
		
		/* Sample
		* EDIT SUB: DN=nnnnnnn,CT=DTMF,DIV=CFRMT ;             */
		protected String getModifyMessagePrefix(FeatureMember instance)
		{
			StringBuffer prefix = new StringBuffer(100);
			prefix.append("EDIT SUB:");
			
			if (isDnPrMultEnabled(instance)) {
				prefix.append("NPA=" + getNpa(instance) + ",");
			}

			prefix.append("DN=");
			prefix.append(get7DigitDN(instance));
			prefix.append(",");
			prefix.append("CT=");
			prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
			prefix.append(",");
			prefix.append("DIV=");			
			prefix.append(instance.getFeatureCode());		

			return prefix.toString();
		}

        protected void appendFeaturePropertyMembers(StringBuffer buffer, FeatureMember fm)
        {
            for (Iterator i = fm.getProperties().iterator(); i.hasNext();) {
                FeaturePropertyMember p = (FeaturePropertyMember)i.next();
                // Empty values and CFRC are skipped. For example, a CFDA member with one non-empty
                // value nnnnnnn and CFRC=4 gives "DIV=CFDA-nnnnnnn" here and ",CFRC=4" from the
                // suffix.
                if(p.getValue().equals("")){
                }else if(p.getFeaturePropertyCode().equals("CFRC")){
                }else{
                	buffer.append("-");
                	buffer.append(p.getValue());                	
                }
            }
        }
        
        protected String getActivateMessageSuffix(FeatureMember instance)
        {
        	// CFRC, which the property loop skips, is placed ahead of the parent's suffix only for
        	// CFDA with a non-empty CFRC.
        	if (instance.getFeatureCode().equals("CFDA") && 
					!instance.getPropertyValue("CFRC").equals("") )
    		return (",CFRC=" + instance.getPropertyValue("CFRC") + 
    				   super.getActivateMessageSuffix(instance)) ;
        	else return super.getActivateMessageSuffix(instance) ;
        }
 
        protected String getModifyMessageSuffix(FeatureMember instance)
        {    	
        	// Unlike the activate suffix, every other case returns just ";" rather than the
        	// parent's modify suffix.
        	if (instance.getFeatureCode().equals("CFDA") && 
				!instance.getPropertyValue("CFRC").equals("") )
        	return (",CFRC=" + instance.getPropertyValue("CFRC") +
        			super.getModifyMessageSuffix(instance));
        	else return ";";
        }    
        
        protected String getDeleteMessagePrefix(FeatureMember instance)
		{
			StringBuffer deleteMessagePrefix = new StringBuffer(40);
			deleteMessagePrefix.append("EDIT SUB:");

			if (isDnPrMultEnabled(instance)) {
				deleteMessagePrefix.append("NPA=" + getNpa(instance) + ",");
			}
			deleteMessagePrefix.append("DN=");
			deleteMessagePrefix.append(get7DigitDN(instance));
			deleteMessagePrefix.append(",");
			deleteMessagePrefix.append("CT=");
			deleteMessagePrefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
			deleteMessagePrefix.append(",");
			deleteMessagePrefix.append("CDIV=");
			// Delete uses the same EDIT SUB form, with CDIV= in place of DIV=.
			deleteMessagePrefix.append(instance.getFeatureCode());			

			return deleteMessagePrefix.toString();
		}
        
		public void checkRequiredProperties(FeatureMember featureMember) throws RuleViolationException
		{
			int actionType;			
			try
			{
				actionType = featureMember.getAction().getActionTypeCode();
			}
			catch(NullPointerException npe)
			{
				actionType = 3;
			}

			if (actionType == 2) {
				return;
			}
			
			// action type 0: call forwarding features get an extra message
			if ( actionType == 0)
			{
				String ftCode = featureMember.getFeatureCode();
				// Matching is case-insensitive, and the message is added to the action before the
				// property loop runs, so it stays even if a later property throws.
				if( "CFBL".equalsIgnoreCase( ftCode ) ||
						"CFDA".equalsIgnoreCase( ftCode ) ||
						"CFV".equalsIgnoreCase( ftCode ))
				featureMember.getAction().add( getCallForwardMessage( ftCode ));
			}
			
			for (Iterator i = featureMember.getProperties().iterator(); i.hasNext();) {
				Property p = (Property) i.next();
				
				// FWD_TO_DN may stay empty, but every other property must have a value.
				if( p.getName().equalsIgnoreCase("FWD_TO_DN") )
					continue;
				if (p.valueEquals("")) {
					throw createPropRequiredException(p.getName(), featureMember.getFeatureCode());
				}
			}
		}  
		
		private FeatureActionMsg getCallForwardMessage( String ftCode )
		{
			// Called only for CFBL, CFDA and CFV, so one branch always sets the array: first the
			// code as given, then the literal ACT and UP...DN names. CFV, for example, gives {CFV,
			// ACTCFV, UPCFVDN}.
			String[] msgParms = null ;
			     if ("CFBL".equalsIgnoreCase(ftCode))
				msgParms = new String[] {ftCode, 
										 "ACTCFBL",
										 "UPCFBLDN"} ;
			else if ("CFDA".equalsIgnoreCase(ftCode))
				msgParms = new String[] {ftCode, 
										 "ACTCFDA",
										 "UPCFDADN"} ; 
			else if ("CFV".equalsIgnoreCase(ftCode))
				msgParms = new String[] {ftCode, 
										 "ACTCFV",
										 "UPCFVDN"} ;
			return new FeatureActionMsg( new SystemMessage("EWSD_ADD_CF", msgParms )) ;
		}
	}
