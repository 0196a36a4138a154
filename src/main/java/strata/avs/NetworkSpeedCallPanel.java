/*
 * AVS viewer for config code NSC. It builds NSCJob for changes and NSCSyncJob for verify, and it
 * blanks REPLNMKY on copies.
 */
package strata.avs;

import strata.common.bo.AVSConfig;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.dms100.avs.NSCJob;
import strata.pswitch.dms100.avs.NSCSyncJob;
import strata.util.Job;
import strata.util.PropertyTypeException;

public class NetworkSpeedCallPanel extends AVSViewerPanel implements UpdateInterface, NodeParent
{
	public NetworkSpeedCallPanel()
	{
		super();
	}
	public String getFunctionString() { return "strata.avs.NetworkSpeedCallPropertySheet$Adapter"; }

	public String getConfigCode() {return CONFIG_CODE;}
	private static final String CONFIG_CODE = "NSC";

	public Job getAVSJob(AVSConfigAction action)
	{
		return new NSCJob(action);
	}

	public Job getAVSSyncJob(AVSConfig avsConfig)
	{
		// The sync job targets the switch that the config belongs to.
		return new NSCSyncJob(avsConfig, avsConfig.getSwitchID());
	}
	
	/**
	 * Copies get an empty REPLNMKY. A PropertyTypeException is logged and the copy is returned
	 * with the value as duplicated.
	 */
	public AVSConfig createCopy(AVSConfig _avsCfg) {
		AVSConfig toReturn = (AVSConfig)_avsCfg.duplicate();
		try {
			toReturn.getProperty("REPLNMKY").setValue("");
		}
		catch (PropertyTypeException e)
		{ Log.error(e); }
		return toReturn;
		}
}
