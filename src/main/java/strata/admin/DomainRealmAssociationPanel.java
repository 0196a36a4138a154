/*
 * Edits the SessionBorderController child config of an A2Domain through a Swing form with rows for
 * session manager, SBC, realm and endpoint. loadData fills the combo boxes through ParamSet
 * queries and restores the values saved in that child config. The listeners then cascade: picking
 * an SBC reloads realms, picking a realm reloads endpoints, and picking an endpoint fills the
 * endpoint fields. The saved child config is the shared reference for the current SBC, endpoint
 * and port, and the listeners ask before the form moves away from a saved endpoint. saveChanges
 * replaces that child config with the form's values, taking the port from the saved config or from
 * the RSM service.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SessionBorderController;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.gui.JNumberTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sbc.SBCManager;
import strata.genband.sbc.service.rsm.RSMManager;
import strata.genband.sbc.service.rsm.RSMService;
import strata.nortel.service.opi.OPIManager;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Sub-panel bound to one domain. Its constructor builds the widgets, and the form's values reach
 * the domain only through saveChanges.
 */
public class DomainRealmAssociationPanel extends FrameworkSubPanel
{
	/**
	 * The one form panel, which init places at the LINE_START edge; every row of the form is added
	 * to it.
	 */
	JPanel sesmPanel;
	JPanel sbcPanel;
	JPanel endpointPanel;

	/**
	 * Domain whose config is read by loadData and the getters and rewritten by saveChanges. Its
	 * isTemplate flag keeps the endpoint detail controls disabled.
	 */
	A2Domain domain;
	/**
	 * Switch cached by loadA2. SESMActionListener swaps it for the associated switch when its type
	 * code is not A2. It stays null when the domain has no A2 SID or the lookup fails.
	 */
	Switch a2;

	/**
	 * Set only when the parent is an A2DomainPropertySheet; otherwise it stays null.
	 */
	private A2DomainPropertySheet parentPanel;

	JButton btnEdit;
	PropTypeTextField txfName;
	PropTypeComboBox cboSessionManager;
	JTextField txfSESMIPAddress;
	PropTypeComboBox cboSessionBorderController;
	JTextField txfDeviceName;
	PropTypeComboBox cboSBCRealm;
	JComboBox cboSBCRealmType;
	/**
	 * Endpoint list for the chosen realm. Its key is the endpoint name, which is compared with the
	 * saved Endpoint property.
	 */
	PropTypeComboBox cboSBCRealmEndpoint;
	/**
	 * When checked, validateData and saveChanges take the endpoint name from txfEndpoint instead
	 * of from cboSBCRealmEndpoint.
	 */
	JCheckBox cbxNewEndpoint;
	/**
	 * When checked at save time, saveChanges removes the SessionBorderController child config and
	 * stores nothing else.
	 */
	JCheckBox cbxDeleteEndpoint;
	JTextField txfEndpoint;
	/**
	 * Read-only port display. It is filled from the saved config, reset to 0 or empty by the
	 * listeners, and overwritten by saveChanges before the Port property is read from it.
	 */
	JNumberTextField txfPort;
	JComboBox cboEndpointDeviceType;
	JTextField txfPartition;
	JTextField txfZone;
	JComboBox cboEndpointIPAddressType;

	public boolean isCopy = false;
	/**
	 * True when the saved config has no Endpoint value, as set by loadData. Unchecking delete uses
	 * it to choose between re-locking the selection rows and reopening them.
	 */
	private boolean isOrigEpNull = false;


	/**
	 * init runs here, so every widget field exists before loadData or any listener runs. The
	 * constructor does not load any data itself.
	 */
	public DomainRealmAssociationPanel(FrameworkPanel parent, A2Domain domain)
	{
		super(parent);
		this.domain = domain;
		if (parent instanceof A2DomainPropertySheet)
			parentPanel = ((A2DomainPropertySheet) parent);

		init();
	}


	private void init()
	{
		this.setLayout(new BorderLayout());

		sesmPanel = getSBCRealmAssociationPanel();
		this.add(sesmPanel, BorderLayout.LINE_START);
	}


