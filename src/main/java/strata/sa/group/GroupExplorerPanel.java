/*
 * Swing panel for searching groups, listing them and starting create, edit, delete and verify work
 * on the selected rows. A finder panel on the left runs the query and calls back into this panel
 * with a row data store and progress counts, which fill the table panel on the right and the
 * status text. The table selection decides which toolbar and popup actions are enabled. Edit and
 * delete run in a GroupEditorThread that snapshots the selection on the Swing thread, builds order
 * components or reads a SAFARI config id in the background, and then opens an editor, property
 * sheet, delete job or order editor. Group and order change events, subscribed in init and
 * released in destroy, update table rows in place or refresh the finder; once setExplorerParent
 * stores a parent, the panel acts as a selector whose results go to that parent's order.
 */
package strata.sa.group;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.avs.AVSPropertySheet;
import strata.avs.AVSViewerPanel;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.ProfilePermissionException;
import strata.c3c.gui.UpdateableFrameworkComponent;
import strata.common.ProperCustomerEvaluate;
import strata.common.bo.AVSConfig;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMemento;
import strata.common.bo.GroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgToolBar;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.GroupActionRequest;
import strata.common.service.sa.OrderAccessException;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.a2.dataSync.A2GroupSyncJob;
import strata.sa.order.OrderEditor;
import strata.safari.gui.CPUGroupPanel;
import strata.safari.gui.HuntGroupPanel;
import strata.safari.gui.SimringGroupPanel;
import strata.util.BusySwingWorker;
import strata.util.Job;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Implements the finder listener, creator-parent and updateable-component interfaces, so finder
 * results, newly created group actions and the disposing check all come back to this one object.
 */
public class GroupExplorerPanel extends FrameworkPanel
   implements GroupFindListener, GroupCreatorParent, UpdateableFrameworkComponent
{

   /**
    * Non-null only after setExplorerParent; isExplorerASelector reads it, and that switches the
    * workers to the parent's order and customer instead of the first selected row.
    */
   private GroupExplorerParent explorerParent;

   /**
    * Integer codes keying the toolbar action map; GroupEditorThread also compares its int
    * actionType with them through auto-unboxing, so the four values must stay distinct.
    */
   private static final Integer CREATE_GROUP_ACTION = new Integer(0);
   private static final Integer EDIT_GROUP_ACTION   = new Integer(1);
   private static final Integer DELETE_GROUP_ACTION = new Integer(2);
   private static final Integer VERIFY_GROUP_ACTION   = new Integer(3);

   private GroupFinderPanel      groupFinderPanel;
   private GroupTablePanel       groupTablePanel;
   private GroupTableSelectionListener tableSelListener;

   private GroupTableMouseListener tableMouseListener;

   /**
    * Lazily built map from the codes above to their action objects; each code maps to one action,
    * created on first request by getToolBarAction.
    */
   private Map grpToolBarActionMap;

   private SgToolBar mainToolBar;
   /**
    * Set first in destroy and exposed through isDisposing, so RefreshGroupsEvent drops events that
    * arrive during or after teardown.
    */
   private boolean disposing=false;

   protected static final Class thisClass = GroupExplorerPanel.class;
   /**
    * Handles returned by the two registrations in registerForUpdates; unregisterForUpdates passes
    * them back to the registry.
    */
   private ObjID orderChangedEventID;
   private ObjID refreshEventID;
   private ActionDef localRefreshEventAction;

   public GroupExplorerPanel()
   {
      super();
   }

   public void init()
   {
      super.init();

      setLayout(new BorderLayout());
      setBorder(new EmptyBorder(5, 5, 5, 5));
      // getGroupFinderPanel and getGroupTablePanel build the two panels lazily here; building the
      // table panel also attaches the selection and mouse listeners.
      JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getGroupFinderPanel(), getGroupTablePanel());

      //  Create the toolbar.
      add(getMainToolBar(),BorderLayout.NORTH);
      add(  splitPane, BorderLayout.CENTER);
      // Subscribes to the group and order change events; destroy undoes this through
      // unregisterForUpdates.
      registerForUpdates();
      // Only the height is fixed at 400; the width keeps whatever the layout computed for the
      // toolbar and split pane.
      setPreferredSize(new Dimension( getPreferredSize().width, 400 ));
   }
   public void destroy()
   {
      // Raised before anything is torn down, so a change event handled by RefreshGroupsEvent while
      // destroy runs is ignored rather than touching half-released panels.
      disposing=true;
      unregisterForUpdates();
      getToolBarActionMap().clear();
      grpToolBarActionMap=null;
      getGroupFinderPanel().destroy();
      getGroupFinderPanel().interruptQueryThread();
      // The fields are nulled after their panels are destroyed; any later call to the lazy getters
      // would build fresh panels and listeners, so nothing should use this panel after destroy.
      groupFinderPanel=null;
      // Listeners and the popup list are detached before the table panel itself is destroyed.
      getGroupTablePanel().removeListSelectionListener(tableSelListener);
      getGroupTablePanel().removeTableMouseListener(tableMouseListener);
      getGroupTablePanel().setPopupActionList(null);
      getGroupTablePanel().destroy();
      tableSelListener=null;
      groupTablePanel=null;
   }

   /* (non-Javadoc)
    * @see strata.c3c.gui.UpdateableFrameworkComponent#isDisposing()
    */
   public boolean isDisposing()
   {
      return disposing;
   }


   /*=======================================================================================================================*/
   /*                                   Notification                                                                        */
   /*=======================================================================================================================*/

   private void registerForUpdates()
   {
      // Client events named GroupExplorer go straight to the row update logic; the returned id is
      // kept for unregistering.
      localRefreshEventAction = new ActionDef()
      {
         public void doAction(String eventName, ParamSet ps)
         {
            processGroupViewUpdate( ps );
         }

      };
      refreshEventID = registerForClientEvent("GroupExplorer", localRefreshEventAction);

      try
      {
         // The local sa.order.change action is filtered by the logged-in identity's customer key;
         // if registration throws, the failure is only logged and orderChangedEventID stays null.
         orderChangedEventID = EventRegistry.getEventRegistry().registerLocalAction("sa.order.change",
            new RefreshGroupsEvent(this), new ProperCustomerEvaluate(StrataClient.getIdentity().getPkCustomer()));
      }
      catch (Exception e)
      {
         Log.error("Error registering for sa.order.change");
      }
   }

   /**
    * Events may arrive on any thread; table changes are made on the event dispatch thread,
    * directly when already on it, otherwise by handing a Runnable to Framework.invokeSwingSafe.
    */
   private void processGroupViewUpdate( final ParamSet ps )
   {
      if (SwingUtilities.isEventDispatchThread())
         processGroupViewUpdateOnSwingThread( ps );
      else
         Framework.invokeSwingSafe(new Runnable()
         {
            public void run()
            {
               processGroupViewUpdateOnSwingThread( ps );
            }
         });
   }
   private void processGroupViewUpdateOnSwingThread( ParamSet ps )
   {
      // GROUP_ACTION_INFO carries a collection of GroupActionMemento objects; a missing or empty
      // collection leaves the table as it is.
      Collection grpActionMementoes = (Collection) ps.getObjectParam( "GROUP_ACTION_INFO" );
      if (grpActionMementoes == null || grpActionMementoes.size() == 0)
         return;

      GroupActionMemento memento;
      Iterator i = grpActionMementoes.iterator();
      while (i.hasNext())
      {
         memento = (GroupActionMemento) i.next();
         // A result of -1 means no table row matches this memento, so it is a candidate for
         // insertion rather than an update.
         int mementoRow = getGroupTablePanel().getGroupRow(memento);
         if (mementoRow == -1)  //If memento not found then...
         {
            // Processed actions of other types than 0 and 1 are not added to the view.
            if (   memento.getActionTypeCode() != 0 && memento.getActionTypeCode() != 1
                  && memento.getProcessingState() == 3 )
            {
               continue;
            }
            // A new memento is added only when the finder reports that it matches the current
            // search, and the status count is then rewritten from the table's new row count.
            if (getGroupFinderPanel().isApplicableToView(memento))
            {
               getGroupTablePanel().addToView(memento);    // Add new entry to view.
               allBatchesRetrieved(getGroupTablePanel().getRowCount());
            }
         }
         else  //Memento found
         {
            // A matching row whose memento has processing state 3 and action type 2 is removed;
            // for example, such a memento found at row 5 deletes row 5 and the status text then
            // shows the reduced row count. Any other matching memento overwrites its row.
            if (memento.getProcessingState() == 3 && memento.getActionTypeCode() == 2 )
            {
               getGroupTablePanel().removeRow(mementoRow);
               allBatchesRetrieved(getGroupTablePanel().getRowCount());
            }
            else
            {
               getGroupTablePanel().updateView(mementoRow, memento);    // Update view with changes.
            }
         }
      }
   }
   /**
    * If a group is associated with this GUI has an order that has been
    * discarded the group table and group finder list must be refreshed
    *
    * @param ps
    */
   private void processOrderDiscardedEvent( final ParamSet ps )
   {

      if (SwingUtilities.isEventDispatchThread())
         processOrderDiscardedEventOnSwingThread( ps );
      else
         Framework.invokeSwingSafe(new Runnable()
         {
            public void run()
            {
               processOrderDiscardedEventOnSwingThread( ps );
            }
         });
   }
   private void processOrderDiscardedEventOnSwingThread( ParamSet ps )
   {
      // order_sid names the discarded order; null or empty means there is nothing to match.
      String discardedOrderSID = ps.getParam("order_sid");
      if (discardedOrderSID == null || discardedOrderSID.equals(""))
      {
         return;
      }
      // The finder is rerun only when the table panel reports that sid among the groups in view,
      // so unrelated discards leave the results as they are.
      if (!getGroupTablePanel().isGroupInView(discardedOrderSID))
      {
         return;
      }
      getGroupFinderPanel().refresh();

   }

   private void unregisterForUpdates()
   {
      try
      {
         // Both handles are released in one try block; orderChangedEventID is cleared only when
         // both calls return normally.
         EventRegistry.getEventRegistry().unregisterClientAction("GroupExplorer", refreshEventID);
         EventRegistry.getEventRegistry().unregisterAction("sa.order.change", orderChangedEventID);
         orderChangedEventID=null;
      }
      catch (Exception e)
      {
         Log.error("Error unregistering for sa.order.change.");
      }
   }
