/*
 * Swing panel that lists OE business objects found through a finder pane and lets the user create,
 * delete, and bulk-change the type or owner of the selected rows. init builds the toolbar
 * controls, then an EndPointTablePanel and an EndPointFinderPanel that both get a reference back
 * to this panel, and places them in a JTreeExplorer. The list selection listener and
 * MyActionListener keep the "change ... to" controls and the Update button enabled in step with
 * the selection and the chosen operation. Delete and update read each selected row's OE by the SID
 * in column 0, store the change, then call refresh, which re-runs the finder panel's query. init
 * must run before any other method, because every widget field is null until it does; destroy then
 * removes the listeners and releases the child panels.
 */
package strata.admin.finder.endPoint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeSelectionModel;

import strata.admin.CustomerPropertySheet;
import strata.admin.crp.CRPUtil;
import strata.c3c.gui.CancelableAction;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.OE;
import strata.common.bo.OEBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JTreeComboBox;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.ServProvCustNode;
import strata.common.gui.SgTable;
import strata.common.gui.SgTableModel;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.event.ActionDef;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.ResourceAllocationException;
import strata.util.NumberUtil;
import strata.ws.common.EndPoint;

public class EndPointExplorerPanel extends FrameworkPanel implements CancelableAction, UpdateInterface
{

	/**
	 * Cached lazily by getAdminService and shared by every instance of this panel.
	 */
	private static AdminService adminService = null;
	JTreeExplorer explorer;
	SgToolBar tb;
	SgTable tblEndPoint;
	EndPointFinderPanel finderPanel;
	EndPointTablePanel tablePanel;
	JPanel finderTablePanel;
	JLabel labelChangeAllTypesTo;
	JLabel lblChange;
	JLabel lblTo;
	PropTypeComboBox cboOperationType;
	PropTypeComboBox cboChangeType;
	public EndpointOwnerTreeComboBox cboChangeOwner;
	JButton btnUpdate;
	JButton btnSelectAll;
	JButton btnSelectNone;
	/**
	 * Both ids start at -1.
	 */
	int lastUserFolderId = -1;
	int selectedSID = -1;
	Date lookupDate;
	Integer pkCustFilter;
	CreateAction createAction;
	DeleteAction deleteAction;
	CloseAction closeAction;
	RefreshAction refreshAction;
	DeleteKeyListener deleteKeyListener;
	MyCtxMenuListener myCtxMenuListener;
	/**
	 * Set only while the Update button's work runs, so that action events arriving during it, such
	 * as from the modal confirm dialogs, are ignored by MyActionListener.
	 */
	private boolean actionPerforming = false;
	MyListSelectionListener myListSelectionListener;
	MyActionListener myActionListener;
	ActionDef updateObj;
	ActionDef treeUpdateObj;
	boolean viewOnly = false;
	boolean disposing = false;
	boolean isLoaded = false;
	RowDataStore currentRowDataStore = null;
	ImportEndPointPanel oeImporter = null;
	boolean currentGUIEventTrigger = false;
	boolean working = false;
	TreeSelectionModel treeSelectionModel = null;
	boolean windowBusy = false;
	boolean cellEditing = false;

	protected final static Class thisClass = EndPointExplorerPanel.class;

	/**
	 * Field initializers run in textual order before the constructor body, so this and
	 * creatingStatus are looked up once per instance.
	 */
	String findFailMsg = ResourceManager.getString(this, "findFail");

	public EndPointExplorerPanel()
	{
	}

	public EndPointExplorerPanel( CustomerPropertySheet custPropSheet )
	{
	}

