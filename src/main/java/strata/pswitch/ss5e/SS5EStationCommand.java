package strata.pswitch.ss5e;

import strata.common.bo.StationAction;

/**
 * Station command built from a base form. The sub action goes to the superclass with null as the
 * second argument and is also kept here.
 */
public class SS5EStationCommand extends SS5ECommand
{

	public StationAction.SubAction action;

	/**
	 * Constructor for the class
	 * 
	 * @param bfo
	 *            the base form
	 * @param action
	 *            the station sub action
	 * @param eventID
	 *            the event id
	 * @param eventDescription
	 *            the event description
	 */
	public SS5EStationCommand(SS5EBaseForm bfo, StationAction.SubAction action,
			String eventID, String eventDescription)
	{
		super(bfo, null, action, eventID, eventDescription);
		this.action = action;
	}

	/**
	 * overridden toString call for the station command
	 */
	public String toString()
	{
		return "5ESSStationCommand: " + commandString;
	}

}
