/*
 * AVS viewer for config code REASDISP. It builds CFRDJob for changes and CFRDSyncJob for verify,
 * and it blanks the customer group on copies.
 */
package strata.avs;

import strata.common.bo.AVSConfig;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.dms100.avs.CFRDJob;
import strata.pswitch.dms100.avs.CFRDSyncJob;
import strata.util.Job;
import strata.util.PropertyTypeException;

public class CFRDPanel extends AVSViewerPanel implements UpdateInterface, NodeParent
{
	public CFRDPanel()
	{
		super();
	}

	public String getFunctionString() { return "strata.avs.CallForwardReasonDisplay$Adapter"; }

	public String getConfigCode() {return CONFIG_CODE;}
	private static final String CONFIG_CODE = "REASDISP";

	public Job getAVSJob(AVSConfigAction action)
	{
		return new CFRDJob(action);
	}

	public Job getAVSSyncJob(AVSConfig avsConfig)
	{
		// The sync job targets the switch that the config belongs to.
		return new CFRDSyncJob(avsConfig, avsConfig.getSwitchID());
	}

	/**
	 * A copy gets an empty CUSTGRP value. If setting it throws, the error is logged and the
	 * duplicate is returned with the value it was copied with.
	 */
	public AVSConfig createCopy(AVSConfig _avsCfg) {
		AVSConfig toReturn = (AVSConfig)_avsCfg.duplicate();
		try {
			toReturn.getProperty("CUSTGRP").setValue("");
		}
		catch (PropertyTypeException e)
		{ Log.error(e); }
		return toReturn;
		}
}