	public void init()
	{
		super.init();

		myActionListener = new MyActionListener();

		lblChange = new JLabel();
		register("lblChange", lblChange);
		lblChange.setEnabled(false);
		lblTo = new JLabel();
		register("lblTo", lblTo);
		lblTo.setEnabled(false);

		// The operation chooser decides which value box is shown: "TYPE" shows cboChangeType, and
		// any other non-null key shows cboChangeOwner.
		cboOperationType = new PropTypeComboBox(1, "OE_UI_OPERATION");
		cboOperationType.addActionListener(myActionListener);
		cboOperationType.setColumnWidths(new int[]
		{ 0, 50 });
		cboOperationType.setEnabled(false);

		cboChangeType = new PropTypeComboBox(1, "OETYPE");
		cboChangeType.setColumnWidths(new int[]
		{ 0, 75 });
		cboChangeType.setEnabled(false);
		cboChangeType.addActionListener(myActionListener);

		// The owner box starts hidden and disabled; it becomes visible only once an operation
		// other than "TYPE" is picked.
		cboChangeOwner = new EndpointOwnerTreeComboBox();
		cboChangeOwner.setMaximumRowCount(40);
		cboChangeOwner.setVisible(false);
		cboChangeOwner.setEnabled(false);
		cboChangeOwner.addActionListener(myActionListener);

		btnUpdate = new JButton();
		register("btnUpdate", btnUpdate);
		btnUpdate.addActionListener(myActionListener);
		btnUpdate.setEnabled(false);

		btnSelectAll = new JButton();
		register("btnSelectAll", btnSelectAll);
		btnSelectAll.addActionListener(myActionListener);

		btnSelectNone = new JButton();
		register("btnSelectNone", btnSelectNone);
		btnSelectNone.addActionListener(myActionListener);
		// Select None starts disabled because nothing is selected yet; Select All stays enabled
		// until the first selection event or setButtonsActive recomputes it.
		btnSelectNone.setEnabled(false);

		// The actions must exist before the toolbar is filled below and before the context menu
		// and view-only handling use them.
		createSharedActions();

		// The table panel is built before the finder panel, and tblEndPoint is taken from it, so
		// the listeners added below attach to the panel's own table.
		tablePanel = new EndPointTablePanel(this);

		tblEndPoint = tablePanel.getTable();

		deleteKeyListener = new DeleteKeyListener();
		tblEndPoint.addKeyListener(deleteKeyListener);

		tb = new SgToolBar();

		tb.add(createAction);
		tb.add(deleteAction);

		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		rightPanel.add(btnSelectAll);
		rightPanel.add(btnSelectNone);

		JPanel updatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		updatePanel.setBorder(BorderFactory.createLineBorder(Color.black));
		updatePanel.add(lblChange);
		updatePanel.add(cboOperationType);
		updatePanel.add(lblTo);
		updatePanel.add(cboChangeType);
		updatePanel.add(cboChangeOwner);
		updatePanel.add(btnUpdate);
		rightPanel.add(updatePanel);

		tb.add(rightPanel);

		finderPanel = new EndPointFinderPanel(this);
		// Drop-down data is loaded before the explorer is built, so the finder pane is populated
		// when it is first shown.
		finderPanel.loadDropDownData();

		explorer = new JTreeExplorer(null, null, null, tb, finderPanel, null, false);
		explorer.setOKButtonVisible(false);
		explorer.setCancelButtonVisible(false);
		// Preferred size of the left (finder) pane
		explorer.setLeftPreferredSize(new Dimension(265, 250));

		Dimension expSize = explorer.getPreferredSize();
		// Width is fixed at 750 while the height keeps the explorer's own preferred value, with 30
		// pixels added for the preferred size only.
		explorer.setPreferredSize(new Dimension(750, expSize.height + 30));
		explorer.setMinimumSize(new Dimension(750, expSize.height));

		myCtxMenuListener = new MyCtxMenuListener();

		tblEndPoint.addMouseListener(myCtxMenuListener);

		myListSelectionListener = new MyListSelectionListener();
		// Every selection change goes through MyListSelectionListener, which drives the delete,
		// select and bulk-update controls.
		tblEndPoint.getSelectionModel().addListSelectionListener(myListSelectionListener);

		tablePanel.addMouseListener(myCtxMenuListener);

		add(explorer);
		explorer.setMainComponent(tablePanel);

		setUpdateState();
		// With no selection yet this leaves delete disabled and create enabled unless the panel is
		// view-only.
		setButtonsActive(false);
	}

