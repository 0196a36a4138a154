/*
 * Builds the order browser screen: a grid of filter controls above a results table, with toolbar
 * and context-menu actions to create, open, view, refresh, finalize, discard and unschedule
 * orders. A search starts from the search button or a refresh and goes through AllAction.
 * AllAction starts a LoadOrdersThread, which copies the filter controls into the shared
 * OrderFindCriteria and asks the StationAdmin service for matching orders. Its finished step
 * installs the returned RowDataStore in the table, and the panel, as ProgressListener, then
 * updates the status text as row batches arrive. Finalize, discard and unschedule run in
 * BusySwingWorker subclasses that read order IDs from column 0 of the selected rows and re-run the
 * last search when done. A registration for the "sa.order.change" event, toggled by the
 * auto-refresh checkbox, also replays the last search.
 */
package strata.sa.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.rmi.server.ObjID;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.ProperCustomerEvaluate;
import strata.common.bo.OrderBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.BooleanCellRenderer;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.JTreeComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.gui.userFolder.UserFolderTreeComboBox;
import strata.common.property.FilteredUserID;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderAccessException;
import strata.common.service.sa.OrderFindCriteria;
import strata.common.service.sa.StationAdminService;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.SwitchType;
import strata.util.BusySwingWorker;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

/**
 * This class represents the layout for the Order Browser application.
 *
 */
public class OrderBrowserPanel extends FrameworkPanel implements FocusListener, ProgressListener {

    private JComboBox cboOrderCategory;
    private PropTypeComboBox cboCustomer;
    private UserFolderTreeComboBox cboStaGroup;
    private JTextField txfCustOrderID;
    private JNumberTextField txfOrderID;
    private PropTypeComboBox cboFilterBy;
    private PropTypeComboBox cboUsers;
    private PropTypeComboBox cboSwitch;
    private PropTypeComboBox cboServProv;
    private JCalendarField fromDateField;
    private JCalendarField toDateField;
    private JLimitedTextField stationDNField;
    private PropTypeTextField stationOEField;
    private CustomerSwitchMediator custSwMed;
    private JButton searchButton;
    private JButton resetButton;
    private JCheckBox cbxAutoRefresh;
    private SgTable table;
    private JPanel comboPanel;
    /**
     * Set by setViewOnly. While true, the table selection listener skips the finalize, discard and
     * unschedule updates, so those actions stay disabled whatever is selected.
     */
    private boolean viewOnly = false;
    /**
     * One criteria object reused by every search. handleCBOFilterSelection sets its user-filter
     * flags from the event handlers, LoadOrdersThread.construct fills in everything else while
     * holding a lock on it, and the selection listener reads getFinalizedOrders from it.
     */
    private OrderFindCriteria ofc = new OrderFindCriteria();
    MyKeyListener myKeyListener;
    MyActionListener myActionListener;
    ListSelectionListener myListSelectionListener;
    MouseAdapter myMouseListener;
    MyDeleteKeyListener myDeleteKeyListener;
    MyCaretListener myCaretListener;
    AllAction allAction;
    /**
     * Event of the most recent search that passed AllAction's validity check. refresh() replays
     * it, so refresh does nothing until one such search has run.
     */
    ActionEvent lastActionEvent;
    /**
     * Current search worker. AllAction interrupts it before starting a replacement.
     */
    LoadOrdersThread loadOrdersThread;
    FinalizeOrderThread finalizeOrderThread;
    UnscheduleOrderThread unscheduleOrderThread;
    DiscardOrderThread discardOrderThread;
    /**
     * Guards the cboCustomer branch of MyActionListener: while true, customer events neither call
     * the mediator nor reload station groups. It starts false; getComboPanel sets it to true after
     * firing one customer event, and only does so when a customer is already selected at build
     * time.
     */
    private boolean LOADING = false;
    private AbstractAction openAction;
    private AbstractAction newAction;
    private AbstractAction viewAction;
    private AbstractAction refreshAction;
    private AbstractAction closeAction;
    private AbstractAction finalizeAction;
    private AbstractAction discardAction;
    private AbstractAction unscheduleAction;
    String customerFilterOption = "Customer Users";
    /**
     * Title captured in init before any suffix is added; LoadOrdersThread.finished appends
     * defaultFilter to it and setClosed restores it.
     */
    String baseTitle = "";
    String defaultFilter = "";
    /**
     * Handle returned by registerLocalAction; unregisterForUpdates passes it back to remove this
     * registration.
     */
    ObjID updateEventID;
    Object lastSource;
    Runnable updateObj;
    /**
     * Key class for the ResourceManager and I18NManager lookups. It must be declared before the
     * string constants below, because static initializers run in textual order and would otherwise
     * see null.
     */
    protected static final Class thisClass = OrderBrowserPanel.class;
    // Combo box string constants
    public static final String ALL = ResourceManager.getString(thisClass,"all");
    /**
     * These labels are both the items of cboOrderCategory and the values LoadOrdersThread compares
     * with equals to choose a criteria flag. Index 1, NOT_FINALIZED_ALL, is the default selected
     * by init and resetUserInput.
     */
    public static final String NOT_FINALIZED_ALL = ResourceManager.getString(thisClass,"notFinalizedAll");
    public static final String NOT_FINALIZED_COMP = ResourceManager.getString(thisClass,"notFinalizedCompleted");
    public static final String SCHEDULED = ResourceManager.getString(thisClass,"scheduled");
    public static final String ON_HOLD = ResourceManager.getString(thisClass,"onHold");
    public static final String WITH_ERRORS = ResourceManager.getString(thisClass,"withErrors");
    public static final String WITH_WARNINGS = ResourceManager.getString(thisClass,"withWarnings");
    public static final String IN_PROCESS = ResourceManager.getString(thisClass,"inProcess");
    public static final String FINALIZED = ResourceManager.getString(thisClass,"finalized");
    public static final String SUSPECT = ResourceManager.getString(thisClass,"suspect");

