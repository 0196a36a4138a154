/*
 * Shows one shared palette listing the stations of an order that are available for a swap, and
 * lets the user push selected stations into whichever swap editor is currently connected. Editors
 * register through addSwapEditorPanel or setSwapEditorPanel, which also subscribe the palette to
 * their order's changes. Station changes and editor switches both restart a background
 * TableLoaderWorker that fetches the available stations and refills the table. Window-selection
 * events, run on the Swing thread, decide which registered editor the palette follows and whether
 * it is shown. setClosed, or removing the last editor, clears the shared instance so getInstance
 * builds a fresh palette.
 */
package strata.sa.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.InternalSessionFrameProxy;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.dnd.datatransfer.StationActionTransferable;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

/**
 * Display palette of stations from which the user can select stations to add to a swap.
 * 
 */
public class SwapStnsPalette extends FrameworkPanel implements ModelChangeListener, Nonserializing {

    /**
     * Created lazily by getStationTable; model column 0 holds the StationAction object itself,
     * which the buttons, double-click and drag code read back.
     */
    private SgTable table;    
    private StationActionModel model;
    private JPanel pnlTable;
    private JPanel pnlButtons;   
    /**
     * Set by setClosed and destroy; once true, startTableLoader starts no new worker and a running
     * worker's result is discarded in construct or finished.
     */
    private boolean destroyInvoked = false;
    /**
     * Shared instance; setClosed and destroy set it to null, so the next getInstance creates a new
     * palette.
     */
    private static SwapStnsPalette swapStnsPalette = null;    
    /**
     * Static, so one connected editor is shared by every palette object; its order feeds the table
     * and OK, Apply and double-click add stations to it.
     */
    private static SwapEditorPanel connectedSwapEditor;   
    /**
     * Kept separately from the component's own visibility: showPalette sets it and isVisible
     * returns it.
     */
    private boolean visible = false;
    private JButton btnOk;
    private JButton btnApply;    
    private JButton btnDismiss;
    private ButtonListener buttonListener;
    private Adapter adapter;
    /**
     * Registered editor panels, most recently selected first; addToFrameStackList moves a panel to
     * the front.
     */
    private LinkedList frameStackOrderList = new LinkedList();
    private Collection availStnCollection = null;
    /**
     * Maps the editor panel's hashCode as a decimal string to the panel; setClosed sets it to
     * null, which performWindowSelection and addSwapEditorPanel check for.
     */
    private HashMap swapEditorPanels = new HashMap();
    /**
     * Returned when showPalette registers winSelEvent, and passed back by
     * unregisterForWindowEvents.
     */
    private ObjID featurePaletteWindowEventID;
    private WindowSelEvent winSelEvent = null;
    private TableLoaderWorker tableLoaderWorker = null;
    private ListSelectionListener tableSelectionListener;
    private TableMouseListener tableMouseListener;

    /**
     * Creates the palette on the first call, or again after setClosed or destroy cleared the
     * shared reference.
     */
    public static SwapStnsPalette getInstance() {
        if (swapStnsPalette == null) {
            swapStnsPalette = new SwapStnsPalette();
          }
  
          return swapStnsPalette;
    }
    
    private SwapStnsPalette() {
        makePalettePanel();
    }
    