	/**
	 * Installs a new result set from the finder; Select All is enabled only when the result has at
	 * least one row.
	 */
	public void updateTable(RowDataStore rds)
	{
		setStatusText(ResourceManager.getString(this, "updateTableMsg"));
		setWindowBusy(true);
		tblEndPoint.setDataStore(rds, 10);

		btnSelectAll.setEnabled(tblEndPoint.getRowCount() != 0);
		clearStatusBar();
	}

	/**
	 * @return the tblEndPoint
	 */
	public SgTable getTblEndPoint()
	{
		return tblEndPoint;
	}

	/**
	 * @param tblEndPoint the tblEndPoint to set
	 */
	public void setTblEndPoint( SgTable tblEndPoint )
	{
		this.tblEndPoint = tblEndPoint;
	}

	/**
	 * Stops a running search when the table's model is an SgTableModel; if the model reports that
	 * it cancelled, the status bar shows how many rows had arrived, for example "37" when 37 rows
	 * were loaded.
	 */
	public void cancelAction()
	{
		if (tablePanel.getTable() != null)
		{
			SgTable table = tablePanel.getTable();			
			if (table.getModel() instanceof SgTableModel)
			{
				SgTableModel model = (SgTableModel)table.getModel();
				if (model.cancel())
				{					
					setStaticStatusText(I18NManager.getString(thisClass, "searchInterruptedMsg", new Object[]{table.getRowCount() + ""}));
				}
			}
		}
	}

	/**
	 * Create all the <code>Action</code>.
	 */
	private void createSharedActions()
	{
		closeAction = new CloseAction();
		register("closeAction", closeAction);

		createAction = new CreateAction(this);
		register("createAction", createAction);

		deleteAction = new DeleteAction();
		register("deleteAction", deleteAction);

		refreshAction = new RefreshAction();
		register("refreshAction", refreshAction);
	}

	public void setViewOnly()
	{
		// Delete is switched off directly; create is governed by setCreateButton, which also
		// checks isViewOnly.
		super.setViewOnly();
		deleteAction.setEnabled(false);
	}

	/**
	 * Convenience method for setting the enabled state of an action based on the
	 * supplied persistent function code. If the user is granted permission, the
	 * action is set enabled, otherwise it is set disabled.
	 *
	 * @param action  the action to set
	 * @param pkFunction  the function code to check
	 */
	public void setActionPermission( AbstractAction action, String pkFunction )
	{
		if (Framework.checkFunctionPermission(pkFunction))
		{
			action.setEnabled(true); // make button enabled
		}
		else
		{
			action.setEnabled(false);
		}
	}

	public void destroy()
	{
		// The superclass is torn down first; the table reference survives until its own destroy at
		// the end, because tablePanel is released earlier.
		super.destroy();
		// Remove listeners
		tblEndPoint.removeKeyListener(deleteKeyListener);
		deleteKeyListener = null;

		tblEndPoint.removeMouseListener(myCtxMenuListener);

		tablePanel.removeMouseListener(myCtxMenuListener);
		tablePanel = null;

		myCtxMenuListener = null;

		tblEndPoint.getSelectionModel().removeListSelectionListener(myListSelectionListener);
		myListSelectionListener = null;

		// Finder panel
		if (finderPanel != null)
		{
			finderPanel.destroy();
			finderPanel = null;
		}

		// Explorer
		if (explorer != null)
		{
			explorer.destroy();
			explorer = null;
		}

		// Actions
		closeAction = null;
		deleteAction = null;
		refreshAction = null;

		tblEndPoint.destroy();
	}

	/**
	 * Re-runs the finder's current query unless the panel is being disposed; deletes, updates and
	 * the refresh action all end here.
	 */
	private void refresh()
	{
		if (!disposing)
		{
			finderPanel.refreshFindQuery();
		}
	}

	/**
	 * Convenience method that sets the enabled state of all action buttons.
	 *
	 * @param state 	The state to set. true = enabled
	 */
	public void setButtonsActive(boolean state)
	{
		setDeleteButton(state);
		setCreateButton(state);
		// Select All is enabled only when rows exist and not all of them are selected; for example
		// 3 of 10 selected enables it, 10 of 10 disables it.
		btnSelectAll.setEnabled(tblEndPoint.getSelectedRowCount() < tblEndPoint.getRowCount() && tblEndPoint.getRowCount() > 0);

		btnSelectNone.setEnabled(tblEndPoint.getSelectedRowCount() > 0);

	}