	/**
	 * Builds every row in one TableLayout panel and registers labels and both checkboxes under
	 * string keys. It also attaches the listeners that drive the SBC, realm and endpoint cascade.
	 */
	private JPanel getSBCRealmAssociationPanel()
	{
		// Setup the Panel
		JPanel pnl = new JPanel(new TableLayout());
		pnl.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// ---------- Row for the title ----------
		JLabel lblSESMPanel = new JLabel(I18NManager.getString(this, "sessionManagerPanelTitle"));
		pnl.add("0 0 hHlwW", lblSESMPanel);

		// ---------- Row for the Name ----------
		// Label
		JLabel lblName = new JLabel();
		register("lblName", lblName);
		pnl.add("1 1 hHlwW", lblName);
		// Text box
		txfName = new PropTypeTextField(15, 24, "DOMAIN_NAME");
		// Display only; loadData copies the domain name in.
		txfName.setEnabled(false);
		pnl.add("2 1 hHl", txfName);

		// ---------- Row for the Session Manager ----------
		// Label
		JLabel lblSESM = new JLabel();
		register("lblSESM", lblSESM);
		pnl.add("1 2 hHlwW", lblSESM);
		// Combobox
		cboSessionManager = new PropTypeComboBox(24, "A2_SESSION_MANAGER", false);
		// Each change of session manager looks up that manager's IP address on the switch.
		cboSessionManager.addActionListener(new SESMActionListener());
		pnl.add("2 2 hHl", cboSessionManager);

		// ---------- Row for the Session Manager IP Address ----------
		// Label
		JLabel lblSESMIP = new JLabel();
		register("lblSESMIP", lblSESMIP);
		pnl.add("1 3 hHlwW", lblSESMIP);
		// Text box
		txfSESMIPAddress = new JTextField(15);
		txfSESMIPAddress.setEnabled(false);
		pnl.add("2 3 hHl", txfSESMIPAddress);

		/**************** SBC Selection panel section *******************/

		// ----------- Row for vertical strut --------------------------
		pnl.add("0 4 hHlwW", Box.createVerticalStrut(25));

		JLabel lblSBCPanel = new JLabel(I18NManager.getString(this, "sbcSelectionPanelTitle"));
		pnl.add("0 4 hHlwW", lblSBCPanel);

		// ---------- Row for the Session Border Controller ----------
		// Label
		JLabel lblSBC = new JLabel();
		register("lblSBC", lblSBC);
		pnl.add("1 5 hHlwW", lblSBC);
		// Combobox
		cboSessionBorderController = new PropTypeComboBox(28, "SBC");
		cboSessionBorderController.setOneItemAutoSelect(false);
		// Choosing an SBC reloads the realm list and the device name.
		cboSessionBorderController.addActionListener(new SBCActionListener());
		pnl.add("2 5 hHl", cboSessionBorderController);

		// ---------- Row for the SBC Device Name ----------
		// Label
		JLabel lblDeviceName = new JLabel();
		register("lblDeviceName", lblDeviceName);
		pnl.add("1 6 hHlwW", lblDeviceName);
		// Text box
		txfDeviceName = new JTextField(20);
		txfDeviceName.setEnabled(false);
		pnl.add("2 6 hHWl", txfDeviceName);

		// ---------- Row for the SBC Realm ----------
		// Label
		JLabel lblRealm = new JLabel();
		register("lblRealm", lblRealm);
		pnl.add("1 7 hHlwW", lblRealm);
		// Combobox
		cboSBCRealm = new PropTypeComboBox(28, "SBCRealm");
		// Choosing a realm reloads the endpoint list.
		cboSBCRealm.addActionListener(new SBCRealmActionListener());
		pnl.add("2 7 hHl", cboSBCRealm);

		// ---------- Row for the Realm Type ----------
		// Label
		JLabel lblRealmType = new JLabel();
		register("lblRealmType", lblRealmType);
		pnl.add("1 8 hHlwW", lblRealmType);
		// Combobox
		cboSBCRealmType = new JComboBox<String>(I18NManager.getString(this, "cboRealmType.values").split(","));
		pnl.add("2 8 hHl", cboSBCRealmType);

		// ---------- Row for the Endpoint / Port Number ----------
		// Label
		JLabel lblEndpoint = new JLabel();
		register("lblEndpoint", lblEndpoint);
		pnl.add("1 9 hHlwW", lblEndpoint);
		// Combobox
		cboSBCRealmEndpoint = new PropTypeComboBox(28, "SBCEndpoint");
		cboSBCRealmEndpoint.addActionListener(new SBCEndpointActionListener());
		pnl.add("2 9 hHlwW", cboSBCRealmEndpoint);

		// ---------- Row for "new endpoint" and "delete endpoint" checkbox ----------
		EndpointCheckboxActionListener chkboxListener = new EndpointCheckboxActionListener();
		JPanel endpointCheckBoxesPanel = new JPanel();

		cbxNewEndpoint = new JCheckBox();
		cbxNewEndpoint.setSelected(false);
		cbxNewEndpoint.addActionListener(chkboxListener);
		register("cbxNewEndpoint", cbxNewEndpoint);
		endpointCheckBoxesPanel.add(cbxNewEndpoint);

		cbxDeleteEndpoint = new JCheckBox();
		cbxDeleteEndpoint.setSelected(false);
		cbxDeleteEndpoint.addActionListener(chkboxListener);
		register("cbxDeleteEndpoint", cbxDeleteEndpoint);
		endpointCheckBoxesPanel.add(cbxDeleteEndpoint);
		pnl.add("2 10 hHlwW", endpointCheckBoxesPanel);

		/**************** Endpoint selection panel section *******************/

		JLabel lblEndpointPanel = new JLabel(I18NManager.getString(this, "endpointPanelTitle"));
		pnl.add("0 11 hHlwW", lblEndpointPanel);

		// ---------- Row for the Endpoint ----------
		// Label
		JLabel lblEndpointName = new JLabel();
		register("lblEndpoint", lblEndpointName);
		pnl.add("1 12 hHlwW", lblEndpointName);
		// Text box
		txfEndpoint = new JTextField(20);
		pnl.add("2 12 hHl", txfEndpoint);

		// ---------- Row for the Port Number ----------
		// Label
		JLabel lblPort = new JLabel();
		register("lblPort", lblPort);
		pnl.add("1 13 hHlwW", lblPort);
		// Text box
		txfPort = new JNumberTextField(3, 3);
		// Port is never typed by the user; saveChanges computes it.
		txfPort.setEnabled(false);
		pnl.add("2 13 hHl", txfPort);

		// ---------- Row for the Device Types ----------
		// Label
		JLabel lblDeviceType = new JLabel();
		register("lblDeviceType", lblDeviceType);
		pnl.add("1 14 hHlwW", lblDeviceType);
		// Combobox
		cboEndpointDeviceType = new JComboBox<String>(I18NManager.getString(this, "cboEndpointDeviceType.values").split(","));
		pnl.add("2 14 hHl", cboEndpointDeviceType);

		// ---------- Row for the Parition Name ----------
		// Label
		JLabel lblPartition = new JLabel();
		register("lblPartition", lblPartition);
		pnl.add("1 15 hHlwW", lblPartition);
		// Text box
		txfPartition = new JTextField(I18NManager.getString(this, "txfPartition.value"), 20);
		pnl.add("2 15 hHl", txfPartition);

		// ---------- Row for the Zone ----------
		// Label
		JLabel lblZone = new JLabel();
		register("lblZone", lblZone);
		pnl.add("1 16 hHlwW", lblZone);
		// Text box
		txfZone = new JTextField(I18NManager.getString(this, "txfZone.value"), 20);
		pnl.add("2 16 hHl", txfZone);

		// ---------- Row for the Endpoint IP Address Type ----------
		// Label
		JLabel lblEndpointIPAddressType = new JLabel();
		register("lblEndpointIPAddressType", lblEndpointIPAddressType);
		pnl.add("1 17 hHlwW", lblEndpointIPAddressType);
		cboEndpointIPAddressType = new JComboBox<String>(I18NManager.getString(this, "cboEndpointIPAddressType.values").split(","));
		// Combo box
		pnl.add("2 17 hHl", cboEndpointIPAddressType);

		// Template domains get the endpoint detail controls disabled from the start. The listeners
		// check isTemplate again before enabling any of them.
		if (domain.isTemplate)
		{
			cbxNewEndpoint.setEnabled(false);
			cbxDeleteEndpoint.setEnabled(false);
			txfEndpoint.setEnabled(false);
			cboEndpointDeviceType.setEnabled(false);
			txfPartition.setEnabled(false);
			txfZone.setEnabled(false);
			cboEndpointIPAddressType.setEnabled(false);
		}

		return pnl;
	}


