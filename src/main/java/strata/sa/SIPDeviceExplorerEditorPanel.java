/*
 * Shows a set of SIP device actions as a vertical column of toggle buttons with colored labels,
 * next to a details area with name, MAC or user id, model, firmware and SIP device name fields
 * above an embedded SIPDeviceEditorPanel. setDevices loads the actions from the parent station
 * editor's StationAction or from the single device instance. refreshPanel then either builds the
 * whole layout or rebuilds only the button column, and clicks a button so displaySelectedDevice
 * fills the fields from that action. sdActions, buttonList, deviceLabels and selectedDeviceAction
 * are shared by these steps. republishAction exists only after getToolbarActions runs, and
 * displaySelectedDevice, setViewOnly and the device listeners all use it, so getToolbarActions
 * must run before any device is shown.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.StationAction;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.RegularExpressionDocument2;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.gui.editor.SIPDeviceEditorPanel;
import strata.sipdevice.gui.explorer.SIPDeviceActionPropertySheet;
import strata.sipdevice.service.SIPDeviceService;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;
import strata.util.Util;

public class SIPDeviceExplorerEditorPanel extends FrameworkSubPanel {

	/**
	 * Device actions shown, one button each; setDevices replaces it for a station editor parent
	 * and appends to it for a property sheet parent.
	 */
	BOCollection sdActions = new BOCollection();
	JLabel lblMacAddress, lblSipDeviceName, lblButton;
	JTextField txfName, txfMacAddress, txfSipDeviceName, txfDevice, txfFirmware;
	JCheckBox ckbUserProfile;
	SIPDeviceEditorPanel sdep;
	SIPDeviceAction selectedDeviceAction;
	JPanel buttonPanel = null;
	JScrollPane buttonScrollPanel;
	ButtonGroup buttonGroup = null;
	/**
	 * Buttons in the same order as sdActions, so index 0 is the default selection when nothing
	 * else is chosen.
	 */
	ArrayList buttonList = new ArrayList();
	/**
	 * False until refreshPanel has built the full layout once; clearBuildPanel resets it so the
	 * next refresh rebuilds everything.
	 */
	boolean built = false;
	RepublishDeviceAction republishAction;
	SIPDeviceInstance sipDevice;
	/**
	 * Keyed by instance identity, each entry is a two-element array of the device's current label
	 * and action, so the single listener per device finds the newest label after the button column
	 * is rebuilt.
	 */
	private IdentityHashMap deviceLabels = new IdentityHashMap();
	private JPanel currentSIPDeviceDetailPanel;
    /**
     * Must be set before the details panel is built a second time, because that rebuild calls its
     * toolbar methods.
     */
    private SIPDevicePanel currentSIPDevicePanel;

	public SIPDeviceExplorerEditorPanel(FrameworkPanel parent) {
		super(parent);
		// sdActions is still empty here, so refreshPanel only builds the layout and clicks
		// nothing.
		refreshPanel();
	}

    public SIPDeviceExplorerEditorPanel(SIPDeviceInstance sipDevice, FrameworkPanel parent) {
    	super(parent);
        // Kept for the property sheet case, where setDevices adds this device's action and the
        // listener checks its validation messages.
        this.sipDevice = sipDevice;
		this.setPreferredSize(new Dimension(850, 350));
		refreshPanel();
	}

	public SIPDeviceEditorPanel getSIPDeviceEditorPanel() {
		return sdep;
	}

    public void setCurrentSIPDevicePanel(SIPDevicePanel currentSIPDevicePanel) {
        this.currentSIPDevicePanel=currentSIPDevicePanel;

    }

    /**
     * Appends one button, label and spacer per action to the panel and group, which are created
     * only on the first call, so callers must empty them first with removeButtonPanel or buttons
     * would appear twice.
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
            buttonGroup = new ButtonGroup();
        }

		Iterator it = sdActions.iterator();
		while (it.hasNext()) {
			final SIPDeviceAction action = (SIPDeviceAction) it.next();
			SIPDeviceInstance sdi = null;
            sdi = action.getAvailableSIPDevice();

			String lblText = sdi.getSipDeviceName();

			Icon icon = getIconForAction(action);
			final JLabel lbl = new JLabel(lblText, icon, SwingConstants.CENTER);
			final SIPDeviceInstance device = sdi;
			// A listener is added only the first time an instance is seen; later rebuilds just
			// overwrite its map entry so that listener updates the new label and action.
			boolean listening = deviceLabels.containsKey(sdi);
			deviceLabels.put(sdi, new Object[] {lbl, action});
			if (!listening) {
			// On any device property change, redraws the label's icon and color from the action
			// state, disables republish when a setting value changed, then refreshes the station's
			// message table or enables the property sheet OK button only while the device action
			// has no validation messages.
			sdi.addPropertyChangeListener(new PropertyChangeListener (){
				public void propertyChange(PropertyChangeEvent pte) {
					Object[] current = (Object[]) deviceLabels.get(device);
					JLabel curLbl = (JLabel) current[0];
					SIPDeviceAction curAction = (SIPDeviceAction) current[1];
					curLbl.setIcon(getIconForAction(curAction));
					curLbl.setForeground(getColorForAction(curAction));
					if (pte.getPropertyName().equals("sipdevice.setting.value")) {
						republishAction.setEnabled(false);
					}
					
					if (getParentPanel() instanceof StationEditorPanel) {
					    ((StationEditorPanel)getParentPanel()).refreshMsgTable();
					}
					else if(getParentPanel() instanceof SIPDeviceActionPropertySheet) {
						if(sipDevice.getAction().validationMessagesExist()) {
							((SIPDeviceActionPropertySheet) getParentPanel()).btnOK.setEnabled(false);
						}else {
							((SIPDeviceActionPropertySheet) getParentPanel()).btnOK.setEnabled(true);
						}
					}
				}});
			}

			
			// User-profile devices get the profile icon name, others their definition's device
			// code; getButtonIcon then looks up that name with _32x32.jpg appended.
			String deviceCode = sdi.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()) ? SipDevicesUserProfilesOption.USER_PROFILE_ICON_NAME.toString() : sdi.getDeviceDef().getDeviceCode(); 
		    icon = getButtonIcon(deviceCode);
			// Each button starts selected, but ButtonGroup.add deselects a selected button when
			// the group already has a selection, so only the first stays selected.
			ActionButton button = new ActionButton(icon, true);
			button.setAlignmentX(Component.CENTER_ALIGNMENT);
			button.setSIPDeviceSID(sdi.getDeviceSID());
			Font font = new Font("Helvetica", Font.BOLD, 10);
			lbl.setFont(font);
			lbl.setAlignmentX(Component.CENTER_ALIGNMENT);
			lbl.setText(lblText);
			lbl.setToolTipText(lblText);
			lbl.setForeground(getColorForAction(action));

			buttonPanel.add(button);
			buttonPanel.add(lbl);
			buttonPanel.add(Box.createRigidArea(new Dimension(0,10)));
			buttonGroup.add(button);

			// Copied into finals so the click listener keeps this button's own device SID and
			// profile after the loop moves on.
			final Integer deviceSID = action.getSIPDeviceSID();
			final String userProfile = sdi.getUserProfile();
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					/* show the details of the device behind this button */
					displaySelectedDevice(deviceSID);
					// In a station editor, a click also resets the SIP device panel's action state
					// and relabels the MAC field with the user id text for user-profile devices.
					if (getParentPanel() instanceof StationEditorPanel) {
		                ((StationEditorPanel) getParentPanel()).setSIPDevicePanelActionBehavior();
						if(userProfile.equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString())) {
							I18NManager.register(this, "userId", lblMacAddress);
						} else {
							I18NManager.register(this, "lblMacAddress", lblMacAddress);
						}
					}
				}
			});

			String tooltip = sdi.getSipDeviceName();
			button.setToolTipText(tooltip);
			button.setEnabled(true);
			buttonList.add(button);
		}
		// Fixed preferred size; the column sits in a scroll pane, so a long device list scrolls
		// instead of growing the panel.
		buttonPanel.setPreferredSize(new Dimension(100, 200));
		return buttonPanel;
	}

    /**
     * Builds the field grid and a fresh SIPDeviceEditorPanel in a scroll pane; it runs on every
     * full build, replacing sdep each time.
     */
    private JPanel getSIPDeviceDetailsPanel() {

		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new java.awt.Dimension(735, 200));
		JPanel north = new JPanel(new GridBagLayout());

		JLabel lblName = new JLabel();
		I18NManager.register(this, "lblName",    lblName);
		lblMacAddress = new JLabel();
		I18NManager.register(this, "lblMacAddress", lblMacAddress);
		// The MAC label is registered a second time under the user id key when the given device
		// uses a user profile, so that text replaces the MAC caption.
		if(sipDevice != null && sipDevice.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString())) {
			I18NManager.register(this, "userId", lblMacAddress);
		}
		lblSipDeviceName = new JLabel();
		I18NManager.register(this, "lblSipDeviceName",    lblSipDeviceName);
		JLabel lblDevice = new JLabel();
		I18NManager.register(this, "lblDevice",  lblDevice);
		JLabel lblFirmware = new JLabel();
		I18NManager.register(this, "lblFirmware",  lblFirmware);

		txfName = new JTextField();
		txfName.setEditable(false);
		// Input is limited by a regular expression document allowing letters, digits, spaces and
		// the characters . _ : -, shown 52 columns wide.
		txfMacAddress = new JTextField(new RegularExpressionDocument2(48,"\\.*[0-9A-Za-z ._:-]*"), "", 52);
		txfMacAddress.addFocusListener(new FocusListener() {
			// For a device without a user profile and without C15 in its code, text such as
			// aa:bb-cc.dd becomes AABBCCDD, is written back and stored as the target device's MAC;
			// user-profile text is stored as typed and C15 devices store nothing. Validation then
			// runs on the station action (station editor only) and the device action, showing
			// messages or clearing the status only when the processing state is 0.
			public void focusLost(FocusEvent e) {
				if(selectedDeviceAction != null){
					SIPDeviceInstance sdi  = selectedDeviceAction.getAvailableSIPDevice();
					if(!sdi.getDeviceCode().contains("C15")){
						String formattedValue = txfMacAddress.getText();
						if(!sdi.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString())) {
							formattedValue = formattedValue.replaceAll("[\\.:-]","");
							formattedValue = formattedValue.toUpperCase();
							txfMacAddress.setText(formattedValue);
						}
						selectedDeviceAction.getTargetSIPDevice().setMacAddress(formattedValue);
					} 
					if (getParentPanel() instanceof StationEditorPanel) {
						getStationAction().validate();
					}
					selectedDeviceAction.validate();
					if(selectedDeviceAction.validationMessagesExist()) {
						setStatusText(selectedDeviceAction.getValidationMessages());
					} else if(selectedDeviceAction.getProcessingState() == 0) {
						setStatusText("");
					}
				}
			}
			public void focusGained(FocusEvent e) {
			}
		});
		
		txfSipDeviceName = new PropTypeTextField(30,1,"BOUNDED_STRING_0_30");
		txfSipDeviceName.setEnabled(!isViewOnly());
		txfSipDeviceName.addFocusListener(new FocusListener() {

			// Snapshot taken on focus gain so the button column is rebuilt only when the name
			// really changed, which puts the new name on the button label.
			String currentName = "";

			public void focusGained(FocusEvent e) {
				currentName = txfSipDeviceName.getText();
			}
			public void focusLost(FocusEvent e) {
				if(selectedDeviceAction != null){
					String formattedValue = txfSipDeviceName.getText();
					txfSipDeviceName.setText(formattedValue);
					selectedDeviceAction.getAvailableSIPDevice().setSipDeviceName(formattedValue);
					if(!formattedValue.equals(currentName)){
						refreshPanel();
					}
				}
			}
		});
			
		txfDevice = new JTextField();
		txfDevice.setEditable(false);
		txfFirmware = new JTextField();
		txfFirmware.setEditable(false);
		ckbUserProfile = new JCheckBox();
		I18NManager.register(this, "ckbUserProfile", ckbUserProfile);
		ckbUserProfile.setEnabled(false);
		
        // The first build just creates the editor; later builds remove the old editor's toolbar
        // entries through currentSIPDevicePanel before replacing it and add the new ones
        // afterwards.
        if(sdep == null) {
			sdep = new SIPDeviceEditorPanel(getParentPanel());
		}else {
			currentSIPDevicePanel.removeLineRegistrationsProfileFirmwareToobar();
			sdep = new SIPDeviceEditorPanel(getParentPanel());
			currentSIPDevicePanel.updateLineRegistrationsProfileFirmwareToobar();
		}
		
		sdep.setBorder(BorderFactory.createEmptyBorder(20, 15, 15, 15));

		// Grid: row 0 holds the name across six columns, row 1 the model and firmware, row 2 the
		// SIP device name in columns 0 to 1 and the MAC in columns 2 to 3, and row 3 the user
		// profile checkbox.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.WEST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		north.add(lblName, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 6;
		gbc.weightx =1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		north.add(txfName, gbc);

		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		north.add(lblMacAddress, gbc);
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx =0.5;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		north.add(txfMacAddress, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		north.add(lblDevice, gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		north.add(txfDevice, gbc);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		north.add(lblFirmware, gbc);
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		north.add(txfFirmware, gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		north.add(lblSipDeviceName, gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		north.add(txfSipDeviceName, gbc);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		north.add(ckbUserProfile, gbc);

        // The editor panel fills the center below the field grid and scrolls when its content is
        // larger.
        JScrollPane scroller = new JScrollPane(sdep);

		JPanel inner = new JPanel(new BorderLayout());
		inner.setBorder(BorderFactory.createEtchedBorder());
		inner.add(BorderLayout.CENTER,scroller);
		inner.add(BorderLayout.NORTH, north);

		panel.add(inner);

		return panel;
    }


	private SIPDeviceService getSIPDeviceService(){
		try {
		    // Returns null after logging when the service lookup throws; RepublishRunner calls the
		    // result directly.
		    return(SIPDeviceService)StrataClient.getService("SIPDevice");
		} catch(Exception e) {
			Log.error(e,"C3CE00204-Error getting SIPDevice Service");
		    return null;
		}
	}

	/**
	 * Detaches each button's action listeners, drops it from the panel and group, then empties the
	 * list and removes the scroll pane; device property listeners stay registered through
	 * deviceLabels.
	 */
	private void removeButtonPanel() {
		Iterator iter = buttonList.iterator();
		while(iter.hasNext()) {
			ActionButton ab = (ActionButton)iter.next();
        	for(int i=0; i<ab.getActionListeners().length ;i++){
        		ActionListener al  =  ab.getActionListeners()[i];
        		ab.removeActionListener(al);
        	}
			buttonPanel.remove(ab);
			buttonGroup.remove(ab);
		}
		buttonPanel.removeAll();
		buttonList.removeAll(buttonList);
		remove(buttonScrollPanel);
	}

	/**
	 * Once built, only the button column is rebuilt and the previous device is reselected by SID,
	 * falling back to the first button; before that, the whole layout is built and the first
	 * button clicked when any action exists.
	 */
	private void refreshPanel() {
		if(built) {
			// Read before the buttons are rebuilt so the same device can be selected again
			// afterwards.
			SIPDeviceAction sda = getSelectedDeviceAction();
			removeButtonPanel();
			buttonScrollPanel = new JScrollPane(getButtonPanel());
			add(buttonScrollPanel, BorderLayout.WEST);
			if(sda != null && sda.getAvailableSIPDevice() != null) {
				selectDevice(sda.getSIPDeviceSID());
			} else {
				if(sdActions.size()>0) {
					ActionButton ab = (ActionButton)buttonList.get(0);
					ab.doClick();
				}
			}
		} else {
			buildPanel();
			if(sdActions.size()>0) {
				ActionButton ab = (ActionButton)buttonList.get(0);
				ab.doClick();
			} else {
				//no button panel
				if(built) {
					txfName.setText("");
					txfMacAddress.setText("");
					txfDevice.setText("");
					txfFirmware.setText("");
					txfSipDeviceName.setText("");
					sdep.clearPanel();
				}
			}
		}
		built = true;
		// Refreshes the look of the whole subtree after components were added or removed.
		updateUI();
	}

	private void buildPanel() {
		setLayout(new BorderLayout());
		Border border = BorderFactory.createTitledBorder("");
		setBorder(border);
        // The button column goes west and the details panel center; the details panel is kept so
        // clearBuildPanel can remove it.
        buttonScrollPanel = new JScrollPane(getButtonPanel());
        add(buttonScrollPanel, BorderLayout.WEST);
        currentSIPDeviceDetailPanel=getSIPDeviceDetailsPanel();
        add(currentSIPDeviceDetailPanel, BorderLayout.CENTER);
	}

	private void clearBuildPanel() {
		// After this, the next refreshPanel takes the full-build path and creates a new details
		// panel and editor.
		removeButtonPanel();
		remove(currentSIPDeviceDetailPanel);
		built = false;
	}

	private StationAction getStationAction(){
		// Valid only when the parent is a StationEditorPanel; every caller checks that first.
		return ((StationEditorPanel)parent).getStationAction();
	}

	public void setDevices(Boolean fromDelete) {
		if(parent instanceof StationEditorPanel){
			StationAction sa = getStationAction();
			if(sa != null){
				sdActions = sa.getOrder().getSIPDeviceActions(sa.getAvailableStation().subscriberSID, sa);
			}
		} else if(parent instanceof SIPDeviceActionPropertySheet && sipDevice != null){
			sdActions.add(sipDevice.getAction());
		}
		
		// After a delete, when one action or none was loaded, the whole layout is torn down so the
		// rebuild starts empty; with two or more only the button column is rebuilt.
		if(fromDelete) {
			if(sdActions != null){
				if(sdActions.getSize() <= 1) {
					clearBuildPanel();
				}
			} else {
				clearBuildPanel();
			}
		}		
		refreshPanel();
	}

	/**
	 * Fills the fields from the action with this SID and passes its instance to the editor, then
	 * sets field visibility by device kind: MEP devices hide the MAC and show the name, C15 codes
	 * show a read-only MAC, others an editable one. Deactivated actions lock the inputs and
	 * processed actions make the panel view only. With no matching action, both inputs become
	 * read-only and republish is disabled.
	 */
	private void displaySelectedDevice(Integer sipDeviceSID) {
		SIPDeviceAction sdaction = getSIPDeviceActionBySID(sipDeviceSID);
		if(sdaction != null){
			
			/*Set in the selected device action*/
			selectedDeviceAction = sdaction;
			
			SIPDeviceInstance sdi = sdaction.getAvailableSIPDevice();
			// A deactivating action is attached to an instance that has none, so the instance's
			// getAction returns it.
			if(sdaction.isDeactivate() && sdi.getAction() == null) {
				sdi.setAction(sdaction);
			}
			txfName.setText(sdi.getName());
			txfMacAddress.setText(sdi.getMacAddress());
			txfDevice.setText(sdi.getDeviceDef().getModelName());
			txfFirmware.setText(sdi.getFirmwareVersionId());
			txfSipDeviceName.setText(sdi.getSipDeviceName());
			ckbUserProfile.setSelected(sdi.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()));
			sdep.setSIPDevice(sdi);

            if (parent instanceof StationEditorPanel) {
            	
                StationEditorPanel pnl = (StationEditorPanel) parent;
                // Resets the station's setting search controls so a search for the previous device
                // does not carry over.
                pnl.getSIPDevicePanel().txtFldFindSetting.setText("Enter parameter to search for here...");
                pnl.getSIPDevicePanel().btnFindSetting.setEnabled(false);
                pnl.getSIPDevicePanel().btnForward.setEnabled(false);
                pnl.getSIPDevicePanel().btnBack.setEnabled(false);
                pnl.getSIPDevicePanel().holdParm.clear();
                pnl.getSIPDevicePanel().currentParam = 0;
				pnl.getSIPDevicePanel().expandDeviceAction.setEnabled(true);
				pnl.getSIPDevicePanel().contractDeviceAction.setEnabled(true);
            }

			if(sdi.isMEPDevice()){
				lblMacAddress.setVisible(false);
				txfMacAddress.setVisible(false);
				lblSipDeviceName.setVisible(true);
				txfSipDeviceName.setVisible(true);
			} else if(sdi.getDeviceCode().contains("C15")){
				//for C15 devices the MacAddress field is shown but cannot be edited
				lblMacAddress.setEnabled(false);
				txfMacAddress.setEditable(false);
				txfMacAddress.setText(sdi.getMacAddress());
				lblSipDeviceName.setVisible(true);
				txfSipDeviceName.setVisible(true);
				lblMacAddress.setVisible(true);
				txfMacAddress.setVisible(true);
			} else {
				txfMacAddress.setEditable(true);
				lblMacAddress.setEnabled(true);
				lblMacAddress.setVisible(true);
				txfMacAddress.setVisible(true);
				lblSipDeviceName.setVisible(true);
				txfSipDeviceName.setVisible(true);
			}

			republishAction.setEnabled(getRepublishState(sdaction));
			
			if(sdaction.isDeactivate()) {
				txfMacAddress.setEnabled(false);
				txfSipDeviceName.setEnabled(false);
			} else {
				txfMacAddress.setEnabled(!isViewOnly());
				txfSipDeviceName.setEnabled(!isViewOnly());
			}
			
			if(sdaction.isProcessed()) {
				setViewOnly();
			}

		} else {
			txfMacAddress.setEditable(false);
			txfSipDeviceName.setEditable(false);
			republishAction.setEnabled(false);
		}
	}

    /**
     * A non-MEP device with an empty MAC returns false; otherwise a keep action returns true only
     * while the panel is editable, and every other action type returns false.
     */
    private boolean getRepublishState(SIPDeviceAction sdaction) {

		if(!sdaction.getAvailableSIPDevice().isMEPDevice() && StringUtil.isEmpty(sdaction.getAvailableSIPDevice().getMacAddress())){
			return false;
		}

		if(sdaction.isKeep()) {
			return(!isViewOnly());
    	} else {
    		return false;
    	}
    }

    private SIPDeviceAction getSIPDeviceActionBySID(Integer sipDeviceSID) {
    	SIPDeviceAction sdaction = null;
    	// Compares by int value, so equal SIDs in different Integer objects match; a null SID
    	// returns the first action, or null when there are none, and an unmatched SID returns
    	// null.
    	if(sipDeviceSID != null) {
			Iterator iterator = sdActions.iterator();
			while(iterator.hasNext()){
				Object obj = iterator.next();
				SIPDeviceAction action = (SIPDeviceAction)obj;
				if(action.getSIPDeviceSID().intValue() == sipDeviceSID.intValue()) {
					sdaction = action;
					break;
				}
			}
    	} else if(sdActions.size() > 0) {
    		sdaction = (SIPDeviceAction)sdActions.get(0);
    	}


    	return sdaction;
    }

	public SIPDeviceAction getSelectedDeviceAction(){
		return selectedDeviceAction;
	}

  	/**
  	 * Looks up the device code followed by _32x32.jpg, and falls back to the icon named by the
  	 * sipDeviceExplorerIcon resource when that file is not found.
  	 */
  	private Icon getButtonIcon(String deviceCode) {
		Icon icon = null;
		String iconName = deviceCode+"_32x32.jpg";
		icon = Util.getIcon(iconName);
		if(icon == null) {
	  		icon = Util.getIcon(ResourceManager.getString(this,"sipDeviceExplorerIcon"));
		}
		return icon;
    }

    /**
     * Processed actions get no icon; otherwise deactivate is checked before activate and modify,
     * and an action matching none of them passes a null name to Util.getIcon.
     */
    private Icon getIconForAction(SIPDeviceAction action) {
		String iconName = null;

		if(action.isProcessed()){
			return null;
		} else if(action.isDeactivate()) {
			iconName = "minus_16x16.gif";
		} else if (action.isActivate()) {
		    iconName = "plus_16x16.gif";
		} else if (action.isModify()) {
		    iconName = "view_16x16.gif";
		}
		return Util.getIcon(iconName);
	}

    /**
     * Uses the same check order as getIconForAction, so label color and icon agree; unmatched and
     * processed actions are black.
     */
    private Color getColorForAction(SIPDeviceAction action) {
		if(action.isProcessed()){
			return Color.BLACK;
		} else if(action.isDeactivate()) {
			return Color.RED;
		} else if (action.isActivate()) {
		    return Color.GREEN;
		} else if (action.isModify()) {
		    return Color.BLUE;
		}
		return Color.BLACK;
	}

	public void expandTree() {
		sdep.expandTree();
	}

	public void collapseTree() {
		sdep.collapseTree();
	}

	/**
	 * Toggle button showing a raised border on hover while unselected and a lowered one when
	 * selected, and carrying the SID of the device it stands for.
	 */
	private static class ActionButton extends JToggleButton {
		private Color defaultBtnColor;
		private Color hoverColor;
		private Color selectedColor;
		private Integer sipDeviceSID;

		public ActionButton(Icon icon, boolean selected) {
			super(icon, selected);
			this.setBorderPainted(false);
			this.setDefaultBtnColor(getBackground());
			this.setOpaque(true);
			addMouseListener(new MouseAdapter() {
			    public void mouseEntered(MouseEvent ev) {
			        if (!isSelected()) {
                        setBorder(BorderFactory.createRaisedBevelBorder());
                        setBorderPainted(true);
			            // The hover color is applied only when it has been set.
			            if (hoverColor != null) {
                            setBackground(hoverColor);
			            }
			        }
			    }
				public void mouseExited(MouseEvent ev) {
					if (!isSelected()) {
						if (defaultBtnColor != null) {
                            setBackground(defaultBtnColor);
							repaint();
						}
						setBorderPainted(false);
					}
				}
		    });
			this.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent ev) {
					if (ev.getStateChange() == ItemEvent.DESELECTED) {
						setBorderPainted(false);
						setBackground(defaultBtnColor);
					} else if (ev.getStateChange() == ItemEvent.SELECTED) {
						setBorder(BorderFactory. createLoweredBevelBorder());
						setBackground(selectedColor);
					}
				}
			});
			this.setAlignmentX(Component.CENTER_ALIGNMENT);
		};

		/**
		 * Fixed 5-pixel padding on every side, whichever border is painted.
		 */
		public Insets getInsets() {
		    return new Insets(5, 5, 5, 5);
		}

		public void setHoverColor(Color color) {
			hoverColor = color;
		}

		public void setSelectedColor(Color color) {
			selectedColor = color;
		}
		
		public void setDefaultBtnColor(Color color) {
			defaultBtnColor = color;
		}

		public void setSIPDeviceSID(Integer sid) {
			sipDeviceSID = sid;
		}
		public Integer getSIPDeviceSID() {
			return sipDeviceSID;
		}
	}

	private void republishCurrentDevice() {
		// The service call runs in a worker so the window stays responsive; the window is marked
		// busy until finished.
		RepublishRunner rr = new RepublishRunner();
		rr.start();
	}

	private class RepublishRunner extends OldSwingWorker {
		public Object construct() {
			setWindowBusy(true);
			FrameworkPanel sep  = getParentPanel();
			sep.showStatusBar(true);
			sep.setStatusText(ResourceManager.getString(this, "republishDevice"));
			// Uses selectedDeviceAction as it stands when the worker runs, that is, the device
			// shown when republish was pressed.
			boolean succeeded = getSIPDeviceService().republishSIPDevice(selectedDeviceAction);
			return new Boolean(succeeded);
		}

		public void finished() {
			// Stays false when get throws, so a failure shows the message key
			// DEVICE_REPUBLISH_FAIL; success gives DEVICE_REPUBLISH_SUCCESS.
			Boolean succeeded = false;
			String message = "DEVICE_REPUBLISH_";
			try {
				succeeded = (Boolean)get();
			} catch (Exception e) {
				Log.error(e, "Unable to republish device.");
			}
			message += succeeded.booleanValue() ? "SUCCESS" : "FAIL";
			Display.message(message);
			clearStatusBar();
			setWindowBusy(false);
		}
	}

	public void stopCellEditing() {
		if (sdep != null) {
			sdep.stopCellEditing();
		}
	}
	/**
	 * Clicks the button whose SID equals the given one, which runs its listener and displays that
	 * device; with no match the first button is clicked, and with no buttons nothing happens.
	 */
	public void selectDevice(Integer sipDeviceSID) {

		ActionButton firstButton = null;
		Iterator iterator = buttonList.iterator();
		while(iterator.hasNext()){
			ActionButton btn = (ActionButton)iterator.next();
			if (firstButton == null) {
				firstButton = btn;
			}
			if(btn.getSIPDeviceSID() != null && btn.getSIPDeviceSID().equals(sipDeviceSID)) {
				btn.doClick();
				return;
			}
		}
		if (firstButton != null) {
			firstButton.doClick();
		}
	}

	/**
	 * Locks the editable fields, the republish action and the editor; republishAction and sdep
	 * must already exist.
	 */
	public void setViewOnly() {
		super.setViewOnly();
		txfName.setEnabled(false);
		txfSipDeviceName.setEnabled(false);
		txfMacAddress.setEnabled(false);
		republishAction.setEnabled(false);
		sdep.setViewOnly();
	}

    public Collection getToolbarActions(){
		ArrayList list = new ArrayList();
		// A new action is created and registered on each call and starts disabled until
		// displaySelectedDevice finds a device that qualifies; the editor's own actions follow it
		// in the list.
		republishAction = new RepublishDeviceAction();
		register("republishAction", republishAction);
		republishAction.setEnabled(false);
		list.add(republishAction);
		list.addAll(sdep.getToolbarActions());
		return list;
	}
	class RepublishDeviceAction extends AbstractAction {

		public RepublishDeviceAction() {
		}

		public void actionPerformed(ActionEvent event) {
			republishCurrentDevice();
		}
    }
}