/* =======================================================================================================================*/
/*                            Generate Main tool bar.                                                                                                     */
/*=======================================================================================================================*/
   protected SgToolBar getMainToolBar()
   {

      // Built on first use, which also creates the create, edit and delete actions in the map.
      if (mainToolBar == null)
      {
         createMainToolBar();
      }

      return mainToolBar;
   }

   private void createMainToolBar()
   {
      // Only create, edit and delete are made here; the verify action is created on demand by the
      // getToolBarAction call below.
      createToolBarActions();
      mainToolBar = new SgToolBar();
      mainToolBar.add(getToolBarAction(CREATE_GROUP_ACTION));
      mainToolBar.add(getToolBarAction(EDIT_GROUP_ACTION));
      mainToolBar.add(getToolBarAction(DELETE_GROUP_ACTION));
      mainToolBar.add(getToolBarAction(VERIFY_GROUP_ACTION));
      getToolBarAction(CREATE_GROUP_ACTION).setEnabled(true);
      // Initially everything but 'create' is disabled
      getToolBarAction(EDIT_GROUP_ACTION).setEnabled(false);
      getToolBarAction(DELETE_GROUP_ACTION).setEnabled(false);
      // GroupTableSelectionListener turns these on again according to the selected rows.
      getToolBarAction(VERIFY_GROUP_ACTION).setEnabled(false);
   }

   /*==================================================================================================
    *                     Group Finder Panel                                                                                                                                         
    *==================================================================================================*/
   private GroupFinderPanel getGroupFinderPanel()
   {
      if (groupFinderPanel == null)
      {
         // The finder receives this panel, which implements GroupFindListener and
         // GroupCreatorParent.
         groupFinderPanel = new GroupFinderPanel(this);
      }

      return groupFinderPanel;
   }

   /*=========================================================================================================================
    *                                         Table panel used to display all of the groups.                                                                                        
    *========================================================================================================================*/
   protected GroupTablePanel getGroupTablePanel()
   {
      if (groupTablePanel == null)
         createGroupTablePanel();
      return groupTablePanel;
   }
   private void createGroupTablePanel()
   {
      // Both listeners are created together with the table panel and kept in fields so destroy can
      // detach the same instances.
      groupTablePanel = new GroupTablePanel(this, true, false);
      tableSelListener = new GroupTableSelectionListener();
      tableMouseListener = new GroupTableMouseListener();
   
      groupTablePanel.addListSelectionListener(tableSelListener);
      groupTablePanel.addTableMouseListener(tableMouseListener);
   }

   private Map getToolBarActionMap()
   {

      if (grpToolBarActionMap == null)
      {
         // A TreeMap keyed by the Integer codes, so lookups compare by value and setViewOnly walks
         // the actions in code order.
         grpToolBarActionMap = new TreeMap();
      }

      return grpToolBarActionMap;
   }

   private AbstractAction getToolBarAction(Integer actionType)
   {

      AbstractAction groupAction = null;

      // Missing actions are created on demand, so any of the four codes always yields an action;
      // other codes make createGroupToolBarAction throw.
      if (!getToolBarActionMap().containsKey(actionType))
      {
         createGroupToolBarAction(actionType);
      }

      groupAction = (AbstractAction) getToolBarActionMap().get(actionType);

      return groupAction;
   }

   /**
    * Builds the action for one code, registers it under a fixed name through register, and stores
    * it in the map; an unrecognised code throws before the put, so the map never holds null.
    * Called again for a code already present, it replaces the stored action.
    */
   private void createGroupToolBarAction(Integer actionType)
   {
      AbstractAction groupAction = null;

      if (actionType.equals(CREATE_GROUP_ACTION))
      {
         groupAction = new CreateGroupAction();
         register("createGroupAction", groupAction);
      }
      else if (actionType.equals(EDIT_GROUP_ACTION))
      {
         groupAction = new EditGroupAction();
         register("editGroupAction", groupAction);
      }
      else if (actionType.equals(DELETE_GROUP_ACTION))
      {
         groupAction = new DeleteGroupAction();
         register("deleteGroupAction", groupAction);
      }
      else if (actionType.equals(VERIFY_GROUP_ACTION))
      {
         groupAction = new VerifyGroupAction();
         register("verifyGroupAction", groupAction);
      }
      else
         throw(new RuntimeException("Unrecognized Group Action:" + actionType));

      getToolBarActionMap().put(actionType, groupAction);
   }

   private void createToolBarActions()
   {
      // Creates fresh actions for create, edit and delete only; createMainToolBar calls this once,
      // because the toolbar is built lazily.
      createGroupToolBarAction(CREATE_GROUP_ACTION);

      createGroupToolBarAction(EDIT_GROUP_ACTION);

      createGroupToolBarAction(DELETE_GROUP_ACTION);
   }

   public void setViewOnly()
   {
      // Disables only the actions already in the map; an action created later, or one that
      // GroupTableSelectionListener re-enables on the next selection change, is not held disabled.
      AbstractAction groupAction = null;
      Iterator i = getToolBarActionMap().values().iterator();

      while (i.hasNext())
      {
         groupAction = (AbstractAction) i.next();
         groupAction.setEnabled(false);
      }
   }

   public void setActionPermission(AbstractAction action, String pkFunction)
   {

      // Enables the given action exactly when the framework grants the function key, and disables
      // it otherwise.
      if (Framework.checkFunctionPermission(pkFunction))
      {
         action.setEnabled(true);
      }
      else
         action.setEnabled(false);
   }

   private boolean isExplorerASelector()
   {
      // True once setExplorerParent has stored a non-null parent; the workers read this to choose
      // between the parent's order and a standalone order.
      if (getGroupExplorerParent() != null)
      {
         return true;
      }

      return false;
   }
   /**
    * Used to clear the group table.
    */
   public void clearGroupsTable()
   {
      // Uses the field directly rather than the lazy getter, so it requires the table panel to
      // exist: after init and before destroy.
      groupTablePanel.clearTable();
   }

   public int getSelectedGroupCount()
   {
      // Same precondition as clearGroupsTable.
      return groupTablePanel.getSelectedGroupCount();
   }

   /**
    * Method groupActionCreated(GroupAction)
    * This method is called when a new group is created.
    * @param grpAction
    */
   public void groupActionCreated(GroupAction grpAction)
   {
      GroupEditor groupEditor;

      try
      {
         // Opens an editor on the newly created group action; a profile permission failure is
         // logged and no editor appears.
         groupEditor = new GroupEditor(grpAction, false);
         groupEditor.show();
      }
      catch (ProfilePermissionException pExp)
      {
         Log.error(pExp);
      }
   }

