/*
 * Drives the group-action view of an order editor: it lazily builds a table panel bound to the
 * editor's order, plus a toolbar and a popup menu from one shared list of actions. It enables
 * those actions according to four things: whether the order base is defined, whether the editor is
 * view-only, whether a table row is selected, and per-action permissions. Property and model
 * change events are wrapped in Runnables and handed to Framework.invokeSwingSafe, which refreshes
 * the table and re-evaluates enablement. Removing a group asks for confirmation with a list of
 * every affected station and group action, removes them from the order, closes their wrappers, and
 * saves a persistent order through a foxtrot Worker. The enablement methods dereference the action
 * fields that getActionList fills, so getActionList must have run before enter, a selection change
 * or a change event reaches them.
 */
package strata.sa.order;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.ProfilePermissionException;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.gui.SgToolBar;
import strata.common.gui.explorerpanel.ExplorerPanel;
import strata.common.gui.navigableEditor.NavigatorEvent;
import strata.common.service.ItemNotFoundException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderComponents;
import strata.sa.FinderPanelFilter;
import strata.sa.group.GroupActionTableModel;
import strata.sa.group.GroupActionTablePanel;
import strata.sa.group.GroupActionTableParent;
import strata.sa.group.GroupCreatorParent;
import strata.sa.group.GroupEditor;
import strata.sa.group.GroupExplorer;
import strata.sa.group.GroupExplorerParent;
import strata.sa.group.NewGroupDialog;
import strata.util.BusySwingWorker;
import strata.util.ModelChangeEvent;

/**
 * The state which controls what happens when the <code>OrderEditor</code>
 * is in "Group" mode
 *
 */
public class OrderEditorGroupState extends OrderEditorState
   implements GroupActionTableParent, GroupCreatorParent, GroupExplorerParent

