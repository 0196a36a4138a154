/*
 * Edits one CopperCom switch in an internal frame with two tabs: a general tab holding the switch
 * fields plus sub-tabs of interface groups and IADs, and a connections tab. The constructor or
 * init loads the switch by primary key, starts a blank one, or builds a copy from another switch.
 * Every table, button and child sheet then works on that one switchObject, adding or removing its
 * interface groups, IADs and connections in memory; public methods such as
 * updateInterfaceGroupTable, updateIadTable and updateConnectionList add to it and refresh the
 * matching table. Saving copies the fields into the switch, validates it, stores it through the
 * switch manager and hands its summary to the CopperCom service, whose status pane closes the
 * sheet on completion. The synch button instead merges items reported by the gateway. init must
 * run before any handler, since it creates the combos, the IAD table and the table models those
 * handlers use.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.ConnectionTypeBO;
import strata.common.bo.IAD;
import strata.common.bo.InterfaceGroup;
import strata.common.bo.OEIAD;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JUpperTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.gui.UpdateInterface;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StrataClient;
import strata.common.service.coppercom.CopperComService;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.NumberUtil;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * CopperComPropertySheet is a JInternalFrame capable of
 * displaying a CopperCom Switch.  Its two primary children
 * are the InterfaceGroupPropertySheet and IadPropertySheet.
 */

@SuppressWarnings("serial")
public class CopperComPropertySheet extends PropertySheet implements HasConnectionPropertySheet {

	/**
	 * Caller told to refresh its list once a save completes; it may be null, in which case
	 * processingComplete skips the refresh.
	 */
	UpdateInterface notifyObject;
	/**
	 * switchObject is the switch every tab edits and the one that is saved; copySwitch holds the
	 * source switch read when copying.
	 */
	Switch switchObject, copySwitch;
	/**
	 * Set true in init when a blank or copied switch is configured instead of a stored one.
	 */
	boolean newSwitch = false;
	/**
	 * Primary key given to the constructor: 0 means a new switch, otherwise the switch to load or,
	 * with isCopy, the switch to copy from.
	 */
	int pkNum;
	/**
	 * When true, init treats pkNum as the source of a copy rather than the switch to edit.
	 */
	boolean isCopy;
	JTabbedPane tabbedPane = new JTabbedPane();
	JButton synchButton = new JButton("Synch Gateway");

	JPanel pnlTab1 = new JPanel(new BorderLayout());

	JTabbedPane igiadTabbedPane = new JTabbedPane();

	JPanel pnlSwitchInfo = new JPanel(new TableLayout());
	JLabel lblSwitchID = new JLabel(getName("lblSwitchID"));
	JUpperTextField txfSwitchID = new JUpperTextField("", 12, 10, false, true);
	JLabel lblSwitchName = new JLabel(getName("lblSwitchName"));
	JLimitedTextField txfSwitchName = new JLimitedTextField(30);
	JLabel lblSwitchType = new JLabel(getName("lblSwitchType"));
	JLimitedTextField txfSwitchType = new JLimitedTextField(10);
	JLabel lblSwitchGen = new JLabel(getName("lblSwitchGen"));
	PropTypeComboBox cboSwitchGen;
	JLabel lblParentSwitch = new JLabel(getName("lblParentSwitch"));
	/**
	 * The key of a selected entry is a string switch primary key, converted with
	 * NumberUtil.getInteger wherever it is written to the switch.
	 */
	PropTypeComboBox cboParentSwitch;

	// for InterfaceGroup
	SgTable interfaceGroupTable = new SgTable();
	InterfaceGroupTableModel interfaceGroupTableModel;
	JButton btnAddInterfaceGroup = new JButton();
	JButton btnEditInterfaceGroup = new JButton();
	JButton btnRemoveInterfaceGroup = new JButton();
	JButton btnAddIad, btnEditIad, btnRemoveIad;
	/**
	 * The IAD sheets receive this instance; the interface group methods declare locals of the same
	 * name, so nothing in this class replaces it.
	 */
	InterfaceGroup interfaceGroup = new InterfaceGroup();

	// for IAD
	SgTable iadTable;
	IadTableModel iadTableModel;
	PropTypeTextField txfInterfaceGroupNumber;
	JLabel lblInterfaceGroupNumber;

	JPanel pnlTab2 = new JPanel(new BorderLayout());

	SgTable connectionTable = new SgTable();

	TableSelectionListener tableSelectionListener = new TableSelectionListener();

	ConnectionTableModel connectionTableModel;

	JButton btnConnNew = new JButton();
	JButton btnConnEdit = new JButton();
	JButton btnConnDel = new JButton();
	JPanel connectionPanel;
	String connectionTypeTitle = ResourceManager.getString(this,
			"connectionTitle");
	String connectionMessage = ResourceManager.getString(this,
			"connectionMessage");
	/**
	 * Taken from switchObject in init and given to the table models; both stay null when no switch
	 * could be loaded, and synchronizeCopperCom reads them again after merging.
	 */
	BOCollection interfaceGroups = null;
	BOCollection iads = null;
	/**
	 * One shared action listener serves every button and dispatches on which one fired, so a new
	 * button needs its own branch in CopperComActionListener.
	 */
	CopperComActionListener cComAListener = new CopperComActionListener();
	CopperComItemListener cComIListener = new CopperComItemListener();

	/**
	 * Looked up on first use by getCopperComService and kept afterwards.
	 */
	CopperComService copperComService = null;
	
	/**
	 * Connection sheets opened from here, kept so that a switch ID typed on this sheet reaches
	 * them; updateConnectionList drops each one when its connection is added.
	 */
	private Collection connectedSwitchIDSheets = new ArrayList();
	
	/**
	 * Opens a new switch with no caller to notify.
	 */
	public CopperComPropertySheet() {
		this(null);
	}

	public CopperComPropertySheet(UpdateInterface objToNotify) {
		this(0, objToNotify);
	}
	
	/**
	 * isCopy is assigned only after the delegated constructor has already tried to load the switch
	 * for pkNum; init reads the flag and replaces switchObject for a copy.
	 */
	public CopperComPropertySheet(int pkNum, UpdateInterface objToNotify,
			boolean _isCopy) {
		this(pkNum, objToNotify);
		isCopy = _isCopy;
	}	

	/**
	 * Class constructor
	 */

