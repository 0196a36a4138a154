package strata.admin.finder.switchEntity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.SwitchEntityConfig;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;

/**
 * Panel for the SwitchEntity Table in the SwitchEntityExplorerPanel
 */
public class SwitchEntityTablePanel extends FrameworkPanel implements GCHelper {

    /**
     * Initialized in init(), so it exists from construction onward and setRefreshButtonEnabled and
     * the set*BtnAction methods can use the buttons without a null check.
     */
    private static final long serialVersionUID = -4048254759057441252L;

    private SgTable tblSwitchEntity;

    private AbstractArrayListTableModel switchEntityModel;

    private JPanel pnlInsertCancel;

    private JPanel pnlSwitchEntityTable;

    private JButton btnInsert;

    private JButton btnCancel;

    private JButton btnRefresh;

    /**
     * Guards destroy() so that a second call returns without doing anything.
     */
    private boolean destroyInvoked = false;

    /**
     * One collection is shared by every table model built here. Each factory clears it before
     * wrapping it in a new model, so only the most recently built table holds live rows.
     */
    BOCollection switchEntities = new BOCollection();

    JScrollPane scrollPane = null;

    SwitchEntityExplorerPanel parentPanel;

    HashMap<String, SgTable> tables = null;

    /**
     * Constructor for the SwitchEntityTablePanel and will call the initialize method.
     */
    public SwitchEntityTablePanel() {
        init();

    }

    /**
     * Constructor for the SwitchEntityTablePanel and will call the initialize method.
     *@param panel SwitchEntityExplorerPanel
     */
    public SwitchEntityTablePanel(SwitchEntityExplorerPanel panel) {
        this.parentPanel = panel;
        init();

    }

    /**
     * Builds an empty centre panel and a hidden button bar. The real table is only put in place by
     * swapTableModel.
     */
    @Override
    public void init() {

        // compose panel on frame
        this.setLayout(new BorderLayout());

        //create hashMap to hold tables
        tables = new HashMap<String, SgTable>();

        //get table panel
        scrollPane = new JScrollPane();
        pnlSwitchEntityTable = SgTable.createPanel(scrollPane);
        scrollPane.setPreferredSize(new Dimension(1000, 400));

        this.add(pnlSwitchEntityTable, BorderLayout.CENTER);

        //get buttons
        this.add(getInsertCancelPanel(), BorderLayout.SOUTH);
        // The button bar stays hidden until setInsertCancelPanelVisible(true). Going through the
        // getter creates the bar on first use, so it exists after this line either way.
        this.getInsertCancelPanel().setVisible(false);

    }

    /** Based on tableName, get the table for the SwitchEntity */
    private SgTable getTable(String tableName) {

        /**
         * Get the table, based on the table name.
         */
        if (tableName.startsWith("SA_SIP_PBX")) {
            return getSASipPbxTableModel();

        } else if ("SIP_PBX".equals(tableName)) {
            return getSipPbxTableModel();

        } else if (("CUST_GROUP".equals(tableName)) ||
            ("CUSTGROUP_AND_TRANSLATIONS".equals(tableName))) {
            return getCustGroupTableModel();

        } else if ("CENTREX_TRANSLATION".equals(tableName)) {
            return getCentrexTranslationTableModel();

        } else if ("NETWORK_NAME".equals(tableName)) {
            return getNetnamesTableModel();

        } else if ("LINE_ATTRIBUTE".equals(tableName)) {
            return getLineAttributesTableModel();

        } else if ("TRANSLATION_PLAN".equals(tableName)) {
            return getTranslationPlanTableModel();

        } else if ("STANDARD_PRE_TRANSLATION".equals(tableName)) {
            return getStandardPreTranslationTableModel();

        } else if ("INTERNATIONAL_TRANSLATION".equals(tableName)) {
            return getInternationalTranslationTableModel();

        } else if ("TRK_GRP".equals(tableName)) {
            return getNOASTrunkGroupTableModel();

        } else if ("TRK".equals(tableName)) {
            return getNOASTrunkTableModel();

        } else {
            return getEmptyTableModel();
        }
    }

