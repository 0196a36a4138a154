package strata.common.gui;

import strata.common.bo.SystemMessage;

/**
* Listener for StatusPane events.
*/
public interface StatusPaneListener {
	/**
	* When the job has completed, cancelled or failed initially this method will
	* be called.
	* @param value An indicator of success or failure
	* @param closure An arbitrary object that is associated with the receiver
	* @param message A SystemMessage for display to the user
	*/
	public void setComplete(boolean value, Object closure, SystemMessage message);
	
	/**
	* This method is called whenever the user wishes to cancel
	*/
	public void cancel();

}