/*====================================================================================================================
 *                          Group Find Listener methods.                                                                                                   
 *========================================================================================================================*/
   public void setRowDataStore(RowDataStore rowDataStore)
   {
      // Fails unless called on the Swing thread, since it replaces the table's data store and
      // status text.
      OldSwingWorker.assertOnSwingThread();

      // The status text is cleared and its bar hidden first; only the zero-row branch shows the
      // bar again.
      setStaticStatusText("");
      showStaticStatusBar(false);
      try
      {
         // An empty store still replaces the table data, so old results disappear, and the status
         // reads the completion message with 0. A null store leaves the table untouched.
         if ((rowDataStore != null) && (rowDataStore.countRows() == 0))
         {
            groupTablePanel.setDataStore(rowDataStore);
            setStaticStatusText(
               I18NManager.getString(
                  getClass(),
                  "searchCompleteMsg",
                  new Object[] { "0" }));
            showStaticStatusBar(true);
         }
         else if (rowDataStore != null)
         {
            groupTablePanel.setDataStore(rowDataStore);
            // With rows present, the completion message is written only when the row count is
            // complete, using the data source's available row count.
            if (rowDataStore.isRowCountComplete())
            {
               int count = rowDataStore.getRowDataSource().getAvailableRowCount();
   
               setStaticStatusText(I18NManager.getString( thisClass,"searchCompleteMsg",new Object[] { count + "" }));
            }
         }
      }
      catch (Exception exception)
      {
         Log.error(exception);
      }
   }
   public void groupFindStarted()
   {
      // Busy state brackets a finder query: set by groupFindStarted and cleared by
      // groupFindCompleted.
      setWindowBusy(true);
   }
   public void groupFindCompleted()
   {
      setWindowBusy(false);
   }
   public void allBatchesRetrieved(int rows)
   {
      // Also called after the table gains or loses a row from a change event, so the count follows
      // the current table size.
      setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{rows + ""}));
   }
   public void nextBatchRetrieved(int rows)
   {
      setStaticStatusText(I18NManager.getString(thisClass, "searchingStationsMsg", new Object[]{rows + ""}));
   }
   public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete)
   {
      // Chooses the message by completeness: for example, 120 rows with an incomplete count show
      // the searching message with 120, and the same call with a complete count shows the
      // completion message.
      if (isRowCountComplete)
      {
         allBatchesRetrieved(rows);
      }
      else
      {
         nextBatchRetrieved(rows);
      }
   }

   public void setExplorerParent(GroupExplorerParent explorerParent, int actionType)
   {
      // A null parent is ignored and the panel stays in normal mode.
      if (explorerParent == null)
      {
         return;
      }

      this.explorerParent = explorerParent;
      // Reads the toolbar, finder and table fields directly, so this must run after init has built
      // them.
      mainToolBar.setVisible(false);
      groupFinderPanel.setFinderPanelFilter(explorerParent.getFinderPanelFilter());
      groupTablePanel.setInsertCancelPanelVisible(true);

      // actionType 1 makes the table's insert button run the edit action; any other value wires it
      // to the delete action, both with the parent's tooltip.
      if (actionType == 1)
      {
         groupTablePanel.setInsertAction(
            getToolBarAction(EDIT_GROUP_ACTION),
            explorerParent.getGrpExplorerInsertBtnTooltip());
      }
      else
         groupTablePanel.setInsertAction(
            getToolBarAction(DELETE_GROUP_ACTION),
            explorerParent.getGrpExplorerInsertBtnTooltip());

      setTitle(explorerParent.getGrpExplorerTitle());
   }

   public GroupExplorerParent getGroupExplorerParent()
   {
      return explorerParent;
   }

