/*
 * Shows the features a station editor can assign, in a single palette window with a left-side tab
 * pane. The tabs are letter-range tabs, a feature package tab and a SIP tab, and they all share
 * one table, which moves into whichever tab is selected. Selecting a tab, connecting an editor or
 * a customer feature change event starts a TableLoaderWorker. The worker asks the editor's station
 * action for features that pass a filter chosen by the tab, then fills the table in finished() and
 * shows the palette. OK, Apply and double-click send the selected feature codes to the connected
 * editor, and window selection events retarget or hide the palette. The connected editor and the
 * current letter range are static, so the static RefreshEvent can use them.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.rmi.server.ObjID;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.InternalSessionFrameProxy;
import strata.common.ProperCustomerEvaluate;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerSummary;
import strata.common.bo.SwitchFeature;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgTable;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.Feature;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.util.Filter;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

/**
 * Only one instance exists at a time, handed out by getInstance. setClosed and destroy clear the
 * static reference, so the next getInstance builds a fresh palette.
 */
public class FeaturePalette extends FrameworkPanel {

    // Select Features UI Elements
    private static FeaturePalette featurePalette = null;
    
    /**
     * Number of letter-range tabs. Each gets its own panel, and its start and end characters come
     * from the first and last characters of its resource name.
     */
    private static final int NUMBER_OF_TABS = 5;
    /**
     * Index of the feature package tab, which is added right after the five letter-range tabs
     * (indices 0 to 4).
     */
    private static final int FEATURE_PACKAGE_TAB = 5;
    /**
     * Index of the SIP tab, which follows the package tab. finished() removes it and appends it
     * again, and an appended tab lands after the six others, so when present it is back at this
     * index.
     */
    private static final int SIP_FEATURE_TAB = 6;

    /**
     * Static so that the static RefreshEvent can reload features for the editor the palette is
     * currently showing.
     */
    private static StationEditorPanel connectedStationEditor;

    /**
     * One table and one scroll pane (scroll1) serve every tab. The change listeners move scroll1
     * into the panel of the selected tab.
     */
    protected DnDSgTable table;
    private JPanel[] tabPanels;
    private JScrollPane scroll1;
    /**
     * Per-tab range bounds, indexed like tabPanels and filled in makePalettePanel.
     */
    private char[] startCharacters;
    private char[] endCharacters;
    /**
     * Range of the most recently selected letter tab. It is read by RefreshEvent and by the letter
     * filter's guard, and it is left unchanged when the package or SIP tab is chosen.
     */
    private static char startCharacter = 'A';
    private static char endCharacter = 'Z';
    private JTabbedPane rollerTabPane;
    
    //Button elements
    private JButton btnOk;
    private JButton btnApply;
    private JButton btnDismiss;
    private ListSelectionModel tableSelModel;
    
    private Adapter adapter;  // Adapter holding this palette
    /**
     * Editors ordered with the most recently selected first; addToFrameStackList moves an entry to
     * the front.
     */
    private LinkedList frameStackOrderList = new LinkedList();
    private Collection featureCollection = null;
    /**
     * Registered editors keyed by the string form of their hashCode, so an editor whose hashCode
     * is 1234 is stored under "1234". setClosed sets this to null.
     */
    private HashMap stationEditorPanels = new HashMap();

    /**
     * Handles returned by the event registry and needed to unregister in destroy. A null
     * custFeatChangedEventID also means the customer change registration has not succeeded yet.
     */
    private ObjID custFeatChangedEventID;
    private ObjID featurePaletteWindowEventID;

    // Listeners
    private MyActionListener buttonListener = null;
    private MyChangeListener changeListener = null;
    private FeaturePackageTabListener featurePackageTabListener;
    private FeatureMouseListener featureMouseListener = null;
    private DefaultTableCellRenderer cellRenderer = null;
    private ListSelectionListener listSelectionListener = null;
    private WindowSelEvent winSelEvent = null;

    /**
     * The loader currently running, if any. startTableLoader interrupts it before starting a
     * replacement.
     */
    private TableLoaderWorker tableLoaderWorker = null;
    
    /**
     * Kept in a field so finished() can find, remove and re-add the SIP tab.
     */
    private JPanel siptab;

    /**
     * Creates the palette lazily on the first call and returns the same instance until setClosed
     * or destroy clears it.
     */
    public static FeaturePalette getInstance() {
        if (featurePalette == null) {
            featurePalette = new FeaturePalette();
        }
        return featurePalette;
    }
    
    /**
     * Lets callers test for a palette without creating one, which getInstance would do.
     */
    public static boolean isInstantiated(){
        return (featurePalette != null);
    }

    /**
     * Private so instances come only from getInstance. The whole UI is built here, before the
     * static reference is assigned.
     */
    private FeaturePalette() {
        super();
        makePalettePanel();
    }

