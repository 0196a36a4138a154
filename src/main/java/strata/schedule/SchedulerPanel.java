/*
 * Shows the customer's schedule entries in a table and lets the user create, copy, open, hold,
 * release or delete them, or close the panel, from buttons, a context menu, the Delete key or a
 * double-click. The constructor calls init, which builds actions, listeners, the find row, the
 * table and the buttons, applies security, registers for "schedule.entry.change" events and starts
 * the first load. Each load goes refresh, then FindActionListener, then LoadBrowserThread:
 * construct queries ScheduleEntryManager with the find text and subSystemFilter, and finished
 * refills the table and restores the selection by SID. MyListSelectionListener recomputes which
 * actions are enabled on every selection change. destroy undoes the event registration and
 * listener wiring, and inDestroy makes a late finished do nothing.
 */
package strata.schedule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BOKey;
import strata.common.bo.ScheduleBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.SgTable;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.schedule.ScheduleEntryManager;
import strata.util.GCHelper;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

@SuppressWarnings("serial")
public class SchedulerPanel extends FrameworkSubPanel implements GCHelper {

	/**
	 * Set first thing in destroy and checked at the top of LoadBrowserThread.finished, so a load
	 * that completes after teardown leaves the table alone.
	 */
	private boolean inDestroy = false;
	/**
	 * True from the moment a load starts until the end of finished; refresh returns early while it
	 * is set, so a burst of change events does not queue overlapping loads.
	 */
	private boolean havePressedFind;

	/**
	 * Handle returned by registerLocalAction and passed back to unregisterAction; stays null if
	 * registration failed.
	 */
	private ObjID updateEventID;
	private FrameworkPanel parent;
	/**
	 * Passed to the entry query and to every ScheduleEditor this panel opens; may be null when no
	 * filter is given and none is configured server-side.
	 */
	private String[] subSystemFilter;

	// Panels
	private JPanel pnlButtons;

	// Table
	private SgTable table;
	private JButton btnNew;
	private JButton btnCopy;
	private JButton btnHold;
	private JButton btnDetails;
	private JButton btnDelete;
	private JButton btnRelease;
	private JButton btnClose;

	private JButton btnFind;
	private JTextField txfFindName;

	// Listeners
	private NewAction newAction;
	private CopyAction copyAction;
	private DetailsAction detailsAction;
	private ReleaseAction releaseAction;
	private HoldAction holdAction;
	private DeleteAction deleteAction;
	private CloseAction closeAction;

	private DoubleClickMouseListener doubleClickMouseListener;
	private FindActionListener findActionListener;
	private TableHotKeyListener tableHotKeyListener;
	private MyListSelectionListener myListSelectionListener;

	/**
	 * Index of the schdStatus column in each row; the selection listener treats a value of "Y"
	 * (any case) as on hold.
	 */
	private static final int STATUS_COL = 3;
	private static final String tablePanelTitle = ResourceManager.getString(SchedulerPanel.class, "tablePanelTitle");
	private static final String loadingMsg = ResourceManager.getString(SchedulerPanel.class, "loadingMsg");
	private static final String confirmDeleteMsg = ResourceManager.getString(SchedulerPanel.class, "confirmDeleteMsg");
	private static final String noneFoundMsg = ResourceManager.getString(SchedulerPanel.class, "noneFoundMsg");

	/**
	 * This is a scheduler panel that can optionally have a parent window, and can optionally filter on
	 * subsystems.
	 */
	public SchedulerPanel(String[] subSystemFilter, FrameworkPanel parent) {
		super(parent);
		this.subSystemFilter = subSystemFilter;
		this.parent = parent;
		// The server-side filter is read only when neither a filter nor a parent was given; either
		// argument alone skips it.
		if(parent == null && subSystemFilter == null) {
			setFilter();
		}
		init();
	}

	/**
	 * The order matters: actions and listeners must exist before the find button, table and
	 * buttons are wired to them, and refresh must come last because it fires findActionListener on
	 * btnFind and loads into the table.
	 */
	public void init() {
		initActions();
		initListeners();
		addFindPanel();
		initAndSetTableProperties();
		initTableContextMenu();
		addTableListeners();
		setTableColumns();
		addTableComponent();
		initButtons();
		addButtonPanel();
		applySecurity();
		registerForUpdates();
		refresh();
	}