	/**
	 * Locks the selection rows once a saved endpoint exists. cbxDeleteEndpoint and the detail
	 * fields are not touched, so deletion stays possible.
	 */
	public void disableSBCSelectionPanel()
	{
		cboSessionManager.setEnabled(false);
		cboSessionBorderController.setEnabled(false);
		cboSBCRealm.setEnabled(false);
		cboSBCRealmType.setEnabled(false);
		cboSBCRealmEndpoint.setEnabled(false);
		cbxNewEndpoint.setEnabled(false);
		txfEndpoint.setEnabled(false);
	}


	/**
	 * Fills the session manager IP by matching the chosen name against the name property of each
	 * child of the switch's SessionManagers config.
	 */
	private class SESMActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			String sesmName = (String) cboSessionManager.getKeyValue();

			// No selection clears the IP and stops before any switch lookup.
			if (sesmName == null)
			{
				txfSESMIPAddress.setText("");
				return;
			}

			// The switch is loaded lazily, and it is checked again because loadA2 leaves it null
			// when the lookup fails.
			if (a2 == null)
				loadA2();

			if (a2 == null)
				return;

			// A switch whose type code is not A2 is replaced by the associated switch from
			// OPIManager, and that replacement stays cached in a2.
			if (!a2.getSwitchTypeCode().equalsIgnoreCase("A2"))
				a2 = OPIManager.getInstance().getAssociatedA2ByPkSwitch(a2.getPkSwitch());

			// Retrieve IP Address of the Session Manager
			String sesmIPAddress = null;
			Config sesms = a2.getConfig().getChildConfig("SessionManagers");
			if (sesms != null)
			{
				List<Config> children = sesms.getChildPropertyContainers();
				// Every child is scanned with no break, so if two children share the name, the
				// last one's ipv4Address wins.
				for (Iterator<Config> i = children.iterator(); i.hasNext();)
				{
					Config child = i.next();
					if (sesmName.equals(child.getPropertyValue("name")))
						sesmIPAddress = child.getPropertyValue("ipv4Address");
				}
			}

