/*
 * A tabbed panel for call-record work. The constructor builds a Call Record Status tab, then adds
 * collection-session, spool, verification, counts, tracking and schedule tabs, each only when
 * Framework.getSecurity returns 1 or 2 for its key. On the status tab, the customer and switch
 * combo boxes reload each other's lists through MyActionListener. Search runs
 * QueryCallRecordStatus in the background and fills a six-column table. Selecting a sent or queued
 * row enables Change, which runs ChangeStatusThread and then queries again. destroy detaches the
 * listeners wired here.
 */
package strata.smdr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.collection.ColSessionToolPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.SgVTableModel;
import strata.common.gui.TableSorter;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.smdr.SmdrService;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.schedule.ScheduleBrowserPanel;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

/**
 * The inherited helpers used below (register, setWindowBusy, the static status bar, getProxy) are
 * how the status tab's handlers show progress and results.
 */
public class CallRecordToolPanel extends FrameworkPanel {

	// Main panel Components

	MyActionListener myActionListener;
	/**
	 * Search and Clear act on the status tab's criteria; both are wired to myActionListener and
	 * unhooked in destroy.
	 */
	JButton btnSearch, btnClear;
	/**
	 * Each combo box reloads the other's list when its own selection changes, and their key values
	 * become the query's integer customer and switch parameters.
	 */
	PropTypeComboBox cboCustomer, cboSwitch;
	/**
	 * Optional date bounds; an empty field passes null for that bound to the query.
	 */
	JCalendarField cboFromDate, cboToDate;
	/**
	 * Columns 0, 1 and 5 of a selected row are sent to changeSpoolStatus, and column 5 is the
	 * status the selection listener tests.
	 */
	SgTable table;

	// Radio Buttons

	JRadioButton btnSent, btnUnsent, btnBoth;

	/**
	 * Enabled only while the selected row's status is S, Sent, Q or Queued and the user is not
	 * view-only under strata.smdr.CallRecordTool.
	 */
	JButton btnChange;
	MyChangeListener myChangeListener;
	MyListSelectionListener listSelectionListener;

	// Panels

	JPanel cr;
	/**
	 * cp is built only for system administrators and sb only with schedule clearance, so either
	 * may stay null; sp, crv, crc and ct are always built and initialized, even when their tab is
	 * not shown.
	 */
	ColSessionToolPanel cp;
	SpoolPanel sp;
	CallRecordVerificationPanel crv;
	CallRecordCountsPanel crc;
	CallTrackingPanel ct;
	ScheduleBrowserPanel sb;

	// Tabbed Pane
	JTabbedPane tabPane;

	public CallRecordToolPanel() {

		// Set layout

		setLayout(new BorderLayout());

		// Both listeners must exist before getRecordStatusPanel runs, because that method attaches
		// myActionListener to the buttons and combo boxes it creates.
		myActionListener = new MyActionListener();
		myChangeListener = new MyChangeListener();

		// Initialize the Call Record Status Panel

		tabPane = new JTabbedPane();
		add("Center", tabPane);

		// The status panel is built whether or not its tab is added, so cboCustomer, table and the
		// buttons are never null for the customer check below, for destroy or for the listeners.
		cr = getRecordStatusPanel();
		if (userHasSecurityClearance("strata.smdr.CallRecordStatus")) {
			tabPane.addTab("Call Record Status", cr);
		}

		// Collection Session Panel

		if (StrataClient.isSystemAdministrator()) {
			// A level of 1 makes the collection-session panel view-only; the same key then decides
			// through userHasSecurityClearance whether its tab appears.
			int ret = Framework
					.getSecurity("strata.collection.ColSessionToolPanel");
			cp = new ColSessionToolPanel(this);
			cp.init();
			cp.setIsViewOnly(ret == 1);
			if (userHasSecurityClearance("strata.collection.ColSessionToolPanel")) {
				tabPane.addTab("Collection Sessions", cp);
			}
		}

		// Spool, verification, counts and tracking panels follow one pattern: build and init
		// unconditionally, add the tab only with clearance for that panel's key.
		sp = new SpoolPanel(this);
		sp.init();
		if (userHasSecurityClearance("strata.smdr.SpoolCallRecords")) {
			tabPane.addTab("Spool Call Records", sp);
		}

		crv = new CallRecordVerificationPanel(this);
		crv.init();
		if (userHasSecurityClearance("strata.smdr.CallRecordVerification")) {
			tabPane.addTab("Call Record Verification", crv);
		}

		crc = new CallRecordCountsPanel(this);
		crc.init();
		if (userHasSecurityClearance("strata.smdr.CallRecordCounts")) {
			tabPane.addTab("Call Record Counts", crc);
		}

		ct = new CallTrackingPanel();
		ct.init();
		if (userHasSecurityClearance("strata.smdr.CallTrackingPanel")) {
			tabPane.add("Call Tracking", ct);
		}

		// Schedule Panel
		if (userHasSecurityClearance("strata.schedule.ScheduleBrowser")) {
			// The schedule browser is limited to the SMDR and COMMON subsystems; level 1 switches
			// it to view-only, and its close button is hidden.
			String[] subSystemFilter = new String[2];
			subSystemFilter[0] = "SMDR";
			subSystemFilter[1] = "COMMON";
			sb = new ScheduleBrowserPanel(subSystemFilter, this);
			sb.init();
			if (Framework.getSecurity("strata.schedule.ScheduleBrowser") == 1) {
				sb.setViewOnly();
			}
			sb.showCloseButton(false);
			tabPane.addTab("Schedule", sb);
		}

		// If Customer disable customer combo box

		if (StrataClient.isCustomer()) {
			// Customer users cannot change the customer filter.
			cboCustomer.setEnabled(false);
		}

		// Registered after every tab is added, so inserting the first tab, which selects it, does
		// not reach this listener.
		tabPane.addChangeListener(myChangeListener);
	}