	/**
	 * Convenience method that enables/disables the create button.
	 *
	 * @param state 	The state to set. true = enabled
	 */
	public void setCreateButton(boolean state)
	{
		// The result depends only on view-only mode, so create stays available regardless of the
		// selection.
		createAction.setEnabled(!isViewOnly());
	}

	/**
	 * Convenience method that enables/disables the delete button.
	 *
	 * @param state 	The state to set. true = enabled
	 */
	public void setDeleteButton(boolean state)
	{
		// Delete needs a non-empty selection, a panel that is not view-only, and a true state; any
		// empty selection disables it.
		if (!tblEndPoint.getSelectionModel().isSelectionEmpty())
		{
			deleteAction.setEnabled(!isViewOnly() && state);
		}
		else
		{
			deleteAction.setEnabled(false);
		}
	}

	/**
	 * Hook for updating the update state; currently does nothing.
	 */
	public void setUpdateState()
	{
	}

	/**
	 * Shows a context menu holding only the close action, on press or release depending on which
	 * one the platform reports as the popup trigger.
	 */
	class MyCtxMenuListener extends MouseAdapter
	{

		public void mousePressed( MouseEvent event )
		{
			if (event.isPopupTrigger())
			{
				popupMenu(event.getX(), event.getY(), event);
			}

		}

		public void mouseReleased( MouseEvent event )
		{
			if (event.isPopupTrigger())
			{
				popupMenu(event.getX(), event.getY(), event);
			}
		}

		/**
		 * Routine to pop up the context menu
		 * @param x int
		 * @param y int
		 * @param e MouseEvent
		 */
		public void popupMenu( int x, int y, MouseEvent e )
		{

			JPopupMenu popup = new JPopupMenu();
			Point point = e.getPoint();
			int row = 0;
			popup.add(closeAction);

			if (e.getSource() == tablePanel)
			{
				popup.show(tablePanel, x, y); // display context menu
			}
			else
			{
				if (e.getSource() == tblEndPoint)
				{

					point = e.getPoint();
					// rowAtPoint returns -1 when the click lies below the last row, and in that
					// case no menu is shown over the table.
					row = tblEndPoint.rowAtPoint(point);

					if (row != -1)
					{
					  popup.show(tblEndPoint, x, y); // display context menu
					}
				}
			}
		}
	}

	/**
	 * Opens an ImportEndPointPanel for OE objects, seeded with the customer, switch and service
	 * provider currently chosen in the finder panel.
	 */
	public class CreateAction extends AbstractAction
	{
		EndPointExplorerPanel epep = null;

		public CreateAction(EndPointExplorerPanel epep)
		{
			this.epep = epep;
		}

		public void actionPerformed( final ActionEvent e )
		{
			setWindowBusy(true);
			setStatusText(creatingStatus);
			// The finder's combo keys are converted with NumberUtil.getInteger before being passed
			// to the importer.
			oeImporter = new ImportEndPointPanel(epep, "strata.common.bo.OE",
				NumberUtil.getInteger(finderPanel.cboCustomer.getKeyValue()),
						NumberUtil.getInteger(finderPanel.cboSwitch.getKeyValue()),
				NumberUtil.getInteger(finderPanel.cboServProv.getKeyValue()),
				new String[]
				{ "OE", "OeType", "lineCardCode" },
				new String[]
				{ "OE_TYPE", "OETYPE", null, null },
				null,
				new int[]
				{ 100, 20, 50 });

			oeImporter.setParentPanel(epep);
			ImportEndPointPanel.Adapter iopa = oeImporter.getAdapter(oeImporter);

			// The adapter is registered with the view manager and added as a child of this panel,
			// so the importer is opened alongside it.
			Framework.getViewManager().add(iopa);
			
			addChild(iopa);
			clearStatusBar();
			setWindowBusy(false);
		}
	}

	class DeleteAction extends AbstractAction
	{

		public void actionPerformed( ActionEvent e )
		{
			removeEndPoint();
		}
	}

