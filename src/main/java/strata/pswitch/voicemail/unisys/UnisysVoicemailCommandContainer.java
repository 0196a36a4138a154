package strata.pswitch.voicemail.unisys;

import java.util.ArrayList;

/**
 *	Container for unisys voicemail objects e.g. MailboxRequest, UpdateMailboxRequest.
 *  Contains some numeric constants declared for reference to the action type of the task
 */

public class UnisysVoicemailCommandContainer
{
	/**
	 * These constants are for reference only. The constructor stores any int without checking it
	 * against them.
	 */
	public static final int CREATE 		= 0;
	public static final int MODIFY 		= 1;
	public static final int DELETE 		= 2;
	public static final int EXAMINE 	= 3;
	public static final int MESSAGE 	= 4;
	public static final int PING 		= 5;
	public static final int LIST 		= 6;

	int actionType = 0;

	private ArrayList commandList = new ArrayList ();

	public UnisysVoicemailCommandContainer(int actionType) {
		this.actionType = actionType;
	}

	public void addCommand(Object command) {
		commandList.add(command);
	}

	/**
	 * Returns the live list, not a copy. The command object iterates it in insertion order.
	 */
	public ArrayList getCommandList() {
		return commandList;
	}

	public int getActionType() {
		return actionType;
	}


}