	@Override
	public void setViewOnly() {
		// Only the modifying actions are turned off here; Details and Close keep their state, and
		// the selection listener keeps the others off afterwards because it checks isViewOnly.
		super.setViewOnly();
		newAction.setEnabled(false);
		copyAction.setEnabled(false);
		holdAction.setEnabled(false);
		releaseAction.setEnabled(false);
		deleteAction.setEnabled(false);
	}

	public void showCloseButton(boolean isShow) {
		btnClose.setVisible(isShow);
	}

	@Override
	public void destroy() {
		// Set before anything else so an in-flight LoadBrowserThread sees it when finished runs.
		inDestroy = true;

		super.destroy();

		// Stops UpdateAction from calling refresh on a panel that is being torn down.
		unregisterForUpdates();

		btnNew.removeActionListener(newAction);
		btnCopy.removeActionListener(copyAction);
		btnHold.removeActionListener(holdAction);
		btnDetails.removeActionListener(detailsAction);
		btnDelete.removeActionListener(deleteAction);
		btnRelease.removeActionListener(releaseAction);
		btnClose.removeActionListener(closeAction);
		btnFind.removeActionListener(findActionListener);

		// Removing listeners and nulling the actions drops the references between the panel, its
		// table and its buttons; DoubleClickMouseListener checks detailsAction for null because of
		// this.
		if(doubleClickMouseListener != null) {
			table.removeMouseListener(doubleClickMouseListener);
		}
		table.removeKeyListener(tableHotKeyListener);
		table.getSelectionModel().removeListSelectionListener(myListSelectionListener);

		closeAction = null;
		newAction = null;
		copyAction = null;
		detailsAction = null;
		releaseAction = null;
		holdAction = null;
		deleteAction = null;
		findActionListener = null;
		doubleClickMouseListener = null;
		tableHotKeyListener = null;
		myListSelectionListener = null;
	}

	/**
	 * Called by init and by UpdateAction on each change event; the work is handed to
	 * Framework.invokeSwingSafe rather than run on the calling thread.
	 */
	private void refresh() {
		Framework.invokeSwingSafe(new Runnable() {
			@Override
			public void run() {
				if(havePressedFind) { // Prevent multiple refreshes from occurring
					return;
				}
				// The synthetic event uses btnFind as its source because FindActionListener
				// ignores events from any other source.
				findActionListener.actionPerformed(new ActionEvent(btnFind, 0, "find"));
			}
		});
	}

	private void registerForUpdates() {
		ActionDef action = new UpdateAction();
		try {
			// The ProperScheduleEntry built from the current customer key goes along with the
			// registration; any failure is only logged, so the panel then just never
			// auto-refreshes.
			updateEventID = EventRegistry.getEventRegistry().registerLocalAction("schedule.entry.change", action, new ProperScheduleEntry(StrataClient.getIdentity().getPkCustomer()));
		} catch (Exception e) {
			Log.error(e, "C3CE00225-Error registering for schedule.entry.change Event");
		}
	}

	private void unregisterForUpdates() {
		try {
			EventRegistry.getEventRegistry().unregisterAction("schedule.entry.change", updateEventID);
		} catch (Exception e) {
			Log.error(e, "C3CE00226-Error unregistering for schedule.entry.change Event");
		}
	}

	/**
	 * Returns the value of the selected row in the given column as an integer.
	 */
	private int getSelectedValue(TableColumn tableColumn) {
		int rowIndex = table.getSelectedRow();
		return getSelectedValue(rowIndex, tableColumn);
	}

	/**
	 * Returns -1 when rowIndex is negative or the row has no data; otherwise it parses the cell
	 * string with NumberUtil.getInt. For example, with nothing selected getSelectedRow gives -1,
	 * so the result is -1.
	 */
	private int getSelectedValue(int rowIndex, TableColumn tableColumn) {
		if(rowIndex >= 0) {
			Vector<?> v = table.getRowData(rowIndex);
			if(v != null) {
				String pk = (String) v.elementAt(tableColumn.columnId);
				return NumberUtil.getInt(pk);
			}
		}
		return -1;
	}

