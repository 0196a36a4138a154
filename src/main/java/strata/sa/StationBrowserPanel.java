/*
 * Shows stations in a table beside a folder tree and a find tab, and starts edit, copy,
 * disconnect, synchronize, create and template import/export work on the selected rows. init
 * builds the shared actions, the table, the toolbar, the finder and the explorer, then registers
 * for client events. Event handlers hop onto the Swing thread and either patch table rows matched
 * by station SID or reload the current folder or find query. OldSwingWorker subclasses query the
 * server or build orders in construct and apply the result in finished. After setBrowserParent,
 * the panel works as a selection dialog and passes the chosen stations to the parent's listener
 * instead of opening editors. destroy unregisters the events, interrupts the workers and detaches
 * every listener it added.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import strata.c3c.gui.CancelableAction;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.LoadingFlash;
import strata.common.ProperCustomerEvaluate;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.Display;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.SgTableModel;
import strata.common.gui.SgToolBar;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.gui.userFolder.UserFolderParent;
import strata.common.gui.userFolder.UserFolderTree;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderAccessException;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.sa.StationFindCriteria;
import strata.common.service.time.TimeManager;
import strata.common.service.userFolder.UserFolderManager;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.order.OrderEditor;
import strata.sipdevice.bo.Polycom;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.util.JobID;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class StationBrowserPanel extends FrameworkPanel
	implements DataDialogListener, ProgressListener, CancelableAction, UserFolderParent
{
    /**
     * Parent (App Frame) for Application and DTs
     */
    JFrame parentFrame;
    
    /**
     *	The Component that holds the holding the ServProv ID
     **/
    private PropTypeComboBox cboServProv;

    /** This holds the JLabel for the Tree Selection **/
	private JPanel pnlTree;
	
    /** JTreeExplorer holds the information from the Tree **/
    JTreeExplorer explorer;
    
    /**
     * SgToolBar;
     */
    SgToolBar tb;
    
    /**
     * UserFolderTree
     */
    UserFolderTree tr;
    
    /**
     * JTabbedPane tabPane;
     */
    JTabbedPane tabPane;

    /**
     * Station Action Table
     */
    SgTable stActionTable;

    /**
     * findFilterPanel
     */
    StationFinderPanel finderPanel;

    /**
     * StationTablePanel
     */
    StationTablePanel tablePanel;
    
    /** The flashy progress bar */
    LoadingFlash loadingFlash;	
    
    /**
     * Stays null until setBrowserParent is called. A non-null value switches the panel into
     * selection mode, which browserUsedForSelection reports and StationThread, NewStationThread
     * and setData check.
     */
    private StationBrowserParent browserParent;
    
    /** Used in dialogs */
    private DataDialogListener dataDialogListener;
    
    /** What type of action to do, defaults to edit */
    int actionType = 1;
    
    /**
     * Passed as the point in time to queryStations. It stays null unless setBrowserParent copies
     * it from the parent's finder filter.
     */
    Date lookupDate;
    
 	/** Pk_customer for the StationBrowserPanel **/
    Integer pkCustFilter;
    
    /**
     * Actions
     */
    NewStationAction newStationAction;
    
    /**
     * Actions
     */
    EditStationAction editStationAction;
    
    /**
     * Actions
     */
    CopyStationAction copyStationAction;
    
    /**
     * Actions
     */
    DisconnectStationAction disconnectStationAction;
    
    /**
     * Actions
     */
    CloseAction													closeAction;
    
    /**
     * Refresh Action
     */
    RefreshAction		refreshAction;

	/**
	 * Import Template Action
	 */
	ImportStationTemplateAction importTemplateAction;
	
	/**
	 * Export Template Action
	 */
	ExportStationTemplateAction exportTemplateAction;
	/**
	 * Actions
	 */
	StationSynchAction stationSynchAction;
    
    /**
     *	Listeners
     */
    MyMouseListener myMouseListener;
    /**
     * The listener instances are kept in fields so that destroy can remove exactly the objects
     * init added.
     */
    StationDeleteKeyListener stationDeleteKeyListener;
    MyChangeListener myChangeListener;
	MyCtxMenuListener myCtxMenuListener;
	MyListSelectionListener myListSelectionListener;
	ServProvActionListener servProvListener;
	
	/**
	 * Station list loader
	 */
	LoadStationList loadStationList;
	
	/**
	 * Station action worker
	 */
	StationThread stationThread;
	
	/**
	 * New station worker
	 */
	NewStationThread newStationThread;
	
    /**
     * Handler for the StationBrowser client event. It hands the event's parameters to
     * processStationSummaryViewUpdate, which patches rows in place.
     */
    ActionDef updateObj;
    
    /**
     * Rebuilds the folder tree on the Swing thread. It is registered for CLEARCUSTOMER and, while
     * auto refresh is on, also for subscriber.folder.change.
     */
    ActionDef treeUpdateObj;
    
    /**
     * Set by setViewOnly. While true, setStationButtonsActive and stationSynchActionSetStatus keep
     * the modifying actions disabled, but edit stays usable.
     */
    boolean viewOnly = false;
    
    /**
     * When true, refresh, interruptObjectLoading and RefreshOrdersEvent return at once, so no
     * reload starts.
     */
    boolean disposing = false;

    // Keeps track of the RowDataStore of the current station list presented to the user.
    RowDataStore currentRowDataStore = null;
    
	/**
	 *	Resourcemanager Messages 
	 */
    String autoRefreshOffMsg = ResourceManager.getString(this,"autoRefreshOffMsg"); 
    /**
     * Later code tests the toggle's label text against these two strings to decide whether auto
     * refresh is on. The toggle's selected state is not used for this.
     */
    String autoRefreshOnMsg = ResourceManager.getString(this,"autoRefreshOnMsg");
    /**
     * The server-side browserAutoRefresh property, read case-insensitively as "true", picks the
     * toggle's starting label. registerForUpdates then registers the auto-refresh events to match.
     */
    String autoRefreshDefault = AdminManager.getAdminManager().getServerSideProperty("browserAutoRefresh","false");
    final JToggleButton autoRefreshToggle = new JToggleButton((autoRefreshDefault.equalsIgnoreCase("true")?autoRefreshOnMsg:autoRefreshOffMsg));
    /**
     * MoveStationThread sets this just before its own server move, so the change event that comes
     * back is absorbed once by RefreshOrdersEvent instead of reloading the table.
     */
    boolean currentGUIEventTrigger = false;
    private ObjID stationMovedEventID;
	private ObjID orderChangedEventID;
	/**
	 * Job id returned by synchronizeStations. The status pane's cancel callback sends it back to
	 * cancel that job.
	 */
	private JobID stnSynchID;

	/**
	 * Handles for the two client-event registrations made in registerForUpdates.
	 * unregisterForUpdates passes them back.
	 */
	private ObjID refreshEventID;
	private ObjID treeRefreshID;
    /**
     * Handles for the auto-refresh registrations. They are null until registered and are set to
     * null again after a successful unregister.
     */
    private ObjID subscriberChangedEventID;
    private ObjID subscriberTreeEventID;
        
    /**
     * Set by the edit, new, copy and disconnect actions and cleared in their workers' finished
     * blocks. A second click on those actions while one is running is ignored.
     */
    boolean working = false;
    
    TreeSelectionModel treeSelectionModel = null;
    
    /**
     * Mirrors the state requested through setBrowserBusy, and isWindowBusy reads it back.
     * showObjectsForNode clears it when it interrupts a running load.
     */
    boolean windowBusy = false;
    
    /**
     * Holds the listener from the latest executeStationSynch call. Its cancel forwards to the
     * server using the current stnSynchID.
     */
    private StatusPaneListener statusPaneListener;
        
    /**
     * This is to have a reference to the class literal
     */
    protected static final Class thisClass = StationBrowserPanel.class;

    /**
     * Shown in the static status bar when a folder query returns zero rows.
     */
    String findFailMsg = ResourceManager.getString(this,"findFail");
 
	// ------------------------------------------------------------
	//   Methods
	// ------------------------------------------------------------
	
    @Override
    public void init()
    {
		super.init();
		// The actions must exist before the toolbar and table are wired, because the tb.add calls
		// below read these fields.
		createSharedActions();   
		
		// Construct Tables
		// ----------------
		tablePanel = new StationTablePanel( this, true, false );
		// The tree receives this panel as its UserFolderParent, so it can call the folder
		// callbacks implemented further down, such as showObjectsForNode and moveObjectsToFolder.
		tr = new UserFolderTree( this );
		
		// Add mouse click listener
		// ------------------------
		stActionTable = tablePanel.getTable();
		// Multi-selection starts on. MyListSelectionListener turns it off while a planned ("P")
		// row is selected and turns it back on otherwise.
		stActionTable.setMultiSelection(true);
		myMouseListener = new MyMouseListener();
		stationDeleteKeyListener = new StationDeleteKeyListener();
		stActionTable.addMouseListener(myMouseListener);
		// The mouse listener opens an edit on double click. The key listener sends the Delete key
		// to the disconnect action.
		stActionTable.addKeyListener(stationDeleteKeyListener);

		// Make sure the tabe is in the tab order
		// --------------------------------------
		stActionTable.setNextFocusableComponent(this.finderPanel);
		
		// Build toolbar
		// -------------
    	tb = new SgToolBar();
    	    	
    	// The tree's folder actions come first on the toolbar. A wide separator then splits them
    	// from the station actions.
    	Iterator i = tr.getFolderToolbarActions().iterator();
    	while (i.hasNext())
    	{
    	    AbstractAction action = (AbstractAction) i.next();
    	    tb.add(action);
    	}
   	
    	tb.addSeparator(new Dimension(150,10));
    	tb.add(editStationAction);

		// Creating stations is disabled for this action type.
		if (this.actionType == 2) 
	  	  	newStationAction.setEnabled(false);
	  	    	
    	tb.add(newStationAction);
    	tb.add(copyStationAction);
	tb.add(disconnectStationAction);
	tb.add(stationSynchAction);
	tb.addSeparator();
    	tb.addSeparator();
	tb.add(refreshAction);
	
	// Both branches below run the same test: the current label decides, whatever the selected
	// state is. If the label reads the "on" message, auto refresh is switched off and both event
	// registrations are removed. Otherwise both are added and the label changes to "on".
	autoRefreshToggle.addActionListener( new ActionListener()
	{
	    @Override
	    public void actionPerformed(ActionEvent e)
	    {
		if (autoRefreshToggle.isSelected())
		{
		    if (autoRefreshToggle.getText().equals(autoRefreshOnMsg))
		    {
			autoRefreshToggle.setText(autoRefreshOffMsg);
			unregisterForOrderChangeEvent();
            unregisterForSubscriberFolderChangeEvent();
		    }
		    else
		    {
			autoRefreshToggle.setText(autoRefreshOnMsg);
			registerForOrderChangeEvent();
            registerForSubscriberFolderChangeEvent();
		    }
		}
		else
		{
		    if (autoRefreshToggle.getText().equals(autoRefreshOnMsg))
		    {
			autoRefreshToggle.setText(autoRefreshOffMsg);
			unregisterForOrderChangeEvent();
            unregisterForSubscriberFolderChangeEvent();
		    }
		    else
		    {
			autoRefreshToggle.setText(autoRefreshOnMsg);
			registerForOrderChangeEvent();
            registerForSubscriberFolderChangeEvent();
		    }
		}
	    }
	});

	tb.add(autoRefreshToggle);

	// Construct FinderPanel
    // ------------------
	this.finderPanel = new StationFinderPanel( this );
	// The finder panel is created only here, after the table and toolbar, and then fills its
	// drop-down lists.
	finderPanel.loadDropDownData();

	// Construct Explorer
    // ------------------
	explorer = new JTreeExplorer( null, null, null, tb, finderPanel, tr );
    	// The explorer is embedded in the panel rather than used as a dialog, so its OK and Cancel
    	// buttons are hidden.
    	explorer.setOKButtonVisible(false);
	explorer.setCancelButtonVisible(false);
	explorer.setLeftPreferredSize(new Dimension(335, 300 ));
	Dimension expSize = explorer.getPreferredSize();
	// The width is fixed at 860. The height is the explorer's own preferred height plus 60 pixels,
	// and the minimum size uses the same width without the extra 60.
	explorer.setPreferredSize( new Dimension( 860, expSize.height+60 ));
	explorer.setMinimumSize( new Dimension( 860, expSize.height ));
    // The change listener on the explorer's tab pane clears and refreshes the view whenever the
    // user switches tabs.
    tabPane = explorer.getTabPane();
    myChangeListener = new MyChangeListener();
    tabPane.addChangeListener(myChangeListener);
    //Find the Default Tab Component
    int treeTabIndex = tabPane.indexOfComponent(explorer.getDefaultTabComponent());
    // The tree tab is given its title first so that indexOfComponent can find it. It is then
    // removed and re-wrapped below.
    tabPane.setTitleAt(treeTabIndex,ResourceManager.getString(this,"treeTab"));
    tabPane.setTitleAt(tabPane.indexOfComponent(finderPanel),ResourceManager.getString(this,"findTab"));
    // The default tree component is taken out of its tab and placed in pnlTree, under a
    // service-provider chooser. pnlTree is then put back at the same index, so the tab order does
    // not change.
    tabPane.remove(treeTabIndex);
    pnlTree = new JPanel(new BorderLayout());		
    JPanel pnlServProv = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblServProv = new JLabel();
    register("lblServProv",lblServProv);
    cboServProv = new PropTypeComboBox(1, "SERV_PROV");
    // Non-administrators are fixed to the first provider entry and cannot change it. Only
    // administrators get the listener that rebuilds the tree when the provider changes.
    if(!StrataClient.isSystemAdministrator())
    {
        // load only with user's services provider
        cboServProv.setSelectedIndex(0);
        cboServProv.setEnabled(false);
    }
    else 
    {
        servProvListener = new ServProvActionListener();
        cboServProv.addActionListener(servProvListener);
    }
    pnlServProv.add(lblServProv);
    pnlServProv.add(cboServProv);
    // build panel
    pnlTree.add(pnlServProv,BorderLayout.NORTH);
    pnlTree.add(explorer.getDefaultTabComponent(),BorderLayout.CENTER);
    // add it to the tabs
    tabPane.add(pnlTree, treeTabIndex);	
    // Adding a component to the tab pane does not carry over the old title, so the title is set
    // again.
    tabPane.setTitleAt(treeTabIndex,ResourceManager.getString(this,"treeTab"));
    
 	// Setup mouse click listener
	// --------------------------
 	myCtxMenuListener = new MyCtxMenuListener();
	tr.addMouseListener(myCtxMenuListener);
    stActionTable.addMouseListener (myCtxMenuListener);
		
	// add List selectino listener to the JTable
	// -----------------------------------------
	myListSelectionListener = new MyListSelectionListener();
    // Each change of table selection re-evaluates the enabled state of the station actions and of
    // synchronize.
    stActionTable.getSelectionModel().addListSelectionListener(myListSelectionListener);
    tablePanel.addMouseListener(myCtxMenuListener);
    
	tr.setRootVisible(false);

	// The tree's selection model is captured after the tree is fully set up.
	treeSelectionModel = tr.getSelectionModel();
	
	// Layout
	// ------
    add( explorer );
    // The explorer is added as this panel's content, and the table panel becomes its main
    // (right-hand) component.
    explorer.setMainComponent( tablePanel );
    
    // Register for folder changes.
    registerForUpdates();				

	// See if the action manger needs to disable the add station button.
    // --------------------------------------
	if (Framework.isNoAccess("StationCreation") && Framework.isNoAccess("StationTemplateCreation"))
	{
		// Creating and copying need at least one of the two create permissions. With neither
		// permission, both actions are disabled here, before any selection.
		this.newStationAction.setEnabled(false);
		this.copyStationAction.setEnabled(false);
	}

	// See if the action manager needs to disable the delete station button.
    // ---------------------------------------------------------------------
        if (Framework.checkFunctionPermission("DeactivateStation"))
		this.disconnectStationAction.setEnabled(true);
	else
		this.disconnectStationAction.setEnabled(false);

    // No row is selected yet, so every station action starts disabled.
    this.setStationButtonsActive(false);
   }
    
    @Override
    public void cancelAction() {
        // Stops a table load that is in progress. If the model reports it cancelled, the status
        // text shows the number of rows that had already arrived.
        if (tablePanel.getTable() != null){
            SgTable table = tablePanel.getTable();
            if (table.getModel() instanceof SgTableModel) {
                SgTableModel model = (SgTableModel) table.getModel();
                if (model.cancel()){
                    setStaticStatusText(I18NManager.getString(thisClass,"searchInterruptedMsg",
                            new Object[] {table.getRowCount()+""}));
                }
            }
        }
    }
	
	/**
	 * Always registers the StationBrowser and CLEARCUSTOMER client events. The auto-refresh events
	 * are registered only if the toggle label says auto refresh is on.
	 */
	private void registerForUpdates()
	{
	    // Register for browser events.
	    updateObj = new ActionDef() {
		@Override
		public void doAction(String eventName, ParamSet ps) {
		    processStationSummaryViewUpdate(ps);
		}
	    };
	    
	    refreshEventID =
		registerForClientEvent("StationBrowser",
				       updateObj);
	    
	    treeUpdateObj = new ActionDef() {
		    @Override
		    public void doAction(String eventName, ParamSet ps) 
		    {
			// Client events may arrive off the Swing thread. The tree rebuild touches Swing
			// components, so it is posted to the event thread when needed.
			if(SwingUtilities.isEventDispatchThread()) refreshFolderTree();
			else Framework.invokeSwingSafe(new Runnable(){ @Override public void run(){refreshFolderTree();}});
		    }
		};
		
	    treeRefreshID = registerForClientEvent("CLEARCUSTOMER",treeUpdateObj);
	    
	    // Register for auto refresh
	    if (autoRefreshToggle.getText().equals(autoRefreshOnMsg))
	    {
		registerForOrderChangeEvent();
        registerForSubscriberFolderChangeEvent();
	    }
	}

	/**
	 * Decides whether a changed station belongs in the current table. Folder access is checked
	 * first, and administrators skip it. Then the find criteria decide when the find tab is
	 * showing, and otherwise the folder tree decides.
	 */
	private boolean doesStationBelongInView(StationSummaryView ssv)
	{
		if (!StrataClient.isSystemAdministrator() &&
			!((User)StrataClient.getIdentity()).isFolderAccessible
				(ssv.getUserFolderSID()) )
			return false;

		if (tabPane.getSelectedComponent() == this.finderPanel)
		{
		    StationFindCriteria sfc = this.finderPanel.getStationFindCriteria();
		    return sfc.belongs(ssv);
		}
		else 
		{
		    //Find out if station belongs into the grouping.
		    return tr.doesObjectBelongInView(ssv.getUserFolderSID());
		}
	}

    private void processStationSummaryViewUpdate(final ParamSet ps)
	{
		// Moves the row patching onto the Swing thread, because it changes the table model.
		if(SwingUtilities.isEventDispatchThread()) processStationSummaryViewUpdateOnSwingThread(ps);
		else
		Framework.invokeSwingSafe(new Runnable(){
			@Override
			public void run() {processStationSummaryViewUpdateOnSwingThread(ps);}});
	}
	
    /**
     * Applies a batch of StationSummaryView changes to the table. Column 1 holds "sid-version", so
     * the suffix is cut before comparing with the summary's SID; for example "1234-3" matches SID
     * "1234". Action 2, or a station that no longer belongs in view, removes the row. Action 0 or
     * 1 overwrites the row, and when no row matches, a station that belongs in view is appended.
     */
    private void processStationSummaryViewUpdateOnSwingThread(ParamSet ps)
	{
		// Synchronize is disabled while rows change, and the last lines re-enable it from the
		// current selection.
		stationSynchAction.setEnabled(false);
	
	Collection objs = (java.util.Collection) ps.getObjectParam("INFO");
	
	// A null INFO value means the event did not say what changed, so the whole current view is
	// reloaded.
	if (objs == null)
	{
	    // Nobody told us what changed, so request everything again.
		 refresh();
	    stationSynchActionSetStatus(stActionTable.getSelectedRows());
	    return;
	}
	
	boolean found = false;
	
	Iterator iter = objs.iterator();
	
	while (iter.hasNext())
	{
	    StationSummaryView ssv = (StationSummaryView) iter.next();
		String sid = ssv.getSid();
		// Summaries without a SID cannot be matched against any row and are skipped.
		if (sid == null || sid.equals(""))
			continue;
	    for (int i = 0; i < stActionTable.getRowCount(); i++)
	    {
		found = false;
		String vid = (String) stActionTable.getModel().getValueAt(i,1); //sid with version
		// The version suffix is cut at the first '-', so only the SID part is compared.
		int index = vid.indexOf("-");
		if (index > -1)
		    vid = vid.substring(0, index);
		if (vid.equals(sid))
		{
		    found = true;
		    boolean belongs = doesStationBelongInView(ssv);
		    // action 2 removes the row; actions 0 and 1 update it
		    if (ssv.getAction() != 2 && belongs)
		    {
		    		if (ssv.getAction() == 1 ||
		    			ssv.getAction() == 0)
		    		{
					TableModel stnModel = stActionTable.getModel();
					// Column layout used here and read by index elsewhere: 0 status, 1
					// "sid-version", 2 DN, 3 OE, 4 description, 5 folder SID, 6 customer key, 7
					// switch key, 8 template flag Y/N, 9 order SID.
					stnModel.setValueAt(ssv.getStatus(), i, 0);
					stnModel.setValueAt(sid+"-"+ssv.getVersion(), i, 1);
					stnModel.setValueAt(ssv.getDn(), i, 2);
					stnModel.setValueAt(ssv.getOe(), i, 3);
					stnModel.setValueAt(ssv.getDescription(), i, 4);
					stnModel.setValueAt(ssv.getOrderSID(), i, 9);
					stnModel.setValueAt(ssv.getUserFolderSID(), i, 5);
					stnModel.setValueAt(ssv.getPkCustomer(), i, 6);
					stnModel.setValueAt(ssv.getPkSwitch(), i, 7);
					if (ssv.isTemplate())
						stnModel.setValueAt("Y", i, 8);
					else
						stnModel.setValueAt("N", i, 8);
					found = true;
					break;
				}
		    }
		    else
		    {
				// Removing the row shifts the later rows up one place. The status count is
				// rewritten from the new row count.
				stActionTable.removeItem(i);
				found = true;
				this.allBatchesRetrieved(stActionTable.getRowCount());
		    }
		}
	    }
	    
	    if (!found &&
		(ssv.getAction() == 0 ||
		 ssv.getAction() == 1))
	    {
		if (doesStationBelongInView(ssv))
		{
		    // New rows are built in column order 0 to 9. Column 5, the folder SID, is left empty
		    // here.
		    Vector v = new Vector();
		    v.add(ssv.getStatus());
		    v.add(sid+"-"+ssv.getVersion());
		    v.add(ssv.getDn());
		    v.add(ssv.getOe());
		    v.add(ssv.getDescription());
		    v.add("");
		    v.add(ssv.getPkCustomer());
		    v.add(ssv.getPkSwitch());
						
			if (ssv.isTemplate())
				v.add("Y");
			else
				v.add("N");
		
			v.add(ssv.getOrderSID());
			stActionTable.addItem(v);
			this.allBatchesRetrieved(stActionTable.getRowCount());
		}
	    }
	}	
	
	// The synchronize state is re-evaluated for whatever is selected after the patch.
	int [] rows = stActionTable.getSelectedRows();
	stationSynchActionSetStatus(rows);
	}
	
    private void processOrderDiscardedEvent(final ParamSet ps)
	{
		if(SwingUtilities.isEventDispatchThread()) processOrderDiscardedEventOnSwingThread(ps);
		else
		Framework.invokeSwingSafe(new Runnable(){
			@Override
			public void run() {processOrderDiscardedEventOnSwingThread(ps);}});
	}

    /**
     * Reloads the whole view if the event names no order, or if any row's order SID in column 9
     * equals order_sid. For an empty table the loop body never runs, so nothing reloads even
     * without order_sid.
     */
    private void processOrderDiscardedEventOnSwingThread(ParamSet ps)
	{
	// Refresh the whole view if a listed order was affected.
	String orderSID = ps.getParam("order_sid");
	
	int i = 0;
	for (i = 0; i < stActionTable.getRowCount(); i++)
	{
	    // Concatenating with "" turns the cell into a String, so cells of any type or null can be
	    // compared.
	    String rowOrderSID = "" + stActionTable.getModel().getValueAt(i,9);
	    if (orderSID != null && orderSID.equals(rowOrderSID))
	    {
		refresh();
		return;
	    }
		
	    if (orderSID == null)
	    {
		refresh();
		return;
	    }
	}	
    }

    private void registerForOrderChangeEvent()
	{
	// Register for order change
	// -------------------------
	EventRegistry registry = EventRegistry.getEventRegistry();
	
	try
	    {
		// Registers a RefreshOrdersEvent for sa.order.change, filtered by a ProperCustomerEvaluate
		// built from the signed-in identity's customer key. A failure is only logged, and
		// orderChangedEventID keeps its previous value.
		orderChangedEventID = registry.registerLocalAction("sa.order.change", 
						     new RefreshOrdersEvent(), 
						     new ProperCustomerEvaluate(StrataClient.getIdentity().getPkCustomer()) );
	    }
	catch(Exception e)
	    {
		Log.error("Error registering for sa.order.change");
	    }
    }
    
    private void registerForSubscriberFolderChangeEvent()
   {
       // Register for subscriber folder change
       // -------------------------
       EventRegistry registry = EventRegistry.getEventRegistry();
       
       try
       {
           // Two handlers are registered for the same event name. One patches or reloads station
           // rows, and the other rebuilds the folder tree.
           subscriberChangedEventID = registry.registerLocalAction("subscriber.folder.change", 
                    new RefreshOrdersEvent(), 
                    new ProperCustomerEvaluate(StrataClient.getIdentity().getPkCustomer()) );
           subscriberTreeEventID = registry.registerLocalAction("subscriber.folder.change", treeUpdateObj);   
       }
       catch(Exception e)
       {
           Log.error("Error registering for subscriber.folder.change");
       }
   }
    
    private void unregisterForOrderChangeEvent()
	{
	// Unregister for order change
	// ---------------------------------------------
	EventRegistry registry = EventRegistry.getEventRegistry();
	try
	    {
		// If unregistering throws, the handle is not cleared, because the assignment that follows
		// is skipped.
		registry.unregisterAction("sa.order.change", orderChangedEventID);
		orderChangedEventID = null;
	    }
	catch(Exception e)
	    {
		Log.error("Error unregistering for sa.order.change.");
	    }
    }

    private void unregisterForSubscriberFolderChangeEvent()
    {
        // Unregister for subscriber folder change
        // ---------------------------------------------
        EventRegistry registry = EventRegistry.getEventRegistry();
        try
            {
        // Both handles for subscriber.folder.change are released in order. A failure on the first
        // leaves both handles set.
        registry.unregisterAction("subscriber.folder.change", subscriberChangedEventID);
        subscriberChangedEventID = null;
        registry.unregisterAction("subscriber.folder.change", subscriberTreeEventID);
        subscriberTreeEventID = null;
            }
        catch(Exception e)
            {
        Log.error("Error unregistering for subscriber.folder.change.");
            }
    }
    
