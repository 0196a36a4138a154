/*
 * Property keys shared by the DN range wizard's steps and panels, plus the length limit used for
 * DNs.
 */
package strata.admin.dnRange;

public class Constants 
	{
	protected static final String CUSTOMER = "CUSTOMER";
	protected static final String PKSWITCH = "PKSWITCH";
	protected static final String CUR_DN_RANGE = "CUR_DN_RANGE";
	protected static final String DEL_DN_RANGES = "DEL_DN_RANGES";
	protected static final String FUNCTION_COMPLETE = "FUNCTION_COMPLETE";
	protected static final String HIGH = "HIGH";
	protected static final String LOW = "LOW";
	protected static final String NEW_DN_RANGES = "NEW_DN_RANGES";
	protected static final String ERRORS = "ERRORS";
	protected static final String WARNINGS = "WARNINGS";
	/**
	 * checkValidDnLength accepts 1 to this many characters after dropping a leading plus sign.
	 */
	protected static final int VLD_DN_LENGTH = 64; 
	}