    /**
     * Build order matters: actions must exist before the toolbar is made, and allAction,
     * myActionListener and myKeyListener must exist before getComboPanel, which attaches them to
     * its controls. getTablePanel must create the table before the context menu is filled.
     */
    @Override
	public void init() {
	    super.init();
	    baseTitle = getTitle();
		createSharedActions();
		createLocalToolBar();
		allAction = new AllAction();
		myActionListener = new MyActionListener();
		myKeyListener = new MyKeyListener();
		JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		comboPanel = getComboPanel();
		comboPanel.setMinimumSize( new Dimension( 10, 10 ) );
		comboPanel.setMaximumSize( comboPanel.getPreferredSize() );
		// The preferred height is the filter grid plus 150 pixels for the table. For example, a
		// 240-pixel grid gives 390, and the divider is later set at 390 - 150 = 240, just under
		// the grid.
		Dimension preferredSize = getPreferredSize();
		Dimension comboPreferredSize = comboPanel.getPreferredSize();
		preferredSize.width = comboPreferredSize.width;
		preferredSize.height = comboPreferredSize.height + 150;
		setPreferredSize(preferredSize);

		splitter.setTopComponent(comboPanel);
		splitter.setBottomComponent(getTablePanel());
		add(splitter, BorderLayout.CENTER);
		splitter.resetToPreferredSizes();
		comboPanel.setVisible(true);
		splitter.setEnabled(true);
		splitter.setDividerLocation(preferredSize.height-150);
		// The auto-refresh checkbox starts selected, so registering here keeps the event
		// registration in step with it.
		registerForUpdates();
		// Index 1 of the array built in getComboPanel is NOT_FINALIZED_ALL.
		cboOrderCategory.setSelectedIndex(1); // select Order State 'Not Finalized - All'

		// Do the default 'Filter by' selection
		myActionListener.actionPerformed(new ActionEvent(cboFilterBy, 0, ""));
		// These synthetic events replay each current selection through MyActionListener's
		// dispatch, so dependent controls follow the initial selections. The cboCustomer event is
		// skipped when LOADING is true.
		myActionListener.actionPerformed(new ActionEvent(cboUsers, 0, ""));
		myActionListener.actionPerformed(new ActionEvent(cboSwitch, 0, ""));
		myActionListener.actionPerformed(new ActionEvent(cboServProv, 0, ""));
		myActionListener.actionPerformed(new ActionEvent(cboCustomer, 0, ""));

		table.enableCTXMenu(true);
		table.addActionToCTXMenu(newAction);
		table.addActionToCTXMenu(openAction);
		table.addActionToCTXMenu(viewAction);
		table.addActionToCTXMenu(refreshAction);
		table.addActionToCTXMenu(finalizeAction);
		table.addActionToCTXMenu(discardAction);
		table.addActionToCTXMenu(unscheduleAction);
		table.addActionToCTXMenu(closeAction);

		// doClick fires allAction, so the panel opens with a first search running and
		// lastActionEvent set for later refreshes.
		searchButton.doClick();
	}

	/**
	 * Registers UpdateAction for "sa.order.change", filtered by a ProperCustomerEvaluate built
	 * from the signed-in identity's customer key. A failure is only logged: updateEventID keeps
	 * its previous value and no event-driven refresh happens.
	 */
	private void registerForUpdates()
	{
	    ActionDef action = new UpdateAction();

	    try
		{
		    EventRegistry registry = EventRegistry.getEventRegistry();

		updateEventID = registry.registerLocalAction("sa.order.change", action,
						     new ProperCustomerEvaluate(StrataClient.getIdentity().getPkCustomer()) );
		} catch (Exception e)
		{
		    Log.error(e, "Error registering for sa.order.change Event");
		}
	}

	/**
	 * Removes the registration identified by updateEventID. Any exception is logged, not thrown,
	 * so destroy and the checkbox handler continue.
	 */
	private void unregisterForUpdates()
	{
	    try
		{
		    EventRegistry registry = EventRegistry.getEventRegistry();

		    registry.unregisterAction("sa.order.change", updateEventID);
		} catch (Exception e)
		{
		    Log.error(e, "Error unregistering for  sa.order.change Event");
		}
	}

	/**
	 * Creates the eight actions and registers each one under its name. Only newAction is switched
	 * on here; refresh and close keep AbstractAction's default enabled state, and the
	 * selection-dependent actions wait for the table selection listener.
	 */
	private void createSharedActions() {
		// create actions
		newAction = new NewAction();
		openAction = new OpenAction();
		viewAction = new ViewAction();
		refreshAction = new RefreshAction();
		closeAction = new CloseAction();
		finalizeAction = new finalizeAction();
		discardAction = new DiscardAction();
		unscheduleAction = new UnscheduleAction();
		register("openAction",openAction);
		register("newAction",newAction);
		register("viewAction",viewAction);
		register("refreshAction",refreshAction);
		register("closeAction",closeAction);
		register("finalizeAction",finalizeAction);
		register("discardAction",discardAction);
		register("unscheduleAction",unscheduleAction);

		// turn on or off actions
		newAction.setEnabled(true);
		openAction.setEnabled(false);
		viewAction.setEnabled(false);
		finalizeAction.setEnabled(false);
		discardAction.setEnabled(false);
		unscheduleAction.setEnabled(false);
	}
	
	/** Helper method to set control enable status based on permission
	 */
	public void setActionPermission(AbstractAction action, String pkFunction){
		// Enables the action exactly when Framework grants the named function. The selection
		// listener uses it for discard and then ANDs the result with the selection state.
		if (Framework.checkFunctionPermission(pkFunction)) 
			action.setEnabled(true);
		else
			action.setEnabled(false);
	}

	/**
	 * Sets the panel so all its controls are view only
	 */
	public void setViewOnly() {
		// Turns off the four actions that change or create orders, and sets viewOnly so the
		// selection listener does not turn them back on. Open, view, refresh and close are
		// unaffected.
		newAction.setEnabled( false );
		finalizeAction.setEnabled( false );
		discardAction.setEnabled( false );
		unscheduleAction.setEnabled( false );
		viewOnly = true;
	}
	
	
	/**
	 * Close is left off the toolbar; it is only added to the table's context menu in init.
	 */
	private void createLocalToolBar(){
		// create toolbar
		Vector actions = new Vector();
		actions.addElement(newAction);
		actions.addElement(openAction);
		actions.addElement(viewAction);
		actions.addElement(refreshAction);
		actions.addElement(finalizeAction);
		actions.addElement(discardAction);
		actions.add(unscheduleAction);
		this.createLocalToolbar(actions);
	}

	private class NewAction extends AbstractAction {
	    public void actionPerformed(ActionEvent event) {
			try {
				// The finally block resets the busy cursor and status bar even if building or
				// adding the editor throws.
				setWindowBusy(true);
				setStatusText(newOrderMsg);
				OrderEditor orderEditor = new OrderEditor();
				Framework.getViewManager().add(orderEditor);
			} finally {
				clearStatusBar();
				setWindowBusy(false);
			}
	    }
	}

	private class OpenAction extends AbstractAction {
	    public void actionPerformed(ActionEvent event) {
			// Only the first selected row's ID reaches editSelectedOrder, and there it is used
			// only in the status message; an editor is opened for every selected row.
			String orderID = (String)table.getModel().getValueAt(table.getSelectedRow(), 0);
			editSelectedOrder( orderID );
	    }
	}

	private class ViewAction extends AbstractAction {
	    public void actionPerformed(ActionEvent e){
			viewSelectedOrder();
	    }
	}

	private class RefreshAction extends AbstractAction {
	    public void actionPerformed(ActionEvent e){
			refresh();
	    }
	}

	/**
	 * Un-schedules the selected orders after confirmation
	 */
	private class UnscheduleAction extends AbstractAction {
	    /**
	     * The worker starts only on Yes. It reads the table selection itself when it runs, not at
	     * the moment of confirmation.
	     */
	    public void actionPerformed(ActionEvent event) {
			int val = JOptionPane.showConfirmDialog(OrderBrowserPanel.this, 
					confirmUnscheduleMsg, "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (val == JOptionPane.YES_OPTION){
			    unscheduleOrderThread = new UnscheduleOrderThread(OrderBrowserPanel.this);
			    unscheduleOrderThread.start();
			}
	    }
	}
	
	/**
	 * Re-runs the last search by replaying its event. destroy sets allAction to null, so after
	 * that this method does nothing.
	 */
	private void refresh(){
		if (lastActionEvent != null && allAction != null)
			allAction.actionPerformed(lastActionEvent);
	}
	private class CloseAction extends AbstractAction {
	    public void actionPerformed(ActionEvent event) {
		// Passing true closes the hosting frame through setClosed.
		setClosed(true);
	    }
	}

