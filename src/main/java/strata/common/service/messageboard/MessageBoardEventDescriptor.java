/*
 * Defines the event name the message board raises and the keys used to read its ParamSet:
 * target-all flag, targeted customer and user lists, message type, deletion flag, owner and
 * message payload.
 */
package strata.common.service.messageboard;

import java.io.Serializable;

public interface MessageBoardEventDescriptor extends Serializable
{
	public final static String EVENT_NAME = "USER_MSG_BOARD";

	public final static String TARGET_ALL_USERS = "TARGET_ALL_USERS";

	public final static String TARGETTED_CUSTOMERS = "TARGETTED_CUSTOMERS";

	public final static String TARGETTED_USERS = "TARGETTED_USERS";

	public final static String MSG_TYPE = "MSG_TYPE";

	public final static String MSG_DELETED = "MSG_DELETED";

	public final static String MSG_OWNER = "MSG_OWNER";

	public final static String MSG = "MSG";
}
