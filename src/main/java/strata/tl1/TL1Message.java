/*
 * Abstract base for every TL1 message kind. It stores the raw text as received plus an int type
 * code, and leaves the tag and the text rendering to subclasses. getMessageString(true) rebuilds
 * the text from the subclass's fields, while the other forms return the stored raw text, which is
 * null if never set. getMessageType classifies raw text without parsing it.
 */
package strata.tl1;

import java.io.Serializable;

public abstract class TL1Message implements Serializable
{
	public static final int ACK_MESSAGE = 0;
	public static final int AUTONOMOUS_MESSAGE = 1;
	public static final int INPUT_MESSAGE = 2;
	public static final int INVALID_TL1_MESSAGE = 3;
	public static final int RESPONSE_MESSAGE = 4;

	private String messageString;
	private int type;

	public String getMessageString()
	{
		return messageString;
	}

	public abstract String getMessageTag();

	public int getType()
	{
		return type;
	}

	public void setMessageString(String messageString)
	{
		this.messageString = messageString;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getMessageString(boolean build)
	{
		if (build)
		{
			return buildMessageString();
		}
		return messageString;
	}

	protected abstract String buildMessageString();

	public static int getMessageType(String rawMessageString)
	{
		// Text that starts with CR and has no LF is a response when it contains a completion
		// keyword, and is autonomous otherwise. For example "\rM 1 COMPLD" matches "COMPL" and is
		// a response.
		if (rawMessageString.indexOf(TL1Constants.CARRIAGE_RETURN) == 0 && rawMessageString.indexOf(TL1Constants.LINE_FEED) == -1)
		{
			if (rawMessageString.indexOf("COMPL") != -1 || rawMessageString.indexOf("DENY") != -1 || rawMessageString.indexOf("PRTL") != -1 || rawMessageString.indexOf("DELAY") != -1 || rawMessageString.indexOf("RTRV") != -1)
			{
				return RESPONSE_MESSAGE;
			}
			return AUTONOMOUS_MESSAGE;
		}
		// Otherwise, a final '<' marks an ack and anything else is an input. An empty string
		// throws StringIndexOutOfBoundsException here, and null fails at the first indexOf.
		if (rawMessageString.charAt(rawMessageString.length() - 1) == TL1Constants.ACK_MSG_TERMINATION_CHAR)
		{
			return ACK_MESSAGE;
		}
		return INPUT_MESSAGE;
	}
}
