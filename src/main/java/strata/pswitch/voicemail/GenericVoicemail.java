/*
 * Adds voicemail rules for members whose switch type code is "A2", where the directory number
 * comes from the related USER member's PUBLIC_DN property. validate() relies on
 * getDirectoryNumber() for that number, and other switch types fall back to the member's own
 * number.
 */
package strata.pswitch.voicemail;

import strata.common.bo.Feature;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class GenericVoicemail extends Feature {

	static final long serialVersionUID = 3138458231415998232L;
	
	private static String VOICEMAIL = "VOICEMAIL";
	private static String VOICEMAIL_NATIVE = "VOICEMAIL-NATIVE";
	private static String USER = "USER";
	private static String PUBLIC_DN = "PUBLIC_DN";
	
	@Override
	public void executeCommonRules(FeatureMember fm)
			throws RuleViolationException {
	
	}

	@Override
	public String getDirectoryNumber(FeatureMember fm) {
		// With no USER member an empty string is returned, so validate() reports a missing public
		// DN for non-template stations.
		if("A2".equals(fm.getSwitchTypeCode())){
			FeatureMember user = fm.findFeatureMember(USER);
			if(user!= null){
				return user.getPropertyValue(PUBLIC_DN);
			}else{
				return "";
			}
		}else{
			return fm.getDirectoryNumber();
		}
	}
	
	@Override
	public void validate(FeatureMember fm) throws RuleViolationException {
		if("A2".equals(fm.getSwitchTypeCode())){
			FeatureMember user =fm.findFeatureMember(USER);
			if(user != null){
				// Template stations and members without a station skip the public DN check.
				if(fm.getStation()!= null && !fm.getStation().isTemplate() && StringUtil.isEmpty( getDirectoryNumber(fm))){
					throwRuleViolation("VM_REQUIRES_PUBLIC_DN");
				}
				if(fm.findFeatureMember(VOICEMAIL_NATIVE)== null){
					throwRuleViolation("VLD_RQ_FEA",new String[] {VOICEMAIL,"["+VOICEMAIL_NATIVE+"]"});
				}
			}
		}
		
	}
}