    /**
     * Registers the editor first. When the editor differs from the connected one, or the table
     * already has a model, it becomes the connected editor and a background load starts for the
     * current letter range.
     */
    public void setStationEditorPanel(StationEditorPanel stationEditorPanel) {
        addStationEditorPanel(stationEditorPanel);
        if (stationEditorPanel != connectedStationEditor || (table != null && table.getModel() != null)) {
            connectedStationEditor = stationEditorPanel;
            startTableLoader(connectedStationEditor, startCharacter,endCharacter);
        }
    }

    /**
     * Skips null editors, editors without a proxy and editors already present. It also skips
     * everything after setClosed, when the map is null. A new editor goes to the front of the
     * stack order, and the customer change registration is attempted until it succeeds.
     */
    public void addStationEditorPanel(StationEditorPanel stationEditorPanel){
        // Add the stationEditorPanel to the hash.
        if (stationEditorPanel != null && stationEditorPanel.getProxy() != null && stationEditorPanels != null && 
        	!stationEditorPanels.containsKey(stationEditorPanel.hashCode() + "")) {
            stationEditorPanels.put(stationEditorPanel.hashCode() + "", stationEditorPanel);
            addToFrameStackList(stationEditorPanel.hashCode() + "");
            if (custFeatChangedEventID == null) {
                registerForFeaturePaletteChanges();
            }
        }
    }

    /**
     * Removing the last registered editor closes the palette.
     */
    public void removeStationEditorPanel(StationEditorPanel stationEditorPanel){
        // Remove the stationEditor from the hash
        if (connectedStationEditor == stationEditorPanel){
            connectedStationEditor = null;
        }
        // frameStackOrderList holds the editor objects, not the string keys, so the panel itself
        // is removed from it.
        frameStackOrderList.remove(stationEditorPanel);
        stationEditorPanels.remove(stationEditorPanel.hashCode() + "");

        // If the hash is empty, then there are no more instances of StationEditor.
        if (stationEditorPanels.size() == 0){
            setClosed(true);
        }
    }

    /**
     * Closes the frame through the proxy, then drops the connected editor, the editor map and the
     * singleton. A later getInstance therefore creates a new palette.
     */
    public void setClosed(boolean val) {
        if (featurePalette != null && featurePalette.getProxy() != null) {
            featurePalette.getProxy().setClosed(val);
        }        
        connectedStationEditor = null;
        stationEditorPanels = null;
        featurePalette = null;
    }

    public JTable getTableComponent(){
        return table;
    }