	/**
	 * Levels 1 and 2 both grant access, with 1 treated elsewhere as view-only; any other level,
	 * such as 0, hides the feature.
	 */
	private boolean userHasSecurityClearance(String pkFunction) {
		int access = Framework.getSecurity(pkFunction);
		return access == 1
				|| access == 2;
	}

	/**
	 * Initializes the Call Record Status panel
	 */

	private JPanel getRecordStatusPanel() {

		// Create main panel container

		JPanel pnl = new JPanel(new GridBagLayout());
		// gbc stacks the three sections of pnl vertically; gbc1 separately places the controls
		// inside the Search By box.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.NORTHWEST;

		// Create search by search panel

		JPanel pnl1 = new JPanel(new GridBagLayout());
		pnl1.setBorder(BorderFactory.createTitledBorder(ResourceManager
				.getString(this, "SearchBy")));
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		gbc1.insets = new Insets(3, 3, 3, 3);
		gbc1.anchor = GridBagConstraints.NORTHWEST;

		// Customer

		JLabel lblCustomer = new JLabel();
		register("lblCustomer", lblCustomer);
		gbc.gridwidth = 1;
		pnl1.add(lblCustomer, gbc1);

		gbc1.gridx = 1;
		gbc1.gridwidth = 2;
		cboCustomer = new PropTypeComboBox(
				1, "CUSTOMER", true);
		int[] colWidths = new int[2];
		colWidths[0] = 0;
		colWidths[1] = 150;
		cboCustomer.setColumnWidths(colWidths);
		cboCustomer.addActionListener(myActionListener);
		pnl1.add(cboCustomer, gbc1);

		// Search and Clear

		btnSearch = new JButton();
		register("btnSearch", btnSearch);
		btnSearch.addActionListener(myActionListener);
		// Search and Clear sit in row 2, columns 5 and 6, under the date fields, which also span
		// columns 5 and 6.
		gbc1.gridx = 5;
		gbc1.gridy = 2;
		gbc1.gridwidth = 1;
		pnl1.add(btnSearch, gbc1);

		btnClear = new JButton();
		register("btnClear", btnClear);
		btnClear.addActionListener(myActionListener);
		gbc1.gridx = 6;
		gbc1.gridy = 2;
		gbc1.gridwidth = 1;
		pnl1.add(btnClear, gbc1);

		// Switch

		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		gbc1.gridx = 0;
		gbc1.gridy = 1;
		gbc1.gridwidth = 1;
		pnl1.add(lblSwitch, gbc1);

		gbc1.gridx = 1;
		gbc1.gridwidth = 2;
		cboSwitch = new PropTypeComboBox(
				1, "SWITCH", true);
		cboSwitch.setColumnWidths(new int[] { 0, 150 });
		cboSwitch.addActionListener(myActionListener);
		pnl1.add(cboSwitch, gbc1);

		// Radio buttons

		// Sent

		btnSent = new JRadioButton();
		register("btnSent", btnSent);
		gbc1.gridx = 0;
		gbc1.gridy = 2;
		gbc1.gridwidth = 1;
		pnl1.add(btnSent, gbc1);

		// Unsent

		btnUnsent = new JRadioButton();
		register("btnUnsent", btnUnsent);
		gbc1.gridx = 1;
		gbc1.gridy = 2;
		gbc1.gridwidth = 1;
		pnl1.add(btnUnsent, gbc1);

		// Both

		btnBoth = new JRadioButton();
		register("btnBoth", btnBoth);
		// Both is the default, so a first search asks for sent and unsent records together.
		btnBoth.setSelected(true);
		gbc1.gridx = 2;
		gbc1.gridy = 2;
		gbc1.gridwidth = 1;
		pnl1.add(btnBoth, gbc1);

		// Group the buttons together

		ButtonGroup group = new ButtonGroup();
		group.add(btnSent);
		group.add(btnUnsent);
		group.add(btnBoth);

		JLabel lblFromDate = new JLabel();
		register("lblFromDate", lblFromDate);
		gbc1.gridx = 3;
		gbc1.gridy = 0;
		gbc1.gridwidth = 2;
		pnl1.add(lblFromDate, gbc1);

		gbc1.gridx = 5;
		gbc1.gridwidth = 2;
		cboFromDate = new JCalendarField();
		pnl1.add(cboFromDate, gbc1);

		JLabel lblToDate = new JLabel();
		register("lblToDate", lblToDate);
		gbc1.gridx = 3;
		gbc1.gridy = 1;
		gbc1.gridwidth = 2;
		pnl1.add(lblToDate, gbc1);

		gbc1.gridx = 5;
		gbc1.gridwidth = 2;
		cboToDate = new JCalendarField();
		pnl1.add(cboToDate, gbc1);

		// Create content

		table = new SgTable(new SgVTableModel(6));

		// Six widths and six names, matching the six columns given to SgVTableModel here and to
		// setDataStore after each query.
		int[] widths = { 30, 30, 30, 30, 15, 15 };

		Object[] names = new Object[6];

		names[0] = ResourceManager.getString(this, "col1");
		names[1] = ResourceManager.getString(this, "col2");
		names[2] = ResourceManager.getString(this, "col3");

		names[3] = ResourceManager.getString(this, "col4");
		names[4] = ResourceManager.getString(this, "col5");
		names[5] = ResourceManager.getString(this, "col6");

		table.setColumnData(widths, names);

		JScrollPane scroller = SgTable.createTableScrollPane(table);
		scroller.setPreferredSize(new Dimension(600, 160));

		// Build scroll panel

		JPanel pnl2 = SgTable.createPanel(scroller);

		listSelectionListener = new MyListSelectionListener();
		table.getSelectionModel().addListSelectionListener(
				listSelectionListener);

		((TableSorter) table.getModel()).setLastColumnSorted(1);

		// Create button list

		JPanel pnl3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btnChange = new JButton();
		register("btnChange", btnChange);
		// Starts disabled; only the selection listener turns it on once a changeable row is
		// selected.
		btnChange.setEnabled(false);
		btnChange.addActionListener(myActionListener);
		pnl3.add(btnChange);

		// Add to main content panel

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		pnl.add(pnl1, gbc);
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		pnl.add(pnl2, gbc);
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		pnl.add(pnl3, gbc);
		return pnl;
	}