	private class finalizeAction  extends AbstractAction{
	    public void actionPerformed(ActionEvent event) {
			// Finalizes every selected row after confirmation; No or closing the dialog does
			// nothing.
			int val = JOptionPane.showConfirmDialog(OrderBrowserPanel.this, confirmFinalizeMsg, "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (val == JOptionPane.YES_OPTION){
			    finalizeOrderThread = new FinalizeOrderThread(OrderBrowserPanel.this);
			    finalizeOrderThread.start();
			}
	    }
	}

	private class DiscardAction extends AbstractAction{
	    public void actionPerformed(ActionEvent event) {
			// Same confirmation flow as unschedule, but the worker sends all selected IDs to the
			// service in one call.
			int val = JOptionPane.showConfirmDialog(OrderBrowserPanel.this, confirmDiscardMsg, "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (val == JOptionPane.YES_OPTION) {
			    discardOrderThread = new DiscardOrderThread(OrderBrowserPanel.this);
			    discardOrderThread.start();
			}
	    }
	}

    /**
     * Restores the base title and closes the hosting frame through the proxy. The argument is not
     * consulted, so any call closes the panel.
     */
    public void setClosed( boolean close ) {
		setTitle( baseTitle );
		getProxy().setClosed(true);
	}
	/**
	 * Lays out the filter grid in three label/control column pairs (0-1, 2-3, 4-5) over rows 0 to
	 * 4. The labels get no text here and are only registered by name. Role checks on StrataClient
	 * decide which controls are locked or preset.
	 */
	private JPanel getComboPanel(){
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		JLabel orderCategoryLabel = new JLabel();
		register("orderCategoryLabel",orderCategoryLabel);
		panel.add(orderCategoryLabel, gbc);

		cboOrderCategory = new JComboBox(	new Object[]{
			ALL, NOT_FINALIZED_ALL, NOT_FINALIZED_COMP,
			SCHEDULED, ON_HOLD, WITH_ERRORS, WITH_WARNINGS,
			IN_PROCESS, FINALIZED, SUSPECT});
		cboOrderCategory.requestFocus();
		gbc.gridx = 1;
		gbc.gridy = 0;
		panel.add(cboOrderCategory, gbc);
		cboOrderCategory.addKeyListener(myKeyListener);

		JLabel customerLabel = new JLabel();
		register("customerLabel",customerLabel);
		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(customerLabel, gbc);
		// Column 0 of this combo has width 0, so it carries the hidden key and column 1 shows the
		// visible value. Customer clients cannot change it.
		cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
		cboCustomer.setColumnWidths( new int[] { 0, 115 } );
		gbc.gridx = 1;
		gbc.gridy = 1;
		panel.add(cboCustomer, gbc);
		cboCustomer.addActionListener(myActionListener);
		if(StrataClient.isCustomer()){
		    cboCustomer.setEnabled(false);
        }

        JLabel lblStaGroup = new JLabel();
		register("lblStaGroup",lblStaGroup);
		gbc.gridx = 0;
		gbc.gridy = 2;
		panel.add(lblStaGroup, gbc);
		// Stays disabled until MyActionListener sees a customer whose visible value is non-empty.
		cboStaGroup = new UserFolderTreeComboBox(120);
		gbc.gridx = 1;
		gbc.gridy = 2;
		panel.add(cboStaGroup, gbc);
		cboStaGroup.setEnabled(false);

		JLabel lblFilterBy = new JLabel();
		register("lblFilterBy",lblFilterBy);
		gbc.gridx = 0;
		gbc.gridy = 3;
		panel.add(lblFilterBy, gbc);
		// The client's role picks the property type that fills the filter-by list.
		// handleCBOFilterSelection interprets the resulting keys separately for each role.
		if ( StrataClient.isSystemAdministrator() ) {
		    cboFilterBy = new PropTypeComboBox( 4, "ADMIN_USER_FILTER_TYPE");
	    } else if ( StrataClient.isServiceProvider() ) {
		    cboFilterBy = new PropTypeComboBox( 4, "TELCO_USER_FILTER_TYPE");
	    } else {
		    cboFilterBy = new PropTypeComboBox( 4, "CUSTOMER_USER_FILTER_TYPE" );
	    }
		gbc.gridx = 1;
		gbc.gridy = 3;
		panel.add(cboFilterBy, gbc);
		// The preset is made before the listener is attached, so it does not run
		// handleCBOFilterSelection; init replays it with a synthetic event.
		cboFilterBy.setSelectedIndex(0);
		cboFilterBy.addActionListener(myActionListener);

		JLabel usersLabel = new JLabel();
		register("usersLabel",usersLabel);
		gbc.gridx = 0;
		gbc.gridy = 4;
		panel.add(usersLabel, gbc);
		cboUsers = new PropTypeComboBox(1, "FILTERED_USER_ID", false);
		cboUsers.setColumnWidths( new int[] { 0, 115 } );
		gbc.gridx = 1;
		gbc.gridy = 4;
		panel.add(cboUsers, gbc);
		// Starts on the signed-in user, the same value resetUserInput restores for clients that
		// are not administrators.
		cboUsers.setSelectedItemByString(StrataClient.getIdentity().getIdentifier());
		cboUsers.addActionListener(myActionListener);

		JLabel lblServProv = new JLabel();
		register("lblServProv",lblServProv);
		gbc.gridx = 2;
		gbc.gridy = 0;
		panel.add(lblServProv, gbc);
		cboServProv = new PropTypeComboBox(1,"SERV_PROV");
        // Clients that are not administrators are fixed to the first service provider entry.
        if ( !StrataClient.isSystemAdministrator() ) {
		    cboServProv.setSelectedIndex(0);
		    cboServProv.setEnabled(false);
		}
		cboServProv.addActionListener(myActionListener);
		gbc.gridx = 3;
		gbc.gridy = 0;
		panel.add(cboServProv, gbc);

		JLabel switchLabel = new JLabel();
		register("lblSwitch",switchLabel);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 0;
		panel.add(switchLabel, gbc);
		cboSwitch = new PropTypeComboBox(1,"SWITCH");
		cboSwitch.addActionListener(myActionListener);
		gbc.gridx = 3;
		gbc.gridy = 1;
		panel.add(cboSwitch, gbc);

		JLabel stationDNLabel = new JLabel();
		register("stationDNLabel",stationDNLabel);
		gbc.gridx = 2;
		gbc.gridy = 2;
		panel.add(stationDNLabel, gbc);
		stationDNField = new JLimitedTextField( 50, 15 );
		gbc.gridx = 3;
		gbc.gridy = 2;
		panel.add(stationDNField, gbc);
		stationDNField.addFocusListener(this);
		stationDNField.addCaretListener(myCaretListener);

		JLabel stationOELabel = new JLabel();
		register("stationOELabel",stationOELabel);
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.weightx = 0;
		panel.add(stationOELabel, gbc);
		stationOEField = new PropTypeTextField( 13, 4, "LEN_WILDCARD_DMS");
		// The caret listener clears this field and shows VLD_SW_FIRST whenever the caret moves
		// while no switch is selected, so an end point cannot be typed before a switch is chosen.
		myCaretListener = new MyCaretListener();
		stationOEField.addCaretListener(myCaretListener);
		gbc.gridx = 3;
		gbc.gridy = 3;
		panel.add(stationOEField, gbc);
		stationOEField.addFocusListener(this);

		JLabel lblAutoRefresh = new JLabel();
		register("autoRefresh",lblAutoRefresh);
		gbc.gridx = 2;
		gbc.gridy = 4;
		panel.add(lblAutoRefresh, gbc);
		cbxAutoRefresh = new JCheckBox();
		// Starts checked, matching the registerForUpdates call in init.
		cbxAutoRefresh.setSelected(true);
		cbxAutoRefresh.addActionListener(myActionListener);
		gbc.gridx = 3;
		gbc.gridy = 4;
		panel.add(cbxAutoRefresh, gbc);

		JLabel orderIDLabel = new JLabel();
		register("orderIDLabel",orderIDLabel);
		gbc.gridx = 4;
		gbc.gridy = 0;
		panel.add(orderIDLabel, gbc);
		txfOrderID = new JNumberTextField(12);
		gbc.gridx = 5;
		gbc.gridy = 0;
		panel.add(txfOrderID, gbc);

		JLabel lblCustOrderID = new JLabel();
		register("lblCustOrderID",lblCustOrderID);
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.weightx = 0;
		panel.add(lblCustOrderID, gbc);
		txfCustOrderID = new JTextField(12);
		gbc.gridx = 5;
		gbc.gridy = 1;
		panel.add(txfCustOrderID, gbc);

		JLabel fromDateLabel = new JLabel();
		register("fromDateLabel",fromDateLabel);
		gbc.gridx = 4;
		gbc.gridy = 2;
		panel.add(fromDateLabel, gbc);
		fromDateField = new JCalendarField();
		gbc.gridx = 5;
		gbc.gridy = 2;
		panel.add(fromDateField, gbc);

		JLabel toDateLabel = new JLabel();
		register("toDateLabel",toDateLabel);
		gbc.gridx = 4;
		gbc.gridy = 3;
		panel.add(toDateLabel, gbc);
		toDateField = new JCalendarField();
		gbc.gridx = 5;
		gbc.gridy = 3;
		panel.add(toDateField, gbc);

		searchButton = new JButton();
		// The search button goes straight to allAction, not through MyActionListener's dispatch.
		searchButton.addActionListener(allAction);
		register("searchButton",searchButton);
		gbc.gridx = 4;
		gbc.gridy = 4;
		panel.add(searchButton, gbc);
		resetButton = new JButton();
		resetButton.addActionListener(myActionListener);
		register("resetButton",resetButton);
		gbc.gridx = 5;
		gbc.gridy = 4;
		// With fill set to NONE, the reset button keeps its natural size instead of stretching
		// across its cell.
		gbc.fill = GridBagConstraints.NONE;
		panel.add(resetButton, gbc);
		// The mediator links the customer, switch and service provider combos; MyActionListener
		// calls mediate() when any of the three changes.
		custSwMed = new CustomerSwitchMediator(cboCustomer, cboSwitch, cboServProv);
		// LOADING is cleared so this one customer event is handled, then set, so later customer
		// events skip the mediator and the station-group reload.
		if ( cboCustomer.getSelectedItem() != null ) {
		    LOADING=false;
		    myActionListener.actionPerformed(new ActionEvent(cboCustomer, 0, ""));
		    LOADING=true;
		}

		JPanel outerPanel = new JPanel();
		outerPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		outerPanel.setLayout(new BorderLayout());
		outerPanel.add(panel, BorderLayout.NORTH);
        // Placing the grid in the EAST region of a BorderLayout keeps it at its preferred width
        // against the right edge when the split pane is wider.
        JPanel panel2 = new JPanel( new BorderLayout() );
        panel2.add( outerPanel, BorderLayout.EAST );
        return panel2;
	}

