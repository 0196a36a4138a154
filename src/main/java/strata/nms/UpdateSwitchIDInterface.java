/*
 * Callback that receives a new switch ID as a string.
 */
package strata.nms;

public interface UpdateSwitchIDInterface
{
	public void setSwitchID( String switchID );
}