	/**
	 * Asks once for confirmation, then handles each selected row on its own: the admin service
	 * decides whether the OE may be deleted for the current customer, and an allowed one is first
	 * removed from its endpoint assignment and only then deleted and stored.
	 */
	private void removeEndPoint()
	{
		boolean okToDelete = false;
		// Selected rows are captured before the dialog, so the rows acted on are the ones selected
		// when the delete started.
		int[] selectedRows = tblEndPoint.getSelectedRows();

		String clearMsg = ResourceManager.getString(thisClass, "clearAllMessage");
		String title = ResourceManager.getString(thisClass, "clearTitle");

		int result = javax.swing.JOptionPane.showConfirmDialog(this, clearMsg, title, javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE);

		if (result == JOptionPane.YES_OPTION)
		{
			setWindowBusy(true);
			setStatusText(ResourceManager.getString(this, "clearStatus"));

			boolean touchedOne = false;

			for (int counter = 0; counter < selectedRows.length; counter++)
			{
				try
				{
					Vector rowData = tblEndPoint.getRowData(selectedRows[counter]);
					// Column 0 of the row holds the OE_SID used as the read key, and column 1
					// holds the string passed to the permission check.
					OE oe = (OE) BO.read(OEBOKey.class, " OE_SID = " + rowData.elementAt(0));
					okToDelete = getAdminService().allowedToDeleteThisOe((String)rowData.elementAt(1),oe.getPkSwitch(),NumberUtil.getInteger(finderPanel.cboCustomer.getKeyValue()));
					if(okToDelete) {
						// The delete and store run only when removing the assigned endpoint
						// succeeds; otherwise the OE record is kept.
						boolean isRemoveSucess = AdminManager.getAdminManager().removeAssignedEndPoint(oe.getCode());
						if(isRemoveSucess)
						{
							oe.delete();
							oe.store();
						}						
						// Set for every permitted row, even when removal failed, so any permitted
						// row triggers one refresh at the end.
						touchedOne = true;
					}
					else
					{
						// A refused row gets its own modal dialog naming its code, and the loop
						// then goes on to the next row.
						Object oo[] = {ResourceManager.getString(this, "unableToDeleteOe",new String[]{oe.getCode()})};
						JOptionPane infoPane2 = new JOptionPane(oo,JOptionPane.INFORMATION_MESSAGE);
						JDialog jd2 = infoPane2.createDialog(this, ResourceManager.getString(this, "delNotAllowed"));
						jd2.setVisible(true);
					}
					clearStatusBar();
				}
				catch (Exception ee)
				{
					Log.error(ee);
					Display.message(new SystemMessage("GUI_UNKNO"));
				}
			}

			if (touchedOne)
			{
				refresh();
			}
		}

		// Runs whether or not the user confirmed, so the busy state is always cleared on exit.
		setWindowBusy(false);
	}

	private class CloseAction extends AbstractAction
	{

		public void actionPerformed( ActionEvent event )
		{
			// Closing goes through the framework proxy that hosts this panel rather than through a
			// window.
			getProxy().setClosed(true);
		}
	}

	private class RefreshAction extends AbstractAction
	{

		public void actionPerformed( ActionEvent event )
		{
			refresh();
		}
	}

