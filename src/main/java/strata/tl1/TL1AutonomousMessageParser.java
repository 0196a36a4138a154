/*
 * Parser slot for autonomous messages; parse returns null for any input.
 */
package strata.tl1;

import strata.util.ParserException;

public class TL1AutonomousMessageParser implements TL1MessageParser
{
	public TL1Message parse(String rawTL1Message)	throws ParserException
	{
		return null;
	}
}
