/*
 * An event filter that accepts only user-persisted and folder-access-changed events whose
 * USER_SUMMARY parameter carries the user key given at construction.
 */
package strata.common.service.event;

import strata.common.bo.User;
import strata.common.bo.UserSummary;
import strata.util.ParamSet;

public class UserEvaluate implements EvaluateDef {

	private Integer pkUser = null;
	
	public UserEvaluate(Integer pkUser) {
		this.pkUser = pkUser;
	}
	
	public boolean evaluate(String eventName, ParamSet args) {		
		if ((eventName.equals(User.USER_PERSISTED_EVENT)||
			eventName.equals("user.folderAccessChanged"))) {
			UserSummary summary = (UserSummary)args.getObjectParam("USER_SUMMARY");
			// A null key or a missing summary gives false rather than an exception. eventName must
			// be non-null because equals is called on it.
			if (pkUser != null && summary != null && pkUser.equals(summary.getPKUser())) {				
				return true;
			}
		}
		return false;
	}


}
