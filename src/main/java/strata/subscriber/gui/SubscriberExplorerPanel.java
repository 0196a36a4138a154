/*
 * Swing panel for browsing subscribers by user folder or through a find tab, showing the results
 * in a shared table and driving the new, edit, copy and delete actions. init() must run first: it
 * builds the toolbar, the folder tree, the service-provider selector and the table, then registers
 * for server events. Choosing a service provider rebuilds the folder tree. showObjectsForNode and
 * refresh start a LoadSubscriberList worker that queries the subscriber service and fills the
 * table in finished(). Subscriber-change and object-moved events call refresh only while the
 * auto-refresh label reads the "on" text, and destroy() undoes the event registration and the
 * listener wiring.
 */
package strata.subscriber.gui;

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
import java.rmi.server.ObjID;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import strata.c3c.gui.CancelableAction;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.ProperCustomerEvaluate;
import strata.common.bo.BO;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserFolder;
import strata.common.bo.UserFolderBOKey;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.SgTableModel;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.gui.userFolder.UserFolderParent;
import strata.common.gui.userFolder.UserFolderTree;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.userFolder.UserFolderManager;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberBOKey;
import strata.subscriber.service.SubscriberAdminService;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;
import strata.util.StringUtil;
import strata.ws.common.StrataWSException;

/**
 * The panel acts as the progress listener for each loaded row data store and as the
 * UserFolderParent handed to the folder tree, so those collaborators call back into it directly.
 */
