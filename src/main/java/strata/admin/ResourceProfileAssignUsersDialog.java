/*
 * Builds a dialog for editing a customer resource profile's assigned users by moving them between
 * an available table and an assigned table. The constructor copies the profile's assignment map,
 * loads candidate users through the admin service, then builds the panel. When the profile already
 * has a map, the panel's chosen map is that same object, so each move edits the profile in place.
 * OK stores the panel's chosen map on the profile, and Cancel puts the copy back. After every
 * move, both table models rebuild their sorted rows from two maps keyed by admin ID.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.admin.AdminUserInfo;

public class ResourceProfileAssignUsersDialog
	extends FrameworkDialog
	implements ActionListener {
	Integer pkCustomer;
	Integer pkCustomerResourceProfile;
	CustomerResourceProfile custResourceProfile;
	/**
	 * Copy of the profile's assignment map taken before any edit. It stays null when the profile
	 * had none, and Cancel restores exactly this value.
	 */
	Map<String, AdminUserInfo> origChosenMap;
	JButton btnOK;
	JLabel lblStatus;
	private TwoListPanel twoListPanel;
	private final String lblUnused = ResourceManager.getString(this, "columnAvailable");
	private final String lblChosen = ResourceManager.getString(this, "columnAssigned");

	private AdminService adService;
	Object parent;

	/**
	 * Candidate users from getUsersList. TwoListPanel.init iterates over it, so it must be
	 * non-null by then.
	 */
	Vector<AdminUserInfo> availableUsers = null;
	public Vector<AdminUserInfo> assignedUsers = null;

	public ResourceProfileAssignUsersDialog(CustomerResourceProfile crp, Object parentToNotify) {
		super(Framework.getC3C().getMainFrame(), true);
		pkCustomer = crp.getPkCustomer();
		custResourceProfile = crp;
		parent = parentToNotify;

		adService = AdminManager.getAdminManager().getService();
		try {
			if (crp.getAssignedUsersMap() != null) {
				// A separate map is needed because the panel can edit the profile's own map in
				// place. Copying the entries keeps the pre-edit state for Cancel.
				origChosenMap = new HashMap<String, AdminUserInfo>(crp.getAssignedUsersMap().size());
				origChosenMap.putAll(crp.getAssignedUsersMap());
			}
			// getUsersList returns null on any failure. The removeAll below then throws, which lands
			// in this catch and shows the retrieval error.
			availableUsers = getUsersList();
			ArrayList assigned = new ArrayList<String>();
			if (crp.getAssignedUsersMap() != null) {
				assigned.addAll(crp.getAssignedUsersMap().keySet());
			}
			availableUsers.removeAll(assigned);
		} catch (Exception e) {
			Display.message(new SystemMessage("WS_ENDPOINT_RETRIEVAL_ERROR"));
			// With an empty vector the panel starts with no available users instead of failing
			// while it iterates.
			if (availableUsers == null) {
				availableUsers = new Vector<AdminUserInfo>();
			}
		}

		// The fetch above comes first so that availableUsers is set before the panel that reads it
		// is built.
		init();
		//in case user does not have modify rights
		if (Framework.isViewOnly("strata.admin.CustomerResourceProfileUserAssignment")) {
			setViewOnly();
		}
	}

	protected void init() {
		setTitle(ResourceManager.getString(this, "title"));
		twoListPanel = new TwoListPanel();
		twoListPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		twoListPanel.setLabelForUnusedTable(lblUnused);
		twoListPanel.setLabelForChosenTable(lblChosen);

		JPanel pnlTableNorth = new JPanel(new BorderLayout());
		pnlTableNorth.add(twoListPanel, BorderLayout.CENTER);

		btnOK = new JButton();
		register(btnOK, "btnOK");
		btnOK.addActionListener(this);
		btnOK.setEnabled(true);

		btnCancel = new JButton();
		register(btnCancel, "btnCancel");
		btnCancel.addActionListener(this);

		// Right justify buttons
		JPanel pnlButtons = new JPanel(new GridLayout(1, 2));
		pnlButtons.add(btnOK);
		pnlButtons.add(btnCancel);

		JPanel pnlButtonsEast = new JPanel(new BorderLayout());
		pnlButtonsEast.add(pnlButtons, BorderLayout.EAST);
		pnlButtonsEast.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// Add components
		getContentPane().add(pnlTableNorth, BorderLayout.CENTER);
		getContentPane().add(pnlButtonsEast, BorderLayout.SOUTH);

		// pack sizes the dialog to its contents before it is positioned.
		pack();
		setDialogLocation();

	}

	/**
	 * Locks the lists and OK but leaves Cancel enabled, so a view-only user can still close the
	 * dialog, and closing restores the copied map.
	 */
	public void setViewOnly() {
		twoListPanel.setViewOnly();
		twoListPanel.setEnabled(false);
		btnOK.setEnabled(false);
		btnCancel.setEnabled(true);
	}

	/**
	 * The two checks are independent. Each path writes the profile's map and then closes the
	 * dialog.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source == btnCancel) {
			//reset changes
			custResourceProfile.setAssignedUsersMap(origChosenMap);
			exit();
		}
		if (source == btnOK) {
			updateBO();
			exit();
		}
	}

	private void updateBO() {
		// Stores the panel's chosen map, which is a new empty map if none was ever created.
		custResourceProfile.setAssignedUsersMap(twoListPanel.getChosenMap());
	}

	private void exit() {
		this.setVisible(false);
		this.dispose();
	}

	class MyListSelectionListener implements ListSelectionListener {

		/**
		 * Only writes a debug line and changes no state.
		 */
		public void valueChanged(ListSelectionEvent lse) {
			Log.debug("Value changed -- -- -- ");
		}
	}

	/**
	 * unusedMap and chosenMap, both keyed by admin ID, hold the state. The table models are sorted
	 * views rebuilt from them after each move.
	 */
	class TwoListPanel extends TwoListSelectionPanel implements Nonserializing {

		private UnusedTableModel unUsedModel;
		private UsedTableModel usedModel;

		public TwoListPanel() {
			tblUnused.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			tblChosen.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}

		public SgTable getTblUnused() {
			return tblUnused;
		}

		public SgTable getTblChosen() {
			return tblChosen;
		}

		public void clearTblUnused() {
			tblUnused.clear();
		}

		public void clearTblChosen() {
			tblChosen.clear();
		}

		/**
		 * Creates the map lazily so callers never get null.
		 */
		public Map getChosenMap() {
			if (chosenMap == null) {
				chosenMap = new HashMap();
			}
			return chosenMap;
		}

		protected void init() {
			super.init();
			unusedMap = new HashMap();
			// When the profile has a map, chosenMap is that same object and not a copy, so later
			// moves write straight into the profile.
			if (custResourceProfile.getAssignedUsersMap() == null) {
				chosenMap = new HashMap();
			} else {
				chosenMap = custResourceProfile.getAssignedUsersMap();
			}
			// Users whose admin ID is already a key in chosenMap are left out. Example: available
			// A, B and C with B assigned gives unused A and C.
			Iterator<AdminUserInfo> iterFreeUsers = availableUsers.iterator();
			while (iterFreeUsers.hasNext()) {
				AdminUserInfo user = (AdminUserInfo) iterFreeUsers.next();
				if (!chosenMap.containsKey(user.getAdminID())) {
					unusedMap.put(user.getAdminID(), user);
				}
			}

			// Both models read unusedMap and chosenMap, so the maps must be filled first.
			initializeUnusedTable();
			initializeChosenTable();
			scrPChosen.setPreferredSize(new Dimension(275, 250));
			scrPUnused.setPreferredSize(new Dimension(275, 250));
			// The minimum size is the whole panel's preferred size, not the scroll pane's.
			scrPChosen.setMinimumSize(getPreferredSize());
			scrPUnused.setMinimumSize(getPreferredSize());

		}

		/**
		 * Add to chosen table model and remove from unused table model.
		 */
		protected void processUnusedTableSelected(int[] rows) {
			for (int i = 0; i < rows.length; i++) {
				// Column 0 returns the user object itself, so the row's user needs no lookup. All
				// selected rows are read before the models refresh, because setList re-sorts and
				// would shift row indexes.
				AdminUserInfo user = (AdminUserInfo) ((tblUnused.getModel().getValueAt(rows[i], 0)));
				chosenMap.put(user.getAdminID(), user);
				unusedMap.remove(user.getAdminID());
			}
			//update the tables
			usedModel.setList(chosenMap);
			unUsedModel.setList(unusedMap);

		}

		/**
		 * Add to unused table model and remove from chosen table model
		 */
		protected void processChosenTableSelected(int[] rows) {
			for (int i = 0; i < rows.length; i++) {
				// Same read-then-refresh order as the unused side, in the opposite direction.
				AdminUserInfo user = (AdminUserInfo) (tblChosen.getModel().getValueAt(rows[i], 0));
				unusedMap.put(user.getAdminID(), user);
				chosenMap.remove(user.getAdminID());
			}
			//update the tables
			usedModel.setList(chosenMap);
			unUsedModel.setList(unusedMap);
		}

		protected void initializeUnusedTable() {
			String[] lblCols =
				{
					"",
					ResourceManager.getString(ResourceProfileAssignUsersDialog.class, "userID"),
					ResourceManager.getString(ResourceProfileAssignUsersDialog.class, "userType")};
			unUsedModel = new UnusedTableModel(unusedMap, chosenMap);
			tblUnused.setModel(unUsedModel);
			tblUnused.setColumnNames(lblCols);
			// Column 0 gets width 0. It holds the user object that the move handlers read.
			tblUnused.setColumnWidths(new int[] { 0, 75, 25 });
		}

		protected void initializeChosenTable() {
			String[] lblCols =
				{
					"",
					ResourceManager.getString(ResourceProfileAssignUsersDialog.class, "userID"),
					ResourceManager.getString(ResourceProfileAssignUsersDialog.class, "userType")};
			tblChosen.setColumnNames(lblCols);
			tblChosen.setColumnWidths(new int[] { 0, 75, 25 });
			usedModel = new UsedTableModel(chosenMap);
			tblChosen.setModel(usedModel);
		}

		public UnusedTableModel getUnUsedModel() {
			return unUsedModel;
		}

		public void setUnUsedModel(UnusedTableModel unUsedModel) {
			this.unUsedModel = unUsedModel;
		}

		public UsedTableModel getUsedModel() {
			return usedModel;
		}

		public void setUsedModel(UsedTableModel usedModel) {
			this.usedModel = usedModel;
		}

	} //end class TwoListPanel

	/**
	 * Read-only sorted view of the chosen map. Column 0 is the user, columns 1 and 2 are its admin
	 * ID and user type, and any other column yields an empty string.
	 */
	private class UsedTableModel extends SgAbstractTableModel {
		/** Users shown as rows, sorted. */
		private ArrayList<AdminUserInfo> list = new ArrayList<AdminUserInfo>();

		public UsedTableModel(Map<String, AdminUserInfo> usedMap) {
			setList(usedMap);
			setColumnTypes(new Class[] { AdminUserInfo.class, String.class, String.class });
		}

		public Object getValueAt(int row, int col) {
			AdminUserInfo user = (AdminUserInfo) list.get(row);
			if (col == 0) {
				return user;
			} else if (col == 1) {
				return user.getAdminID();
			} else if (col == 2) {
				return user.getUserType();
			} else {
				return "";
			}
		}

		/**
		 * Cells are not written back; values come from the user list.
		 */
		public void setValueAt(Object aValue, int row, int column) {
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return super.isCellEditable(rowIndex, columnIndex);
		}

		public int getRowCount() {
			return list.size();
		}

		public void setList(Map<String, AdminUserInfo> map) {

			list.clear();
			list.addAll(map.values());
			// Sorting uses AdminUserInfo's natural ordering, so rows follow that order rather than
			// the map's iteration order.
			Collections.sort(list);
			fireTableDataChanged();

		}

		/**
		 * Drops only the row. The chosen map is untouched, so the next setList brings the row
		 * back.
		 */
		public void remove(int row, int col) {
			list.remove(row);
			fireTableDataChanged();
		}

		public ArrayList<AdminUserInfo> getList() {
			return list;
		}

	}

	/**
	 * Same read-only column layout as UsedTableModel, for the available side, with several ways to
	 * load its rows.
	 */
	private class UnusedTableModel extends SgAbstractTableModel {
		/** Users shown as rows, sorted. */
		private ArrayList<AdminUserInfo> list = new ArrayList<AdminUserInfo>();

		public UnusedTableModel(Map<String, AdminUserInfo> totalMap, Map<String, AdminUserInfo> chosenMap) {
			setList(totalMap, chosenMap);
			setColumnTypes(new Class[] { AdminUserInfo.class, String.class, String.class });

		}

		public Object getValueAt(int row, int col) {
			AdminUserInfo user = (AdminUserInfo) list.get(row);
			if (col == 0) {
				return user;
			} else if (col == 1) {
				return user.getAdminID();
			} else if (col == 2) {
				return user.getUserType();
			} else {
				return "";
			}
		}

		public int getRowCount() {
			return list.size();
		}

		/**
		 * Rows are the values of total, sorted by natural ordering.
		 */
		public void setList(Map<String, AdminUserInfo> total, Map<String, AdminUserInfo> used) {
			list.clear();
			Collection<AdminUserInfo> c = total.values();
			Iterator<AdminUserInfo> iter = c.iterator();
			while (iter.hasNext()) {
				AdminUserInfo user = (AdminUserInfo) iter.next();
				list.add(user);
			}
			Collections.sort(list);
			fireTableDataChanged();
		}

		public void setList(Map map) {
			list.clear();
			list.addAll(map.values());
			Collections.sort(list);
			fireTableDataChanged();
		}

		public void setList(Vector<AdminUserInfo> availableUsers) {
			// Keying by admin ID drops duplicates: two entries with ID u1 give one row, and the
			// later entry wins.
			Map<String, AdminUserInfo> map = new HashMap<String, AdminUserInfo>(availableUsers.size());
			for (int i = 0; i < availableUsers.size(); i++) {
				AdminUserInfo user = (AdminUserInfo) availableUsers.get(i);
				map.put(user.getAdminID(), user);
			}
			list.clear();
			list.addAll(map.values());
			Collections.sort(list);
			fireTableDataChanged();
		}

		public void remove(int row, int col) {
			list.remove(row);
			fireTableDataChanged();
		}

		/**
		 * Same as remove; the map behind the table is not changed.
		 */
		public void removeItem(int row) {
			list.remove(row);
			fireTableDataChanged();
		}

		public ArrayList<AdminUserInfo> getList() {
			return list;
		}
	}

	/**
	 * Returns null rather than a partial list when any step throws, including when no service
	 * provider key is found for the customer. The constructor relies on that null to show its
	 * error.
	 */
	private Vector<AdminUserInfo> getUsersList() {

		Vector<AdminUserInfo> users = new Vector<AdminUserInfo>();
		try {
			//select customer user list
			SearchRequestInfo sri = new SearchRequestInfo();
			sri.setEndIndex(-1);
			sri.setStartIndex(1);

			//current user is service provider or system administrator then
			//retrieves all customer users + admin users.

			SearchConditionInfo sci = new SearchConditionInfo();
			// Administrators and service providers get two queries: users of the customer's
			// service provider, then users of the customer itself. Results are appended, so a user
			// matched by both appears twice.
			if (StrataClient.isSystemAdministrator() || StrataClient.isServiceProvider()) {
				Integer pkSP = AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer);
				sci.setComparisonExpression(pkSP.toString());
				sci.setFieldName("serviceProviderSID");
				sri.setSearchConditions(new SearchConditionInfo[] { sci });
				users.addAll(Arrays.asList(adService.getAdminUsers(sri)));
				// The same condition object is rewritten for the second query, now carrying the
				// customer key instead of the provider key.
				sci.setComparisonExpression(pkCustomer.toString());
				sci.setFieldName("customerSID");
				users.addAll(Arrays.asList(adService.getAdminUsers(sri)));
			} else {
				// Other users see only the customer's own users.
				sci.setComparisonExpression(pkCustomer.toString());
				sci.setFieldName("customerSID");
				sri.setSearchConditions(new SearchConditionInfo[] { sci });
				users.addAll(Arrays.asList(adService.getAdminUsers(sri)));
			}
		} catch (Exception e) {
			Log.error(e.getMessage());
			return null;
		}

		return users;
	}
}