	/**
	 * Nulling myChangeListener and myActionListener makes a second call skip those blocks, while
	 * the selection listener is removed again on every call. Fields are not reset, so the panel
	 * should not be reused afterwards.
	 */
	public void destroy() {

		if ((myChangeListener != null) && (tabPane != null)) {
			tabPane.removeChangeListener(myChangeListener);
			myChangeListener = null;
		}

		if (myActionListener != null) {
			btnSearch.removeActionListener(myActionListener);
			btnClear.removeActionListener(myActionListener);
			btnChange.removeActionListener(myActionListener);
			cboSwitch.removeActionListener(myActionListener);
			cboCustomer.removeActionListener(myActionListener);

			myActionListener = null;
		}

		if (listSelectionListener != null) {
			table.getSelectionModel().removeListSelectionListener(
					listSelectionListener);
		}

		// Release the schedule panel's parent reference
		if (sb != null) {
			// Drops the back-reference to this panel that was handed to the schedule browser at
			// construction.
			sb.setParent(null);
		}
	}

	/**
	 * Handles button presses and combo box selections
	 */

	class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {

			// Get object source

			Object source = event.getSource();

			if (source == btnSearch) {
				// A search needs a selected customer; without one, NO_CUST is shown, the frame is
				// reselected, the status bar is cleared and the table keeps its rows.
				if (cboCustomer.getSelectedValue(1) == null) {
					Display.message(new SystemMessage("NO_CUST"));
					CallRecordToolPanel.this.getProxy().setFrameSelected(true);

					CallRecordToolPanel.this.clearStatusBar();
				} else {
					// The window stays busy until QueryCallRecordStatus.finished clears the flag
					// in its finally block.
					CallRecordToolPanel.this.setWindowBusy(true);
					CallRecordToolPanel.this.table.clear();
					new QueryCallRecordStatus().start();
				}
			} else if (source == btnClear) {
				cboCustomer.setSelectedIndex(-1);
				cboSwitch.setSelectedIndex(-1);
				cboFromDate.setText("");
				cboToDate.setText("");
				table.clear();
			} else if (source == btnChange) {
				// ChangeStatusThread sets the new status and then starts a fresh query, which ends
				// the busy state.
				CallRecordToolPanel.this.setWindowBusy(true);
				new ChangeStatusThread().start();
			} else if (source == cboSwitch) {

				// An empty switch reloads every customer; otherwise only that switch's customers
				// are loaded. The previous customer key is saved first and reselected only when it
				// was non-empty.
				if ((cboSwitch.getKeyValue() == null)
						|| (cboSwitch.getKeyValue().equals(""))) {
					Object selCus = cboCustomer.getKeyValue();
					cboCustomer.getValues("ALL");
					if ((selCus != null) && (!selCus.equals(""))) {
						cboCustomer.setSelectedItemByKey(selCus);
					}
				}

				else {
					Object selCus = cboCustomer.getKeyValue();
					cboCustomer.getValues(cboSwitch.getKeyValue());
					if ((selCus != null) && (!selCus.equals(""))) {
						cboCustomer.setSelectedItemByKey(selCus);
					}
				}
			} else if (source == cboCustomer) {

				// Mirrors the switch case: an empty customer reloads all switches, otherwise
				// switches are fetched with a map holding pkCustomer, and the earlier switch key
				// is reselected if non-empty.
				if ((cboCustomer.getKeyValue() == null)
						|| (cboCustomer.getKeyValue().equals(""))) {
					Object selSw = cboSwitch.getKeyValue();
					cboSwitch.getValues("ALL");
					if ((selSw != null) && (!selSw.equals(""))) {
						cboSwitch.setSelectedItemByKey(selSw);
					}
				} else {
					Object selSw = cboSwitch.getKeyValue();
					HashMap map = new HashMap();
					map.put("pkCustomer", cboCustomer.getKeyValue());
					cboSwitch.getValues(map);
					if ((selSw != null) && (!selSw.equals(""))) {
						cboSwitch.setSelectedItemByKey(selSw);
					}
				}
			}
		}
	}

	// //////////////////////////////////////////////
	// Change the spool status of the selected call record
	// //////////////////////////////////////////////

	class ChangeStatusThread extends OldSwingWorker {
		/**
		 * Runs off the event thread and uses the lowest selected index; with nothing selected the
		 * index is -1 and no call is made, though finished still reloads. If getSmdrService
		 * returns null, the call throws here and the exception is returned.
		 */
		public Object construct() {
			int index;

			try {

				// Get the index

				index = table.getSelectionModel().getMinSelectionIndex();

				// Change the spool status of the selected row

				if (index >= 0) {
					Vector v = table.getRowData(index);

					getSmdrService().changeSpoolStatus(
							(String) v.elementAt(0),
							(String) cboCustomer
									.getSelectedValue(1),
							(String) v.elementAt(1), (String) v.elementAt(5));
				}
			} catch (Exception e) {
				// Errors are logged and returned, so finished can tell the user and still reload the table.
				Log.error(e, "Error Changing Call Record Status");
				return e;
			}
			return null;
		}

		/**
		 * Runs on the event thread. A returned Exception shows GUI_UNKNO, but the table is still
		 * cleared and queried again; busy is set before the query starts and is cleared here only
		 * if starting it throws.
		 */
		public void finished() {
			try {
				if (get() instanceof Exception) {
					Display.message(new SystemMessage("GUI_UNKNO"));
				}

				// Clear the table

				table.clear();

				// Query for new data

				setWindowBusy(true);
				new QueryCallRecordStatus().start();

			} catch (Exception e) {
				Display.message(new SystemMessage("GUI_UNKNO"));
				Log.error(e, "Error Changing Call Record Status");
				setWindowBusy(false);
			}
		}
	}

	// //////////////////////////////////////////////
	// Get the call record status by criteria
	// //////////////////////////////////////////////

	class QueryCallRecordStatus extends OldSwingWorker {
		/**
		 * Both radio buttons map to sent=true and unsent=true; Sent alone gives true and false.
		 * The customer and switch keys are converted to Integer by NumberUtil. Any exception is
		 * logged and null returned, so finished shows no rows and no message.
		 */
		public Object construct() {

			try {
				// Set search date params

				Date fromDate = null;
				Date toDate = null;

				if (cboFromDate.getDate() != null) {
					fromDate = cboFromDate.getDate().getTime();
				}

				if (cboToDate.getDate() != null) {
					toDate = cboToDate.getDate().getTime();
				}

				boolean sent = btnSent.isSelected();
				boolean unsent = btnUnsent.isSelected();

				if (btnBoth.isSelected()) {
					sent = true;
					unsent = true;
				}

				// query domain

				return getSmdrService().queryCallRecordStatus(
						NumberUtil.getInteger((String) cboCustomer
								.getKeyValue()),
						NumberUtil
								.getInteger((String) cboSwitch.getKeyValue()),
						fromDate, toDate, sent, unsent);

			} catch (Exception e) {
				Log.error(e, "Error getting Call Record Status Info from Server");
				return null;
			}
		}

		/**
		 * The busy flag is cleared in finally whether or not get fails. The status text is cleared
		 * first and set to noneFoundMsg only when the result has zero rows.
		 */
		public void finished() {
			RowDataStore rs = null;

			try {
				rs = (RowDataStore) get();

				// Reset status bar

				setStaticStatusText("");
				showStaticStatusBar(false);
			} catch (Exception e) {
				Log.error(e, "Error getting Call Record Status Info From Server.");
				Display.message(new SystemMessage("GUI_UNKNO"));
			} finally {
				setWindowBusy(false);
			}

			if (rs != null) {

				table.setDataStore(rs, 6);

				if (rs.countRows() == 0) {
					setStaticStatusText(noneFoundMsg);
					showStaticStatusBar(true);
				}

				// Force a sort

				((TableSorter) table.getModel()).forceSort();
			}
		}
	}

	/**
	 * Little method to obtain service
	 */

	private SmdrService getSmdrService() {
		// When the lookup throws, NO_SVR_COM is shown and null is returned. Callers use the result
		// directly, so the failure then surfaces inside their own try blocks.
		SmdrService smdrService = null;
		try {
			smdrService = (SmdrService) StrataClient.getService("Smdr");
		} catch (Exception e) {
			Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "Error getting SmdrService from StrataClient");
		}
		return smdrService;
	}

	class MyListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();

			if (lsm.isSelectionEmpty()) {
				btnChange.setEnabled(false);
			} else {

				// Column 5 of the selected row is compared case-insensitively, so S, sent, Q and
				// QUEUED all enable Change unless the user is view-only.
				int row = table.getSelectedRow();

				// Get the status column of the selected row

				Vector v = table.getRowData(row);
				String status = (String) v.elementAt(5);

				if ((status != null)
						&& (((status.equalsIgnoreCase("S")) || (status
								.equalsIgnoreCase("Sent"))) || ((status
								.equalsIgnoreCase("Q")) || (status
								.equalsIgnoreCase("Queued"))))
						&& !isUserViewOnly()) {
					btnChange.setEnabled(true);
				} else
					btnChange.setEnabled(false);
			}
		}

		/**
		 * Reads the CallRecordTool level on every selection change; level 1 means view-only.
		 */
		private boolean isUserViewOnly() {
			int secLevel = Framework
					.getSecurity("strata.smdr.CallRecordTool");
			return secLevel == 1;
		}
	}

	/**
	 * Every tab switch clears the status text. The status tab makes cboCustomer its default
	 * component, and the spool tab lets sp pick its own main component.
	 */
	class MyChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent ce) {
			setStaticStatusText("");
			if (tabPane.getSelectedComponent() == cr) {
				setDefaultComponent(cboCustomer);
			} else if (tabPane.getSelectedComponent() == sp) {
				sp.setMainComponent();
			}
		}
	}

	/**
	 * A field initializer runs before the constructor body, so the message is loaded before any
	 * query can finish and use it.
	 */
	private String noneFoundMsg = ResourceManager.getString(this,
			"noneFoundMsg");

}