	/**
	 * Removes the event registration first, then interrupts any finalize or discard worker. The
	 * search worker reference is dropped without an interrupt. Listeners are then detached and the
	 * listener and action fields set to null, which also turns refresh into a no-op.
	 */
	@Override
	public void destroy(){
	    unregisterForUpdates();

	    loadOrdersThread = null;
	    if(finalizeOrderThread != null){
			finalizeOrderThread .interrupt();
	    }
	    finalizeOrderThread  = null;

	    if(discardOrderThread != null){
	    	discardOrderThread .interrupt();
	    }
		discardOrderThread = null;
	    resetButton.removeActionListener(myActionListener);
		searchButton.removeActionListener(allAction);
		cboCustomer.removeActionListener(myActionListener);
		cboSwitch.removeActionListener(myActionListener);
		cboServProv.removeActionListener(myActionListener);
		cboFilterBy.removeActionListener(myActionListener);
		stationDNField.removeFocusListener(this);
		stationDNField.removeCaretListener(myCaretListener);
		stationOEField.removeFocusListener(this);
		// Drops the switch context that the cboSwitch branch of MyActionListener set on this
		// field.
		stationOEField.setContext(null);
		stationOEField.removeCaretListener(myCaretListener);
		myCaretListener = null;
		table.getSelectionModel().removeListSelectionListener(myListSelectionListener);
		table.removeMouseListener(myMouseListener);
		myMouseListener = null;
		myListSelectionListener = null;
	    myActionListener = null;
	    allAction = null;
		table.removeKeyListener(myDeleteKeyListener);
		myDeleteKeyListener = null;
		newAction = null;
		openAction = null;
		viewAction = null;
		refreshAction = null;
		closeAction = null;
		finalizeAction = null;
		discardAction = null;
		unscheduleAction = null;
    }

