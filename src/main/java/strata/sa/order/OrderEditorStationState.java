/*
 * Shows the station actions of an order in a table and drives a toolbar and context menu whose
 * actions add, modify, disconnect, copy, open, bulk edit, swap, fast-insert and remove them. The
 * table panel, the toolbar and the actions are built lazily on first use, and destroy tears them
 * down only if the state was ever entered. Selection, property and model change events all lead to
 * the same enablement rules: view-only disables editing, an undefined order base disables the
 * toolbar, and otherwise function and profile rights decide. New station actions come in through
 * setData, either from dialogs and browsers that use this state as their listener or from a
 * background worker that looks up a directory number. Removal asks for confirmation per station,
 * prunes group actions no longer referenced, and saves an order that is already persistent.
 */
package strata.sa.order;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.ProfilePermissionException;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.SwapAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.gui.SgToolBar;
import strata.common.gui.explorerpanel.ExplorerPanel;
import strata.common.gui.navigableEditor.NavigatorEvent;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.sa.StationFindCriteria;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.sa.BulkEditException;
import strata.sa.FinderPanelFilter;
import strata.sa.NewStationDialog;
import strata.sa.OrderActionTableParent;
import strata.sa.StationActionTablePanel;
import strata.sa.StationBrowser;
import strata.sa.StationBrowserParent;
import strata.sa.StationEditor;
import strata.sa.StationVersionTableModel;
import strata.sa.SwapException;
import strata.sa.bulkedit.BulkEditManager;
import strata.sa.bulkedit.BulkEditWizard;
import strata.sa.bulkedit.BulkEditWizardPanel;
import strata.util.BusySwingWorker;
import strata.util.ModelChangeEvent;