	/**
	 * Asks once for confirmation and then deletes every selected row whose SID is positive. A
	 * failure on one entry is logged and the loop goes on with the rest.
	 */
	private void deleteEntry() {
		try {
			setWindowBusy(true);

			int selectedOption = JOptionPane.showConfirmDialog(getParentPanel(), confirmDeleteMsg, "",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if(selectedOption == JOptionPane.YES_OPTION) {
				int[] selectedRowIndexes = table.getSelectedRows();
				for(int i = 0; i < selectedRowIndexes.length; i++) {
					int sid = getSelectedValue(selectedRowIndexes[i], TableColumn.SID);
					int type = getSelectedValue(selectedRowIndexes[i], TableColumn.Type);
					if(sid > 0) {
						try {
							ScheduleEntryManager.getService().deleteEntry(sid, type, false);
						} catch (Exception e) {
							Log.error(e, "Error Deleting Entry for sid: " + sid);
						}
					}
				}
			}

		} finally {
			setWindowBusy(false);
			clearStatusBar();
		}
	}

	private void setFilter(String[] filter) {
		this.subSystemFilter = filter;
	}

	/**
	 * Reads a comma-separated list from a server-side property; an empty value leaves
	 * subSystemFilter as it was. Tokens are not trimmed, so "A, B" gives "A" and " B".
	 */
	private void setFilter() {
		String propertyName = "strata.schedule.ScheduleBrowserPanel.customerAdminSchedulerFilter";
		String filter = AdminManager.getAdminManager().getServerSideProperty(propertyName, "");

		if(filter == null || filter.isEmpty()) {
			return;
		}
		String[] tokens = filter.split(",");
		if(tokens == null || tokens.length == 0) {
			return;
		}
		setFilter(tokens);
	}

	private void initActions() {
		newAction = new NewAction();
		copyAction = new CopyAction();
		detailsAction = new DetailsAction();
		releaseAction = new ReleaseAction();
		holdAction = new HoldAction();
		deleteAction = new DeleteAction();
		closeAction = new CloseAction();

		// The anonymous HashMap pairs each action with the tag it is registered under; HashMap
		// order is undefined, so registration follows no fixed order.
		HashMap<String, Object> actions = new HashMap<String, Object>() {
			{
				put("newAction", newAction);
				put("copyAction", copyAction);
				put("detailsAction", detailsAction);
				put("releaseAction", releaseAction);
				put("holdAction", holdAction);
				put("deleteAction", deleteAction);
				put("closeAction", closeAction);
			}
		};

		actions.forEach((tag, action) -> register(tag, action));

		// Initially disable Copy/Hold/Details/Release/Delete
		copyAction.setEnabled(false);
		holdAction.setEnabled(false);
		detailsAction.setEnabled(false);
		deleteAction.setEnabled(false);
		releaseAction.setEnabled(false);
	}

	private void initListeners() {
		findActionListener = new FindActionListener();
		tableHotKeyListener = new TableHotKeyListener();
		myListSelectionListener = new MyListSelectionListener();
		doubleClickMouseListener = new DoubleClickMouseListener();
	}

	private void addFindPanel() {
		JPanel pnlFind = new JPanel();

		JLabel lblFindName = new JLabel();
		register("lblFindName", lblFindName);

		txfFindName = new JLimitedTextField(60, 15);

		btnFind = new JButton();
		register("btnFind", btnFind);
		btnFind.addActionListener(findActionListener);

		pnlFind.add(lblFindName);
		pnlFind.add(txfFindName);
		pnlFind.add(btnFind);

		add(BorderLayout.NORTH, pnlFind);
	}

	private void initAndSetTableProperties() {
		table = new SgTable();
		table.enableCTXMenu(true);
		// Allow multi selections
		table.setMultiSelection(true);
	}

	private void initTableContextMenu() {
		table.addActionToCTXMenu(newAction);
		table.addActionToCTXMenu(copyAction);
		table.addActionToCTXMenu(detailsAction);
		table.addActionToCTXMenu(holdAction);
		table.addActionToCTXMenu(releaseAction);
		table.addActionToCTXMenu(deleteAction);
		table.addActionToCTXMenu(closeAction);
	}

	private void addTableListeners() {
		table.addKeyListener(tableHotKeyListener);
		table.getSelectionModel().addListSelectionListener(myListSelectionListener);
		table.addMouseListener(doubleClickMouseListener);
	}

	private void setTableColumns() {
		table.setColumnNames(new String[] {
				ResourceManager.getString(this, "schdEntryType"),
				ResourceManager.getString(this, "pkSchedreq"),
				ResourceManager.getString(this, "jobName"),
				ResourceManager.getString(this, "schdStatus"),
				ResourceManager.getString(this, "lastTs"),
				ResourceManager.getString(this, "nextTs"),
				ResourceManager.getString(this, "schedule"),
				ResourceManager.getString(this, "allowStop"),
				ResourceManager.getString(this, "allowDelete")});
		// Widths follow the nine column names above in order; the Type and SID columns sit at
		// positions 0 and 1, which is what TableColumn indexes.
		table.setColumnWidths(new int[] {0, 0, 110, 8, 130, 130, 0, 0, 0});
		table.setColumnTypes(new Class[] {
				String.class, String.class, String.class, String.class, Date.class,
				Date.class, String.class, String.class, String.class});
	}

	private void addTableComponent() {
		JPanel pnlTable = new JPanel(new BorderLayout());
		pnlTable.setPreferredSize(new Dimension(700, 300));

		// Add table component
		pnlTable.setBorder(BorderFactory.createTitledBorder(tablePanelTitle));
		JScrollPane scroller = SgTable.createTableScrollPane(table);
		JPanel pnl1 = SgTable.createPanel(scroller);
		pnl1.add(BorderLayout.CENTER, scroller);
		pnlTable.add(BorderLayout.CENTER, pnl1);

		add(BorderLayout.CENTER, pnlTable);
	}

	private void initButtons() {
		// ---------------------------------------------
		// setup buttons
		// ---------------------------------------------
		btnNew		= new JButton(newAction);
		btnCopy		= new JButton(copyAction);
		btnHold		= new JButton(holdAction);
		btnDetails	= new JButton(detailsAction);
		btnDelete	= new JButton(deleteAction);
		btnRelease	= new JButton(releaseAction);
		btnClose	= new JButton(closeAction);

		HashMap<String, Object> buttons = new HashMap<String, Object>() {
			{
				put("btnNew", btnNew);
				put("btnCopy", btnCopy);
				put("btnHold", btnHold);
				put("btnDetails", btnDetails);
				put("btnDelete", btnDelete);
				put("btnRelease", btnRelease);
				put("btnClose", btnClose);
			}
		};

		buttons.forEach((tag, button) -> register(tag, button));
	}

	private void addButtonPanel() {
		pnlButtons = new JPanel();
		pnlButtons.add(btnNew);
		pnlButtons.add(btnCopy);
		pnlButtons.add(btnDetails);
		pnlButtons.add(btnHold);
		pnlButtons.add(btnRelease);
		pnlButtons.add(btnDelete);
		pnlButtons.add(btnClose);
		add(BorderLayout.SOUTH, pnlButtons);
	}

	private void applySecurity() {
		// Levels 0, -1 and 1 disable New and Copy. MyListSelectionListener repeats this test on
		// every selection change, so the two checks have to be kept in step.
		int scheduleEditorSecurityLevel = Framework.getSecurity("strata.schedule.ScheduleEditor");

		if(scheduleEditorSecurityLevel == 0
				|| scheduleEditorSecurityLevel == -1
				|| scheduleEditorSecurityLevel == 1) {
			newAction.setEnabled(false);
			copyAction.setEnabled(false);
		}
	}

	class NewAction extends AbstractAction {

		public NewAction() {}

		public NewAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// Opens an empty editor that carries this panel's subsystem filter.
			Framework.getViewManager().add(new ScheduleEditor(subSystemFilter));
		}
	}