			// A found address is shown read-only. A missing or empty one makes non-template users
			// enter it by hand, because validateData requires it for them. For templates the field
			// keeps its previous text.
			if (sesmIPAddress != null && !sesmIPAddress.equals(""))
			{
				txfSESMIPAddress.setText(sesmIPAddress);
				txfSESMIPAddress.setEnabled(false);
			}
			else
			{
				if (domain.isTemplate)
				{

				}
				else
				{
					JOptionPane.showMessageDialog(DomainRealmAssociationPanel.this, ResourceManager.getString(this, "sesmIPUnavailableMessage"),
							ResourceManager.getString(this, "sesmIPUnavailable"), JOptionPane.WARNING_MESSAGE, null);
					txfSESMIPAddress.requestFocusInWindow();

					txfSESMIPAddress.setText("");
					txfSESMIPAddress.setEnabled(true);
				}
			}
		}
	}


	/**
	 * Reloads realms for the chosen SBC, shows its device name, and resets the endpoint
	 * checkboxes.
	 */
	private class SBCActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Retrieve SBCRealm data
			String sbcId = (String) cboSessionBorderController.getKeyValue();
			// A null SBC key still goes into SBC_IN_SID; CONFIG_ONLY is passed as the ALL_REALMS
			// value.
			ParamSet ps = new ParamSet();
			ps.setParam("SWITCHTYPE", "A2");
			ps.setParam("PK_SWITCH", domain.getPkSwitch() + "");
			ps.setParam("SBC_IN_SID", sbcId);
			ps.setParam("ALL_REALMS", "CONFIG_ONLY");
			// Set the A2 SBC Device Name
			String sbcDeviceName = "";
			// An SBC id unknown to SBCManager leaves the device name empty instead of failing.
			if (sbcId != null)
			{
				try
				{
					sbcDeviceName = SBCManager.getSBCManager().getSBCName(Integer.valueOf(sbcId));
				}
				catch (UnknownSwitch us)
				{
				}
			}
			txfDeviceName.setText(sbcDeviceName);
			cboSBCRealm.getValues(ps);

			// The device name is editable only when the lookup gave none, so the user can type the
			// value validateData demands.
			txfDeviceName.setEnabled(sbcDeviceName.equals(""));
			cboSBCRealmEndpoint.setEnabled(true);
			if (!domain.isTemplate)
				cbxNewEndpoint.setEnabled(true);
			// Delete is reset and disabled for the new SBC; SBCEndpointActionListener re-enables
			// it once an endpoint with config on the SBC is picked.
			cbxDeleteEndpoint.setSelected(false);
			cbxDeleteEndpoint.setEnabled(false);
		}
	}


	/**
	 * Reloads the endpoint list for the chosen SBC and realm and clears both checkboxes, so no new
	 * or delete choice carries over to another realm.
	 */
	private class SBCRealmActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Retrieve SBCRealm data
			ParamSet ps = new ParamSet();
			ps.setParam("SWITCHTYPE", "A2");
			ps.setParam("PK_SWITCH", domain.getPkSwitch() + "");
			ps.setParam("SBC_IN_SID", (String) cboSessionBorderController.getKeyValue());
			ps.setParam("SBC_REALM", (String) cboSBCRealm.getKeyValue());
			ps.setParam("ALL_ENDPOINTS", "CONFIG_ONLY");
			cboSBCRealmEndpoint.getValues(ps);

			cboSBCRealmEndpoint.setEnabled(true);
			cbxNewEndpoint.setSelected(false);
			cbxDeleteEndpoint.setSelected(false);
			cbxDeleteEndpoint.setEnabled(false);
		}
	}


	/**
	 * Fills the endpoint fields for a picked endpoint. Moving away from a saved endpoint needs
	 * confirmation, because saveChanges then allocates a new port.
	 */
	private class SBCEndpointActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			// Both checkboxes are cleared first, so a pick always means the existing endpoint
			// chosen from the list.
			DomainRealmAssociationPanel.this.cbxNewEndpoint.setSelected(false);
			DomainRealmAssociationPanel.this.cbxDeleteEndpoint.setSelected(false);

			String selectedEndpointName = (String) DomainRealmAssociationPanel.this.cboSBCRealmEndpoint.getKeyValue();
			String selectedRealmName = (String) DomainRealmAssociationPanel.this.cboSBCRealm.getKeyValue();
			String selectedSBC = (String) DomainRealmAssociationPanel.this.cboSessionBorderController.getKeyValue();
			String message = "";
			if (selectedEndpointName != null)
			{
				String currEndpoint = getCurrentEndpointName();
				// Only a change away from a saved, non-empty endpoint needs a check. A first pick,
				// or re-picking the saved endpoint, goes straight to filling the fields.
				if (currEndpoint != null && !"".equals(currEndpoint) && !selectedEndpointName.equals(currEndpoint))
				{

					// Changing the endpoint while a different SBC than the saved one is selected
					// is refused with a warning.
					if (DomainRealmAssociationPanel.this.isModificationAcrossSBCs())
					{
						JOptionPane.showMessageDialog(DomainRealmAssociationPanel.this, ResourceManager.getString(this, "noModifyAcrossSBCs"),
								ResourceManager.getString(this, "changeEndpoint"), JOptionPane.WARNING_MESSAGE);
						return;
					}
					message = "Changing the Endpoint from " + currEndpoint + " to " + selectedEndpointName + " will result in\n" + "current endpoint " + currEndpoint
							+ " at port " + getCurrentEndpointPort() + " to be deleted on the SBC.\nWould you like to proceed?";

					// Any answer other than Yes, including closing the dialog, restores the saved
					// endpoint name and port.
					int val = JOptionPane.showConfirmDialog(DomainRealmAssociationPanel.this, message, ResourceManager.getString(this, "changeEndpoint"),
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

					if (val != JOptionPane.YES_OPTION)
					{
						DomainRealmAssociationPanel.this.cboSBCRealmEndpoint.setSelectedItemByKey(currEndpoint);
						DomainRealmAssociationPanel.this.txfEndpoint.setText(currEndpoint);
						DomainRealmAssociationPanel.this.txfPort.setText(getCurrentEndpointPort());
						return;
					}
					else
					{
						// The port is cleared because saveChanges will ask for a fresh one for a
						// different endpoint.
						DomainRealmAssociationPanel.this.txfPort.setText("");
					}

				}

				// This needs a selected SBC whose key is numeric text.
				Config epConfig = SBCManager.getSBCManager().getEndpointConfig(Integer.valueOf(selectedSBC), selectedRealmName, selectedEndpointName);

				DomainRealmAssociationPanel.this.txfEndpoint.setText(selectedEndpointName);

				// Set default partition and zone values
				if (epConfig != null)
				{
					DomainRealmAssociationPanel.this.txfPartition.setText(I18NManager.getString(this, "txfPartition.value"));
					DomainRealmAssociationPanel.this.txfZone.setText(I18NManager.getString(this, "txfZone.value"));
					if (!selectedEndpointName.isEmpty() && !domain.isTemplate)
					{
						DomainRealmAssociationPanel.this.cbxDeleteEndpoint.setEnabled(true);
					}
				}
				else
				{
					DomainRealmAssociationPanel.this.txfPort.setText("0");
					DomainRealmAssociationPanel.this.txfPartition.setText(I18NManager.getString(this, "txfPartition.value"));
					DomainRealmAssociationPanel.this.txfZone.setText(I18NManager.getString(this, "txfZone.value"));
				}
			}
			else
			{
				// An empty selection clears the name, partition and zone fields but leaves the
				// port as it was.
				DomainRealmAssociationPanel.this.txfEndpoint.setText("");
				DomainRealmAssociationPanel.this.txfPartition.setText("");
				DomainRealmAssociationPanel.this.txfZone.setText("");
			}
		}
	}


	/**
	 * Handles the new and delete checkboxes, asking for confirmation before either one moves away
	 * from a saved endpoint.
	 */
	private class EndpointCheckboxActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource().equals(cbxNewEndpoint))
			{
				if (cbxNewEndpoint.isSelected()) // USER WANTS TO CREATE A NEW ENTRY
				{
					// As with a list pick, a new endpoint is refused while an SBC other than the
					// saved one is selected.
					if (DomainRealmAssociationPanel.this.isModificationAcrossSBCs())
					{
						JOptionPane.showMessageDialog(DomainRealmAssociationPanel.this, ResourceManager.getString(this, "noModifyAcrossSBCs"),
								ResourceManager.getString(this, "changeEndpoint"), JOptionPane.WARNING_MESSAGE);
						cbxNewEndpoint.setSelected(false);
						return;
					}

					String currEndpoint = getCurrentEndpointName();
					if (currEndpoint != null && !"".equals(currEndpoint)) // Attempting to change Endpoints
					{
						String message = "Changing the Endpoint from " + currEndpoint + " to a new " + "Endpoint will result in\n" + "the current endpoint " + currEndpoint
								+ " at port " + getCurrentEndpointPort() + " to be deleted on the SBC.\nWould you like to proceed?";

						int val = JOptionPane.showConfirmDialog(DomainRealmAssociationPanel.this, message, ResourceManager.getString(this, "changeEndpoint"),
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

						// Only an explicit No reverts; closing the dialog goes on as if Yes had
						// been chosen.
						if (val == JOptionPane.NO_OPTION)
						{
							cbxNewEndpoint.setSelected(false);
							cboSBCRealmEndpoint.setSelectedItemByKey(currEndpoint);
							txfEndpoint.setText(currEndpoint);
							txfPort.setText(getCurrentEndpointPort());
							return;
						}
					}

					// Allow user to enter a new endpoint
					cbxDeleteEndpoint.setEnabled(false);
					cboSBCRealmEndpoint.setEnabled(false);
					txfEndpoint.requestFocusInWindow();
					txfPort.setText("0");
					txfPartition.setText(I18NManager.getString(this, "txfPartition.value"));
					txfZone.setText(I18NManager.getString(this, "txfZone.value"));

				}
				else
				{
					// Unchecking new puts the saved endpoint back in the list.
					cboSBCRealmEndpoint.setEnabled(true);

					cboSBCRealmEndpoint.setSelectedItemByKey(getCurrentEndpointName());

					// Manually invoke endpoint listener to update values
					for (ActionListener a : cboSBCRealmEndpoint.getActionListeners())
					{
						ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null)
						{
						};
						a.actionPerformed(ae);
					}
				}
			}

			if (e.getSource().equals(cbxDeleteEndpoint))
			{
				if (cbxDeleteEndpoint.isSelected())
				{
					String currEndpoint = getCurrentEndpointName();
					// Confirmation is asked only when there is a saved endpoint; otherwise the
					// controls are locked at once.
					if (currEndpoint != null && !"".equals(currEndpoint))
					{
						int val = JOptionPane.showConfirmDialog(DomainRealmAssociationPanel.this, ResourceManager.getString(this, "deleteEndpointMessage"),
								ResourceManager.getString(this, "deleteEndpoint"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

						if (val == JOptionPane.NO_OPTION)
						{
							cbxDeleteEndpoint.setSelected(false);
							return;
						}
					}

					// Every endpoint control is locked so that nothing else can change while
					// deletion is pending.
					cbxNewEndpoint.setEnabled(false);
					cboSBCRealmEndpoint.setEnabled(false);
					txfEndpoint.setEnabled(false);
					cboEndpointDeviceType.setEnabled(false);
					txfPartition.setEnabled(false);
					txfZone.setEnabled(false);
					cboEndpointIPAddressType.setEnabled(false);
				}
				else
				{

					// With a saved endpoint, the rows are re-locked as loadData left them. Without
					// one, the selection is reopened, and non-templates also get the new checkbox
					// and the name field.
					if (!isOrigEpNull)
					{
						disableSBCSelectionPanel();
						if (!domain.isTemplate)
							cbxDeleteEndpoint.setEnabled(true);
					}
					else
					{
						cboSBCRealmEndpoint.setEnabled(true);
						if (!domain.isTemplate)
						{
							cbxNewEndpoint.setEnabled(true);
							txfEndpoint.setEnabled(true);
						}
					}

					if (!domain.isTemplate)
					{
						cboEndpointDeviceType.setEnabled(true);
						txfPartition.setEnabled(true);
						txfZone.setEnabled(true);
						cboEndpointIPAddressType.setEnabled(true);
					}
				}
			}
		}
	}


	/**
	 * Returns false when there is no saved config, since the saved id is then empty. Otherwise it
	 * returns true when the selected SBC key differs from the saved SBCId; for example, saved 5
	 * and selected 7 give true.
	 */
	private boolean isModificationAcrossSBCs()
	{
		// If user has selected a different sbc - don't allow them to continue
		String selectedSBC = (String) cboSessionBorderController.getKeyValue();
		if (getCurrentSBCId().equals(""))
			return false;

		return !getCurrentSBCId().equals(selectedSBC);

	}


	/**
	 * The checks run in order and stop at the first missing value, which is reported by its label
	 * resource through GUI_VALUE_REQ.
	 */
	public void validateData() throws RuleViolationException
	{

		// saveChanges also stores nothing when no SBC is selected.
		if (cboSessionBorderController.getKeyValue() == null)
		{
			//
			// null SBC is valid where no SBC configuration will be made
			//
			return;
		}

		if (cboSessionManager.getKeyValue() == null)
			throw new RuleViolationException(new SystemMessage("GUI_VALUE_REQ", new String[] { ResourceManager.getString(this, "lblSESM.name") }));

		// Template domains may leave the session manager IP empty.
		if ((txfSESMIPAddress.getText() == null || txfSESMIPAddress.getText().equals("")) && !(domain.isTemplate))
			throw new RuleViolationException(new SystemMessage("GUI_VALUE_REQ", new String[] { ResourceManager.getString(this, "lblSESMIP.name") }));

		if (txfDeviceName.getText() == null || txfDeviceName.getText().equals(""))
			throw new RuleViolationException(new SystemMessage("GUI_VALUE_REQ", new String[] { ResourceManager.getString(this, "lblDeviceName.name") }));

		if (cboSBCRealm.getKeyValue() == null)
			throw new RuleViolationException(new SystemMessage("GUI_VALUE_REQ", new String[] { ResourceManager.getString(this, "lblRealm.name") }));

		// The endpoint name must come from the same source that saveChanges reads.
		if (cbxNewEndpoint.isSelected())
		{
			if (txfEndpoint.getText() == null || txfEndpoint.getText().equals(""))
				throw new RuleViolationException(new SystemMessage("GUI_VALUE_REQ", new String[] { ResourceManager.getString(this, "lblEndpoint.name") }));
		}
		else
		{
			if (cboSBCRealmEndpoint.getKeyValue() == null)
				throw new RuleViolationException(new SystemMessage("GUI_VALUE_REQ", new String[] { ResourceManager.getString(this, "lblEndpoint.name") }));
		}
	}


	/**
	 * Fills the session manager and SBC combos for the domain's switch, caches the switch, then
	 * restores the saved selections and fields. isOrigEpNull is set here.
	 */
	public void loadData()
	{
		if (domain != null && domain.getName() != null)
			txfName.setText(domain.getName());

		// The same parameters (A2 type and the domain's switch key) serve both combo queries.
		ParamSet ps = new ParamSet();
		ps.setParam("SWITCHTYPE", "A2");
		ps.setParam("PK_SWITCH", domain.getPkSwitch() + "");
		cboSessionManager.getValues(ps);

		loadA2();
		cboSessionBorderController.getValues(ps);

		// The SBC is matched by key; the session manager, realm and endpoint are matched by their
		// displayed string.
		Config sbcConfig = domain.getConfig().searchForConfig("SessionBorderController");
		if (sbcConfig != null)
		{
			// Select the combobox values
			cboSessionBorderController.setSelectedItemByKey(sbcConfig.getPropertyValue("SBCId"));
			cboSessionManager.setSelectedItemByString(sbcConfig.getPropertyValue("SessionManager"));

			// Set the text box values
			txfSESMIPAddress.setText(sbcConfig.getPropertyValue("SESMIPAddress"));
			txfDeviceName.setText(sbcConfig.getPropertyValue("DeviceName"));

			cboSBCRealm.setSelectedItemByString(sbcConfig.getPropertyValue("Realm"));
			cboSBCRealmEndpoint.setSelectedItemByString(sbcConfig.getPropertyValue("Endpoint"));

			txfPort.setText(sbcConfig.getPropertyValue("Port"));
			txfPartition.setText(sbcConfig.getPropertyValue("Partition"));
			txfZone.setText(sbcConfig.getPropertyValue("Zone"));

			// A saved config without an endpoint leaves the rows open and delete disabled.
			if (sbcConfig.getPropertyValue("Endpoint") == null || sbcConfig.getPropertyValue("Endpoint").equals(""))
			{
				this.isOrigEpNull = true;
				cbxDeleteEndpoint.setEnabled(false);
			}
			else
			{
				// Initialize the lists and disable them. Enable delete button.
				this.isOrigEpNull = false;
				disableSBCSelectionPanel();
				if (!domain.isTemplate)
					cbxDeleteEndpoint.setEnabled(true);
			}
		}
		else
		{

			// With no saved config, there is nothing to delete.
			cbxDeleteEndpoint.setEnabled(false);
		}

	}


	/**
	 * Replaces the domain's SessionBorderController child config with the form's values, or
	 * removes it when delete is checked. A null SBC leaves the config untouched.
	 */
	public void saveChanges() throws PropertyTypeException, RemoteException, UnknownSwitch
	{
		if (cboSessionBorderController.getKeyValue() == null)
			return;

		// Used in the case a port number needs to be created
		String realmName = (String) cboSBCRealm.getKeyValue();
		String partitionName = txfPartition.getText();
		// parseInt expects the SBC key to be numeric text; the port lookups use this id.
		int pkSbc = Integer.parseInt((String) cboSessionBorderController.getKeyValue());

		String endpointName;
		if (cbxNewEndpoint.isSelected())
			endpointName = txfEndpoint.getText();
		else
			endpointName = (String) cboSBCRealmEndpoint.getKeyValue();

		// Delete wins over every other field: the child config is dropped and no port is computed.
		if (cbxDeleteEndpoint.isSelected()) // USER WANTS TO DELETE THE CURRENT ENTRY
		{
			// remove SBC configuration from the A2 config model
			Config domainSBCConfig = domain.getConfig().searchForConfig("SessionBorderController");
			if (null != domainSBCConfig)
			{
				domain.getConfig().removeChild("SessionBorderController");
			}
			return;

		}

		// The same saved endpoint keeps its stored port. A different or new endpoint, no saved
		// config, or a saved empty DeviceName asks the RSM service for the next port. For example,
		// saved Endpoint ep1 with port 5060 and ep1 selected gives 5060, while picking ep2 calls
		// getNextPortNumber.
		int portNumber = 0;
		Config sbcConfig = domain.getConfig().searchForConfig("SessionBorderController");
		if (sbcConfig != null && (sbcConfig == null || !"".equals(sbcConfig.getPropertyValue("DeviceName"))))
		{
			String currEndpoint = sbcConfig.getPropertyValue("Endpoint");
			if (currEndpoint != null && currEndpoint.equals(endpointName))
			{
				portNumber = getExistingPortNumber(endpointName);
			}
			else
			{
				portNumber = getNextPortNumber(pkSbc, realmName, endpointName, partitionName);
			}
		}
		else
		{
			portNumber = getNextPortNumber(pkSbc, realmName, endpointName, partitionName);
		}

		// A result of -1 is replaced by a fresh allocation.
		if (portNumber == -1)
			portNumber = getNextPortNumber(pkSbc, realmName, endpointName, partitionName);

		// The port field is written first because the Port property below is read back from it.
		txfPort.setText(portNumber + "");

		// The child is rebuilt from scratch, not updated in place, so only the properties set
		// below are stored.
		domain.getConfig().removeChild("SessionBorderController");
		Config domainSBCConfig = new Config("SessionBorderController", "A2");

		domain.getConfig().addChildConfig(domainSBCConfig);

		domainSBCConfig.setPropertyValue("SessionManager", (String) cboSessionManager.getKeyValue());
		domainSBCConfig.setPropertyValue("SESMIPAddress", txfSESMIPAddress.getText());
		domainSBCConfig.setPropertyValue("SBCId", (String) cboSessionBorderController.getKeyValue());
		domainSBCConfig.setPropertyValue("DeviceName", txfDeviceName.getText());
		domainSBCConfig.setPropertyValue("Realm", (String) cboSBCRealm.getKeyValue());
		domainSBCConfig.setPropertyValue("Endpoint", endpointName);
		domainSBCConfig.setPropertyValue("Partition", txfPartition.getText());
		domainSBCConfig.setPropertyValue("Zone", txfZone.getText());
		domainSBCConfig.setPropertyValue("Port", txfPort.getText());
	}


	/**
	 * Each of the three getters reads one property of the saved child config and returns an empty
	 * string when there is no such config.
	 */
	private String getCurrentSBCId()
	{
		Config sbcConfig = domain.getConfig().searchForConfig("SessionBorderController");
		if (sbcConfig != null)
			return sbcConfig.getPropertyValue("SBCId");
		return "";
	}


	private String getCurrentEndpointName()
	{
		Config sbcConfig = domain.getConfig().searchForConfig("SessionBorderController");
		if (sbcConfig != null)
			return sbcConfig.getPropertyValue("Endpoint");
		return "";
	}


	private String getCurrentEndpointPort()
	{
		Config sbcConfig = domain.getConfig().searchForConfig("SessionBorderController");
		if (sbcConfig != null)
			return sbcConfig.getPropertyValue("Port");
		return "";
	}


	/**
	 * Leaves a2 unchanged when the domain has no A2 SID. An UnknownSwitch is only logged, so
	 * callers must check a2 for null.
	 */
	private void loadA2()
	{
		if (domain.getA2SID() != null)
		{
			try
			{
				a2 = SwitchManager.getSwitchManager().getSwitch(domain.getA2SID());
			}
			catch (UnknownSwitch e)
			{
				Log.error(e, "Error finding A2 Switch to execute against");
			}
		}
	}


	/**
	 * Disables every control, including the fields the listeners would otherwise re-enable.
	 */
	public void setViewOnly()
	{
		super.setViewOnly();

		txfName.setEnabled(false);

		cboSessionManager.setEnabled(false);
		txfSESMIPAddress.setEnabled(false);

		cboSessionBorderController.setEnabled(false);
		txfDeviceName.setEnabled(false);
		cboSBCRealm.setEnabled(false);
		cboSBCRealmType.setEnabled(false);
		cboSBCRealmEndpoint.setEnabled(false);

		cbxNewEndpoint.setEnabled(false);
		cbxDeleteEndpoint.setEnabled(false);
		txfEndpoint.setEnabled(false);
		txfPort.setEnabled(false);
		cboEndpointDeviceType.setEnabled(false);
		txfPartition.setEnabled(false);
		txfZone.setEnabled(false);
		cboEndpointIPAddressType.setEnabled(false);
	}


	/**
	 * Returns the saved port only when the saved Endpoint equals the given name. Otherwise, or
	 * when the port is empty or not a number, it returns 0; for example, a saved Port of abc gives
	 * 0.
	 */
	private int getExistingPortNumber(String endpointName)
	{
		int port = 0;
		Config oldSBCConfig = null;

		if (domain != null && domain.getConfig() != null)
		{
			oldSBCConfig = domain.getConfig().searchForConfig("SessionBorderController");
			// Validate that the endpoint has not been modified for this instance
			String oldEndpoint = oldSBCConfig.getPropertyValue("Endpoint");
			if (endpointName.equals(oldEndpoint))
			{
				String portStr = oldSBCConfig.getPropertyValue("Port");
				if (portStr != null && !portStr.equals(""))
				{
					try
					{
						port = Integer.parseInt(portStr);
					}
					catch (NumberFormatException e)
					{
						// port stays 0 when it does not parse
					}
				}
			}
		}

		return port;
	}


	/**
	 * Looks up the SBC by its id and asks the RSM service for the next port for that SBC, realm,
	 * endpoint and partition. Exceptions from either call pass up to saveChanges.
	 */
	private int getNextPortNumber(int pkSbc, String realmName, String endpointName, String partitionName) throws UnknownSwitch, RemoteException
	{
		int port = 0;
		RSMService rsmService = RSMManager.getService();
		SessionBorderController sbc = SBCManager.getSBCManager().getSBC(Integer.valueOf(pkSbc));
		port = rsmService.getNextUPort(sbc, sbc.getName(), realmName, endpointName, partitionName);
		return port;
	}
}
