/*
 * Turns raw acknowledgement text into a TL1AckMessage and keeps the raw text on it. The first
 * split piece becomes the ack code and the second, up to its carriage return, becomes the tag.
 */
package strata.tl1;

import strata.util.ParserException;
import strata.util.StringUtil;

public class TL1AckMessageParser implements TL1MessageParser
{

	public TL1Message parse(String rawTL1Message)	throws ParserException
	{
		TL1AckMessage ackMessage = new TL1AckMessage();
		ackMessage.setMessageString(rawTL1Message);

		String[] splitMsg = StringUtil.split(rawTL1Message);
		if (splitMsg.length < 2)
		{
			throw new ParserException("Invalid Ack Message.");
		}

		// An unknown code surfaces as IllegalArgumentException from setAckCode, not as
		// ParserException.
		ackMessage.setAckCode(splitMsg[0].trim());

		// If the second piece has no carriage return, indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		String cTag = splitMsg[1].substring(0, splitMsg[1].indexOf(TL1Constants.CARRIAGE_RETURN));

		ackMessage.setCTag(cTag);
		return ackMessage;
	}
}
