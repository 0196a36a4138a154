/*
 * Declares consecutiveness checks over a device instance's line, a relation list or registration
 * numbers, plus a method returning action messages for non-consecutive cases.
 */
package strata.sipdevice.bo;

import java.util.List;

public interface Polycom {
	public boolean checkConsecutiveness(SIPDeviceInstance sdi, Integer lineNum) ; 
	public boolean checkConsecutiveness(List<SIPDeviceRelation> regList); 
	public boolean checkConsecutivenessForRegistrationNumbers(List<Integer> regList); 
	public List<SIPDeviceActionMsg> getListMsgsOfNonConsecutive(SIPDeviceInstance sdi, Integer lineNum) ;

}
