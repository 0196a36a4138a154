package strata.common.bo;

import strata.util.Util;

/**
 * A BO exception for when something goes wrong during visitation.
 */

public class BOVisitorException
	extends BOException
{
	static final long serialVersionUID = 7091048672703701854L;

	public BOVisitorException(Exception e, String msg) {
		super(e, msg);
	}

	public String toString() {
		// The nested stack trace is printed before the message.
		return "Embedded exception => " + Util.getStackTrace(getNestedException()) + ": " + getMessage();
	}
}
