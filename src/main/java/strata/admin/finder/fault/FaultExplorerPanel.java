/*
 * Hosts a table of fault messages beside a finder panel inside a tree explorer, with a tool bar, a
 * context menu, double-click and Delete-key handling. Edit opens a property sheet for the selected
 * fault. Delete confirms, clears standing conditions for every selected fault through the "fault"
 * service, then re-runs the finder query. Refresh and the local "fault.change" event also re-run
 * that query through the finder panel; the event does so only while the auto-refresh toggle's
 * label reads as on. init must run before destroy, and destroy sets the disposing flag so later
 * events and refreshes do nothing.
 */
package strata.admin.finder.fault;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeSelectionModel;

import strata.c3c.gui.CancelableAction;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.SgTable;
import strata.common.gui.SgTableModel;
import strata.common.gui.SgToolBar;
import strata.common.gui.TableSorter;
import strata.common.gui.UpdateInterface;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.TrueEvaluate;
import strata.common.service.fault.FaultManagementService;
import strata.common.service.fault.FaultMessage;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.ParamSet;

public class FaultExplorerPanel extends FrameworkPanel implements CancelableAction, UpdateInterface
{

   /////// Work Variables ///////////
   JTreeExplorer explorer;
   SgToolBar tb;
   
   SgTable tblFault;
   FaultFinderPanel finderPanel;
   FaultTablePanel tablePanel;
   JPanel finderTablePanel;
   
    int lastUserFolderId = -1;
    int selectedSID = -1;
    Date lookupDate;
    Integer pkCustFilter;
      
   ////////// LISTENER WORK /////////////////
   EditAction editAction;
   DeleteAction deleteAction;
   CloseAction closeAction;
   RefreshAction refreshAction;
   
   MyMouseListener myMouseListener;
     DeleteKeyListener deleteKeyListener;
   MyCtxMenuListener myCtxMenuListener;
   MyListSelectionListener myListSelectionListener;
   

       ////  EVENT SERVICE WORK ///////////////////
    ObjID faultChangeEventID;
    ActionDef updateObj;
    ActionDef treeUpdateObj;
    
    boolean viewOnly=false;
    boolean disposing = false;
    boolean isLoaded = false;
    RowDataStore currentRowDataStore = null;
    boolean currentGUIEventTrigger = false;
    boolean working = false;
    TreeSelectionModel treeSelectionModel = null;
    boolean windowBusy = false;
  
    boolean cellEditing = false;

       /////////// STATICS ////////////////////
    final protected static Class thisClass = FaultExplorerPanel.class;
    
                    /////////////// MESSAGES /////////////
    String findFailMsg=ResourceManager.getString(this,"findFail");
    private String autoRefreshOffMsg = ResourceManager.getString(this, "autoRefreshOffMsg");
    private String autoRefreshOnMsg = ResourceManager.getString(this, "autoRefreshOnMsg");
    /**
     * Server-side property "browserAutoRefresh", defaulting to "false" when unset, chooses the
     * toggle's starting label.
     */
    private String autoRefreshDefault = AdminManager.getAdminManager().getServerSideProperty(
	    "browserAutoRefresh", "false");
    /**
     * The label text, not the button's selected state, carries the auto-refresh setting: the label
     * starts as the on message only when the property equals "true" ignoring case, and
     * RefreshEvent compares against that label.
     */
    final JToggleButton autoRefreshToggle = new JToggleButton(
	    autoRefreshDefault.equalsIgnoreCase("true") ? autoRefreshOnMsg : autoRefreshOffMsg);

