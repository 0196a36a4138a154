package strata.security;

/**
 * The Security interface defines the access levels used for access control
 * of Strata system functionality.
 * <p>
 * A security privilege always applies to some named function object.
 * Common security privileges include:
 * <ol>
 * <li> NO ACCESS Privilege - Virtually all objects and operations are locked from the user.</li>
 * <li> VIEW-ONLY Privilege - The user has permission to operate certain windows in a view-only manner.</li>
 * <li> STANDARD Privilege - The user has permission to operate the object in question.</li>
 * </ol>
 * 
 * These three privileges are included in this interface.
 * 
 */
public interface Security
{
	/**
	 * No privilege is known for the requested object.
	 * 
	 */
	public static final int UNKNOWN = -1;
	/**
	 * Lowest possible access level.
	 * All operations are denied when access is granted at this level.
	 * 
	 */
	public static final int NO_ACCESS = 0;
	/**
	 * Intermediate access level.
	 * Some operations are denied when access is granted at this level.
	 * 
	 */
	public static final int VIEW_ONLY = 1;
	/**
	 * Highest possible access level.
	 * All operations are allowed when access is granted at this level.
	 * 
	 */
	public static final int STANDARD = 2;
}