{
   /**
    * Created on first use by getGrpActionTablePanel and cleared in destroy; other code reads it
    * through that getter so that a fresh panel always gets its three listeners attached.
    */
   private GroupActionTablePanel grpActionTablePanel;
   private AddGroupAction addGroupAction;
   private OpenGroupAction openGroupAction;
   private ChangeGroupAction changeGroupAction;
   private RemoveGroupAction removeGroupAction;
   private DisconnectGroupAction disconGroupAction;
   private JToolBar grpToolBar;
   /**
    * Built once by getActionList in the order add, change, remove, open. The same instances appear
    * on the toolbar and in every popup, so enabling an action here affects both.
    */
   private List actionList;
   /**
    * Kept in fields so destroy can detach exactly the listener instances that
    * createGrpActionTablePanel attached.
    */
   private ListSelectionListener tableSelectionListener;
   private GroupMouseListener groupMouseListener;
   private GroupTableCtxMenuListener groupTableCtxMenuListener;

   /**
    * Creates a new instance of this class
    * @param aExplorerPanel the parent <code>ExplorerPanel</code>
    * @param anOrderEditorPanel the <code>OrderEditorPanel</code> containing
    * this state
    */
   public OrderEditorGroupState(final ExplorerPanel aExplorerPanel,
                                final OrderEditorPanel anOrderEditorPanel)
   {
      super(aExplorerPanel, anOrderEditorPanel);
   }//end constructor

  /**
    * @see OrderEditorState#enter
    */
   public void enter()
   {
      super.enter();
      // Rebinds the table to the current order before enablement is computed, because setViewOnly
      // and setToolBarActionPermissions read the table's selection.
      updateTablePanel(getOrder());

      // An undefined order base disables everything, even in view-only mode. Otherwise view-only
      // leaves only opening available, and in all other cases the permissions decide.
      if(!isOrderBaseDefined())
      {
         disableAllToolBarActions();
      }//end if
      else if (isOrderEditorViewOnly())
      {
         setViewOnly();
      }//end else if
      else
      {
         setToolBarActionPermissions();
      }//end else
   }//end method enter

   /**
    * @see OrderEditorState#destroy
    */
   public void destroy()
   {
      super.destroy();

      // Tests the field rather than calling the getter, so tearing down never builds a panel only
      // to discard it.
      if(grpActionTablePanel != null)
      {
         getGrpActionTablePanel().removeMouseListener(groupMouseListener);
         getGrpActionTablePanel().removeMouseListener(groupTableCtxMenuListener);
         getGrpActionTablePanel().removeListSelectionListener(tableSelectionListener);
         // With the field null, a later call to getGrpActionTablePanel creates a new panel with
         // new listeners instead of reusing this one.
         grpActionTablePanel = null;
      }//end if

      groupMouseListener = null;
      groupTableCtxMenuListener = null;
      tableSelectionListener = null;

      if(grpToolBar != null)
      {
         // Removing the components detaches the toolbar buttons from the shared actions before the
         // toolbar reference is dropped.
         grpToolBar.removeAll();
         grpToolBar = null;
      }//end if

      openGroupAction = null;
      addGroupAction = null;
      removeGroupAction = null;
   }//end method destroy

   /**
    * Listens for a change in the properties of the
    * <code>AbstractNode</code> representing this state.
    * @param ev the property change event
    */
   public void propertyChange(final PropertyChangeEvent ev)
   {
      // All enablement and refresh work runs inside this Runnable, which Framework.invokeSwingSafe
      // executes, rather than directly in the listener call.
      Runnable updater = new Runnable()
      {
         public void run()
         {
            if(!isOrderBaseDefined())
            {
               disableAllToolBarActions();
               // Returning here also skips the table refresh check below, so an undefined order
               // base never triggers a refresh.
               return;
            }//end if
            if (isOrderEditorViewOnly())
            {
               setViewOnly();
            }//end if
            else
            {
               setToolBarActionPermissions();
            }//end else

            // Only name or description changes of a group refresh the table. Any other property
            // name only re-evaluates which actions are enabled.
            if (ev.getPropertyName().equals("group.description") ||
                ev.getPropertyName().equals("group.name"))
            {//event came from editor
               getGrpActionTablePanel().refresh();
            }//end if
         }//end method run
      };
      Framework.invokeSwingSafe(updater);
   }//end method propertyChange

   public void modelChange(final ModelChangeEvent ev)
   {
      // Interning lets the == tests below match string literals, which Java always interns. For
      // example, a change name built at runtime equal to "order.addGroupAction" becomes the same
      // instance as that literal.
      final String eventName = ev.getChangeName().intern();
      final Object source = ev.getSource();

      Runnable modelUpdater = new Runnable()
      {
         public void run()
         {
            // Adds and removals of group actions change the table rows, so only those two event
            // names force a refresh.
            if(eventName == "order.addGroupAction" ||
               eventName == "order.removeGroupAction")
            {
               getGrpActionTablePanel().refresh();
            }//end if

            // Unlike propertyChange, this path does not test whether the order base is defined
            // before enabling actions.
            if(isOrderEditorViewOnly())
            {
               setViewOnly();
            }//end if
            else
            {
               setToolBarActionPermissions();
            }//end else

            // Navigable editors are told about the added or removed object only when the event
            // carries a source; that source is passed on as the object itself.
            if(source != null)
            {
               if(eventName == "order.addGroupAction")
               {
                  getOrderEditorPanel().notifyNavigableEditors(
                     NavigatorEvent.createObjAddEvent(source));

               }//end if
               else if(eventName == "order.removeGroupAction")
               {
                  getOrderEditorPanel().notifyNavigableEditors(
                     NavigatorEvent.createObjRemEvent(source));

               }//end else if
            }//end if
         }//end run
      };

      Framework.invokeSwingSafe(modelUpdater);
   }//end method modelChange

   /**
    * Sets what can be done on the toolbar when the
    * <code>OrderEditorPanel</code> is in view only mode.
    */
   protected void setViewOnly()
   {
      // In view-only mode only opening depends on the selection: a selected row enables it and an
      // empty selection disables it. Every editing action is switched off.
      if(getGrpActionTablePanel().isSelectionEmpty())
      {
         openGroupAction.setEnabled(false);
      }//end if
      else
      {
         openGroupAction.setEnabled(true);
      }//end else
      addGroupAction.setEnabled(false);
      removeGroupAction.setEnabled(false);
      disconGroupAction.setEnabled(false);
      changeGroupAction.setEnabled(false);
   }//end method setViewOnly

   /**
    * Used whenever the order base is undefined, so none of the five actions can run.
    */
   private void disableAllToolBarActions()
   {
      openGroupAction.setEnabled(false);
      addGroupAction.setEnabled(false);
      changeGroupAction.setEnabled(false);
      removeGroupAction.setEnabled(false);
      disconGroupAction.setEnabled(false);
   }//end method disableAllToolBarActions

   private void setToolBarActionPermissions()
   {
      // With no selected row, open and remove are switched off no matter what the permissions say.
      // With a row selected, the permission for the GroupEditor class decides.
      if(getGrpActionTablePanel().getSelectedGroupAction() == null)
      {
         openGroupAction.setEnabled(false);
         removeGroupAction.setEnabled(false);
      }//end if
      else
      {
         setActionPermission(openGroupAction,"strata.sa.group.GroupEditor");
         setActionPermission(removeGroupAction,"strata.sa.group.GroupEditor");
      }//end else

      // These three actions do not depend on the selection; each one's permission is checked
      // against the GroupExplorer class.
      setActionPermission(changeGroupAction,"strata.sa.group.GroupExplorer");
      setActionPermission(addGroupAction, "strata.sa.group.GroupExplorer");
      setActionPermission(disconGroupAction, "strata.sa.group.GroupExplorer");
   }//end setToolBarActionPermissions

   /**@see ExplorerPanelState#getExplorerPanelView*/
   public JComponent getExplorerPanelView()
   {
      // Building the panel here, if it does not exist yet, also attaches its selection and mouse
      // listeners.
      return getGrpActionTablePanel();
   }//end getExplorerPanelView

   /**
    * @see OrderEditorState#getToolBar()
    */
   public JToolBar getToolBar()
   {
      if (grpToolBar == null)
      {
         // Built on first request only, so repeated calls return the same toolbar with the same
         // action buttons.
         createToolBar();
      }//end if
      return grpToolBar;
   }//end method getToolBar

   private void createToolBar()
   {
      grpToolBar = new SgToolBar();
      for (Iterator i = getActionList().iterator(); i.hasNext(); )
      {
         // Calling getActionList here creates the action fields if they do not exist yet.
         grpToolBar.add( (AbstractAction) i.next());
      }//end for
   }//end tool bar

   private GroupActionTablePanel getGrpActionTablePanel()
   {
      if(grpActionTablePanel == null)
      {
         createGrpActionTablePanel();
      }//end if
      return grpActionTablePanel;
   }//end method getGrpActionTablePanel

   private void createGrpActionTablePanel()
   {
      // The panel gets this state as its GroupActionTableParent, and its first model is bound to
      // the order current at creation time.
      grpActionTablePanel = new GroupActionTablePanel(this,
         new GroupActionTableModel(getOrder()));


      // Any selection change re-runs the enablement rules, because open and remove depend on
      // whether a row is selected.
      tableSelectionListener = new GroupTableSelectionListener();
      grpActionTablePanel.addListSelectionListener(tableSelectionListener);

      // Two separate mouse listeners are attached: one handles double clicks and the other handles
      // popup triggers.
      groupMouseListener = new GroupMouseListener();
      grpActionTablePanel.addMouseListener(groupMouseListener);

      groupTableCtxMenuListener = new GroupTableCtxMenuListener();
      grpActionTablePanel.addMouseListener(groupTableCtxMenuListener);

   }//end method createGrpActionTablePanel

   public void addOrderComponents(OrderComponents orderComponents)
   {
      // Components are added to the editor's order, not to the table model; the table shows them
      // after a refresh or a model change event.
      getOrder().addComponents(orderComponents);
   }

   public void addGroupActions(List groupActions)
   {
      // Each element must be a GroupAction, or the cast throws ClassCastException. An empty list
      // adds nothing.
      for(Iterator i = groupActions.iterator(); i.hasNext();)
      {
         getOrder().add((GroupAction)i.next());
      }
   }

   public void refreshGroupActions()
   {
      getGrpActionTablePanel().refresh();
   }

   public void modelChanged(Object obj)
   {
      // The argument must be an Order; the table is rebound only if it is a different instance
      // from the one it shows.
      updateTablePanel((Order)obj);
   }

   private void updateTablePanel(Order order)
   {
      GroupActionTableModel currModel = getGrpActionTablePanel().getTableModel();
      Order currTableOrder= currModel.getOrder();

      // This is an identity comparison. The same Order instance keeps the current model and its
      // selection, while any other instance, even an equal one, gets a new GroupActionTableModel.
      if(currTableOrder != order)
      {
         currModel = new GroupActionTableModel(order);
         getGrpActionTablePanel().setTableModel(currModel);
      }//end if
   }

   //handlers
   private class GroupTableSelectionListener implements ListSelectionListener
   {
      public void valueChanged(ListSelectionEvent e)
      {
         // View-only is tested before the order base here. So in a view-only editor a selected row
         // enables open even if the base is undefined, which enter and propertyChange would not
         // allow.
         if(isOrderEditorViewOnly())
         {
            setViewOnly();
         }//end if
         else if(!isOrderBaseDefined())
         {
            disableAllToolBarActions();
         }//end else if
         else
         {
            setToolBarActionPermissions();
         }//end else
      }//end method valueChanged
   }//end class GroupTableSelectionListener

   private class GroupMouseListener extends MouseAdapter
   {
      public void mouseClicked(MouseEvent event)
      {
         // A double click calls openGroup directly rather than going through the action, so it
         // runs whether or not the action is currently enabled.
         if (event.getClickCount() == 2)
         {//open group action for double click
            openGroupAction.openGroup();
         }//end if
      }//end method mouseClicked
   }

   private class GroupTableCtxMenuListener extends MouseAdapter
   {
      public GroupTableCtxMenuListener()
      {}

      public void mousePressed(MouseEvent event)
      {
         // The popup trigger is checked on both press and release because Swing platforms differ
         // in which of the two events reports it.
         if(event.isPopupTrigger())
         {
            doPopup(event.getX(), event.getY());
         }//end if
      }//end method mousePressed


      public void mouseReleased(MouseEvent event)
      {
         if(event.isPopupTrigger())
         {
            doPopup(event.getX(), event.getY());
         }//end if
      }//end method mouseReleased

      public void doPopup(int x, int y)
      {
         // A new menu is built on each trigger from the shared action list, so its items follow
         // the actions' current enabled states. The disconnect action is not in that list and
         // never appears here.
         JPopupMenu popup = new JPopupMenu();
         List v = getActionList();
         for(int i = 0; i < v.size(); i++)
         {
            popup.add((Action)(v.get(i)));
         }//end for

         popup.show(getGrpActionTablePanel(),x,y);


      }

   }//end class GroupTableCtxMenuListener

   /**
    * Opens the editor of the selected group action in a separate thread
    */
   private static class OpenGroupThread extends BusySwingWorker
   {
      /**
       * The parent state is handed to BusySwingWorker as its updateable component, and
       * getOrderExplorerGrpState casts it back.
       */
      public OpenGroupThread(OrderEditorGroupState parent, String statusMsg)
      {
         super(parent, statusMsg);
      }//end constructor

      private OrderEditorGroupState getOrderExplorerGrpState()
      {
         return (OrderEditorGroupState)getUpdateableComponent();
      }//end method getOrderExplorerGrpState

      public Object construct()
      {
         // Collects every selected group action; finished then opens only the first of them.
         return getOrderExplorerGrpState().getSelectedGroupActions();
      }//end method construct

      public void finished()
      {
         GroupAction grpAction = null;
         try{
            List groupActionList = (List)get();
            // A null or empty selection ends the work without opening any editor.
            if(groupActionList == null || groupActionList.size() == 0) return;

            grpAction = (GroupAction)groupActionList.get(0);

            grpAction.getEditorClassName();

            GroupEditor groupEditor = null;

            try{
               // First tries to activate an editor already open in the session workspace, keyed by
               // the group action's key ID.
               groupEditor = (GroupEditor) Framework.getSessionWorkspace().
                  activateObject(grpAction.getBOKey().getKeyID());

               OrderEditorState state = getOrderExplorerGrpState();
               state.getOrderEditorPanel().addUpdateModelListener(groupEditor);

               // An existing editor that belongs to another tree is adopted into this order's
               // proxy tree; one already rooted here is left in place.
               if(groupEditor.getRootParentAdapter()
                  != state.getOrderEditorPanel().getProxy())
               {
                  state.getOrderEditorPanel().getProxy().adoptTree(groupEditor);

               }//end if


            }//end try
            catch(ItemNotFoundException iExp)
            {
               // ItemNotFoundException means no editor was open for this key, so a new one is
               // created and shown.
               groupEditor = new GroupEditor(grpAction,true);
               groupEditor.show();


               // The new editor is attached to the proxy and registered as a model listener only
               // when access was granted.
               if(groupEditor.isAccessGranted())
               {
                  OrderEditorState state = getOrderExplorerGrpState();
                  state.getOrderEditorPanel().getProxy().addChild(groupEditor);
                  state.getOrderEditorPanel().addUpdateModelListener(groupEditor);
               }//end if

            }//end catch

         }//end try

         catch(UnsupportedOperationException uExp)
         {
            // The message names the group type code of the group action being opened.
            Display.message(
               new SystemMessage("VLD_NO_GRP_EDITOR",
                  new String[] {grpAction.getTargetGroup().getGroupTypeCode()}));
         }
         catch(Exception exception)
         {
            // Any other failure while opening is logged, and no message is shown to the user.
            Log.error(exception);
         }//end catch

      }//end method finished

   }//end inner class OpenGroupThread

   private class AddGroupAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent ev)
      {
         try
         {
            setStatusText(ADDING_GRP_MSG);
            // Pending editor changes are committed first. NewGroupDialog then opens with this
            // state as creator parent and the order's customer key, and it calls back
            // groupActionCreated.
            getOrderEditorPanel().commitEditorChanges();
            new NewGroupDialog(OrderEditorGroupState.this,
               getOrder(),
               getOrder().getPkCustomer()).show();
         }//end try
         finally
         {
            // The status text set above is cleared even if committing or the dialog throws.
            clearStatusBar();
         }//end finally
      }//end actionPerformed
   }//end inner class AddGroupAction

   private class ChangeGroupAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent ev)
      {
         GroupExplorer gExplorer;
         try
         {
            setWindowBusy(true);

            // The second argument is 1 here and 2 in DisconnectGroupAction; apart from that, the
            // two actions run the same steps.
            gExplorer = new GroupExplorer(OrderEditorGroupState.this, 1);

            gExplorer.show();
            getOrderEditorPanel().addChild(gExplorer);

         }//end try
         catch(ProfilePermissionException pExp)
         {
            // A missing profile permission is logged, and the finally block still restores the
            // status bar and the busy state.
            Log.error(pExp);
         }//end catch
         finally
         {
            clearStatusBar();
            setWindowBusy(false);
         }//end finally
      }//end method actionPerformed
   }//end inner class ChangeGroupAction

   public GroupAction findSelectedGroupAction()
   {
      // Returns only the single selected group action; getSelectedGroupActions below returns the
      // whole selection, which OpenGroupThread uses.
      return getGrpActionTablePanel().getSelectedGroupAction();
   }

   public List getSelectedGroupActions()
   {
      return getGrpActionTablePanel().getSelectedGroupActions();
   }

   private class RemoveGroupAction extends AbstractAction
   {
      /** remove group action */
      public void removeSelectedGroup()
      {
         String ok = ResourceManager.getString (OrderEditorGroupState.class, "removeGroupActionOK");
         String cancel = ResourceManager.getString(OrderEditorGroupState.class, "removeGroupActionCancel");
         String title = ResourceManager.getString (OrderEditorGroupState.class, "removeGroupActionTitle");
         Object[] options = {ok, cancel};

         // A null selection here would fail on the next line; the enablement rules disable remove
         // when no row is selected.
         GroupAction selGroupAction = getGrpActionTablePanel().getSelectedGroupAction();

         // Computes every station action and group action that removing the selection drags along,
         // using the selected action's own order.
         OrderComponents components = selGroupAction.getOrder().getComponentsAffectedByRemoval(selGroupAction);

         // options[0] is OK, and showOptionDialog returns the index of the chosen option. So OK
         // returns 0, which equals YES_OPTION, Cancel returns 1, and closing the dialog returns
         // CLOSED_OPTION (-1); only OK goes on to remove.
         int val = JOptionPane.showOptionDialog(Framework.getSessionWorkspace(),
            getRemovingActionsPanel(components.getStationActions(), components.getGroupActions()),
            title,
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            options,
            options[0]);


         if (val == JOptionPane.YES_OPTION)
         {
            try
            {
               setStatusText(REMOVE_GRP_MSG);
               setWindowBusy(true);

               Order order = getOrder();

               // The order is changed first, and only then are navigators notified and wrappers
               // closed for each affected object.
               order.remove(components);

               List groupActions = components.getGroupActions();
               List stnActions = components.getStationActions();

               StationAction stn;
               GroupAction grpAction;
               //remove all wrappers associated with stations of the group action
               for(Iterator i = stnActions.iterator();i.hasNext();)
               {
                  // notify the navigable editors about each affected station
                  stn = (StationAction)i.next();
                  getOrderEditorPanel().notifyNavigableEditors(
                     NavigatorEvent.createObjRemEvent(stn));
                  // Each station wrapper is closed by its business object key on the editor's
                  // proxy.
                  getOrderEditorPanel().getProxy().setClosed(stn.getBOKey(), true);
               }//end for


               //remove all wrappers associated with group actions
               for(Iterator i = groupActions.iterator();
                   i.hasNext();)
               {
                  grpAction = (GroupAction)i.next();
                  getOrderEditorPanel().getProxy().setClosed(grpAction.getBOKey(), true);
               }//end for

               // Only an order that is already persistent is saved right away; a new order keeps
               // the removal in memory only.
               if(getOrderEditorPanel().getOrder().isPersistent())
               {
                  try
                  {
                     // foxtrot's Worker.post runs the Task on a worker thread while the calling
                     // thread waits, and Swing events keep being dispatched during the wait.
                     Worker.post(new Task()
                     {

                        public Object run()
                        {
                           OrderSaver saver = new OrderSaver(getOrderEditorPanel().getOrder());

                           return new Boolean(saver.save());
                        }//end method run

                     });
                  }//end try
                  catch(Exception e)
                  {
                     // Any save failure is shown as the ORD_SAVE system message and not rethrown,
                     // so the outer finally still restores the status bar.
                     Display.message(new SystemMessage("ORD_SAVE"));
                  }//end catch
                  finally
                  {
                     setWindowBusy(false);
                  }
               }//end if

            }//end try
            finally
            {
               clearStatusBar();
               setWindowBusy(false);
            }
         }//end if

      }//end method removeSelectedGroup

      private JPanel getRemovingActionsPanel(List stnActions, List groupActions)
      {

         JPanel retPanel = new JPanel(new BorderLayout());
         JPanel pnlTables = new JPanel(new BorderLayout());

         // If there are station actions, the group table and the station table share a two-row
         // grid; otherwise the group table fills a BorderLayout alone.
         if(stnActions.size() > 0)
         {//there are station actions to display
            pnlTables = new JPanel(new GridLayout(2,1));
         }//end if
         else
         {
            pnlTables = new JPanel(new BorderLayout());
         }//end else

         pnlTables.add(getGrpTablePanel(groupActions));

         if(stnActions.size() > 0)
         {//there are station actions to display
            pnlTables.add(getStnTablePanel(stnActions));
         }//end if

         retPanel.add(pnlTables,BorderLayout.CENTER);

         JTextArea textArea = new JTextArea();

         // The text above the tables is the consequence message when stations are affected and the
         // plain confirm message when they are not. In both cases it is wrapped by word, read-only
         // and given the panel's background.
         if(stnActions.size() > 0)
         {
            textArea.setText(GROUP_REMOVE_CONSEQUENCE_MSG);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setEditable(false);
            textArea.setBackground(retPanel.getBackground());
            retPanel.add(textArea,BorderLayout.NORTH);
         }//end if
         else
         {
            textArea.setText(GROUP_REMOVE_CONFIRM_MSG);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setBackground(retPanel.getBackground());
            textArea.setEditable(false);
            retPanel.add(textArea,BorderLayout.NORTH);
         }//end else

         return retPanel;
      }//end method getRemovingActionsPanel

      private JPanel getStnTablePanel(List stnActions)
      {
         SgTable stnTable = new SgTable();

         // The table model wraps the list of station actions that the removal would affect.
         StationActionModel stnActionModel =
            new StationActionModel(stnActions);

         stnTable.setModel(stnActionModel);

         stnTable.setColumnTypes(new Object[] { String.class, String.class,String.class,String.class,String.class});
         stnTable.setColumnNames(new String[] {
            ResourceManager.getString(OrderEditorState.class, "stationIDCol"),
            ResourceManager.getString(OrderEditorState.class, "dnCol"),
            ResourceManager.getString(OrderEditorState.class, "oeCol"),
            ResourceManager.getString(OrderEditorState.class, "descrCol")
         });

         stnTable.setColumnWidths(new int [] {40, 80, 90,100});

         JScrollPane scroll = SgTable.createTableScrollPane(stnTable);
         JPanel stnTablePanel = SgTable.createPanel(scroll);

         JPanel wrapper = new JPanel(new BorderLayout());

         wrapper.add(stnTablePanel);

         // The border title is looked up in the resources under this inner instance.
         wrapper.setBorder(BorderFactory.createTitledBorder(
            ResourceManager.getString(this, "border")));

         // Keeps the natural preferred width but fixes the height at 120 pixels; the group table
         // below uses 100.
         wrapper.setPreferredSize
            (new Dimension(wrapper.getPreferredSize().width,120));

         return wrapper;

      }

      private JPanel getGrpTablePanel(List groupActions)
      {
         SgTable grpTable = new SgTable();

         GroupActionModel grpActionModel =
            new GroupActionModel(groupActions);

         grpTable.setModel(grpActionModel);

         grpTable.setColumnTypes(new Object[] { String.class, String.class,String.class,String.class,String.class});
         // Unlike the station table, these column headers and the border title below are written
         // inline and not loaded from resources.
         grpTable.setColumnNames(new String[] { "ID", "Name", "Description", "Type"});

         grpTable.setColumnWidths(new int [] {40, 80, 90,100});

         JScrollPane scroller = SgTable.createTableScrollPane(grpTable);
         JPanel grpTablePanel = SgTable.createPanel(scroller);

         JPanel wrapper = new JPanel(new BorderLayout());

         wrapper.add(grpTablePanel);

         wrapper.setBorder(BorderFactory.createTitledBorder("Group(s)"));

         wrapper.setPreferredSize
            (new Dimension(wrapper.getPreferredSize().width,100));

         return wrapper;
      }//end method getGrpTablePanel

   public void actionPerformed(ActionEvent ev)
      {
            removeSelectedGroup();
      }//end actionPerformed
   }//end class RemoveGroupAction

   private class OpenGroupAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent ev)
      {
         openGroup();
      }//end actionPerformed

      public void openGroup()
      {
         // Each open starts a new worker, because a BusySwingWorker instance is started once per
         // request.
         new OpenGroupThread(OrderEditorGroupState.this,
            EDITING_GRP_MSG).start();
      }//end action method openGroup
   }//end inner class OpenGroupAction

   private class DisconnectGroupAction
      extends AbstractAction
   {
      public void actionPerformed(ActionEvent ev)
      {
         GroupExplorer gExplorer;
         try
         {
            setWindowBusy(true);

            gExplorer = new GroupExplorer(OrderEditorGroupState.this, 2);

            gExplorer.show();
            getOrderEditorPanel().addChild(gExplorer);
         }//end try
         catch(ProfilePermissionException pExp)
         {
            Log.error(pExp);
         }//end catch
         finally
         {
            clearStatusBar();
            setWindowBusy(false);
         }//end finally
      }//end method actionPerformed
   }//end inner class DisconnectGroupAction


   public List getActionList()
   {
      // Cached after the first call, so the action fields are created only once for the lifetime
      // of the list.
      if (actionList != null)
      {
         return actionList;
      }//end if
      actionList = new ArrayList();

      //register the action
      addGroupAction = new AddGroupAction();
      // Each action is registered under its key with the inherited register method and then added
      // to the list, so toolbar and popup order is add, change, remove, open.
      register("addGroupAction", addGroupAction);
      actionList.add(addGroupAction);

      changeGroupAction = new ChangeGroupAction();
      register("changeGroupAction", changeGroupAction);
      actionList.add(changeGroupAction);

      removeGroupAction = new RemoveGroupAction();
      register("removeGroupAction", removeGroupAction);
      actionList.add(removeGroupAction);
      // This initial permission for remove is replaced whenever setToolBarActionPermissions runs.
      setActionPermission(removeGroupAction, "DeactivateStation");

      openGroupAction = new OpenGroupAction();
      register("openGroupAction", openGroupAction);
      actionList.add(openGroupAction);

      // registered, but not part of the toolbar or popup menu
      disconGroupAction = new DisconnectGroupAction();
      register("disconGroupAction", disconGroupAction);

      return actionList;
   }//end method getActionList


   public void groupActionCreated(final GroupAction groupAction)
   {
      try
      {
         // Called back after a group action is created. The new editor is attached as a child and
         // registered as a model listener so it follows order changes.
         GroupEditor groupEditor = new GroupEditor(groupAction, false);
         groupEditor.show();
         getOrderEditorPanel().addChild(groupEditor);
         getOrderEditorPanel().addUpdateModelListener(groupEditor);
      }
      catch(ProfilePermissionException pExp)
      {
         Log.error(pExp);
      }
   }

   public FinderPanelFilter getFinderPanelFilter()
   {
      // Restricts finder lookups to the order's customer and its processing date.
      FinderPanelFilter filter = new FinderPanelFilter();
      filter.setPkCustFilter(getOrder().getPkCustomer());
      filter.setLookupDate(getOrder().getProcessingDate());
      return filter;
   }

   public String getGrpExplorerInsertBtnTooltip()
   {
      return GRP_EXPLORER_INS_BTN_TOOLTIP;
   }//end getGrpExplorerInsertBtnTooltip

   public String getGrpExplorerTitle()
   {
      return GRP_EXPLORER_TITLE;
   }//end getGrpExplorerTitle

   /**
    * Static fields are initialized in textual order, so clazz must stay above the strings that
    * read it or they would be looked up with a null class.
    */
   private static Class clazz = OrderEditorGroupState.class;

   private final static String EDITING_GRP_MSG = ResourceManager.getString(clazz, "editingGroupActionMsg");
   private static final String GROUP_REMOVE_CONSEQUENCE_MSG =
      ResourceManager.getString(OrderEditorPanel.class, "confirmGroupRemoveConsequenceMsg");
   private static final String GROUP_REMOVE_CONFIRM_MSG =
      ResourceManager.getString(OrderEditorPanel.class, "confirmGroupRemoveMsg");
   private static final String ADDING_GRP_MSG = ResourceManager.getString(clazz, "addGroupMsg");
   private static final String REMOVE_GRP_MSG = ResourceManager.getString(clazz, "removeGroupActionMsg");
   private static final String GRP_EXPLORER_TITLE = ResourceManager.getString(clazz, "groupExplorerTitle");
   private static final String GRP_EXPLORER_INS_BTN_TOOLTIP = ResourceManager.getString(clazz, "groupExplorerInsertBtnTooltip");
}//end class OrderEditorGroupState
