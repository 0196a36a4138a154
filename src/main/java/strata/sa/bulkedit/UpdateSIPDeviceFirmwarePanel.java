/*
 * Swing wizard panel where the user picks a SIP device type, then a firmware version, then a
 * device template, and passes those choices to the UpdateSIPDeviceFirmware step. The device types
 * offered come from the SIP devices in the step's station actions. Action listeners chain the
 * three combo boxes: each selection enables and loads the next box and clears it when the
 * selection is removed. The Next and Finish buttons follow the state of all three boxes, and
 * nextOrFinish copies the selections into the step before moving on.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.StationAction;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.util.ParamSet;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Panel where the user chooses the changes he wants to apply for SIP Device Template and Firmware
 */

public class UpdateSIPDeviceFirmwarePanel extends BulkWizardPanel implements ItemListener
{
	private final static Class<UpdateSIPDeviceFirmwarePanel> thisClass = UpdateSIPDeviceFirmwarePanel.class;

	private final static String selectTemplate = I18NManager.getString(thisClass, "selectTemplate");
	/**
	 * Field initializers run after the superclass constructor returns, so the inherited step must
	 * already be set by super(_jwizard, _step) for these casts to work.
	 */
	private Integer pkCust = ((BulkEditStep) step).getPkCustomer();
	private String switchType = ( (BulkEditStep) step).getSwitchTypeCode();
	private String deviceCode;
	private JPanel pnlContents;
	private PropTypeComboBox cboDeviceTemplates;
	private JComboBox cboDeviceType;
	private PropTypeComboBox cboFirmwareVersion;

	public UpdateSIPDeviceFirmwarePanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		// The first distinct device type, if any, becomes the preselection; because the list comes
		// from HashMap values, which one is first is not defined.
		if (!getChosenDeviceTypes().isEmpty() && getChosenDeviceTypes().get(0) != null)
		{
			deviceCode = (String)getChosenDeviceTypes().get(0);
		}		
		// init runs after deviceCode is set because getContentsPanel uses it to preselect the
		// device type.
		init();
	}

	private void init()
	{
		getContentsPanel();
		JLabel jl = new JLabel(selectTemplate);
		pnlContents.add(jl, BorderLayout.NORTH);
		add(pnlContents, BorderLayout.NORTH);
		enableButtons();
		setStatusBarText(templateMessage);
	}
	/**
	 *
	 * Obtain the distinct device types of the SIP devices that have a template, for this step.
	 *
	 */
	private List<String> getChosenDeviceTypes()
	{
		// Scans every SIP device action of every station action on each call, so both the
		// constructor and getContentsPanel rescan.
		List stActions = getThisStep().getStationActions();
		Map<String, String> sipDeviceTemplatesMap = new HashMap<String, String>();
		for (int i = 0; i<stActions.size(); i++)
		{
			BOCollection sipDevices = ((StationAction)stActions.get(i)).getSIPDeviceActions();
			Iterator<SIPDeviceAction> j = sipDevices.iterator();
			while (j.hasNext())
			{
				SIPDeviceInstance device = j.next().getAvailableSIPDevice();
				if(device != null)
				{
					String templateName = device.getTemplate().getName();
					// Only devices whose template has a non-empty name count toward the offered
					// types.
					if (templateName != null && !templateName.equals(""))
					{
						// Keying the map by device code removes duplicates: devices with codes A,
						// A and B give two entries, A and B.
						sipDeviceTemplatesMap.put(device.getDeviceCode(), device.getDeviceCode());
					}
				}
			}
		}
		return new ArrayList<String>(sipDeviceTemplatesMap.values());
	}

	private void getContentsPanel()
	{
		pnlContents = new JPanel(new BorderLayout());
		TableLayout topLayout = new TableLayout();
		topLayout.columnSpacing(10);
		topLayout.rowSpacing(10);
		JPanel pnlTop = new JPanel(topLayout);
		pnlTop.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));


		JLabel lblDeviceType = new JLabel();
		register(lblDeviceType, "lblDeviceType");
		cboDeviceType = new JComboBox(getChosenDeviceTypes().toArray());
		cboFirmwareVersion = new PropTypeComboBox(22, "FIRMWARE_VERSION", false);
		cboFirmwareVersion.setEnabled(false);
		cboFirmwareVersion.setOneItemAutoSelect(true);

		cboDeviceTemplates = new PropTypeComboBox(22, "SIP_DEVICE_TEMPLATES", false);
		cboDeviceTemplates.setEnabled(false);
		cboDeviceTemplates.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				processButtonStates();
			}
		});

		ParamSet ps = new ParamSet();
		ps.setParam("PK_CUSTOMER", pkCust + "");
		ps.setParam("CONFIG_SERVER_TYPE", "ALL");
		// selecting a device type loads the firmware versions available for it
		cboDeviceType.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// A selected index of -1 means nothing is selected, so the firmware box is cleared
				// and disabled instead of loaded.
				if (cboDeviceType.getSelectedIndex() > -1)
				{
					ParamSet ps = new ParamSet();
					ps.setParam("DEVICE_TYPE", (String)cboDeviceType.getSelectedItem());
					cboFirmwareVersion.setEnabled(true);
					cboFirmwareVersion.getValues(ps);
					cboFirmwareVersion.setOneItemAutoSelect(false);
				}
				else{
					cboFirmwareVersion.setSelectedIndex(-1);
					cboFirmwareVersion.setEnabled(false);
				}
				processButtonStates();
			}
		});
		// The preselection is made after the device type listener is attached, so that listener
		// runs and loads the firmware versions; the firmware listener is attached later, so this
		// does not load templates.
		if (deviceCode != null)
		{
			cboDeviceType.setSelectedItem(deviceCode);
		}

		JLabel lblFirmwareVersion = new JLabel();
		register(lblFirmwareVersion, "lblFirmwareVersion");
		// selecting a firmware version loads the matching SIP device templates
		cboFirmwareVersion.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Templates are looked up by customer, switch type, device code and firmware
				// version, so both the device type and the firmware version must be selected.
				if (cboDeviceType.getSelectedIndex() > -1)
				{
					if (cboFirmwareVersion.getSelectedIndex() > -1)
					{
						ParamSet ps = new ParamSet();
						ps.setParam("PK_CUSTOMER", pkCust + "");
						ps.setParam("SWITCH_TYPE_CODE", switchType);
						ps.setParam("DEVICE_CODE", (String)cboDeviceType.getSelectedItem());
						ps.setParam("FIRMWARE_VERSION", (String)cboFirmwareVersion.getSelectedValue(0));
						cboDeviceTemplates.setEnabled(true);
						cboDeviceTemplates.getValues(ps);
						cboDeviceTemplates.setOneItemAutoSelect(true);
					}
					else
					{
						// Clearing the firmware version also clears and disables the template box,
						// keeping the boxes in cascade order.
						cboDeviceTemplates.setSelectedIndex(-1);
						cboDeviceTemplates.setEnabled(false);
					}
					processButtonStates();
				}
			}
		});
		JLabel lblSIPTemplate = new JLabel();
		register(lblSIPTemplate, "lblSIPTemplate");
		pnlTop.add("0 0 hHlw", lblDeviceType);
		pnlTop.add("1 0 hHlw", cboDeviceType);
		pnlTop.add("0 1 hHlw", lblFirmwareVersion);
		pnlTop.add("1 1 hHlw", cboFirmwareVersion);
		pnlTop.add("0 2 hHlw", lblSIPTemplate);
		pnlTop.add("1 2 hHlw", cboDeviceTemplates);
		pnlContents.add(pnlTop, BorderLayout.CENTER);
	}

	private void processButtonStates()
	{
		// Next and Finish are enabled only when all three boxes have a selection.
		if(cboDeviceTemplates.getSelectedIndex() > -1 && cboFirmwareVersion.getSelectedIndex() > -1 && cboDeviceType.getSelectedIndex() > -1)
		{
			getNextButton().setEnabled(true);
			getFinishButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getFinishButton().setEnabled(false);
		}

	}

	private boolean getUserConfirmation(String templateName, String firmwareVersion)
	{
		// With YES_NO_CANCEL, only Yes (0) returns true; No, Cancel, or closing the dialog counts
		// as a refusal.
		int answer = JOptionPane.showConfirmDialog(pnlContents, ResourceManager.getString(this, "confirmation.message"), ResourceManager.getString(this, "confirmation.title"), JOptionPane.YES_NO_CANCEL_OPTION);
		return (answer == 0); //0 means yes, 1 means no
	}

	/**
	 * Returns the step of this panel.
	 */
	public UpdateSIPDeviceFirmware getThisStep()
	{
		return (UpdateSIPDeviceFirmware)getStep();
	}
	/**
	 * @see ItemListener.itemStateChanged
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		// Any SELECTED item event enables both buttons without the three-box check that
		// processButtonStates makes.
		if (ie.getStateChange() == ItemEvent.SELECTED)
		{

			updateButtons();
		}

	}
	/**
	 * Enables the 'Next' and 'Finish' buttons.
	 */
	public void updateButtons()
	{
		getNextButton().setEnabled(true);
		getFinishButton().setEnabled(true);
	}

	/**
	 * Passes the selected template, firmware version and device type to the step
	 * and moves on; 'next' asks the user for confirmation first.
	 *
	 * @param what must be 'next' or 'finish'.
	 */
	protected WizardPanel nextOrFinish(String what)
	{
		UpdateSIPDeviceFirmware thisStep = getThisStep();
		// getKeyValue yields the stored key instead of the displayed text; the step compares
		// templateKey with each device's template SID and firmwareVersion with its firmware
		// version id.
		Integer templateKey = (Integer)cboDeviceTemplates.getKeyValue();
		String firmwareVersion = (String)cboFirmwareVersion.getKeyValue();
		String deviceType = (String)cboDeviceType.getSelectedItem();
		// The step is updated before the confirmation, so its fields hold these values even when
		// the user then refuses.
		thisStep.setTemplateKey(templateKey);
		thisStep.setFirmwareVersion(firmwareVersion);
		thisStep.setDeviceType(deviceType);
		Step nextStep = null;
		if (what.equals("next"))
		{
			if (!getUserConfirmation(deviceType, firmwareVersion))
			{
				// On refusal the step's next is not called and null is returned in place of a
				// panel.
				return null;
			}
			nextStep = thisStep.next();
		}
		else
		{
			// The finish path goes straight to the step without asking for confirmation.
			nextStep = thisStep.finish();
		}
		return createPanel(nextStep);
	}

	private final static String templateMessage = I18NManager.getString(thisClass, "templateMessage");
}
