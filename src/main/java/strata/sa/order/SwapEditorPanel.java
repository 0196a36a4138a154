/*
 * Edits one swap action of an order in a Swing panel: a summary of descriptive fields, a tree
 * table of the swap's station links, and a message table with a detail text area, all under a
 * toolbar of save, add, remove and move actions. init must run first to build every component.
 * setSwapAction, also reached through setEditorObject, then binds the swap and its order,
 * registers the panel as property and model listener on both, fills the summary and installs the
 * table models. Model-change events that add, remove or move links refresh both tables on the
 * Swing thread, while property events resync the customer, db-only check box and description.
 * Selection in the tree table decides which toolbar actions are enabled, and selection in the
 * message table shows the message text and selects the matching station row, until destroy
 * detaches every listener and sets destroyInvoked.
 */
package strata.sa.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultTreeModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.bo.SwapActionMsg;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.SgToolBar;
import strata.common.gui.navigableEditor.NavigableComponent;
import strata.common.gui.navigableEditor.NavigableComponentController;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Editor panel for a swap action.  Shows a summary of the swap and its order,
 * a tree table of the station links in the swap, and the messages of the swap.
 * The toolbar allows saving, adding, removing and reordering station links.
 */
public class SwapEditorPanel extends FrameworkPanel implements Nonserializing, PropertyChangeListener,
                                                               ModelChangeListener, NavigableComponent
{
    /** panel holding the swap tree table */
    private SwapActionTreeTablePanel swapActionTreeTablePanel;
    /** tree table showing the links of the swap */
    private SwapTreeTable swapTreeTable;
    ///////////////////////////////////////////////////////////////////////////////////////

    // Personal Variables

    ///////////////////////////////////////////////////////////////////////////////////////
    protected JToolBar mainToolBar;
    protected SgTable msgTable;
    protected Order order;
    protected SwapAction swapAction;
    protected JTextArea msgArea;
    protected JScrollPane msgAreaScroll;
    protected MyListSelectionListener myListSelectionListener;
    protected MyMsgSelectionListener myMsgSelectionListener;
    /**
     * Set by destroy; modelChange and propertyChange return at once when it is true, because
     * destroy has nulled the order and swap they would read.
     */
    protected boolean destroyInvoked;
    protected SaveSwapAction saveSwapAction;
    protected AddAction addAction;
    protected RemoveAction removeAction;
    protected MoveUpAction moveUpAction;
    protected MoveDnAction moveDownAction;
    /**
     * Tree table model built for the current swap in setSwapModels; fireModelUpdated pushes the
     * swap into it before telling the tables their data changed.
     */
    protected SwapEditorTreeTableModel swapModel;
    protected DbOnlyActionListener dbOnlyActionListener;
    private PropTypeComboBox cboCustomer;
    /** textfield for the description of this swap */
    private JLimitedTextField txfDesc;
    private JLimitedTextField txfCustOrderId;
    private JCheckBox chkDbOnly;
    private DescrDocListener documentListener;

    /**
     * Constructs the visual layout for the panel.  This sets up the summary panel, the tree table,
     * the message panel and the tool bar.
     */
    public void init()
    {
        super.init();

        setLayout(new BorderLayout());

        JPanel swapPanel = new JPanel(); 
        swapPanel.setLayout(new BorderLayout()); 
        swapPanel.add(getSummaryPanel(), BorderLayout.NORTH); 
        JSplitPane splitV = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitV.setTopComponent(getSwapTreeTablePanel());
        splitV.setBottomComponent(getSplitPanel());
        swapPanel.add(splitV, BorderLayout.CENTER);
        swapPanel.setPreferredSize(new Dimension(720, 400)); 
    
        // The toolbar actions are created here, so the setToolbarButtons call below must stay
        // after getMainToolBar or it would find the action fields unset.
        add(getMainToolBar(), BorderLayout.NORTH);
        add(swapPanel, BorderLayout.CENTER);

        // order is still null at this point, so add takes the passed true, while remove and both
        // moves start disabled until a link row is selected.
        setToolbarButtons(true, false, false, false);
    }

    /**
     * {@inheritDoc}
     */
    public void setParentWrapper(NavigableComponentController panelWrapper)
    {
    }
    
    /**
     * {@inheritDoc}
     */
    public void setEditorObject(Object object)
    {
        // The navigable editor passes a plain Object; anything other than a SwapAction fails the
        // cast with a ClassCastException.
        setSwapAction((SwapAction)object);
    }
    
    /**
     * {@inheritDoc}
     */
    public void commitChanges()
    {
    }


    ///////////////////////////////////////////////////////////////////////////////////////

    // Setup Methods

    ///////////////////////////////////////////////////////////////////////////////////////


    public void setSwapAction(SwapAction swapAction)
    {
        // Detach from the previous swap first so a rebound panel no longer reacts to events of the
        // swap it stopped showing.
        if(this.swapAction != null)
        {
            this.swapAction.removePropertyChangeListener(this);
            this.swapAction.removeModelChangeListener(this);
        }
        // Assigned before setOrder because setOrder calls populateSummaryPanel, which reads
        // getSwapAction(); the argument must be non-null since its order is read next.
        this.swapAction = swapAction;

        setOrder(swapAction.getOrder());
        // Registers this panel with the shared palette instance; destroy removes it again.
        SwapStnsPalette.getInstance().addSwapEditorPanel(this);

        swapAction.addPropertyChangeListener(this);
        swapAction.addModelChangeListener(this);

        // Refills the summary now that listeners are attached; init must already have built the
        // summary fields and the tables used here and in setSwapModels.
        populateSummaryPanel();
        setSwapModels();
    }

    public SwapAction getSwapAction()
    {
        return swapAction;
    }

    /**
     * Each action is registered under a key and then added, giving the toolbar the order save,
     * add, remove, move up, move down.
     */
    private JToolBar getMainToolBar()
    {
        mainToolBar = new SgToolBar();
        saveSwapAction = new SaveSwapAction();
        register("save_action", saveSwapAction);
        mainToolBar.add(saveSwapAction);
        addAction = new AddAction();
        register("add_action", addAction);
        mainToolBar.add(addAction);
        removeAction = new RemoveAction();
        register("remove_action", removeAction);
        mainToolBar.add(removeAction);
        moveUpAction = new MoveUpAction();
        register("move_up_action", moveUpAction);
        mainToolBar.add(moveUpAction);
        moveDownAction = new MoveDnAction();
        register("move_down_action", moveDownAction);
        mainToolBar.add(moveDownAction);

        return mainToolBar;
    }

    /**
     * Builds the swap tree table panel and keeps a reference to its tree table.
     */
    private SwapActionTreeTablePanel getSwapTreeTablePanel()
    {
        // The tree table reference is cached because setSwapModels, both selection listeners, the
        // move actions and highlightStationPosition all work through swapTreeTable.
        swapActionTreeTablePanel = new SwapActionTreeTablePanel(this);
        swapTreeTable = swapActionTreeTablePanel.getSwapTreeTable();

        return swapActionTreeTablePanel;
    }

    /**
     * Builds the split panel holding the message table and the message text area.
     */
    private JPanel getSplitPanel()
    {
        JPanel pnlErrors = new JPanel(new BorderLayout());
        pnlErrors.setMinimumSize(new Dimension(10, 10)); 
        JSplitPane splitError = new JSplitPane();
        pnlErrors.add(splitError, BorderLayout.CENTER);
        splitError.setLeftComponent(getMessagePanel());
        splitError.setRightComponent(getErrorPanel());
        // The message table gets the left 400 pixels and the message text area the rest.
        splitError.setDividerLocation(400);
        splitError.setPreferredSize(new Dimension(600, 90));

        return pnlErrors;
    }

    /**
     * Gets the messages panel and creates the messages table.
     */
    private JPanel getMessagePanel()
    {
        JPanel pnlMsg = new JPanel(new BorderLayout());
        msgTable = new SgTable();
        // No header is shown; the table displays only the message text column.
        msgTable.setTableHeader(null);
        // The second column gets zero width; MyMsgSelectionListener reads element 1 of the row
        // data and checks it for a SwapActionMsg.
        msgTable.setColumnWidths(new int[] {300, 0});
        JScrollPane scroll = SgTable.createTableScrollPane(msgTable);
        pnlMsg.add(SgTable.createPanel(scroll), BorderLayout.CENTER);

        return pnlMsg;
    }

    private JScrollPane getErrorPanel()
    {
        msgArea = new JTextArea(5, 5);
        msgArea.setLineWrap(true);
        msgArea.setWrapStyleWord(true);
        // Read-only detail view, filled by MyMsgSelectionListener with the relayed text of the
        // selected message.
        msgArea.setEditable(false);
        msgArea.setMinimumSize(new Dimension(10, 10));
        msgAreaScroll = new JScrollPane(msgArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        return msgAreaScroll;
    }
    

    /**
     * Builds the summary panel that shows general data regarding the swap/order.
     */
    private JPanel getSummaryPanel()
    {
        JPanel summaryPanel = new JPanel();
        TableLayout summaryLayout = new TableLayout();
        summaryLayout.columnSpacing(4); 
        summaryLayout.rowSpacing(4); 
        summaryPanel.setLayout(summaryLayout);
        summaryPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "swap_details_title")));

        JLabel lblDesc = new JLabel();
        register("lblDesc", lblDesc);
        summaryPanel.add("0 0 2 lWw", lblDesc);

        // Typing goes through DescrDocListener, which writes the text to the swap only after edits
        // pause.
        txfDesc = new JLimitedTextField(200, 20);
        documentListener = new DescrDocListener();
        txfDesc.getDocument().addDocumentListener(documentListener);
        summaryPanel.add("2 0 lWw", txfDesc);

        JLabel lblCustomer = new JLabel();
        register("lblCustomer", lblCustomer);
        summaryPanel.add("0 1 2 lWw", lblCustomer);

        cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
        cboCustomer.setColumnWidths(new int[] {0, 150});
        summaryPanel.add("2 1 lWw", cboCustomer);

        JLabel lblCustOrderId = new JLabel();
        register("lblCustOrderId", lblCustOrderId);
        summaryPanel.add("3 0 lWw", lblCustOrderId);

        txfCustOrderId = new JLimitedTextField(50, 20);
        summaryPanel.add("4 0 lWw", txfCustOrderId);

        chkDbOnly = new JCheckBox();
        // Without the OrderUpdateDatabaseOnly permission the box starts disabled, and setDbOnly
        // never enables it.
        if(!Framework.checkFunctionPermission("OrderUpdateDatabaseOnly"))
            chkDbOnly.setEnabled(false);
        register("db_only", chkDbOnly);
        dbOnlyActionListener = new DbOnlyActionListener();
        // Toggling the box writes the inverted value into the swap's update switch.
        chkDbOnly.addActionListener(dbOnlyActionListener);
        summaryPanel.add("3 1 2 lWw", chkDbOnly);

        // set the width of the combo box to be the same as the text field
        cboCustomer.setPreferredSize(new Dimension(txfDesc.getPreferredSize().width, cboCustomer.getPreferredSize().height));

        return summaryPanel;
    }

    /**
     * Returns the swap tree table of this panel.
     */
    public SwapTreeTable getSwapTreeTable()
    { 
        return swapTreeTable;
    }

    /**
     * Sets the swap tree for this panel.
     */
    public void setSwapTreeTable(SwapTreeTable v)
    {
        swapTreeTable = v;
    }
    ///////////////////////////////////////////////////////////////////////////////////////

    // Setup Models Methods

    ///////////////////////////////////////////////////////////////////////////////////////


    protected void setOrder(Order order)
    {
        // Listeners on a previously bound order are dropped so its events stop reaching this
        // panel.
        if(this.order != null)
        {
            this.order.removeModelChangeListener(this);
            this.order.removePropertyChangeListener(this);
        }
        this.order = order;
        order.addModelChangeListener(this);
        order.addPropertyChangeListener(this);
        // Requires the fields built by init and swapAction already set, since populateSummaryPanel
        // reads both.
        populateSummaryPanel();        
    }

    protected Order getOrder()
    {
        return order;
    }

    /**
     * Gets values for property fields
     */
    private void populateSummaryPanel()
    {
         // getPkCustomer must be non-null; the combo selects by the key's string form and is then
         // locked, so the customer is shown but not editable.
         cboCustomer.setSelectedItemByKey(order.getPkCustomer().toString());
         cboCustomer.setEnabled(false);
         // The box is inverted against the swap's update switch: updateSwitch true leaves it
         // clear, false checks it, matching what DbOnlyActionListener writes back.
         chkDbOnly.setSelected(!getSwapAction().updateSwitch());
         // Applied after the value is set so a processed order or view-only panel leaves the box
         // disabled.
         setDbOnly(); //<-- checks if we should turn off the check box
         // Disables add when the order offers no station actions for the swap; it never enables
         // it.
         checkButtons();
         txfDesc.setText (getSwapAction ().getDescription ());
         // The customer order id is shown read-only.
         txfCustOrderId.setText(order.getCustomerOrderID());
         txfCustOrderId.setEnabled(false);
    }

    private void setSwapModels()
    {
        // These are the models being passed into the UI.
        swapModel = new SwapEditorTreeTableModel(this, swapAction);
        // Setting a new model replaces whatever the tree table showed, so the column widths are
        // applied again right after.
        swapTreeTable.setModel(swapModel);
        swapTreeTable.setColumnWidths(new int[] {125, 0, 110, 110, 110});

        myListSelectionListener = new MyListSelectionListener();
        // Selection changes in the tree table update the toolbar through MyListSelectionListener.
        swapTreeTable.getSelectionModel().addListSelectionListener(myListSelectionListener);

        // The message table reads the swap's messages through its own model; fireModelUpdated
        // later tells it to reload.
        msgTable.setModel(new SwapMsgTableModel(swapAction));

        // Shows the text of the selected message and highlights its station.
        myMsgSelectionListener = new MyMsgSelectionListener();
        msgTable.getSelectionModel().addListSelectionListener(myMsgSelectionListener);
    }

    /** Makes the swap editor view only by disabling the tree table and toolbar buttons. */
    public void setViewOnly()
    {
        super.setViewOnly();
        // Also disables the tree table, so no link can be selected to move or remove.
        turnOffCommonComponents();
    }

    /** 
     * This method turns off common or non select based components.  This method may be invoked
     * externally or internally for various reasons. 
     */
    protected void turnOffCommonComponents()
    {
        // Shared by view-only mode and by processed orders or swaps: the tree table is disabled
        // and only add is requested.
        swapTreeTable.setEnabled(false);
        setToolbarButtons(true, false, false, false);
    }

    private void setToolbarButtons(boolean add, boolean remove, boolean moveUp, boolean moveDn)
    {
        // In view-only mode the buttons keep whatever state they already have.
        if(isViewOnly())
            return;

        // An order with no station actions left to add keeps add disabled whatever the caller
        // asks; with a null order the add flag is used as given. Example: 0 available actions
        // gives 0 <= 0, so add is turned off.
        if(order != null && order.getStationActionsAvailableForSwap().size() <= 0)
            addAction.setEnabled(false);
        else
            addAction.setEnabled(add);

        removeAction.setEnabled(remove);
        moveUpAction.setEnabled(moveUp);
        moveDownAction.setEnabled(moveDn);
    }

    private void setDbOnly()
    {
        // A processed order or a view-only panel always disables the box; otherwise it is enabled
        // only with the permission, and otherwise left as it was.
        if(order.isProcessed() || isViewOnly())
            chkDbOnly.setEnabled(false);
        else
        {
            if(Framework.checkFunctionPermission("OrderUpdateDatabaseOnly"))
                chkDbOnly.setEnabled(true);
        }
    }

    private void checkButtons()
    {
        // Unlike setToolbarButtons, a null order also disables add here.
        if(order == null || order.getStationActionsAvailableForSwap().size() <= 0)
            addAction.setEnabled(false);
    }

    ///////////////////////////////////////////////////////////////////////////////////////

    // Event Handling Methods

    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * Overrides super's destroy.
     */
    public void destroy()
    {
        super.destroy();
        // Raised right after the superclass destroy so callbacks arriving during the teardown
        // below return early.
        destroyInvoked = true;        
        if(order != null)
        {
            order.removePropertyChangeListener(this);
            order.removeModelChangeListener(this);
        }
        if(swapAction != null)
        {
            swapAction.removePropertyChangeListener(this);
            swapAction.removeModelChangeListener(this);
        }
        // Flushes a description edit still waiting on its timer, so text typed in the last 3
        // seconds reaches the swap before the listener is removed.
        documentListener.stopUpdater();
        txfDesc.getDocument().removeDocumentListener(documentListener); 
        documentListener = null;
        swapActionTreeTablePanel.destroy();
        swapActionTreeTablePanel = null;
        // Undoes the registration made in setSwapAction.
        SwapStnsPalette.getInstance().removeSwapEditorPanel(this);
        addAction = null;
        removeAction = null;
        moveUpAction = null;
        moveDownAction = null;
        myListSelectionListener = null;
        // Clears the renderer the message table uses for String cells.
        msgTable.setDefaultRenderer (String.class, null);
        msgTable.getSelectionModel().removeListSelectionListener(myMsgSelectionListener);
        myMsgSelectionListener = null;
        order = null;
        swapAction = null;
     }

    /**
     * This method is called to update and set the model of the swap editor panel.
     */
    public void fireModelUpdated()
    {
        // The model is refreshed from the swap first, then both tables are told their data
        // changed; each model is cast to AbstractTableModel, and a table without a model is
        // skipped.
        swapModel.updateModel(swapAction);

        if (msgTable.getModel() != null)
            ((AbstractTableModel) msgTable.getModel()).fireTableDataChanged();

        if (swapTreeTable.getModel() != null)
            ((AbstractTableModel) swapTreeTable.getModel()).fireTableDataChanged();

        // Re-expands the tree after the reload so all link rows are visible again.
        swapTreeTable.expandTree();
    }

    /**
     * Detects changes in the underlying models of the swap and refreshes the
     * panel on the Swing thread only if they involve adding, removing or
     * moving a station link.
     */
    public void modelChange(final ModelChangeEvent obj)
    {
        // Ignored after destroy, when order, swap and listeners are gone.
        if(destroyInvoked)
            return;

        // fireModelUpdated is wrapped so Framework.invokeSwingSafe can run the table refresh on
        // the Swing thread whatever thread delivered the event.
        Runnable threadsafeRunner = new Runnable() 
        {
            public void run() 
            {
                fireModelUpdated();
            }
        };        

        // changes that affect the links of the swap
        if ((obj.getChangeName().equals("order.removeLinkFromSwap"))
         || (obj.getChangeName().equals("order.swap.removeStation"))
         || (obj.getChangeName().equals("order.swap.addStation"))
         || (obj.getChangeName().equals("order.swap.linkMoved"))
         || (obj.getChangeName().equals("order.removeSwapAction")))
        {
            Framework.invokeSwingSafe(threadsafeRunner);
        }
    }

    /**
     * This method handles any property changes for the events from the orders and
     * swap editor panel.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if(destroyInvoked)
            return;

        // The property name is compared with equals, so it must be non-null.
        if(event.getPropertyName().equals("order.updateDB"))
        {
            // Keeps the box in step with the update switch, using the same inversion as
            // populateSummaryPanel.
            chkDbOnly.setSelected(!getSwapAction().updateSwitch());
        }
        else if(event.getPropertyName().equals("order.pkCustomerChanged"))
        {
            cboCustomer.setSelectedItemByKey(order.getPkCustomer().toString());
            cboCustomer.setEnabled(false);
        }      
        else if(event.getPropertyName().equals("order.swap.description"))
        {
            // The field is replaced only when it differs, so a description this panel wrote back
            // does not reset the text and restart the description timer.
            if(!txfDesc.getText().equals(getSwapAction().getDescription()))
                txfDesc.setText(getSwapAction().getDescription());
        }
    }

 
    private Object getUserObject()
    {
        Object node = null;
        ListSelectionModel lsm = swapTreeTable.getSelectionModel();
        // The lowest selected row is mapped through the tree table adapter to its node; null is
        // returned when no node comes back, otherwise its user object, which may be the swap or
        // one of its links.
        SwapTreeNode obj = (SwapTreeNode)((TreeTableModelAdapter)swapTreeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
        if (obj != null)
            node = obj.getUserObject();
        return node;
    }

    public void addStationsToSwap(Collection stationActions)
    {
        // Each element must be a StationAction; a failure on one is printed and logged, and the
        // remaining ones are still added.
        Iterator i = stationActions.iterator();
        while(i.hasNext())
       	{
            try
            {
                getSwapAction().add((StationAction)i.next());
            }
            catch(Exception exp)
            {
                exp.printStackTrace();
                Log.error(exp);
            }
       	}
    }

    private class DbOnlyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // Checked means the update switch is off: selecting writes false, clearing writes
            // true.
            getSwapAction().setUpdateSwitch(!chkDbOnly.isSelected());
        }
    }

    /**
     * Saves the order containing this swap.
     */ 
    private class SaveSwapAction extends AbstractAction
    {                
        public void actionPerformed(ActionEvent event)
        {
             try
             {         
                 // The window is marked busy for the save; finally clears it both on success and
                 // on the error return.
                 setWindowBusy(true);
                 // Commits a description still waiting on its timer so the save sees the latest
                 // text.
                 documentListener.stopUpdater();
                 OrderSaver saver = new OrderSaver(getOrder());
                 saver.save();
             }
             catch(Exception e)
             {
                 // Any exception from the saver is shown as the ORD_SAVE system message instead of
                 // propagating.
                 Display.message(new SystemMessage("ORD_SAVE"));
                 return; 
             }
             finally
             {
                 setWindowBusy(false);
             }
        }   
    }

    private class AddAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            // Nothing can be added to a processed order.
            if(order.isProcessed())
                return;

            // One palette instance is shared, so it is pointed at this panel before being shown.
            SwapStnsPalette.getInstance().setSwapEditorPanel(SwapEditorPanel.this);
            SwapStnsPalette.getInstance().showPalette(true);
        }
    }

    /**
     * This action has the ability to remove a link from  the swap editor panel.
     */
    private class RemoveAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            if(order.isProcessed())
                return;

            // Only link nodes are removed; a selected swap node or no selection leaves the swap
            // unchanged.
            Object node = getUserObject();
            if(node instanceof SwapActionLink)
            {
                getSwapAction().removeLink((SwapActionLink)node);
            }
        }
    }

    /**
     * Moves the selected link up one position.
     */
    private class MoveUpAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            int rowSelected = swapTreeTable.getSelectedRow();
            // Column 1 of the selected row is read as the link; a null value skips the move but
            // the selection is still shifted.
            SwapActionLink sal = (SwapActionLink)swapTreeTable.getModel().getValueAt(rowSelected, 1);
            if (sal != null)
            {
                // -1 moves the link one place earlier; the tables are refreshed directly here
                // rather than waiting for a model event.
                sal.moveLink(-1);
                fireModelUpdated();
            }

            // Moves the selection the same way so the moved link stays selected.
            calculateSelection(rowSelected, -1);
        }
    }    

    /**
     * Moves the selected link down one position.
     */
    private class MoveDnAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            int rowSelected = swapTreeTable.getSelectedRow();
            SwapActionLink sal = (SwapActionLink)swapTreeTable.getModel().getValueAt(rowSelected, 1);
            if (sal != null)
            {
                // +1 moves the link one place later, then the tables are refreshed.
                sal.moveLink(1);
                fireModelUpdated();
            }

            calculateSelection(rowSelected, 1);
        }
    }

    private void calculateSelection(int row, int increment)
    {
        // The target row is clamped to the last row. Example: row 3 with increment 1 in a 4-row
        // table gives 4, which becomes 3.
        int rowSelected = row + increment;
        if(rowSelected >= swapTreeTable.getRowCount())
            rowSelected = swapTreeTable.getRowCount() -1;
        swapTreeTable.setRowSelectionInterval(rowSelected, rowSelected);
    }

    /**
     * Shows the text of the message selected in the message table and
     * highlights the station the message belongs to.
     */
    class MyMsgSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // The source is the message table's selection model.
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty())
                return;
            Vector v = msgTable.getRowData(msgTable.getSelectedRow());

            // Collapses a multi-row selection to the first selected row, whose data was just read.
            lsm.setSelectionInterval(msgTable.getSelectedRow(), msgTable.getSelectedRow());
            
            // Element 1 of the row data holds the message object; any other type clears the text
            // area.
            Object tmpobj = v.elementAt(1);
            if (tmpobj instanceof SwapActionMsg)
            {
                SwapActionMsg sam = (SwapActionMsg)tmpobj;
                if (sam.relayedMessage != null)
                    msgArea.setText(sam.relayedMessage);
                else
                    msgArea.setText("");

                // Only a positive station SID is looked up in the tree.
                if(sam.getStationSID() > 0)
                    highlightStationPosition(sam.getStationSID());
            }
            else
                msgArea.setText("");
        }
    }

    private void highlightStationPosition(int stationSID)
    {
        // Only the root's direct children are searched; the first link whose station action has
        // the given SID is selected and scrolled into view, and with no match nothing changes.
        JTree tree = swapTreeTable.getTree();
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        SwapTreeNode root = (SwapTreeNode)model.getRoot();

        int pos = -1;
        SwapTreeNode childNode;
        
        Enumeration e = root.children();
        while (e.hasMoreElements())
        {
            childNode = (SwapTreeNode)e.nextElement();
            if(childNode.getUserObject() instanceof SwapActionLink)
            {
                SwapActionLink sal = (SwapActionLink)childNode.getUserObject();
                if(sal.getStationAction().getStationSID() == stationSID)
                {
                    // The child's index under the root is used as the table row to select.
                    pos = root.getIndex(childNode);
                    swapTreeTable.setRowSelectionInterval(pos, pos);
                    swapTreeTable.getTree().scrollRowToVisible(pos);
                    break;
                }
            }
        }       
    }

    /**
     * Updates the toolbar buttons for the node selected in the swap tree table.
     */
    class MyListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();

            // For a processed order the tree table and buttons are turned off first; the checks
            // below still run afterwards.
            if (order.isProcessed())
                turnOffCommonComponents();

            // With nothing selected only add is requested.
            if (lsm.isSelectionEmpty())
            {
                setToolbarButtons(true, false, false, false);
                return;
            }

            SwapTreeNode node = (SwapTreeNode)((TreeTableModelAdapter)swapTreeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
            Object obj = node.getUserObject();

            SwapAction swap = null;
            // The owning swap comes from either node type; if it is processed, button handling
            // stops after turning the common components off.
            if(obj instanceof SwapAction)
                swap = (SwapAction)obj;
            else if (obj instanceof SwapActionLink)
                swap = ((SwapActionLink)obj).getSwapAction();

            if(swap.isProcessed())
            {
              turnOffCommonComponents();
              return;
            }

            // node without a user object
            if(obj == null)
                return ;

            if (obj instanceof SwapActionLink)
            {                    
                // Buttons follow the link's place among its siblings: a lone link can only be
                // removed, the last can move up, the first can move down, a middle one can move
                // both ways; add is requested in every case.
                if (node.getNextSibling() == null && node.getPreviousSibling() == null)
                    setToolbarButtons(true, true, false, false);
                else if (node.getNextSibling() == null)
                    setToolbarButtons(true, true, true, false);
                else if (node.getPreviousSibling() == null)
                    setToolbarButtons(true, true, false, true);
                else
                    setToolbarButtons(true, true, true, true);
            }
            else
                setToolbarButtons(true, false, false, false);

            // Reapplies the db-only box state after each selection in an unprocessed swap.
            setDbOnly();
        }
    }
    
    /**
     * Writes the description text to the swap action 3 seconds after the last edit.
     */
    private class DescrDocListener implements DocumentListener
    {
        /**
         * The pending one-shot timer; it is replaced on every edit, so only the timer of the last
         * edit fires.
         */
        private Timer currTimer;
        
        /**
         * Runs on the Swing thread when the timer expires and copies the whole current text to the
         * swap, unless the swap has been cleared.
         */
        private ActionListener actionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                if (getSwapAction() != null)
                {
                    String descr= txfDesc.getText();
                    getSwapAction().setDescription(descr);
                }
            }
        };

        /**
         * Writes the text at once only when a timer is still pending; with none running, the last
         * edit was already written or no edit was made.
         */
        public void stopUpdater()
        {
            if(currTimer !=  null && currTimer.isRunning())
            {
                currTimer.stop();
                if(getSwapAction() != null && txfDesc != null)
                    getSwapAction().setDescription(txfDesc.getText());
            }
        }
    
        public void insertUpdate(DocumentEvent docEvent)
        {
            // Insertions and removals are handled like attribute changes, all restarting the
            // delay.
            changedUpdate(docEvent);
        }

        public void changedUpdate(DocumentEvent docEvent)
        {
            if (currTimer != null)
            {
                currTimer.stop();
                currTimer = null;
            }
            // Each edit cancels the previous timer and starts a fresh 3000 ms single-shot one.
            // Example: edits at 0 s and 2 s write the text once, at 5 s.
            currTimer=new Timer(3000, actionListener);
            currTimer.setRepeats(false);
            currTimer.start();
        }

        public void removeUpdate(DocumentEvent docEvent)
        {
            changedUpdate(docEvent);
        }
    }
}