	/**
	 * One dispatcher for the reset button, filter-by, service provider, customer, switch and
	 * auto-refresh controls, chosen by comparing the event source by identity. init also drives it
	 * with synthetic events, and a source that matches no branch is ignored.
	 */
	class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event){
			Object source = event.getSource();
			if ( source == resetButton ){
			    resetUserInput();
			} else if (source == cboFilterBy){
			    handleCBOFilterSelection();
			} else if ( source == cboServProv ) {
			    custSwMed.mediate();
			} else if (source == cboCustomer){
				if (!LOADING){
				    custSwMed.mediate();
					// Column 1 is the visible value and column 0 the hidden key. A non-empty
					// visible value loads that customer's station groups by key, with nothing
					// selected; otherwise the group combo is cleared and disabled.
					if ((cboCustomer.getSelectedValue(1) != null) && (!cboCustomer.getSelectedValue(1).equals(""))){
						cboStaGroup.setEnabled(true);
						cboStaGroup.getValues(cboCustomer.getSelectedValue(0));
						cboStaGroup.setSelectedIndex(-1);
					} else{
						cboStaGroup.setSelectedIndex(-1);
						cboStaGroup.setEnabled(false);
					}
				}
			} else if (source == cboSwitch){
			    custSwMed.mediate();
			    // With no switch key, the end-point text is cleared and the method returns,
			    // leaving the field's previous context and property type in place.
			    if ( cboSwitch.getKeyValue() == null ) {
			        stationOEField.setText("");
					return;
				}
			    // Binds the end-point field to the switch key, then to the end-point property type
			    // for the switch type code in column 2. Any failure in that lookup, including a
			    // missing switch type, is logged and the old property type is kept.
			    stationOEField.setContext(NumberUtil.getInteger( cboSwitch.getKeyValue() ));
			    String switchTypeCode = (String) cboSwitch.getSelectedValue(2);
			    SwitchType switchType = SwitchTypeManager.getSwitchType(switchTypeCode);
			    try {
			    String oePropTypeCode = switchType.getOELenPropertyTypeCode();
			    int propTypePackageId = SwitchTypeManager.getPropertyTypePackageSID(switchTypeCode);
			    stationOEField.setPropertyType(propTypePackageId, oePropTypeCode);
			    } catch ( Exception e ) {
			        Log.error(e, "Error setting End Point.");
			    }
			} else if (source == cbxAutoRefresh) {
			    // Checking the box registers for change events again and unchecking removes the
			    // registration, so auto-refresh follows the checkbox at runtime.
			    if (cbxAutoRefresh.isSelected()) {
			        registerForUpdates();
			    } else {
			        unregisterForUpdates();
			    }
			}
		}

		/**
		 * Maps the filter-by key to the user list and criteria flags, with a branch for each role.
		 * "CURRENT USER" loads all users, selects the signed-in user, locks the combo and leaves
		 * the ofc flags as they are. Each group option loads that group's users and sets the
		 * matching ofc flag, and an unmatched key changes nothing.
		 */
		private void handleCBOFilterSelection(){
			String selectedOption = (String)cboFilterBy.getKeyValue();
			// A null key means nothing is selected in the filter-by combo.
			if(selectedOption == null){
				return;
			}
			// Interning the key lets the == tests against the string literal "CURRENT USER"
			// compare content rather than object identity.
			selectedOption = selectedOption.intern();
			String userID = StrataClient.getIdentity().getIdentifier();
			if (StrataClient.isSystemAdministrator() ){
				if (selectedOption == "CURRENT USER"){
					cboUsers.getValues(FilteredUserID.ALL);
					cboUsers.setSelectedItemByString(userID);
					cboUsers.setEnabled(false);
				} else if (selectedOption == FilteredUserID.SYS_ADMIN_USERS){
					cboUsers.getValues(FilteredUserID.SYS_ADMIN_USERS);
					cboUsers.setEnabled(true);
					ofc.setFilterByAdmin(true);
				} else if (selectedOption == FilteredUserID.SERVICE_PROVIDER_USERS){
					cboUsers.getValues(FilteredUserID.SERVICE_PROVIDER_USERS);
					cboUsers.setEnabled(true);
					ofc.setFilterByServiceProvider(true);
				} else if (selectedOption == FilteredUserID.CUSTOMER_USERS){
					cboUsers.getValues(FilteredUserID.CUSTOMER_USERS);
					cboUsers.setEnabled(true);
					ofc.setFilterByCustomer(true);
				} else if (selectedOption.equals("ALL USERS")){
					cboUsers.getValues(FilteredUserID.ALL);
					cboUsers.setEnabled(true);
					ofc.resetUserFilter();
				}

			} else if(StrataClient.isServiceProvider()){
				if (selectedOption == "CURRENT USER"){
					cboUsers.getValues(FilteredUserID.ALL);
					cboUsers.setSelectedItemByString(userID);
					cboUsers.setEnabled(false);
				} else if (selectedOption == FilteredUserID.SERVICE_PROVIDER_USERS){
					cboUsers.getValues(FilteredUserID.SERVICE_PROVIDER_USERS);
					cboUsers.setEnabled(true);
					ofc.setFilterByServiceProvider(true);
				} else if (selectedOption == FilteredUserID.CUSTOMER_USERS){
					cboUsers.getValues(FilteredUserID.CUSTOMER_USERS);
					cboUsers.setEnabled(true);
					ofc.setFilterByCustomer(true);
				} else if (selectedOption.equals("ALL USERS")){
					ofc.setFilterByAll(true);
					cboUsers.getValues(FilteredUserID.ALL);
					cboUsers.setEnabled(true);
				}
			} else if(StrataClient.isCustomer()){
			    // The customer branch compares keys with equals, so interning does not matter
			    // here.
			    if (selectedOption.equals("CURRENT USER")){
					cboUsers.getValues(FilteredUserID.ALL);
					cboUsers.setSelectedItemByString(userID);
					cboUsers.setEnabled(false);
				} else if (selectedOption.equals("CUSTOMER USERS")){
					cboUsers.getValues(FilteredUserID.CUSTOMER_USERS);
					cboUsers.setEnabled(true);
					ofc.setFilterByCustomer(true);
				}
			}
		}
	}

	public void focusLost(FocusEvent fe){
		// Runs when either station field loses focus. Search is enabled only while the end-point
		// text is valid, which is the same test AllAction applies before searching.
		searchButton.setEnabled(stationOEField.getIsValid());
	}

	public void focusGained(FocusEvent fe){}

	/**
	 * Builds the results table with eight columns. The order ID is column 0, which every action
	 * and worker reads back as the order key.
	 */
	private JPanel getTablePanel(){
		table = new SgTable();
		table.setFocusable(false);
		myDeleteKeyListener = new MyDeleteKeyListener();
		table.addKeyListener(myDeleteKeyListener);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		myMouseListener = new MouseAdapter() {
		    public void mouseClicked(MouseEvent event){
				// A double-click opens an editor for every selected row, not only the clicked one.
				if (event.getClickCount() == 2){
					String orderID = (String)table.getModel().getValueAt(table.getSelectedRow(), 0);
					editSelectedOrder(orderID);
				}
		    }
		};
		table.addMouseListener(myMouseListener);
		table.setColumnNames(new String[]{
			ResourceManager.getString(this,"IDColumn"),
			ResourceManager.getString(this,"userIDColumn"),
			ResourceManager.getString(this,"descriptionColumn"),
			ResourceManager.getString(this,"customerColumn"),
			ResourceManager.getString(this,"statusColumn"),
			ResourceManager.getString(this,"holdColumn"),
			ResourceManager.getString(this,"dueColumn"),
			ResourceManager.getString(this, "completedColumn")}); 
		// Widths, types and renderers are given in the same column order as the names.
		table.setColumnWidths(new int[]{55, 90, 140, 110, 75, 40, 120, 120});
		table.setColumnTypes(new Object[]{
			Integer.class, String.class, String.class,
			String.class, String.class, String.class,
			Date.class, Date.class});
		// Only the hold column, index 5, gets a special renderer: BooleanCellRenderer.
		table.setCellRenderers(new
		    TableCellRenderer[]{null,null,null,null,null,new BooleanCellRenderer(),null,null});
		// enable or disable actions according to the current selection
		myListSelectionListener = new ListSelectionListener() {
		    // Open and view need any selection. When the panel is not view-only, finalize also
		    // requires that the current criteria are not the finalized category, and discard
		    // requires the DiscardOrder permission. Unschedule looks only at the first selected
		    // row: it is enabled when hold (column 5) is "N" and status (column 4) is not
		    // "Processed", ignoring case. For example, hold "n" with status "Scheduled" enables
		    // it.
		    public void valueChanged(ListSelectionEvent e){
				openAction.setEnabled(table.getSelectedRowCount() > 0);
				viewAction.setEnabled(table.getSelectedRowCount() > 0);
				if (!viewOnly) {
				    finalizeAction.setEnabled(table.getSelectedRowCount() > 0 && !ofc.getFinalizedOrders());
				    // The permission result is written into the action first, and the next line
				    // then ANDs it with the selection state.
				    setActionPermission(discardAction, "DiscardOrder");
				    discardAction.setEnabled(table.getSelectedRowCount() > 0 && discardAction.isEnabled());
					int index = table.getSelectedRow();
					if (index >= 0) {
						Vector v = table.getRowData(index);
						String onHold = (String)v.elementAt(5);
						String state = (String)v.elementAt(4);
						if (v != null && onHold.equalsIgnoreCase("N") && !state.equalsIgnoreCase("Processed")){
						    unscheduleAction.setEnabled(true);
						} else {
						    unscheduleAction.setEnabled(false);
						}
					} else {
					    unscheduleAction.setEnabled(false);
					}
				}
		    }
		};
		table.getSelectionModel().addListSelectionListener(myListSelectionListener);
		JScrollPane scroller = SgTable.createTableScrollPane(table);
		JPanel panel = SgTable.createPanel(scroller);
		return panel;
	}

	/**
	 * Package-private accessor that the static worker classes use to read the selected rows.
	 */
	JTable getTable(){
		return table;
	}
	
	void setActionPermissions() {
		// Called after a discard: with no rows left, every selection-dependent action is turned
		// off, whatever the last selection event set.
		if(getTable().getRowCount() == 0) {
			openAction.setEnabled(false);
			viewAction.setEnabled(false);
			finalizeAction.setEnabled(false);
			discardAction.setEnabled(false);
			unscheduleAction.setEnabled(false);
		}
	}
	
	/**
	 * Looks up the StationAdmin service. On failure it logs and returns null, so the worker calls
	 * that use it then throw inside their own try blocks and show the failure message.
	 */
	private StationAdminService getSaService() {
		StationAdminService saService=null;
	    try {
			saService=(StationAdminService)StrataClient.getService("StationAdmin");
		} catch (Exception e) {
		    Log.error( e, "Error getting StationAdminService from StrataClient" );
		}
		return saService;
	}

	/**
	 * Opens one OrderEditor for each selected row, keyed by the integer that NumberUtil.getInt
	 * parses from column 0. The busy cursor and status text are cleared in finally even if an
	 * editor fails to open.
	 */
	private void editSelectedOrder( String orderID ){
		int[] rows = table.getSelectedRows();
		String ldMsg = loadingOrderMsg + " " + orderID + "...";
		try{
			setWindowBusy(true);
			setStatusText(ldMsg);
			for (int i=0;i < rows.length;i++){
				int sidValue = NumberUtil.getInt((String)table.getModel().getValueAt(rows[i], 0));
				OrderEditor editor = new OrderEditor(new OrderBOKey(sidValue));
				Framework.getViewManager().add(editor);
			}
		} finally{
			setWindowBusy(false);
			clearStatusBar();
		}
	}

    /**
     * Static class: it reaches the panel only through getUpdateableComponent, cast back to
     * OrderBrowserPanel.
     */
    private static class DiscardOrderThread extends BusySwingWorker {
        public DiscardOrderThread( OrderBrowserPanel panel ) {
            super( panel, discardingOrderMsg );
        }
        private OrderBrowserPanel getOrderBrowserPanel() { return (OrderBrowserPanel) getUpdateableComponent(); }
        /**
         * Collects the IDs of all selected rows into one array and discards them in a single
         * service call. An OrderAccessException shows the server's own message; any other failure
         * shows the generic ORD_DISC message.
         */
        public Object construct(){
            int[] rows = getOrderBrowserPanel().getTable().getSelectedRows();
            int[] sids = new int[rows.length];
            for(int i=0;i < rows.length;i++){
                int sidValue = NumberUtil.getInt((String)getOrderBrowserPanel().getTable().getModel().getValueAt(rows[i], 0));
                sids[i] = sidValue;
            }
            try {
                getOrderBrowserPanel().getSaService().discardOrder(sids);
            } catch (OrderAccessException uExp) {
                Display.message(uExp.getSystemMessage());
            } catch(Exception e) {
                Display.message(new SystemMessage("ORD_DISC"));
            }
            return null;
        }
        /**
         * finally always re-checks the action states and re-runs the last search, even when get()
         * reports a failure.
         */
        public void finished(){
            try {
                get();
            } catch(Exception e) {
                Log.error(e, "Exception with discard order swing worker");
            } finally {
                getOrderBrowserPanel().setActionPermissions();
                getOrderBrowserPanel().refresh();
            }
        }
    }
    
	/**
	 * Swing Worker that unschedules the selected orders.
	 *
	 */
	private static class UnscheduleOrderThread extends BusySwingWorker{
	    public UnscheduleOrderThread( OrderBrowserPanel panel ) {
	        super(panel, unscheduleOrderMsg);
	    }
	    private OrderBrowserPanel getOrderBrowserPanel() { return (OrderBrowserPanel) getUpdateableComponent(); }
        /**
         * Each selected order is unscheduled in its own call, so a failure shows ORD_UNSCHD for
         * that order and the loop moves on. For example, with three rows selected and the second
         * failing, the first and third calls are still made.
         */
        public Object construct(){
			int[] rows = getOrderBrowserPanel().getTable().getSelectedRows();
			for(int i=0;i < rows.length;i++){
				int sidValue = NumberUtil.getInt((String)getOrderBrowserPanel().getTable().getModel().getValueAt(rows[i], 0));
				try{
					getOrderBrowserPanel().getSaService().unscheduleOrder(sidValue);
				} catch(Exception e){
					Display.message(new SystemMessage("ORD_UNSCHD"));
				}
			}
			return null;
		}
		/**
		 * A failure reported by get() is shown to the user as ORD_UNSCHD rather than only logged;
		 * the last search is re-run either way.
		 */
		public void finished(){
		    try {
		        get();
		    } catch ( Exception e ) {
		        Display.message(new SystemMessage("ORD_UNSCHD"));
		    } finally {
		        getOrderBrowserPanel().refresh();
		    }
		}
	}

	private static class FinalizeOrderThread extends BusySwingWorker{
	    public FinalizeOrderThread( OrderBrowserPanel panel ) {
	        super( panel, finalizingOrderMsg );
	    }
	    private OrderBrowserPanel getOrderBrowserPanel() { return (OrderBrowserPanel) getUpdateableComponent(); }
        /**
         * Same per-order loop as unschedule, passing the signed-in identity cast to User with each
         * order ID.
         */
        public Object construct(){
			int[] rows = getOrderBrowserPanel().getTable().getSelectedRows();
			for(int i=0;i < rows.length;i++){
				int sidValue = NumberUtil.getInt((String)getOrderBrowserPanel().getTable().getModel().getValueAt(rows[i], 0));
				try{
				    getOrderBrowserPanel().getSaService().finalizeOrder((User)StrataClient.getIdentity(), sidValue);
				} catch(Exception e){
					Display.message(new SystemMessage("ORD_FINAL"));
				}
			}
			return null;
		}
		/**
		 * A failure reported by get() is only logged; the refresh in finally still runs.
		 */
		public void finished(){
		    try {
		        get();
		    } catch( Exception e ) {
		        Log.error(e, "Swing Worker finalize order exception");
		    } finally {
		        getOrderBrowserPanel().refresh();
		    }
		}
	}

	/**
	 * Starts one ViewOrderReport for each selected row. The status text is cleared as soon as all
	 * reports are started, not when they finish.
	 */
	private void viewSelectedOrder(){
		setWindowBusy(true);
		setStatusText(viewOrderMsg);
		int[] rows = table.getSelectedRows();
		for (int i=0;i < rows.length;i++){
			new ViewOrderReport(this, NumberUtil.getInt((String)table.getModel().getValueAt(rows[i], 0))).start();
		}
		clearStatusBar();
	}

	/**
	 * Returns the filters to their defaults by role. Customer clients keep their customer, only
	 * administrators have the service provider and user lists reloaded and cleared, and other
	 * clients get their own user reselected. The table is emptied and search re-enabled, but no
	 * new search is started.
	 */
	private void resetUserInput(){
		stationOEField.setText("");
		cboOrderCategory.setSelectedIndex(1);
		cboSwitch.getValues(null);
		cboSwitch.setSelectedIndex(-1);
		if(!StrataClient.isCustomer()){
		    cboCustomer.getValues(null);
		    cboCustomer.setSelectedIndex(-1);
        }
        if(StrataClient.isSystemAdministrator()){
		    cboServProv.getValues("ALL");
		    cboServProv.setSelectedIndex(-1);
        }
        txfCustOrderID.setText("");
        cboStaGroup.setSelectedIndex(-1);
        cboStaGroup.setEnabled(false);
        txfOrderID.setText("");
        if ( StrataClient.isSystemAdministrator() ) {
            cboUsers.getValues("ALL");
		    cboUsers.setSelectedIndex(-1);
        } else {
        cboUsers.setSelectedItemByString(StrataClient.getIdentity().getIdentifier());
        }
        fromDateField.setText("");
        toDateField.setText("");
        stationDNField.setText("");
        searchButton.setEnabled(true);
        table.clear();
	}

	private class AllAction implements ActionListener{
	    /**
	     * Gate for every search. If the end-point text is valid, it records the event for refresh,
	     * interrupts any running search and starts a new LoadOrdersThread, with a busy cursor only
	     * when the hosting frame is selected. Otherwise it only disables the search button.
	     */
	    public void actionPerformed(ActionEvent event){
			if ( stationOEField.getIsValid() ) {
				lastActionEvent = event;
				setStatusText( loadOrdersMsg );
				if(loadOrdersThread != null){
			    	loadOrdersThread.interrupt();
				}
				loadOrdersThread = new LoadOrdersThread(event);
				if (getProxy().isSelected())
				    loadOrdersThread.setUseBusyCursor(true);
				loadOrdersThread.start();
			} else {
				searchButton.setEnabled(false);
			}
	    }
	}

	/**
	 * Search worker: construct copies the controls into ofc and runs the query, and finished puts
	 * the result in the table.
	 */
	private class LoadOrdersThread extends OldSwingWorker {
	    private boolean showBusy;
	    public LoadOrdersThread(ActionEvent event) {
	    }
	    public void setUseBusyCursor(boolean showBusy) {
	        this.showBusy = showBusy;
	    }
	    /**
	     * The busy cursor is set through invokeSwingSafe before the work starts. finished clears
	     * it only when showBusy was set, so the two calls stay paired.
	     */
	    public void start() {
		if(showBusy) {
		    Framework.invokeSwingSafe(new Runnable() {
			    public void run() {
				OrderBrowserPanel.this.setWindowBusy(true);
			    }
			});
		}
		super.start();
	    }
        public Object construct(){
			// The lock on ofc keeps overlapping searches, such as one replaced by a quick refresh,
			// from interleaving their writes to the shared criteria.
			synchronized (ofc) {
			try{
				StationAdminService service= (StationAdminService)StrataClient.getService("StationAdmin");
				String orderCategory = (String)OrderBrowserPanel.this.cboOrderCategory.getSelectedItem();
				// One category flag is set per search by comparing the selected label with the
				// constants; a label that matches none sets no flag.
				if(orderCategory.equals(ALL)){
				    ofc.setAllOrders(true);
				} else if (orderCategory.equals(NOT_FINALIZED_ALL)){
				    ofc.setAllNotFinalizedOrders(true);
				} else if (orderCategory.equals(NOT_FINALIZED_COMP)){
				    ofc.setCompletedOrders(true);
				} else if (orderCategory.equals(SCHEDULED)){
				    ofc.setScheduledOrders(true);
				} else if (orderCategory.equals(ON_HOLD)){
				    ofc.setHeldOrders(true);
				} else if (orderCategory.equals(WITH_ERRORS)){
				    ofc.setErrorOrders(true);
				} else if (orderCategory.equals(WITH_WARNINGS)){
				    ofc.setWarningOrders(true);
				} else if (orderCategory.equals(IN_PROCESS)){
				    ofc.setInProcessOrders(true);
				} else if (orderCategory.equals(FINALIZED)){
				    ofc.setFinalizedOrders(true);
				} else if (orderCategory.equals(SUSPECT)){
				    ofc.setSuspectOrders(true);
				}
				String customerData = null;
				// Index -1 means no selection and clears the criterion. Otherwise the key column
				// is parsed with new Integer, so a key that is not a number throws; the catch
				// below logs it and returns null.
				if(cboCustomer.getSelectedIndex() > -1){
					customerData = (String)cboCustomer.getSelectedValue(0);
			    	ofc.setCustomerSID(new Integer(customerData));
				} else{
			    	ofc.setCustomerSID(null);
				}

				String pkSwitch = null;
				if(cboSwitch.getSelectedIndex() > -1){
					pkSwitch = (String)cboSwitch.getKeyValue();
				    ofc.setPKSwitch(new Integer(pkSwitch));
				}else{
			    	ofc.setPKSwitch(null);
				}

				String servProvID = (String)cboServProv.getKeyValue();
				ofc.setServProvID(servProvID);

				String staGroup = null;
				Object aValue = cboStaGroup.getSelectedItem();
				// Only a tree-combo entry wrapping a folder node sets the station group, using
				// that folder's SID as a string; anything else clears it.
				if (aValue != null && aValue instanceof JTreeComboBox.ListEntry) {
				    UserFolderNode node = (UserFolderNode) ((JTreeComboBox.ListEntry) aValue).getObject();
				    staGroup = String.valueOf(node.getFolderSID());
				    ofc.setStationGroup(staGroup);
				} else {
				    ofc.setStationGroup(null);
				}

				String pkUser = null;
				String j2eeUserId = null;
				// With no user selected, only the user key is cleared; the J2EE user ID from an
				// earlier search is left in ofc.
				if(cboUsers.getSelectedIndex() > -1){
					pkUser = (String)cboUsers.getSelectedValue(0);
					j2eeUserId = (String)cboUsers.getSelectedValue(1);
					ofc.setPKUser(new Integer(pkUser));
			    	ofc.setJ2EEUserID(j2eeUserId);
				} else{
					ofc.setPKUser(null);
				}

				ofc.setOrderID(txfOrderID.getText());
				ofc.setCustomerOrderID(txfCustOrderID.getText());
				Date from = null;
				// check to make sure that the fromDate is not null
        	    if(fromDateField.getDate() != null){
					// The Calendar is cloned before setLenient so the date field's own Calendar is
					// not changed.
					Calendar cal = (Calendar)fromDateField.getDate().clone();
					cal.setLenient(true);
					from = cal.getTime();
				}
				ofc.setFromDate(from);

				Date to = null;
				if(toDateField.getDate() != null){
					Calendar cal = (Calendar)toDateField.getDate().clone();
					cal.setLenient(true);
					to = cal.getTime();
				}
				ofc.setToDate(to);
				ofc.setTerminal(stationOEField.getText());
				ofc.setStationDN(stationDNField.getText());
				// The RowDataStore returned here is what finished reads back through get().
				return service.getMatchingOrders(ofc);

			} catch(Exception e){
			    Log.error(e, "Cannot get order data.");
				return null;
			}
			}
		}
		/**
		 * A null result means the query failed or returned nothing, and the table keeps its old
		 * rows. Otherwise the panel listens for batch progress, the store is installed, and the
		 * status shows either "none found" or the final count when the source already knows it.
		 * Later counts arrive through dataSourceRowsAvailable.
		 */
		public void finished(){
			RowDataStore rds = null;
			try{
				rds = (RowDataStore)get();
				if(rds == null){
					return;
				}
				rds.addProgressListener(OrderBrowserPanel.this);
				// set table data
				if(rds != null){
					table.setDataStore(rds, table.getColumnCount());
					setStaticStatusText("");
					showStaticStatusBar(false);
					if (rds.countRows() == 0){
					    setStaticStatusText(noneFoundMsg);
					    showStaticStatusBar(true);
					} else if (rds.getRowDataSource().isRowCountComplete()) {
					    int count = rds.getRowDataSource().getAvailableRowCount();
					    // Let user know count value has stabilized
					    setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{count+""}));
					}
				}
				// The title is rebuilt from baseTitle each time, so the suffix does not pile up
				// over repeated searches.
				setTitle(baseTitle + " " + defaultFilter);
			} catch(Exception e){
			    Log.error("Exception setting table data in OrderBrowser");
			    e.printStackTrace();
			} finally {
				// The status bar and busy cursor are reset even when installing the data throws.
				clearStatusBar();
				if(showBusy) {
				    setWindowBusy(false);
				}
			}
		}
	}
	
	private class UpdateAction implements ActionDef
	{
		/**
		 * Runs when an "sa.order.change" event passes the customer evaluator. refresh is handed to
		 * invokeSwingSafe so the search replay starts from the Swing side.
		 */
		public void doAction( String eventName, ParamSet args ) throws IOException
		{
			Framework.invokeSwingSafe(new Runnable() {public void run() {refresh();}});
		}
	}

	private class MyDeleteKeyListener extends KeyAdapter{
		public void keyPressed(KeyEvent ke){
			// The Delete key on the table follows the same confirmation and worker path as
			// DiscardAction.
			if (ke.getKeyCode() == KeyEvent.VK_DELETE){
				int val = JOptionPane.showConfirmDialog(OrderBrowserPanel.this, confirmDiscardMsg, "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (val == JOptionPane.YES_OPTION){
				    discardOrderThread = new DiscardOrderThread(OrderBrowserPanel.this);
				    discardOrderThread.start();
				}
			}
		}
	}

	private class MyCaretListener implements CaretListener {
	    /**
	     * Fires on every caret move in the end-point field, and in the station DN field if it is
	     * attached there. Clearing the text moves the caret again, but by then the listener has
	     * already shown its message.
	     */
	    public void caretUpdate(CaretEvent ev){
			if (cboSwitch.getSelectedItem() == null){
			    Display.message(new SystemMessage("VLD_SW_FIRST"));
				stationOEField.setText("");
			}
		}
	}

	/**
	 * Moves through the order categories with the arrow keys while the popup is closed.
	 */
	private class MyKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent e){

            // Up and down, from the main or keypad keys, step through categories with wrap-around
            // while the popup is closed, and the event is consumed. For example, with 10 items,
            // Down on index 9 gives 0 and Up on index 0 gives 9. An empty list sets -1. Alt opens
            // the popup.
            if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyStroke.getKeyStroke("KP_DOWN").getKeyCode()){
				if (!cboOrderCategory.isPopupVisible()){
					int i = cboOrderCategory.getSelectedIndex();
					if (cboOrderCategory.getItemCount() <= 0) {
					    i = -1;
					} else if (++i >= cboOrderCategory.getItemCount()) {
					    i = 0;
					}
					cboOrderCategory.setSelectedIndex(i);
					e.consume();
				}
			} else if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyStroke.getKeyStroke("KP_UP").getKeyCode()){
				if (!cboOrderCategory.isPopupVisible()){
					int i = cboOrderCategory.getSelectedIndex();
					if (cboOrderCategory.getItemCount() <= 0) {
					    i = -1;
					} else if (--i < 0) {
					    i = cboOrderCategory.getItemCount() - 1;
					}
					cboOrderCategory.setSelectedIndex(i);
					e.consume();
				}
			}else if (e.getKeyCode() == KeyEvent.VK_ALT){
			    cboOrderCategory.showPopup();
			}else if (e.getKeyCode() == KeyEvent.VK_ENTER){}
		}
		public void keyTyped(KeyEvent e){}
		/**
		 * True when none of the Alt, Control or Meta modifiers is held.
		 */
		boolean isTypeAheadKey(KeyEvent e){
			return !e.isAltDown() && !e.isControlDown() && !e.isMetaDown();
		}
		/**
		 * True for the arrow keys (main or keypad) and for Backspace and Delete.
		 */
		boolean isNavigationKey(int keyCode){
			return
			    keyCode == KeyEvent.VK_UP ||
			    keyCode == KeyEvent.VK_DOWN ||
				keyCode == KeyStroke.getKeyStroke("KP_UP").getKeyCode() ||
	        	keyCode == KeyStroke.getKeyStroke("KP_DOWN").getKeyCode() ||
			    keyCode == KeyEvent.VK_BACK_SPACE ||
			    keyCode == KeyEvent.VK_DELETE;
		}
	}

	/**
	 * Status and confirmation texts, loaded once from this class's resources when the class
	 * initializes; the static workers read them in their constructors.
	 */
	private static final String noneFoundMsg = ResourceManager.getString(OrderBrowserPanel.class,"noneFoundMsg");
	private static final String loadingOrderMsg = ResourceManager.getString(OrderBrowserPanel.class,"loadingOrderMsg");
	private static final String finalizingOrderMsg = ResourceManager.getString(OrderBrowserPanel.class,"finalizingOrderMsg");
	private static final String unscheduleOrderMsg = ResourceManager.getString(OrderBrowserPanel.class,"unscheduleOrderMsg");
	private static final String discardingOrderMsg = ResourceManager.getString(OrderBrowserPanel.class,"discardingOrderMsg");
	private static final String confirmFinalizeMsg = ResourceManager.getString(OrderBrowserPanel.class,"confirmFinalizeMsg");
	private static final String confirmDiscardMsg = ResourceManager.getString(OrderBrowserPanel.class,"confirmDiscardMsg");
	private static final String confirmUnscheduleMsg = ResourceManager.getString(OrderBrowserPanel.class,"confirmUnscheduleMsg");
	private static final String newOrderMsg = ResourceManager.getString(OrderBrowserPanel.class,"newOrderMsg");
	private static final String viewOrderMsg = ResourceManager.getString(OrderBrowserPanel.class,"viewOrderMsg");
	private static final String loadOrdersMsg = ResourceManager.getString(OrderBrowserPanel.class,"loadOrdersMsg");

    /**
     * ProgressListener callback from the RowDataStore. A complete count shows the final
     * search-complete message; otherwise the running count is shown, for example "200" in
     * searchingOrdersMsg while more batches are still coming.
     */
    public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete) {
        if (isRowCountComplete) {
            allBatchesRetrieved(rows);
        } else{
            nextBatchRetrieved(rows);
        }
    }
    public void allBatchesRetrieved(int rows) {
        setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{rows+""}));
    }
    public void nextBatchRetrieved(int rows) {
        setStaticStatusText(I18NManager.getString(thisClass, "searchingOrdersMsg", new Object[]{rows+""}));
    }
}
