package strata.ws.c3cAdmin.admin;

/**
 * Adds a switch list to CustomerInfo. The inherited toString does not print switches.
 */
public class CustomerInfo2
	extends CustomerInfo
{
	private SwitchInfo[]	switches;

	/**
	 * Returns the switches.
	 * @return SwitchInfo[]
	 */
	public SwitchInfo[] getSwitches()
	{
		return switches;
	}

	/**
	 * Sets the switches.
	 * @param switches The switches to set
	 */
	public void setSwitches(SwitchInfo[] switches)
	{
		this.switches = switches;
	}
}
