/*
 * Edits one IAD of a gateway switch in a two-tab sheet. The first tab holds the IAD's own fields.
 * The second tab lists those of the gateway's OEIAD records whose IAD equals this one. The
 * constructor stores the gateway, interface group, IAD and a parent sheet, and init builds the
 * widgets, collects the matching OEIADs and fills the fields from the IAD. Saving writes the form
 * into the IAD, validates it, flags the IAD and gateway as modified, then calls the parent sheet
 * and closes. Add and edit open a child OeIadPropertySheet, and delete drops a record from both
 * the gateway and the local list.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.IAD;
import strata.common.bo.InterfaceGroup;
import strata.common.bo.OE;
import strata.common.bo.OEIAD;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.service.StrataClient;
import strata.common.service.coppercom.CopperComService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;

import uk.co.westhawk.tablelayout.TableLayout;

public class IadPropertySheet extends PropertySheet {

	/**
	 * Gateway whose OEIAD list feeds the table and is changed by add and delete; save copies its
	 * summary into the IAD.
	 */
	Switch gateWay;

	/**
	 * Read in the constructor from the gateway's target switch number; it stays null when that
	 * read fails.
	 */
	Switch targetSwitch;

	/**
	 * Supplies the interface group number shown by populateScreen, which calls it without a null
	 * check.
	 */
	InterfaceGroup interfaceGroup = null;

	/**
	 * The IAD edited in place: updateIadModel writes straight into this object, and init and
	 * populateScreen need it to be non-null.
	 */
	IAD iad = null;

	// ===================================== Labels
	private JLabel lblCustomer;

	private JLabel lblInterfaceGroupNumber;

	private JLabel lblIadNumber;

	private JLabel lblAccountInfo;

	private JLabel lblVirtualPathId;

	private JLabel lblVirtualChannelId;

	private JLabel lblAtmCardSlot;

	private JLabel lblAtmPortNumber;

	private JLabel lblProfileSource;

	private JLabel lblProfileId;

	private JLabel lblConfigurationId;

	private JLabel lblBufferMin;

	private JLabel lblBufferMax;

	private JLabel lblHeartBeatInterval;

	private JLabel lblHeartBeatRetry;

	private JLabel lblMultiCell;

	private JLabel lblEofInterval;

	private JLabel lblServiceType;

	private JLabel lblMediaEncoding;

	// ===================================== Input Areas
	private PropTypeTextField txfInterfaceGroupNumber;

	private PropTypeTextField txfIadNumber;

	private PropTypeTextField txfVirtualPathId;

	private PropTypeTextField txfVirtualChannelId;

	private PropTypeTextField txfAtmCardSlot;

	private PropTypeTextField txfAtmPortNumber;

	private JTextField txfAccountInfo;

	private JNumberTextField txfBufferMin;

	private JNumberTextField txfBufferMax;

	private JNumberTextField txfHeartBeatInterval;

	private JNumberTextField txfHeartBeatRetry;

	private JNumberTextField txfProfileId;

	private JLimitedTextField txfConfigurationId;

	private JNumberTextField txfEofInterval;

	private PropTypeComboBox cboProfileSource;

	private PropTypeComboBox cboServiceType;

	private PropTypeComboBox cboMediaEncoding;

	private JCheckBox cbxMultiCell;

	PropTypeComboBox cboCustomer;

	// ===================================== Main Buttons
	private JButton btnAddOe;

	private JButton btnEditOe;

	private JButton btnRemoveOe;

	JTabbedPane tabPane;

	// ===================================== Listeners
	OEButtonListener oeButtonListener;

	/**
	 * Picks the parent callback in save: true refreshes the parent's table, false hands it this
	 * IAD as a new row.
	 */
	private boolean isEditing = false;

	CopperComService copperComService = null;

	/**
	 * Parent sheet told about the result of save; save calls it without a null check.
	 */
	CopperComPropertySheet ccobjToNotify = null;

	SgTable oeIadTable;

	OeIadTableModel oeIadTableModel;

	/**
	 * The gateway's OEIADs that belong to this IAD, and the list behind the table model, so add
	 * and delete must change it together with the gateway's own list.
	 */
	BOCollection oeiads = new BOCollection();

	public IadPropertySheet(Switch gateWay, InterfaceGroup interfaceGroup, IAD iad, CopperComPropertySheet objToNotify,
			boolean isEditing) {

		this.gateWay = gateWay;

		this.interfaceGroup = interfaceGroup;

		this.iad = iad;

		this.ccobjToNotify = objToNotify;

		this.isEditing = isEditing;

		try {
			// A failed read is only logged, so the sheet still opens and targetSwitch is left
			// null.
			targetSwitch = (Switch) BO.read(new SwitchBOKey(gateWay.getGatewayTargetSwitch()));
		} catch (Exception e) {
			Log.error(e, "Could not get the target switch.");
		}
		setButtonAlignment("BOTTOM_RIGHT");
	}

	/** Performs initialisation */
	public void init() {

		// The base sheet is set up first; then the window loses its apply button, maximise and
		// iconify controls and its status bar.
		super.init();

		showApply(false);

		getProxy().setMaximizable(false);

		getProxy().setIconifiable(false);

		showStatusBar(false);

		lblInterfaceGroupNumber = new JLabel();

		lblCustomer = new JLabel();

		lblIadNumber = new JLabel();

		lblAccountInfo = new JLabel();

		lblVirtualPathId = new JLabel();

		lblVirtualChannelId = new JLabel();

		lblAtmCardSlot = new JLabel();

		lblAtmPortNumber = new JLabel();

		lblProfileSource = new JLabel();

		lblProfileId = new JLabel();

		lblConfigurationId = new JLabel();

		lblBufferMin = new JLabel();

		lblBufferMax = new JLabel();

		lblHeartBeatInterval = new JLabel();

		lblHeartBeatRetry = new JLabel();

		lblEofInterval = new JLabel();

		lblMultiCell = new JLabel();

		lblServiceType = new JLabel();

		lblMediaEncoding = new JLabel();

		txfInterfaceGroupNumber = new PropTypeTextField(10, 10,
				"INTERFACE_GRP_TYPE");

		txfIadNumber = new PropTypeTextField(10, 10, "IAD_NUMBER_TYPE");

		txfAccountInfo = new JLimitedTextField(120, 10);

		txfVirtualPathId = new PropTypeTextField(10, 10, "V_PATH_ID_TYPE");

		txfVirtualChannelId = new PropTypeTextField(10, 10,
				"V_CHANNEL_ID_TYPE");

		txfAtmCardSlot = new PropTypeTextField(10, 10, "ATM_SLOT_NUM_TYPE");

		txfAtmPortNumber = new PropTypeTextField(10, 10, "ATM_PORT_NUM_TYPE");

		txfProfileId = new JNumberTextField(10);

		txfConfigurationId = new JLimitedTextField(20, 10);

		txfBufferMin = new JNumberTextField(10);

		txfBufferMax = new JNumberTextField(10);

		txfHeartBeatInterval = new JNumberTextField(10);

		txfHeartBeatRetry = new JNumberTextField(10);

		txfEofInterval = new JNumberTextField(10);

		cboProfileSource = new PropTypeComboBox(10, "PROFILE_SRC_TYPE");

		cboServiceType = new PropTypeComboBox(10, "IAD_SERVICE_TYPE");

		cboMediaEncoding = new PropTypeComboBox(10, "IAD_MEDIA_ENCODING");

		cboCustomer = new PropTypeComboBox(1, "CUSTOMER");

		cboCustomer.setColumnWidths(new int[] { 0, 85 });

		cbxMultiCell = new JCheckBox();

		btnAddOe = new JButton();

		btnEditOe = new JButton();

		btnRemoveOe = new JButton();

		// One listener serves all three OE buttons and dispatches on the event source.
		oeButtonListener = new OEButtonListener();

		btnAddOe.addActionListener(oeButtonListener);

		btnEditOe.addActionListener(oeButtonListener);

		btnRemoveOe.addActionListener(oeButtonListener);

		TableLayout tableLayout = new TableLayout();

		tableLayout.columnSpacing(10);

		tableLayout.rowSpacing(4);

		JPanel pnlIad = new JPanel(tableLayout);

		// The first two numbers of each constraint are column and row: labels sit in columns 0 and
		// 2 with their inputs in 1 and 3, so the customer pair fills the right half of row 0.
		pnlIad.add("2 0 hHlwW", lblCustomer);

		pnlIad.add("3 0 hHlw", cboCustomer);

		pnlIad.add("0 1 hHlwW", lblIadNumber);

		pnlIad.add("1 1 hHlw", txfIadNumber);

		pnlIad.add("2 1 hHlwW", lblAccountInfo);

		pnlIad.add("3 1 hHlw", txfAccountInfo);

		pnlIad.add("0 2 hHlwW", lblVirtualPathId);

		pnlIad.add("1 2 hHlw", txfVirtualPathId);

		pnlIad.add("2 2 hHlwW", lblVirtualChannelId);

		pnlIad.add("3 2 hHlw", txfVirtualChannelId);

		pnlIad.add("0 3 hHlwW", lblAtmCardSlot);

		pnlIad.add("1 3 hHlw", txfAtmCardSlot);

		pnlIad.add("2 3 hHlwW", lblAtmPortNumber);

		pnlIad.add("3 3 hHlw", txfAtmPortNumber);

		pnlIad.add("0 4 hHlwW", lblProfileSource);

		pnlIad.add("1 4 hHlw", cboProfileSource);

		pnlIad.add("2 4 hHlwW", lblProfileId);

		pnlIad.add("3 4 hHlw", txfProfileId);

		pnlIad.add("0 5 hHlwW", lblConfigurationId);

		pnlIad.add("1 5 hHlw", txfConfigurationId);

		pnlIad.add("0 6 hHlwW", lblBufferMin);

		pnlIad.add("1 6 hHlw", txfBufferMin);

		pnlIad.add("2 6 hHlwW", lblBufferMax);

		pnlIad.add("3 6 hHlw", txfBufferMax);

		pnlIad.add("0 7 hHlwW", lblHeartBeatInterval);

		pnlIad.add("1 7 hHlw", txfHeartBeatInterval);

		pnlIad.add("2 7 hHlwW", lblHeartBeatRetry);

		pnlIad.add("3 7 hHlw", txfHeartBeatRetry);

		pnlIad.add("0 8 hHlwW", lblEofInterval);

		pnlIad.add("1 8 hHlw", txfEofInterval);

		pnlIad.add("2 8 hHlwW", lblServiceType);

		pnlIad.add("3 8 hHlw", cboServiceType);

		pnlIad.add("0 9 hHlwW", lblMediaEncoding);

		pnlIad.add("1 9 hHlw", cboMediaEncoding);

		pnlIad.add("2 9 hHlwW", lblMultiCell);

		pnlIad.add("3 9 hHlw", cbxMultiCell);

		JPanel pnlIadTop = new JPanel(new BorderLayout());

		pnlIadTop.add(pnlIad, BorderLayout.NORTH);

		// ================================ oe

		JPanel pnlOe = new JPanel(new BorderLayout());

		JPanel pnlDataEntry = new JPanel(new BorderLayout());

		JPanel pnlOeAddRemove = new JPanel(new BorderLayout());

		JPanel pnlOeTableBtnPanel = new JPanel(new BorderLayout());

		// ======================================== table
		oeIadTable = new SgTable();

		JScrollPane scrollPane = SgTable.createTableScrollPane(oeIadTable);

		JPanel pnlOeTable = SgTable.createPanel(scrollPane);

		scrollPane.setPreferredSize(new Dimension(600, 200));

		// Names, types and widths line up by position across six columns. The OEIAD and OE object
		// columns get zero width, and column 0 holds the OEIAD that edit and delete read back.
		String oeIadColumnNames[] = { getName("OEIAD"), getName("OEBO"),
				getName("VirtualOE"), getName("IadPortNumber"),
				getName("LineNumber"), getName("ChannelNumber") };

		Object oeIadColumnTypes[] = { OEIAD.class, OE.class, String.class,
				String.class, String.class, String.class };

		// Cleared before refilling so that a second call to init does not list the same OEIAD
		// twice.
		this.oeiads.clear();

		Iterator oei = this.gateWay.getOEIADs().iterator();

		while (oei.hasNext()) {

			OEIAD oeiadCollected = (OEIAD) oei.next();

			// Compares by the IAD's equals, so an OEIAD with no IAD is simply skipped; iad itself
			// must not be null here.
			if (iad.equals(oeiadCollected.getIAD())) {

				oeiads.add(oeiadCollected);

			}

		}

		oeIadTableModel = new OeIadTableModel(oeIadColumnNames, oeiads);

		oeIadTable.setColumnNames(oeIadColumnNames);

		oeIadTable.setColumnWidths(new int[] { 0, 0, 80, 80, 50, 50 });

		oeIadTable.setColumnTypes(oeIadColumnTypes);

		oeIadTable.setModel(oeIadTableModel);

		// A double click opens the selected row for editing, the same path as the edit button.
		oeIadTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					processEditOE();
				}
			}
		});

		// Edit and remove stay usable only while a row is selected; clearing the selection
		// elsewhere disables both through this listener.
		oeIadTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						ListSelectionModel lsm = (ListSelectionModel) e
								.getSource();
						if (lsm.isSelectionEmpty()) {
							btnRemoveOe.setEnabled(false);
							btnEditOe.setEnabled(false);
						} else {

							btnRemoveOe.setEnabled(true);
							btnEditOe.setEnabled(true);

						}
					}
				});

		pnlOeAddRemove.add(btnAddOe, BorderLayout.NORTH);

		pnlOeAddRemove.add(btnEditOe, BorderLayout.CENTER);

		pnlOeAddRemove.add(btnRemoveOe, BorderLayout.SOUTH);

		// Nothing is selected when the sheet opens, so both row actions start disabled.
		this.btnRemoveOe.setEnabled(false);

		this.btnEditOe.setEnabled(false);

		pnlOeTableBtnPanel.add(pnlOeAddRemove, BorderLayout.NORTH);

		pnlOe.add(pnlOeTableBtnPanel, BorderLayout.EAST);

		pnlOe.add(pnlOeTable, BorderLayout.CENTER);

		pnlOe.add(pnlDataEntry, BorderLayout.NORTH);

		tabPane = new JTabbedPane();

		tabPane.addTab(getName("tabIAD"), getEmptyBorderPanel(pnlIadTop));

		tabPane.addTab(getName("tabOE"), getEmptyBorderPanel(pnlOe));

		JPanel pnlMain = new JPanel(new BorderLayout());

		pnlMain.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		pnlMain.add(tabPane, BorderLayout.NORTH);

		add(pnlMain, BorderLayout.CENTER);

		setPreferredSize(new Dimension(640, 360));

		// The labels and OE buttons are created without text and registered under their field
		// names. populateScreen then runs last, after every widget it fills exists.
		registerComponents();

		populateScreen();

	}

	private void registerComponents() {

		register("lblCustomer", lblCustomer);

		register("lblInterfaceGroupNumber", lblInterfaceGroupNumber);

		register("lblIadNumber", lblIadNumber);

		register("lblVirtualPathId", lblVirtualPathId);

		register("lblVirtualChannelId", lblVirtualChannelId);

		register("lblAtmCardSlot", lblAtmCardSlot);

		register("lblAtmPortNumber", lblAtmPortNumber);

		register("lblAccountInfo", lblAccountInfo);

		register("lblBufferMin", lblBufferMin);

		register("lblBufferMax", lblBufferMax);

		register("lblHeartBeatInterval", lblHeartBeatInterval);

		register("lblHeartBeatRetry", lblHeartBeatRetry);

		register("lblProfileSource", lblProfileSource);

		register("lblProfileId", lblProfileId);

		register("lblConfigurationId", lblConfigurationId);

		register("lblEofInterval", lblEofInterval);

		register("lblServiceType", lblServiceType);

		register("lblMediaEncoding", lblMediaEncoding);

		register("lblMultiCell", lblMultiCell);

		register("btnAddOe", btnAddOe);

		register("btnEditOe", btnEditOe);

		register("btnRemoveOe", btnRemoveOe);

	}

	private void populateScreen() {

		this.txfInterfaceGroupNumber.setText(interfaceGroup.getInterfaceGroupNumber() + "");

		this.txfInterfaceGroupNumber.setEditable(true);

		// The IAD's own customer is selected first, and a customer user's identity overrides it
		// below.
		if (iad.getPkCustomer() != null)
			this.cboCustomer.setSelectedItemByKey(iad.getPkCustomer()
					.toString());

		// If the user is Customer, then it should not allow the user to select
		// other customer.
		if (StrataClient.isCustomer()) {
			// A customer user is pinned to their own customer key with the box disabled, so
			// updateIadModel always reads that key back.
			User user = (User) StrataClient.getIdentity();
			this.cboCustomer.setSelectedItemByKey(user.pk_customer);
			cboCustomer.setEnabled(false);
		}

		// toText shows a null value as an empty field rather than the text "null".
		this.txfIadNumber.setText(toText(this.iad.getIADNumber()));

		this.txfVirtualPathId.setText(toText(this.iad.getVirtualPathID()));

		this.txfVirtualChannelId.setText(toText(this.iad.getVirtualChannelID()));

		this.txfAtmCardSlot.setText(toText(this.iad.getATMCardSlot()));

		this.txfAtmPortNumber.setText(toText(this.iad.getATMPortNumber()));

		this.txfAccountInfo.setText(this.iad.getAccountInfo());

		this.txfBufferMin.setText(toText(this.iad.getBufferMin()));

		this.txfBufferMax.setText(toText(this.iad.getBufferMax()));

		// Null or empty choices fall back to fixed defaults: COPPERCOM here, LS for service type
		// and ADPCM32 for media encoding.
		if (this.iad.getProfileSource() != null
				&& !this.iad.getProfileSource().equals(""))
			this.cboProfileSource.setSelectedItem(iad.getProfileSource());

		else
			this.cboProfileSource.setSelectedItem("COPPERCOM");

		this.txfProfileId.setText(toText(this.iad.getProfileID()));

		this.txfConfigurationId.setText(this.iad.getConfigurationID());

		this.txfEofInterval.setText(toText(this.iad.getEOFInterval()));

		this.txfHeartBeatInterval.setText(toText(this.iad.getHeartbeatInterval()));

		this.txfHeartBeatRetry.setText(toText(this.iad.getHeartbeatRetry()));

		String serviceType = this.iad.getServiceType();

		if (serviceType != null && !serviceType.equals(""))
			this.cboServiceType.setSelectedItem(serviceType);

		else
			this.cboServiceType.setSelectedItem("LS");

		String mediaEnc = this.iad.getMediaEncoding();

		if (mediaEnc != null && !mediaEnc.equals(""))
			this.cboMediaEncoding.setSelectedItem(mediaEnc);

		else
			this.cboMediaEncoding.setSelectedItem("ADPCM32");

		this.cbxMultiCell.setSelected(iad.getMultiCell());

	}

	private String getName(String strVal) {

		return ResourceManager.getString(this, strVal);

	}

	/**
	 * Turns null into an empty string and anything else into its toString form.
	 */
	private String toText(Object value) {

		return value == null ? "" : value.toString();

	}

	/**
	 * Copies the form into the IAD, parsing the numeric fields with NumberUtil.getInteger.
	 * isDataValid later checks the IAD rather than the widgets, so any text that this parse turns
	 * into null fails validation. The interface group number field is not read back.
	 */
	private void updateIadModel() {
		

		// The customer box yields its key column as a String, which is parsed into the IAD's
		// customer key.
		iad.setPkCustomer(NumberUtil.getInteger((String)cboCustomer.getKeyValue()));

		iad.setIADNumber(NumberUtil.getInteger(txfIadNumber.getText()));

		iad.setVirtualPathID(NumberUtil.getInteger(txfVirtualPathId.getText()));

		iad.setVirtualChannelID(NumberUtil.getInteger(txfVirtualChannelId
				.getText()));

		iad.setATMCardSlot(NumberUtil.getInteger(txfAtmCardSlot.getText()));

		iad.setATMPortNumber(NumberUtil.getInteger(txfAtmPortNumber.getText()));

		iad.setAccountInfo(txfAccountInfo.getText());

		this.iad.setBufferMin(NumberUtil.getInteger(txfBufferMin.getText()));

		this.iad.setBufferMax(NumberUtil.getInteger(txfBufferMax.getText()));

		this.iad.setProfileSource(((String) cboProfileSource
				.getSelectedValue(0)));

		this.iad.setProfileID(NumberUtil.getInteger(txfProfileId.getText()));

		this.iad.setConfigurationID(txfConfigurationId.getText());

		this.iad.setEOFInterval(NumberUtil.getInteger(txfEofInterval.getText()));

		this.iad.setHeartbeatInterval(NumberUtil.getInteger(txfHeartBeatInterval.getText()));

		this.iad.setHeartbeatRetry(NumberUtil.getInteger(txfHeartBeatRetry.getText()));

		this.iad.setServiceType(((String) cboServiceType.getSelectedValue(0)));

		this.iad.setMediaEncoding(((String) cboMediaEncoding
				.getSelectedValue(0)));

		this.iad.setMultiCell(cbxMultiCell.isSelected());
		
		// The gateway summary is refreshed on every save, so it reflects the gateway's state at
		// that moment.
		this.iad.setGatewaySummary(gateWay.summarize());

	}

	public boolean isChanged() {

		return false;
	}

	/**
	 * Checks required values in a fixed order and stops at the first gap, showing one message and
	 * usually focusing that field. For example, with both the IAD number and the account info
	 * blank, only VLD_IAD_NUMBER is shown.
	 */
	private boolean isDataValid() {

		boolean result = true;

		if (iad.getIADNumber() == null
				|| iad.getIADNumber().toString().equals("")) {

			Display.message(new SystemMessage("VLD_IAD_NUMBER"));

			txfIadNumber.requestFocus();

			result = false;

		} else if (iad.getPkCustomer() == null
				|| iad.getPkCustomer().equals("")
				) {

			Display.message(new SystemMessage("VLD_CUST"));

			cboCustomer.requestFocus();

			result = false;

		} else if (iad.getAccountInfo() == null
				|| iad.getAccountInfo().equals("")) {

			Display.message(new SystemMessage("VLD_ACCT_INFO"));

			txfAccountInfo.requestFocus();

			result = false;

		} else if (iad.getVirtualPathID() == null
				|| iad.getVirtualPathID().toString().equals("")) {

			Display.message(new SystemMessage("VLD_VPATH_ID"));

			txfVirtualPathId.requestFocus();

			result = false;

		} else if (iad.getVirtualChannelID() == null
				|| iad.getVirtualChannelID().toString().equals("")) {

			Display.message(new SystemMessage("VLD_VCHANNEL_ID"));

			txfVirtualChannelId.requestFocus();

			result = false;

		} else if (iad.getATMCardSlot() == null
				|| iad.getATMCardSlot().toString().equals("")) {

			Display.message(new SystemMessage("VLD_ATM_CARD_SLOT"));

			result = false;

		} else if (iad.getATMPortNumber() == null
				|| iad.getATMPortNumber().toString().equals("")) {

			Display.message(new SystemMessage("VLD_ATM_PORT_NUM"));

			txfAtmPortNumber.requestFocus();

			result = false;

		}

		else if (iad.getProfileID() == null
				|| iad.getProfileID().toString().equals("")) {

			Display.message(new SystemMessage("VLD_PROFILE_ID"));

			txfProfileId.requestFocus();

			result = false;

		} else if (iad.getConfigurationID() == null
				|| iad.getConfigurationID().toString().equals("")) {

			Display.message(new SystemMessage("VLD_CONFIG_ID"));

			txfConfigurationId.requestFocus();

			result = false;

		} else if (iad.getBufferMin() == null
				|| iad.getBufferMin().toString().equals("")) {

			Display.message(new SystemMessage("VLD_BUFFER_MIN"));

			txfBufferMin.requestFocus();

			result = false;

		} else if (iad.getBufferMax() == null
				|| iad.getBufferMax().toString().equals("")) {

			Display.message(new SystemMessage("VLD_BUFFER_MAX"));

			txfBufferMax.requestFocus();

			result = false;

		} else if (iad.getHeartbeatInterval() == null
				|| iad.getHeartbeatInterval().toString().equals("")) {

			Display.message(new SystemMessage("VLD_HBEAT_INTERVAL"));

			txfHeartBeatInterval.requestFocus();

			result = false;

		} else if (iad.getHeartbeatRetry() == null
				|| iad.getHeartbeatRetry().toString().equals("")) {

			Display.message(new SystemMessage("VLD_HBEAT_RPT"));

			txfHeartBeatRetry.requestFocus();

			result = false;

		} else if (iad.getEOFInterval() == null
				|| iad.getEOFInterval().toString().equals("")) {

			Display.message(new SystemMessage("VLD_EOF_INTERVAL"));

			txfEofInterval.requestFocus();

			result = false;

		}

		return result;

	}

	public void saveChanges() {

		save();
	}

	/**
	 * updateIadModel runs before validation so the checks see the current form. A failed check
	 * therefore still leaves the form's values in the IAD, with the window open. Nothing is stored
	 * here: the IAD and gateway are only flagged as modified.
	 */
	public void save() {

		updateIadModel();

		if(isDataValid()){
		
		this.setWindowBusy(true);
		
		iad.setIsModified(true);
		
		gateWay.setIsModified(true);
		
		// An edited IAD is already in the parent's table and only needs a refresh; a new one is
		// handed over to be added.
		if (isEditing) {
			
			this.ccobjToNotify.refreshIadTable();
			
		} else {
			
			this.ccobjToNotify.updateIadTable(iad);
			
		}
		
		this.setWindowBusy(false);
		
		this.clearStatusBar();
		
		// Closes only after the parent was told, and only on the valid path.
		this.getProxy().setClosed(true);

		}

	}

	/**
	 * Wraps this sheet as a GUIAdapter so the framework's view manager can host it.
	 */
	public class Adapter extends GUIAdapter {

		/** Create a new Adapter to manipulate the specified GUIView. */
		public Adapter(IadPropertySheet iadps) {

			super(iadps);

		}

	}

	/**
	 * Builds the adapter for the sheet passed in rather than for this, matching how this class
	 * calls getAdapter on its child sheets.
	 */
	public Adapter getAdapter(IadPropertySheet iadPs) {

		return new Adapter(iadPs);

	}

	/**
	 * Opens an OeIadPropertySheet with no OEIAD and editing off, passing this IAD, the gateway and
	 * this sheet. It is added to the view manager and then as a child of this sheet.
	 */
	private void processNewOE() {

		OEIAD oeiad = null;

		setWindowBusy(true);

		setStatusText("Creating OEIAD");

		OeIadPropertySheet oeiadPSheet = new OeIadPropertySheet(oeiad,
				iad, gateWay, this, false);

		// Invoke the GUI to do most of the work.

		OeIadPropertySheet.Adapter ad = oeiadPSheet.getAdapter(oeiadPSheet);

		Framework.getViewManager().add(ad);

		addChild(ad);

		// The busy flag and status text cover only creating the child, not the time the child
		// stays open.
		setWindowBusy(false);

		clearStatusBar();

	}

	/**
	 * Takes the selected row's data, whose element 0 is the OEIAD column, and opens it in an
	 * OeIadPropertySheet with editing on.
	 */
	private void processEditOE() {

		Vector dataVec = oeIadTable.getRowData(this.oeIadTable
				.getSelectedRow());

		OEIAD oeiad = (OEIAD) dataVec.elementAt(0);

		setWindowBusy(true);

		setStatusText("Editing OEIAD");

		OeIadPropertySheet oeiadPSheet = new OeIadPropertySheet(oeiad, iad,
				gateWay, this, true);

		// Invoke the GUI to do most of the work.

		OeIadPropertySheet.Adapter ad = oeiadPSheet.getAdapter(oeiadPSheet);

		Framework.getViewManager().add(ad);

		addChild(ad);

		setWindowBusy(false);

		clearStatusBar();

	}

	/**
	 * Asks for confirmation with an OK/Cancel warning dialog and deletes the selected OEIAD only
	 * when the answer is option 0, which is OK.
	 */
	private void processDeleteOE() {

		// Display the confirmation message box to delete the selected OE.

		Object[] o = { getName("deleteMessage") };

		JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION);

		JDialog jd = infoPane.createDialog(this, getName("confirmDelete"));

		jd.show();

		Object retValue = infoPane.getValue();

		Integer i = (Integer) retValue;

		// A dialog closed without choosing an option leaves no value.
		if (i != null && i.intValue() == 0) {

			int selectedRow = oeIadTable.getSelectedRow();

			OEIAD oeIAD = (OEIAD) oeIadTableModel.getValueAt(selectedRow, 0);

			// A stored OEIAD is deleted from storage first. Only if that succeeds is it dropped
			// from the gateway and the local list; on failure it is logged and the row stays. An
			// OEIAD never stored is only dropped from memory.
			if (oeIAD.isPersistent()) {

				try {

					OEIAD.delete(oeIAD.getKey());

					this.gateWay.removeOEIAD(oeIAD);

					this.oeiads.remove(oeIAD);

				} catch (Exception exp) {

					Log.error(exp, "Could not delete OEIAD.");
				}

			} else {

				this.gateWay.removeOEIAD(oeIAD);

				this.oeiads.remove(oeIAD);
			}

			// The model is told the whole list changed. Clearing the selection then fires the
			// listener above, which disables edit and remove.
			oeIadTableModel.fireTableDataChanged();

			oeIadTable.clearSelection();

			if (oeIadTable.getRowCount() == 0) {

				btnRemoveOe.setEnabled(false);

			}

		}

	}

	/**
	 * Redraws the table from oeiads after one of its OEIADs was changed in place.
	 */
	public void refreshOeIadTable() {

		oeIadTableModel.fireTableDataChanged();

	}

	/**
	 * Appends to both the gateway and the local list, so passing an OEIAD already listed shows it
	 * twice.
	 */
	public void updateOeIadTable(OEIAD oeiad) {

		this.gateWay.addOEIAD(oeiad);

		oeiads.add(oeiad);

		oeIadTableModel.fireTableDataChanged();

	}

	/**
	 * Maps each OE button to its action by comparing the event source to the button fields.
	 */
	private class OEButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			if (e.getSource() == btnAddOe) {

				processNewOE();
			}

			else if (e.getSource() == btnEditOe) {

				processEditOE();
			}

			else if (e.getSource() == btnRemoveOe) {

				processDeleteOE();

			}
		}
	}

}