    /**
     * Always registers the panel, but only a panel other than the connected one becomes connected
     * and triggers a table reload; passing the connected panel again reloads nothing.
     */
    public void setSwapEditorPanel(SwapEditorPanel swapEditorPanel) {
        addSwapEditorPanel(swapEditorPanel);
        if (swapEditorPanel != connectedSwapEditor) {
            connectedSwapEditor = swapEditorPanel;
            startTableLoader(connectedSwapEditor);
        }
    }
    public void addSwapEditorPanel(SwapEditorPanel swapEditorPanel) {
    	// Subscribes to the panel's order so modelChange can reload the table when its stations
    	// change.
    	swapEditorPanel.getOrder().addModelChangeListener(this);
        // A panel without a proxy frame is not put in the map or stack list, although its order is
        // still listened to.
        if (swapEditorPanel != null && swapEditorPanel.getProxy() != null
                && swapEditorPanels != null
                && !swapEditorPanels.containsKey(swapEditorPanel.hashCode() + "")) {
            // Example: a panel whose hashCode is 12345 is stored under "12345", the same string
            // form performWindowSelection builds from the selected editor.
            swapEditorPanels.put(swapEditorPanel.hashCode() + "", swapEditorPanel);
            addToFrameStackList(swapEditorPanel.hashCode() + "");
        }
    }
    
    public void removeSwapEditorPanel(SwapEditorPanel swapEditorPanel) {
        // Clearing the connection first lets setStatus disable OK and Apply.
        if (connectedSwapEditor == swapEditorPanel) {
            connectedSwapEditor = null;
            setStatus();
        }
        
        if (swapEditorPanel.getOrder() != null) {
            swapEditorPanel.getOrder().removeModelChangeListener(this);
        }
        frameStackOrderList.remove(swapEditorPanel);
        swapEditorPanels.remove(swapEditorPanel.hashCode() + "");
        
        // Removing the last registered editor closes the whole palette.
        if (swapEditorPanels.size() == 0) {
            this.setClosed(true);
        }
    }

    /**
     * Closes the frame, unsubscribes from every registered editor's order, then drops the map and
     * the shared instance; afterwards startTableLoader does nothing for this object.
     */
    public void setClosed(boolean val) {
        this.destroyInvoked = true;
        if (swapStnsPalette != null && swapStnsPalette.getProxy() != null) {
            swapStnsPalette.getProxy().setClosed(val);
        }
        connectedSwapEditor = null;
        if (swapEditorPanels != null) {
            Iterator it = swapEditorPanels.values().iterator();
            while (it.hasNext()) {
                SwapEditorPanel panel = (SwapEditorPanel) it.next();
                if (panel.getOrder() != null) {
                    panel.getOrder().removeModelChangeListener(this);
                }
            }
        }
        swapEditorPanels = null;
        swapStnsPalette = null;
    }
    
    /**
     * Called from the constructor; the two getters return cached panels, so a later call would add
     * the same panels again.
     */
    public void makePalettePanel() {
        setLayout(new BorderLayout());
        add(getTablePanel(), BorderLayout.CENTER);
        add(getButtonsPanel(), BorderLayout.SOUTH);
        setPreferredSize(new Dimension(600, 250));
    }

    private JPanel getTablePanel() {
        if (pnlTable != null) {
            return pnlTable;
        }
        // Building the scroll pane here also creates the table model and its listeners.
        JScrollPane scroll = SgTable.createTableScrollPane(getStationTable());
        pnlTable = SgTable.createPanel(scroll);
        return pnlTable;
    }