	public CopperComPropertySheet(int pkNum, UpdateInterface objToNotify) {
		// Loads at once when pkNum is nonzero; a failure is logged and leaves switchObject null,
		// and init loads again anyway when the sheet is not a copy.
		notifyObject = objToNotify;
		this.pkNum = pkNum;
		if (pkNum != 0) {
			try {
				this.switchObject = SwitchManager.getSwitchManager()
						.getSwitch(new Integer(pkNum));
			} catch (Exception boe) {
				Log.error(boe, "C3CE00070-BOException is getSwitchData");
			}
		}
	}

	/**
	 * Registers the property sheet's components with the GUIAdapter and
	 * builds the screen
	 */

	public void init() {
		setButtonAlignment("BOTTOM_RIGHT");
		super.init();
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);

		// Each edit of the ID field is written into switchObject at once and pushed to open
		// connection sheets, so they follow the ID before any save; this also fires when
		// populateScreen sets the text.
		txfSwitchID.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent ev) {
				switchObject.setSwitchID(txfSwitchID.getText());
				updateConnections();
			}

			public void insertUpdate(DocumentEvent ev) {
				changedUpdate(ev);
			}

			public void removeUpdate(DocumentEvent ev) {
				changedUpdate(ev);
			}
		});

		btnAddInterfaceGroup.addActionListener(cComAListener);
		this.register("addButtonIGrp", btnAddInterfaceGroup);

		btnEditInterfaceGroup.addActionListener(cComAListener);
		this.register("editButtonIGrp", btnEditInterfaceGroup);

		btnRemoveInterfaceGroup.addActionListener(cComAListener);
		this.register("removeButtonIGrp", btnRemoveInterfaceGroup);

		// The generic list is loaded with the COPPERCOM argument, the same fixed type code that
		// updateSwitchModel writes.
		cboSwitchGen = new PropTypeComboBox(1, "SWITCH GENERICS");
		cboSwitchGen.setColumnWidths(new int[] { 125 });
		cboSwitchGen.getValues("COPPERCOM");

		cboParentSwitch = new PropTypeComboBox(1, "SWITCH");
		// Add Interface Group is enabled only while a parent switch key is selected;
		// CopperComItemListener also toggles it and in addition writes the key into the switch.
		cboParentSwitch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (cboParentSwitch.getKeyValue() != null) {
					setInterfaceGroupBtnState(true);
				} else {
					setInterfaceGroupBtnState(false);
				}
			}
		});

		// The key column gets width 0 and the name column 125.
		cboParentSwitch.setColumnWidths(new int[] { 0, 125 });
		cboParentSwitch.getValues("SWITCH");
		cboParentSwitch.addItemListener(cComIListener);

		pnlSwitchInfo.add("0 0 hHwWl", lblSwitchID);
		pnlSwitchInfo.add("1 0 hHlwW", txfSwitchID);
		pnlSwitchInfo.add("0 1 hHwWl", lblSwitchName);
		pnlSwitchInfo.add("1 1 hHlwW", txfSwitchName);
		pnlSwitchInfo.add("0 2 hHwWl", lblSwitchType);
		// Shown read-only; updateSwitchModel writes COPPERCOM into the switch whatever this field
		// says.
		txfSwitchType.setText("COPPERCOM");
		txfSwitchType.setEditable(false);
		pnlSwitchInfo.add("1 2 hHlwW", txfSwitchType);
		pnlSwitchInfo.add("0 3 hHwWl", lblSwitchGen);
		pnlSwitchInfo.add("1 3 hHlwW", cboSwitchGen);
		pnlSwitchInfo.add("0 4 hHwWl", lblParentSwitch);
		pnlSwitchInfo.add("1 4 hHlwW", cboParentSwitch);
		synchButton.addActionListener(cComAListener);
		pnlSwitchInfo.add("0 5 hHwWl", synchButton);
		pnlSwitchInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));

		pnlTab1.add(pnlSwitchInfo, BorderLayout.NORTH);

		String[] interfaceGroupColumnNames = { getName("InterfaceGroup"),
				getName("InterfaceGroupNumber"), getName("INSID") };

		// Three cases: a nonzero pkNum without isCopy loads that switch; a pkNum of 0 starts a
		// blank switch; with isCopy and a positive pkNum, for example 42, switch 42 is read and
		// populateCopiedFields builds a new switch from it.
		if (pkNum != 0 && !isCopy) {
			getSwitchData(pkNum);
		} else {
			newSwitch = true; // for when a new switch is being configured
			switchObject = new Switch();
			switchObject.setSwitchTypeCode(txfSwitchType.getText());
			copySwitch = null;
			// A copy requested with a pkNum of 0 or below keeps the blank switch made above.
			if (pkNum > 0) {
				try { // this is how to create your own key and search for a
						// particular BO object
					copySwitch = (Switch) BO
							.read(new SwitchBOKey(new Integer(pkNum)));
					// populateCopiedFields throws away the blank switch made above and assigns a
					// newly built one.
					this.populateCopiedFields(copySwitch);
				} catch (Exception boe) {
					Log.error(boe,
							"C3CE00067-BOException in reading a copy BO");
				}
			}
		}

		// Null only when loading an existing switch failed, and then both collections reach the
		// table models as null. setupIADPanel must run after iads is read, because it builds the
		// IAD model from it, and it also creates the iadTable used for the popup menu further
		// down.
		if (switchObject != null) {
			interfaceGroups = switchObject.getInterfaceGroups();
			iads = switchObject.getIADs();
		}
		// ------------- Setup IADPanel --------------//
		JPanel pnlIAD = setupIADPanel();

		// -------------Setup InterfaceGroup Panel-------------//
		JPanel pnlInterfaceGroup = new JPanel(new BorderLayout());
		JPanel pnlInterfaceGroupAddRemove = new JPanel(new TableLayout());
		JPanel pnlInterfaceGroupTableBtnPanel = new JPanel(
				new BorderLayout());

		// Column 0 holds the InterfaceGroup object itself, which the edit and delete methods read
		// back from the row; columns 0 and 2 get width 0.
		interfaceGroupTableModel = new InterfaceGroupTableModel(
				interfaceGroupColumnNames, interfaceGroups);

		interfaceGroupTable.setColumnWidths(new int[] { 0, 60, 0 });
		interfaceGroupTable.setColumnNames(interfaceGroupColumnNames);
		interfaceGroupTable.setModel(interfaceGroupTableModel);

		// Edit and Remove follow the selection: enabled while any row is selected, disabled when
		// it is empty.
		interfaceGroupTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent lse) {
						ListSelectionModel lsm = (ListSelectionModel) lse
								.getSource();
						if (lsm.isSelectionEmpty()) {
							disableIGrpEditRemoveButtons();
						} else {
							enableIGrpEditRemoveButtons();
						}
					}
				});

		JScrollPane igScrollPane = SgTable
				.createTableScrollPane(interfaceGroupTable);

		JPanel pnlInterfaceGroupTable = SgTable
				.createPanel(igScrollPane);

		pnlInterfaceGroupAddRemove.add("0 0 lwHh", btnAddInterfaceGroup);
		pnlInterfaceGroupAddRemove.add("0 1 lwHh", btnEditInterfaceGroup);
		pnlInterfaceGroupAddRemove.add("0 2 lwHh", btnRemoveInterfaceGroup);

		// disable the Add InterfaceGroup button if the Target Switch is not set
		if (switchObject == null || switchObject.getGatewayTargetSwitch() == null) {
			btnAddInterfaceGroup.setEnabled(false);
		}
		// No row is selected yet, so Edit and Remove start disabled.
		disableIGrpEditRemoveButtons();

		pnlInterfaceGroupTableBtnPanel.add(pnlInterfaceGroupAddRemove,
				BorderLayout.NORTH);
		pnlInterfaceGroup.add(pnlInterfaceGroupTableBtnPanel,
				BorderLayout.EAST);
		pnlInterfaceGroup.add(pnlInterfaceGroupTable, BorderLayout.CENTER);
		pnlInterfaceGroup.setBorder(BorderFactory.createEmptyBorder(8, 8,
				8, 8));

		JScrollPane interfaceGroupScrollPane = SgTable
				.createTableScrollPane(interfaceGroupTable);

		pnlInterfaceGroupTable.add(interfaceGroupScrollPane,
				BorderLayout.CENTER);
		pnlInterfaceGroup.setBorder(BorderFactory.createTitledBorder(null,
				"Interface Group Information"));

		igiadTabbedPane.addTab("Interface Group", pnlInterfaceGroup);
		igiadTabbedPane.addTab("IAD", pnlIAD);
		
		pnlTab1.add(igiadTabbedPane, BorderLayout.CENTER);

		// Add a JTable
		pnlTab2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Column 1 carries the SwitchConnectionBO that the edit and delete methods read with
		// elementAt(1); the ID and object columns get width 0.
		String[] connLabels = { ResourceManager.getString(this,
				"connectionid"), ResourceManager.getString(this, "object"),
				ResourceManager.getString(this, "connectionName"),
				ResourceManager.getString(this, "connectionType"),
				ResourceManager.getString(this, "connectionDescription") };

		int[] connWidths = { 0, 0, 85, 90, 200 };
		Object[] connTypes = { Integer.class, SwitchConnectionBO.class,
				String.class, String.class, String.class };
		connectionTable.setColumnWidths(connWidths);
		connectionTable.setColumnTypes(connTypes);
		connectionTable.setColumnData(connWidths, connLabels);
		JScrollPane connectionScroller = SgTable
				.createTableScrollPane(connectionTable);

		// A double click opens the clicked connection for editing through TableSelectionListener.
		connectionTable.addMouseListener(tableSelectionListener);
		connectionTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent evt) {
						ListSelectionModel lsm = (ListSelectionModel) evt
								.getSource();
						if (lsm.isSelectionEmpty()) {
							disableConnEditDelButtons();
						} else {
							enableConnEditDelButtons();
						}
					}
				});

		JPanel btnPanel2 = new JPanel(new GridLayout(3, 1));

		this.register("newButton", btnConnNew);
		btnConnNew.addActionListener(cComAListener);
		this.register("editButton", btnConnEdit);
		btnConnEdit.addActionListener(cComAListener);
		this.register("delButton", btnConnDel);
		btnConnDel.addActionListener(cComAListener);
		btnPanel2.add(btnConnNew);
		btnPanel2.add(btnConnEdit);
		btnPanel2.add(btnConnDel);
		disableConnEditDelButtons();

		btnPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel nePanel2 = new JPanel(new BorderLayout());

		nePanel2.add(btnPanel2, BorderLayout.NORTH);
		pnlTab2.add(nePanel2, BorderLayout.EAST);
		pnlTab2.add(connectionScroller, BorderLayout.CENTER);

		// add tables to tabbed pane
		tabbedPane.addTab(ResourceManager.getString(this, "generalTab"),
				pnlTab1);
		tabbedPane.addTab(ResourceManager.getString(this, "connectionsTab"),
				pnlTab2);

		// The tabs are added before populateScreen fills the fields and installs the connection
		// model, which needs connectionTable as set up above.
		this.add(tabbedPane);

		// Update the values from the BO's
		populateScreen();

		setPreferredSize(new Dimension(500, 450));

		// Menu Items (right click actions in table)
		interfaceGroupTable.enableCTXMenu(true);
		// Each popup action dispatches on its label string, so these labels must match the strings
		// tested in InterfaceGroupAction, IADAction and ConnectionAction.
		interfaceGroupTable.addActionToCTXMenu(new InterfaceGroupAction("Add"));
		interfaceGroupTable.addActionToCTXMenu(new InterfaceGroupAction("Edit"));
		interfaceGroupTable.addActionToCTXMenu(new InterfaceGroupAction("Remove"));

		iadTable.enableCTXMenu(true);
		iadTable.addActionToCTXMenu(new IADAction("Add"));
		iadTable.addActionToCTXMenu(new IADAction("Edit"));
		iadTable.addActionToCTXMenu(new IADAction("Remove"));

		connectionTable.enableCTXMenu(true);
		connectionTable.addActionToCTXMenu(new ConnectionAction("New"));
		connectionTable.addActionToCTXMenu(new ConnectionAction("Edit"));
		connectionTable.addActionToCTXMenu(new ConnectionAction("Delete"));

	}

	/**
	 * Sends the current switch ID to each open connection sheet; the cast requires every entry to
	 * implement UpdateSwitchIDInterface.
	 */
	private void updateConnections() {
		final Iterator i = connectedSwitchIDSheets.iterator();
		while (i.hasNext()) {
			UpdateSwitchIDInterface cps = (UpdateSwitchIDInterface) i.next();
			cps.setSwitchID(switchObject.getSwitchID());
		}
	}
	
	private void setInterfaceGroupBtnState(boolean val) {
		btnAddInterfaceGroup.setEnabled(val);
	}

	/**
	 * Builds the IAD sub-tab, registers its three buttons with this sheet and creates iadTable
	 * with a model over the iads collection read in init.
	 */
	private JPanel setupIADPanel() {
		btnAddIad = new JButton();
		btnRemoveIad = new JButton();
		btnEditIad = new JButton();

		btnAddIad.addActionListener(cComAListener);
		btnRemoveIad.addActionListener(cComAListener);
		btnEditIad.addActionListener(cComAListener);
		this.register("btnAddIad", btnAddIad);
		this.register("btnRemoveIad", btnRemoveIad);
		this.register("btnEditIad", btnEditIad);

		TableLayout tableLayout = new TableLayout();
		tableLayout.columnSpacing(10);
		tableLayout.rowSpacing(4);

		JPanel pnlIad = new JPanel(new BorderLayout());
		JPanel pnlIadAddRemove = new JPanel(new TableLayout());
		JPanel pnlIadTableBtnPanel = new JPanel(new BorderLayout());

		iadTable = new SgTable();
		// The same Delete key handling is attached to all three tables here; MyDeleteKeyListener
		// tells them apart by event source.
		iadTable.addKeyListener(new MyDeleteKeyListener());
		connectionTable.addKeyListener(new MyDeleteKeyListener());
		interfaceGroupTable.addKeyListener(new MyDeleteKeyListener());

		// ScrollPane for table
		JScrollPane scrollPane = SgTable.createTableScrollPane(iadTable);

		JPanel pnlIadTable = SgTable
				.createPanel(scrollPane);

		scrollPane.setPreferredSize(new Dimension(300, 200));

		// Add the table contents
		String[] iadColumnNames = { ResourceManager.getString(this, "IAD"),
				ResourceManager.getString(this, "IADNumber"),
				ResourceManager.getString(this, "ATMCardSlot"),
				ResourceManager.getString(this, "ATMPortNumber"),
				ResourceManager.getString(this, "IsActive"), };
		// Column 0 holds the IAD object that the edit and delete methods read back from each row.
		Object[] iadColumnTypes = { IAD.class, Integer.class, Integer.class,
				Integer.class, Integer.class, };

		iadTableModel = new IadTableModel(iadColumnNames, iads);
		iadTable.setColumnNames(iadColumnNames);
		iadTable.setColumnWidths(new int[] { 0, 60, 60, 100, 30 });
		iadTable.setColumnTypes(iadColumnTypes);
		iadTable.setModel(iadTableModel);

		// A single click enables Remove even before the selection listener runs; a double click
		// edits the selected IAD.
		iadTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 1) {
					btnRemoveIad.setEnabled(true);
				}
				if (e.getClickCount() == 2) {
					processEditIad();
				}
			}
		});

		// Several rows may be selected: processDeleteIad removes all of them, while processEditIad
		// opens only the row given by getSelectedRow, the first selected one.
		iadTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		iadTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						ListSelectionModel lsm = (ListSelectionModel) e
								.getSource();
						if (lsm.isSelectionEmpty()) {
							btnRemoveIad.setEnabled(false);
							btnEditIad.setEnabled(false);
						} else {
							btnRemoveIad.setEnabled(true);
							btnEditIad.setEnabled(true);
						}
					}
				});

		// Passes hasFocus as false, so DefaultTableCellRenderer never draws its focus border on
		// the focused cell.
		final DefaultTableCellRenderer iadTableCellRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				return super.getTableCellRendererComponent(table, value,
						isSelected, false, row, column);
			}
		};

		// One renderer instance is installed for the class each column reports; columns sharing a
		// class, such as the Integer columns, share one entry.
		for (int i = 0; i < iadTable.getColumnCount(); i++) {
			Class c = iadTable.getColumnClass(i);
			iadTable.setDefaultRenderer(c, iadTableCellRenderer);
		}

		pnlIadAddRemove.add("0 0 lwHh", btnAddIad);
		pnlIadAddRemove.add("0 1 lwhH", btnEditIad);
		pnlIadAddRemove.add("0 2 lwhH", btnRemoveIad);

		pnlIadTableBtnPanel.add(pnlIadAddRemove, BorderLayout.NORTH);
		pnlIad.add(pnlIadTableBtnPanel, BorderLayout.EAST);
		pnlIad.add(pnlIadTable, BorderLayout.CENTER);
		pnlIad.setBorder(BorderFactory.createTitledBorder(null,
				"IAD Information"));

		// Add is always available, while Edit and Remove wait for a selection.
		btnAddIad.setEnabled(true);
		btnEditIad.setEnabled(false);
		btnRemoveIad.setEnabled(false);
		return pnlIad;
	}

	private String getName(String resourceValue) {
		return ResourceManager.getString(this, resourceValue);
	}

	/**
	 * Fills some of the fields of a new switch with data from the copied
	 * switch.
	 */
	private void populateCopiedFields(Switch copy) {
		// Only the type code, generic, DN length, a prefixed name and the connections are carried
		// over; for example a source named EAST1 gives COPY OF EAST1. The ID, target switch,
		// interface groups and IADs are not copied, and the connections collection is passed on as
		// the source returns it.
		switchObject = new Switch();
		switchObject.setSwitchTypeCode(copy.getSwitchTypeCode());
		switchObject.setSwitchGeneric(copy.getSwitchGeneric());
		switchObject.setDNLength(copy.getDNLength());
		switchObject.setSwitchName("COPY OF " + copy.getSwitchName());
		switchObject.setConnections(copy.getConnections());
	}

	/**
	 * callback method if the needs to be saved when the window is closed
	 */

	public void saveChanges() {
		// save returns only after its modal status dialog closes, or at once when validation or
		// submission fails, so the cache clear for the same (1, "SWITCH") pair that
		// cboParentSwitch was built with starts after that, on its own thread.
		save();
		new Thread() {
			public void run() {
				PropertyTypeManager.clearCache(1, "SWITCH");
			}
		}.start();
	}

	/**
	 * returns the value to be used in the "changed" dialog asking the user if
	 * the changes should be saved
	 */

	public String getChangedItemString() {
		return "Switch";
	}

	/**
	 * changes are not tracked, so this always returns false
	 */

	public boolean isChanged() {
		return false;
	}

	/**
	 * Called from the status pane completion callback; the list refresh is posted through
	 * Framework.invokeSwingSafe, while the frame is closed directly on the calling thread.
	 */
	private void processingComplete() {
		Runnable r = new Runnable() {
			public void run() {
				if (notifyObject != null) {
					notifyObject.updateList();
				}
			}
		};
		Framework.invokeSwingSafe(r);
		getProxy().setClosed(true);
	}

	/**
	 * Stores the switch with its interface groups, IADs and their end points, then sends its
	 * summary to the CopperCom service to synch and store. Completion
	 * closes this sheet whether or not the service reported success, because the value passed to
	 * setComplete is ignored. If the service lookup or the call throws, the error is logged and
	 * shown, the busy flag is cleared and no status dialog is opened.
	 */
	private void executeCopperCom() {
		StatusPane statusPane = new StatusPane(true);
		statusPane.setListener(new StatusPaneListener() {
			public void setComplete(boolean value, Object closure,
					SystemMessage message) {
				processingComplete();
			}

			public void cancel() {

			}
		});
		try {
			// switchObject is replaced by the instance saveAndInstallSwitch returns, so the
			// summary sent next and any later edit use the stored switch.
			switchObject = SwitchManager.getSwitchManager().saveAndInstallSwitch(switchObject);
			// If getCopperComService returned null, this call throws NullPointerException, which
			// the catch below reports like any other failure.
			getCopperComService().synchAndStore(switchObject.summarize(), new RemoteStatusListener(statusPane));
		} catch (Exception e) {
			Log.error(e);
			this.setWindowBusy(false);
			JOptionPane.showMessageDialog(this, e.toString(), "Executing Coppercom",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The modal dialog opens only after the request has been submitted; the listener above
		// closes the sheet when the service reports completion.
		statusPane.createDialog(this, "Executing Coppercom", true).show();
	}

	/**
	 * Sends the switch summary to the gateway and, on success, merges back only the entries
	 * missing locally; existing entries keep their local values and none are removed.
	 */
	private void synchronizeCopperCom() {
		// update the switch with the hierarchy information from the gateway
		StatusPane statusPane = new StatusPane(true);
		statusPane.setListener(new StatusPaneListener() {
			public void setComplete(boolean value, Object closure,
					SystemMessage message) {
				if (value) {
					// On success the closure is the switch as the gateway reports it.
					Switch updSwitch = (Switch) closure;
					
					// compare the original IG list with the updated one
					HashMap hm = new HashMap();
					Iterator oldig = switchObject.getInterfaceGroups()
							.iterator();
					while (oldig.hasNext()) {
						InterfaceGroup igv = (InterfaceGroup) oldig.next();
						hm.put(igv.getInterfaceGroupNumber(), igv);
					}
					Iterator igi = updSwitch.getInterfaceGroups().iterator();
					while (igi.hasNext()) {
						InterfaceGroup igv = (InterfaceGroup) igi.next();
						if (!hm.containsKey(igv.getInterfaceGroupNumber())) {
							updateInterfaceGroupTable(igv);
						}
					}
					// mark the switch modified
					switchObject.setIsModified(true);
					interfaceGroups = switchObject.getInterfaceGroups();

					hm.clear();
					// compare the original IAD list with the updated one
					Iterator oldiad = switchObject.getIADs().iterator();
					while (oldiad.hasNext()) {
						IAD iadv = (IAD) oldiad.next();
						hm.put(iadv.getIADNumber(), iadv);
					}
					// IADs are matched by IAD number in the same way, and new ones go through
					// updateIadTable, which also redraws the IAD table.
					Iterator iadi = updSwitch.getIADs().iterator();
					while (iadi.hasNext()) {
						IAD iadv = (IAD) iadi.next();
						if (!hm.containsKey(iadv.getIADNumber())) {
							updateIadTable(iadv);
						}
					}

					iads = switchObject.getIADs();

					hm.clear();
					// compare the original OEIAD list with the updated one
					Iterator oldoeiad = switchObject.getOEIADs().iterator();
					while (oldoeiad.hasNext()) {
						OEIAD oeiadv = (OEIAD) oldoeiad.next();
						hm.put(oeiadv.getIAD(), oeiadv);
					}
					// OEIADs are matched by their getIAD value and added straight to the switch,
					// since no table on this sheet shows them.
					Iterator oeiadi = updSwitch.getOEIADs().iterator();
					while (oeiadi.hasNext()) {
						OEIAD oeiadv = (OEIAD) oeiadi.next();
						if (!hm.containsKey(oeiadv.getIAD())) {
							switchObject.addOEIAD(oeiadv);
						}
					}

				}
			}

			public void cancel() {

			}
		});
		// A failure is logged and shown and the status dialog is skipped; the busy flag is not
		// touched because this path never sets it.
		try {
			getCopperComService()
					.initialSync(switchObject.summarize(), new RemoteStatusListener(statusPane));
		} catch (Exception e) {
			Log.error(e);
			JOptionPane.showMessageDialog(this, e.toString(), "Synching Coppercom",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// A failed or cancelled synch leaves the switch unchanged, since setComplete merges only
		// when value is true.
		statusPane.createDialog(this, "Synching Coppercom", true).show();
	}

	/**
	 * The service is stored after the first successful lookup; a failed lookup is logged and
	 * returns null, and the next call tries again.
	 */
	private CopperComService getCopperComService() {
		if (copperComService != null)
			return copperComService;
		try {
			copperComService = (CopperComService) StrataClient
					.getService("CopperCom");
		} catch (Exception e) {
			Log.error(e);
		}
		return copperComService;
	}

	/**
	 * Sets the data from the screen and saves the switch object and its
	 * subobjects
	 */

	private void save() {
		// The busy flag stays set on a successful submit. The sheet then closes through
		// processingComplete.
		this.setWindowBusy(true);
		// Screen values are copied into switchObject before validation, so the checks see what the
		// user typed.
		updateSwitchModel();
		if (isDataValid(true)) {
			// Save Switch through the CopperCom service
			switchObject.setIsModified(true);
			executeCopperCom();
		} else {
			this.setWindowBusy(false);
		}
	}

	/**
	 * DN length is always set to 10 and the type to COPPERCOM, so those two checks in isDataValid
	 * pass after this runs. The combos overwrite only when a key is selected, so an empty
	 * selection keeps the switch's earlier generic and target.
	 */
	private void updateSwitchModel() {
		switchObject.setSwitchID(txfSwitchID.getText());
		switchObject.setSwitchName(txfSwitchName.getText());
		switchObject.setSwitchTypeCode("COPPERCOM");
		switchObject.setDNLength(10);

		if (cboSwitchGen.getKeyValue() != null) {
			switchObject.setSwitchGeneric((String) cboSwitchGen.getKeyValue());
		}

		if (cboParentSwitch.getKeyValue() != null) {
			switchObject
					.setGatewayTargetSwitch(NumberUtil.getInteger(cboParentSwitch
							.getKeyValue()));
		}	
	}

	/**
	 * checks the data for completeness, non null values etc. returns true if
	 * everything was correct. Explain errors if showError true.
	 */

	private boolean isDataValid(boolean showError) {
		// Checks run in order and stop at the first failure, which shows its message and selects
		// this frame. For example, an ID of SW1 with an empty name reports NO_SWNAME and the
		// generic is never checked.
		if ((switchObject.switchId == null) || switchObject.switchId.equals("")) {
			if (showError) {
				Display.message(new SystemMessage("NO_SWITCH"));
				this.setFrameSelected(true);
			}
			return false;
		} else if ((switchObject.switchName == null)
				|| switchObject.switchName.equals("")) {
			if (showError) {
				Display.message(new SystemMessage("NO_SWNAME"));
				this.setFrameSelected(true);
			}
			return false;
		} else if ((switchObject.getSwitchTypeCode() == null)
				|| switchObject.getSwitchTypeCode().equals("")) {
			if (showError) {
				Display.message(new SystemMessage("NO_SWTYPE"));
				this.setFrameSelected(true);
			}
			return false;
		} else if ((switchObject.getSwitchGeneric() == null)
				|| switchObject.getSwitchGeneric().equals("")) {
			if (showError) {
				Display.message(new SystemMessage("NO_GENERIC"));
				this.setFrameSelected(true);
			}
			return false;
		} else if (switchObject.dnLength == 0) {
			if (showError) {
				Display.message(new SystemMessage("NO_DNLGTH"));
				this.setFrameSelected(true);
			}
			return false;
		}
		return true;
	}

	/**
	 * Wraps the sheet passed in, which need not be this one.
	 */
	public Adapter getAdapter(CopperComPropertySheet ccps) {
		Adapter a = new Adapter(ccps);
		return a;
	}

	/**
	 * Loads the switch again by key, replacing what the constructor loaded; on success it fills
	 * the screen, which init does again later.
	 */
	private void getSwitchData(int pkNum) {
		try {// this is how to search for any BO in the system based on primary
				// key
			this.switchObject = SwitchManager.getSwitchManager().getSwitch(
					new Integer(pkNum));
		} catch (Exception boe) {
			Log.error(boe, "C3CE00070-BOException is getSwitchData");
		}

		if (this.switchObject != null) {
			populateScreen();
		}
	}

	/**
	 * Setting the ID text fires the ID document listener, which writes it back into switchObject
	 * and sends it to open connection sheets. The target switch is matched by its string form, so
	 * an Integer 7 selects the entry keyed 7, and a new connection model is built on each call.
	 */
	private void populateScreen() {
		if (switchObject == null) {
			return;
		}
		txfSwitchID.setText(switchObject.getSwitchID());
		txfSwitchName.setText(switchObject.getSwitchName());

		cboSwitchGen.setSelectedItemByKey(switchObject.getSwitchGeneric());

		Integer targetSW = switchObject.getGatewayTargetSwitch();
		if (targetSW != null) {
			cboParentSwitch.setSelectedItemByKey(switchObject.getGatewayTargetSwitch().toString());
			setInterfaceGroupBtnState(true);
		} else {
			setInterfaceGroupBtnState(false);
		}

		connectionTableModel = new ConnectionTableModel(switchObject
				.getConnections());
		connectionTable.setModel(connectionTableModel);
	}

	/**
	 * The new group is tied to the selected gateway target switch, not to this switch; the false
	 * flag marks a new group, where the edit path passes true.
	 */
	private void processNewInterfaceGroup() {
		InterfaceGroup interfaceGroup = new InterfaceGroup();
		Integer parentPkSwitch = NumberUtil.getInteger((String) cboParentSwitch
				.getKeyValue());
		interfaceGroup.setPkSwitch(parentPkSwitch);
		InterfaceGroupPropertySheet interfaceGroupPropertySheet = new InterfaceGroupPropertySheet(
				switchObject, interfaceGroup, this, false);
		InterfaceGroupPropertySheet.Adapter ad = interfaceGroupPropertySheet
				.getAdapter(interfaceGroupPropertySheet);
		Framework.getViewManager().add(ad);
		this.addChild(ad);
	}

	/**
	 * The busy flag and status text last only while the child sheet is built and added; the group
	 * comes from column 0 of the selected row.
	 */
	private void processEditInterfaceGroup() {
		clearStatusBar();
		Vector v = interfaceGroupTable.getRowData(interfaceGroupTable
				.getSelectedRow());
		InterfaceGroup interfaceGroup = (InterfaceGroup) v.elementAt(0);
		this.setWindowBusy(true);
		this.setStatusText("Editing Interface Group");
		InterfaceGroupPropertySheet interfaceGroupPropertySheet = new InterfaceGroupPropertySheet(
				switchObject, interfaceGroup, this, true);
		InterfaceGroupPropertySheet.Adapter ad = interfaceGroupPropertySheet
				.getAdapter(interfaceGroupPropertySheet);
		ad.toFront();
		Framework.getViewManager().add(ad);
		this.addChild(ad);
		this.setWindowBusy(false);
		clearStatusBar();
	}

	/**
	 * Removes the group from switchObject without confirmation; the table model is told that its
	 * data changed rather than being rebuilt, unlike the connection table.
	 */
	private void processDeleteInterfaceGroup() {
		disableIGrpEditRemoveButtons();
		Vector v = interfaceGroupTable.getRowData(interfaceGroupTable
				.getSelectedRow());
		InterfaceGroup interfaceGroup = (InterfaceGroup) v.elementAt(0);
		switchObject.removeInterfaceGroup(interfaceGroup);// remove interface
															// group
		interfaceGroupTableModel.fireTableDataChanged();
	}

	/**
	 * updates all the rows in the Interface Group table
	 */

	public void updateInterfaceGroupTable(InterfaceGroup interfaceGroup) {
		switchObject.addInterfaceGroup(interfaceGroup);
		interfaceGroupTableModel.fireTableDataChanged();
	}

	public void refreshInterfaceGroupTable() {
		interfaceGroupTableModel.fireTableDataChanged();
	}

	/**
	 * for new connection pops up the choice box and passes through the
	 * information to the new ConnectionPropertySheet
	 */
	public void processNewConnection() {
		SwitchConnectionBO sc = null;
		ConnectionTypeBO connType = null;
		updateSwitchModel();

		Collection connectionTypes = SwitchTypeManager
				.getConnectionTypes(switchObject.getSwitchTypeCode());
		String[] connectionTypeNames = new String[connectionTypes.size()];

		int count = 0;

		for (Iterator i = connectionTypes.iterator(); i.hasNext();) {
			ConnectionTypeBO connectionType = (ConnectionTypeBO) i.next();
			connectionTypeNames[count] = new String(connectionType
					.getConnectionTypeCode());
			count++;
		}
		// present dialog box to user to select from the valid set of
		// connection types
		String result = (String) JOptionPane.showInputDialog(this,
				connectionMessage, connectionTypeTitle,
				JOptionPane.QUESTION_MESSAGE, null, connectionTypeNames,
				connectionTypeNames[0]);
		// cancel or ok ?
		if (result != null) {
			connType = SwitchTypeManager.getConnectionType(switchObject
					.getSwitchTypeCode(), result);
			// sc is null for a new connection and the true flag marks it as new; the sheet joins
			// the ID update list until updateConnectionList removes it.
			ConnectionPropertySheet cps = new ConnectionPropertySheet(sc,
					switchObject, this, connType, switchObject.getSwitchID(),
					switchObject.getSwitchTypeCode(),
					switchObject.getPkSwitch(), true, "COPPER COM");
			ConnectionPropertySheet.Adapter ad = cps.getAdapter(cps);
			Framework.getViewManager().add(ad);
			this.connectedSwitchIDSheets.add(cps);
			this.addChild(ad);
		}
	}

	/**
	 * The connection comes from column 1 of the selected row and its type is looked up from its
	 * own type code. No updateSwitchModel runs here, so the sheet receives the ID as the document
	 * listener last wrote it.
	 */
	public void processEditConnection() {
		Vector v = connectionTable.getRowData(connectionTable.getSelectedRow());
		SwitchConnectionBO sc = (SwitchConnectionBO) v.elementAt(1);
		ConnectionTypeBO connType = SwitchTypeManager.getConnectionType(
				switchObject.getSwitchTypeCode(), sc.getTypeCode());

		ConnectionPropertySheet cps = new ConnectionPropertySheet(sc,
				switchObject, this, connType, switchObject.getSwitchID(),
				switchObject.getSwitchTypeCode(), switchObject.getPkSwitch(),
				false, "COPPER COM");
		ConnectionPropertySheet.Adapter ad = cps.getAdapter(cps);

		Framework.getViewManager().add(ad, 2, this.getProxy());
		this.addChild(ad);
		this.connectedSwitchIDSheets.add(cps);
	}

	public void processDeleteConnection() {
		disableConnEditDelButtons();
		Vector v = connectionTable.getRowData(connectionTable.getSelectedRow());
		SwitchConnectionBO sc = (SwitchConnectionBO) v.elementAt(1);
		// confirm delete
		Object o[] = { ResourceManager.getString(this, "deleteMessageConn") };

		JOptionPane infoPane = new JOptionPane(o,
				JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog jd = infoPane.createDialog(this, ResourceManager.getString(
				this, "confirmDelete"));
		jd.show();
		// With OK_CANCEL_OPTION the buttons yield JOptionPane.OK_OPTION, which is 0, or
		// CANCEL_OPTION, which is 2.
		Object retValue = infoPane.getValue();
		Integer i = (Integer) retValue;
		// a closed dialog leaves no value
		if (i != null && i.intValue() == 0) {
			switchObject.removeConnection(sc);
			switchObject.setIsModified(true);
			connectionTableRefresh();
		}
	}

	/**
	 * The new IAD sheet receives the interfaceGroup field and the false flag for a new IAD.
	 */
	private void processNewIad() {
		IAD iad = new IAD();
		IadPropertySheet iadPropertySheet = new IadPropertySheet(switchObject,
				interfaceGroup, iad, this, false);
		IadPropertySheet.Adapter ad = iadPropertySheet
				.getAdapter(iadPropertySheet);
		Framework.getViewManager().add(ad);
		this.addChild(ad);
	}

	/**
	 * getSelectedRow returns the first selected row, so when several are selected only that IAD is
	 * opened.
	 */
	private void processEditIad() {
		clearStatusBar();
		Vector v = iadTable.getRowData(iadTable.getSelectedRow());
		IAD iad = (IAD) v.elementAt(0);
		this.setWindowBusy(true);
		this.setStatusText("Editing IAD");
		IadPropertySheet iadPropertySheet = new IadPropertySheet(switchObject,
				interfaceGroup, iad, this, true);
		IadPropertySheet.Adapter ad = iadPropertySheet
				.getAdapter(iadPropertySheet);
		ad.toFront();
		Framework.getViewManager().add(ad);
		this.addChild(ad);
		this.setWindowBusy(false);
		clearStatusBar();
	}

	private void processDeleteIad() {
		// Collects every selected IAD before removing any, so no removal can shift the rows still
		// to be read; for example rows 1 and 3 are both read first.
		int[] rows = iadTable.getSelectedRows();
		ArrayList selected = new ArrayList();
		for (int r = 0; r < rows.length; r++) {
			Vector v = iadTable.getRowData(rows[r]);
			selected.add(v.elementAt(0));
		}
		for (Iterator it = selected.iterator(); it.hasNext();) {
			IAD iad = (IAD) it.next();
			// summarize runs once per removed IAD, so the second of two IADs gets a summary taken
			// after the first was removed.
			iad.setGatewaySummary(switchObject.summarize());// set the IAD used
															// gateway info
			switchObject.removeIAD(iad);
		}
		iadTableModel.fireTableDataChanged();
	}

	public void refreshIadTable() {
		iadTableModel.fireTableDataChanged();
	}

	/**
	 * Adds the IAD to switchObject before telling the table to redraw; synchronizeCopperCom calls
	 * this for IADs the gateway reports.
	 */
	public void updateIadTable(IAD iad) {
		switchObject.addIAD(iad);
		iadTableModel.fireTableDataChanged();
	}

	private void disableConnEditDelButtons() {
		btnConnDel.setEnabled(false);
		btnConnEdit.setEnabled(false);
	}

	private void enableConnEditDelButtons() {
		btnConnDel.setEnabled(true);
		btnConnEdit.setEnabled(true);
	}

	private void disableIGrpEditRemoveButtons() {
		btnEditInterfaceGroup.setEnabled(false);
		btnRemoveInterfaceGroup.setEnabled(false);
	}

	private void enableIGrpEditRemoveButtons() {
		btnEditInterfaceGroup.setEnabled(true);
		btnRemoveInterfaceGroup.setEnabled(true);
	}

	/**
	 * CopperComPropertySheet Adapter class used to map fields to ValueObjects
	 */

	class Adapter extends GUIAdapter {

		public Adapter(CopperComPropertySheet ccps) {
			super(ccps);
		}

	}

	/**
	 * adds a connection to the switch
	 */

	public void updateConnectionList(SwitchConnectionBO sct,
			UpdateSwitchIDInterface cps) {
		switchObject.addConnection(sct);
		connectedSwitchIDSheets.remove(cps);
	}

	/**
	 * updates all the rows in the connection table
	 */

	public void connectionTableRefresh() {
		connectionTable.setModel(getNewConnectionTableModel());
		disableConnEditDelButtons();
	}

	private ConnectionTableModel getNewConnectionTableModel() {
		return new ConnectionTableModel(switchObject.getConnections());
	}

	class CopperComActionListener implements ActionListener {
		/**
		 * Buttons are compared by identity; btnConnDel is the only registered button without its
		 * own branch, so it reaches the final else.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof JButton) {
				JButton btnSelected = (JButton) e.getSource();
				if (btnSelected == btnAddInterfaceGroup) {
					processNewInterfaceGroup();
				} else if (btnSelected == btnEditInterfaceGroup) {
					processEditInterfaceGroup();
				} else if (btnSelected == btnRemoveInterfaceGroup) {
					processDeleteInterfaceGroup();
				} else if (btnSelected == btnConnNew) {
					processNewConnection();
				} else if (btnSelected == btnConnEdit) {
					processEditConnection();
				} else if (btnSelected == btnAddIad) {
					processNewIad();
				} else if (e.getSource() == btnEditIad) {
					processEditIad();
				} else if (e.getSource() == btnRemoveIad) {
					processDeleteIad();
				} else if (e.getSource() == synchButton) {
					synchronizeCopperCom();
				} else
					processDeleteConnection();
			}
		}
	}

	private class CopperComItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent ie) {
			// Only SELECTED events act; the target switch is written into switchObject at once, so
			// it is set before any save.
			if (ie.getStateChange() == ItemEvent.SELECTED) {
				if(cboParentSwitch.getSelectedItem() != null){
					btnAddInterfaceGroup.setEnabled(true);
					Integer parentPkSwitch = NumberUtil.getInteger((String)cboParentSwitch.getKeyValue());
					switchObject.setGatewayTargetSwitch(parentPkSwitch);
				}else{
					btnAddInterfaceGroup.setEnabled(false);
				}
			}
		}
	}

	private class TableSelectionListener extends MouseAdapter {
		public void mouseClicked(MouseEvent me) {
			if (me.getClickCount() == 2) {
				processEditConnection();
			}
		}
	}

	/**
	 * Listens to see if the "Delete" key is pressed and if it is processes the
	 * particular delete for the table.
	 */
	private class MyDeleteKeyListener extends KeyAdapter {
		/**
		 * IADs and interface groups are removed at once, while a connection delete asks for
		 * confirmation first.
		 */
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
				if (ke.getSource() == iadTable) {
					processDeleteIad();
				}
				if (ke.getSource() == connectionTable) {
					processDeleteConnection();
				}
				if (ke.getSource() == interfaceGroupTable) {
					processDeleteInterfaceGroup();
				}
			}
		}
	}

	class InterfaceGroupAction extends AbstractAction {
		/**
		 * type holds the label given to the constructor; the no-argument constructor leaves it
		 * empty, so actionPerformed then matches nothing.
		 */
		String type = "";

		public InterfaceGroupAction() {
		}

		public InterfaceGroupAction(String name) {
			super(name);
			type = name;
		}

		public void actionPerformed(ActionEvent event) {
			// Labels must match exactly: Add, Edit and Remove.
			if (type.equals("Add")) {
				processNewInterfaceGroup();
			}
			if (type.equals("Edit")) {
				processEditInterfaceGroup();
			}
			if (type.equals("Remove")) {
				processDeleteInterfaceGroup();
			}
		}
	}

	class IADAction extends AbstractAction {
		/**
		 * As in InterfaceGroupAction, the label chooses the IAD operation, and an empty type does
		 * nothing.
		 */
		String type = "";

		public IADAction() {
		}

		public IADAction(String name) {
			super(name);
			type = name;
		}

		public void actionPerformed(ActionEvent event) {
			if (type.equals("Add")) {
				processNewIad();
			}
			if (type.equals("Edit")) {
				processEditIad();
			}
			if (type.equals("Remove")) {
				processDeleteIad();
			}
		}
	}

	class ConnectionAction extends AbstractAction {
		String type = "";

		public ConnectionAction() {
		}

		public ConnectionAction(String name) {
			super(name);
			type = name;
		}

		public void actionPerformed(ActionEvent event) {
			// Connection actions use New and Delete where the other two actions use Add and
			// Remove.
			if (type.equals("New")) {
				processNewConnection();
			}
			if (type.equals("Edit")) {
				processEditConnection();
			}
			if (type.equals("Delete")) {
				processDeleteConnection();
			}
		}
	}

}