    /**
     * Order matters: the shared actions are built first because the tool bar, the popup menu and
     * the final setButtonsActive call all use them, and the table must exist before listeners are
     * attached to it.
     */
    public void init() {
        super.init();
        //init all the actions
        createSharedActions();
        
        //create the table
        tablePanel=new FaultTablePanel(this);
        tblFault=   tablePanel.getTable();
        
        
        //add mouse interaction to the table
        myMouseListener=new MyMouseListener();
        deleteKeyListener=new DeleteKeyListener();
        
        tblFault.addMouseListener(myMouseListener);
         tblFault.addKeyListener(deleteKeyListener);

        tb=new SgToolBar();
        tb.add(editAction);
        tb.add(deleteAction);
        tb.addSeparator();
        tb.add(refreshAction);
 		// Both branches flip the label the same way, so each click swaps it regardless of the
 		// selected state: a label showing the off message becomes the on message and the reverse.
 		autoRefreshToggle.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (autoRefreshToggle.isSelected()) {
                    if(autoRefreshToggle.getText().equals(autoRefreshOnMsg)) {
                        autoRefreshToggle.setText(autoRefreshOffMsg);
                    } else {
                        autoRefreshToggle.setText(autoRefreshOnMsg);
                    }
                } else {
                    if(autoRefreshToggle.getText().equals(autoRefreshOnMsg)) {
                        autoRefreshToggle.setText(autoRefreshOffMsg);
                    } else {
                        autoRefreshToggle.setText(autoRefreshOnMsg);
                    }
                }
            }
        });
 		tb.add(autoRefreshToggle);

        //create fault finder
        finderPanel = new FaultFinderPanel(this);
        // The finder panel receives this panel and loads its drop-down data before being placed on
        // the explorer's left side.
        finderPanel.loadDropDownData();

        // create the explorer stuff
        explorer=new JTreeExplorer(null,null,null,tb,finderPanel,null,false);
        explorer.setOKButtonVisible(false);
        explorer.setCancelButtonVisible(false);
        explorer.setLeftPreferredSize(new Dimension(275,250));
        
        // size the explorer
        Dimension expSize = explorer.getPreferredSize();
        // Width is fixed at 750 and height is padded by 30: a preferred height of 400 gives a
        // preferred size of 750x430 and a minimum of 750x400.
        explorer.setPreferredSize(new Dimension(750,expSize.height+30));
        explorer.setMinimumSize(new Dimension(750, expSize.height));
       
        myCtxMenuListener=new MyCtxMenuListener();
        // The context-menu listener goes on both the table and its surrounding panel so a popup
        // can also appear over empty space below the rows.
        tblFault.addMouseListener(myCtxMenuListener);
        
        myListSelectionListener=new MyListSelectionListener();
        tblFault.getSelectionModel().addListSelectionListener(myListSelectionListener);
        
        tablePanel.addMouseListener(myCtxMenuListener);
        
        add(explorer);
        
        explorer.setMainComponent(tablePanel);
        
        // Edit and Delete start disabled; the selection listener enables them once a row is
        // selected.
        setButtonsActive(false);
        
          registerForUpdates();
     }

    /**
     * Subscribes RefreshEvent to the local "fault.change" event with an always-true evaluation and
     * keeps the returned ID so destroy can unregister it. A registration failure is only logged,
     * leaving the ID null.
     */
    private void registerForUpdates() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        try{
            faultChangeEventID =  
                    registry.registerLocalAction("fault.change",
                        new RefreshEvent(),
                        new TrueEvaluate());
        }catch(Exception e)
        {
            Log.error("Error registering for subscriber.change");
        }
    }
    private class RefreshEvent implements ActionDef
    {
        /**
         * Ignored once destroy has begun; otherwise refreshes only while the toggle label reads as
         * the on message.
         */
        public void doAction(String eventName, ParamSet args) {
            if (disposing)
                return;
           if(autoRefreshToggle.getText().equals(autoRefreshOnMsg)) {
            	refresh();
           }
        }
    }
    
    /**
     * Asks the table model to cancel a running load; only when it reports a cancellation does the
     * status bar show the interrupted message with the number of rows loaded so far.
     */
    public void cancelAction() {
        if (tablePanel.getTable() != null) {
            SgTable table = tablePanel.getTable();
            if (table.getModel() instanceof SgTableModel) {
                SgTableModel model = (SgTableModel)table.getModel();
                if (model.cancel()) {
                    setStaticStatusText(
                            I18NManager.getString(thisClass,
                                    "searchInterruptedMsg",
                                    new Object[] {table.getRowCount() + ""}));
                }
            }
        }
    }
    /* -------------------------------------------------------------------------
     *
     * End of Init Work
     *
     * --------------------------------------------------------------------------*/
    //create the shared actions
    private void createSharedActions() {

        // Each action is registered with the framework under a name as well as kept in a field, so
        // it is reachable both by name and directly from the tool bar and popup.
        closeAction=new CloseAction();
        register("closeAction",closeAction);
        
        editAction= new EditAction();
        register("editAction",editAction);
        
        register("deleteAction", deleteAction = new DeleteAction());
        
        register("refreshAction",refreshAction=new RefreshAction());
    }

    /**
     * Delete is switched off here, and setButtonsActive keeps it off afterwards by checking
     * isViewOnly.
     */
    public void setViewOnly() {
        super.setViewOnly();
        deleteAction.setEnabled(false);
    }
    
    public void setActionPermission(AbstractAction action, String pkFunction)
    {
        // The action is enabled exactly when the framework grants the given function permission.
        if (Framework.checkFunctionPermission(pkFunction))
                action.setEnabled(true);
        else action.setEnabled(false);
    }
    
    public void destroy() {
        // The flag is set before anything is torn down so a "fault.change" event arriving
        // mid-teardown returns early instead of refreshing a half-destroyed panel.
        disposing = true;
        EventRegistry.getEventRegistry().unregisterAction("fault.change", faultChangeEventID);
        super.destroy();
        tblFault.removeMouseListener(myMouseListener);
        tblFault.removeKeyListener(deleteKeyListener);
        myMouseListener=null;
        deleteKeyListener=null;
        
        tblFault.removeMouseListener(myCtxMenuListener);
        tablePanel.removeMouseListener(myCtxMenuListener);
        tablePanel=null;
        myCtxMenuListener=null;
        tblFault.getSelectionModel().removeListSelectionListener(myListSelectionListener);
        myListSelectionListener=null;
    
        if (finderPanel!=null) {
            finderPanel.destroy();
            finderPanel=null;
        }
        
        if (explorer!=null) {
            explorer.destroy();
            explorer=null;
        }
        closeAction=null;
        editAction=null;
        deleteAction=null;
        refreshAction=null;
 
        // The table is destroyed last, after every listener has been removed from it; this method
        // assumes init ran, since tblFault is dereferenced without a null check.
        tblFault.destroy();
    }
    
   /**
    * Marking busy updates the flag at once but defers setWindowBusy(true) to
    * Framework.invokeSwingSafe; clearing busy calls setWindowBusy(false) directly on the calling
    * thread.
    */
   public void setBrowserBusy(boolean val)
    {
      
        if (val) {
            windowBusy = true;
     
            Runnable r = new Runnable() {
                        public void run() {
                            setWindowBusy(true);
                            
                            return;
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
      
	/**
	 * Returns null after logging when the service lookup fails; in clearFault the resulting null
	 * dereference is caught by its general exception handler.
	 */
	private FaultManagementService getFaultService() {
	    try {
	        return (FaultManagementService)StrataClient.getService("fault");
	    }
	    catch (ServiceException e) {
	        Log.error(e, "C3CE00850-Service exception requesting FaultManagementService");
	        return null;
	    }
	}

	/**
	 * Results reach the table only through the finder panel's query; this method does no loading
	 * itself.
	 */
	private void refresh() {
            if(disposing){return;}
            finderPanel.refreshFindQuery();
	}
       
    /**
     * Delete needs both a selection and a non-view-only panel, while Edit needs only a selection.
     */
    public void setButtonsActive(boolean state)
    {
        
        editAction.setEnabled(state);
        deleteAction.setEnabled(!isViewOnly()&&state);
        
    }

    public void updateTable(RowDataStore rds)
    {
        setStatusText(ResourceManager.getString(this,"updateTableMsg"));
        setWindowBusy(true);
        // Loading the data store replaces the table contents; afterwards the status bar is
        // cleared, and "No data found" is shown when the table holds zero rows.
        tblFault.setDataStore(rds,10);
        if (tblFault.getRowCount()!=0)
            clearStatusBar();
        else {
            clearStatusBar();
            setStatusText("No data found");
        }
    }
    
    /* -----------------------------------------------------------------
     *
     *   Menu Action Management Functions
     *
     * ----------------------------------------------------------------- */
    

     class MyCtxMenuListener extends MouseAdapter
     {
            
        /**
         * Popups are checked on both press and release because Swing platforms differ in which
         * event reports isPopupTrigger.
         */
        public void mousePressed(MouseEvent event)
        {
            if (event.isPopupTrigger())
                popupMenu(event.getX(),event.getY(),event);                
                           
        }

        public void mouseReleased(MouseEvent event)
        {
            if (event.isPopupTrigger()) 
                popupMenu(event.getX(),event.getY(),event);                
                           
        }
        
        /**
         * A new menu is built on each trigger with Close, Edit and Delete, whose enabled state
         * follows the shared actions. Over the surrounding panel it always shows; over the table
         * it shows only when the click lands on a row, since rowAtPoint returns -1 elsewhere.
         */
        public void popupMenu(int x, int y, MouseEvent e) {
            
            JPopupMenu popup = new JPopupMenu();
            Point point=e.getPoint();
            int row=0;

                popup.add(closeAction);
                popup.addSeparator();
                popup.add(editAction);
                popup.add(deleteAction);

               
            if (e.getSource()==tablePanel)
                popup.show(tablePanel, x, y);

                    
            else if (e.getSource()==tblFault) {
                
                point=e.getPoint();
                row=tblFault.rowAtPoint(point);
                if (row!=-1) { 
                    
                    popup.show(tblFault, x, y);
                }
                    
            }
                    
        }
            
    }
    
    class EditAction extends AbstractAction
    {
       /**
        * Shows the opening status while the property sheet is built, then clears the status bar.
        */
       public void actionPerformed (ActionEvent event)
       {
            setWindowBusy(true);
            setStatusText(openingStatus);
            openFaultViewer();
            clearStatusBar();
        
       }
       
   }
   /**
    * Element 0 of the selected row's data is taken as the FaultMessage. A property sheet is built
    * around it, and the sheet's adapter is handed to the framework's view manager to display.
    */
   private void openFaultViewer() {
      Vector v = tblFault.getRowData(tblFault.getSelectedRow());
      FaultPropertySheet ps = new FaultPropertySheet((FaultMessage)v.elementAt(0));
      FaultPropertySheet.Adapter ad = ps.getAdapter(ps);
      Framework.getViewManager().add(ad); 
   }
  
  class DeleteAction extends AbstractAction 
  {
      public void actionPerformed ( ActionEvent event) {
            clearFault();
      }
  }
  
  /**
   * Nothing happens unless the user answers Yes. On success the list is refreshed through the
   * finder query. Any exception, including one from a null service, clears the busy state, is
   * logged, and a generic GUI_UNKNO system message is shown.
   */
  private void clearFault() {
      String clearMsg = ResourceManager.getString(thisClass,"clearMessage");
      String title = ResourceManager.getString(thisClass,"clearTitle");
      int result = JOptionPane.showConfirmDialog(this,clearMsg,
          title,JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
      if (result==JOptionPane.YES_OPTION) {
         try {
            setWindowBusy(true);
            setStatusText(ResourceManager.getString(this, "clearStatus"));
            getFaultService().clearStandingConditions(getSelectedFaults());
            updateList();
            clearStatusBar(); 
         }
         catch (Exception ee) {
            setWindowBusy(false);
            Log.error(ee);
            Display.message(new SystemMessage("GUI_UNKNO"));
         }
      }
  }
  
  /**
   * Selected view rows are mapped through the TableSorter to model rows before reading data. For
   * example, selected rows {0, 2} that the sorter maps to {5, 1} yield the faults stored in model
   * rows 5 and 1. Element 0 of each row is the FaultMessage.
   */
  private Collection getSelectedFaults() {
      int[] rows = tblFault.getSelectedRows();
      TableSorter sorter = (TableSorter)tblFault.getModel();
      int[] sortedRows = sorter.getRealRows(rows);
      ArrayList list = new ArrayList();
      for(int i = 0; i < sortedRows.length; i++) {
          Vector v = tblFault.getRealRowData(sortedRows[i]);
          FaultMessage fm = (FaultMessage)v.elementAt(0);
          list.add(fm);
      }
      return list;
  }
  
  
  private  class MyMouseListener extends MouseAdapter {
        
        /**
         * A double-click opens the viewer only when Edit is enabled, which requires a current
         * selection.
         */
        public void mouseClicked(MouseEvent me) {
            if (me.getClickCount()==2) {
                if (editAction.isEnabled()){
                        setWindowBusy(true);
                        setStatusText(openingStatus);
                        openFaultViewer();
                        clearStatusBar();
                }
            }
        }   
  }
    
  private class CloseAction extends AbstractAction
  {	
	public  void actionPerformed (ActionEvent event)
			{ 
				// Closes the framework window that hosts this panel.
				getProxy().setClosed(true);
			}

  }
  
    private class RefreshAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
            {
                refresh();
            }
    }


  private class MyListSelectionListener
	  implements ListSelectionListener 
  {
	  private boolean IGNORE = false;
	  
	  public void valueChanged(ListSelectionEvent e) {
          ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (IGNORE)
			return;
		// Keeps Edit and Delete in step with whether any table row is selected.
		setButtonsActive(!lsm.isSelectionEmpty());
      }
  }
private class DeleteKeyListener extends KeyAdapter {
        
        public void keyPressed(KeyEvent ke)
        {			
          // The Delete key starts the same confirmed clear as the Delete action, but only when the
          // panel is not view-only.
          if (ke.getKeyCode()==KeyEvent.VK_DELETE && !isViewOnly())
             clearFault();

        }
}
/**
 * Public entry point that re-runs the finder query, used after clearing faults.
 */
public void updateList() {
      refresh();
   }
   /**
    * As an instance field initializer this runs at construction, before init, so the text is ready
    * when Edit first runs.
    */
   private String openingStatus = ResourceManager.getString(this, "openingStatus");
}
