/*
 * Contract for turning raw TL1 text into a TL1Message, with malformed input reported as
 * ParserException.
 */
package strata.tl1;

import strata.util.ParserException;

public interface TL1MessageParser
{
	public TL1Message parse(String rawTL1Message) throws ParserException;
}
