package strata.sa.bulkedit;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import strata.c3c.gui.LoadingFlash;
import strata.common.bo.StationAction;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.util.UpdateSIPDeviceFirmwareUtil;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * The @link Step which holds and updates the state of the @BulkEditWizard.
 * This step represents the operation of 'Update SIP Device
 * Firmware' on a set of stations.
 * This step knows the set of stations to which this operation applies and
 * steps are responsible for executing their associated operations.
 *
 */

public class UpdateSIPDeviceFirmware extends BulkEditStep
{
	/**
	 * Set from the panel before next() or finish() runs; refresh() clears it back to null.
	 */
	private Integer	templateKey;
	private String deviceType;
	private String firmwareVersion;

	public UpdateSIPDeviceFirmware(Wizard wizard)
	{
		super(wizard);
	}

	public void setTemplateKey(Integer templateKey)
	{
		this.templateKey = templateKey;
	}
	public void setDeviceType(String deviceType)
	{
		this.deviceType = deviceType;
	}
	public void setFirmwareVersion(String firmwareVersion)
	{
		this.firmwareVersion = firmwareVersion;
	}

	/**
	 * This step only has a 'Finish' operation, next will take you there too.
	 */
	public Step next()
	{
		return completeOperation();
	}

	public Step back()
	{
		return getFirstStep();
	}

	public Step finish()
	{
		return completeOperation();
	}

	/**
	 * Runs the updates off the event thread and returns the completion step at once, without
	 * waiting for the worker to finish.
	 */
	private Step completeOperation()
	{
		final LoadingFlash loadingFlash = new LoadingFlash(ResourceManager.getString(UpdateSIPDeviceFirmwarePanel.class, "progressBarString"),
														   ResourceManager.getString(UpdateSIPDeviceFirmwarePanel.class, "dialogTitle"));

		Thread thread = new Thread(() ->
		{
			List stActions = getStationActions();
			for (int i = 0; i < stActions.size(); i++)
			{
				StationAction stAction = (StationAction)stActions.get(i);
				Iterator ii = stAction.getSIPDeviceActions().iterator();
				while (ii.hasNext())
				{
					SIPDeviceAction sda = (SIPDeviceAction)ii.next();
					SIPDeviceInstance sdi = sda.getAvailableSIPDevice();
					// Only devices whose code equals the chosen type are touched.
					if (sdi != null && sdi.getDeviceCode().equals(deviceType))
					{
						UpdateSIPDeviceFirmwareUtil util = new UpdateSIPDeviceFirmwareUtil(stAction, sdi);
						// A device already on the chosen firmware is updated only when its
						// template differs; a device on any other firmware is always updated.
						if (sdi.getFirmwareVersionId().equals(firmwareVersion))
						{
							if (!sdi.getTemplateSID().equals(templateKey))
							{
								util.updateSIPDeviceFirmware(templateKey);
							}
						}
						else
						{
							util.updateSIPDeviceFirmware(templateKey);
						}
					}
				}

			}

			// Posted to the Swing event thread once every station has been processed.
			SwingUtilities.invokeLater(loadingFlash::hideLoadingFlash);
		});
		thread.start();
		loadingFlash.showLoadingFlash2();
		return getFunctionComplete();
	}

	public void refresh()
	{
		templateKey = null;
		deviceType = null;
		firmwareVersion = null;
	}
}