/*============================================================================================================*
 *                       InnerClass Group table selection listener.                                                                
 *=============================================================================================================*/
   private class GroupTableSelectionListener implements ListSelectionListener
   {

   /**
    * Raised while this listener itself narrows the selection, so the nested valueChanged fired by
    * setSelectionInterval returns at once instead of re-running the scan.
    */
   private boolean ignore = false;

      public void valueChanged(ListSelectionEvent e)
      {
         boolean foundOne = false;
         if (ignore)
            return;
         ListSelectionModel lsm = (ListSelectionModel) e.getSource();

         // Usual case of no groups in the Group Id list
         if (lsm.isSelectionEmpty())
         {
            getToolBarAction(EDIT_GROUP_ACTION).setEnabled(false);
            getToolBarAction(DELETE_GROUP_ACTION).setEnabled(false);    
            getToolBarAction(VERIFY_GROUP_ACTION).setEnabled(false);     

         }
         else
         { //checking for the switch type.
         // Each selected row is read in order; the buttons end in the state set by the last row
         // reached, unless a SAFARI or A2 row returns early or the check after the loop overrides
         // them.
         int[] rows= getGroupTablePanel().getSelectedRows();
         for(int i=0;i<rows.length;i++)
         {

            Vector v = getGroupTablePanel().getRowData(rows[i]);
            String statusCode = (String) v.elementAt(0);

            // if any group is at pending state then disable the delete & verify button.
            if (statusCode.equalsIgnoreCase("P"))
            {


            
               getToolBarAction(EDIT_GROUP_ACTION).setEnabled(true);
               getToolBarAction(DELETE_GROUP_ACTION).setEnabled(false);
               getToolBarAction(VERIFY_GROUP_ACTION).setEnabled(false);
               
               // A pending row forces single selection and collapses the selection to that row;
               // ignore guards the re-entrant event this triggers.
               getGroupTablePanel().setMultiSelection(false);
               ignore=true;
               lsm.setSelectionInterval(rows[i], rows[i]);
               ignore=false;
               foundOne=true;
               
            } else
            {
               // Non-pending rows enable edit and verify; verify may still be turned off by the
               // check after the loop.
               getToolBarAction(EDIT_GROUP_ACTION).setEnabled(true);
               getToolBarAction(VERIFY_GROUP_ACTION).setEnabled(true);
            }
            
            // Switch type is tested after the status code, so a pending SAFARI row still ends with
            // delete and verify enabled.
            String switchType= ((String)v.elementAt(8)).trim();
            if("SAFARI".equals( switchType))
            {
               getToolBarAction(VERIFY_GROUP_ACTION).setEnabled(true);
               getToolBarAction(DELETE_GROUP_ACTION).setEnabled(true);
               getGroupTablePanel().setMultiSelection(false);
               // SAFARI rows allow one selection and a popup with all three actions; returning
               // here skips the final multi-selection reset.
               setPopupList(CREATE_GROUP_ACTION, EDIT_GROUP_ACTION, DELETE_GROUP_ACTION);
               return;               
            }
            else {
                     setPopupList(CREATE_GROUP_ACTION, EDIT_GROUP_ACTION, null);

                     if("A2".equals( switchType))
                     {

                        // For A2 rows delete is off when pending, on when column 4 gives 0 from
                        // NumberUtil.getInt, and otherwise on only for group types SLA,
                        // TEENSERVICE or WMC. Example: status A, column 4 "2" and type SLA enables
                        // delete; the same row with any other type disables it.
                        if (statusCode.equalsIgnoreCase("P"))
                        {

                           getToolBarAction(DELETE_GROUP_ACTION).setEnabled(false);
                        }

                        // if any group has ref count it will cause failure. Disable at screen itself.
                        else if (NumberUtil.getInt( (String) v.elementAt(4)) == 0)
                        {

                           getToolBarAction(DELETE_GROUP_ACTION).setEnabled(true);
                        }

                        else if ( !( (String) v.elementAt(3)).equals("SLA") &&
                                  !( (String) v.elementAt(3)).equals("TEENSERVICE") &&  !( (String) v.elementAt(3)).equals("WMC"))
                        {

                           getToolBarAction(DELETE_GROUP_ACTION).setEnabled(false);
                        }
                        else getToolBarAction(DELETE_GROUP_ACTION).setEnabled(true);

                        // Like SAFARI, an A2 row fixes single selection and the full popup and
                        // ends the scan.
                        getGroupTablePanel().setMultiSelection(false);

                        setPopupList(CREATE_GROUP_ACTION, EDIT_GROUP_ACTION, DELETE_GROUP_ACTION);
                        return;
                     }
                           // Rows of any other switch type keep a popup without delete and let the
                           // scan continue.
                           setPopupList(CREATE_GROUP_ACTION, EDIT_GROUP_ACTION, null);

            }
         }
         // Without a pending row, several rows may be selected for a bulk edit; verify and delete,
         // enabled during the scan, are switched off again. Example: two rows with status A and a
         // switch type other than SAFARI or A2 end with only edit enabled and multi-selection on.
         if (!foundOne)
         {
            getToolBarAction(EDIT_GROUP_ACTION).setEnabled(true);
            getToolBarAction(VERIFY_GROUP_ACTION).setEnabled(false);
            getToolBarAction(DELETE_GROUP_ACTION).setEnabled(false);
            getGroupTablePanel().setMultiSelection(true);
         }
      }
   }
  }





   /**
    * The arguments are only tested for null; any non-null one adds the standard action for that
    * slot, always in create, edit, delete order.
    */
   private void setPopupList(Integer createAction, Integer editAction, Integer deleteAction)
   {
         List l = new ArrayList();

         if (createAction != null)
         {
            l.add(getToolBarAction(CREATE_GROUP_ACTION));
         }
         if (editAction != null)
         {
            l.add(getToolBarAction(EDIT_GROUP_ACTION));
         }

         if (deleteAction != null)
         {
            l.add(getToolBarAction(DELETE_GROUP_ACTION));
         }

        groupTablePanel.setPopupActionList(l);
  }


                                           /*=============================================================================================================================*
                                            *                 Inner Class Table Mouse Listener.                                                                                   
                                            *=============================================================================================================================*/
   private class GroupTableMouseListener extends MouseAdapter
   {

      public void mouseClicked(MouseEvent ev)
      {

         // A double click starts the edit worker whatever the selection; the worker does nothing
         // when no row is selected.
         if (ev.getClickCount() == 2)
         {
            // Presumably, user double clicked on a group id row to bring up editor UI.
            (new GroupEditorThread(GroupExplorerPanel.this, EDITING_GROUPS_MSG, EDIT_GROUP_ACTION)).start();
         }
      }

   }

     /*===================================================================================================================
      *                            Group Tool bar actions                                                                                             
      *===================================================================================================================*/
   private class CreateGroupAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent ev)
      {
         Integer custFilter = null;
         Integer pkCustFilter = null;
         // Customer users are limited to their own customer key; for other users custFilter stays
         // null.
         if (StrataClient.isCustomer())
         {
            pkCustFilter = StrataClient.getIdentity().getPkCustomer();
         }
         custFilter = pkCustFilter;

         // Call the New Group Editor Dialog

         NewGroupDialog newGroupDialog =
            new NewGroupDialog(
               GroupExplorerPanel.this,
               custFilter,
               getGroupFinderPanel().getPkSwitch(),
               getGroupFinderPanel().getPkCustomer(),
               getGroupFinderPanel().getGroupType(),
               getGroupFinderPanel().getPkResrcProf());
         // The dialog receives the finder's current switch, customer, group type and resource
         // profile selections.
         newGroupDialog.setVisible(true);
      }

   }

   private class EditGroupAction extends AbstractAction
   {
      public EditGroupAction()
      {
      }

      public void actionPerformed(ActionEvent ev)
      {
         editSelectedGroups();
      }

      public void editSelectedGroups()
      {
         // Runs the shared GroupEditorThread with the edit code; the toolbar button, the popup
         // entry and double clicks all reach the same worker.
         new GroupEditorThread(GroupExplorerPanel.this, EDITING_GROUPS_MSG, EDIT_GROUP_ACTION).start();
      }

   }

   private class DeleteGroupAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent ev)
      {
         deactivateSelectedGroups();
      }

      public void deactivateSelectedGroups()
      {
         // Deletion reuses GroupEditorThread with the delete code, which builds order components
         // for the selected groups with their group actions deactivated, hands them to the
         // explorer parent in selector mode, or for SAFARI rows runs a delete job.
         new GroupEditorThread(GroupExplorerPanel.this, DISCON_GROUPS_MSG, DELETE_GROUP_ACTION).start();
      }

   }
            /*============================================================================================================*
             *                                          Verify Group Action                                                     
             *==============================================================================================================*/
   class VerifyGroupAction extends AbstractAction
   {

      /**
       * Runs on the event dispatch thread; the status text and busy state set here are reset in
       * the finally block whether or not a job starts.
       */
      public void actionPerformed(ActionEvent e)
      {
         try
         {
            clearStatusBar();
            setWindowBusy(true);
            setStatusText(VERIFY_STATUS);

            GroupTablePanel panel = getGroupTablePanel();
            // All selected rows are copied into the map, but only the first selected row is
            // verified.
            int[] selRows = panel.getSelectedRows();
            HashMap rowDataMap = new HashMap();

            for (int i = 0; i < selRows.length; i++)
            {
               Vector rowData = panel.getRowData(selRows[i]);
               rowDataMap.put(new Integer(selRows[i]), rowData);
            }

            // With no selection, selRows[0] throws, which the catch below reports as DATA-ERR; the
            // selection listener keeps verify disabled when the selection is empty.
            Vector rowData = (Vector) rowDataMap.get(new Integer(selRows[0]));
            // Column 1 is read as the config sid for SAFARI and passed as GroupID for A2; column 8
            // is the switch type and column 3 the group type.
            final int avsSID = NumberUtil.getInt(rowData.elementAt(1));
            String switchType= ((String) rowData.elementAt(8)).trim();
            String groupType = (String)  rowData.elementAt(3);
            Job job = null;
            if(switchType.equals("SAFARI"))
            {
               // foxtrot's Worker.post runs the read off the event dispatch thread while Swing
               // keeps handling events, and returns the read config here synchronously.
               AVSConfig avsConfig = (AVSConfig)Worker.post( new Task() 
               {
                  public Object run()throws Exception
                  {
                     
                     return BO.read(AVSConfig.class,"avs_config_sid='" +avsSID+"'" );
                     
                  }
               });
               

                 
               AVSViewerPanel avp = null;
               
               // Create a group panel for the given group type
               if( "HUNT_GROUP".equals( groupType ))
               {
                  avp = new HuntGroupPanel();
               }
               else if( "SIMRNG".equals( groupType ))
               {
                  avp = new SimringGroupPanel();
               }
               else if( "CPU".equals( groupType ))
               {
                  avp = new CPUGroupPanel();
               }              
               job = avp.getAVSSyncJob(avsConfig);
            }
            else if (switchType.equals("A2"))
            {
               // A2 verification builds its job from row columns: name from 2, type from 3,
               // customer from 7, switch from 9 and id from 1.
               job = new A2GroupSyncJob();
               HashMap<String, String> parameters = new HashMap<String, String>();
               parameters.put("GroupName", (String) rowData.elementAt(2));
               parameters.put("GroupType", groupType);
               parameters.put("PKCustomer", (String) rowData.elementAt(7));
               parameters.put("PKSwitch", (String) rowData.elementAt(9));
               parameters.put("GroupID", (String) rowData.elementAt(1));
               job.setParameters(parameters);
            }
            // A switch type other than SAFARI or A2 leaves job null, so nothing runs.
            if (job != null)
               executeJob(job, ResourceManager.getString(thisClass, "verifyJob"), false, true);
            
         }
         catch (Exception e2)
         {
            String errMsg = "DATA-ERR";
            // A missing business object gets its own message; every other failure, including a
            // failed read, shows DATA-ERR and is logged.
            if (e2 instanceof NoSuchBOException)
               errMsg = "GEN_NOT_FOUND";
            Display.message(errMsg);
            Log.error(e2);
         }
         finally
         {
            setWindowBusy(false);
            clearStatusBar();

         }
      }
   }
      
