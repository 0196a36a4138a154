/*
 * Appends TRARSTR=DENORG to the parent's activate prefix on activate, and CTRARSTR=DENORG to that
 * same activate prefix on delete, whatever the member's feature code.
 */
package strata.pswitch.ewsd.feature;

import strata.common.bo.FeatureMember;

public class DENYORIG extends TRARSTR
{

	static final long serialVersionUID = -6967260740099915499L;

	/*
	 * Sample
	 * EDIT SUB : DN=nnnnnnn,DN4=nnnn,CT=DTMF,TRARSTR=DENORG ;
	 */
	protected String getActivateMessagePrefix(FeatureMember instance)
	{
		StringBuffer prefix = new StringBuffer(100);
		
        prefix.
	       	append(super.getActivateMessagePrefix(instance)).
	       	append("TRARSTR=").
	       	append("DENORG");
		
		return prefix.toString();
	}
	
	protected String getDeleteMessagePrefix(FeatureMember instance)
	{
		StringBuffer prefix = new StringBuffer(100);
		
		// Built from the parent's activate prefix, not from a delete prefix.
		prefix.
			append(super.getActivateMessagePrefix(instance)).
			append("CTRARSTR=").
			append("DENORG");
			
		return prefix.toString();
	}
}