public class SubscriberExplorerPanel extends FrameworkPanel 
	implements DataDialogListener, ProgressListener, CancelableAction,
				UpdateInterface, UserFolderParent {
	
	/**
	 * Its key value selects the service provider whose folder tree refreshFolderTree loads; for
	 * non-administrators it is fixed to the first entry and disabled.
	 */
	private PropTypeComboBox cboServProv;

    private JPanel pnlTree;

    /**
     * Component references built in init(); tblSubscriber is the table owned by tablePanel, and
     * the listeners below are attached to it.
     */
    JTreeExplorer explorer;
    UserFolderTree tr;
	SgToolBar tb;
	JTabbedPane tabPane;
	SgTable tblSubscriber;
    UserFolder group;
    UserFolderBOKey groupKey;
	SubscriberFinderPanel finderPanel;
	SubscriberTablePanel tablePanel;
	
	JPanel finderTablePanel;
    /**
     * Folder last passed to showObjectsForNode; refresh reloads this folder, and before any folder
     * is shown it queries with -1.
     */
    int lastUserFolderId = -1;
    
    /**
     * Public column indexes; code in this class reads row vectors with the literal indexes 0 and
     * 1.
     */
    public static final int GRP_SID_COLUMN = 0;
    public static final int CUST_ID_COLUMN = 1;
 
    /**
     * Set by the list selection listener from column 1 of the last row in the selection.
     */
    int selectedSID = -1;
	
	/**
	 * browserUsedForSelection reports true only while this is non-null.
	 */
	private SubscriberExplorerParent browserParent;
	
	int actionType = 1;
	
	Date lookupDate;
	Integer pkCustFilter;
	
	NewSubscriberAction newSubscriberAction;
    EditSubscriberAction editSubscriberAction;
    CopySubscriberAction copySubscriberAction;
    DeleteAction deleteAction;
	CloseAction closeAction;
    RefreshAction refreshAction;
    
    MyMouseListener myMouseListener;
    SubscriberDeleteKeyListener subscriberDeleteKeyListener;
    MyCtxMenuListener myCtxMenuListener;
    
    MyListSelectionListener myListSelectionListener;
    
    LoadSubscriberList loadSubscriberList;
    
    ActionDef updateObj;
    ActionDef treeUpdateObj;
    
    /**
     * disposing is checked by refresh, interruptObjectLoading and RefreshEvent, which do nothing
     * while it is true.
     */
    boolean viewOnly = false;
    boolean disposing = false;
    boolean isLoaded = false;    
    
    /**
     * Store delivered by the latest LoadSubscriberList; interrupting a worker detaches this panel
     * from it so an abandoned load stops updating the status bar.
     */
    RowDataStore currentRowDataStore = null;
    
    ServProvActionListener servProvListener;
    
    boolean isDragging = false;
    
    /**
     * Set by MoveSubscriberThread before the service call and cleared on failure, so the
     * object-moved event fires only after a successful move.
     */
    boolean currentGUIEventTrigger = false;
    
    ObjID folderChangedEventID;
    ObjID objectMovedEventID;
    ObjID subscriberChangeEventID;
    
    boolean working = false;
    
    TreeSelectionModel treeSelectionModel = null;
	
	/**
	 * Mirrors the busy state set through setBrowserBusy and is returned by isWindowBusy.
	 */
	boolean windowBusy = false;
	boolean movingFolders = false;
    boolean cellEditing = false;
	
	/**
	 * Key class for the I18NManager message lookups below.
	 */
	protected static final Class thisClass = SubscriberExplorerPanel.class;

	/**
	 * Instance initializer, so the message is resolved when the panel is constructed, before
	 * init() runs.
	 */
	String findFailMsg = 
			ResourceManager.getString(this, "findFail");

    private static final String FOLDER_CHANGE_MSG = 
            ResourceManager.getString(SubscriberExplorerPanel.class, "folderChangedMsg");
    
    private static final String SUBSCRIBER_MOVED_MSG = 
        ResourceManager.getString(SubscriberExplorerPanel.class, "objectMovedMsg");

    /**
     * @see FrameworkPanel#init()
     */
    public void init() {
        // The superclass setup runs first; the shared actions must then exist before the toolbar
        // and menus reference them, or null actions would be added.
        super.init();

        createSharedActions();
        
        // tblSubscriber is kept as a direct alias of the table owned by tablePanel.
        tablePanel = new SubscriberTablePanel(this, true, false);
        tblSubscriber = tablePanel.getTable();
        
        // Create the user folder tree
        tr = new UserFolderTree(this);

        // Create the Mouse Listener for the table
        myMouseListener = new MyMouseListener();
        // Double-click opens the editor; the Delete key runs the same deletion as the delete
        // action.
        subscriberDeleteKeyListener = new SubscriberDeleteKeyListener();
        tblSubscriber.addMouseListener(myMouseListener);
        tblSubscriber.addKeyListener(subscriberDeleteKeyListener);
        
        tb = new SgToolBar();
        
		// Folder actions from the tree come first on the toolbar, followed by a 150 by 10 gap
		// before the subscriber actions.
		Iterator i = tr.getFolderToolbarActions().iterator();
		while (i.hasNext()) {
			AbstractAction action = (AbstractAction) i.next();
			tb.add(action);
		}

        tb.addSeparator(new java.awt.Dimension(150, 10));
        tb.add(editSubscriberAction);
        tb.add(newSubscriberAction);
        
    	tb.addSeparator();

    	tb.add(refreshAction);
    	
    	// Each click swaps the label between the on and off texts; updateList and RefreshEvent
    	// test the label text, not the selected state, to decide whether to refresh.
    	autoRefreshToggle.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent e) {
    			if (autoRefreshToggle.isSelected()) {
    				if (autoRefreshToggle.getText().equals(autoRefreshOnMsg)) {
    					autoRefreshToggle.setText(autoRefreshOffMsg);
    				} else {
    					autoRefreshToggle.setText(autoRefreshOnMsg);
    				}
    			} else {
    				if (autoRefreshToggle.getText().equals(autoRefreshOnMsg)) {
    					autoRefreshToggle.setText(autoRefreshOffMsg);
    				} else {
    					autoRefreshToggle.setText(autoRefreshOnMsg);
    				}
    			}
    		}
    	});
    	tb.add(autoRefreshToggle);
        
        // Create visual component using JTreeExplorer
		finderPanel = new SubscriberFinderPanel(this);
        // Drop-down data is loaded before the finder panel is placed in the explorer.
        finderPanel.loadDropDownData();
		explorer = new JTreeExplorer(null, null, null, 
									tb, finderPanel, tr);
        explorer.setOKButtonVisible(false);
        explorer.setCancelButtonVisible(false);
        explorer.setLeftPreferredSize(new Dimension(300, 250));
        java.awt.Dimension expSize = explorer.getPreferredSize();
        // Width is fixed at 800 and the height grows by 53 over the preferred height; a preferred
        // height of 400 gives 453, with a minimum of 750 by 400.
        explorer.setPreferredSize(new Dimension(800, expSize.height+53));
        explorer.setMinimumSize(new Dimension(750, expSize.height));
		
		// Now I want to remove the TREE tab from
		// this component and re-use it programatically.
		tabPane = explorer.getTabPane();
		int treeTabIndex =
			tabPane.indexOfComponent(explorer.getDefaultTabComponent());
		tabPane.setTitleAt(treeTabIndex, ResourceManager.getString(this, "treeTab"));
		tabPane.setTitleAt(tabPane.indexOfComponent(finderPanel), 
								ResourceManager.getString(this, "findTab"));
		tabPane.remove(treeTabIndex);
		
		pnlTree = new JPanel(new BorderLayout());

        JPanel pnlServProv = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblServProv = new JLabel();
        register("lblServProv", lblServProv);
        cboServProv = new PropTypeComboBox(1, "SERV_PROV");
        servProvListener = new ServProvActionListener();
        // Non-administrators get no listener on the selector; the tree for the fixed first entry
        // is loaded once at the end of init(). Administrators load a tree each time they pick a
        // provider.
        if (!StrataClient.isSystemAdministrator()) {
            cboServProv.setSelectedIndex(0); // default
            cboServProv.setEnabled(false);
        } else {
            cboServProv.addActionListener(servProvListener);   
        }
        pnlServProv.add(lblServProv);
        pnlServProv.add(cboServProv);

        pnlTree.add(pnlServProv, BorderLayout.NORTH);
		pnlTree.add(explorer.getDefaultTabComponent(), BorderLayout.CENTER);
		
		// Inserting at the old index keeps the tab order; the new tab gets its own title below.
		tabPane.add(pnlTree, treeTabIndex);				

		tabPane.setTitleAt(treeTabIndex, 
				ResourceManager.getString(this, "treeTab"));

		// The root node is hidden, so the top level shows the root's children.
		tr.setRootVisible(false);

        // Create the Mouse Listener for Context menu
        myCtxMenuListener = new MyCtxMenuListener();
        // The same context-menu listener serves the tree, the table and the table panel; popupMenu
        // tells them apart by event source.
        tr.addMouseListener(myCtxMenuListener);

        treeSelectionModel = tr.getSelectionModel();
        
        tblSubscriber.addMouseListener(myCtxMenuListener);
        
        myListSelectionListener = new MyListSelectionListener();
        // Selection changes enable or disable the row actions and record selectedSID.
        tblSubscriber.getSelectionModel().addListSelectionListener(myListSelectionListener);
        
		tablePanel.addMouseListener(myCtxMenuListener);
		
		this.add(explorer);
		// The table panel becomes the explorer's main component, beside the tree and find tabs.
		explorer.setMainComponent(tablePanel);
	    
        // setStationButtonsActive(false) on the next line disables the copy action again; a row
        // selection re-enables it only when this permission is granted.
        setActionPermission(copySubscriberAction,"ActivateStation");
        setStationButtonsActive(false);
        
		if (!StrataClient.isSystemAdministrator()) {
			// A synthetic event whose source is cboServProv passes the listener's source check and
			// loads the folder tree.
			servProvListener.actionPerformed(new ActionEvent(cboServProv, 0, ""));
		} 
        
        // Registration comes last, and destroy() undoes it with the stored IDs.
        registerForUpdates();
    }
    
	public void cancelAction() {
		// Cancelling applies only to an SgTableModel; the status bar reports the rows loaded so
		// far only when model.cancel() returns true.
		if (tablePanel.getTable() != null) {
			SgTable table = tablePanel.getTable();
			if (table.getModel() instanceof SgTableModel) {
				SgTableModel model = (SgTableModel) table.getModel();
				if (model.cancel()) {
					setStaticStatusText(I18NManager.getString(thisClass, "searchInterruptedMsg",
						new Object[] {table.getRowCount() + ""}));
				}
			}
		}
	}

    /**
     * Creates the action objects shared between the menu and toolbar
     */
    private void createSharedActions() {
        // Each action is created and registered under a string name; init() and the context menu
        // use these instances, so this must run before either.
        closeAction = new CloseAction();
        register("closeAction", closeAction);
        
        editSubscriberAction = new EditSubscriberAction();
		register("editSubscriber", editSubscriberAction);
		  
        newSubscriberAction = new NewSubscriberAction();
		register("newSubscriber", newSubscriberAction);
		  
        copySubscriberAction = new CopySubscriberAction();
		register("copySubscriber", copySubscriberAction);
		  
        deleteAction = new DeleteAction();
		register("deleteSubscriber", deleteAction);
		  
        refreshAction = new RefreshAction();
		register("refreshAction", refreshAction);
    }
    
    public void setViewOnly() {
    	// Only the mutating actions are disabled here; edit stays available, and
    	// setStationButtonsActive also checks isViewOnly, so later selections keep delete and copy
    	// off.
    	super.setViewOnly();
		copySubscriberAction.setEnabled(false);
        newSubscriberAction.setEnabled(false);
        deleteAction.setEnabled(false);
	}
    
    /*
     * Determines whether or not the user has permission to do the function
     **/
    public void setActionPermission(AbstractAction action, String pkFunction) {
        // The enabled state follows Framework.checkFunctionPermission for the given function key.
        if (Framework.checkFunctionPermission(pkFunction))
            action.setEnabled(true);
        else
            action.setEnabled(false);
    }
    
    /**
     * destroy this window
     */
    public void destroy() {
        // Event registrations are dropped first so server events stop calling refresh on a panel
        // being torn down; a running load is then interrupted.
        super.destroy();
        unregisterForUpdates();
        if (loadSubscriberList != null) {
            loadSubscriberList.interrupt();
        }
        loadSubscriberList = null;
        
        // Listeners are removed while the table and panel references are still valid, and
        // tblSubscriber.destroy() runs last because these removals still use the table.
        tblSubscriber.removeMouseListener(myMouseListener);
        tblSubscriber.removeKeyListener(subscriberDeleteKeyListener);
        myMouseListener = null;
        subscriberDeleteKeyListener = null;
        
        tblSubscriber.removeMouseListener(myCtxMenuListener);
        tablePanel.removeMouseListener(myCtxMenuListener);
        tablePanel = null;
        myCtxMenuListener = null;
        
        tblSubscriber.getSelectionModel().removeListSelectionListener(myListSelectionListener);
        myListSelectionListener = null;
        
        if (finderPanel != null) {
            finderPanel.destroy();
            finderPanel = null;
        }
        
        if (explorer != null) {
            explorer.destroy();
            explorer = null;
        }
        
        closeAction = null;
        editSubscriberAction = null;
        newSubscriberAction = null;
        copySubscriberAction = null;
        deleteAction = null;
        refreshAction = null;

        tblSubscriber.destroy();
    }
    
    public void setCurrentGUIEventTrigger(boolean eventTrigger) {
        this.currentGUIEventTrigger = eventTrigger;
    }
    
    public boolean isCurrentGUIEventTrigger() {
        return this.currentGUIEventTrigger;
    }
	        
    public void setWorking(boolean working) {
        this.working = working;
    }
    
    public boolean isWorking() {
        return working;
    }
	
	/**
	 * Sets the isBrowserBusy property.
	 */
	public void setBrowserBusy(boolean val) {
		// The flag is set at once so isWindowBusy reflects it before the Swing update runs; the
		// busy display itself goes through Framework.invokeSwingSafe.
		if (val) {
			this.windowBusy = true;

			Runnable r = new Runnable() {
				public void run() {
					setWindowBusy(true);
				}
			};
			Framework.invokeSwingSafe(r);
		} else {
			this.windowBusy = false;
			setWindowBusy(false);
		}
	}
    
    private SubscriberAdminService getSubscriberService() {
    	// Returns null after logging when the service lookup fails; callers use the result
    	// directly inside their own exception handling.
    	try {
    		return (SubscriberAdminService) StrataClient.getService("Subscriber");
    	} catch(ServiceException e) {
    		Log.error(e, "C3CE00850-Service exception requesting SubscriberService");
			return null;
    	}
    }
    
    /**
     * Refreshes the contents of this window, executing the most recent find,
     * if there is one.
     */
    private void refresh() {
        // Any running load is interrupted first so that its late result cannot overwrite the new
        // one. With the find tab shown, the last find query is rerun; otherwise the last folder is
        // reloaded.
        if (!disposing) {
            if (loadSubscriberList != null) {
                loadSubscriberList.interrupt();
            }
            if (tabPane.getSelectedComponent() == finderPanel) {
			    this.finderPanel.refreshFindQuery();
			    return; 
            }
            loadSubscriberList = new LoadSubscriberList(this.lastUserFolderId);
            loadSubscriberList.start();
        }
    }

    public void setStationButtonsActive(boolean state) {
        // Edit follows the state alone, delete also needs a panel that is not view-only, and copy
        // further needs the ActivateStation permission. For example, a view-only panel with a
        // selected row enables edit only.
        editSubscriberAction.setEnabled(state);
        deleteAction.setEnabled(!this.isViewOnly() && state);
        copySubscriberAction.setEnabled(!this.isViewOnly() && state
                && Framework.checkFunctionPermission("ActivateStation"));
    }
   
    /**
      * Method inherited from FrameworkPanel
      *
      */
    public void setData(Object obj) {}
	
	public boolean browserUsedForSelection() {
		return (browserParent != null);
	}

		/**
		 * Fills the result table with data.
		 */
		public void updateTable(RowDataStore rds) {
			// An empty result clears the status bar and then shows "No data found"; otherwise the
			// bar is just cleared.
			setStatusText(ResourceManager.getString(this, "updateTableMsg"));
			
			this.setWindowBusy(true);
			tblSubscriber.setDataStore(rds, 10);
			if(tblSubscriber.getRowCount() != 0) {
				clearStatusBar();
			}else {
				clearStatusBar();
				setStatusText("No data found");
			}
		}

		/**
		 * Loads the list of subscribers of a folder in the background.
		 */
		class LoadSubscriberList extends OldSwingWorker {
			
			/**
			 * Folder SID to query; it is -1 when refresh runs before any folder has been shown.
			 */
			int groupID = -1;
			/**
			 * Once set, construct() and finished() skip their error reporting.
			 */
			boolean isInterrupted = false;
			/**
			 * Set in finished(); interrupt() does nothing after that, so a completed worker never
			 * detaches the progress listener from a store already shown in the table.
			 */
			boolean isDone = false;
			
			/**
			 * Status text and the busy state are set when the worker is created, before start();
			 * finished() turns busy off again.
			 */
			public LoadSubscriberList(int groupID) {
				this.groupID = groupID;
				setStatusText(ResourceManager.getString(SubscriberExplorerPanel.this, 
																		"querySubscribersMsg"));
				setBrowserBusy(true);
			}
			
			public void interrupt() {
				if (isDone) {
					return;
				}
				if (currentRowDataStore != null) {
					currentRowDataStore
						.removeProgressListener(SubscriberExplorerPanel.this);
				}
				// The flag stays set once the worker is interrupted. construct() and finished()
				// skip error reporting when they see it set.
				isInterrupted = true;
				super.interrupt();
			}
			
			/**
			 * Builds criteria limited to this folder and queries the subscriber service; any
			 * failure leaves rds null, which finished() treats as nothing to show.
			 */
			public Object construct() {
				isDone = false;
				SubscriberFindCriteria sfc = new SubscriberFindCriteria();
				sfc.setUserFolderSID(new Integer(groupID));
				
				RowDataStore rds = null;
				try {
					rds = getSubscriberService().querySubscribers(sfc);
				} catch (Exception e) {
					if (!isInterrupted) {
						Log.error(e, "Error getting list of Stations");
					}
				}
				
				return rds;
			}
			
			/**
			 * get() returns the store from construct(), and it becomes currentRowDataStore even
			 * when null. On null, busy is turned off and the method returns, though the finally
			 * block still clears the status and sets isDone.
			 */
			public void finished() {
				RowDataStore rds = null;
				try {
					rds = (RowDataStore) get();
					currentRowDataStore = rds;
					if (rds == null) {
						setBrowserBusy(false);
						return;
					}
					// Registering as progress listener lets dataSourceRowsAvailable report rows
					// that arrive after this point.
					rds.addProgressListener(SubscriberExplorerPanel.this);
					if (rds != null) {
						tblSubscriber.setDataStore(rds,tablePanel.getColumnCount());
						setStaticStatusText("");
						showStaticStatusBar(false);
						// Zero rows shows findFailMsg. A complete row count shows the total, for
						// example 42 in searchCompleteMsg; otherwise the status stays empty until
						// progress callbacks arrive.
						if(rds.countRows() == 0) {
							setStaticStatusText(findFailMsg);
							showStaticStatusBar(true);
						} else if (rds.getRowDataSource().isRowCountComplete()) {
							int count = rds.getRowDataSource().getAvailableRowCount();
							setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg",
								new Object[] {count + ""}));													
						}
					}
				} catch (Exception e) {
					if (!isInterrupted) {
						Display.message(new SystemMessage("GUI_INIT"));
						Log.error(e, "Error getting List of Stations");
					}
				} finally {
					clearOnlyStatusBar();			
					isDone = true;
				}                     
                // Reached on the non-null path and after a caught exception; the null path turned
                // busy off before returning.
                setBrowserBusy(false);
			}
		}
		
		/**
		 * Shows the progress of the row retrieval in the status bar.
		 */	
		public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete) {
			// A complete count shows the final total, while a partial count shows the running
			// total as a searching message.
			if (isRowCountComplete) {
				allBatchesRetrieved(rows);
			} else {
				nextBatchRetrieved(rows);
			}
		}
    
    /**
     * Simple inner class to provide context menu functionality to
     * this panel.
     */
    class MyCtxMenuListener extends MouseAdapter {
        /**
         * Both press and release are checked because platforms differ in which of the two events
         * is the popup trigger.
         */
        public void mousePressed(MouseEvent event) {
            if (event.isPopupTrigger()) {
                popupMenu(event.getX(), event.getY(), event);
            }
        }
    
        public void mouseReleased(MouseEvent event) {
            if (event.isPopupTrigger()) {
                popupMenu(event.getX(), event.getY(), event);
            }
        }
    
        /**
         * The menu is rebuilt on each trigger. On the tree or table it is shown only when the
         * click hits a row, and that row is selected first so the actions work on the clicked
         * item. On the table panel it is shown without changing the selection.
         */
        public void popupMenu(int x, int y, MouseEvent e) {
            JPopupMenu popup = new JPopupMenu();
            Point point = e.getPoint();
            int row = 0;
            
            popup.add(closeAction);            
			Iterator i = tr.getPopupMenuFolderActions().iterator();			
			while (i.hasNext()) {				
				AbstractAction action = (AbstractAction) i.next();
				popup.add(action);
			}
			
            popup.addSeparator();
            popup.add(newSubscriberAction);
            popup.add(editSubscriberAction);
            popup.add(deleteAction);
                		
            if (e.getSource() == tr) {
                row = tr.getRowForLocation(point.x, point.y);
                if (row != -1) {
                    tr.setSelectionRow(row);
                    popup.show(tr, x, y);
                } 
            } else if (e.getSource() == tablePanel) {
                popup.show(tablePanel, x, y);
            } else if (e.getSource() == tblSubscriber) {
                point = e.getPoint();
                row = tblSubscriber.rowAtPoint(point);
                if (row != -1) {
                    tblSubscriber.setRowSelectionInterval(row, row);
                    popup.show(tblSubscriber, x, y);
                } 
            }
        }
    }

    /**
     * Uses the same busy and status steps as a double-click on a row.
     */
    class EditSubscriberAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            setWindowBusy(true);
            setStatusText(openingStatus);
            openSubscriberEditor();
            clearStatusBar();
        }
    }
    
    private void openSubscriberEditor() {
        // Only the first selected row is used, with column 0 read as the subscriber SID string; at
        // least one row must be selected.
        int rows[] = tblSubscriber.getSelectedRows();
        Vector v = tblSubscriber.getRowData(rows[0]);
        String subSID = (String) v.elementAt(0);
        Subscriber subs = null;
        try {
            subs = (Subscriber) BO.read(new SubscriberBOKey(NumberUtil.getInteger(subSID)));
        } catch (NoSuchBOException nsboe) {
            Display.message(new SystemMessage("SUBSCRIBER_NOT_FOUND"));
            return;
        } catch (Exception e) {
            Display.message("C3C_UNKNOWN_SUBSCRIBER_ERROR");
            return;
        }

        // The property sheet's adapter is handed to the framework view manager, which displays it.
        SubscriberPropertySheet ps = new SubscriberPropertySheet(subs,this);
        SubscriberPropertySheet.Adapter ad = ps.getAdapter(ps);
        Framework.getViewManager().add(ad);
    }
    
    class NewSubscriberAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            setWindowBusy(true);
            setStatusText("Creating new subscriber ...");
            // The dialog gets this panel as its owner; the status bar is cleared once show()
            // returns.
            NewSubscriberDialog nsd = new NewSubscriberDialog(SubscriberExplorerPanel.this);
            nsd.show();
            clearStatusBar();
        }
    }
    
    class CopySubscriberAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // Opens a property sheet with no subscriber, this panel as owner and the third
            // argument true, through the same view manager path as the editor.
            SubscriberPropertySheet ps = new SubscriberPropertySheet(null,SubscriberExplorerPanel.this,true);
            SubscriberPropertySheet.Adapter ad = ps.getAdapter(ps);
            Framework.getViewManager().add(ad);                                    
            clearStatusBar();
        }
        
    }
    
    class DeleteAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
			deleteSubscriber();
        }        
    }
    
    private void deleteSubscriber() {
		
		// The alternate message is used when the selected subscriber has at least one SIP device;
		// a failed device lookup is logged and the default message is kept.
		String delMsg = ResourceManager.getString(thisClass, "deleteMessage");
     	try {
			if (getSelectedSID() != null &&
				getSubscriberService().getSubscriberSipDevices(new Integer(getSelectedSID()), null).length > 0) {
        			
				delMsg = ResourceManager.getString(thisClass, "otherDeleteMessage");
        	}
		} catch (StrataWSException e) {
			Log.error("SubscriberExplorerPanel could not look up a sip devices.");
		} catch (NumberFormatException e) {
			Log.error("SubscriberExplorerPanel could not look up a sip devices.");
		}
		
		String title = ResourceManager.getString(thisClass, "confirmDelete");
		
        // Nothing changes unless the user answers Yes.
        int result = JOptionPane.showConfirmDialog(this, delMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            try {
                setWindowBusy(true);
                setStatusText(ResourceManager.getString(this,"deleteStatus"));
                // The subscriber is read again and deleted only when its services list is empty;
                // otherwise DEL_SBS_SER is shown. updateList reloads the table only while
                // auto-refresh is on.
                Subscriber toDelete = (Subscriber) BO.read(new SubscriberBOKey(new Integer(getSelectedSID())));			
				// Check if there are no subscriber services left
				if (toDelete.services.size() <= 0) {
					toDelete.delete();
	            	toDelete.store();
                	updateList();
					clearStatusBar();
					} else {
						Display.message("DEL_SBS_SER");
						clearStatusBar();
					}
				} catch (Exception ee) {
	            	Log.error(ee);
                	Display.message(new SystemMessage("GUI_UNKNO"));
                	return;
            	}
        }
	}

	private String getSelectedSID() {
		// Returns the column 0 value of the first selected row; a selection must exist.
		int rows[] = tblSubscriber.getSelectedRows();
		Vector v = tblSubscriber.getRowData(rows[0]);
		String subSID = (String) v.elementAt(0);
		return subSID;
	}
    
    /**
     * Inner class to provide mouse handling. When the mouse
     * is double-clicked on a row in the selected table, the 
     * associated BO is opened for editing.
     */
    private class MyMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent me) {
            // A double-click is honored only while edit is enabled, which setStationButtonsActive
            // ties to a non-empty selection.
            if (me.getClickCount() == 2 && editSubscriberAction.isEnabled()) {
                setWindowBusy(true);
                setStatusText(openingStatus);
                openSubscriberEditor();
                clearStatusBar();
            }
        }
    }
    
	/**
	 * Simple action class to handle menu item events
	 * <BR><BR>
	 * <em>Title:</em> CloseAction<br>
	 * <em>Description:</em> Class to handle Close actions<br>
	 */
	private class CloseAction extends AbstractAction {
		public void actionPerformed(ActionEvent event) {
        	 // Closes the framework proxy that holds this panel.
        	 getProxy().setClosed(true);
		}
	}

    /**
     * Simple action class to handle menu item events
     * 
     */
    private class RefreshAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            refresh();
        }
    }
    
    private class MyListSelectionListener implements ListSelectionListener {
        /**
         * Set while the listener changes the selection itself, so the nested valueChanged call
         * returns at once.
         */
        private boolean IGNORE = false;

        /**
         * If any selected row has "P" in column 0, the selection narrows to that row and delete is
         * disabled. For example, with rows 2 and 5 selected and row 5 marked "P", only row 5 stays
         * selected and delete is off. selectedSID comes from column 1 of the last row in the
         * original selection array.
         */
        public void valueChanged(ListSelectionEvent e) {
            boolean foundOne = false;
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (IGNORE) {
                return;
            }
            
            if (lsm.isSelectionEmpty()) {
                setStationButtonsActive(false);
            } else {
                int[] rows = tblSubscriber.getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    Vector v = tblSubscriber.getRowData(rows[i]);
                    String statusCode = (String) v.elementAt(0);
                    if (statusCode.equalsIgnoreCase("P")) {
                        setStationButtonsActive(true);
                        deleteAction.setEnabled(false);
                        IGNORE = true;
                        // setSelectionInterval fires valueChanged again; the IGNORE flag makes
                        // that inner call return before it changes the buttons.
                        lsm.setSelectionInterval(rows[i], rows[i]);
                        IGNORE = false;
                        foundOne = true; 
                    } 
                } 
                if (!foundOne) {
                    setStationButtonsActive(true);
                }
                if (rows.length >= 1) {
                    for (int i = 0; i < rows.length; i++) {
                        Vector v = tblSubscriber.getRowData(rows[i]);
                        String sid = (String) v.elementAt(1);
                        selectedSID = NumberUtil.getInt(sid);
                    }
                }
            }
        }      // end valueChanged
    } // end class MyListSelectionListener

	/**
	 * Progress callback used when the row count is complete; the total fills searchCompleteMsg.
	 */
	public void allBatchesRetrieved(int rows) {
		setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg",
			new Object[] {rows + ""}));		
	}
 
	/**
	 * Progress callback for partial batches; the running row count fills searchingSubscribersMsg.
	 */
	public void nextBatchRetrieved(int rows) {
        setStaticStatusText(I18NManager.getString(thisClass, "searchingSubscribersMsg",
							new Object[] {rows + ""})); 
    }

    private class SubscriberDeleteKeyListener extends KeyAdapter {
        public void keyPressed(KeyEvent ke) {
            // The Delete key behaves like the delete action and is ignored while that action is
            // disabled.
            if (ke.getKeyCode() == KeyEvent.VK_DELETE && deleteAction.isEnabled()) {
                deleteSubscriber();
            }
        }
    }

	public void updateList() {
		// Reloads only while the auto-refresh label shows the "on" text.
		if (autoRefreshToggle.getText().equals(autoRefreshOnMsg)) {
			refresh();
		}                                    
	}
    
    private class ServProvActionListener implements ActionListener {
        /**
         * Events from any source other than cboServProv are ignored.
         */
        public void actionPerformed(ActionEvent ae) {
            Object source = ae.getSource();
            if (source != cboServProv) {
                return;
            }
            refreshFolderTree();
        }
    }
    
    public void setTreeModel(DefaultTreeModel model) {
        // A null model is ignored, so the tree keeps its current model.
        if (model != null) {
            explorer.setTreeModel(model);
        }
    }
    
    /**
     * A null or empty selector key returns early, and the finally block still clears the status
     * and busy state. For customer logins the tree is filtered to their own customer; otherwise
     * pkCustFilter keeps its current value, null by default. For example, key "3" loads provider
     * 3's folder root.
     */
    private void refreshFolderTree() {
        DefaultTreeModel treeModel = null;
        try {
            setStatusText(ResourceManager.getString(this, "buildExplorerMsg"));
            setWindowBusy(true);
            Integer servProvId = null;
            Object selVal = cboServProv.getKeyValue();
            if (selVal == null || selVal.equals("")) {
                return; 
            } else {
                servProvId = new Integer(selVal.toString());
            }
            if (StrataClient.isCustomer()) { // customer
                pkCustFilter = StrataClient.getIdentity().getPkCustomer();
            }
            treeModel = new DefaultTreeModel(UserFolderManager.getManager().
                                             getUserFolderTreeRoot(pkCustFilter, servProvId));
            this.setTreeModel(treeModel);
        } catch (Exception exp) {
            Log.error(exp);
        } finally {
            clearStatusBar();
            setWindowBusy(false);
        }

    }
	    
    public void interruptObjectLoading() {
        // Does nothing while disposing; otherwise it stops the running folder load, if any.
        if (disposing) {
            return;
        }
        if (loadSubscriberList != null) {
            loadSubscriberList.interrupt();
        }            
    }
    
	public void setRowDataStore(RowDataStore rds) {
        // A null store is ignored, so the table keeps its current data.
        if (rds != null) {
            tblSubscriber.setDataStore(rds,tablePanel.getColumnCount());           
        }
    }
    
    public boolean isWindowBusy() {
        return this.windowBusy;
    }    
	
	public Date getLookupDate() {
		return this.lookupDate;
	}    
    
	/**
	 * The old worker is interrupted and the busy flag reset; the new worker sets busy again in its
	 * constructor. The folder is saved so refresh can reload it later.
	 */
	public void showObjectsForNode(int groupID) {
        if (loadSubscriberList != null) {
            loadSubscriberList.interrupt();			
			windowBusy = false;
        }
        lastUserFolderId = groupID;
        loadSubscriberList = new LoadSubscriberList(groupID);
        loadSubscriberList.start();
    }
    
    /**
     * Guards performFolderChanges against nested calls while its modal dialog runs its own event
     * loop.
     */
    private boolean folderChangeInProgress = false;
    
    public void performFolderChanges() {
        if (folderChangeInProgress) {
            return;
        }
        try {
            // The notice appears only when this panel's proxy is selected and tab index 1 is
            // showing; in every case the tree selection and the table are cleared and the tree is
            // rebuilt.
            if (getProxy().isSelected() && tabPane.getSelectedIndex() == 1) {
                folderChangeInProgress = true;
                JOptionPane.showMessageDialog(this, FOLDER_CHANGE_MSG, 
                              "Folder changed", JOptionPane.INFORMATION_MESSAGE);
            }
            tr.clearSelection();
            tblSubscriber.clear();
            this.refreshFolderTree();            
        } finally {
            folderChangeInProgress = false;
        }
    }
 
	public void moveObjectsToFolder(String stations, DefaultMutableTreeNode destNode) {
		// The string holds one "sid:customer" entry per line, separated by CRLF; the move runs in
		// a worker.
		MoveSubscriberThread moveThread = new MoveSubscriberThread(stations, destNode);
		moveThread.start();
 	}
      
    private class MoveSubscriberThread extends OldSwingWorker {
        private String subscriberList;
        private UserFolderNode destinationNode;
        private Integer destCustomer;
        
        /**
         * The destination must be a UserFolderNode; its customer is fixed at construction for the
         * validation in construct().
         */
        public MoveSubscriberThread(String subscriberList, DefaultMutableTreeNode destNode) {
            this.subscriberList = subscriberList;
            this.destinationNode = (UserFolderNode) destNode;
            this.destCustomer = destinationNode.getPkCustomer();
		}
		
		/**
		 * Parsing stops and the whole move is cancelled if any row's customer differs from the
		 * destination's or its first field equals the destination folder SID. For example,
		 * "12:7\r\n15:7" into folder 20 of customer 7 moves SIDs 12 and 15, and userFolderSID is
		 * taken from the last row.
		 */
		public Object construct() {
            String stGroupSID = null;
            String pkCustomerStr = null;
            ParamSet nodeChangeSet = new ParamSet();
            String[] subscriberRows = StringUtil.split(subscriberList, "\r\n");
            int[] subscriberSIDs = new int[subscriberRows.length];
            for (int i = 0; i < subscriberRows.length; i++) {
                String[] vectorElements = StringUtil.split(subscriberRows[i], ":");                
                subscriberSIDs[i] = NumberUtil.getInt(vectorElements[0]);
                stGroupSID = vectorElements[0];
                pkCustomerStr = vectorElements[1];
                if (! pkCustomerStr.equals(destCustomer.toString())) {
                    Display.message(new SystemMessage("INV_STN_MOVE"));
                    return null;
                }
                if (stGroupSID.equals(destinationNode.getFolderSID().toString())) {
                    Display.message(new SystemMessage("INV_STN_SELF"));
                    return null;
                }
            }
            nodeChangeSet.setParam("userFolderSID", stGroupSID);
            nodeChangeSet.setParam("destFolderSID", destinationNode.getFolderSID().toString());
            nodeChangeSet.setParam("pk_customer", destinationNode.getPkCustomer().toString());
            nodeChangeSet.setParam("pk_service_provider", ""+AdminManager.getAdminManager().
                                    getServiceProviderOfCustomer(destinationNode.getPkCustomer()));
            nodeChangeSet.setParam("pk_user", ((User) StrataClient.getIdentity()).getPkUser().toString());
            // The flag is set before the call and cleared on failure, so the object-moved event
            // fires only after a successful move.
            currentGUIEventTrigger = true;
			try {

				getSubscriberService().changeUserFolderForSubscribers(subscriberSIDs, 
					destinationNode.getFolderSID());
            } catch (Exception e) {
                currentGUIEventTrigger = false;
                Log.error(e, "Error moving subscribers to folder");
                Display.message(new SystemMessage("GUI_UNKNO"));
            }          

            if (currentGUIEventTrigger) {
                EventRegistry.getEventRegistry().
				fireEvent("userFolder.objectMovedEvent",nodeChangeSet);
			}
            return null;
		}   

		/**
		 * The destination folder becomes the tree's last selected folder and its subscribers are
		 * loaded; busy is turned off even if this fails.
		 */
		public void finished() {
			try {
				get();
                int groupID = destinationNode.getFolderSID();
                tr.setLastSelectedFolderSID(groupID);
				showObjectsForNode(groupID);
			} catch (Exception ex) {
				Log.error(ex);
			}
			setWindowBusy(false);
		}
    }
 
    /**
     * Acts only when the currently selected folder is the source or destination of the move: the
     * user is told, and that folder is reloaded.
     */
    public void performObjectMovedChanges(String userFolderSID, String destFolderSID) {
        Object lastPathComponent = null;
        if (tr.getSelectionPath() != null && tr.getSelectionPath().getLastPathComponent() != null) {
            lastPathComponent = tr.getSelectionPath().getLastPathComponent();
        }
        if (userFolderSID != null && lastPathComponent != null) {
            UserFolderNode node = (UserFolderNode) lastPathComponent;
            if (node.getFolderSID().toString().equals(userFolderSID) ||
                node.getFolderSID().toString().equals(destFolderSID)) {
                JOptionPane.showMessageDialog(this, SUBSCRIBER_MOVED_MSG, 
                                      "Folder changed", JOptionPane.INFORMATION_MESSAGE);
                int grpID = NumberUtil.getInt(node.getFolderSID());
                tr.setLastSelectedFolderSID(grpID);
                showObjectsForNode(grpID);
            }
        }
    }

    private class RefreshEvent implements ActionDef  {
    	
    	/**
    	 * Server events are ignored while disposing or while the auto-refresh label shows the
    	 * "off" text.
    	 */
    	public void doAction(String eventName, ParamSet args)  {
            if (disposing) {
                return;
            }
    		if (autoRefreshToggle.getText().equals(autoRefreshOnMsg)) {
    			refresh();
    		}
    	 }
    	
    }
    
    /**
     * Each registration has its own try block, so one failure does not block the other. The
     * returned IDs are kept for unregisterForUpdates, and subscriber.change is registered with a
     * ProperCustomerEvaluate built from the current login's customer.
     */
    private void registerForUpdates() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
        	subscriberChangeEventID = 
        	    registry.registerLocalAction("subscriber.change", 
                                             new RefreshEvent(), new ProperCustomerEvaluate(StrataClient.getIdentity().getPkCustomer()));
        } catch (Exception e) {
        	Log.error("Error registering for subscriber.change");
        }
        try {
        	objectMovedEventID = 
	        registry.registerLocalAction("userFolder.objectMovedEvent", new RefreshEvent()); 
        } catch (Exception e) {
        	Log.error("Error registering for userFolder.objectMovedEvent");
        }
    }
 
    /**
     * Uses the IDs stored at registration; failures are logged, and the remaining unregistration
     * still runs.
     */
    private void unregisterForUpdates() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
        	registry.unregisterAction("subscriber.change", subscriberChangeEventID);
        } catch (Exception e) {
        	Log.error("Error unregistering for subscriber.change.");
        }
        try {
        	registry.unregisterAction("userFolder.objectMovedEvent", objectMovedEventID);
        } catch (Exception e) {
        	Log.error("Error unregistering for userFolder.objectMovedEvent.");
        }
    }

    /**
     * Instance initializers run in textual order during construction, before init() uses these
     * values.
     */
    private String openingStatus = ResourceManager.getString(this, "openingStatus");

	private AdminService adminService = null;
	
	/**
	 * These two must stay above the toggle's initializer, which reads them; moved below it, they
	 * would still be null when the toggle is built.
	 */
	private String autoRefreshOffMsg = ResourceManager.getString(this, "autoRefreshOffMsg");
	private String autoRefreshOnMsg = ResourceManager.getString(this, "autoRefreshOnMsg");
	/**
	 * Server-side default read at construction; the toggle starts with the "on" label only when
	 * this equals "true", ignoring case.
	 */
	private String autoRefreshDefault = AdminManager.getAdminManager()
		.getServerSideProperty("browserAutoRefresh", "false");

			// Toolbar button
	final JToggleButton autoRefreshToggle =
		new JToggleButton((autoRefreshDefault.equalsIgnoreCase("true")) ? autoRefreshOnMsg : autoRefreshOffMsg);


}
