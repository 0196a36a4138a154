/*
 * Models a TL1 response as a header, a response identification, a text block and a terminator that
 * defaults to ";". Each part is created on construction and can be replaced through its setter.
 * The message tag comes from the response identification. buildMessageString joins the parts'
 * renderings, then adds CR LF and the terminator.
 */
package strata.tl1;

public class TL1ResponseMessage extends TL1Message
{
	/**
	 * Completion codes a response may carry in its identification line.
	 */
	public static final String COMPLETED = "COMPLD";
	public static final String DENIED = "DENY";
	public static final String PARTIAL_SUCCESS = "PRTL";
	public static final String DELAYED_ACTIVATION = "DELAY";
	public static final String RETRIEVE = "RTRV";

	private TL1Header header = new TL1Header();
	private TL1ResponseID responseID = new TL1ResponseID();
	private TL1TextBlock textBlock = new TL1TextBlock();
	private String messageTerminator = ";";

	public TL1ResponseMessage()
	{
		super();
	}

	public String getMessageTag()
	{
		return responseID.getCTag();
	}

	public TL1Header getHeader()
	{
		return header;
	}

	public void setHeader(TL1Header header)
	{
		this.header = header;
	}

	public TL1ResponseID getResponseID()
	{
		return responseID;
	}

	public void setResponseID(TL1ResponseID responseID)
	{
		this.responseID = responseID;
	}

	public TL1TextBlock getTextBlock()
	{
		return textBlock;
	}

	public void setTextBlock(TL1TextBlock textBlock)
	{
		this.textBlock = textBlock;
	}

	public String getMessageTerminator()
	{
		return messageTerminator;
	}

	public void setMessageTerminator(String messageTerminator)
	{
		this.messageTerminator = messageTerminator;
	}

	public String buildMessageString()
	{
		StringBuffer buffer = new StringBuffer(100);
		// Even with an empty text block the header line is rendered, and if no date was set its
		// date and time fields appear as "null".
		buffer.append(header.buildStringMessage()).append(responseID.buildStringMessage()).append(textBlock.buildStringMessage()).append((char) TL1Constants.CARRIAGE_RETURN).append((char) TL1Constants.LINE_FEED).append(getMessageTerminator());
		return buffer.toString();
	}

}
