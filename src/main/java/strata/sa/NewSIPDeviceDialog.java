/*
 * Lets the user pick a SIP device type, a firmware version and a device template for a customer,
 * plus an optional user profile flag, and hands the choice to a DataDialogListener. The three
 * combo boxes form a cascade: choosing a device type reloads the firmware list for that type, and
 * choosing a firmware version reloads templates filtered by customer, switch type, device code and
 * firmware. After each change, processButtonStates enables OK only when all three boxes have a
 * selection. OK wraps the template key and user profile option in a NewSipDeviceDialogData and
 * disposes the dialog. Cancel just disposes it, first clearing the working flag when the listener
 * is a StationBrowserPanel.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.log.Log;
import strata.util.ParamSet;

import uk.co.westhawk.tablelayout.TableLayout;

public class NewSIPDeviceDialog extends FrameworkDialog {
	private DataDialogListener dataListener;

    private Integer pkCust;

    private String switchType;

    private String deviceCode;

    private String configServerType;

    private JPanel pnlContents;

    private JPanel pnlDialog;

    private PropTypeComboBox cboDeviceTemplates;

    private PropTypeComboBox cboDeviceType;

    private PropTypeComboBox cboFirmwareVersion;
    
    private JCheckBox ckbUserProfile;

    private boolean actionPerforming = false;

    /**
     * Created on first use by getActionListener, so OK and Cancel share one instance that tells
     * them apart by event source.
     */
    private MyActionListener myActionListener;

	/**
	 *  Constructor for the NewSIPDeviceDialog object
	 *
	 * @param  dataListener -  receives the chosen template and user profile option
	 * @param  pkCust -  primary key of the customer
	 * @param  switchType -  switch type code
	 * @param  deviceCode -  device type to preselect, may be null
	 * @param  configServerType -  config server type used to list device types
	 */
    public NewSIPDeviceDialog(final DataDialogListener dataListener, final Integer pkCust, final String switchType, final String deviceCode,
            final String configServerType) {
        super(Framework.getC3C().getMainFrame(), true);

        this.dataListener = dataListener;
        this.pkCust = pkCust;
        this.switchType = switchType;
        this.deviceCode = deviceCode;
        this.configServerType = configServerType;

        // Runs only after every field is set, because building the panels reads pkCust,
        // switchType, configServerType and deviceCode.
        init();
    }

	/**
	 *  Initialisation of the dialog
	 */
	private void init() {
		// set ID to dialog
		I18NManager.register(this, "frame", this);

		// add contents
		getContentPane().add(getCentralPanel(), BorderLayout.CENTER);
		setResizable(false);
		pack();
		setDialogLocation();
	}

	/**
	 *  Gets the centralPanel attribute of the NewSIPDeviceDialog object
	 *
	 * @return  The centralPanel value
	 */
	private JPanel getCentralPanel() {
		// Built once; later calls return the cached panel.
		if (pnlDialog != null) {
			return (pnlDialog);
		}

		// The contents panel is added before the buttons panel, and that order matters:
		// getButtonsPanel calls processButtonStates, which reads the three combo boxes created in
		// getContentsPanel.
		pnlDialog = new JPanel(new BorderLayout());

		// add main panel
		pnlDialog.add(getContentsPanel(), BorderLayout.CENTER);

		// add buttons panel
		pnlDialog.add(getButtonsPanel(), BorderLayout.SOUTH);

		return pnlDialog;
	}

	/**
	 *  Gets the contentsPanel attribute of the NewSIPDeviceDialog object
	 *
	 * @return  The contentsPanel value
	 */
	private JPanel getContentsPanel() {
		if (pnlContents != null) {
			return (pnlContents);
		}

		// create main contents panel
		pnlContents = new JPanel(new BorderLayout());

        JPanel pnlTop2 = new JPanel(new BorderLayout());
        pnlTop2.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 5));

        final TableLayout topLayout = new TableLayout();
		topLayout.columnSpacing(10);
        topLayout.rowSpacing(4);
		final JPanel pnlTop = new JPanel(topLayout);
		pnlTop.setBorder(BorderFactory.createTitledBorder(""));

        // Device Type Label
        final JLabel lblDeviceType = new JLabel();
        register(lblDeviceType, "lblDeviceType");

        // Device Type Field
        cboDeviceType = new PropTypeComboBox(22, "SIP_DEVICE_TYPES", false);

        // Firmware Version Field
        cboFirmwareVersion = new PropTypeComboBox(22, "FIRMWARE_VERSION", false);
        // The firmware and template lists stay disabled until the step before them has a
        // selection.
        cboFirmwareVersion.setEnabled(false);
        cboFirmwareVersion.setOneItemAutoSelect(true);

        // Template Field
  	    cboDeviceTemplates = new PropTypeComboBox(22, "SIP_DEVICE_TEMPLATES", false);
  	    cboDeviceTemplates.setEnabled(false);

  	    // Picking or clearing a template only needs to refresh the OK button.
  	    cboDeviceTemplates.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				processButtonStates();
			}
  	    });

        // User Profile CheckBox Field
        ckbUserProfile = new JCheckBox();
        // Only toggleCkbUserProfile enables this box, and only for matching device codes.
        ckbUserProfile.setEnabled(false);
        register(ckbUserProfile, "ckbUserProfile");

        // populate device types for the customer
  	    final ParamSet ps = new ParamSet();
  	    // String concatenation turns a null pkCust into the text "null" rather than failing.
  	    ps.setParam("PK_CUSTOMER", pkCust + "");
  	    ps.setParam("CONFIG_SERVER_TYPE", configServerType);

  	    // The device type list is loaded once here; the other two lists are loaded from the
  	    // listeners below.
  	    cboDeviceType.getValues(ps);

  	    cboDeviceType.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
                // Index -1 means nothing is selected.
                if (cboDeviceType.getSelectedIndex() > -1) {
                    final ParamSet ps = new ParamSet();
                    // Column 0 of the selected row is used as the device code, both for the
                    // firmware query and for the user profile check.
                    final String deviceCode = (String) cboDeviceType.getSelectedValue(0);
                    ps.setParam("DEVICE_TYPE", deviceCode);
                    cboFirmwareVersion.setEnabled(true);
                    cboFirmwareVersion.getValues(ps);
                    // The one-item setting is applied again after the reload.
                    cboFirmwareVersion.setOneItemAutoSelect(true);

                    toggleCkbUserProfile(deviceCode);
  	    		} else {
                    // Clearing the device type clears the firmware version and the user profile
                    // box. The firmware listener then skips its work because no device type is
                    // selected, so the templates keep their state. processButtonStates below still
                    // disables OK, because the device type index is -1.
                    cboFirmwareVersion.setSelectedIndex(-1);
                    cboFirmwareVersion.setEnabled(false);
                    ckbUserProfile.setSelected(false);
                    ckbUserProfile.setEnabled(false);
                }
					
				processButtonStates();
			}
  	    });
  	    
        // At this point the device type listener above is already attached, while the firmware
        // listener below is not yet.
        if (deviceCode != null) {
            cboDeviceType.setSelectedItemByKey(deviceCode);
        }

        // Firmware Version Label
        final JLabel lblFirmwareVersion = new JLabel();
        register(lblFirmwareVersion, "lblFirmwareVersion");

  	    cboFirmwareVersion.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
                // With no device type selected, this listener does nothing, not even refresh the
                // OK button.
                if (cboDeviceType.getSelectedIndex() > -1) {
                    if (cboFirmwareVersion.getSelectedIndex() > -1) {
                    // populate templates for the chosen device and firmware
                    final ParamSet ps = new ParamSet();
                    // Templates are filtered by four values: the customer, the switch type, and
                    // the selected device code and firmware version.
                    ps.setParam("PK_CUSTOMER", pkCust + "");
                    ps.setParam("SWITCH_TYPE_CODE", switchType);
                    ps.setParam("DEVICE_CODE", (String) cboDeviceType.getSelectedValue(0));
                    ps.setParam("FIRMWARE_VERSION", (String) cboFirmwareVersion.getSelectedValue(0));

                    cboDeviceTemplates.setEnabled(true);

                    cboDeviceTemplates.getValues(ps);
                    cboDeviceTemplates.setOneItemAutoSelect(true);
                    } else {
                        // Without a firmware version, the template selection is cleared and the
                        // list is disabled.
                        cboDeviceTemplates.setSelectedIndex(-1);
                        cboDeviceTemplates.setEnabled(false);
                    }

                    processButtonStates();
                }
			}
  	    });
  	    
        // SIP Template Label
        final JLabel lblSIPTemplate = new JLabel();
        register(lblSIPTemplate, "lblSIPTemplate");
		
  	    // In each constraint the first number is the column and the second is the row, so labels
  	    // sit in column 0 and their fields in column 1.
  	    pnlTop.add("0 0 hHlw", lblDeviceType);
        pnlTop.add("1 0 hHlw", cboDeviceType);
        pnlTop.add("0 1 hHlw", lblFirmwareVersion);
        pnlTop.add("1 1 hHlw", cboFirmwareVersion);
        pnlTop.add("0 2 hHlw", lblSIPTemplate);
        pnlTop.add("1 2 hHlw", cboDeviceTemplates);
        // The checkbox carries its own registered text, so row 3 has nothing in column 1.
        pnlTop.add("0 3 hHlw", ckbUserProfile);

		// add top panel
        pnlContents.add(pnlTop, BorderLayout.CENTER);

		return (pnlContents);
	}

	/**
	 *  Gets the buttonsPanel attribute of the NewSIPDeviceDialog object
	 *
	 * @return  The buttonsPanel value
	 */
	@Override
	protected JPanel getButtonsPanel() {
		// btnOk and btnCancel come from FrameworkDialog, and both use the one shared listener.
		register(btnOk, "btnOk");
		btnOk.addActionListener(getActionListener());

		register(btnCancel, "btnCancel");
		btnCancel.addActionListener(getActionListener());

		// set default button
		getRootPane().setDefaultButton(btnOk);

		// Gives OK its starting state from whatever the combo boxes hold when the panel is built.
		processButtonStates();

		return (super.getButtonsPanel());
	}

	/**
	 * OK is enabled only when the template, firmware version and device type all have a selection
	 * (index above -1). For example, a chosen type and firmware with no template leaves it
	 * disabled.
	 */
	private void processButtonStates() {
		if (cboDeviceTemplates.getSelectedIndex() > -1 && cboFirmwareVersion.getSelectedIndex() > -1 
				&& cboDeviceType.getSelectedIndex() > -1) {
			btnOk.setEnabled(true);
		} else {
			btnOk.setEnabled(false);
		}
	}
  	    
	/**
	 *  Gets the actionListener attribute of the NewSIPDeviceDialog object
	 *
	 * @return  The actionListener value
	 */
	private ActionListener getActionListener() {
		if (myActionListener == null) {
			myActionListener = new MyActionListener();
		}

		return (myActionListener);
	}

    private void toggleCkbUserProfile(final String deviceCode) {
        // A device code starting with this prefix enables the user profile box; any other code
        // unticks and disables it. deviceCode must not be null, since startsWith is called on it.
        if (deviceCode.startsWith("VVX")) {
            ckbUserProfile.setEnabled(true);
        } else {
            ckbUserProfile.setSelected(false);
            ckbUserProfile.setEnabled(false);
        }
    }

	/**
	 *  Handles the OK and Cancel buttons
	 */
	private class MyActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			if (actionPerforming) {
				return;
			}

			final Object source = event.getSource();

			if (source == btnOk) {
                // OK is only enabled while a template is selected, so this key comes from that
                // selection and is cast to Integer.
                final Integer key = (Integer) cboDeviceTemplates.getKeyValue();
                // The checkbox state becomes the text form of the YES or NO user profile option.
                final String userProfile = ckbUserProfile.isSelected() ? SipDevicesUserProfilesOption.USER_PROFILE_YES.toString() : SipDevicesUserProfilesOption.USER_PROFILE_NO.toString();

                final NewSipDeviceDialogData newSipDeviceDialogData = new NewSipDeviceDialogData(key, userProfile);

				// A DataSetterException is only logged, and the dialog is disposed either way.
				try {
                    dataListener.setData(newSipDeviceDialogData);
				} catch (DataSetterException dse) {
					Log.error(dse);
				}

				dispose();
			} else if (source == btnCancel) {
				if (dataListener != null) {
					// Only a StationBrowserPanel listener gets its working flag reset; other
					// listeners are told nothing on Cancel.
					if (dataListener instanceof StationBrowserPanel) {
						((StationBrowserPanel) dataListener).setWorking(false);
					}
				}

				dispose();
			}
		}
	}
}
