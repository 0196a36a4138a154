/*
 * Validates the SPBDN directory-number length on a member that carries an SPB feature, picking the
 * rule by switch generic, then runs the inherited validation.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.common.enums.ValidationCode;
import strata.util.RuleViolationException;

public class SPB extends SimpleFeature 
{
	//==========================================================================
	//Serialized
	//==========================================================================
	private static final long serialVersionUID = 3799035206762796762L;

	
	//==========================================================================
	//Validation
	//==========================================================================
	public void validate(FeatureMember instance) throws RuleViolationException {
		if(instance.findFeatureMember("SPB") != null) {
			// On R20 the value may be 1 to 11 characters, so "5551234" passes and a 12-digit value
			// fails with the length code and a limit of 11.
			if(instance.getSwitchSummary().getSwitchGeneric().equals("R20")){
				assertFalse(instance.getProperty("SPBDN").getValue().length() < 1 || instance.getProperty("SPBDN").getValue().length() > 11,
						ValidationCode.VLD_BAD_DN_LENGTH.toString(),
						new String[]{instance.getPropertyValue("SPBDN"),"11"});
			}else {
				// Other generics accept only exactly 7 or 10 characters.
				assertTrue((instance.getProperty("SPBDN").getValue().length() == 7 || instance.getProperty("SPBDN").getValue().length() == 10),"VLD_SPBDN_INV_DGT_CNT");
			}
		}
		// Runs for every member, whether or not an SPB feature member was found.
		super.validate(instance);
	}
	
}
