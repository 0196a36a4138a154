package strata.common.service.fault;

import java.io.Serializable;

/**
 * Lower values are more severe: CRITICAL is 0 and MINOR is 3. FaultMessage accepts only these four
 * values.
 */
public interface FaultMessageSeverity extends Serializable {

	/**
	 * The system has encountered a problem that will more than likely cause imminent failure
	 */
	public static final short CRITICAL = 0;
	/**
	 * Although not yet in a critical state, a problem was encountered which if not abated,
	 * may ultimately lead to a critical state
	 */
	public static final short SERIOUS = 1;
	/**
	 * A problem has occurred but its effect on the system is moderate.
	 */
	public static final short MODERATE = 2;
	/**
	 * A problem has been detected, but can safely be ignored.
	 */
	public static final short MINOR = 3;

}
