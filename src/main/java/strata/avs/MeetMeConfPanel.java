/*
 * AVS viewer for config code MMCONF. It builds MeetMeConfJob for changes and MeetMeConfSyncJob for
 * verify, and it blanks the conference number and DN on copies.
 */
package strata.avs;

import strata.common.bo.AVSConfig;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.dms100.avs.MeetMeConfJob;
import strata.pswitch.dms100.avs.MeetMeConfSyncJob;
import strata.util.Job;
import strata.util.PropertyTypeException;

public class MeetMeConfPanel extends AVSViewerPanel implements UpdateInterface, NodeParent
{
	public MeetMeConfPanel()
	{
		super();
	}
	public String getFunctionString() { return "strata.avs.MeetMeConfPropertySheet$Adapter";}

	public String getConfigCode() {return CONFIG_CODE;}
	private static final String CONFIG_CODE = "MMCONF";

	public Job getAVSJob(AVSConfigAction action)
	{
		return new MeetMeConfJob(action);
	}

	public Job getAVSSyncJob(AVSConfig avsConfig)
	{
		// The sync job targets the switch that the config belongs to.
		return new MeetMeConfSyncJob(avsConfig, avsConfig.getSwitchID());
	}

	/**
	 * Copies clear CONFNUM and then DN. If the first set throws, DN keeps its copied value, the
	 * error is logged and the copy is still returned.
	 */
	public AVSConfig createCopy(AVSConfig _avsCfg) {
		AVSConfig toReturn = (AVSConfig)_avsCfg.duplicate();
		try {
			toReturn.getProperty("CONFNUM").setValue("");
			toReturn.getProperty("DN").setValue("");
		}
		catch (PropertyTypeException e)
		{ Log.error(e); }
		return toReturn;
		}
}