/**
 The purpose of this class is to show an OrderEditorPanel holding all
 the station actions of an order.
*/
public class OrderEditorStationState extends OrderEditorState
	implements OrderActionTableParent, DataDialogListener, StationBrowserParent {

	/**
	 * Created on first access by getStnActionTablePanel and set back to null by destroy, so other
	 * code reaches it through that getter rather than the field.
	 */
	private StationActionTablePanel stnActionTablePanel;
	/**
	 * All action fields are created in getActionList, and the enablement methods dereference them
	 * without null checks, so getActionList, which getToolBar calls, has to run before enter or
	 * any listener fires.
	 */
	private RemoveStationAction removeStationAction;
	private AddStationAction addStationAction;
	private ChangeStationAction changeStationAction;
	private DiscStationAction discStationAction;
	private CopyStationAction copyStationAction;
	private OpenStationAction openStationAction;
	private BulkEditAction bulkEditAction;
	private SwapStationAction swapStationAction;
	/**
	 * Unlike the other actions, this one is never added to actionList, so it appears neither as a
	 * toolbar button nor in the popup; it is bound only to the DN field and the Insert button.
	 */
	private AbstractAction fastActivateStnAction;
	private JToolBar staToolBar;
	/**
	 * Built once; the toolbar and every popup reuse these same action instances, so enabling or
	 * disabling an action updates all places that show it.
	 */
	private List actionList;
	/**
	 * These three widgets are created together by createFastStnInsertPanel; the enablement methods
	 * read txfDN and btnInsert directly, so that panel has to exist first.
	 */
	private PropTypeTextField txfDN;
	private JButton btnInsert;
	private JPanel pnlFastStnInsert;
	private FastStnInsertDocListener fastInsertDocLsnr;
	private ListSelectionListener tableSelectionListener;
	private StationMouseListener stationMouseListener;
	private StationTableCtxMenuListener stationTableCtxMenuListener;
	private DeleteKeyListener delKeyListener;
	/**
	 * Rebuilt by areSelectedStationsModifiable and then read by buildSystemMessage, so the message
	 * must be built only after the check has run.
	 */
	private ArrayList unmodifiableDNList;

	/**
	 * These two removal messages are looked up against OrderEditorPanel's resources, not this
	 * class's.
	 */
	private static final String STATION_REMOVE_CONSEQUENCE_MSG = ResourceManager.getString(OrderEditorPanel.class,"confirmStnRemoveConsequenceMsg");

	private static final String STATION_REMOVE_CONFIRM_MSG = ResourceManager.getString(OrderEditorPanel.class,"confirmStnRemoveMsg");
	private static final String bulkEditMsg = ResourceManager.getString(OrderEditorStationState.class, "bulkEditMsg");
	private static final String disconnectStationMsg = ResourceManager.getString(OrderEditorStationState.class, "disconnectStationMsg");
	private static final String copyStationMsg = ResourceManager.getString(OrderEditorStationState.class, "copyStationMsg");
	private static final String modifyStationMsg = ResourceManager.getString(OrderEditorStationState.class, "modifyStationMsg");
	private static final String addStationMsg = ResourceManager.getString(OrderEditorStationState.class, "addStationMsg");
	private static final String loadStationEditorMsg = ResourceManager.getString(OrderEditorStationState.class, "loadStationEditorMsg");
	/**
	 * Used as a class-name key for isStandardAccess; bulk edit can be enabled only when this key
	 * has standard access.
	 */
	private static final String BULKEDIT_ADAPTER = "strata.sa.bulkedit.BulkEditWizardPanel$BulkEditWizardPanelAdapter";
	private static final String stnBrowserTitle = ResourceManager.getString(OrderEditorStationState.class, "stnBrowserTitle");
	private static final String stnBrowserInsertToolTip = ResourceManager.getString(OrderEditorStationState.class, "stnBrowserInsertToolTip");
	private static final String DEFAULT_SWAP_DESCRIPTION = ResourceManager.getString(OrderEditorStationState.class, "swapDescription");


	public OrderEditorStationState(ExplorerPanel panel, OrderEditorPanel orderEditorPanel) {
		super(panel, orderEditorPanel);
	}


	/**
	 * Place an overview of the state of the station actions in an
	 * order in a table.<br>
	 */
	public void enter() {
		// The parent state's entry runs first; then the table is pointed at the current order
		// before any action states are computed from its selection.
		super.enter();
		updateTablePanel(getOrder());
		// Net effect: in view-only mode the editing actions are disabled, in edit mode with a
		// defined order base the rights are applied, and in edit mode without a defined base the
		// whole toolbar is disabled.
		if (isOrderBaseDefined() && !isOrderEditorViewOnly()) {
			if (isOrderEditorViewOnly())
					setViewOnly();
				else
					setToolBarActionPermissions();
		}
		else if (isOrderEditorViewOnly())
			setViewOnly();
		else
			disableAllToolBarActions();
	}


	public void exit() {
		super.exit();
		// Interrupts the table panel's worker on leaving the state so it does not keep running for
		// a state that is no longer shown.
		getStnActionTablePanel().interruptWorker();
	}


	public void destroy() {
		super.destroy();
		//
		// Check if everything has not been initialized.
		//
		if (!hasEverEntered())
			return;
		// Listeners are detached before the table panel is destroyed, and the references are
		// cleared afterwards, so the removed objects no longer point back into this state.
		txfDN.getDocument().removeDocumentListener(fastInsertDocLsnr);
		fastInsertDocLsnr = null;
		if (stnActionTablePanel != null) {
			getStnActionTablePanel().removeMouseListener(stationMouseListener);
			getStnActionTablePanel().removeMouseListener(stationTableCtxMenuListener);
			getStnActionTablePanel().removeListSelectionListener(tableSelectionListener);
			getStnActionTablePanel().destroy();
			stnActionTablePanel = null;
		}
		stationMouseListener = null;
		stationTableCtxMenuListener = null;
		tableSelectionListener = null;
		staToolBar.removeAll();
		staToolBar = null;
		addStationAction = null;
		fastActivateStnAction = null;
		changeStationAction = null;
		discStationAction = null;
		copyStationAction = null;
		openStationAction = null;
		bulkEditAction = null;
		removeStationAction = null;
	}


	/** 
	 * Update the table panel so that it contains an overview of the station actions
	 * of the given order.
	 * @param order Table panel is updated with this order.
	 */
	private void updateTablePanel(Order order) {

		// On the very first call the getter builds the panel with a model for getOrder(), so the
		// comparison below then finds the same order.
		StationVersionTableModel currModel = getStnActionTablePanel().getTableModel();
		Order currTableOrder = currModel.getOrder();

		// The orders are compared by reference: a new model, which loses the current selection, is
		// built only when a different Order object arrives; the same order keeps its model.
		if (currTableOrder != order) {
			currModel = new StationVersionTableModel(order);
			getStnActionTablePanel().setTableModel(currModel);
		}
	}


	/** Listen for station model changes.*/
	public void propertyChange(final PropertyChangeEvent ev) {

		// Events may arrive on any thread, so the work is wrapped and handed to invokeSwingSafe to
		// touch Swing components safely.
		Runnable updater = new Runnable() {

			public void run() {

					// Permissions are recomputed for every property event, whatever its name.
					if (!isOrderBaseDefined()) {
						disableAllToolBarActions();
						return;
					}

					if (isOrderEditorViewOnly())
						setViewOnly();
					else
						setToolBarActionPermissions();

					// Only these names refresh the table; endsWith matches any property name that
					// ends in STATION_OE_CHANGE, whatever prefix it carries.
					if (ev.getPropertyName().equals("station.description")
						|| ev.getPropertyName().endsWith("STATION_OE_CHANGE")
						|| ev.getPropertyName().equals("station.directoryNumber")) {
						getStnActionTablePanel().refresh();
					}
				}
		};

		Framework.invokeSwingSafe(updater);
	}


	/**
	 * Notify the navigable editors about added or removed station actions
	 * and refresh the table.
	 */
	public void modelChange(ModelChangeEvent ev) {

		// The source is cast to StationAction only for the two change names handled below; every
		// other change is ignored.
		Object source = ev.getSource();

		if (ev.getChangeName().equals("order.add.stationAction")) {
			StationAction stnAction = (StationAction)source;

			// Navigable editors are told about the new action before the table is refreshed to
			// show it.
			getOrderEditorPanel().notifyNavigableEditors(NavigatorEvent.createObjAddEvent(stnAction));
			getStnActionTablePanel().refresh();
		}

		else if (ev.getChangeName().equals("order.remove.stationAction")) {
			StationAction stnAction = (StationAction)source;

			getOrderEditorPanel().notifyNavigableEditors(NavigatorEvent.createObjRemEvent(stnAction));
			getStnActionTablePanel().refresh();
		}
	}


	/** 
	 * Set all actions which modifies the model as disabled. <br>
	 */
	protected void setViewOnly() {

		// Unlike disableAllToolBarActions, this also disables the DN field and the fast-activate
		// action.
		btnInsert.setEnabled(false);
		txfDN.setEnabled(false);
		fastActivateStnAction.setEnabled(false);
		removeStationAction.setEnabled(false);
		addStationAction.setEnabled(false);
		discStationAction.setEnabled(false);
		changeStationAction.setEnabled(false);
		bulkEditAction.setEnabled(false);
		copyStationAction.setEnabled(false);

		// Opening a station does not change the model, so it stays available in view-only mode
		// whenever a row is selected.
		if (getStnActionTablePanel().isSelectionEmpty())
			openStationAction.setEnabled(false);
		else
			openStationAction.setEnabled(true);

		swapStationAction.setEnabled(false);
	}


	/** 
	 * Set all actions which modifies the model as disabled. <br>
	 */
	private void disableAllToolBarActions() {

		// The DN field and the fast-activate action are left untouched here; only setViewOnly
		// disables them.
		btnInsert.setEnabled(false);
		addStationAction.setEnabled(false);
		discStationAction.setEnabled(false);
		changeStationAction.setEnabled(false);
		copyStationAction.setEnabled(false);
		removeStationAction.setEnabled(false);
		openStationAction.setEnabled(false);
		bulkEditAction.setEnabled(false);
		swapStationAction.setEnabled(false);
	}


	private void setAddCopyStationActionPermission() {

		// Check function right for customer connection (NEW Station)
		if (Framework.isStandard("StationCreation") || Framework.isStandard("StationTemplateCreation"))
		{
			addStationAction.setEnabled(true);
			copyStationAction.setEnabled(true);
		} else {
			addStationAction.setEnabled(false);
			copyStationAction.setEnabled(false);
		}
	}


	/** 
	 * Enable and disable all actions based on function right and profile right. <br>
	 * Enabling bulkEditButton depends on provided class.
	 */
	private void setToolBarActionPermissions() {

		// Check function right for Fast activate station
		if (!isStandardAccess("FastActivateStation")) {
			//disabling the insert button and the plugin checks for fast activate
			if (txfDN.getText().equals(""))
			btnInsert.setEnabled(false);
		}
		else {
			fastActivateStnAction.setEnabled(true);
			btnInsert.setEnabled(true);
			txfDN.setEnabled(true);
		}
		// Check function right for Disconnect station
		setActionPermission(discStationAction, "DeactivateStation");
		//check function right for CopyStation and AddStation
		setAddCopyStationActionPermission();
		// Check function right for Modify station
		setActionPermission(changeStationAction, "ModifyExistingStation");
		// Check BulkEdit Class
		if (!isStandardAccess(BULKEDIT_ADAPTER))
			bulkEditAction.setEnabled(false);
		else if (getStnActionTablePanel().isSelectionEmpty())
			bulkEditAction.setEnabled(false);
		else
			bulkEditAction.setEnabled(true);

		// Selection checks come after the rights above and can override them. With no selection,
		// open, remove and bulk edit are disabled. With, for example, three rows selected, only
		// open is disabled and remove keeps its earlier state. With exactly one row, open and
		// remove follow the ModifyExistingStation right.
		if (getStnActionTablePanel().isSelectionEmpty()) {
			openStationAction.setEnabled(false);
			removeStationAction.setEnabled(false);
			bulkEditAction.setEnabled(false);
		}
		else if (getStnActionTablePanel().getSelectedRowCount() != 1)
			openStationAction.setEnabled(false);
		else {
			setActionPermission(openStationAction, "ModifyExistingStation");
			setActionPermission(removeStationAction, "ModifyExistingStation");	
		}
		// Swap is computed last because it has its own selection, swap-membership, order-state and
		// access rules.
		setSwapStationActionButton();
	}
	

	public JComponent getExplorerPanelView() {
		return getStnActionTablePanel();
	}


	/** 
	 * Get the station ToolBar </p>.
	 * @return the order editor station Tool Bar.
	 */
	public JToolBar getToolBar() {

		// The return runs whether or not the toolbar had to be created; the indentation does not
		// tie it to the if.
		if (staToolBar == null)
			createToolBar();
			return staToolBar;
	}


	/** 
	 * Create the station ToolBar </p>.
	 */
	private void createToolBar() {

		staToolBar = new SgToolBar();

		// Each action in the shared list becomes a toolbar button, in list order.
		Iterator i = getActionList().iterator();
		while (i.hasNext())
			staToolBar.add((AbstractAction)i.next());
		// Added after getActionList has run, so fastActivateStnAction already exists when the
		// Insert button and the DN field are bound to it.
		staToolBar.add(createFastStnInsertPanel());
	}


	private void createStnActionTablePanel() {
		// The model starts on the current order; the two mouse listeners are kept separate, one
		// handling double-click open and the other handling the context popup.
		stnActionTablePanel = new StationActionTablePanel(this, new StationVersionTableModel(getOrder()));
		tableSelectionListener = new StationTableSelectionListener();
		stnActionTablePanel.addListSelectionListener(tableSelectionListener);
		//=== Add mouse listener ===
		stationMouseListener = new StationMouseListener();
		stnActionTablePanel.addMouseListener(stationMouseListener);
		stationTableCtxMenuListener = new StationTableCtxMenuListener();
		stnActionTablePanel.addMouseListener(stationTableCtxMenuListener);
		
		// The Delete key listener goes on the table itself so that key presses reach it.
		delKeyListener = new DeleteKeyListener();
		stnActionTablePanel.addTableKeyListener(delKeyListener);
	}


	private StationActionTablePanel getStnActionTablePanel() {
		// Every access goes through this getter, so the panel and its listeners are created and
		// registered only once.
		if (stnActionTablePanel == null)
			createStnActionTablePanel();

		return stnActionTablePanel;
	}

		/**Creates panel with text field for inserting a station.<br>
		 *
	 * @return The panel for fast station insert.
	 */
	private JPanel createFastStnInsertPanel() {
		// Cached: repeated toolbar creation reuses the same panel and widgets instead of adding a
		// second document listener.
		if (pnlFastStnInsert != null)
			return pnlFastStnInsert;
		pnlFastStnInsert = new JPanel(new BorderLayout());
		//
		// Create widgets
		//
		JLabel lblDN = new JLabel();
		register("lblDN", lblDN);
		txfDN = new PropTypeTextField(10, 1, "DN_10DIGITS_TYPE");
		btnInsert = new JButton("Insert");
		// Binding the button to the shared action makes its enabled state and its handler follow
		// fastActivateStnAction.
		btnInsert.setAction(fastActivateStnAction); 
		// Keeps the Insert button enabled only while the field has text and the user has the
		// FastActivateStation permission.
		fastInsertDocLsnr = new FastStnInsertDocListener();
		txfDN.getDocument().addDocumentListener(fastInsertDocLsnr);

		lblDN.setLabelFor(txfDN);

		// Set widget font and alignment properties 
		txfDN.setFont(new Font(txfDN.getFont().getName(), Font.PLAIN, 10));
		// Bound to a text field, the action also fires when Enter is pressed in the field.
		txfDN.setAction(fastActivateStnAction); 
		btnInsert.setFont(new Font(txfDN.getFont().getName(), Font.PLAIN, 10));
		lblDN.setFont(new Font(lblDN.getFont().getName(), Font.PLAIN, 10));
		// The label is given the text field's height so the two line up.
		lblDN.setPreferredSize(new Dimension(lblDN.getPreferredSize().width, txfDN.getPreferredSize().height));
		// Both spellings of the Motif look-and-feel name are matched; there the button is made 10
		// pixels taller than the field, elsewhere exactly as tall.
		if (UIManager.getLookAndFeel().getName().equals("CDE/Motif") || UIManager.getLookAndFeel().getName().equals(
												 "CDE\\Motif")) {
			btnInsert.setPreferredSize(new Dimension(btnInsert.getPreferredSize().width, txfDN.getPreferredSize().height + 10));
		}
		else {
			btnInsert.setPreferredSize(new Dimension(btnInsert.getPreferredSize().width, txfDN.getPreferredSize().height));
		}
		// One grid row: the label anchored east, the field anchored west with all the extra width
		// (weightx 1), and the button with no extra width.
		JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        panel.add(lblDN, gbc);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1;
        panel.add(txfDN, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        panel.add(btnInsert, gbc);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        // Placed in the WEST region so the row keeps its preferred width at the left of the
        // toolbar cell.
        pnlFastStnInsert.add(panel, BorderLayout.WEST);

		return pnlFastStnInsert;
	}


	public DataDialogListener getDataDialogListener() {
		return this;
	}


	public String getStnBrowserInsertBtnTooltip() {
		return stnBrowserInsertToolTip;
	}


	public String getStnBrowserTitle() {
		return stnBrowserTitle;
	}


	public FinderPanelFilter getFinderPanelFilter() {
		// Station browsers opened from this state search only within the order's customer and as
		// of the order's processing date.
		FinderPanelFilter filter = new FinderPanelFilter();
		filter.setPkCustFilter(getOrder().getPkCustomer());
		filter.setLookupDate(getOrder().getProcessingDate());
		return filter;
	}


	/**
	 Add order component.<br>		
	 @param orderComponents The order components to add.
	*/
	public void addOrderComponents(OrderComponents orderComponents) {
		setData(orderComponents);
	}
		 

	/**
	 Add the given station actions and refresh the station table.<br>
	*/
	public void setData(Object obj) {
		setData(obj, true);
	}
 
 
	/**
	 Add the given station actions and refresh the station table.<br>
	 Opens the station editor for a single deactivated station action
	 if execEditorForSingleStn is set.
	*/
	public void setData(Object obj, boolean execEditorForSingleStn) {
		
		List stationActions = null;
		if (obj instanceof OrderComponents) {
			// Components are merged into the order first; a BOCollection is taken as already
			// belonging to the order and is only shown.
			OrderComponents components = (OrderComponents) obj;
			getOrder().addComponents(components);
			stationActions = components.getStationActions();
		} else if (obj instanceof BOCollection) {
			 stationActions = (List) obj;
		} else {
			// Any other type is rejected; a null argument fails earlier, at getClass, with a
			// NullPointerException.
			throw new IllegalArgumentException("Wrong class: " + obj.getClass().getName());
		}
		// Unlike updateTablePanel, this always installs a fresh model so that the newly added rows
		// appear.
		getStnActionTablePanel().setTableModel(new StationVersionTableModel(getOrder()));
		refreshStations();
		// Only when exactly one station action arrived, it is a deactivation, and the flag is set
		// does its editor open; the fast-insert worker passes false.
		if (stationActions.size() == 1) {
			StationAction stationAction = (StationAction) stationActions.get(0);
			if (stationAction.isDeactivate()) {
				if (execEditorForSingleStn)
					execStationEditor(stationAction);
			}
		}
	}


	/**
	 * Refresh the StationOverviewTable panel.<br>
	 */
	public void refreshStations() {
		// Refreshes rows 0 to size-1, so an order with 3 station actions refreshes rows 0 to 2;
		// permissions are then recomputed because the rows may have changed.
		getStnActionTablePanel().refresh(0, getOrder().getStationActions().size()-1);
		if (isOrderEditorViewOnly())
			setViewOnly();
		else
			setToolBarActionPermissions();
	}


	/**
	 * Pass the order to a stationOverviewTable via the super class. 
	 *	
	 * @param obj Object to be overviewed in a table.
	 */
	public void modelChanged(Object obj) {

		super.modelChanged(obj);
		// The argument must be an Order; any other type fails this cast.
		Order order = (Order)obj;

		updateTablePanel(order);
	}


	/**
	 * Encapsulation of the functionality to execute station 
	 * NavigableEditor for the selected station. 
	 */
	public void execStnEditorForSelStn() {

		// Nothing is done when no row is selected.
		if (getStnActionTablePanel().getSelectedStationAction() == null)
			return;

		StationAction stnAction = getStnActionTablePanel().getSelectedStationAction();
		
		// If an editor for this action is already open it is brought to the front instead of
		// opening a second one.
		if (toFrontExistingEditor(stnAction))
			return;

		execStationEditor(stnAction, getOrder().getStationActions());
	}


	/**
	 * Encapsulation of the functionality to execute station 
	 * NavigableEditor for specified StationAction and list of sations
	 */
	public void execStationEditor(final StationAction st, final List stActions) {

		if (st == null)
			return;

		Order order = getOrder();

		// Busy cursor and status text are set now and cleared inside the deferred runnable, after
		// the editor is found or created.
		setWindowBusy(true);
		setStatusText(loadStationEditorMsg);
		// The action is tied to the current order before the editor sees it.
		st.setOrder(order);
		final StationAction fst = st;
		Framework.invokeSwingSafe(
			new Runnable() { public void run() {
				try {
					// An existing workspace object under the action's key is reused;
					// ItemNotFoundException means there is none, and a new editor is created,
					// shown, registered as a model listener and added as a child of the panel's
					// proxy.
					StationEditor se = (StationEditor) Framework.getSessionWorkspace().activateObject(fst.getKey().getKeyID());
					getOrderEditorPanel().addUpdateModelListener(se);
				} catch (ItemNotFoundException e) {
					try {
						StationEditor se = new StationEditor(fst, stActions, getOrderEditorPanel(), true);
						se.show();
						getOrderEditorPanel().addUpdateModelListener(se);
						getOrderEditorPanel().getProxy().addChild(se);
					} catch (ProfilePermissionException pExp) {
						// A permission failure is only logged; because the cleanup follows the
						// try, the status bar and busy state are still reset.
						Log.error(pExp);
					}
				}
				clearStatusBar();
				setWindowBusy(false);
			}
		});
	}


	/**
	 * Encapsulation of the functionality to execute station 
	 * NavigableEditor for specified StationAction. 
	 */
	public void execStationEditor(final StationAction st) {
		// No list of sibling station actions is passed to the editor in this variant.
		execStationEditor(st, null);
	}




	public List getActionList() {

		// Built only once; later calls return the same list, so the toolbar and the popups share
		// actions.
		if (actionList != null)
			return actionList;

		actionList = new ArrayList();

		// Add station action
		addStationAction = new AddStationAction();
		register("add_station_action", addStationAction);
		actionList.add(addStationAction);
		
		// Modify station action
		changeStationAction = new ChangeStationAction();
		register("change_station_action", changeStationAction);
		actionList.add(changeStationAction);
		setActionPermission(changeStationAction, "ModifyExistingStation");
		// Disconnect station action
		discStationAction = new DiscStationAction();
		register("disconnect_station_action", discStationAction);
		actionList.add(discStationAction);
		setActionPermission(discStationAction, "DeactivateStation");

		// Remove station action
		removeStationAction = new RemoveStationAction();
		register("removeStationAction", removeStationAction);
		// Remove, open and bulk edit start disabled because they depend on a table selection,
		// which does not exist yet.
		removeStationAction.setEnabled(false);
		actionList.add(removeStationAction);

		// Copy station action
		copyStationAction = new CopyStationAction();
		register("copyStationAction", copyStationAction);
		actionList.add(copyStationAction);
		setAddCopyStationActionPermission();
		// open station action
		openStationAction = new OpenStationAction();
		register("openStationAction", openStationAction);
		openStationAction.setEnabled(false);
		actionList.add(openStationAction);

		// insert station action
		fastActivateStnAction = new FastActivateStnAction();
		register("fastActivateStnAction", fastActivateStnAction);
		// Starts disabled; setToolBarActionPermissions enables it when the user has the
		// FastActivateStation right.
		fastActivateStnAction.setEnabled(false); 
	
		// bulkEdit action
		bulkEditAction = new BulkEditAction();
		register("bulkEditAction", bulkEditAction);
		bulkEditAction.setEnabled(false);
		actionList.add(bulkEditAction);

		// Swap action
		swapStationAction = new SwapStationAction();
		register("swapStationAction",swapStationAction);
		// Even this explicit true passes through the overridden setEnabled, which forces false
		// when the swap editor has no access.
		swapStationAction.setEnabled(true);
		actionList.add(swapStationAction);


		return actionList;
	}
	

	/**
	 * Set permission on swap based on following criteria:
     * More than one station action selected.
     * None of the selected station actions participates in a swap.
     * Order not processed.
	 * User has permission to use the feature.
	 */
	private void setSwapStationActionButton() {

		// For example, two selected rows, none already in a swap, an unprocessed order and swap
		// access not set to none enable the action; each rule that fails disables it and returns
		// early.
		if (getStnActionTablePanel().isSelectionEmpty()) {
            swapStationAction.setEnabled(false);
			return;
		}

		int[] selRows = getStnActionTablePanel().getSelectedRows();
		// A single selected row is not enough for a swap.
		if (selRows.length == 1)	{ // no multi selection
			swapStationAction.setEnabled(false);
			return;
		}

        List stnActions = getStnActionTablePanel().getSelectedStationActions();
		Iterator i = stnActions.iterator();
        while (i.hasNext()) {
            StationAction stnAction = (StationAction)i.next();
            if (stnAction.isParticipatingInSwap()) {
				swapStationAction.setEnabled(false);
				return;
			}
		}

		// Enablement only requires that access is not none, while actionPerformed runs only with
		// standard access.
		if (!getOrder().isProcessed() && !Framework.isNoAccess("strata.sa.order.SwapEditor")) {
		        swapStationAction.setEnabled(true);			
				return;
		}else{
                swapStationAction.setEnabled(false);
        }	
	}


	/** 
	 * Find the selected station action, <br>
	 * Utility to be used by contained actions.
	 * @return Selected station action.
	 */
	public StationAction findSelectedStationAction() {
		return getStnActionTablePanel().getSelectedStationAction();
	}


	public List findSelectedStationActions() {
		return getStnActionTablePanel().getSelectedStationActions();
	}

	
	private class FastStnInsertDocListener implements DocumentListener {

		public void insertUpdate(DocumentEvent ev) {
			changedUpdate(ev);
		}

		public void removeUpdate(DocumentEvent ev) {
			changedUpdate(ev);
		}

		/**
		 * All three document events lead to the same check on the field's current text, so typing,
		 * deleting and attribute changes are handled alike.
		 */
		public void changedUpdate(DocumentEvent ev) {
			if (!txfDN.getText().equals("") && Framework.checkFunctionPermission("FastActivateStation"))
				btnInsert.setEnabled(true);
			else
				btnInsert.setEnabled(false);
		}
	}

	private class FastActivateStnAction extends AbstractAction {
	
		public void actionPerformed(ActionEvent ev)	{
            // The text is formatted before it is validated and searched, so the lookup uses the
            // formatted directory number.
            txfDN.format();
			if (!txfDN.getText().equals("") && txfDN.isValid()) {
				// Without a customer on the order, no search is started and a message is shown
				// instead.
				if (getOrder().getPkCustomer() == null) {
					Display.message(new SystemMessage("GUI_NO_CUS"));
					return;
				}	
				String findInfo = txfDN.getText();
				// The worker receives this state as well as the panel and holds the state only
				// weakly.
				getOrderEditorPanel().setWindowBusy(true);
				new InsertStationWorker(getOrderEditorPanel(), OrderEditorStationState.this, findInfo).start();
							
			}
		}


	}

	private class StationTableSelectionListener implements ListSelectionListener {

		/**
		 * Called whenever the value of the selection changes.
		 * @param e the event that characterizes the change.
		 */
		public void valueChanged(ListSelectionEvent e) {
			// View-only is checked before the order base here, which is the reverse order of the
			// checks in enter.
			if (isOrderEditorViewOnly())
				setViewOnly();
			else if (isOrderBaseDefined())
				setToolBarActionPermissions();
			else
				disableAllToolBarActions();
		}
	}


	private class StationMouseListener extends MouseAdapter {

		/**
		 * Invoked when the mouse button has been clicked (pressed
		 * and released) on a component.
		 * A double click opens the selected station.
		 */
		public void mouseClicked(MouseEvent event) {
			// The permission is checked at click time, so a double click never opens a station for
			// a user without ModifyExistingStation.
			if (event.getClickCount() == 2 && Framework.checkFunctionPermission("ModifyExistingStation"))
				execStnEditorForSelStn();
		}
	}


	private class StationTableCtxMenuListener extends MouseAdapter {

		/** Invoked when a mouse button has been pressed on this component. */
		public void mousePressed(MouseEvent event) {
			// Popup triggers are checked on both press and release because platforms differ in
			// which event carries the trigger.
			if (event.isPopupTrigger())
				doPopup(event.getX(), event.getY());
		}

		/** Invoked when a mouse button has been released on this component. */
		public void mouseReleased(MouseEvent event) {
			if (event.isPopupTrigger())
				doPopup(event.getX(), event.getY());
		}

		/**
		 * Create popupmenu from the list of AppActions.
		 * @param x  x-position of popup
		 * @param y  y-position of popup
		 */
		public void doPopup(int x, int y) {

			// A new menu is built each time from the shared action instances, so each item shows
			// that action's current enabled state.
			JPopupMenu popup = new JPopupMenu();
			List actions = getActionList();
			Action action;

			for (int i=0; i<actions.size(); i++) {
				action = (Action)actions.get(i);
				popup.add(action);
			}

			popup.show(getStnActionTablePanel(), x, y);
		}
	}


	private static class InsertStationWorker extends BusySwingWorker {

		private String dn;
		/**
		 * Held weakly so a pending lookup does not keep a closed state alive; construct and
		 * finished both check for null before using it.
		 */
		private WeakReference stateRef;

		public InsertStationWorker(OrderEditorPanel panel, OrderEditorStationState state, String dn) {
			super(panel);
			this.dn = dn;
			stateRef = new WeakReference(state);
		}
	
		private OrderEditorStationState getState() {
			return (OrderEditorStationState)stateRef.get();
		}	

		private OrderEditorPanel getOrderEditorPanel() {
			return (OrderEditorPanel)getUpdateableComponent();
		}

		/**
		 * Looks up the station by directory number and returns the order components for modifying
		 * it, or null after showing a message when nothing is found or the call fails.
		 */
		public Object construct() {

			try
			{
				StationAdminService service = (StationAdminService)StrataClient.getService("StationAdmin");
				StationFindCriteria criteria = new StationFindCriteria();
				criteria.setDN(dn); 
				// The customer filter is applied only while the panel is still available.
				if (getOrderEditorPanel() != null)
				criteria.setPkCustomer(getOrderEditorPanel().getOrder().getPkCustomer());
				Date lookupDate = null;
				if (getState() == null)
				return null;
				lookupDate = getState().getOrder().getProcessingDate();
				// The query combines the directory number, the customer filter and the order's
				// processing date.
				RowDataStore store = service.queryStations(criteria, lookupDate);
				if (store == null) {
				    Display.message(new SystemMessage("NO_STN_FOUND"));
				    return null;
				}

				// Only row 1 of the store is used, and column 1 of that row is read as the key
				// string for StationBOKey.
				Object row = store.getRow(1);
				if (row == null) {
				    Display.message(new SystemMessage("NO_STN_FOUND"));
				    return null;
				}

				RowDataHandler handler = new SQLRowDataHandler();
				String sidVersion = (String)handler.getValueAt(row, 1);

				// Requests the components for modifying that station version in the panel's order.
				OrderComponentRequest request = (getOrderEditorPanel().getOrder()).createOrderComponentRequest();
				request.add(StationActionRequest.createModify(new StationBOKey(sidVersion)));
				return StationAdminManager.instance().getOrderComponents(request);

			} 
			catch (Exception e) 
			{
				// Any exception, including one from the lookup itself, is reported as a server
				// communication message and logged, and null is returned.
				Display.message(new SystemMessage("NO_SVR_COM"));
				Log.error(e, "Error during FastFind");
				return null;
			}
		}


		/**
		 * A null result ends silently; otherwise the result goes to setData with false, so a
		 * single deactivation does not open an editor here.
		 */
		public void finished() {
			try
            {
                if (get() == null)
                    return;
                if (getState() != null)
                    getState().setData(get(), false);
            } catch (Exception exp) {
                Log.error(exp);
            }
		}
	}		




	
	/** Handle an AddStation action. */
	private class AddStationAction extends AbstractAction	{

		public void actionPerformed(ActionEvent event) {

			setWindowBusy(true);
			setStatusText(addStationMsg);
			// The dialog receives this state as its listener, so its result comes back through
			// setData.
			NewStationDialog nsd = new NewStationDialog(OrderEditorStationState.this, getOrder().getPkCustomer(), getOrder());
			nsd.show();
			clearStatusBar();
		}
	}

	/** Opens a station browser for modifying a station. */
	private class ChangeStationAction extends AbstractAction {

		public void actionPerformed(ActionEvent event) {
			try {
				setWindowBusy(true);
				setStatusText(modifyStationMsg);
				// The browser reports chosen stations back through this state; this action, copy
				// and disconnect differ only in the mode number they pass.
				StationBrowser stb = new StationBrowser(OrderEditorStationState.this, 1);
				stb.show();
				getOrderEditorPanel().addChild(stb);
			}	
			catch (ProfilePermissionException pExp)	{
				Log.error(pExp);
	
			} finally {
				// The finally block resets the status bar and busy state even when the browser is
				// refused for lack of permission.
				clearStatusBar();
				setWindowBusy(false);
			}
		}
	}


	/** Opens a station browser for copying a station. */
	private class CopyStationAction extends AbstractAction {

		public void actionPerformed(ActionEvent event) {
			try {
				setWindowBusy(true);
				setStatusText(copyStationMsg);
				StationBrowser stb = new StationBrowser(OrderEditorStationState.this, 0);
				stb.show();
				getOrderEditorPanel().addChild(stb);
			}	
			catch (ProfilePermissionException pExp)	{
				Log.error(pExp);
	
			} finally {
				clearStatusBar();
				setWindowBusy(false);
			}
		}
	}


	/** Handle an Disconnect station action. To de-activate. */
	private class DiscStationAction extends AbstractAction	{

		public void actionPerformed(ActionEvent event) {

			try {
				setWindowBusy(true);
				setStatusText(disconnectStationMsg);
				StationBrowser stb = new StationBrowser(OrderEditorStationState.this, 2);
				stb.show();
				getOrderEditorPanel().addChild(stb);
			}	
			catch (ProfilePermissionException pExp)	{
				Log.error(pExp);
	
			} finally {
				clearStatusBar();
				setWindowBusy(false);
			}
		}
	}


	/** Open the selected station.<br>
	Should be used: If there is selected station in the station table.<br>
	*/
	private class OpenStationAction extends AbstractAction	{

		public void actionPerformed(ActionEvent event) {
			execStnEditorForSelStn();
		}
	}

	public class BulkEditAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent aEvent)
		{
			setWindowBusy(true);
			setStatusText(bulkEditMsg);
			try
			{
				// For customer users, any selected station that cannot be modified aborts the
				// wizard; the thrown exception is caught just below and its message listing the
				// directory numbers is shown.
				if (!areSelectedStationsModifiable())
				{
					SystemMessage sm = buildSystemMessage();
					BulkEditException e = new BulkEditException(sm);
					throw e;
				}
				// The wizard works on the current table selection.
				BulkEditWizard beWizard =
					BulkEditManager.getBulkEditWizard(findSelectedStationActions());
				BulkEditWizardPanel beWizardP = new BulkEditWizardPanel(beWizard);
				beWizardP.setVisible(true);
			} catch (BulkEditException be) {
                    showMessage(be.getSystemMessage());
			}
               catch( Exception e )
               {
                    // Any other failure is shown to the user with the exception's own message
                    // text.
                    JOptionPane.showMessageDialog(getOrderEditorPanel(), e.getMessage());
               }
			finally
			{
				clearStatusBar();
				setWindowBusy(false);
			}
		}
	}

	private static void showMessage(final SystemMessage message) {
		// Posts the message to the Swing thread; the swap launcher calls this from its construct
		// step.
		Framework.invokeSwingSafe(new Runnable() {
			public void run() {
				Display.message(message);
			}
		});
	}


	private boolean areSelectedStationsModifiable() {
		// Reset on every call. Provider users never add entries, so they always pass. For example,
		// a customer user selecting three stations of which one is unmodifiable gets a list of one
		// DN and a false result.
		unmodifiableDNList =  new ArrayList();
		// If user is a customer user, the selected strata.common.bo.StationActions will be returned only if all
		// strata.common.bo.stations in the list are modifiable (if not an empty
		// list is returned).
		// If the user is a provider user, all selected stations will be returned regardless
		// of the value of their isModifiable attributes.

		if (StrataClient.getIdentity().isCustomerUser ()) {
			List l = findSelectedStationActions();

			Iterator iter = l.iterator();	

			while (iter.hasNext()) {
				StationAction sa = (StationAction)iter.next();

				if (!sa.getAvailableStation().getIsModifiable())
					unmodifiableDNList.add(sa.getDirectoryNumber());
	
			}
		}
			return (unmodifiableDNList.size() == 0);
		
	}


	private SystemMessage buildSystemMessage() {

		// DNlist is a String built from the Unmodifiable StationActions DN's, Separated by ","
		String dnList = "";

		// Joins the DNs with ", ": two entries A and B give "A, B", and the count "2" becomes the
		// message's first parameter.
		Iterator iter = unmodifiableDNList.iterator();

		while (iter.hasNext()) {
			dnList += (String)iter.next();
			if (iter.hasNext()) dnList += ", ";
		}

		SystemMessage sm =
			new SystemMessage("STNS_UNMODIFIABLE", new String[]{""+unmodifiableDNList.size(),dnList});
	
		return sm;
	}

	/** Opens SwapEditorAction */
	private class SwapStationAction extends AbstractAction {

		/** Override. */
		public void setEnabled(boolean state) {
			// Every caller's request passes through here, so no access always wins regardless of
			// the computed state.
			if (Framework.isNoAccess("strata.sa.order.SwapEditor"))
				super.setEnabled(false);
			else
				super.setEnabled(state);
		}

		/** Open the swap editor. */
		public void actionPerformed(ActionEvent ae) {
			// Launching needs standard access, which is stricter than the check applied to
			// enablement.
			if (Framework.isStandard("strata.sa.order.SwapEditor")){
				SwapEditorLauncher el = new SwapEditorLauncher(getOrderEditorPanel(), OrderEditorStationState.this);
        	 	el.start();
			}

		}
	}

	private static class SwapEditorLauncher extends BusySwingWorker	{

        private WeakReference stateRef;

        public SwapEditorLauncher(OrderEditorPanel orderEditorPanel, OrderEditorStationState state) {
            super(orderEditorPanel);
           	stateRef = new WeakReference(state);
        }

        public OrderEditorPanel getOrderEditorPanel() {
            return (OrderEditorPanel)getUpdateableComponent();
        }

        public OrderEditorStationState getState() {
            return (OrderEditorStationState)stateRef.get();
        }

		public Object construct() {
			// Filters the selection and, if anything is left, builds a swap, adds it to the order
			// and returns it for finished to open; otherwise null is returned.
			ArrayList al = (ArrayList)getState().findSelectedStationActions();

			Iterator i = al.iterator();
 			while (i.hasNext())	{
				StationAction sAction = (StationAction)i.next();
				// Keeps only modify actions that are not already part of a swap; all others are
				// removed from the list.
				if (!sAction.isParticipatingInSwap() && sAction.isModify())
					continue;
				else
					i.remove();
			}

			SwapAction swapAction = null;
			// The swap is created only when the order's status code is not 3 and at least one
			// candidate remains.
			if (getOrderEditorPanel().getOrder().statusCode != 3 && !al.isEmpty()) {
				swapAction = new SwapAction();
				swapAction.setDescription(DEFAULT_SWAP_DESCRIPTION);
				Iterator iter = al.iterator();
				while (iter.hasNext()) {
					StationAction action = (StationAction) iter.next();
					try	{
						swapAction.add(action);
					} catch (SwapException se) {
							// An action the swap rejects is reported and skipped; the remaining
							// ones are still added.
							showMessage(se.getSystemMessage());
						}
					}
				// The swap joins the order even if some actions were rejected.
				getOrderEditorPanel().getOrder().add(swapAction);
			}
		return swapAction;
		}


		public void finished() {
			SwapAction swapAction = null;

			swapAction = (SwapAction)get();

			// Nothing opens when no swap was built.
			if (swapAction == null)
				return;
      	    
	        try {
				SwapEditor se = new SwapEditor(swapAction);
				se.show();
				getOrderEditorPanel().addChild(se);
			}
			catch (ProfilePermissionException pExp) {
				Log.error(pExp);
			}
		}
	}


		/** Remove the selected station.<br>
		Should be used: If there is selected station in the station table.<br>
		*/
		private class RemoveStationAction extends AbstractAction	{
	
			public void actionPerformed(ActionEvent event) {
				removeStations();
			}

			
			public void removeStations() {
				// Records whether any removal was confirmed; only then is a persistent order
				// saved.
				boolean deletedSome = false;
				String ok = ResourceManager.getString(OrderEditorStationState.class, "ok");
				String cancel = ResourceManager.getString(OrderEditorStationState.class, "cancel");
				String title = ResourceManager.getString(OrderEditorStationState.class, "title");
			
				Object[] options = {ok, cancel};
				List stList = findSelectedStationActions();
				Iterator i = stList.iterator();
				while (i.hasNext())	{
					StationAction stnAction = (StationAction)i.next();
					// Skips actions that are no longer in the order, for example ones already
					// removed as affected components of an earlier station in this same loop.
					if (!getOrderEditorPanel().getOrder().getStationActions().contains(stnAction))
						continue;
					
					// Collects every station and group action that removing this one would drag
					// along, so the dialog can show them all.
					OrderComponents components = stnAction.getOrder().getComponentsAffectedByRemoval(stnAction);
					
					int val = JOptionPane.showOptionDialog(
						Framework.getSessionWorkspace(), 
						getRemovingActionsPanel(components.getStationActions(),components.getGroupActions()),
						title,
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						options[0]);
					
					// With custom options, the dialog returns the index of the chosen option;
					// OK_OPTION is 0, the index of "ok", while cancel or closing returns 1 or -1
					// and skips the removal.
					if (val == JOptionPane.OK_OPTION)	{
						setWindowBusy(true);
						deletedSome = true;
						List stActions = components.getStationActions();
						List grpActions = components.getGroupActions();
						
						Order order = getOrderEditorPanel().getOrder();
						// The whole affected set leaves the order at once; each removed station
						// action is then announced to the editors and closed in the proxy, and the
						// table refreshed.
						order.remove(components);
			
						Iterator ai = stActions.iterator();
						while (ai.hasNext())	{
							StationAction sAction = (StationAction)ai.next();
							getOrderEditorPanel().notifyNavigableEditors(NavigatorEvent.createObjRemEvent(sAction));
							getOrderEditorPanel().getProxy().setClosed(sAction.getBOKey(), true);
							refreshStations();
						}

						Iterator iter = grpActions.iterator();
						while (iter.hasNext())	{
							GroupAction gpAction = (GroupAction)iter.next();
							// Group actions removed with the station are closed in the proxy as
							// well.
							getOrderEditorPanel().getProxy().setClosed(gpAction.getBOKey(), true);
						}
						clearStatusBar();
					}
				}
				// Remove abandoned GroupActions
				checkGroups(getOrderEditorPanel().getOrder());
				// Foxtrot's Worker.post runs the save task off the event thread while this call
				// waits and Swing events keep being dispatched; a failure shows the save message,
				// and finally resets the busy state.
				if (deletedSome && getOrderEditorPanel().getOrder().isPersistent())	{
					try	{
						Worker.post(new Task() {

							public Object run() {
								OrderSaver saver = new OrderSaver(getOrderEditorPanel().getOrder());
								return new Boolean(saver.save());
							}
					});
					} 
					catch (Exception e) {
						Display.message(new SystemMessage("ORD_SAVE"));
	  			    }
					finally {
						setWindowBusy(false);
					}
				}
				else {
					setWindowBusy(false);
					clearStatusBar();
				}
			}

			

			private void checkGroups(Order order) {
				// Check which GroupActions to remove
				BOCollection stationActions = order.getStationActions();
				// Collects the group SIDs still referenced through any remaining feature action,
				// then removes each group action whose SID is not among them; for example, with
				// groups 5 and 7 where only 5 is still referenced, group 7 is removed.
				ArrayList existingGroupActions = new ArrayList();
				Iterator i = stationActions.iterator();
				while (i.hasNext()) {
					StationAction sa = (StationAction)i.next();
					BOCollection featureActions = sa.getFeatureActions();
					Iterator j = featureActions.iterator();
					while (j.hasNext()) {
						FeatureAction fa = (FeatureAction)j.next();
						GroupMember groupMember = fa.p_featureMember.getGroupMember();
						if (groupMember != null )
							existingGroupActions.add(new Integer(groupMember.groupSID));
					}
				}
				// Remove old GroupActions if any exists.
				BOCollection groupActions = order.getGroupActions();
				// Removals are gathered first and applied afterwards, so the order's group
				// collection is not modified while it is being iterated.
				ArrayList deleteGroupActions = new ArrayList();
				Iterator groupIter = groupActions.iterator();
				while (groupIter.hasNext()) {
					GroupAction groupAction = (GroupAction)groupIter.next();
					Integer groupSID = groupAction.groupSID;
					if (!existingGroupActions.contains(groupSID)) {
						deleteGroupActions.add(groupAction); // we wanna delete this GroupAction
					}
				}
				Iterator deleteIter = deleteGroupActions.iterator();
				while (deleteIter.hasNext()) {
					GroupAction groupAction = (GroupAction)deleteIter.next();
					order.remove(groupAction);
				}
			}



			private JPanel getRemovingActionsPanel(List stnActions, List groupActions) {
				JPanel retPanel = new JPanel(new BorderLayout());

				JPanel pnlTables = null;
			
				// With group actions, a two-row grid shows the stations above the groups;
				// otherwise the station table fills the panel alone.
				if (groupActions.size() > 0)
					pnlTables = new JPanel(new GridLayout(2,1));
				else
					pnlTables = new JPanel(new BorderLayout());

				pnlTables.add(getStnTablePanel(stnActions));
				
				// If included any GroupAction display an extra table with corresponding groups.
				if (groupActions.size() > 0)
					pnlTables.add(getGrpTablePanel(groupActions));

				retPanel.add(pnlTables, BorderLayout.CENTER);
				
				JTextArea textArea = new JTextArea();
					// The text above the tables warns about consequences when groups are affected,
					// and is a plain confirmation otherwise.
					if (groupActions.size() > 0)	{	
						textArea.setText(STATION_REMOVE_CONSEQUENCE_MSG);
						textArea.setLineWrap(true);
						textArea.setWrapStyleWord(true);
						textArea.setEditable(false);
						textArea.setBackground(retPanel.getBackground());
						retPanel.add(textArea, BorderLayout.NORTH);
					}
					else {
						textArea.setText(STATION_REMOVE_CONFIRM_MSG);
						textArea.setLineWrap(true);
						textArea.setWrapStyleWord(true);
						textArea.setEditable(false);
						textArea.setBackground(retPanel.getBackground());
						retPanel.add(textArea, BorderLayout.NORTH);
					}
				return retPanel;
			}
			
			
			
			private JPanel getStnTablePanel(List stnActions)	{
				SgTable stnTable = new SgTable();
				StationActionModel stnActionModel = new StationActionModel(stnActions);
				stnTable.setModel(stnActionModel);
				stnTable.setColumnTypes(new Object[]{String.class, String.class, String.class, String.class,String.class});
				stnTable.setColumnNames(new String[]{ResourceManager.getString(OrderEditorState.class, "stationIDCol"), ResourceManager.getString(OrderEditorState.class, "dnCol"), 
				ResourceManager.getString(OrderEditorState.class, "oeCol"), ResourceManager.getString(OrderEditorState.class, "descrCol")});
				// The width array holds four values, one for each named column.
				stnTable.setColumnWidths(new int[]{40, 80, 90, 100});
				JScrollPane scroll = SgTable.createTableScrollPane(stnTable);
				JPanel stnTablePanel = SgTable.createPanel(scroll); 
		
				JPanel wrapper = new JPanel(new BorderLayout());
					wrapper.add(stnTablePanel);
					wrapper.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(OrderEditorState.class, "station")));
					// Fixed preferred height of 100 pixels for the station table; the group table
					// uses 120.
					wrapper.setPreferredSize(new Dimension(wrapper.getPreferredSize().width, 100));
				return wrapper;
			}



			private JPanel getGrpTablePanel(List groupActions)	{
				SgTable grpTable = new SgTable();
				GroupActionModel grpActionModel = new GroupActionModel(groupActions);
				grpTable.setModel(grpActionModel);
				grpTable.setColumnTypes(new Object[]{String.class, String.class, String.class, String.class, String.class});
				grpTable.setColumnNames(new String[]{"ID", "Name", "Description", "Type"});
				grpTable.setColumnWidths(new int[]{40, 80, 90, 100});
				JScrollPane scroller = SgTable.createTableScrollPane(grpTable);
				JPanel grpTablePanel = SgTable.createPanel(scroller); 

				JPanel wrapper = new JPanel(new BorderLayout());
					wrapper.add(grpTablePanel);
					wrapper.setBorder(BorderFactory.createTitledBorder("Group(s)"));
					// Only the height is fixed; the width stays the wrapper's own preferred width.
					wrapper.setPreferredSize(new Dimension(wrapper.getPreferredSize().width, 120));
				return wrapper;
			}
		}


	
	private class DeleteKeyListener extends KeyAdapter	{
	
		public void keyPressed(KeyEvent ke)	{
	
			// Calls removeStations directly, but only while the remove action is enabled.
			if (ke.getKeyCode() == KeyEvent.VK_DELETE && removeStationAction.isEnabled())	{
				removeStationAction.removeStations();
			}
		}	
	}

}
