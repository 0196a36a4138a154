/*
 * Adds a TRARSTR restriction to the parent's activate prefix on activate and a CTRARSTR
 * restriction on delete. The feature code DENYORIG maps to DENORG, DENYTERM maps to DENTERM, and
 * any other code passes through unchanged.
 */
package strata.pswitch.ewsd.feature;

import strata.common.bo.FeatureMember;

	public class DENY extends TRARSTR
	{
				
		static final long serialVersionUID = -4011782078422323866L;
		static String orig = "DENYORIG";
		static String term = "DENYTERM";
		
		/**
		   *DENORG is DENYORIG
		   *DENTERM is DENYTERM
                 * sample
                 * EDIT SUB : DN=nnnnnnn,DN4=nnnn,CT=DTMF,TRARSTR=DENORG ;
		 **/
		protected String getActivateMessagePrefix(FeatureMember instance)
		{  
			StringBuffer prefix = new StringBuffer(100);
	           
            prefix.
            	append(super.getActivateMessagePrefix(instance)).
            	append("TRARSTR=").
            	append(
            			getRestrictionType(instance));
	        return prefix.toString();
		}

		protected String getDeleteMessagePrefix(FeatureMember instance)
		{            
			StringBuffer prefix = new StringBuffer(100);
	        
            // The delete prefix also starts from the parent's activate prefix, so the two differ
            // only in the CTRARSTR keyword.
            prefix.
            	append(super.getActivateMessagePrefix(instance)).
            	append("CTRARSTR=").
            	append(
            			getRestrictionType(instance));
            
            return prefix.toString();
		}

		private String getRestrictionType(FeatureMember instance)
		{
			String restrictionType;

			// Codes are compared exactly with equals, so "denyorig" falls to the last branch and
			// is sent as it stands.
			if(instance.getFeatureCode().equals(orig))
			{
				restrictionType="DENORG";
			}
			else if(instance.getFeatureCode().equals(term))
			{
				restrictionType="DENTERM";
			}
			else
			{
				restrictionType=instance.getFeatureCode();
			}
			return restrictionType;
		}
	}
