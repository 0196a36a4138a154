/*
 * The severity categories stored under each message's "type" key, each with a numeric level and a
 * display name.
 */
package strata.common.service.log;

public enum LogType {

	CRITICAL_TYPE,
	FAULT_TYPE,
	ERROR_TYPE,
	WARNING_TYPE,
	INFO_TYPE,
	DEBUG_HIGH_TYPE,
	DEBUG_LOW_TYPE,
	PROFILE_TYPE,
	ORDER_TYPE;

	/**
	 * Lower numbers are more severe, and declaration order differs from level order. LogClient
	 * treats level 7 and above, both debug types, as debug.
	 */
	public int getLevel() {
		switch (this) {
		case FAULT_TYPE:
			return 1;
		case ERROR_TYPE:
			return 2;
		case WARNING_TYPE:
			return 3;
		case INFO_TYPE:
			return 4;
		case PROFILE_TYPE:
			return 5;
		case ORDER_TYPE:
			return 6;
		case DEBUG_HIGH_TYPE:
			return 7;
		case DEBUG_LOW_TYPE :
			return 8;
		// Only CRITICAL_TYPE reaches this branch, which gives it level 0.
		default:
			return 0;
		}
	}
	
	public String getName() {
		switch (this) {
		case FAULT_TYPE:
			return "FAULT";
		case ERROR_TYPE:
			return "ERROR";
		case WARNING_TYPE:
			return "WARNING";
		case INFO_TYPE:
			return "INFO";
		case PROFILE_TYPE:
			return "PROFILE";
		case ORDER_TYPE:
			return "ORDER";
		case DEBUG_HIGH_TYPE:
			return "DEBUG_HI";
		case DEBUG_LOW_TYPE :
			return "DEBUG_LO";
		case CRITICAL_TYPE :
			return "CRITICAL";
		default:
			return "";
		}
	}

}