/*========================================================================================================================
 *                        Group Editor Thread                                                                                                                                                                                                                    
 *========================================================================================================================*/
   public static class GroupEditorThread extends BusySwingWorker
   {

      /**
       * Compared with the Integer action codes by unboxing; EDIT_GROUP_ACTION and
       * DELETE_GROUP_ACTION choose the branch in finished and getOrderComponents.
       */
      private int actionType;
      private Map rowDataMap; // Map of rows from the row data store from the table panel.
      private String pkCustomerString; // String representation of customer ID.
      /**
       * Set by getOrderComponents when it gives up or the order service reports a problem;
       * finished displays it in its finally block.
       */
      private SystemMessage errorSystemMessage;
      /**
       * Selected view rows captured on the Swing thread by initialize; null until then.
       */
      private int[] selRows;

      public GroupEditorThread(GroupExplorerPanel parent, String statusMsg, int actionType)
      {
         super(parent, statusMsg);
         this.actionType = actionType;
         rowDataMap = new HashMap();
      }

      private GroupExplorerPanel getGroupExplorerPanel()
      {
         // The parent passed to the constructor comes back through the busy worker's updateable
         // component.
         return (GroupExplorerPanel) getUpdateableComponent();
      }
      /* (non-Javadoc)
       * @see strata.util.BusySwingWorker#construct()
       */
      public Object construct()
      {
         // Table selections must be read on the Swing thread.
         initialize();

         // An empty selection yields null, and finished returns early for the same reason.
         if (selRows.length == 0)
            return null;

         // In selector mode the customer comes from the parent's order, so every selected row must
         // belong to that customer.
         if (getGroupExplorerPanel().isExplorerASelector())
         {
            pkCustomerString = getGroupExplorerPanel().getGroupExplorerParent().getOrder().getPkCustomer().toString();
         }
         else
         {
            // Otherwise the first selected row sets the customer for the batch; a SAFARI first row
            // short-circuits with its column 1 parsed as an Integer, which finished uses as the
            // config sid.
            Vector rowData = (Vector) rowDataMap.get(new Integer(selRows[0]));

            pkCustomerString = (String) rowData.elementAt(7);
            if("SAFARI".equals(((String) rowData.elementAt(8)).trim()))
            {
               return new Integer((String) rowData.elementAt(1));
            }
         }
         return getOrderComponents();

      }
      /**
       * invokeAndWait blocks this worker until the Swing thread has copied the selected rows into
       * rowDataMap, so later steps read a snapshot instead of the live table. A failure is only
       * logged.
       */
      private void initialize()
      {
         Runnable rowGetter = new Runnable()
         {
            public void run()
            {
               GroupTablePanel panel = getGroupExplorerPanel().getGroupTablePanel();
               selRows = panel.getSelectedRows();

               for (int i = 0; i < selRows.length; i++)
               {
                  Vector rowData = panel.getRowData(selRows[i]);
                  rowDataMap.put(new Integer(selRows[i]), rowData);
               }
            }
         };

         try
         {
            SwingUtilities.invokeAndWait( rowGetter );
         }
         catch (Exception exception)
         {
            Log.error(exception);
         }

      }
      public void finished()
      {
            // Nothing was selected, so there is nothing to edit.
            if (selRows == null || selRows.length == 0)
               return;
            // The SAFARI branch applies only outside selector mode and to a first row whose column
            // 8 is SAFARI; all other cases read OrderComponents from get().
            Vector rowData = (Vector) rowDataMap.get(new Integer(selRows[0]));
            if(!getGroupExplorerPanel().isExplorerASelector() && "SAFARI".equals(((String) rowData.elementAt(8)).trim()))
            {
               // construct returned the config sid as an Integer for this case.
               final int avsSID = NumberUtil.getInt( get());
               try{
                  getGroupExplorerPanel().clearStatusBar();
                  getGroupExplorerPanel().setWindowBusy(true);
                  String groupType = (String)  rowData.elementAt(3);
                  AVSViewerPanel avp = null;
                
                  // Create a group panel for the given group type
                  if( "HUNT_GROUP".equals( groupType ))
                  {
                     avp = new HuntGroupPanel();
                  }
                  else if( "SIMRNG".equals( groupType ))
                  {
                     avp = new SimringGroupPanel();
                  }
                  else if( "CPU".equals( groupType ))
                  {
                     avp = new CPUGroupPanel();
                  }
                  // Edit opens an AVS property sheet for the config and adds its adapter to the
                  // framework's view manager; delete reads the config and runs a job built from an
                  // AVSConfigAction with code 2.
                  if( actionType == EDIT_GROUP_ACTION)
                  { 
                     AVSPropertySheet mmcps = new AVSPropertySheet(avp,avsSID, false );
                     AVSPropertySheet.Adapter ad = mmcps.getAdapter();
                     Framework.getViewManager().add( ad );
                     
                  }
                  else if(actionType==DELETE_GROUP_ACTION)
                  {
                    try
                    {
                       AVSConfig avsConfig = (AVSConfig)Worker.post( new Task()  
                        {  
                           public Object run()throws Exception
                           {
                              return BO.read(AVSConfig.class,"avs_config_sid='" +avsSID+"'" );
                           }
                        });
                        AVSConfigAction action = new AVSConfigAction( avsConfig ,2);
                        Job job = avp.getAVSJob(action);
                        getGroupExplorerPanel().executeJob( job, ResourceManager.getString( thisClass, "deleteJob" ), false, true );
                       
                    }
                    catch(Exception e)
                    {
                       Log.error( e, "Exception deleting Group.");
                       Display.message("DATA-ERR");
                    }
                  }              
               }
               finally
               {
                    // Busy state and status are reset even if opening the sheet or building the
                    // job throws.
                    getGroupExplorerPanel().setWindowBusy(false);
                    getGroupExplorerPanel().clearStatusBar();
               }
               // The finder is rerun after either SAFARI action so the table shows current data.
               getGroupExplorerPanel().getGroupFinderPanel().refresh();
               return;
            }
         GroupAction groupAction = null;
         try
         {
            
            OrderComponents components = (OrderComponents) get();
            // No components or no group actions means nothing to open; the return still runs the
            // finally block, so any error message is shown and a selector still closes.
            if ((components == null) || (components.getGroupActions().isEmpty()))
            {
               return;
            }
            else if (getGroupExplorerPanel().isExplorerASelector())
            {
               // In selector mode the components are added to the parent's order instead of
               // opening an editor, and the finally block then closes this panel.
               getGroupExplorerPanel().getGroupExplorerParent().addOrderComponents(components);
               return;
            }
            List groupActionList = components.getGroupActions();

            // A single group action gets its own editor; several actions open their shared order
            // in an OrderEditor.
            if (groupActionList.size() == 1)
            {
               groupAction = (GroupAction) groupActionList.get(0);

               GroupEditor groupEditor = null;
               try
               {
                  String editor = groupAction.getEditorClassName();
                  // An empty editor class name is reported through the
                  // UnsupportedOperationException handler as VLD_NO_GRP_EDITOR with the group's
                  // type code.
                  if (editor.equals(""))
                     throw new UnsupportedOperationException("Editor not supported");

                  // The session workspace is asked to activate an object under the action's key
                  // id; only when it throws ItemNotFoundException is a new editor built and shown.
                  groupEditor = (GroupEditor) Framework.getSessionWorkspace().activateObject(groupAction.getBOKey().getKeyID());
               }
               catch (ItemNotFoundException iExp)
               {
                  groupEditor = new GroupEditor(groupAction, false);
                  groupEditor.show();
               }
            }
            else
            {
               Iterator i = groupActionList.iterator();

               while (i.hasNext())
               {
                  groupAction = (GroupAction) i.next();
                  groupAction.getEditorClassName();
               }
               groupAction = (GroupAction) groupActionList.get(0);
               // Open the order within an order editor.
               Order order = groupAction.getOrder();
               OrderEditor orderEditor = new OrderEditor(order, 2);
               orderEditor.show();
            }
      }
         catch (UnsupportedOperationException rExp)
         {
            Log.error("There is no editor implemented for the Group");
            Display.message(
               new SystemMessage(
                  "VLD_NO_GRP_EDITOR",
                  new String[] { groupAction.getTargetGroup().getGroupTypeCode()}));
            return;
         }
         catch (Exception exception)
         {
            Log.error(exception);
            return;
         }
         finally
         {
            // Runs on every exit from the try, including the early returns: it shows any recorded
            // message, closes a selector panel and empties the row snapshot.
            if (errorSystemMessage != null)
            {
               Display.message(errorSystemMessage);
            }
            if (getGroupExplorerPanel().isExplorerASelector())
            {
               getGroupExplorerPanel().setClosed(true);
            }
            rowDataMap.clear();
         }
      }



      /**
       * Turns the snapshot into order components. In selector mode the request comes from the
       * parent's order and StationAdminManager returns the components; otherwise a standalone
       * order is created and delete keys are deactivated in it. Returns null or empty components,
       * with errorSystemMessage set, when it gives up.
       */
      private OrderComponents getOrderComponents()
      {
         GroupTablePanel groupTablePanel = getGroupExplorerPanel().getGroupTablePanel();
         OrderComponents components = null;
         // The selection and each row are taken from the rowDataMap snapshot made by
         // initialize().
         int[] selRows = this.selRows;
         int groupSID = 0;
         int groupVersion = 0;
         int orderSID = 0;
         String statusCode = null;
         OrderComponentRequest request;

         // Order Explorer 
         if (getGroupExplorerPanel().isExplorerASelector())
         {
            Order order = getGroupExplorerPanel().getGroupExplorerParent().getOrder();
            request = order.createOrderComponentRequest();
         }
         else //if not, it was called by CSR 
         {
            // Standalone requests are stamped with the server time from TimeManager.
            request = new OrderComponentRequest(TimeManager.getServerTime());
         }
         ArrayList groupDeactivates = new ArrayList();
         
         for (int i = 0; i < selRows.length; i++)
         {
            int selRow = selRows[i];

            Vector v = (Vector) rowDataMap.get(selRow);
            String groupID = (String) v.elementAt(1);
            String pkCust = (String) v.elementAt(7);
            // Column 1 holds the group id as a sid, optionally followed by a dash and a version:
            // "1234-3" gives sid 1234 and version 3, while "1234" gives version 1.
            String[] sidVer = StringUtil.split(groupID, "-");

            groupSID = Integer.parseInt(sidVer[0]);

            if (sidVer.length > 1)
               groupVersion = Integer.parseInt(sidVer[1]);
            else
               groupVersion = 1;

            statusCode = (String) v.elementAt(0);
            // Column 6 supplies the order sid used to look up pending groups.
            orderSID = NumberUtil.getInt( (String) v.elementAt(6));
            GroupAction grpAction = null;

            // All rows must share one customer; a mismatch records MIXED_CUSTS and returns empty
            // components, which finished treats as nothing to open.
            if (!pkCustomerString.equals(pkCust))
            {
               errorSystemMessage = new SystemMessage("MIXED_CUSTS");
               return (new OrderComponents());
            }

            //Handle Pending Group
            if (statusCode.equals("P"))
            {
               // A pending row ends the scan: the current group action for its sid, version and
               // order sid is fetched, and all group and station actions of that order are
               // returned, so any other selected rows are ignored.
               try
               {                     
                  grpAction = StationAdminManager.instance().getCurrentGroupAction(groupSID, groupVersion, orderSID);
               }
               catch (NoSuchBOException e)
               {
                  // A missing group action returns null with no message; access and order errors
                  // record a message before returning null, and other business object failures are
                  // only logged.
                  return null;
               }
               catch (OrderAccessException uOExp)
               {
                  errorSystemMessage = new SystemMessage("VLD_USER_GRP_ACCESS", new String[] { "" + groupSID });
                  return null;
               }
               catch (OrderException oExp)
               {
                  errorSystemMessage = oExp.getSystemMessage();
                  return null;
               }
               catch (BOException e)
               {
                  Log.error(e);
                  return null;
               }
               components = new OrderComponents();
               components.add(grpAction.getOrder().getGroupActions());
               components.add(grpAction.getOrder().getStationActions());
               return components;
            }
            //If Order Explorer is making this call
            if (getGroupExplorerPanel().isExplorerASelector())
            {
               Order order = getGroupExplorerPanel().getGroupExplorerParent().getOrder();
               // In selector mode a group already in the parent's order is skipped, so selecting
               // it again adds no second modify request.
               if (!isGroupInOrder(order, groupSID))
               {
                  GroupBOKey key = new GroupBOKey(groupID);

                  GroupActionRequest modifyRequest = GroupActionRequest.createModify(key);
                  request.add(modifyRequest);
                  modifyRequest.setLoadStations( true );
                  // An edit or delete is requested as a modify with stations loaded, so the members
                  // show their lines. A delete's key is kept so the group action can be deactivated
                  // once the order exists.
                  if (actionType == DELETE_GROUP_ACTION)
                  {
                     groupDeactivates.add(key);
                  }
               }
            }
            else //If not from Order Explorer then assume from CSR
            {
               // Outside selector mode every selected row becomes a modify request with stations
               // loaded.
               GroupBOKey key = new GroupBOKey(groupID);

               GroupActionRequest modifyRequest = GroupActionRequest.createModify(key);
                  request.add(modifyRequest);
               modifyRequest.setLoadStations( true );
               if (actionType == DELETE_GROUP_ACTION)
               {
                  groupDeactivates.add(key);
               }
            }
         }
         try
         {                     
            // Selector mode only fetches components for the parent's request; nothing is created
            // or deactivated here.
            if (getGroupExplorerPanel().isExplorerASelector())
            {
               components = StationAdminManager.instance().getOrderComponents(request);
            }
            else
            { // otherwise, created standalone order first then this request.
               // Standalone mode creates the order, gathers its group and station actions and
               // validates it before deactivating.
               Order order = StationAdminManager.instance().createOrder(request);
               components = new OrderComponents();
               components.add(order.getGroupActions());
               components.add(order.getStationActions());
               order.validate();
               // Each delete key deactivates every group action with the same group sid; an action
               // left with no member actions gets action type code 2. Example: deleting 10-1 and
               // 11-2 deactivates the actions for sids 10 and 11.
               for (Iterator i = groupDeactivates.iterator(); i.hasNext();)
               {
                  GroupBOKey key = (GroupBOKey) i.next();

                  for (Iterator j = components.getGroupActions().iterator(); j.hasNext();)
                  {
                     GroupAction ga = (GroupAction) j.next();

                     if (ga.groupSID == key.groupSID)
                     {
                        ga.deactivate();
   
                        if (ga.getMemberActions().isEmpty())
                           ga.setActionTypeCode(2);
                     }
                  }
               }
            }
         }
         catch (OrderAccessException uOExp)
         {
            // groupSID holds whatever the row loop set last, so with several rows the message
            // names the last selected group.
            errorSystemMessage = new SystemMessage("VLD_USER_GRP_ACCESS", new String[] { groupSID + ""});
         }
         catch (OrderException orderExp)
         {
            // An order exception without a system message leaves errorSystemMessage unset;
            // components may then still be null, and finished opens nothing.
            if (orderExp.getSystemMessage() != null)
            {
               errorSystemMessage = orderExp.getSystemMessage();
            }
         }
         catch (Exception e)
         {
            Log.error(e);
         }

         return components;
      }

      /**
       * Linear scan of the order's group actions comparing each target group's sid; an order with
       * no group actions returns false.
       */
      private boolean isGroupInOrder(Order order, int groupSID)
      {
         Collection grpActions = order.getGroupActions();
         Iterator i = grpActions.iterator();
         GroupAction grpAction;

         while (i.hasNext())
         {
            grpAction = (GroupAction) i.next();
            if (grpAction.getTargetGroup().getSID() == groupSID)
               return true;
         }
         return false;
      }

   }

   /**
    * Local sa.order.change action that dispatches on which parameter is present. It holds the
    * panel only through a WeakReference, so this registration does not by itself keep the panel
    * reachable.
    */
   private static class RefreshGroupsEvent implements ActionDef
   {
      private WeakReference explorerPanelRef;

      public RefreshGroupsEvent(GroupExplorerPanel explorerPanel)
      {
         explorerPanelRef = new WeakReference(explorerPanel);
      }
      private GroupExplorerPanel getGroupExplorerPanel()
      {
         return (GroupExplorerPanel) explorerPanelRef.get();
      }

      public void doAction(String eventName, ParamSet args)
      {
         // Events after destroy has begun are dropped.
         if (getGroupExplorerPanel().isDisposing())
         {
            return;
         }     
         else if (args.getObjectParam("GROUP_ACTION_INFO") != null)
         {
            // Checked in order: GROUP_ACTION_INFO updates rows, else GROUP_REFRESH reruns the
            // finder, else an event without INFO is treated as an order discard; an event carrying
            // only INFO does nothing.
            getGroupExplorerPanel().processGroupViewUpdate(args);
         }
         else if (args.getObjectParam("GROUP_REFRESH") != null)
         {
            getGroupExplorerPanel().getGroupFinderPanel().refresh();
         }
         else if (args.getObjectParam("INFO") == null)
         {
            getGroupExplorerPanel().processOrderDiscardedEvent( args );
         }
      }

   }


   /**
    * Status messages shown by GroupEditorThread while the edit and delete workers run, loaded once
    * from this class's resources.
    */
   private static final String EDITING_GROUPS_MSG = ResourceManager.getString(GroupExplorerPanel.class, "editingGroupsMsg");
   private static final String DISCON_GROUPS_MSG = ResourceManager.getString(GroupExplorerPanel.class, "disconGroupsMsg");
   /**
    * Per-instance status text shown by VerifyGroupAction while a verify job is set up.
    */
   protected final String VERIFY_STATUS=ResourceManager.getString(this, "verifyStatus");   

}
