/*
 * Models an autonomous TL1 message as a header, an identification line and a text block, each
 * created empty, followed by a terminator that defaults to ";". The tag, alarm, output, source and
 * date setters forward into whichever header and identification objects are current. setTL1Header
 * and setTextBlock replace those parts outright. buildMessageString concatenates each part's own
 * rendering, then CR LF and the terminator.
 */
package strata.tl1;

import java.util.Date;

public class TL1AutonomousMessage extends TL1Message
{
	private TL1Header header = new TL1Header();
	private TL1AutoID autoID = new TL1AutoID();
	private TL1TextBlock textBlock = new TL1TextBlock();
	private String messageTerminator = ";";

	public static final String CRITICAL_ALARM = "*C";
	public static final String MAJOR_ALARM = "**";
	public static final String MINOR_ALARM = "*";
	public static final String NON_ALARM = "A";
	public static final String NO_ALARM = "A ";

	public static final char CARRIAGE_RETURN = '\r';
	public static final char LINE_FEED = '\n';

	public TL1AutonomousMessage()
	{
		super();
	}

	public void setTL1Header(TL1Header header)
	{
		this.header = header;
	}

	public TL1Header getTL1Header()
	{
		return header;
	}

	public String getMessageTag()
	{
		// The message tag is the tag held in the identification line.
		return autoID.getATag();
	}

	public void setTextBlock(TL1TextBlock block)
	{
		this.textBlock = block;
	}

	public TL1TextBlock getTextBlock()
	{
		return textBlock;
	}

	public void setMessageTerminator(String messageTerminator)
	{
		this.messageTerminator = messageTerminator;
	}

	public String getMessageTerminator()
	{
		return messageTerminator;
	}

	public void setATag(String aTag)
	{
		autoID.setATag(aTag);
	}

	public void setAlarmCode(String alarmCode)
	{
		autoID.setAlarmCode(alarmCode);
	}

	public void setOutputCode(String outputCode)
	{
		autoID.setOutputCode(outputCode);
	}

	public void setSourceID(String sourceID)
	{
		header.setSourceID(sourceID);
	}

	public void setDateTime(Date date)
	{
		header.setDateTime(date);
	}

	public String buildMessageString()
	{
		StringBuffer buffer = new StringBuffer(200);
		// Each part begins its own lines with CR LF, so the parts are joined with no separators.
		// An empty text block adds nothing.
		buffer.append(header.buildStringMessage()).append(autoID.buildStringMessage()).append(textBlock.buildStringMessage()).append((char) TL1Constants.CARRIAGE_RETURN).append((char) TL1Constants.LINE_FEED).append(getMessageTerminator());
		return buffer.toString();
	}
}
