/*
 * Character constants for TL1 framing: the ack and default message terminators, and the CR and LF
 * line breaks.
 */
package strata.tl1;

import java.io.Serializable;

public interface TL1Constants extends Serializable
{
	// Message Constants
	public static final char ACK_MSG_TERMINATION_CHAR = '<';
	public static final char DEFAULT_MSG_TERMINATION_CHAR = ';';
	public static final char CARRIAGE_RETURN = '\r';
	public static final char LINE_FEED = '\n';
}