	/**
	 * Selection listener when number selection changes (enable/disable)
	 */
	private class MyListSelectionListener implements ListSelectionListener
	{
		/**
		 * Recomputes the state of every bulk control from the current selection; the Update
		 * button's rule depends on the chosen operation.
		 */
		public void valueChanged( ListSelectionEvent e )
		{
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			setButtonsActive(!lsm.isSelectionEmpty());
			btnSelectAll.setEnabled(tblEndPoint.getSelectedRowCount() < tblEndPoint.getRowCount() && tblEndPoint.getRowCount() > 0);

			btnSelectNone.setEnabled(tblEndPoint.getSelectedRowCount() > 0);
			
			//we enable the labels and buttons if there is at least 1 row selected
			lblChange.setEnabled(tblEndPoint.getSelectedRowCount() > 0);
			lblTo.setEnabled(tblEndPoint.getSelectedRowCount() > 0);
			cboOperationType.setEnabled(tblEndPoint.getSelectedRowCount() > 0);
			cboChangeType.setEnabled(tblEndPoint.getSelectedRowCount() > 0);
			// For an owner change, Update needs a selection, a chosen owner node with pooling
			// enabled, and an editable panel; no chosen owner disables it.
			if("OWNER".equals(cboOperationType.getKeyValue())) {
				JTreeComboBox.ListEntry listEntry = (JTreeComboBox.ListEntry) cboChangeOwner.getSelectedItem();
				if (listEntry != null) {
					ServProvCustNode node = (ServProvCustNode) listEntry.getObject();
					btnUpdate.setEnabled(tblEndPoint.getSelectedRowCount() > 0 && node.isPoolingEnabled() && !isViewOnly());
				} else {
					btnUpdate.setEnabled(false);
				}
			
			} else if("TYPE".equals(cboOperationType.getKeyValue())) {
				// For a type change only a chosen type is required; with no operation chosen the
				// Update button keeps its previous state.
				btnUpdate.setEnabled(cboChangeType.getSelectedIndex() != -1);
			}
			cboChangeOwner.setEnabled(tblEndPoint.getSelectedRowCount() > 0);
		}
	}

	private class DeleteKeyListener extends KeyAdapter
	{
		public void keyPressed( KeyEvent ke )
		{
			// Pressing Delete on the table runs the same confirm-and-delete path as the toolbar
			// action, unless the panel is view-only.
			if (ke.getKeyCode() == KeyEvent.VK_DELETE && !isViewOnly())
			{
				removeEndPoint();
			}
		}
	}

	class MyActionListener implements ActionListener
	{
		/**
		 * One listener serves the buttons and all three combo boxes, and it branches on the event
		 * source.
		 */
		public void actionPerformed( ActionEvent ae )
		{
			if (actionPerforming)
			{
				return;
			}

			try
			{
				Object source = ae.getSource();

				if (source == btnUpdate)
				{
					// The guard is raised before the update, and the finally block lowers it again
					// even if the update throws.
					actionPerforming = true;
					updateEndPoints();
					// updateList refreshes the query after the update, which is what reloads the
					// table after a type change.
					updateList();
				}
				else
				{
					if (source == btnSelectAll)
					{
						// Selects rows 0 to rowCount - 1, so with 5 rows it selects 0 through 4.
						tablePanel.getTable().getSelectionModel().setSelectionInterval(0, tablePanel.getTable().getRowCount() - 1);
					}
					else
					{
						if (source == btnSelectNone)
						{
							tablePanel.getTable().getSelectionModel().clearSelection();
						}
						else
						{
							if (source == cboOperationType)
							{
								// A null key means no operation is chosen, so both value boxes are
								// cleared and disabled along with Update.
								if (cboOperationType.getKeyValue() == null)
								{
									//clear and disable the comboboxes

									btnUpdate.setEnabled(false);
									cboChangeOwner.setSelectedIndex(-1);
									cboChangeOwner.setEnabled(false);
									cboChangeType.setSelectedIndex(-1);
									cboChangeType.setEnabled(false);
								}
								else if (cboOperationType.getKeyValue().equals("TYPE"))
								{
									//we are switching the type and value boxes
									cboChangeType.setVisible(true);
									cboChangeType.setEnabled(true);
									cboChangeOwner.setVisible(false);

									// Switching to a type change enables Update only if a type is
									// already chosen in the type box.
									btnUpdate.setEnabled(cboChangeType.getSelectedIndex() != -1);
								}
								else
								{
									cboChangeType.setVisible(false);
									cboChangeOwner.setVisible(true);
									cboChangeOwner.setEnabled(true);
								}
							}
							else if (source == cboChangeType)
							{
								// A type choice enables Update unless the panel is view-only;
								// index -1 means nothing is chosen.
								btnUpdate.setEnabled(cboChangeType.getSelectedIndex() > -1 && !isViewOnly());
							} else if(source == cboChangeOwner) {								
								JTreeComboBox.ListEntry listEntry = (JTreeComboBox.ListEntry) cboChangeOwner.getSelectedItem();
								if (listEntry != null) {
									ServProvCustNode node = (ServProvCustNode) listEntry.getObject();
									if (node.isPoolingEnabled()) {
										// Here Update depends on the table having rows, not on the
										// number of selected rows.
										btnUpdate.setEnabled(tblEndPoint.getRowCount() > 0 && !isViewOnly());
										cboChangeOwner.setToolTipText("");
									} else {
										btnUpdate.setEnabled(false);
										// An owner without pooling disables Update and sets the
										// tooltip from the "nopoolingmsg" resource; choosing an
										// owner with pooling clears it.
										cboChangeOwner.setToolTipText(ResourceManager.getString(this, "nopoolingmsg"));
									}										
									
								} else {
									btnUpdate.setEnabled(false);
								}
							}
						}
					}
				}
			}
			finally
			{
				actionPerforming = false;
			}
		}
	}