	class CopyAction extends AbstractAction {

		public CopyAction() {}

		public CopyAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			int sid = getSelectedValue(TableColumn.SID);
			int type = getSelectedValue(TableColumn.Type);
			// With no valid SID (getSelectedValue gave -1) Copy falls back to opening an empty
			// editor rather than a copy.
			ScheduleEditor scheduleEditor = sid > 0 ? new ScheduleEditor(sid, type, true, subSystemFilter) : new ScheduleEditor(subSystemFilter);
			Framework.getViewManager().add(scheduleEditor);
		}
	}

	class DetailsAction extends AbstractAction {

		public DetailsAction() {}

		public DetailsAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			int sid = getSelectedValue(TableColumn.SID);
			int type = getSelectedValue(TableColumn.Type);
			// First tries to bring an already open workspace object for this SID to the front;
			// only ItemNotFoundException leads to opening a new editor.
			BOKey scheduleBOkey = new ScheduleBOKey(new Integer(sid));
			try {
				Framework.getSessionWorkspace().activateObject(scheduleBOkey);
			} catch(ItemNotFoundException e) {
				Framework.getViewManager().add(new ScheduleEditor(sid, type, false, subSystemFilter));
			} finally {
				clearStatusBar();
			}
		}
	}

	class ReleaseAction extends AbstractAction {

		public ReleaseAction() {}

		public ReleaseAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				setWindowBusy(true);
				// Every selected row with a positive SID is moved to state 0; each failure is
				// logged and the loop continues.
				int[] selectedRowIndexes = table.getSelectedRows();
				for(int i = 0; i < selectedRowIndexes.length; i++) {
					int sid = getSelectedValue(selectedRowIndexes[i], TableColumn.SID);
					int type = getSelectedValue(selectedRowIndexes[i], TableColumn.Type);
					if(sid > 0) {
						try {
							// state 0 is IDLE
							ScheduleEntryManager.getService().changeEntryState(sid, 0, type);
						} catch (Exception e) {
							Log.error(e, "Error Changing Entry State to IDLE for sid: " + sid);
						}
					}
				}
			} finally {
				clearStatusBar();
			}
		}
	}

	class HoldAction extends AbstractAction {

		public HoldAction() {}

		public HoldAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				setWindowBusy(true);
				// Same loop as ReleaseAction, but it moves each entry to state 1.
				int[] selectedRowIndexes = table.getSelectedRows();
				for(int i = 0; i < selectedRowIndexes.length; i++) {
					int sid = getSelectedValue(selectedRowIndexes[i], TableColumn.SID);
					int type = getSelectedValue(selectedRowIndexes[i], TableColumn.Type);
					if(sid > 0) {
						try {
							// state 1 is HOLD
							ScheduleEntryManager.getService().changeEntryState(sid, 1, type);
						} catch (Exception e) {
							Log.error(e, "Error Changing Entry State to HOLD for sid: " + sid);
						}
					}
				}
			} finally {
				clearStatusBar();
			}
		}
	}

	class DeleteAction extends AbstractAction {

		public DeleteAction() {}

		public DeleteAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			deleteEntry();
		}
	}

	class CloseAction extends AbstractAction {

		public CloseAction() {}

		public CloseAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// Closes the FrameworkPanel passed to the constructor.
			parent.setClosed(true);
		}
	}

	class UpdateAction implements ActionDef {

		@Override
		public void doAction(String eventName, ParamSet args) throws IOException {
			// Each schedule change event triggers a reload; refresh drops the call while a load is
			// already running.
			refresh();
		}
	}

	class FindActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			// Only events whose source is btnFind start a load, which is why refresh builds its
			// event with btnFind.
			if(event.getSource() != btnFind) {
				return;
			}
			// Set before the worker starts so refresh calls made in between are dropped.
			havePressedFind = true;
			new LoadBrowserThread().start();
		}
	}

	class TableHotKeyListener extends KeyAdapter {

		@Override
		public void keyPressed(KeyEvent ke) {
			// The Delete key follows the same enablement as the Delete button and goes through the
			// same confirmation in deleteEntry.
			if(ke.getKeyCode() != KeyEvent.VK_DELETE || !deleteAction.isEnabled()) {
				return;
			}
			deleteEntry();
		}
	}

	class MyListSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Details needs any non-zero editor security level, while New and Copy below need more
			// than level 1.
			boolean canAccess = Framework.getSecurity("strata.schedule.ScheduleEditor") != 0;
			boolean isEditable = !isViewOnly();

			int[] selectedRowIndexes = table.getSelectedRows();
			// onHold defaults to true and is read from the row only for a single selection. For
			// example, one row with status "y" gives onHold true, so Release is enabled and Hold
			// is not. With several rows selected both are enabled whatever their status, and with
			// none selected both are off.
			boolean onHold = true;
			if(selectedRowIndexes.length == 1) {
				String onHoldValue = (String) table.getRowData(selectedRowIndexes[0]).elementAt(STATUS_COL);
				onHold = (onHoldValue != null && onHoldValue.equalsIgnoreCase("Y"));
			}

			// This runs on every selection change and re-sets New from isEditable and the editor
			// security level.
			int editorLevel = Framework.getSecurity("strata.schedule.ScheduleEditor");
			// Same level test as applySecurity, now combined with isEditable so view-only panels
			// stay read-only.
			boolean canCreate = isEditable && editorLevel != 0 && editorLevel != -1 && editorLevel != 1;
			newAction.setEnabled(canCreate);
			copyAction.setEnabled(canCreate && selectedRowIndexes.length == 1);
			deleteAction.setEnabled(isEditable && selectedRowIndexes.length > 0);
			holdAction.setEnabled(isEditable && (selectedRowIndexes.length > 1 || (selectedRowIndexes.length == 1 && !onHold)));
			releaseAction.setEnabled(isEditable && (selectedRowIndexes.length > 1 || (selectedRowIndexes.length == 1 && onHold)));
			detailsAction.setEnabled(canAccess && selectedRowIndexes.length == 1);
		}
	}

	class DoubleClickMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent event) {
			if(event.getClickCount() == 2) {
				// A double-click opens details only when both the button and the action are
				// enabled; detailsAction is null after destroy.
				if(btnDetails.isEnabled() && detailsAction != null && detailsAction.isEnabled()) {
					detailsAction.actionPerformed(new ActionEvent(event.getSource(), 0, ""));
				}
			}
		}
	}

	private class LoadBrowserThread extends OldSwingWorker {

		public LoadBrowserThread() {
			// Runs before the work starts, so the panel shows busy and the loading message while
			// the query is in progress.
			setWindowBusy(true);
			setStatusText(loadingMsg);
		}

		@Override
		public Object construct() {
			try {
				// On any exception the user gets a GUI_INIT message and null is returned, which
				// finished treats as no rows.
				return ScheduleEntryManager.getService().getScheduledEntries(txfFindName.getText(), subSystemFilter);
			} catch (Exception e) {
				Display.message(new SystemMessage("GUI_INIT"));
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void finished() {
			if(inDestroy) {
				return;
			}
			try {
				if(parent != null) {
					parent.setStaticStatusText("");
				}
				// The selected SIDs are saved before clear so the selection can be restored by SID
				// rather than by row index. For example, SID 42 at row 3 before the reload and at
				// row 1 after it leaves row 1 selected.
				int[] selectedRowIndexes = table.getSelectedRows();
				ArrayList<Integer> selectedSIDs = new ArrayList<Integer>();
				for(int i = 0; i < selectedRowIndexes.length; i++) {
					selectedSIDs.add(getSelectedValue(selectedRowIndexes[i], TableColumn.SID));
				}

				table.clear();

				// Each list element is an Object[] row in the column order set by setTableColumns.
				ArrayList<Object> list = (ArrayList<Object>) get();
				if(list != null) {
					Iterator<Object> iterator = list.iterator();
					while (iterator.hasNext()) {
						Object[] objs = (Object[]) iterator.next();
						table.addItem(objs);
					}
				}

				// Restore the previous selection
				for(int row = 0; row < table.getRowCount(); row++) {
					int sid = getSelectedValue(row, TableColumn.SID);
					if(selectedSIDs.contains(sid)) {
						table.addRowSelectionInterval(row, row);
					}
				}

				// The none-found text appears only when the query succeeded with zero rows and
				// there is a parent to show it.
				if(list != null && list.size() == 0 && parent != null) {
					parent.setStaticStatusText(noneFoundMsg);
				}
			} catch (Exception e) {
				Log.error(e);
				Display.message(new SystemMessage("GUI_INIT"));
			} finally {
				clearStatusBar();
			}
			// Cleared outside the try so a failed reload still lets the next refresh run.
			havePressedFind = false;
		}
	}

	/**
	 * Positions of the Type and SID cells in a table row; getSelectedValue reads them as strings
	 * and parses them to ints.
	 */
	private enum TableColumn {
		Type(0),
		SID(1);

		private final int columnId;

		TableColumn(int columnId) {
			this.columnId = columnId;
		}
	}
}