    private SgTable getStationTable() {
        if (table != null) {
            return table;
        }
        table = new DnDSgTable(1, 3, true,
                false);
        model = new StationActionModel();
        table.setModel(model);
        
        //Set the class, header, and default width for each column.
        table.setColumnTypes(new Object[] {StationAction.class, String.class ,
                                           String.class , String.class,
                                           String.class , String.class});
        
        table.setColumnNames(new String[] {"StationAction", ResourceManager.getString(this, "stationID"),
                                           ResourceManager.getString(this, "dirNum"), 
                                           ResourceManager.getString(this, "oe"),
                                           ResourceManager.getString(this, "description"), 
                                           "Switch"});
        // Width 0 hides column 0, the StationAction object, while getSelectedStations and the drag
        // transfer still read it from the model.
        table.setColumnWidths(new int[] {0, 40, 80, 90, 185, 70 });
        //allows multiple rows to be selected
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Listener for table row selection changes
        tableSelectionListener = new ListSelectionListener() {
            // Runs on every selection change, so OK and Apply follow whether any row is selected.
            public void valueChanged(ListSelectionEvent evt) {
               setStatus();
            }
        };
        table.getSelectionModel().addListSelectionListener(tableSelectionListener);   
        //Listener for mouse events on the table            
        tableMouseListener = new TableMouseListener();
        table.addMouseListener(tableMouseListener);
        return table;
    }
    

    
    private JPanel getButtonsPanel() {
        if (pnlButtons != null) {
            return pnlButtons;
        }
        pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonListener = new ButtonListener();

        btnOk = new JButton();
        btnOk.setDefaultCapable(true);
        this.register("btnOk", btnOk);
        btnOk.addActionListener(buttonListener);
        
        btnApply = new JButton();
        this.register("btnApply", btnApply);
        btnApply.addActionListener(buttonListener);

        btnDismiss = new JButton();
        this.register("btnDismiss", btnDismiss);
        btnDismiss.addActionListener(buttonListener);

        pnlButtons.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        pnlButtons.add(btnOk);
        pnlButtons.add(btnApply);
        pnlButtons.add(btnDismiss);

        return pnlButtons;
    }
    
