/*
 * Holds a TL1 acknowledgement, made of an ack code, a correlation tag and a terminator, and
 * renders it as text. The constructor marks the message type as an ack and sets the terminator to
 * "<". setAckCode rejects anything outside the six listed codes, while the tag and terminator are
 * stored unchecked.
 */
package strata.tl1;

public class TL1AckMessage extends TL1Message
{
	private String ackCode;
	private String cTag, commandTerminator;

	public static final String IN_PROGRESS = "IP";
	public static final String PRINTOUT_FOLLOWS = "PF";
	public static final String OK = "OK";
	public static final String NO_ACKNOWLEDGEMENT = "NA";
	public static final String NO_GOOD = "NG";
	public static final String REPEAT_LATER = "RL";


	public TL1AckMessage()
	{
		super();
		setType(TL1Message.ACK_MESSAGE);
		ackCode = "";
		cTag = "";
		commandTerminator = "<";
	}

	public String getMessageTag()
	{
		return getCTag();
	}

	protected String buildMessageString()
	{
		StringBuffer buf = new StringBuffer(50);
		// Renders the code, a space, the tag, a space, CR LF and the terminator, so code OK with
		// tag 12 gives "OK 12 \r\n<".
		buf.append(getAckCode()).append(" ").append(getCTag()).append(" ").append((char) TL1Constants.CARRIAGE_RETURN).append((char) TL1Constants.LINE_FEED).append(getCommandTerminator());
		return buf.toString();
	}

	public String getAckCode()
	{
		return ackCode;
	}

	public void setAckCode(String ackCode)
	{
		// equals is called on the argument, so a null code throws NullPointerException here rather
		// than IllegalArgumentException.
		if (!ackCode.equals(IN_PROGRESS) && !ackCode.equals(PRINTOUT_FOLLOWS) && !ackCode.equals(OK) && !ackCode.equals(NO_ACKNOWLEDGEMENT) && !ackCode.equals(NO_GOOD) && !ackCode.equals(REPEAT_LATER))
		{
			throw new IllegalArgumentException("Invalid Acknowledgement Code");
		}
		this.ackCode = ackCode;
	}

	public String getCommandTerminator()
	{
		return commandTerminator;
	}

	public void setCommandTerminator(String commandTerminator)
	{
		this.commandTerminator = commandTerminator;
	}

	public String getCTag()
	{
		return cTag;
	}

	public void setCTag(String tag)
	{
		this.cTag = tag;
	}
}