	public void updateList()
	{
		refresh();
		setUpdateState();
	}

	/**
	 * Applies the chosen operation to every selected row after one confirmation; "OWNER" moves
	 * each OE to the chosen node's customer and service provider, and any other key sets each OE's
	 * type from cboChangeType.
	 */
	public void updateEndPoints()
	{
		if("OWNER".equals(cboOperationType.getKeyValue())) {
			JTreeComboBox.ListEntry listEntry = (JTreeComboBox.ListEntry) cboChangeOwner.getSelectedItem();
			// The owner node is read once and applied to all selected rows.
			ServProvCustNode node = (ServProvCustNode) listEntry.getObject();
			String clearMsg = ResourceManager.getString(thisClass, "updateNonAssignedMessage");
			String title = ResourceManager.getString(thisClass, "updateNonAssignedTitle");
			String crpTitle = ResourceManager.getString(thisClass, "updateAssignedCRPTitle");

			int result = JOptionPane.showConfirmDialog(this, clearMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			if (result == JOptionPane.YES_OPTION)
			{
				setWindowBusy(true);
				setStatusText(ResourceManager.getString(this, "updateStatus"));

				int[] selectedRows = tblEndPoint.getSelectedRows();

				for (int i = 0; i < selectedRows.length; i++)
				{
					OE oe = null;
					try
					{	
										
						Vector rowData = tblEndPoint.getRowData(selectedRows[i]);
						oe = (OE) BO.read(OEBOKey.class, " OE_SID = " + rowData.elementAt(0));
						//if the OE is assigned to CRPs, ask whether to remove it from them or back out the owner change
						
						OE originalOE = (OE) oe.duplicate();
						// CRPs are looked up under the old customer before the owner is changed;
						// doing it after the change would search the new customer.
						ArrayList<CustomerResourceProfile> crps = getOEAssignedCRP(oe.getPkCustomer(), oe.getCode());

						oe.setPkCustomer(node.getPkCustomer());
						oe.setPkServiceProvider(node.getPkservProv());
						// The new owner is stored before the user is asked about CRPs, so
						// answering No costs a second store that writes back the old values.
						oe.store();
						if(crps.size() > 0) {
							String crpMessage = ResourceManager.getString(thisClass, "updateAssignedCRPMessage",new String [] { oe.getCode() });
							int deleteFromCRP = JOptionPane.showConfirmDialog(this, crpMessage, crpTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
							if (deleteFromCRP == JOptionPane.YES_OPTION) {								
								// Each CRP that references the endpoint code loses that entry, is
								// stored, and fires clear events for its customer; the CUSTOMER
								// property cache is cleared once after the loop.
								for(CustomerResourceProfile crp : crps) {
									Map<String,EndPoint> endpoints = crp.getEndpointsMap();
									endpoints.remove(oe.getCode());
									crp.setEndpointsMap(endpoints);
									crp.store();
									CRPUtil.fireClearCRPEvents(crp.getPkCustomer());													
								}								
								PropertyTypeManager.clearCache(1, "CUSTOMER");
							} else {
								//back out of the update of the changed owner
								oe.setPkCustomer(originalOE.getPkCustomer());
								oe.setPkServiceProvider(originalOE.getPkServiceProvider());
								oe.store();
							}
						}						
						clearStatusBar();
					}
					catch (BOException e)
					{
						// Only a ResourceAllocationException inside a PersisterException produces
						// the "in use" message. Other persister causes and other BOExceptions are
						// logged and reported as unknown.
						Exception ne = e.getNestedException();
						if (ne instanceof PersisterException)
						{
							Exception nne = ((PersisterException) ne).getNestedException();
							if (nne instanceof ResourceAllocationException)
								Display.message(new SystemMessage("ENDPOINT_IN_USE",new String[]{oe.getCode()}));							
							else
							{
								Log.error(e);
								Display.message(new SystemMessage("GUI_UNKNO"));
							}
						}
						else
						{
							Log.error(e);
							Display.message(new SystemMessage("GUI_UNKNO"));
						}

					}
					catch (Exception ee)
					{
						Log.error(ee);
						Display.message(new SystemMessage("GUI_UNKNO"));
					}
				}

				// The owner path refreshes here; updateList then refreshes a second time.
				refresh();

				setWindowBusy(false);
			}
		} else {
			String clearMsg = ResourceManager.getString(thisClass, "updateNonAssignedMessage");
			String title = ResourceManager.getString(thisClass, "updateNonAssignedTitle");

			int result = JOptionPane.showConfirmDialog(this, clearMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			if (result == JOptionPane.YES_OPTION)
			{
				setWindowBusy(true);
				setStatusText(ResourceManager.getString(this, "updateStatus"));

				int[] selectedRows = tblEndPoint.getSelectedRows();

				for (int i = 0; i < selectedRows.length; i++)
				{
					try
					{
						Vector rowData = tblEndPoint.getRowData(selectedRows[i]);
						OE oe = (OE) BO.read(OEBOKey.class, " OE_SID = " + rowData.elementAt(0));
						// The type key from cboChangeType is applied to every selected row; the
						// table only repaints here, and updateList reloads it afterwards.
						oe.setType((String) cboChangeType.getKeyValue());
						oe.store();

						tblEndPoint.updateUI();

						clearStatusBar();

					}
					catch (Exception ee)
					{
						Log.error(ee);
						Display.message(new SystemMessage("GUI_UNKNO"));
					}
				}

				setWindowBusy(false);
			}
		}
	}

	/**
	 * Returns the profiles of the given customer whose endpoint map has the endpoint code as a
	 * key; the list is empty when the customer is not found or none match.
	 */
	private ArrayList<CustomerResourceProfile> getOEAssignedCRP(Integer pkCustomer, String endpoint) {
		ArrayList<CustomerResourceProfile> crpList = new ArrayList<CustomerResourceProfile>();
		
		Customer cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
		if(cust != null) {
			BOCollection crps = (BOCollection)cust.getCustomerResourceProfiles();
			Iterator iter = crps.iterator();
			while(iter.hasNext()) {
				CustomerResourceProfile crp = (CustomerResourceProfile)iter.next();
				Map<String,EndPoint> endpointsMap = crp.getEndpointsMap();
				if(endpointsMap.containsKey(endpoint)) {
					crpList.add(crp);
				}
			}
		}
		return crpList;
	}
	/**
	 * Empties the table and disables every bulk control, ready for a new search.
	 */
	public void resetSelectionCriteria()
	{
		tblEndPoint.clear();
		btnSelectAll.setEnabled(false);
		btnSelectNone.setEnabled(false);
		btnUpdate.setEnabled(false);
		cboChangeOwner.setEnabled(false);
		cboChangeType.setEnabled(false);
		cboOperationType.setEnabled(false);
		setUpdateState();
	}
	
	/**
	 * Status text shown while CreateAction builds the importer.
	 */
	private String creatingStatus = ResourceManager.getString(this, "creatingStatus");

	/**
	 * The first successful lookup is kept in the static field; a failed lookup is logged, returns
	 * null and leaves the field null, so the next call tries again.
	 */
	protected AdminService getAdminService()
	{
		
		if(adminService != null) return adminService;
		
		try
		{
			adminService = (AdminService)StrataClient.getService("AdminService");
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00204-Error getting AdminService");
		}
		
		return adminService;
	}
}