    /**
     * Builds the tab pane, the shared table and the OK/Apply/Dismiss bar. Both change listeners
     * are attached before any tab exists, so adding the first tab fires them. MyChangeListener
     * then records tab 0's range and places scroll1. The static featurePalette is still null while
     * the constructor runs, so no loader starts at that point.
     */
    public void makePalettePanel() {
        setLayout(new BorderLayout());
        buttonListener = new MyActionListener();
        changeListener = new MyChangeListener();
        featurePackageTabListener = new FeaturePackageTabListener();
        featureMouseListener = new FeatureMouseListener();

        // Build the Roller Tab Pane.
        rollerTabPane = new JTabbedPane(JTabbedPane.LEFT);
        rollerTabPane.addChangeListener(changeListener);
        rollerTabPane.addChangeListener(featurePackageTabListener);

        // Create the Table
        table = new DnDSgTable(1, 3, true, false);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Set up the table NOTE: the proxy may not exist yet.
        String[] colLabels = new String[] { ResourceManager.getString(this, "col1"),
                                            ResourceManager.getString(this, "col2") };
        // Pixel widths for the code and description columns, in that order.
        int[] colWidths = new int[] { 50, 195 };
        table.setColumnNames(colLabels);
        table.setColumnWidths(colWidths);
        scroll1 = SgTable.createTableScrollPane(table);
        scroll1.setPreferredSize(new Dimension(345, 340));

        table.addMouseListener(featureMouseListener);
        
        // Listen for selections.
        tableSelModel = table.getSelectionModel();
        // Every selection change re-runs setStatus, which updates the button state and the status
        // text.
        listSelectionListener = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    setStatus();
                }
            };
        table.getSelectionModel().addListSelectionListener(listSelectionListener);

        // Always passes false for hasFocus, so the focused cell is drawn without the usual focus
        // border.
        cellRenderer = new DefaultTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
                }
            };
        // The renderer is registered by column class, so every column of a matching class uses it.
        for (int i = 0; i < table.getColumnCount(); i++) {
            Class c = table.getColumnClass(i);
            table.setDefaultRenderer(c, cellRenderer);
        }

        // Initialize the table panels.
        tabPanels = new JPanel[NUMBER_OF_TABS];
        // Create 2 arrays of Start and End char range the user can change from.
        startCharacters = new char[NUMBER_OF_TABS];
        endCharacters = new char[NUMBER_OF_TABS];

        // Set up each of the panels in the Roller Tab Pane
        for(int i=0;i<tabPanels.length;i++ ){
            // For example, a tab name that begins with 'A' and ends with 'F' gives that tab the
            // range A to F.
            tabPanels[i] = new JPanel(new BorderLayout());
            // Get the resource Name
            String tabName = getName("tab" + i);
            // Get the start and stop range for each.
            startCharacters[i] = tabName.charAt(0);
            endCharacters[i] = tabName.charAt(tabName.length()-1);
            // Add the Tab
            rollerTabPane.addTab(tabName, tabPanels[i]);
        }

        // Add the Feature Package Tab.
        JPanel fptab = new JPanel(new BorderLayout());
        // Add the Tab
        rollerTabPane.addTab(getName("tab5"), fptab);
        
        // Add the SIP tab.
        siptab = new JPanel(new BorderLayout());
        // Added here at index 6; finished() may later remove it and append it again, depending on
        // whether SIP features are enabled.
        rollerTabPane.addTab(getName("siptab"), siptab);

        // scroll1 starts in the first tab, and the static range starts as that tab's range.
        tabPanels[0].add(scroll1, BorderLayout.CENTER);
        startCharacter = startCharacters[0];
        endCharacter = endCharacters[0];

        // Add button elements.
        btnOk = new JButton();
        // Makes OK eligible to be the root pane's default button.
        btnOk.setDefaultCapable(true);
        register("btnOk", btnOk);
        btnOk.addActionListener(buttonListener);
        btnApply = new JButton();
        register("btnApply", btnApply);
        btnApply.addActionListener(buttonListener);
        btnDismiss = new JButton();
        register("btnDismiss", btnDismiss);
        btnDismiss.addActionListener(buttonListener);
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        pnlButtons.add(btnOk);
        pnlButtons.add(btnApply);
        pnlButtons.add(btnDismiss);

        // Add the ButtonBar, and Roller Pane to the Palette Panel.
        add(pnlButtons, BorderLayout.SOUTH);
        add(rollerTabPane, BorderLayout.CENTER);
    }

    /**
     * Registers RefreshEvent for "custFeatChange", evaluated with ProperCustomerEvaluate for the
     * logged-in customer's key. On failure the error is only logged, and the ID stays null, so the
     * next newly added editor tries again.
     */
    private void registerForFeaturePaletteChanges() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
            custFeatChangedEventID = registry.registerClientAction("custFeatChange",
                                                                   new RefreshEvent(this), // ActionDef
                                                                   new ProperCustomerEvaluate(StrataClient.getIdentity().getPkCustomer())); // evaluate
        } catch (Exception e) {
            String emsg = "Error registering for custFeatChange";
            Log.error(emsg);
        }
    }
    
    /**
     * Teardown counterpart used by destroy. Failures are logged and swallowed so the rest of
     * destroy still runs.
     */
    private void unregisterForFeaturePaletteChanges() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
            registry.unregisterClientAction("custFeatChange", custFeatChangedEventID);
        } catch (Exception e) {
            String emsg = "Error registering for custFeatChange";
            Log.error(emsg);
        }
    }
    
    private void unregisterForWindowEvents() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
            registry.unregisterAction("SessionWorkspace.windowSelected", featurePaletteWindowEventID);
        } catch (Exception e) {
            String emsg = "Error registering for SessionWorkspace.windowSelected";
            Log.error(emsg);
        }
    }

    /**
     * Stores the collection but fills the table only once the palette has a proxy (a frame). It
     * goes through the static featurePalette, which finished() checks for null first.
     */
    private void setFeatureCollection(Collection c) {
        this.featureCollection = c;
        if (featurePalette.getProxy() != null) {
            loadTable();
            setDefaultComponent(table);
        }
    }

    /**
     * OK and Apply are enabled together; Dismiss is never disabled here.
     */
    public void setButtonsPermission(boolean val) {
        if (val) {
            btnOk.setEnabled(true);
            btnApply.setEnabled(true);
        } else {
            btnOk.setEnabled(false);
            btnApply.setEnabled(false);
        }
    }

    /**
     * Releases the event registrations, listeners, renderer, running loader and the adapter's back
     * reference, then clears the singleton.
     */
    public void destroy(){
        unregisterForFeaturePaletteChanges();
        unregisterForWindowEvents();

        rollerTabPane.removeChangeListener(changeListener);

        btnOk.removeActionListener(buttonListener);
        btnApply.removeActionListener(buttonListener);
        btnDismiss.removeActionListener(buttonListener);

        // Reinstalls a plain DefaultTableCellRenderer for every column class, so the anonymous
        // renderer is no longer referenced by the table.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        for (int i = 0; i < table.getColumnCount(); i++) {
            Class c = table.getColumnClass(i);
            table.setDefaultRenderer(c, renderer);
        }

        renderer = null;
        if (tableLoaderWorker != null) {
            tableLoaderWorker.interrupt();
            tableLoaderWorker = null;
        }

        table.getSelectionModel().removeListSelectionListener(listSelectionListener);
        table.removeMouseListener(featureMouseListener);
        cellRenderer = null;
        table = null;
        featureMouseListener = null;
        listSelectionListener = null;
        changeListener = null;
        connectedStationEditor = null;
        adapter.destroy();
        adapter = null;
        buttonListener = null;
        featurePalette = null;
        winSelEvent = null;
    }
    
    /**
     * Tracks what showPalette last requested, not the component's real visibility; isVisible
     * overrides Component.isVisible to return it.
     */
    private boolean visible = false;

    /**
     * Returns at once when already in the requested state, so the initial false request does
     * nothing. The first request to show creates the Adapter frame and registers for window
     * selection events. The frame is placed relative to the connected editor's proxy when there is
     * one, otherwise added alone, with maximize and iconify turned off. Later show requests move
     * it relative to the connected editor's proxy.
     */
    public void showPalette(boolean b) {
        if (visible == b) {
            return;
        }

        if (adapter == null) {
            // Create the Adapter, and get its proxy object,
            // and add the proxy to the Absolute / JWindow context.
            adapter = new Adapter(this);
            adapter.setParentFrame(null);
            if (connectedStationEditor != null) {
                Framework.getViewManager().add(adapter, 4, connectedStationEditor.getProxy(), 1);
            } else {
                Framework.getViewManager().add(adapter, 2);
            }
            adapter.setMaximizable(false);
            adapter.setIconifiable(false);
            if(adapter.getProxy() instanceof InternalSessionFrameProxy){
                ((InternalSessionFrameProxy)adapter.getProxy()).updateUI();
            }
            winSelEvent = new WindowSelEvent();
            // The returned ID is what unregisterForWindowEvents later passes back to the registry.
            featurePaletteWindowEventID = registerForClientEvent("SessionWorkspace.windowSelected", winSelEvent);
        } else if (b) {
            Framework.getViewManager().move(adapter, connectedStationEditor.getProxy(), 1);
        }
        visible = b;
        getProxy().setVisible(b);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Reads column 0 of the lowest selected row. It is meaningful only while a row is selected,
     * because an empty selection gives an index of -1.
     */
    public String getFeatureCode() {
        int index = tableSelModel.getMinSelectionIndex();
        // Now use this index to get the selected Feature Code.
        String fcode = (String)table.getModel().getValueAt(index, 0);
        return fcode;
    }

    /**
     * Column 0 holds the feature code and column 1 the description, as loadTable writes them.
     */
    public String getFeatureForRow(int selectedRow) {
        return (String)table.getModel().getValueAt(selectedRow, 0);

    }

    public String getFeatureDescription() {
        int index = tableSelModel.getMinSelectionIndex();
        // Now use this index to get the selected Feature Description.
        String fdesc = (String)table.getModel().getValueAt(index, 1);
        return fdesc;
    }

    /**
     * Looks up a localized string with this panel as the resource owner.
     */
    private String getName(String resourceValue) {
        return ResourceManager.getString(this, resourceValue);
    }
    // END UI Elements
    
    private class FeatureMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent event) {
            // A double click acts like OK and is ignored while OK is disabled. Each selected row's
            // feature is mapped to a key by the connected editor, and the palette then closes.
            if (event.getClickCount() == 2 && btnOk.isEnabled()) {
                int[] selection = table.getSelectedRows();
                if (selection.length != 0) {
                    String features[] = new String[selection.length];
                    int keys[] = new int[selection.length];
                    for(int i = 0 ;i < selection.length ;i++){
                        features[i] = getFeatureForRow(selection[i]);
                        // features and keys are parallel arrays: keys[i] is the key the editor
                        // picks for features[i].
                        keys[i] = connectedStationEditor.getKeyForFeature(features[i]);
                    }
                    connectedStationEditor.addFeaturesToKeys(keys, features);
                }
                // The palette closes even when no row was selected.
                featurePalette.setClosed(true);
            }
        }
    }

    private void loadTable() {
        // Keep the previous selection if it still fits in the reloaded table.
        int selIndex = table.getSelectedRow();
        // Rebuilds the table from featureCollection in iteration order, one row per Feature with
        // its code and description.
        table.clear();
        Feature f = null;
        Iterator i = (Iterator)featureCollection.iterator();
        while (i != null && i.hasNext()) {
            f = (Feature)i.next();
            table.addItem(new Object[] { f.getFeatureCode(), f.getDescription() });
        }

        // For example, if row 7 was selected and the reload yields 5 rows, the selection is
        // dropped; if it yields 8 rows, row 7 is selected again.
        if (selIndex > (-1) && table.getRowCount() > selIndex) {
            table.setRowSelectionInterval(selIndex, selIndex);
        }

        // Set the status text
        setStatus();
    }

    /**
     * Keeps at most one loader referenced: the previous one is interrupted and replaced by a new
     * worker for the given editor and range.
     */
    protected void startTableLoader(StationEditorPanel panel, char startChar, char endChar){
        if (tableLoaderWorker != null) {
            tableLoaderWorker.interrupt();
        }
        tableLoaderWorker = null;
        tableLoaderWorker = new TableLoaderWorker(panel, startChar, endChar);
        tableLoaderWorker.start();
    }

    public void setStatus() {
        // Without a connected station editor nothing can be applied.
        if (connectedStationEditor == null) {
            setButtonsPermission(false);
            return;

        }
        // With rows selected, the buttons are enabled when the editor ignores tree key selection
        // or has a key selected. Otherwise they are disabled and the not-selected message is
        // shown. With an empty selection only the buttons change, and the status bar keeps its old
        // text.
        ListSelectionModel lsm = table.getSelectionModel();

        if (lsm.isSelectionEmpty()) {
            setButtonsPermission(false);
        } else {
            String statusText = null;
            if(connectedStationEditor.isIgnoreTreeKeySelection()){
                statusText = connectedStationEditor.getKeySelectedMsg();
                setButtonsPermission(true);
            }
            else if ( connectedStationEditor.isKeySelected() ) {
                statusText = connectedStationEditor.getKeySelectedMsg();
                setButtonsPermission(true);
            } else {
                // Warn User they must select a key in order for the buttons to work.
                statusText = connectedStationEditor.getKeyNotSelectedMsg();
                setButtonsPermission(false);
            }
            setStaticStatusText(statusText);
            showStaticStatusBar(true);
        }
    }

    /**
     * FRAME_HASH_CODE names the selected frame and is compared with proxy hashCode strings. If the
     * palette itself is selected, it closes when no editors remain and hides when no editor is
     * connected or the connected one is iconified. If the frame shows a registered editor that is
     * not the connected one, the palette retargets to it unless it is iconified; if it is the
     * connected one, the palette is shown. An unregistered editor is connected and shown, and
     * anything else hides the palette.
     */
    public void performWindowSelection(String eventName, ParamSet args) {
        String selProxyID = args.getParam("FRAME_HASH_CODE");
	JComponent component = Framework.getSessionWorkspace().getFrameComponent(selProxyID);
	StationEditorPanel editorFromEvent = null;
	// Only frames that are NavigableStationEditorController instances yield an editor; any other
	// frame leaves editorFromEvent null.
	if ( component instanceof NavigableStationEditorController ) {
	    editorFromEvent = ((NavigableStationEditorController)component).getCurrentStationEditorPanel();
	}

        if (getProxy() != null && selProxyID.equals(getProxy().hashCode()+"")) {
            // The Feature Palette itself is being selected.
            // If no station editors remain, close the palette.
            if (stationEditorPanels != null && stationEditorPanels.size() == 0) {
		showPalette(false);
                setClosed(true);
            } else if (connectedStationEditor == null || connectedStationEditor.getProxy().isIcon()){
		showPalette(false);
	    }
        } else if (stationEditorPanels != null && editorFromEvent != null && stationEditorPanels.containsKey(editorFromEvent.hashCode() + "")){
            if (connectedStationEditor == null || connectedStationEditor.getProxy() == null ||
		!selProxyID.equals(connectedStationEditor.getProxy().hashCode()+"")) {
                //If the FeaturePalette is not behind a StationEditor, reset the stationEditor
                if (editorFromEvent != null
		    && !editorFromEvent.getProxy().isIcon()) {
                    // Moves the selected editor to the front before connecting it, which starts a
                    // reload.
                    addToFrameStackList(editorFromEvent.hashCode() + "");
                    setStationEditorPanel(editorFromEvent);
                }
            } else if (getProxy() != null && !isVisible()) {
                showPalette(true);
            }
        } else if (featurePalette != null && editorFromEvent != null) {
	    setStationEditorPanel(editorFromEvent);
            showPalette(true);
        } else if (getProxy() != null && isVisible()) {
            // No reference to a stationEditorPanel.
            // Hide the Palette
            showPalette(false);
        }
    }

    /**
     * Handles the letter tabs 0 to 4 only. It stores the tab's range in the statics and moves
     * scroll1 into the tab's panel; Swing detaches a component from its old parent when it is
     * added to a new one. It reloads once the palette has a frame.
     */
    private class MyChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent ce) {
            int selectedTab = rollerTabPane.getSelectedIndex();

            if (selectedTab >= 0 && selectedTab < NUMBER_OF_TABS) {
                // Reset the start and end characters.
                startCharacter = startCharacters[selectedTab];
                endCharacter = endCharacters[selectedTab];
                tabPanels[selectedTab].add(scroll1);

                // We don't want to load table synchronously in the UI thread.
                if (featurePalette != null && featurePalette.getProxy() != null) {
                    startTableLoader(connectedStationEditor, startCharacter,endCharacter);
                }
            }
        }
    }

    /**
     * For the package and SIP tabs it moves scroll1 and reloads. The static range keeps the last
     * letter tab's values, because getFeatureCollection picks the filter from the selected index
     * instead.
     */
    private class FeaturePackageTabListener implements ChangeListener {
        public void stateChanged(ChangeEvent ce) {
            int selectedTab = rollerTabPane.getSelectedIndex();

            // if Feature Package Tab is selected then...
            if (selectedTab==FEATURE_PACKAGE_TAB || selectedTab == SIP_FEATURE_TAB ) {
                ((JPanel)rollerTabPane.getSelectedComponent()).add(scroll1);

                // We don't want to load table synchronously in the UI thread.
                if (featurePalette != null && featurePalette.getProxy() != null) {
                    startTableLoader(connectedStationEditor, startCharacter,endCharacter);
                }
            }
        }
    }

    /**
     * Reads the selection for every button. OK and Apply send each selected feature, paired with
     * the key the editor chooses for it, to the editor. OK and Dismiss then close the palette,
     * while Apply keeps it open.
     */
    class MyActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            int[] selection = table.getSelectedRows();
            if (source == btnOk) {
                if (selection.length != 0) {
                    String features[] = new String[selection.length];
                    int keys[] = new int[selection.length];
                    for(int i = 0 ;i < selection.length ;i++){
                        features[i] = getFeatureForRow(selection[i]);
                        keys[i] = connectedStationEditor.getKeyForFeature(features[i]);
                    }
                    connectedStationEditor.addFeaturesToKeys(keys, features);
                }
                // Close this down
                featurePalette.setClosed(true);
            } else if (source == btnApply) {
                if (selection.length != 0) {
                    String features[] = new String[selection.length];
                    int keys[] = new int[selection.length];
                    for(int i = 0 ;i < selection.length ;i++){
                        features[i] = getFeatureForRow(selection[i]);
                        keys[i] = connectedStationEditor.getKeyForFeature(features[i]);
                    }
                    connectedStationEditor.addFeaturesToKeys(keys, features);
                }
            } else if (source == btnDismiss) {
                // Close this down
                featurePalette.setClosed(true);
            }
        }
    }

    /**
     * FrameworkAdapter that gives the view manager this panel as the component to place in a
     * frame. showPalette creates it once, and destroy releases its reference.
     */
    class Adapter extends FrameworkAdapter {
        private FeaturePalette featurePalette;

        public Adapter(FeaturePalette fp) {
            featurePalette = fp;
            setAsComponent();
        }

        private void setAsComponent() {
            setComponent(featurePalette);
        }

        // Releases the reference so the palette can be garbage collected.
        public void destroy(){
            featurePalette = null;
        }
    }

    /**
     * Moves the editor stored under the key to the front. For example, the list [E2, E1] becomes
     * [E1, E2] when E1 is selected.
     */
    private void addToFrameStackList(String hashCode) {
        if(!frameStackOrderList.contains(stationEditorPanels.get(hashCode))) {
            frameStackOrderList.addFirst(stationEditorPanels.get(hashCode));
        }
        else {
            frameStackOrderList.remove(stationEditorPanels.get(hashCode));
            frameStackOrderList.addFirst(stationEditorPanels.get(hashCode));
        }
    }
	
    /**
     * Static and holding only a WeakReference, so the registry's hold on this action does not keep
     * the palette reachable. Each event reloads with the static connected editor and range.
     */
    private static class RefreshEvent implements ActionDef {
        private WeakReference fpRef;

        RefreshEvent(FeaturePalette fp) { 
            fpRef = new WeakReference(fp);
        }

        public void doAction(String eventName, ParamSet args) {
            Log.info("FeaturePaletteChangeEvent Caught");
            if (fpRef != null) {
                FeaturePalette fp = (FeaturePalette)fpRef.get();
                if (fp != null) {
                    fp.startTableLoader(connectedStationEditor, startCharacter,endCharacter);
                }
            }
        }
    }

    /**
     * construct gathers the features, and finished reads the result through get() and applies it
     * to the palette and tabs.
     */
    private class TableLoaderWorker extends OldSwingWorker {
        /**
         * Captured when the worker is created. The letter comparison uses these copies, while the
         * filter's guard reads the static range.
         */
        private StationEditorPanel stationEditorPanel;
        private char startChar;
        private char endChar;

        public TableLoaderWorker(StationEditorPanel stationEditorPanel, char startCharacter, char endCharacter) {
            super();
            this.stationEditorPanel = stationEditorPanel;
            startChar = startCharacter;
            endChar = endCharacter;
        }

        /**
         * With no editor, the result is null and finished() leaves the table and tabs untouched.
         */
        public Object construct() {
            if ( stationEditorPanel != null ) {
                return getAvailableFeatures();
            } else {
                // Null means nothing got generated...
                return null;
            }
        }
        
        /**
         * For switch type "A2", companion codes are first added to the selected-services set; for
         * example, a set of {HUNTING} becomes {HUNTING, HUNTINGADMIN}. Only features whose code is
         * in that set are kept, plus STARCODEPIN, OIR and VOICEMAIL-NATIVE, which are kept
         * regardless. Other switch types, or a null collection, return getFeatureCollection's
         * result unchanged.
         */
        private Collection getAvailableFeatures() {
            BOCollection availableFeatures = new BOCollection();
            Collection customerFeatureCollection = getFeatureCollection();
            
            if ("A2".equals(stationEditorPanel.getStationAction().getSwitchTypeCode()) && customerFeatureCollection != null) {
                // The companion codes below are added directly to the set this call returns.
                Set<String> selectedServicesSet = stationEditorPanel.getStationAction().getSelectedDomainServices();
                
                if (selectedServicesSet.contains("CALLPICKUP")) {
                    selectedServicesSet.add("CALLPICKUPADMIN");
                }
                if (selectedServicesSet.contains("HUNTING")) {
                    selectedServicesSet.add("HUNTINGADMIN");
                }
                if (selectedServicesSet.contains("UCD")) {
                    selectedServicesSet.add("UCDADMIN");
                }
                if (selectedServicesSet.contains("WHISPER")) {
                    selectedServicesSet.add("WMC");
                }
                if (selectedServicesSet.contains("E911OPTIONS")) {
                    selectedServicesSet.add("E911");
                }
                Iterator it = customerFeatureCollection.iterator();
                while (it.hasNext()) {
                    Feature feature = (Feature)it.next();
                    
                    if (selectedServicesSet.contains(feature.getFeatureCode())) {
                            availableFeatures.add(feature);
                    }
                    // The below services are manually added and not controlled via selected domain services.
                    if ( feature.getFeatureCode().equalsIgnoreCase("STARCODEPIN") || 
                                    feature.getFeatureCode().equalsIgnoreCase("OIR") || 
                                    feature.getFeatureCode().equalsIgnoreCase("VOICEMAIL-NATIVE")) {
                            availableFeatures.add(feature);
                    }
                }                            
            } else {
                return customerFeatureCollection;
            }
            return availableFeatures;
        }

        public void finished() {
        	
        	// The SIP tab is shown only while SIP features are enabled.
        	if (stationEditorPanel != null) {
        		if(stationEditorPanel.getStationAction().isSIPFeaturesEnabled()) {
        			int index = rollerTabPane.indexOfComponent(siptab);
        			if(index == -1) {
        				rollerTabPane.addTab(getName("siptab"), siptab);
    	        	}
        		}
        		else {
        			int index = rollerTabPane.indexOfComponent(siptab);
        			if(index > -1) {
	        			rollerTabPane.remove(index);
	        		}
        		}
        	}

            // An exception from get() is logged and leaves the collection null, so nothing is
            // installed.
            Collection featureCollection = null;
            try {
                featureCollection = (Collection)get();
            } catch (Exception exp) {
			    Log.error(exp,"Error obtaining a feature collection");
			}
            // Needs both a result and an editor. It goes through the static featurePalette, so
            // results arriving after setClosed or destroy cleared it are dropped.
            if (featureCollection != null && stationEditorPanel != null) {
                if (featurePalette != null) {
                    featurePalette.setFeatureCollection(featureCollection);
                }
                if (featurePalette != null && featurePalette.getProxy() != null && !featurePalette.isVisible()) {
                    featurePalette.showPalette(true);
                }
            }
        }
        
        /**
         * Picks a filter by selected tab and asks the station action for the features that pass
         * it. A deactivate action gives null, so finished() installs nothing. An editor with no
         * switch type gives an empty set, which empties the table.
         */
        private Collection getFeatureCollection(){
            Collection featureCollection = null;
            if(stationEditorPanel.getStationAction().isDeactivate()){
                return featureCollection;
            }
            Filter tabFilter = null;
            if (stationEditorPanel.getSwitchTypeCode() == null) {
                // We don't have enough information to get qualified features yet.
                featureCollection = new HashSet();
                return featureCollection;
            }

            // An editor without a voice feature package shows nothing on this tab, through
            // Filter.INCLUDE_NONE.
            if (rollerTabPane.getSelectedIndex() == FEATURE_PACKAGE_TAB) {
                final VoiceFeaturePackage vfp = stationEditorPanel.getStationAction().getVoiceFeaturePackage();
                if ( vfp == null) {
                    tabFilter = Filter.INCLUDE_NONE;
                } else {
                    tabFilter = new Filter() {
                            public boolean meetsCriteria(Object o) {
				Feature f = (Feature)o;

				// SIP-category features are hidden unless the station action has SIP features
				// enabled.
				if ("SIP".equals(f.getFeatureCategory()) && !stationEditorPanel.getStationAction().isSIPFeaturesEnabled()) {
					return false;
				}

				if (vfp.isFeatureInPackage(f.getFeatureCode())) {
					return true;
				} else {
					return false;
				}
                           }
                        };
                }
            } else if (rollerTabPane.getSelectedIndex() == SIP_FEATURE_TAB) {
            // The SIP tab keeps only SIP-category features, without checking whether SIP is
            // enabled.
            tabFilter = new Filter() {
                    public boolean meetsCriteria(Object o) {
                        Feature f = (Feature)o;
                        if ("SIP".equals(f.getFeatureCategory())) {
                            return true;
                        }
                        return false;
                    }
                };
            }
            else {
                tabFilter = new Filter() {
                        public boolean meetsCriteria(Object o) {
                            Feature feat = (Feature)o;
                            // MSMWI is kept only when the feature's switch summary marks the
                            // switch as CS2100; the feature is cast to SwitchFeature to get its
                            // switch key.
                            if ( "MSMWI".equals(feat.getFeatureCode()) &&
                                 !SwitchManager.getSwitchManager().getSwitchSummary(
						((SwitchFeature)feat).getPkSwitch()).isCS2100) {
                                return false;
                            }
                            if("ATD".equals(feat.getFeatureCode()) ) {
                                // Remove the 800 act to deact from selectable feature collection
                                return false;
                            }

			    // Any code ending in MBS_STATUS is hidden on the letter tabs.
			    if (feat.getFeatureCode().endsWith("MBS_STATUS")) {
			    	return false;
			    }
			    if ("SIP".equals(feat.getFeatureCategory()) && !stationEditorPanel.getStationAction().isSIPFeaturesEnabled()) {
			    	return false;
			    }

			    // we only want to show VOICEMAIL if there is a VoiceMailSwitchID and the tab range includes V
			    if ("VOICEMAIL".equals(feat.getFeatureCode()) && "DMS100".equals(feat.getSwitchTypeCode())) {
			    	CustomerSummary cs = AdminManager.getAdminManager().getCustomerSummary(stationEditorPanel.getStationAction().getPkCustomer());
				// For example, with a voicemail switch ID present, a range of T to Z shows
				// VOICEMAIL, but a range of A to F does not.
				return (cs.getVoiceMailSwitchID() != null && (startCharacter <= 'V') && (endCharacter >= 'V'));
			    }

                            // When the static range lies within A to Z, the first character of the
                            // code must fall in the worker's range. For example, code "CFW" with
                            // range A to F is tested on 'C' and kept. Otherwise every remaining
                            // feature passes.
                            if (startCharacter >= 'A' && endCharacter <= 'Z') {
                                int checkChar=0;
                                // If the code contains a slash anywhere, its second character is
                                // tested instead; for example, "/CFW" is tested on 'C'.
                                if ( feat.getFeatureCode().indexOf("/") > -1 ) { checkChar = 1;}
                                if(feat.getFeatureCode().charAt(checkChar) >= startChar
                                   && feat.getFeatureCode().charAt(checkChar) <= endChar)
                                    return true;
                                else
                                    return false;
                            }
                            else {
                            return true;
                            }
                        }
                    };
            }
            // The second argument is passed as null.
            featureCollection = stationEditorPanel.getStationAction().getAvailableFeatures(tabFilter, null);
            return featureCollection;
        }
    }

    /**
     * Registry callback that hands performWindowSelection to Framework.invokeSwingSafe, because it
     * changes Swing components. The parameters are final so the Runnable can capture them.
     */
    class WindowSelEvent implements ActionDef {
        public void doAction(final String eventName, final ParamSet args) {
            Framework.invokeSwingSafe(new Runnable() {
                public void run() {
                    performWindowSelection(eventName, args);
                }
            });
        }
    }
}
