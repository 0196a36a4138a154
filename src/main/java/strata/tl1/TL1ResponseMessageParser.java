/*
 * Parser slot for responses; parse throws UnsupportedOperationException for every input.
 */
package strata.tl1;

import strata.util.ParserException;

public class TL1ResponseMessageParser implements TL1MessageParser
{
	public TL1Message parse(String rawTL1Message)	throws ParserException
	{
		throw new UnsupportedOperationException();
	}
}
