/*
 * AVS viewer for config code PRECONF. It builds PresetConfJob for changes and PresetConfSyncJob
 * for verify. It keeps the base createCopy, so copies are plain duplicates with no fields blanked.
 */
package strata.avs;

import strata.common.bo.AVSConfig;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.dms100.avs.PresetConfJob;
import strata.pswitch.dms100.avs.PresetConfSyncJob;
import strata.util.Job;

public class PresetConfPanel extends AVSViewerPanel implements UpdateInterface, NodeParent
{
	public PresetConfPanel()
	{
		super();
	}
	public String getFunctionString() { return "strata.avs.PresetConfPropertySheet$Adapter";}

	public String getConfigCode() {return CONFIG_CODE;}
	private static final String CONFIG_CODE = "PRECONF";

	public Job getAVSJob(AVSConfigAction action)
	{
		return new PresetConfJob(action);
	}

	public Job getAVSSyncJob(AVSConfig avsConfig)
	{
		// The sync job targets the switch that the config belongs to.
		return new PresetConfSyncJob(avsConfig, avsConfig.getSwitchID());
	}
}
