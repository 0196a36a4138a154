package strata.util;

/**
 * This interface declares methods for garbage collection functionality.
 */

public interface GCHelper
{
	/**
	 * Implement this method to clean up references.
	 */
	public void destroy();	
}