private void unregisterForUpdates()
    {
	// Called from destroy. It removes the client registrations and then the auto-refresh ones,
	// whatever the toggle currently shows.
	EventRegistry.getEventRegistry().unregisterClientAction("StationBrowser", refreshEventID);
	updateObj = null;

	EventRegistry.getEventRegistry().unregisterClientAction("CLEARCUSTOMER", treeRefreshID);
	treeUpdateObj = null;

	// Unregister for station moved
	// ---------------------------------------------
	EventRegistry registry = EventRegistry.getEventRegistry();
	try
	    {
		registry.unregisterAction("userFolder.objectMovedEvent", stationMovedEventID);
	    }
	catch(Exception e)
	    {
		Log.error("Error unregistering for userFolder.objectMovedEvent.");
	    }

	unregisterForOrderChangeEvent();
        unregisterForSubscriberFolderChangeEvent();
    }
 
    private void createSharedActions()
    {
        // Each action is stored in a field and registered under its key. init and popupMenu then
        // add the same instances to the toolbar and menus.
        closeAction = new CloseAction();
        register("closeAction", closeAction);
        
    	editStationAction = new EditStationAction();
    	register("editStation", editStationAction);

    	newStationAction = new NewStationAction();
    	register("newStation", newStationAction);

    	copyStationAction = new CopyStationAction();
    	register("copyStation", copyStationAction);
    	
	disconnectStationAction = new DisconnectStationAction();
	register("disconnectStation", disconnectStationAction);

	stationSynchAction = new StationSynchAction();
	register("stationSynchAction", stationSynchAction);

		refreshAction = new RefreshAction();
		register("refreshAction", refreshAction);
		importTemplateAction = new ImportStationTemplateAction(this);
		register("importTemplate", importTemplateAction);
		exportTemplateAction = new ExportStationTemplateAction(this);
		register("exportTemplate", exportTemplateAction);
    }    

   /**
    * Set the viewOnly option.
    */
   @Override
   public void setViewOnly()
   {
    	// Every modifying action is disabled. Edit stays enabled so that stations can still be
    	// opened for viewing, and the tree is switched to view-only as well.
    	super.setViewOnly();
		copyStationAction.setEnabled(false);
    	disconnectStationAction.setEnabled(false);
		stationSynchAction.setEnabled(false);
		newStationAction.setEnabled(false);
		importTemplateAction.setEnabled(false);
    	exportTemplateAction.setEnabled(false);
		tr.setViewOnly();
    	viewOnly = true;
   }

   /**
    * See if the user has permission to perform the selected action.  If not, disable
    * it.
    */
   public void setActionPermission(AbstractAction action, String pkFunction)
   {
	// Enables the action only when the current user holds the function permission named by
	// pkFunction.
	if (Framework.checkFunctionPermission(pkFunction))
		action.setEnabled(true);
	else
		action.setEnabled(false);
   }

   /**
    * See if the user has permission to perform copy action.  If not, disable
    * it.
    */
   public void setCopyActionPermission()
   {
	// Copy needs StationCreation or StationTemplateCreation, either one being enough.
	if (!Framework.checkFunctionPermission("StationCreation") && !Framework.checkFunctionPermission("StationTemplateCreation"))
		copyStationAction.setEnabled(false);
	else
		copyStationAction.setEnabled(true);
   }

   /**
    * Destroy this component.
    */
   @Override
   public void destroy()
   {
    super.destroy();
    // Events are unregistered first, so handlers stop reaching the table before the workers and
    // listeners are taken down.
    unregisterForUpdates();
		
	// Interrupt the Station List Loader
	// ------------------------------
	if (this.loadStationList!=null)
		this.loadStationList.interrupt();

	// Each worker is interrupted and then dropped, so a later call finds null instead of a stale
	// worker.
	this.loadStationList = null;

    // Interupt the Station Manager
    // ---------------------------
    if (stationThread != null)
		this.stationThread.interrupt();

	this.stationThread = null;

    // Interupt the New Station Manager
    // ---------------------------
    if (this.newStationThread != null)
		this.newStationThread.interrupt();

	this.newStationThread = null;
    
    // Every listener init attached is removed from the same component it was added to.
    stActionTable.removeMouseListener(myMouseListener);
    
    stActionTable.removeKeyListener(stationDeleteKeyListener);
    
    myMouseListener = null;
    
    //remove listener & destroy
    cboServProv.removeActionListener(servProvListener);
    servProvListener = null;

    stationDeleteKeyListener = null;
    
    tabPane.removeChangeListener(myChangeListener);
    myChangeListener = null;
    
    tr.removeMouseListener(myCtxMenuListener);
    stActionTable.removeMouseListener(myCtxMenuListener);
    tablePanel.removeMouseListener(myCtxMenuListener);
    tablePanel = null;
    myCtxMenuListener = null;
    
    stActionTable.getSelectionModel().removeListSelectionListener(myListSelectionListener);
    myListSelectionListener = null;
    
    
    // The tree's editor and renderer are cleared before the tree's own destroy runs.
    tr.setCellEditor(null);
    tr.setCellRenderer(null);
    tr.destroy();
    tr = null;
    
    
    if (finderPanel != null)
    {
        finderPanel.destroy();
        finderPanel = null;    
    }
    if (explorer != null)
    {
        explorer.destroy();
        explorer = null;
    }
    
    closeAction = null;
    editStationAction = null;
    newStationAction = null;
    copyStationAction = null;
    disconnectStationAction = null;
	stationSynchAction = null;
    refreshAction = null;
    // The table is destroyed last, after its listeners were removed above.
    stActionTable.destroy();
  }

    @Override
    public void setCurrentGUIEventTrigger(boolean eventTrigger)
    {
	currentGUIEventTrigger = eventTrigger;
    }

    @Override
    public boolean isCurrentGUIEventTrigger()
    {
	return currentGUIEventTrigger;
    }
    
	/**
	 * Switches the panel into selection mode; a null parent leaves everything unchanged. The
	 * toolbar is hidden, the insert button runs editStationAction, and the cancel button closes
	 * the panel. The finder filter, customer filter and lookup date come from the parent's finder
	 * filter.
	 */
	public void setBrowserParent( StationBrowserParent browserParent, int actionType )
	{
		if (browserParent == null)
		{
			return;
		}
		
		this.browserParent = browserParent;
		dataDialogListener = browserParent.getDataDialogListener();
		this.actionType = actionType;
				
		tb.setVisible( false );
		this.finderPanel.setFinderPanelFilter( browserParent.getFinderPanelFilter() );
		
		tablePanel.setInsertCancelPanelVisible( true );
		
		this.pkCustFilter = browserParent.getFinderPanelFilter().getPkCustFilter();
		this.lookupDate = browserParent.getFinderPanelFilter().getLookupDate();
		
		closeAction.setEnabled(true);
		// Refresh stays disabled in selection mode.
		refreshAction.setEnabled( false );
		
		tablePanel.setInsertBtnAction( editStationAction,
			browserParent.getStnBrowserInsertBtnTooltip() );
		tablePanel.setCancelBtnAction( closeAction );
		tablePanel.setRefreshBtnAction( refreshAction );
		
		setTitle( browserParent.getStnBrowserTitle() );
	}
	
	public void setWorking(boolean working)
	{
		this.working = working;
	}
	
	public boolean isWorking()
	{
		return this.working;
	}

	@Override
	public void setTreeModel(DefaultTreeModel model)
	{
	    // A null model is ignored, so the current tree stays.
	    if (model!=null)
		{
		explorer.setTreeModel(model);
		}
	}
	
	@Override
	public void showObjectsForNode (int groupID)
	{
	   
	    // Only the latest folder load is kept: a running loader is interrupted and the busy flag
	    // cleared before the new one for groupID starts.
	    if (loadStationList!=null)
	    {
		loadStationList.interrupt();
		windowBusy = false;
	    }
	    
	    loadStationList = new LoadStationList(groupID);
	    loadStationList.start();
   }
   
    @Override
    public void moveObjectsToFolder (String stations,DefaultMutableTreeNode destNode)
    {
        // The move runs in its own worker. Its finished reloads the destination folder.
        MoveStationThread moveThread = new MoveStationThread(stations,destNode);
        moveThread.start();
    }
    /**
     * Sets the busy state of the browser window.

     * @param val - Boolean new busy state.
     */
    @Override
    public void setBrowserBusy (boolean val)
    {
	// The flag changes at once. Turning busy on reaches the window through invokeSwingSafe, while
	// turning it off calls setWindowBusy directly on the calling thread.
	if (val)
	{
	    windowBusy = true;
	    
	    Runnable r = new Runnable()
	    {
		@Override
		public void run()
		{
		    setWindowBusy(true);
		}
	    };
	    
	    Framework.invokeSwingSafe(r);
	}
	else
	{
	    windowBusy = false;
	    setWindowBusy(false);
	}
    }
    
    @Override
    public boolean isWindowBusy()
    {
	return windowBusy;
    }
   
	@Override
	public Date getLookupDate()
	{
		return this.lookupDate;
	}	
	
	/**
	 * Convenience method to get the Station Administration Service.
	 * @return <code>StationAdminService</code>
	 */
	public StationAdminService getSaService()
	{
	    // Every server call in this panel goes through this lookup.
	    return StationAdminManager.getService();
	}
	
	/**
	 * Rebuilds the tree model for the chosen service provider. When no provider is selected it
	 * returns early, and the finally block still clears the status and the busy state.
	 */
	private void refreshFolderTree()
	{
	    try
	    {
		//Build the DefaultTreeModel and set it.
		//--------------------------------------
		setStatusText(ResourceManager.getString(this,"buildExplorerMsg"));
		setWindowBusy(true);
		Integer servProvId = null;
		Object selVal = cboServProv.getKeyValue();
		if(selVal==null || selVal.equals("")) return; // we must have a value for serv prov
		// The combo's key value must parse as an integer. A non-numeric value throws, and the
		// exception is logged below.
		servProvId = new Integer(selVal.toString());
		// Customer users are restricted to their own customer by overwriting pkCustFilter before
		// the tree root is requested.
		if(StrataClient.isCustomer()) pkCustFilter = StrataClient.getIdentity().getPkCustomer();
		DefaultTreeModel treeModel = null;
		treeModel = new DefaultTreeModel(UserFolderManager.getManager().getUserFolderTreeRoot(pkCustFilter,servProvId));		
		setTreeModel(treeModel);
	    }
	    catch(Exception exp)
	    {
		Log.error(exp);
	    }
	    finally
	    {
		clearStatusBar();
		setWindowBusy(false);
	    }
	}
	
	@Override
	public void interruptObjectLoading()
	{
	    // No loader is touched while the panel is being disposed.
	    if (this.disposing)
			return;
	    
	    if (this.loadStationList != null)
	    {
		this.loadStationList.interrupt();
	    }
	}
	
	/** 
	 * @see strata.common.gui.DataDialogListener#setRowDataStore(
	 *	strata.common.service.vtable.rowdata.RowDataStore )  
	 */
	@Override
	public void setRowDataStore (RowDataStore rds)
	{
    	// A null store is ignored. Otherwise the table takes as many columns as the table panel
    	// declares.
    	if (rds != null)
			stActionTable.setDataStore (rds, this.tablePanel.getColumnCount());
	}
	
	/**
	 * Refresh the currently selected view.
	 */
	private void refresh()
	{
	    // Re-runs whatever produced the current rows. When the find tab is showing, its query runs
	    // again; otherwise the last folder selected in the tree is reloaded, but only if its SID
	    // is greater than 0.
	    if (this.disposing)
		return;
		
	    if (this.loadStationList!=null)
			this.loadStationList.interrupt();

	    if (tabPane.getSelectedComponent() == this.finderPanel)
	    {
		this.finderPanel.refreshFindQuery();
		return;
	    }
	    
	    if (tr.getLastSelectedFolderSID() > 0)
	    {
		loadStationList = new LoadStationList(tr.getLastSelectedFolderSID());
		loadStationList.start();
	    }
	}
   
	/**
	 * In normal mode, when state is true and not view-only, edit, disconnect and copy follow
	 * permissions, and synchronize is decided for a single selected row. View-only enables only
	 * edit, and false disables all of them. In selection mode only edit is touched.
	 */
	public void setStationButtonsActive(boolean state)
    {
		// If this is not a data dialog, let there be both add and cancel buttons.
		if (dataDialogListener == null)
		{
	    	// If not view only, see if add/cancel needs to be active.
	    	if (!viewOnly && state)
	    	{
				setActionPermission(editStationAction,"ModifyExistingStation");
				setActionPermission(disconnectStationAction,"DeactivateStation");
				setCopyActionPermission();
				// Synchronize is evaluated only for exactly one selected row. With several rows it
				// keeps its previous state.
				if  (stActionTable.getRowCount() > 0 && stActionTable.getSelectedRowCount() == 1)
				{
					int [] selRows = 
						stActionTable.getSelectedRows();
					Vector v = stActionTable.getRowData(selRows[0]);
					String statusCode = (String) v.elementAt(0);
						boolean isTemplate = false;
						if ( ((String) v.elementAt(8)).equalsIgnoreCase("Y"))
								isTemplate = true;
					// Splitting "1234-1" at '-' gives sidVer {"1234","1"}, so sidVer[1] is the
					// version.
					String[] sidVer = StringUtil.split((String) v.elementAt(1), "-"); //sid with version
					
					// Templates and users without the SynchronizeStation permission never get
					// synchronize. Every other row enables it unless the panel is view-only.
					if (isTemplate)
						this.stationSynchAction.setEnabled(false);
					else if (!Framework.checkFunctionPermission("SynchronizeStation"))
						this.stationSynchAction.setEnabled(false);
					//if it is a new record or Planend station
					else if (sidVer[1].equals("1") || statusCode.equals("P"))
					{
						this.stationSynchAction.setEnabled(!viewOnly);
					}
					else
					{
						this.stationSynchAction.setEnabled(!viewOnly);
					}
					}
	    	}	
	    	// Else it is view only, only the edit button should come on
	    	// unless there is not an order then nothing can be done in view only!
	    	else if (viewOnly && state)
	    	{
				editStationAction.setEnabled(true);
				copyStationAction.setEnabled(false);
		disconnectStationAction.setEnabled(false);
		stationSynchAction.setEnabled(false);
	    	}
	    	else
	    	{
				editStationAction.setEnabled(false);
				copyStationAction.setEnabled(false);
		disconnectStationAction.setEnabled(false);
		stationSynchAction.setEnabled(false);
	    	}
		}
		// There is either a save or a save/cancel button, just handle
		// the editStationAction's visibility.
		else
	    {
		// With a data-dialog listener, only edit is enabled by permission. It is never disabled
		// here.
		if (!viewOnly && state)
		   setActionPermission(editStationAction,"ModifyExistingStation");
		}
    }
    
	/**
	 * Allow the user to use this browser for selection of order items.
	 * @param obj The Object that was selected chosen be copied.
	 * @throw IllegalArgumentException if the type of object was not handled 
	 * by the browser.
	 */
	@Override
	public void setData( Object obj )
	{		
		// In selection mode the object goes to the parent's listener. A DataSetterException shows
		// its message and keeps the dialog open, and success closes it.
		Order order = null;
		
		if (browserUsedForSelection())
		{
			try
			{
				dataDialogListener.setData(obj);
			}
			catch(DataSetterException dExp)
			{
				if(dExp.getSystemMessage() != null)
					Display.message(dExp.getSystemMessage());
				return;
			}
			
			// If there is no exception allow this dialog to close.
			this.setClosed(true);
			return;
		}
		else
		{
			if (obj instanceof List)
			{
				// A one-element list opens a StationEditor on that station action. A longer list
				// opens an OrderEditor on the order of its first action. An empty list opens
				// nothing.
				List stationActions = (List)obj;
				if (stationActions.size() == 1)
				{
					StationAction stationAction = (StationAction)
						stationActions.get(0);
					StationEditor ste = 
						new StationEditor(stationAction, false);
					Framework.getViewManager().add(ste);
					return;
				}
				else if (stationActions.size() > 1)
				{
					StationAction stationAction = (StationAction)
						stationActions.get(0);
					order = stationAction.getOrder();
				}
			}
			else if (obj instanceof Order)
			{
				order = (Order)obj;
			}
			else
			{
				// Any type other than a List or an Order is rejected.
				throw new IllegalArgumentException("Argument must be a "+
					"vector of station actions or an order.  Argument "+
					"passed in is a: " + obj.getClass().getName());
			}
				
			if (order != null)
			{
				OrderEditor oe = new OrderEditor(order);
				Framework.getViewManager().add(oe);
			}
		}
	}

	/** 
	 * Whether this browser is used to select items for a parent.
	 * @see strata.common.gui.DataDialogListener#browserUsedForSelection() 
	 */
	@Override
	public boolean browserUsedForSelection()
	{
		// Selection mode is defined only by whether a parent was set.
		return browserParent != null;
	}
	
	public void updateTable(RowDataStore rds)
	{
    	setStatusText(ResourceManager.getString(this, "updateTableMsg"));
		setWindowBusy(true);

    	// A fixed count of 10 columns matches the ten-column row layout, columns 0 to 9.
    	stActionTable.setDataStore (rds, 10);
				
    	// Need to clear status bar...
    	if (stActionTable.getRowCount() != 0)
    		clearStatusBar();
    	else
    	{
	    	clearStatusBar();
	    	// An empty result replaces the cleared status with a plain notice.
	    	setStatusText("No data found");
    	}
	}
	
	/**
	 * Folder query worker. The constructor runs on the caller's thread and sets the status text
	 * and busy state. construct runs queryStations for the folder. finished installs the store in
	 * the table and writes the row counts to the status bar.
	 */
	class LoadStationList extends OldSwingWorker 
	{
		int groupID;
		/**
		 * True only while super.interrupt runs. construct and finished check it so that failures
		 * caused by the interruption are neither logged nor shown.
		 */
		boolean isInterrupted = false;
		/**
		 * Set at the end of finished. From then on, interrupt only detaches the progress listener.
		 */
		boolean isDone = false;

	    public LoadStationList(int groupID)
	    {
			this.groupID = groupID;
			setStatusText(ResourceManager.getString(StationBrowserPanel.this, "queryStationsMsg"));
			setBrowserBusy(true);
	    }

	    @Override
	    public void interrupt()
	    {
			// On interrupt, remove this object from the row data store.
			if (currentRowDataStore != null)
				currentRowDataStore.removeProgressListener(StationBrowserPanel.this);
			// The progress listener is removed first, even for a finished load, so an old store
			// stops sending row counts.
			if (isDone)
				return;
			isInterrupted = true;
			super.interrupt();
			isInterrupted = false;	
	    }
	    
	    @Override
	    public Object construct()
	    {
			isDone = false;
			// The criteria limit the query to the folder. The query asks for templates only when
			// the runtime class is StationTemplateBrowserPanel, because getBrowserPanel returns
			// this, and for both otherwise.
			StationFindCriteria sfc = new StationFindCriteria();
			sfc.setFolderSID(new Integer(groupID));

			//Determine if we should view Stations or Templates or Both
			if (StationBrowserPanel.this.getBrowserPanel() instanceof StationTemplateBrowserPanel)
				sfc.setStationsOrTemplates("TEMPLATES ONLY");
			else
				sfc.setStationsOrTemplates("BOTH");

			RowDataStore rds = null;
			
			try
			{		    
				// A failure leaves rds null, and finished then does nothing but clear the status
				// and the busy state.
				rds = getSaService().queryStations(sfc, lookupDate);

			}
			catch(Exception e)
			{
				if (!isInterrupted)
					Log.error(e,"Error getting list of Stations");
			}
			
			return rds;
	    }
		
	    @Override
	    public void finished()
	    {
		RowDataStore rds = null;

		try
		{
		    // Check first if there is anything to do.
		    rds = (RowDataStore) this.get();
		    // The store is kept even when null, so a later interrupt detaches from this store and
		    // not from an earlier one.
		    currentRowDataStore = rds;
		    
		    if(rds == null)
			return;

		    // Registering this panel makes the store report batches through
		    // dataSourceRowsAvailable as more rows arrive.
		    rds.addProgressListener(StationBrowserPanel.this);
					
		    // Set the actual objects to the table.
		    if (rds != null) {
				stActionTable.setDataStore (rds, tablePanel.getColumnCount());
				
		        // Show station list search status
				setStaticStatusText("");
				showStaticStatusBar(false);
		        // Zero rows shows the find-fail message. A count is written only when the data
		        // source knows its total is complete; otherwise the progress callbacks write it
		        // later.
		        if(rds.countRows() == 0)
			    {
		            setStaticStatusText(findFailMsg);
					showStaticStatusBar(true);
			    }
		        else
		        {
		        	if (rds.getRowDataSource().isRowCountComplete())
		            {
		            	int count = rds.getRowDataSource().getAvailableRowCount();
				        setStaticStatusText(I18NManager.getString(thisClass,"searchCompleteMsg",
				            new Object[] {count+""}));
		            }
		        }
				
		    }	
		}
		catch(Exception e)
		{
		    if (!isInterrupted)
		    {
				Display.message(new SystemMessage("GUI_INIT"));
				Log.error(e,"Error getting List of Stations");
		    }
		}
		finally
		{
		    // Always clear the status bar as we can be coming back from the 
		    // interrupted method and we do not know if we might have it set
		    // on... it is quick
		    clearOnlyStatusBar();
		    // isDone is set before the busy flag is cleared, so an interrupt from here on only
		    // detaches the listener.
		    isDone = true;
		    setBrowserBusy(false);
		}
	    }
	}

	@Override
	public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete)
	{
		// For example, (500, false) shows the "searching" text with 500, and (1200, true) shows
		// the "complete" text with 1200.
		if(isRowCountComplete) allBatchesRetrieved(rows);
		else nextBatchRetrieved(rows);
	}
		
	// ------------------------------------------------------
    //  Context menu listener
    // -----------------------------
	class MyCtxMenuListener extends MouseAdapter
    {
	
	/* Show the context menu unless a tree cell is being edited */
    @Override
    public void mousePressed(MouseEvent event) 
    {
		// The popup is checked on both press and release, because platforms differ on which of
		// them is the popup trigger. While a tree cell is being edited the event is consumed and
		// no menu appears.
		if (tr.isTreeCellEditing())
		{
			event.consume();
			return;
		}
	
		if (event.isPopupTrigger())
		{
			popupMenu(event.getX(), event.getY(), event);
		}
    }
                       
	/* Show the context menu unless a tree cell is being edited */
    @Override
    public void mouseReleased(MouseEvent event) 
    {
		if (tr.isTreeCellEditing())
		{
			event.consume();
			return;
		}
	
		if (event.isPopupTrigger())
		{
			popupMenu(event.getX(), event.getY(), event);
		}
    }
    
    /**
     * Builds a fresh menu on every trigger with close, the tree's folder actions and the station
     * actions. Template import and export are appended only when the selection qualifies, and the
     * menu is shown over whichever component raised the event.
     */
    public void popupMenu(int x, int y, MouseEvent e)
    {
	JPopupMenu popup = new JPopupMenu();
		int row = 0;
	Point point = e.getPoint();
	
	// Add actions
	// ---------------------------------------------------------------
		popup.add( closeAction );
	
	Iterator i = tr.getPopupMenuFolderActions().iterator();
	while (i.hasNext()) {
	    AbstractAction action = (AbstractAction) i.next();
	    
	    popup.add(action);
	}

	popup.addSeparator();

	popup.add(newStationAction);
	popup.add(editStationAction);
	popup.add(copyStationAction);
	popup.add(disconnectStationAction);

		// Fetch the selected Station SID
		String selectedStationSID = getSelectedStationSID();

		// The selected station is read from the database on each popup. Import and export are
		// offered only for a template whose switch type is DMS100 or A2, case-insensitively.
		if (!selectedStationSID.isEmpty()) {
			int stationSID = Integer.parseInt(selectedStationSID);
			Station s = getStationBySID(stationSID);
			if (s != null){
				if (s.isTemplate()) {
					//gets the switch type code
					String switchTypeCode = s.getSwitchTypeCode();
					// If switchTypeCode matches, add to popup
					if ("DMS100".equalsIgnoreCase(switchTypeCode) || "A2".equalsIgnoreCase(switchTypeCode)) {
						// The items are added only when the tool sheet is not set to no access.
						// View-only access to the sheet also enables both actions.
						if (!Framework.isNoAccess("strata.sa.StationExportImportToolSheet")) {
							popup.addSeparator();
							popup.add(importTemplateAction);
							popup.add(exportTemplateAction);
						}
						if (Framework.isViewOnly("strata.sa.StationExportImportToolSheet")) {
							importTemplateAction.setEnabled(true);
							exportTemplateAction.setEnabled(true);
						}
					}
				}
			}
		}

	// See what was clicked
	if (e.getSource() == tr) {
	    
            // On the tree, the menu appears only over a row, and that row is selected first.
            row = tr.getRowForLocation(point.x, point.y);

	    if (row != -1)
	    {
		tr.setSelectionRow(row);
		popup.show(tr, x, y);
	    }
	}

	if (e.getSource() == tablePanel)
	{
		// On the table panel, the menu is shown at any position.
		popup.show(tablePanel, x, y);
	}

	if (e.getSource() == stActionTable)
	{
		point = e.getPoint();
		// On the table, the clicked row becomes the only selection before the menu shows, so the
		// menu's actions apply to that row.
		row = stActionTable.rowAtPoint(point);
		
		if (row != -1)
		{
			stActionTable.setRowSelectionInterval (row, row);
			popup.show(stActionTable, x, y);
		}
	}
    }
	
    }  // end of CtxMenuListener inner class -----------------------------------

	/**
	 * Starts a server-side synchronize job that reports through a RemoteStatusListener into a
	 * non-modal StatusPane. If starting fails, SYNCH_FAILED is shown and no dialog opens.
	 */
	protected void executeStationSynch(Collection stationSIDs, Collection plannedStnsOrderSIDs) 
	{
		StatusPane statusPane = new StatusPane(true);
		final RemoteStatusListener remoteListener = 
				new RemoteStatusListener(statusPane);
	
		statusPaneListener = new StatusPaneListener() {
				@Override
				public void setComplete(boolean value, Object closure, SystemMessage message){} 
				@Override
				public void cancel() {
					try {
						// Cancelling the pane cancels the job whose id was stored when it started.
						getSaService().cancelStationSynchronization(stnSynchID, remoteListener);
					} catch(Exception exp) {
						Log.error(exp);
					}
				}
			};
			
		statusPane.setListener(statusPaneListener);
	
		try {
			stnSynchID = getSaService().synchronizeStations(remoteListener,0,stationSIDs,plannedStnsOrderSIDs);
		} catch (Exception e) {
			Display.message(new SystemMessage("SYNCH_FAILED"));
			return;
		}
		
		// The dialog opens only after the job id was obtained, so cancel always has an id to send.
		statusPane.createDialog(this,executeDialogTitle,false).setVisible(true);	
	}

    // EditStationAction
    // =================
    class EditStationAction extends AbstractAction
    {
		/* 
		 * on invoke, call edit station
		 */
    	@Override
    	public void actionPerformed(java.awt.event.ActionEvent e)
    	{	    	   		
	    	// Ignored while another edit, new, copy or disconnect worker is running. The
	    	// StationThread's finished block clears the flag.
	    	if (isWorking())
				return;
			setWorking(true);
			// Setup and start the station thread
			stationThread =  new StationThread(actionType);

			stationThread.start();
			// The loading flash is skipped when the action command equals the insert button's
			// localized name, which is the selection-mode path.
			if (!e.getActionCommand().equalsIgnoreCase(
			    ResourceManager.getString(StationTablePanel.class,
						      "insertStationAction.name")) )
			{
			    loadingFlash = new LoadingFlash(getString("progressBarString"),
							    getString("dialogTitleEdit"));
			    loadingFlash.showLoadingFlash2();
			}
	   }
    }
    
   
    // NewStationAction
    // =================
    class NewStationAction extends AbstractAction
    {
		/*
		 * on invoke, call new station
		 */
    	@Override
    	public void actionPerformed(java.awt.event.ActionEvent e)
    	{	    	
	    	// The dialog is built in the worker. The working flag is cleared in its finished
	    	// block.
	    	if (isWorking())
				return;
			setWorking(true);

			// Setup and start the new station thread
			newStationThread =  new NewStationThread();
			newStationThread.start();    	
    	}
    }

    class ImportStationTemplateAction extends AbstractAction {
    	StationBrowserPanel stationBrowserPanel;
    	public ImportStationTemplateAction(StationBrowserPanel stationBrowserPanel) {
    		this.stationBrowserPanel = stationBrowserPanel;
    	}

    	/**
    	 * Opens a StationExportImportToolSheet for this panel through the view manager, not tied
    	 * to any selected row.
    	 */
    	@Override
    	public void actionPerformed(ActionEvent e) {
    		// Create and display the tool sheet
			StationExportImportToolSheet toolSheet = new StationExportImportToolSheet(2, 0, stationBrowserPanel);
			StationExportImportToolSheet.Adapter ad = toolSheet.getAdapter(toolSheet);
			Framework.getViewManager().add(ad);
    	}
    }

	class ExportStationTemplateAction extends AbstractAction {
		StationBrowserPanel stationBrowserPanel;
		public ExportStationTemplateAction(StationBrowserPanel stationBrowserPanel) {
			this.stationBrowserPanel = stationBrowserPanel;
		}

		/*
		 * on invoke, call export station
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Takes the SID from column 1 of the selected row; for example "1234-2" gives 1234.
			String selectedStationSID = "";
			Vector rowData = stActionTable.getRowData(stActionTable.getSelectedRow());
			String[] sidVer = StringUtil.split((String) rowData.elementAt(1), "-"); //sid with version
			selectedStationSID = sidVer[0];
			int stationSID = Integer.parseInt(selectedStationSID);
			// Create and display the tool sheet
			StationExportImportToolSheet toolSheet = new StationExportImportToolSheet(1, stationSID, stationBrowserPanel);
			StationExportImportToolSheet.Adapter ad = toolSheet.getAdapter(toolSheet);
			Framework.getViewManager().add(ad);
		}
	}

    // CopyStationAction
    // =================
    class CopyStationAction extends AbstractAction
    {
		/*
		 * on invoke, call copy station
		 */
    	@Override
    	public void actionPerformed(java.awt.event.ActionEvent e)
    	{	    	
			if (isWorking())
				return;
			setWorking(true);

			// Setup and start the station thread
			stationThread =  new StationThread(StationThread.COPY_ACTION);
			stationThread.start();
			loadingFlash = new LoadingFlash(getString("progressBarString"),
				getString("dialogTitleCopy"));
			loadingFlash.showLoadingFlash2();
    	}
    }
    
    // DisconnectStationAction
    // =======================
    class DisconnectStationAction extends AbstractAction
    {
		/*
		 * on invoke, call disconnect station
		 */
    	@Override
    	public void actionPerformed(java.awt.event.ActionEvent e)
    	{
		
		// Before disconnecting, the station of the first selected row is loaded and each distinct
		// SIP device of the vendor checked below is tested with checkConsecutiveness. Devices that
		// fail are listed, and the user must confirm with Yes. Any exception in this check is
		// logged and the disconnect still goes ahead.
		try{
		int sel = stActionTable.getSelectedRow();
		final Vector v = stActionTable.getRowData( sel );
		String stationID = (String)v.elementAt(1);
		
		final int stationSID = 
			StationUtil.getStationSID( stationID );
		
		final Station station = StationAdminManager.getService().getStationBySID(stationSID);
		
		if(station != null) {		
			BOCollection sdr = station.getSipDeviceRegistrations();
			
			// A device registered on several lines is checked and listed only once.
			final Set<Integer> sids = new HashSet<Integer>();
			String msg = "";
			
			Iterator iterator = sdr.iterator();
			while (iterator.hasNext()) {
				SIPDeviceRelation sipDeviceRelation = (SIPDeviceRelation) iterator.next();
				if("Polycom".equals(sipDeviceRelation.getVendorName()) &&
					 !sids.contains(sipDeviceRelation.getSipDeviceSID())) {
					sids.add(sipDeviceRelation.getSipDeviceSID());
					
					SIPDeviceInstance sdi = sipDeviceRelation.getSIPDeviceInstance();
					Polycom polycomFamily = (Polycom)sdi.getDeviceDef();
					Boolean cons = polycomFamily.checkConsecutiveness(sdi, Integer.valueOf(stationSID));
					
					if(!cons) {
						// Each failing device adds one line with its name and MAC address.
						msg += "["+DEVICE_NAME+"=" + sdi.getSipDeviceName() + ", "+ MAC_ADDRESS+"=" + sdi.getMacAddress() + "]\n";
					}
				}					
			}
			
			if(!msg.isEmpty()) {
				SystemMessage sysMsg = new SystemMessage("LINE_REG_POP_UP", new String[] { "\n\n" + msg + "\n" });
				
				final int choice = 
					JOptionPane.showConfirmDialog(StationBrowserPanel.this, sysMsg.getMessage(), WARNING, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Choosing No, or closing the dialog, cancels the disconnect before any worker
				// starts.
				if(choice != JOptionPane.YES_OPTION) {
					return;
				}
			}
		}
			
		} catch(Exception ex) {
			Log.error(ex);
	    }
		
	    	// The working flag is checked only after the confirmation, so a dialog shown while a
	    	// worker runs still leads to no action.
	    	if (isWorking())
				return;
			setWorking(true);

		// Setup and start the station thread
			stationThread =  new StationThread(StationThread.DISC_ACTION);
			// The worker disconnects every selected row, while the device check above covered only
			// the row from getSelectedRow.
			stationThread.start();    	
			loadingFlash = new LoadingFlash(
				getString("progressBarString"),
				getString("dialogTitleDisconnect"));
			loadingFlash.showLoadingFlash2(); 
		}
    }
    
	// StationSynchAction
    // =================
    private class StationSynchAction extends AbstractAction {
		
	/*
	 * on invoke, call Synchronize Stations
	 */
	@Override
	public void actionPerformed(ActionEvent ev)
	{
	    // Collects the non-template SIDs from the selected rows, plus the order SIDs of planned
	    // ones, and starts one synchronize job for all of them.
	    int [] selRows = stActionTable.getSelectedRows();
	    if (selRows == null || selRows.length <= 0)
		return;

	    Collection  stationSIDs = new ArrayList();
		Collection plannedStnsOrderSIDs = new TreeSet();
	    for (int i = 0; i < selRows.length; i++)
	    {
		Vector v =  stActionTable.getRowData( selRows[i] );
		String statusCode = (String)v.elementAt(0);
		// A planned station at version 1 (status "P" and version "1") stops the whole request with
		// a validation message, even if other rows are valid.
		String[] sidVer = StringUtil.split((String) v.elementAt(1), "-"); //sid with version
		
		//send validation if it is a new record or Planend station
		if (sidVer[1].equals("1") && statusCode.equals("P"))
		{
	    	Display.message( new SystemMessage( "VLD_CANT_SYNCH_P" ));
	    	return;
		}

		// Template rows are skipped without a message. The TreeSet drops duplicate order SIDs, so
		// stations sharing an order send that order once.
		if (!((String) v.elementAt(8)).equalsIgnoreCase("Y"))
		{
			stationSIDs.add(sidVer[0]);
			
			if (statusCode.equals("P"))
			{
				String orderSID = (String)v.elementAt(9);
				plannedStnsOrderSIDs.add(orderSID);
			}
		}
       }

			executeStationSynch(stationSIDs, plannedStnsOrderSIDs);
	}
	}

private static final String executeDialogTitle = ResourceManager.getString(StationBrowserPanel.class, "executeSynchronizationTitle");

    class MyChangeListener implements ChangeListener
    {
	/* User changed tab */
        @Override
        public void stateChanged(ChangeEvent e)
		{
			// A tab switch empties the tree selection, the table and the status, so rows from one
			// tab's query are never shown under another.
			tr.clearSelection();
			stActionTable.clear();
			setStaticStatusText("");
		// Index 1 rebuilds the folder tree. Index 0 enables the folder buttons only when the tree
		// has a selection, and other tabs disable them. Refresh is enabled only in selection mode.
		if (tabPane.getSelectedIndex() == 1)
			refreshFolderTree();
		if (tabPane.getSelectedIndex() == 0)
		{
	    	tablePanel.setRefreshButtonEnabled(browserUsedForSelection());
	    	if (tr.getSelectionPath() == null)
			tr.setFolderButtonsActive(false);
	    	else
			tr.setFolderButtonsActive(true);
		}
		else
		{
	    tablePanel.setRefreshButtonEnabled( browserUsedForSelection());
	    tr.setFolderButtonsActive( false );
		}
	}
    }

    private class MyMouseListener extends MouseAdapter
    {
	@Override
	public void mouseClicked(MouseEvent me)
	{
	    // On a double click, open an edit dialog.
	    if (me.getClickCount() == 2)
	    {
			// A double click starts a StationThread with the current actionType when the user may
			// modify stations, or in view-only mode. This path neither checks nor sets the working
			// flag.
			if (Framework.checkFunctionPermission("ModifyExistingStation"))
			{
				// Setup and Start the Station Action Thread
				stationThread =  new StationThread(actionType);
				stationThread.start();
			}
		else if (viewOnly)
		{
			// Setup and Start the Station Action Thread
				stationThread =  new StationThread(actionType);
				stationThread.start();
			}
		}
	}
    }

    /**
     * Turns the selected rows into an order request. The constructor reads the rows on the Swing
     * thread and builds an OrderComponentRequest, construct calls the server, and finished shows
     * any message or else passes the result to setData.
     */
    private class StationThread extends OldSwingWorker
    {
		public static final int COPY_ACTION = 0;
		/**
		 * actionType defaults to 1, so an edit or double click runs EDIT_ACTION unless
		 * setBrowserParent set another value.
		 */
		public static final int EDIT_ACTION = 1;
		public static final int DISC_ACTION = 2;

		int									action;

		int									selectedStationCount;

		/**
		 * Set when nothing is selected or when the customers are mixed. construct then returns
		 * null and finished only cleans up.
		 */
		boolean                  skipWork = false;

		OrderComponentRequest		request;
		/**
		 * Keys that request.add rejected. In selection mode, finished looks them up in the
		 * parent's order and adds that order's existing actions instead.
		 */
		List										listOfKeysInOrder = new ArrayList();
      Order										order;
		
		int stationSID;
		int stationVersion;
		int orderSID = 0;
		String statusCode;
		SystemMessage message;

		public StationThread(int action)
		{
			// The table is read here, in the constructor, so this must run on the Swing thread.
			assertOnSwingThread();
			this.action = action;
			setWindowBusy(true);

			if (action == COPY_ACTION)
				setStatusText(getString("copyStationMsg"));
			else if (action == EDIT_ACTION)
				setStatusText(getString("editStationMsg"));
			else if (action == DISC_ACTION)
				setStatusText(getString("discStationMsg"));

			int [] rows = stActionTable.getSelectedRows();
			selectedStationCount = stActionTable.getSelectedRowCount();

			// Nothing selected, nothing to do
			if (selectedStationCount == 0)
			{
				skipWork = true;
				return;
			}

			String pkCustomerString;
			// The reference customer is the parent order's customer in selection mode, otherwise
			// the customer in column 6 of the first selected row.
			if (browserUsedForSelection())
				pkCustomerString = new String(browserParent.getOrder().getPkCustomer().toString());
			else
			{
				Vector rowData = stActionTable.getRowData(rows[0]);
				pkCustomerString = (String) rowData.elementAt(6);
			}

			if (browserUsedForSelection())
				request = browserParent.getOrder().createOrderComponentRequest();
			else
				request = new OrderComponentRequest(TimeManager.getServerTime());

			listOfKeysInOrder = new ArrayList();
			// For example, rows with customers "10", "10" and "12" on an edit stop with
			// MIXED_CUSTS, while a copy accepts them.
			for (int i = 0; i < selectedStationCount; i++)
			{
				Vector rowData = stActionTable.getRowData(rows[i]);
				String stationID = (String) rowData.elementAt(1);
				String stationPKCustomer = (String) rowData.elementAt(6);

				// All selected stations must belong to the same customer, except for copy
				if (!pkCustomerString.equals(stationPKCustomer) && action != COPY_ACTION)
				{
					message = new SystemMessage("MIXED_CUSTS");
					skipWork = true;
					return;
				}

				boolean added = request.add(new StationActionRequest(action, new StationBOKey(stationID)));
				if (!added)
					listOfKeysInOrder.add(new StationBOKey(stationID));
			}

			// With a single selection, the SID, version, status and order SID are kept for
			// loadOrderOfStation and for error texts.
			if (selectedStationCount == 1)
			{
				int sel = stActionTable.getSelectedRow();
				Vector v = stActionTable.getRowData(sel);
				String stationID = (String) v.elementAt(1);
				stationSID = StationUtil.getStationSID(stationID);
				stationVersion = StationUtil.getStationVersion(stationID);
				statusCode = (String) v.elementAt(0);
				orderSID = NumberUtil.getInt((String) v.elementAt(9));
			}
		}

		/**
		 * Wraps the station's current action in a one-element Vector, so setData opens a
		 * StationEditor for it. Each failure sets message and returns null.
		 */
		private Vector loadOrderOfStation()
		{
			try
			{
				StationAction stationAction = StationAdminManager.instance()
					.getCurrentStationAction(stationSID, stationVersion, orderSID);
				Vector v = new Vector(1);
				v.add(stationAction);
				return v;
			}
			catch (NoSuchBOException e)
			{
				message = new SystemMessage("ORD_NOTF");
				return null;
			}
			catch (BOException e)
			{
				Log.error(e);
				message = new SystemMessage("ORD_NOTF");
				return null;
			}
			catch (OrderAccessException uOExp)
			{
				Log.error(uOExp);
				message = new SystemMessage("VLD_USER_STN_ACCESS", new String[] {"" + stationSID});
				return null;
			}
			catch (OrderException oExp)
			{
				Log.error(oExp);
				message = oExp.getSystemMessage();
				return null;
			}
		}

		@Override
		public Object construct()
		{
			if (skipWork)
				return null;

			try
			{
				// Selection mode returns the OrderComponents for the request rather than creating
				// an order.
				if (browserUsedForSelection())
					return StationAdminManager.instance().getOrderComponents(request);

				// A planned station is opened through its existing order
				if (selectedStationCount == 1 && statusCode.equals("P") && action != COPY_ACTION)
					return loadOrderOfStation();

				// One resulting action is returned as a Vector, which opens a StationEditor;
				// several are returned as the Order, which opens an OrderEditor. If any station
				// needs an update, NEEDS_UPDATE is set, and because finished shows a message
				// instead of the result, no editor opens.
				Order order = StationAdminManager.instance().createOrder(request);
				if (order.getStationActions().size() == 1)
				{
					StationAction sa = (StationAction) order.getStationActions().get(0);
					if (sa.getAvailableStation().needsUpdate())
						message = new SystemMessage("NEEDS_UPDATE");
					Vector ret = new Vector(order.getStationActions());
					return ret;
				}

				Iterator iter = order.getStationActions().iterator();
				while (iter.hasNext())
				{
					StationAction sa = (StationAction) iter.next();
					if (sa.getAvailableStation().needsUpdate())
						message = new SystemMessage("NEEDS_UPDATE");
				}
				return order;
			}
			catch (OrderAccessException uOExp)
			{
				Log.error(uOExp);
				message = new SystemMessage("VLD_USER_STN_ACCESS", new String[] {"" + stationSID});
				return null;
			}
			catch (OrderException oExp)
			{
				Log.error(oExp);
				message = oExp.getSystemMessage();
				// A system message without a code falls back to the generic ORD_BOEX.
				if (message.p_systemMessageInstance.systemMessageCode == null)
					message = new SystemMessage("ORD_BOEX");
				return null;
			}
			catch (Exception e)
			{
				Log.error(e);
				message = new SystemMessage("ORD_BOEX");
				return null;
			}
		}

		@Override
		public void finished()
		{
			try
			{
				// A message set in the constructor or in construct takes priority over any result.
				if (message != null)
				{
					FrameworkPanel.displayMessage(message);
					return;
				}

				Object obj = get();
				if (obj != null)
				{
					// In selection mode, actions already in the parent's order are added back. If
					// any action needs an update, NEEDS_UPDATE is shown and nothing reaches
					// setData.
					if (obj instanceof OrderComponents && browserUsedForSelection())
					{
						Order order = browserParent.getOrder();
						OrderComponents components = (OrderComponents) obj;

						// Add the station actions already in the order
						Iterator i = listOfKeysInOrder.iterator();
						while (i.hasNext())
						{
							StationBOKey key = (StationBOKey) i.next();
							StationAction stnAction = order.findStationAction(key.getSID());
							components.add(stnAction);
						}

						ArrayList<StationAction> removeList = new ArrayList<StationAction>();
						Iterator iter = ((OrderComponents) obj).getStationActions().iterator();
						while (iter.hasNext())
						{
							StationAction sa = (StationAction) iter.next();
							if (sa.getAvailableStation().needsUpdate())
								removeList.add(sa);
						}

						if (removeList.size() > 0)
						{
							Display.message(new SystemMessage("NEEDS_UPDATE"));
							return;
						}

						Iterator iter1 = removeList.iterator();
						while (iter1.hasNext())
						{
							StationAction sa = (StationAction) iter1.next();
							((OrderComponents) obj).remove(sa);
						}
					}
					setData(obj);
				}
				return;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.error(e);
				return;
			}
			finally
			{
				// The finally block runs on every return path, so the flash is hidden, the status
				// cleared and the working flag released even after a message.
				if (loadingFlash != null)
					loadingFlash.hideLoadingFlash();
				clearStatusBar();
				setWorking(false);
			}
		}
    }

    private class NewStationThread extends OldSwingWorker
    {
		NewStationDialog dialog;

		/**
		 * Runs on the caller's thread and sets the status and busy state before the dialog is
		 * built.
		 */
		public NewStationThread()
		{
			setStatusText(ResourceManager.getString(this, "newStationMsg"));
			setWindowBusy(true);
		}

		@Override
		public Object construct()
		{
			// A local variable that shadows the panel field. It is set only for customer users, so
			// they are limited to their own customer.
			Integer pkCustFilter = null;
			if (StrataClient.isCustomer())
				pkCustFilter = StrataClient.getIdentity().getPkCustomer();

			// In selection mode the dialog reports to the parent's listener. Otherwise it reports
			// to this panel and also gets the provider and resource profile from the finder.
			if (browserUsedForSelection())
			{
				dialog = new NewStationDialog(dataDialogListener, pkCustFilter,
					finderPanel.getPkCustomer(),
					finderPanel.getPkSwitch());
			}
			else
			{
				dialog = new NewStationDialog(StationBrowserPanel.this, pkCustFilter,
					finderPanel.getPkCustomer(),
					finderPanel.getPkSwitch(),
					finderPanel.getPkServProv(),
					finderPanel.getPkResrcProf());
			}
			return dialog;
		}

		@Override
		public void finished()
		{
			try
			{
				dialog = (NewStationDialog) get();
				dialog.setVisible(true);
				// The dialog is disposed after showing only when a data-dialog listener exists.
				if (dataDialogListener != null)
					dialog.dispose();
			}
			catch (Exception e)
			{
				Display.message(new SystemMessage("GUI_NEW_ST"));
				Log.error(e, "Error starting New Station Dialog");
				return;
			}
			finally
			{
				dialog = null;
				clearStatusBar();
				setWorking(false);
			}
		}
    }

    /**
     * Moves stations described as text. Each line, separated by "\r\n", is a ':'-separated row in
     * which field 1 is "sid-version", field 5 is the folder SID and field 6 is the customer. For
     * example, "a:1234-2:b:c:d:7:10" gives SID 1234, version 2, folder 7 and customer 10.
     */
    private class MoveStationThread extends OldSwingWorker
    {
		private String stationList;
		private UserFolderNode destinationNode;
		private Integer destCustomer;

		public MoveStationThread(String stationList, DefaultMutableTreeNode destNode)
		{
			this.stationList = stationList;
			destinationNode = (UserFolderNode) destNode;
			// The destination node must be a UserFolderNode. Its customer is read once here and
			// compared with every row.
			destCustomer = destinationNode.getPkCustomer();
		}

		@Override
		public Object construct()
		{
		// Move Line List Selections to Destination Node.
		//-----------------------------------------------
		String stGroupSID  = null;
		String stationCustomer = null;
		ParamSet nodeChangeSet = new ParamSet();
		String[] stationRows = StringUtil.split(stationList,"\r\n");
		int[] stationSIDs = new int[stationRows.length];
		Integer[] stationVersions = new Integer[stationRows.length];
		
		for(int i=0; i < stationRows.length; i++)
		{
			String[] vectorElements = StringUtil.split(stationRows[i],":");
			String[] stationData = StringUtil.split(vectorElements[1],"-");
			stationSIDs[i] = NumberUtil.getInt(stationData[0]);
			stationVersions[i] = NumberUtil.getInteger(stationData[1]);
			stGroupSID     = vectorElements[5];
			stationCustomer = vectorElements[6];
			
			// Check if Station belongs to different Customer
			if(!stationCustomer.equals(destCustomer.toString()))
			{
				// One row from another customer, or already in the destination folder, stops the
				// whole move before any server call.
				Display.message(new SystemMessage("INV_STN_MOVE"));
				return null;
			}
			// Check if Stations folder ID is the same as destination's ID
			if(stGroupSID.equals(destinationNode.getFolderSID().toString()))
			{
				Display.message(new SystemMessage("INV_STN_SELF"));
				return null;
			}
		}
		
			// The source folder sent with the event is the one from the last row.
			nodeChangeSet.setParam("stationGroupID",stGroupSID);
		nodeChangeSet.setParam("destGroupSID",destinationNode.getFolderSID().toString());
		nodeChangeSet.setParam("pk_customer",destinationNode.getPkCustomer().toString());
		nodeChangeSet.setParam("pk_service_provider",""+
			AdminManager.getAdminManager().
			getServiceProviderOfCustomer(destinationNode.getPkCustomer()));
		nodeChangeSet.setParam("pk_user",((User)StrataClient.getIdentity()).
			getPkUser().toString());
		
		// The flag is set before the server call so that RefreshOrdersEvent absorbs the change
		// event this move causes. A failure clears it again.
		currentGUIEventTrigger = true;
		
		try 
		{
			getSaService().changeFolderForStations(stationSIDs,stationVersions,destinationNode.getFolderSID());
		}
		catch(Exception e)
		{
			currentGUIEventTrigger = false;
			Log.error(e, "Error moving stations to folder");
			Display.message(new SystemMessage("NO_SVR_COM"));
		}
					
		// The move event is fired only while the flag is still set, which after a failure it is
		// not.
		if(currentGUIEventTrigger)
			EventRegistry.getEventRegistry().fireEvent("userFolder.objectMovedEvent",nodeChangeSet);
        
		return null;
	}
	
	@Override
	public void finished()
	{
		try
		{
			get();
			//refresh objects in the view
			int groupID = destinationNode.getFolderSID().intValue();
			// The destination folder becomes the remembered selection, and its stations are
			// reloaded.
			tr.setLastSelectedFolderSID(groupID);
			showObjectsForNode(groupID);
		}
		catch(Exception ex)
		{
			Log.error(ex);
		}
		setWindowBusy(false);
	}
}

    
    //	Close Action
    //	=====================================================================
    private class CloseAction extends AbstractAction
    {
		@Override
		public void actionPerformed (ActionEvent event)
		{
			// The panel is closed through its proxy, the same way selection-mode success in
			// setData closes it.
			getProxy().setClosed(true);
		}
    }
   
   	//	Refresh Action
   	//	=====================================================================
   	private class RefreshAction extends AbstractAction
   	{
		@Override
		public void actionPerformed (ActionEvent event)
		{
			refresh();
		}
   	}
   		    
    private class MyListSelectionListener implements ListSelectionListener {

        /**
         * Set while this listener narrows the selection itself, so the selection event it triggers
         * is dropped.
         */
        private boolean IGNORE = false;
        @Override
        public void valueChanged(ListSelectionEvent e) {
            boolean foundOne = false;
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            if (IGNORE)  return;
		
            if (lsm.isSelectionEmpty()) {
	setStationButtonsActive( false );
            } else {
            	int[] rows = stActionTable.getSelectedRows();
            	for (int i = 0; i < rows.length; i++) {
                	Vector v = stActionTable.getRowData(rows[i]);
                	String statusCode = (String) v.elementAt(0);
                	
                	// Any planned ("P") row collapses the selection to that single row, disables
                	// disconnect and turns off multi-selection. With no planned row,
                	// multi-selection is turned back on.
                	if (statusCode.equalsIgnoreCase("P")) {
                    	setStationButtonsActive(true);
                    	disconnectStationAction.setEnabled(false);
                    	stActionTable.setMultiSelection(false);	
                    	IGNORE = true;
                    	lsm.setSelectionInterval(rows[i], rows[i]);
                    	IGNORE = false;
                    	foundOne = true;
                	}
	        }
            	if (!foundOne) {
	            setStationButtonsActive(true);
	            stActionTable.setMultiSelection(true);	
            	}
		
            	// The synchronize state is evaluated from the rows read before any narrowing.
            	stationSynchActionSetStatus(rows);
            }
        }
    }
	
	/**
	 * Each row overwrites the enabled state, so the last row decides, except that a planned row
	 * disables synchronize and returns at once. An empty array disables it.
	 */
	private void stationSynchActionSetStatus(int[] rows)
	{
		if (rows.length >= 1)
		{
	    	for (int i = 0; i < rows.length; i++) 
	    	{
		    	Vector v =  stActionTable.getRowData(rows[i]);
		    	String statusCode = (String) v.elementAt(0);
		    	// The version is not used here. An empty split result ends the check and keeps the
		    	// earlier state.
		    	String[] sidVer = StringUtil.split((String) v.elementAt(1), "-"); //sid with version
		    	boolean isTemplate = false;
		    	if (((String) v.elementAt(8)).equalsIgnoreCase("Y"))
					isTemplate = true;
		    
		    	if (sidVer.length == 0)
					return;
		    
		    	if (isTemplate)
					stationSynchAction.setEnabled( false );
		    	else if (!Framework.checkFunctionPermission("SynchronizeStation"))
					stationSynchAction.setEnabled( false );
		    	else
		    	{
					//if it is a Planend station
					if (statusCode.equals("P"))
					{
						stationSynchAction.setEnabled(false);
						return;
					}
	
		    		stationSynchAction.setEnabled(!viewOnly);
		    	} 	 	    
		    }
		}
		else
		{
	    	stationSynchAction.setEnabled(false);
		}
    }
	
	/**
	 * Blocks re-entry while the modal notice from an earlier folder change is still open.
	 */
	private boolean folderChangeInProgress = false;
    
    /**
     * Refreshes the folder tree after a folder operation completed at the server.
     */
    @Override
    public void performFolderChanges()
    {
    	//if folderChangeInProgress is already true, then we don't need to display msg again
    	if (folderChangeInProgress) return;
    	// The notice appears only when this panel's frame is selected and tab index 1 is showing.
    	// The table is cleared on that tab in any case, and the tree is rebuilt on every call.
    	try
    	{
    		//if current tabPane is tree view
			if(getProxy().isSelected() &&
				tabPane.getSelectedIndex() == 1) // tree view
			{
				folderChangeInProgress = true;
				
				JOptionPane.showMessageDialog(this, FOLDER_CHANGE_MSG, "Folder changed", JOptionPane.INFORMATION_MESSAGE);			
			}
			
			if(tabPane.getSelectedIndex() == 1)
			{
				tr.clearSelection();
				setStaticStatusText("");		
				stActionTable.clear();
			}
			
			//refresh tree
			refreshFolderTree();
    	}
    	finally 
    	{ 
    		// Reset in finally, so a failure in the rebuild does not leave later notices
    		// suppressed.
    		folderChangeInProgress = false;
    	}
    }
    
    /**
     * Update station status at the UI after the transaction happens.
     */
	@Override
	public void performObjectMovedChanges(String stationGroupID, String destGroupSID)
	{
		// Reloads the current folder after telling the user, when the selected tree node is the
		// source or the destination of a move.
		Object lastPathComponent = null;
		
		if (tr.getSelectionPath()!=null &&
			tr.getSelectionPath().getLastPathComponent()!=null)
		    lastPathComponent = tr.getSelectionPath().getLastPathComponent();
		
		if( stationGroupID!=null && lastPathComponent !=null)
		{
		    UserFolderNode node = (UserFolderNode) lastPathComponent;
			
		    if( node.getFolderSID().toString().equals(stationGroupID) ||
				node.getFolderSID().toString().equals(destGroupSID) )
		    {
				JOptionPane.showMessageDialog(this,
					STATION_MOVED_MSG,
					"Folder changed",JOptionPane.INFORMATION_MESSAGE);
				// The reload makes the moved node's folder the remembered selection, so a later
				// refresh targets it.
				int grpID = NumberUtil.getInt(node.getFolderSID());
				tr.setLastSelectedFolderSID(grpID);
				showObjectsForNode(grpID);
		    }
		}
	 }
    
     
	/**
	 * Private class for the Service Provider Action Listener
	 */
   	private class ServProvActionListener implements ActionListener
   	{
		/* User selected a new service provider - rebuild tree */
		@Override
		public void actionPerformed (ActionEvent ae)
		{
			Object source = ae.getSource();
			// Only events from the provider combo rebuild the tree.
			if (source != cboServProv) return;
	         refreshFolderTree();       
		}
   	}    
        
   	/**
   	 * Private class for the Model changed 
   	 */
   	private class RefreshOrdersEvent implements ActionDef
   	{
   	    /**
   	     * Checks the cases in order. An INFO payload patches rows. This panel's own move event
   	     * only clears the flag. Anything else is treated as a discarded order and may reload the
   	     * view.
   	     */
   	    @Override
   	    public void doAction(String eventName, ParamSet args)
   	    {
   		if (disposing)
   		    return;
   		
   		// If orders are supplied, we need to put them to the table.
   		// ---------------------------------------------------------
   		if (args.getObjectParam("INFO") != null)
   		{
   		    processStationSummaryViewUpdate(args);
   		    return;
   		}
   		
   		// If this is from the order model, we do not need to do anything.
   		// ---------------------------------------------------------------
   		if (currentGUIEventTrigger)
   		{
   		    currentGUIEventTrigger = false;
   		    return;
   		}
   		
   		// If this is from the undo action, we need to deal with the
   		// removed order appropriately.
   		// ----------------------------------------------------------
   		processOrderDiscardedEvent(args);
   	    }
   	}

	/********************************************************************
	*  Methods to implement ProgressListener interface so we can display
	*  the number of stations returned if it is > than the vtable's
	*  batch size ( to update the "x more records available"
	*********************************************************************
	*/
	public void allBatchesRetrieved(int rows ) 
	{
		// Also called after single row adds or removes in the patch code, to show the new total.
		setStaticStatusText(I18NManager.getString(thisClass,"searchCompleteMsg",
			 new Object[] {rows+""}));
	}

	public void nextBatchRetrieved(int rows ) 
	{
	   	setStaticStatusText(I18NManager.getString(thisClass,"searchingStationsMsg",
		    new Object[] {rows+""}));
	}

	// My Station Delete Key Listener
	// ==============================================================
	private class StationDeleteKeyListener extends KeyAdapter
    {   	
	    /**
	     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	     */
		@Override
		public void keyPressed(KeyEvent ke)
		{
			// Delete acts only while disconnect is enabled, so the action's permission, device
			// check and confirmation still apply.
			if (ke.getKeyCode() == KeyEvent.VK_DELETE)
			{
				// Runs the disconnect action so its checks and confirmation apply
				if (disconnectStationAction.isEnabled())
					disconnectStationAction.actionPerformed(
						new ActionEvent(ke.getSource(), ActionEvent.ACTION_PERFORMED, null));
			}
		}
	}

	/**
	 * Builds a debugging dump of the object's own declared fields, one "name, tab, colon, tab,
	 * value" line each. Superclass fields are not listed, and a field that cannot be read leaves
	 * an empty line.
	 */
	public String printFields(Object obj) {
		StringBuilder result = new StringBuilder();
		String newLine = System.getProperty("line.separator");

		result.append(obj.getClass().getName());
		result.append(" Object {");
		result.append(newLine);

		//determine fields declared in this class only (no fields of superclass)
		Field[] fields = obj.getClass().getDeclaredFields();
		//print field names paired with their values
		for (Field field : fields) {
			result.append("  ");
			try {
				// setAccessible lets private fields be read as well.
				field.setAccessible(true);
				result.append(field.getName() + "\t" + ":" + "\t" + field.get(obj));
			} catch (IllegalAccessException ex) {
			}
			result.append(newLine);
		}
		result.append("}");

		return result.toString();
	}

	/**
	 * Sets to null every declared field whose name ends in "sid", compared case-insensitively. It
	 * also recurses into the object held by a field named stationKeys and applies the same rule to
	 * that object's own fields.
	 */
	public void setSIDNull(Object obj) {
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				if (field.getName().toLowerCase().endsWith("sid")) {
					field.set(obj, null);
				}
				if (field.getName().equals("stationKeys")) {
					setSIDNull(field.get(obj));
				}
			} catch (IllegalAccessException e) {
			}
		}
	}

	/**
	 * Walks every station key and sets its station SID and its SID to 0, and sets each feature
	 * member's key SID to 0.
	 */
	public void setSIDNull(Station station, String[] specific) {
		System.out.println("\n\n\n\n\n\n\n\n\n\n\nc");
		Collection<Key> stationKeys = station.getStationKeys();
		Iterator keyIter = stationKeys.iterator();
		while (keyIter.hasNext()){
			Key key = (Key) keyIter.next();
			key.stationSID = 0;
			key.setSID(0);
			BOCollection featureMembers = key.featureMembers;
			Iterator memberIter = featureMembers.iterator();
			while (memberIter.hasNext()){
				FeatureMember member = (FeatureMember) memberIter.next();
				member.keySID = 0;
			}
		}
		try {
			station.acceptVisitor(new BOVisitor() {
				@Override
				public boolean visit(BO bo) throws BOVisitorException {
					return false;
				}
			});
		} catch (BOVisitorException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the newest XML file from getFile and unmarshals a Station with JAXB through a StAX
	 * reader, then clears its SIDs. On failure it logs and returns whatever station was built so
	 * far, which is null if unmarshalling did not finish.
	 */
	public Station unMarshall() {
		Station station = null;
		try {
			File file = getFile();
			if (file == null)
				return null;

			String templateXML = StationAdminManager.instance().readFile(file, "");
			// getBytes uses the platform's default character set to encode the text read from the
			// file.
			ByteArrayInputStream input = new ByteArrayInputStream(templateXML.getBytes());
			Unmarshaller unmarshaller = JAXBContext.newInstance(Station.class).createUnmarshaller();
			// Parse without DTDs or external entities
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			// DTDs and external entities are switched off, so parsing reads only the file's own
			// content.
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader reader = inputFactory.createXMLStreamReader(input);
			station = (Station) unmarshaller.unmarshal(reader);
			setSIDNull(station);
setSIDNull(station, new String[]{"stationKeys"});
		} catch (Exception ex) {
				ex.printStackTrace();
				Log.error(ex, "Error creating Station Template from XML");
		}
		return station;
	}

	/**
	 * Returns the most recently modified .xml file in a fixed directory, or null when that path is
	 * not a directory or holds no such file.
	 */
	private File getFile() {
		File fileName = null;
		String dirName = "C:\\Users\\someuser\\Documents\\Doc\\templates\\";

		//find file with most recent time stamp
		File dir = new File(dirName);
		if (dir.isDirectory()) {
			File[] list = dir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					// The extension test ignores case, so ".XML" files also match.
					if (name.toLowerCase().endsWith(".xml")) {
						return true;
					}
					return false;
				}
			});

			// Files are sorted by lastModified in ascending order, so the last one is the newest;
			// for example, times 100, 300 and 200 sort to 100, 200, 300, and the file at 300 is
			// chosen.
			Arrays.sort(list, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return Long.compare(f1.lastModified(), f2.lastModified());
				}
			});
			fileName = list.length > 0 ? list[list.length - 1] : null;
		}
		return fileName;
	}
	public ImportStationTemplateAction getImportStationAction() {
		// Created on first request if init has not already made it.
		if (importTemplateAction == null) {
			importTemplateAction = new ImportStationTemplateAction(this);
		}
		return importTemplateAction;
	}

	/** Retrieves the Station object by SID */
	private Station getStationBySID(int stationSID) {
		// Reads the station with a where-clause on STATION_SID, with the value passed through
		// DBUtil.q. A missing station or a read error prints the trace and returns null.
		Station s = null;
		try {
			s = (Station) BO.read(Station.class,
					" IN_STATION.STATION_SID=" + DBUtil.q(stationSID));
		} catch (NoSuchBOException e1) {
			e1.printStackTrace();
		} catch (BOException e1) {
			e1.printStackTrace();
		}
		return s;
	}

	/** Retrieves the selected station's SID */
	private String getSelectedStationSID() {
		// Returns an empty string when no row is selected; otherwise the text before the first '-'
		// in column 1.
		String selectedStationSID = "";
		if (stActionTable.getSelectedRow() < 0)
			return selectedStationSID;
		Vector rowData = stActionTable.getRowData(stActionTable.getSelectedRow());
		String[] sidVer = StringUtil.split((String) rowData.elementAt(1), "-"); //sid with version
		if (sidVer.length > 0) {
			selectedStationSID = sidVer[0];
		}
		return selectedStationSID;
	}

	private StationBrowserPanel getBrowserPanel(){
		// Returns this panel, so instanceof checks see the runtime subclass.
		return this;
	}

  	private static final String FOLDER_CHANGE_MSG = 
		ResourceManager.getString(StationBrowserPanel.class,"folderChangedMsg");
  	private static final String STATION_MOVED_MSG = 
		ResourceManager.getString(StationBrowserPanel.class,"stationMovedMsg");
  	/**
  	 * These dialog texts are resolved once, when the class loads.
  	 */
  	private static final String WARNING = 
			ResourceManager.getString(StationBrowserPanel.class,"warning");
	private static final String DEVICE_NAME =
			ResourceManager.getString(StationBrowserPanel.class,"device_name");
	private static final String MAC_ADDRESS =
			ResourceManager.getString(StationBrowserPanel.class,"mac_address");
}