    /**
     * Swaps in a brand-new table for tableName. A null name leaves the current table and the
     * parent's buttons untouched.
     */
    protected void swapTableModel(String tableName) {
        if (tableName != null) {
            SgTable table = getTable(tableName);
            this
                .remove(pnlSwitchEntityTable);

            // The table comes wrapped in a new scroll pane and panel. The field is replaced, so a
            // later swap removes this panel and not the one from init().
            scrollPane = SgTable.createTableScrollPane(table);
            pnlSwitchEntityTable = SgTable.createPanel(scrollPane);
            this.add(pnlSwitchEntityTable, BorderLayout.CENTER);
            // The new table starts with no rows and no selection, so the parent's buttons are
            // turned off until something is selected again.
            this.parentPanel.setButtonsActive(false);

            // show the new panel.
            this.updateUI();
        }
    }

    /**
     * Creates a SwitchEntity BO Table Model for an empty Table.
     * @return the table
     */
    protected SgTable getEmptyTableModel() {
        SgTable tbl;

        // The names, widths and types arrays in each factory are matched by index, so they must
        // have the same length.
        String switchEntityColumnNames[] = {"blah"};
        Object switchEntityColumnTypes[] = {String.class};
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        switchEntityModel = new SwitchEntityBoEmptyTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[]{0});
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for a SIP PBX Table.
     * @return the table
     */
    protected SgTable getSASipPbxTableModel() {
        SgTable tbl;

        String switchEntityColumnNames[] =
            { "", getName("shortName"), getName("longName") };
        Object switchEntityColumnTypes[] =
            { SwitchEntityConfig.class, String.class, String.class };
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        switchEntityModel = new SwitchEntityBoSipPbxTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        // Only the SIP PBX table fixes a preferred size, 1000x400, the same size init() gives the
        // first scroll pane.
        tbl.setPreferredSize(new Dimension(1000, 400));
        tbl.setColumnNames(switchEntityColumnNames);
        // For example, widths {0, 60, 120} hide the object column and give the long name twice the
        // width of the short name.
        tbl.setColumnWidths(new int[] { 0, 60, 120 });
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for a table of the SIP_PBX entity type (the SIP PBX
     * template explorer's): its short and long names, description and template flag.
     * @return the table
     */
    protected SgTable getSipPbxTableModel() {
        String switchEntityColumnNames[] =
            { "", getName("shortName"), getName("longName"), getName("description"), getName("template") };
        Object switchEntityColumnTypes[] =
            { SwitchEntityConfig.class, String.class, String.class, String.class, String.class };
        switchEntities.clear();
        switchEntityModel = new SwitchEntityBoSipPbxTableModel(switchEntityColumnNames, switchEntities);

        SgTable tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[] { 0, 100, 150, 150, 50 });
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for a custom group Table.
     * @return the table
     */
    protected SgTable getCustGroupTableModel() {
        SgTable tbl;

        String switchEntityColumnNames[] = {"", getName("CUSTNAME"),
            getName("description"), getName("template")};
        Object switchEntityColumnTypes[] = {SwitchEntityConfig.class,
            String.class, String.class, String.class};
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        switchEntityModel = new SwitchEntityBoCustGroupTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[]{0, 150, 150, 50});
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for a Centrex translation Table.
     * @return the table
     */
    protected SgTable getCentrexTranslationTableModel() {
        SgTable tbl;

        String switchEntityColumnNames[] = {"", getName("TRANSLATIONNAME"),
            getName("description"), getName("template")};
        Object switchEntityColumnTypes[] = {SwitchEntityConfig.class,
            String.class, String.class, String.class};
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        switchEntityModel = new SwitchEntityBoCentrexTranslationTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[]{0, 150, 150, 50});
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for a Netnames Table.
     * @return the table
     */
    protected SgTable getNetnamesTableModel() {
        SgTable tbl;

        String switchEntityColumnNames[] = {"", getName("NETNAME"),
            getName("description"), getName("template")};
        Object switchEntityColumnTypes[] = {SwitchEntityConfig.class,
            String.class, String.class, String.class};
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        switchEntityModel = new SwitchEntityBoNetnamesTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[]{0, 150, 150, 50});
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for Line Attributes Table.
     * @return the table
     */
    protected SgTable getLineAttributesTableModel() {
        SgTable tbl;

        String switchEntityColumnNames[] = {"", getName("LINEATTRIBUTE"),
            getName("description"), getName("template")};
        Object switchEntityColumnTypes[] = {SwitchEntityConfig.class,
            String.class, String.class, String.class};
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        switchEntityModel =
            new SwitchEntityBoLineAttributeTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[]{0, 150, 150, 50});
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for a StandardPreTranslation Table.
     * @return the table
     */
    protected SgTable getStandardPreTranslationTableModel() {
        SgTable tbl;

        String switchEntityColumnNames[] = {"", getName("STDPRETRANSLATION"),
            getName("description"), getName("template")};
        Object switchEntityColumnTypes[] = {SwitchEntityConfig.class,
            String.class, String.class, String.class};
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        switchEntityModel =
            new SwitchEntityBoStdPreTranslationTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[]{0, 150, 150, 50});
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for a Translation Plan Table.
     * @return the table
     */
    protected SgTable getTranslationPlanTableModel() {
        SgTable tbl;

        String switchEntityColumnNames[] = {"", getName("TRANSLATIONPLAN"),
            getName("description"), getName("template")};
        Object switchEntityColumnTypes[] = {SwitchEntityConfig.class,
            String.class, String.class, String.class};
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        switchEntityModel =
            new SwitchEntityBoTranslationPlanTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[]{0, 150, 150, 50});
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for the international translation Table.
     * @return the table
     */
    protected SgTable getInternationalTranslationTableModel() {
        SgTable tbl;

        String switchEntityColumnNames[] = {"", getName("TRANSLATIONNAME"),
            getName("description"), getName("template")};
        Object switchEntityColumnTypes[] = {SwitchEntityConfig.class,
            String.class, String.class, String.class};
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        switchEntityModel =
            new SwitchEntityBoInternationalTranslationTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[]{0, 150, 150, 50});
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for the NOAS Trunk Group Table.
     * @return the table
     */
    protected SgTable getNOASTrunkGroupTableModel() {
        SgTable tbl;

        String switchEntityColumnNames[] = {"", getName("name")};
        Object switchEntityColumnTypes[] = {SwitchEntityConfig.class,
            String.class};
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        switchEntityModel =
            new SwitchEntityBoNOASTrunkGroupTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[]{0, 150});
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Creates a SwitchEntity BO Table Model for the NOAS Trunk Table.
     * @return the table
     */
    protected SgTable getNOASTrunkTableModel() {
        SgTable tbl;

        String switchEntityColumnNames[] = {"", getName("name"),
            getName("description"), getName("template")};
        Object switchEntityColumnTypes[] = {SwitchEntityConfig.class,
            String.class, String.class, String.class};
        //
        // insert empty table with zero rows based on this table model.
        //
        switchEntities.clear();
        // Reuses the trunk-group model class with four columns instead of two.
        switchEntityModel =
            new SwitchEntityBoNOASTrunkGroupTableModel(switchEntityColumnNames, switchEntities);

        tbl = new SgTable();
        tbl.setColumnNames(switchEntityColumnNames);
        tbl.setColumnWidths(new int[]{0, 150, 150, 50});
        tbl.setColumnTypes(switchEntityColumnTypes);
        tbl.setModel(switchEntityModel);
        parentPanel.attachTableListeners(tbl);

        return tbl;
    }

    /**
     * Sets the insert/cancel panel visible or invisible.
     * False if the panel should be invisible, and true if it should
     * be visible
     * @param val a boolean variable
     */
    public void setInsertCancelPanelVisible(boolean val) {
        getInsertCancelPanel().setVisible(val);
    }

    /**
     * Only works after init(), because btnRefresh is created together with the button bar.
     */
    public void setRefreshButtonEnabled(boolean val) {

        btnRefresh.setEnabled(val);
    }

    /**
     * getter method that always returns a valid instance
     * of the JPanel  that holds the insert/cancel buttons
     *
     * @return		returns a JPanel
     * @see			JPanel
     */
    private JPanel getInsertCancelPanel() {
        if (pnlInsertCancel == null) {
            createInsertCancelPanel();
        }
        return pnlInsertCancel;
    }

    /**
     * When called, this method constructs and initializes the JPanel.
     * that holds the insert/cancel buttons
     *
     * @see			JPanel
     */
    private void createInsertCancelPanel() {
        //
        //master panel
        //
        pnlInsertCancel = new JPanel(new BorderLayout());

        //
        // holder panel to hold all the sub panels
        //
        JPanel holderPanel = new JPanel(new GridLayout(1, 3));
        //
        // panels for each set of button
        //
        JPanel pnlOne = new JPanel(new BorderLayout());
        pnlOne.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel pnlTwo = new JPanel(new BorderLayout());
        pnlTwo.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel pnlThree = new JPanel(new BorderLayout());
        pnlThree.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        //
        // the buttons that belong in their respective panels.
        //
        btnInsert = new JButton();
        btnCancel = new JButton();
        btnRefresh = new JButton();
        // Refresh starts disabled. Callers turn it on through setRefreshButtonEnabled.
        btnRefresh.setEnabled(false);

        pnlOne.add(btnInsert, BorderLayout.NORTH);
        pnlTwo.add(btnCancel, BorderLayout.NORTH);
        pnlThree.add(btnRefresh, BorderLayout.NORTH);

        holderPanel.add(pnlOne);
        holderPanel.add(pnlTwo);
        holderPanel.add(pnlThree);
        holderPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

        pnlInsertCancel.add(holderPanel, BorderLayout.EAST);
        pnlInsertCancel.setBorder(BorderFactory.createEtchedBorder());
    }

    public void setCancelBtnAction(AbstractAction action) {
        // The action is registered under a fixed key before it is attached to the button.
        I18NManager.register(this, "closeExplorerAction", action);
        btnCancel.setAction(action);
    }

    public void setInsertBtnAction(AbstractAction action, String tooltip) {
        I18NManager.register(this, "insertStationAction", action);

        btnInsert.setAction(action);
        btnInsert.setToolTipText(tooltip);
    }

    public void setRefreshBtnAction(AbstractAction action) {
        I18NManager.register(this, "refreshStationAction", action);

        btnRefresh.setAction(action);
        // setAction copies the action's enabled state onto the button, so the button is forced
        // back to disabled afterwards. Refresh stays off until setRefreshButtonEnabled(true) is
        // called.
        btnRefresh.setEnabled(false);
    }

    /**
     * tblSwitchEntity is never assigned in this class, so this returns null unless it is set
     * elsewhere. Tables built by swapTableModel are not returned here.
     */
    public SgTable getTable() {
        return tblSwitchEntity;
    }

    /**
     * Implementation of <code>GCHelper</code> interface.  This method should
     * ensure that any resources that might be holding onto this object are
     * released.  After all references are removed, the object will be
     * garbage collected.
     * <p>
     * Calling this method does not obligate the JVM to garbage collect this
     * object at a specific time, if at all.
     */
    @Override
    public void destroy() {
        if (destroyInvoked) {
            return;
        }
        destroyInvoked = true;

        tables = null;
        tblSwitchEntity = null;
    }

    //----------------------------------------------------------
    //
    // Custom methods
    //
    //----------------------------------------------------------
    private String getName(String resourceValue) {
        return ResourceManager.getString(this, resourceValue);
    }
}
