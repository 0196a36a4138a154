/*
 * Event filter that decides whether a message board event is delivered to one user. It copies the
 * user's key, customer key and two role flags at construction. It then accepts when the user is an
 * administrator or service provider, when the event targets all users, or when the event's
 * targeted customer or user list holds the matching key.
 */
package strata.common.service.messageboard;

import java.util.List;

import strata.common.bo.User;
import strata.common.service.event.EvaluateDef;
import strata.util.ParamSet;

public class UserMessageEvaluate implements EvaluateDef
{
	private Integer pkUser;
	private Integer pkCustomer;
	private boolean administrator;
	private boolean serviceProvider;

	public UserMessageEvaluate(User user)
	{
		this.pkUser = user.getPkUser();
		this.pkCustomer = user.getPkCustomer();
		this.administrator = user.isSystemAdministrator();
		this.serviceProvider = user.isServiceProvider();
	}

	public boolean evaluate(String name, ParamSet ps)
	{
		// Roles are checked first, so for these users the event parameters are never read.
		if (this.administrator || this.serviceProvider)
			return true;
		// TARGET_ALL_USERS must be present, since unboxing a missing value throws
		// NullPointerException; the same holds for both lists below.
		Boolean targettingAllUsers = (Boolean) ps
				.getObjectParam(MessageBoardEventDescriptor.TARGET_ALL_USERS);
		if (targettingAllUsers.booleanValue())
			return true;
		List targettedCustomers = (List) ps
				.getObjectParam(MessageBoardEventDescriptor.TARGETTED_CUSTOMERS);
		// contains compares with equals, so an Integer key 42 matches a list entry 42 even when
		// the two objects differ.
		if (targettedCustomers.contains(this.pkCustomer))
			return true;
		List targettedUsers = (List) ps
				.getObjectParam(MessageBoardEventDescriptor.TARGETTED_USERS);
		if (targettedUsers.contains(this.pkUser))
			return true;
		return false;
	}
}