    /**
     * Cleanup by unregistering for SessionWorkspace.windowSelected events
     */
    private void unregisterForWindowEvents() {
        // Called only from destroy; any failure is logged and not rethrown.
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
            registry.unregisterAction("SessionWorkspace.windowSelected",
                    featurePaletteWindowEventID);
        } catch (Exception e) {
            String emsg = "Error registering for SessionWorkspace.windowSelected";
            Log.error(emsg);
        }
    }
    /**
     * Sets the permissions of the buttons used within a selection frame.
     */
    public void setButtonsPermission(boolean val) {
        // Only OK and Apply change; Dismiss stays enabled.
        if (val) {
            this.btnOk.setEnabled(true);
            this.btnApply.setEnabled(true);
        } else {
            this.btnOk.setEnabled(false);
            this.btnApply.setEnabled(false);
        }
    }

    public void destroy() {
        // Set before the worker is interrupted, so a worker that still reaches finished discards
        // its result.
        destroyInvoked = true;
        this.unregisterForWindowEvents();
        btnOk.removeActionListener(buttonListener);
        btnApply.removeActionListener(buttonListener);
        btnDismiss.removeActionListener(buttonListener);
        if (tableLoaderWorker != null)
        {
            tableLoaderWorker.interrupt();
            tableLoaderWorker = null;
        }
        table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
        this.table.removeMouseListener(tableMouseListener);
        table = null;
        tableMouseListener = null;
        tableSelectionListener = null;        
        connectedSwapEditor = null;
        // The adapter exists only after showPalette has run at least once.
        adapter.destroy();
        adapter = null;
        buttonListener = null;
        swapStnsPalette = null;
        winSelEvent = null;
    }
    
    /**
     * Example: an "order.swap.addStation" change reloads the table, while any other change name is
     * ignored. The reload uses the connected editor, not necessarily the one whose order fired.
     */
    public void modelChange(ModelChangeEvent event) {
        if (event.getChangeName().equals("order.swap.removeStation")
            || event.getChangeName().equals("order.swap.addStation")
            || event.getChangeName().equals("order.removeSwapAction")
    		|| event.getChangeName().equals("order.add.stationAction")
    		|| event.getChangeName().equals("order.remove.stationAction") ) {
    		// Stations have been added or removed in the order. Update 
    		// the available station list to include/exclude the added/removed stations.
    		startTableLoader(connectedSwapEditor);
    	}
    }
    
    public void showPalette(boolean value) {
        // The frame, its adapter and the window-selection registration are built only on the first
        // call; later calls only set visibility.
        if (this.adapter == null) {
            adapter = new Adapter(this);
            adapter.setParentFrame(null);
            // With a connected editor, its frame is passed to the view manager along with the
            // adapter; otherwise the adapter is added on its own.
            if (connectedSwapEditor != null) {
                Framework.getViewManager().add(adapter,
                        2, connectedSwapEditor.getProxy(),
                        1);
            } else {
                Framework.getViewManager().add(adapter, 2);
            }
            adapter.setMaximizable(false);
            adapter.setIconifiable(false);
            if (adapter.getProxy() instanceof InternalSessionFrameProxy) {
                ((InternalSessionFrameProxy) adapter.getProxy()).updateUI();
            }     
            this.winSelEvent = new WindowSelEvent();
            this.featurePaletteWindowEventID = registerForClientEvent(
                    "SessionWorkspace.windowSelected", winSelEvent);
        }
        this.visible = value;
        this.getProxy().setVisible(value);
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    /**
     * Update the table with the stations of the order available for swap. Uses a
     * SwingWorker thread.
     * 
     * @param panel
     *            SwapEditor panel
     */
    protected void startTableLoader(SwapEditorPanel panel) {
        // Only the newest worker is kept; an earlier one is interrupted so it does not refill the
        // table.
        if (tableLoaderWorker != null) {
            tableLoaderWorker.interrupt();
        }
        tableLoaderWorker = null;
        // After setClosed or destroy, or with no editor, no worker starts and the table keeps its
        // current rows.
        if (!destroyInvoked && panel != null) {
            tableLoaderWorker = new TableLoaderWorker(panel.getOrder());
            tableLoaderWorker.start();
        }
    }
    
    /**
     * Enables or disables the buttons based on the table selection.
     */
    public void setStatus() {
        // With no connected editor both buttons are disabled, whatever rows are selected.
        if (connectedSwapEditor == null) {
            setButtonsPermission(false);
            return;
        }
        ListSelectionModel lsm = table.getSelectionModel();
        if (lsm.isSelectionEmpty()) {  
            setButtonsPermission(false);
        } else {
            setButtonsPermission(true);
        }
    }    
    /**
     * Selection has occurred for frame event.
     * 
     * @param eventName
     *            the event name
     * @param args
     *            the event parameters
     */
    public void performWindowSelection(String eventName, ParamSet args) {

        // FRAME_HASH_CODE is compared below with the hashCode strings of the palette's frame and
        // of the connected editor's frame.
        String selProxyID = args.getParam("FRAME_HASH_CODE");
        JComponent component = Framework.getSessionWorkspace().getFrameComponent(selProxyID);
        SwapEditorPanel editorFromEvent = null;
        // Only a NavigableSwapEditorController frame yields an editor; any other frame leaves
        // editorFromEvent null.
        if (component instanceof NavigableSwapEditorController )
        {
            editorFromEvent = ((NavigableSwapEditorController)component).getCurrentSwapEditorPanel();
        }
        // The palette's own frame was selected: with no editors registered it hides and closes;
        // with no connected editor, or an iconified one, it just hides.
        if ((getProxy() != null)
                && (selProxyID.equals(getProxy().hashCode() + ""))) {
            if (swapEditorPanels != null && swapEditorPanels.size() == 0) {
                showPalette(false);
                this.setClosed(true);
                return;
            }
            if (connectedSwapEditor == null || connectedSwapEditor.getProxy().isIcon()) {
                showPalette(false);
            }
            return;

        } else if (swapEditorPanels != null
                && editorFromEvent != null 
                && swapEditorPanels.containsKey(editorFromEvent.hashCode() + "")) {

            // The same editor is already connected, so the palette is only shown again if hidden.
            if (connectedSwapEditor != null
                    && connectedSwapEditor.getProxy() != null
                    && selProxyID.equals(connectedSwapEditor.getProxy().hashCode() + "")) {
                // Palette is already associated with this editor
                if (getProxy() != null && !isVisible()) {
                    this.showPalette(true);
                }
            } else if (editorFromEvent != null && !editorFromEvent.getProxy().isIcon()) {
                // Update the frame stackOrder list
                addToFrameStackList(editorFromEvent.hashCode() + "");
                this.setSwapEditorPanel(editorFromEvent);
            }
        } else if (swapStnsPalette != null && editorFromEvent != null) {
            this.setSwapEditorPanel(editorFromEvent);
            this.showPalette(true);
        } else if (getProxy() != null && this.isVisible()){
            this.showPalette(false);
        }
        
    }
    /**
     * Add the frame key to the top of the list
     * 
     * @param hashCode
     *            -- the frame key to be added to the list
     */
    private void addToFrameStackList(String hashCode) {

        // Example: with list [A, B], selecting B's key removes B and re-adds it first, giving [B,
        // A]; a panel never seen goes straight to the front.
        if (!this.frameStackOrderList.contains(swapEditorPanels.get(hashCode))) {
            this.frameStackOrderList.addFirst(swapEditorPanels.get(hashCode));
        } else {
            this.frameStackOrderList.remove(swapEditorPanels.get(hashCode));
            this.frameStackOrderList.addFirst(swapEditorPanels.get(hashCode));
        }
    }

    
    private class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == btnOk) {
                // OK adds the selected stations to the connected editor and then closes the
                // palette through the shared instance; Apply adds them and leaves it open.
                connectedSwapEditor.addStationsToSwap(getSelectedStations());
                swapStnsPalette.setClosed(true);

            } else if (source == btnApply) {
                connectedSwapEditor.addStationsToSwap(getSelectedStations());

            } else if (source == btnDismiss) {
                swapStnsPalette.setClosed(true);
            }
        }
        
        private Collection getSelectedStations()
        {
            // Example: selected rows {0, 2} yield the StationActions from model rows 0 and 2, in
            // that order; with nothing selected the collection is empty.
            int[] selection = table.getSelectedRows();
            Collection c = new ArrayList();
            for (int i = 0; i < selection.length; i++) {
                StationAction stnAction = (StationAction) model.getValueAt(selection[i], 0);
                c.add(stnAction);
            }
            return c;
        }
    }
    
    /**
     * Listen for mouse events on the table.
     */
    private class TableMouseListener extends MouseAdapter {
        
        public void mouseClicked(MouseEvent ev) {
            // A double-click adds only the station of the lead selected row, and only while an
            // editor is connected; the palette stays open.
            if (ev.getClickCount() == 2 && connectedSwapEditor != null) {
                // double click
                StationAction stnAction = (StationAction) model.getValueAt(
                        table.getSelectedRow(), 0);
                Collection c = new ArrayList();
                c.add(stnAction);
                connectedSwapEditor.addStationsToSwap(c);
            }
        }
    }
    /**
     * Adapter class that implements the standard user interface view for the swap station Palette
     * 
     */
    class Adapter extends FrameworkAdapter {

        /**
         * The palette this adapter shows as its framework component; destroy drops the reference.
         */
        private SwapStnsPalette swapStnsPalette;

        public Adapter(SwapStnsPalette swapStnPalette) {
            this.swapStnsPalette = swapStnPalette;
            setAsComponent();
        }

        /**
         * Sets this adapter's component to the swap station palette.
         */
        private void setAsComponent() {
            setComponent(swapStnsPalette);
        }

        public void destroy() {
            swapStnsPalette = null;
        }
    }
    
    /**
     * Retrieve the set of stations available for swap from the order. In charge
     * of populating the table.
     */
    private class TableLoaderWorker extends OldSwingWorker {
        //  Used to hold a reference to Order.
        private WeakReference orderRef;

        public TableLoaderWorker(Order order) {
            // The order is held weakly, so a pending load does not keep it alive; if it has been
            // collected, getOrder returns null and construct's catch returns null.
            orderRef = new WeakReference(order);
        }
        
        private Order getOrder() {
            return (Order)orderRef.get();
        }
        
        /**
         * Background step of the worker; it returns null at once if the palette was destroyed, or
         * if fetching the available stations throws.
         */
        public Object construct() {
            if (destroyInvoked) {
                return null;
            }
            try {
                return getOrder().getStationActionsAvailableForSwap();
            } catch (Exception ignoredException) {
                ignoredException.printStackTrace();
                return null;
            }
        }

        /**
         * A null result, from an error, a destroyed palette or a collected order, leaves the table
         * as it was.
         */
        public void finished() {
            Collection stnCollection = null;
            
            try {
                stnCollection = (Collection) get();
            } catch (Exception exp) {
                Log.error(exp, "Error obtaining Stns collection");
            }
         
            if (stnCollection != null && (!destroyInvoked)) {
                setAvailStnCollection(stnCollection);  
                // This refers to the outer static instance; after the first successful load the
                // palette is shown if its frame exists and is hidden.
                if (swapStnsPalette != null
                        && swapStnsPalette.getProxy() != null
                        && !swapStnsPalette.isVisible()) {
                    swapStnsPalette.showPalette(true);
                }                
                return;
            }
        }

        private void setAvailStnCollection(Collection c) {
            availStnCollection = c;
            loadTable();
            // Passes the table to setDefaultComponent on the shared instance.
            swapStnsPalette.setDefaultComponent(table);
        }

        private void loadTable() {
            // Clears the rows and adds one per station, each add firing a full data change;
            // setStatus then re-checks the buttons because the old selection may be gone.
            model.clear();
            Iterator i = availStnCollection.iterator();
            while (i != null && i.hasNext()) {
                StationAction sa = (StationAction) i.next();
                model.add(sa);
            }
            setStatus();
        }
    }
    /**
     * SessionWorkspace.windowSelected action
     */
    class WindowSelEvent implements ActionDef {
        public void doAction(final String eventName, final ParamSet args) {
            // Hands the event to invokeSwingSafe so performWindowSelection touches components on
            // the Swing thread.
            Framework.invokeSwingSafe( new Runnable() {
                public void run() {
                    performWindowSelection(eventName, args);
                }
            });
        }
        
    }
    
    private class StationActionModel extends SgAbstractTableModel {
        /**
         * Rows follow this list's order; getValueAt maps columns 0 to 5 onto one StationAction.
         */
        private List stations = new ArrayList();
        
        public void add(StationAction stnAction) {
            this.stations.add(stnAction);
            fireTableDataChanged();
        }

        public void remove(StationAction stnAction) {
            this.stations.remove(stnAction);
            fireTableDataChanged();
        }

        public int getRowCount() {
            return stations.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            StationAction stnAction = (StationAction) stations.get(rowIndex);
            switch (columnIndex) {
            case 0:
                return stnAction;
            case 1:
                return stnAction.getStationID();
            case 2:
                return stnAction.getDirectoryNumber();
            case 3:
                return stnAction.getOECode();
            case 4:
                return stnAction.getStationDescription();
            case 5:
                // Column 5 shows the switch ID that SwitchManager looks up from the station's
                // switch key.
                return SwitchManager.getSwitchIDBySid(stnAction.getPkSwitch());
            default:
                // Any column index other than 0 to 5 yields null.
                return null;
            }
        }

        public Transferable getTransferable(int row, int col) {
             // The drag payload is always taken from column 0, whatever column was dragged.
             return new StationActionTransferable((StationAction)getValueAt(row, 0));
        }

        public Transferable getTransferable(int[] rows, int col) {
            Vector v = new Vector();
            for (int i = 0; i < rows.length; i++) {
                // A multi-row drag wraps each row's StationAction in a Vector, in the order the
                // rows were given.
                v.add(getValueAt(rows[i], 0));
            }
            return new StationActionTransferable(v);
        }

        public void clear() {
            stations.clear();
            fireTableDataChanged();
        }
    }

}
