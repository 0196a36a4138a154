/*
 * Extends the generic station editor with switch-specific controls: an OE field, a USPID field and
 * an active-date field in the details panel, and a tabbed right pane with the key/feature tree
 * plus configuration group, BFG and cluster tabs. Each of the three group combos loads its choices
 * from the station's switch, customer and station type. On a selection it fetches the group from
 * SwitchManager, writes the group's key into the StationAction and hands the group's members to a
 * table. The initializing flag is set in setStationAction and cleared in populateData2, and while
 * it is set the combo listeners ignore selection events. Tree selections enable or disable the
 * toolbar's activate, deactivate, delete and re-add actions, and these actions call
 * StationAction.activate or deactivate for the selected key.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

import strata.admin.ConfigurationGroupTableModel;
import strata.c3c.gui.Framework;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BFGFeatureMember;
import strata.common.bo.BOCollection;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureMember;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.CustomerFeature;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.OEPropTypeEllipseField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.gui.SgToolBar;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.ItemNotFoundException;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Feature;
import strata.pswitch.ss5e.SS5ESwitchType;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.RuleViolationException;

/**
 * Station editor panel for SS5E switches.
 * 
 */
public class SS5EStationEditorPanel extends StationEditorPanel {
    // commonly used Strings that can be used in subclasses

    protected static final Class thisClass = SS5EStationEditorPanel.class;
    /** The configuration group and BFG tabs while a virtual station has them removed. */
    private Component[] virtualRemovedTabs;

    /**
     * Localized messages looked up through ResourceManager for this class. APPLYING_BFG and
     * APPLYING_CLUSTER are shown in the status bar while a BFG or cluster selection is applied.
     */
    public static final String KEY_SELECTED = ResourceManager.getString(thisClass, "keySelected");
    public static final String KEY_NOT_SELECTED = ResourceManager.getString(thisClass, "keyNotSelected");
    public static final String APPLYING_BFG = ResourceManager.getString(thisClass, "applyingBFG");
    public static final String APPLYING_CLUSTER = ResourceManager.getString(thisClass, "applyingCluster");
    
    // col widths for featurepalette table
    private int[] featurePaletteColWidths = {100, 60, 195};

    /**
     * Customer Generic UI Components
     */

    protected JLabel lblConfigGroup;

    /**
     * Label beside the read-only description field of the selected configuration group.
     */
    protected JLabel lblConfigGroupDescription;

    /**
     * Shows the description of the selected configuration group. It is set to non-editable when
     * built and is refilled by the configuration group listener.
     */
    protected JLimitedTextField txfConfigGroupDescription;

    /**
     * Lists the configuration groups for the station's switch, customer and station type. Column 0
     * holds the group SID as a string and serves as the key.
     */
    protected PropTypeComboBox cboConfigGroup;

    protected JLabel lblBFG;

    protected JLabel lblCluster;

    /**
     * Lists the BRCS feature groups. Its values load only when a switch and customer are known,
     * and it is disabled until then.
     */
    protected PropTypeComboBox cboBFG;

    /**
     * Lists the cluster feature groups, keyed by SID in column 0. Like the BFG combo, it stays
     * disabled until its values are loaded.
     */
    protected PropTypeComboBox cboCluster;

    /**
     * SID of the selected configuration group, or null when none is selected. The listener keeps
     * it in step with the configGroup field and with the station action.
     */
    protected Integer currentConfigGrpSID = null;

    /**
     * SID of the selected BRCS feature group, or null when none is selected.
     */
    protected Integer currentBfgSID = null;

    /**
     * SID of the selected cluster feature group, or null when none is selected.
     */
    protected Integer currentClusterSID = null;

    protected JSeparator js5E;

    /**
     * Member Data
     */

    protected ConfigurationGroup configGroup;

    /**
     * Loaded BRCS feature group, or null. treeSelected uses it to skip features that the station
     * gets from this group, and BFGSgTable reads its members for tooltips.
     */
    protected BRCSFeatureGroup brcsFtGroup;

    /**
     * Loaded cluster feature group, or null. It is used the same way as brcsFtGroup for tree
     * selection and tooltips.
     */
    protected ClusterFeatureGroup clusterFtGroup;

    /**
     * Resolved once in the constructor. It supplies the phone models for every phone list and the
     * analog test used by getKeyForFeature and isSelectedPhoneAnalog.
     */
    private SS5ESwitchType ss5eSwitchType;

    /**
     * Static, so every instance shares it. setStationAction overwrites it with the station's
     * switch type code, and only the constructor reads it.
     */
    private static String SWITCH_TYPE_CODE = "5ESS";

    /**
     * Table on the configuration group tab. It is backed by tblMdlCfgGroup and shows feature
     * descriptions as tooltips.
     */
    private CfgSgTable tblCfgGrp;

    /**
     * Table on the BFG tab. It is backed by tblMdlBFG.
     */
    private BFGSgTable tblBrcsFtGrp;

    /**
     * Table on the cluster tab. It is backed by tblMdlCluster.
     */
    private ClusterSgTable tblClusterFtGrp;

    /**
     * Model holding the configuration feature keys of the selected group. It is null-backed until
     * a group is chosen.
     */
    private ConfigurationGroupTableModel tblMdlCfgGroup;

    /**
     * Model holding the BFG feature members. Column 0 is the member object and column 1 is its
     * feature code.
     */
    private BRCSFeatureGroupTableModel tblMdlBFG;

    /**
     * Model holding the cluster feature members, with the same column layout as tblMdlBFG.
     */
    private ClusterFeatureGroupTableModel tblMdlCluster;

    /**
     * Tab order is fixed at creation: 0 is the key/feature tree, 1 the configuration group, 2 the
     * BFG and 3 the cluster. TabChangeListener and checkForVirtualStation depend on these indexes.
     */
    private JTabbedPane tabPane;

    /**
     * When true, the BFG and cluster listeners return at once without applying the selection.
     */
    private boolean actionPerforming = false;

    /**
     * Toolbar action that runs addCfgFeatureToKey. It is disabled by default and enabled by
     * treeSelected.
     */
    ActivateCfgAction activateCfgAction;

    /**
     * Toolbar action that runs removeCfgFeatureFromKey. It is disabled by default and enabled by
     * treeSelected.
     */
    DeactivateCfgAction deactivateCfgAction;

    /**
     * The combo listeners are kept in fields so that destroy can detach them from their combos.
     */
    ActionListener configGroupActionListener;

    ActionListener switchActionListener;

    ActionListener bfgActionListener;

    ActionListener clusterActionListener;

    /**
     * One instance serves both the OE input component and the USPID field. focusLost tells them
     * apart by the event source.
     */
    My5ESSFocusListener my5ESSFocusListener;

    /**
     * True from setStationAction until the first populateData2 that follows. While it is true, the
     * configuration group, BFG and cluster listeners ignore events.
     */
    private boolean initializing;

    /**
     * The USPID label and field are hidden together for virtual stations.
     */
    private JLabel lblUspid;

    /**
     * Its text is written to the station's terminal ID when the field loses focus.
     */
    private PropTypeTextField txfUspid;
    
    /** Stores the USERID of the StarFeature selected */
	private String selectedStarFeature;

    /**
     * Default Constructor
     */
    public SS5EStationEditorPanel() {
        // The cast requires that SwitchTypeManager returns an SS5ESwitchType for the current code;
        // any other type throws ClassCastException here.
        this.ss5eSwitchType = (SS5ESwitchType)SwitchTypeManager.getSwitchType(SWITCH_TYPE_CODE);
    }
    
    public void init() {
        super.init();
    }
    
    /**
     * Detaches every listener this class attached and drops the references, then lets the
     * superclass tear down.
     */
    public void destroy() {
        this.deactivateCfgAction = null;
        this.activateCfgAction = null;
        // The focus listener is created in getDetailsPanel, so the non-null check means both
        // fields it was added to exist.
        if (my5ESSFocusListener != null) {
            txfOE.getComponent(1).removeFocusListener(my5ESSFocusListener);
            txfUspid.removeFocusListener(my5ESSFocusListener);
        }
        // Each combo is checked separately because destroy can run before getRightFeatureComponent
        // has built the combos.
        if(configGroupActionListener != null) {
			if(cboConfigGroup != null) {
				cboConfigGroup.removeActionListener(configGroupActionListener);
			}
			configGroupActionListener = null;
        }
        if(bfgActionListener != null) {
			if(cboBFG != null) {
				cboBFG.removeActionListener(bfgActionListener);
			}
			bfgActionListener = null;
        }
        if(clusterActionListener != null) {
			if(cboCluster != null) {
				cboCluster.removeActionListener(clusterActionListener);
			}
			clusterActionListener = null;
        }
        // Superclass teardown runs last, after the subclass listeners are gone.
        super.destroy();
    }

    /**
     * <code>getRightFeatureComponent</code> - Creates and returns the right component for the split pane: a
     * tabbed pane with the key/feature tree, configuration group, BFG and cluster tabs.
     * 
     * @return JComponent
     */
    protected JComponent getRightFeatureComponent() {
        // The change listener is attached before any tab is added, so the checks in
        // TabChangeListener apply from the first tab switch.
        tabPane = new JTabbedPane();
        tabPane.addChangeListener(new TabChangeListener());
        JPanel pnlConfigGrp = new JPanel(new BorderLayout());
        JPanel pnlCfgCombo = new JPanel();
        pnlCfgCombo.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblConfigGroup = new JLabel();
        lblConfigGroupDescription = new JLabel();
        txfConfigGroupDescription = new JLimitedTextField("", 25, 32);
        
        register("lblConfigGroup", lblConfigGroup);
        register("lblConfigGroupDescription", lblConfigGroupDescription);
        
        pnlCfgCombo.add(lblConfigGroup);

        cboConfigGroup = new PropTypeComboBox(5, "CFG_GRP");
        // Width 0 for the key column leaves only the group name visible; setKeyColumn(0) makes
        // getKeyValue return the SID.
        cboConfigGroup.setColumnWidths(new int[] {0, 100});
        cboConfigGroup.setKeyColumn(0);
        configGroupActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Events raised while a station is loading are ignored, so the selections made by
                // setStationAction do not write back into the station action.
                if (initializing) {
                    return;
                }
                
                // A null or empty key clears the group. Any other key is parsed with NumberUtil
                // and used, together with the switch key from txfSwitch, to fetch the group.
                String selectedVal = (String)cboConfigGroup.getKeyValue();
                if (selectedVal != null && !selectedVal.equals("")) {
                    currentConfigGrpSID = NumberUtil.getInteger(selectedVal);
                    configGroup = SwitchManager.getSwitchManager().getConfigurationGroup(
                            new Integer(txfSwitch.getKeyValue().toString()), currentConfigGrpSID);
                    txfConfigGroupDescription.setText(configGroup.getDescription());
                } else {
                    currentConfigGrpSID = null;
                    configGroup = null;
                    txfConfigGroupDescription.setText("");
                }
                // The phone list is reloaded after each group change. loadPhoneTypes restores the
                // previous phone selection by key when that key is still offered.
                loadPhoneTypes();
                if (currentConfigGrpSID != null) {
                    SS5EStationEditorPanel.this.getStationAction().setConfigurationGroup(currentConfigGrpSID);
                    // The table shows getLimitedConfigFeatKeys, the same collection that
                    // CfgSgTable indexes for tooltips, so row numbers line up.
                    tblMdlCfgGroup.setCollection(configGroup.getLimitedConfigFeatKeys());
                } else {
                    SS5EStationEditorPanel.this.getStationAction().setConfigurationGroup(null);
                    tblMdlCfgGroup.setCollection(null);
                }
            }
        };
        cboConfigGroup.addActionListener(configGroupActionListener);
        pnlCfgCombo.add(cboConfigGroup);

        pnlCfgCombo.add(lblConfigGroupDescription);
        txfConfigGroupDescription.setEditable(false);
        pnlCfgCombo.add(txfConfigGroupDescription);

        pnlConfigGrp.add(pnlCfgCombo, BorderLayout.NORTH);

        // Configuration Group Table
        tblCfgGrp = new CfgSgTable();
        JScrollPane scrPane = SgTable.createTableScrollPane(tblCfgGrp);
        scrPane.setPreferredSize(new Dimension(200, 300));

        String[] colNames = {I18NManager.getString(thisClass, "columnHeading.cfgFeatKey"),
                I18NManager.getString(thisClass, "columnHeading.keyNum"),
                I18NManager.getString(thisClass, "columnHeading.feature"),
                I18NManager.getString(thisClass, "columnHeading.action"),
                I18NManager.getString(thisClass, "columnHeading.definition")};
        // configGroup is normally still null while the panel is built, so the table starts empty
        // and is filled by the listener.
        BOCollection featKeys = null;
        if (configGroup != null) {
            featKeys = configGroup.getConfigFeatureKeys();
        }
        tblMdlCfgGroup = new ConfigurationGroupTableModel(colNames, featKeys, true);
        tblCfgGrp.setColumnNames(colNames);
        // Five widths for the five column names above; the feature-key column gets width 0.
        tblCfgGrp.setColumnWidths(new int[] {0, 50, 75, 100, 200});

        tblCfgGrp.setModel(tblMdlCfgGroup);
        pnlConfigGrp.add(scrPane, BorderLayout.CENTER);

        JPanel pnlBFG = new JPanel(new BorderLayout());
        JPanel pnlBfgCombo = new JPanel();
        pnlBfgCombo.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblBFG = new JLabel();
        register("lblBFG", lblBFG);
        pnlBfgCombo.add(lblBFG);

        cboBFG = new PropTypeComboBox(5, "BRCS_FT_GRP");
        cboBFG.setColumnWidths(new int[] {0, 100});
        cboBFG.setKeyColumn(0);
        // Disabled until propertyChange or populateData2 loads its values for a known switch and
        // customer.
        cboBFG.setEnabled(false);
        bfgActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Ignores events while loading, or while actionPerforming is set.
                if (initializing || actionPerforming) return;
                // The status text and busy state are set before the lookup. The lookup runs in a
                // Runnable passed to Framework.invokeSwingSafe, and that Runnable clears the
                // status bar when it finishes.
                setStatusText(APPLYING_BFG);
                setWindowBusy(true);

                Framework.invokeSwingSafe(new Runnable() {
                    public void run() {
                        String selectedVal = (String)cboBFG.getKeyValue();
                        if (selectedVal != null && !selectedVal.equals("")) {
                            // new Integer throws NumberFormatException if the combo key is not
                            // numeric.
                            currentBfgSID = new Integer(selectedVal);
                            brcsFtGroup = SwitchManager.getSwitchManager().getBRCSFeatureGroup(
                            new Integer(txfSwitch.getKeyValue().toString()), currentBfgSID);
                        } else {
                            currentBfgSID = null;
                            brcsFtGroup = null;
                        }

                        // Both the SID and the fetched group must be non-null. Otherwise the
                        // station's BFG is set to null and the table is emptied.
                        if (currentBfgSID != null && brcsFtGroup != null) {
                            SS5EStationEditorPanel.this.getStationAction().setBRCSFeatureGroup(currentBfgSID);
                            tblMdlBFG.setCollection(brcsFtGroup.getBFGFeatureMembers());
                        } else {
                            SS5EStationEditorPanel.this.getStationAction().setBRCSFeatureGroup(null);
                            tblMdlBFG.setCollection(null);
                        }

                        clearStatusBar();
                    }
                });
            }
        };
        // Registered after the listener field is set, so destroy can remove this same instance.
        cboBFG.addActionListener(bfgActionListener);
        pnlBfgCombo.add(cboBFG);

        pnlBFG.add(pnlBfgCombo, BorderLayout.NORTH);

        // BFG Table
        tblBrcsFtGrp = new BFGSgTable();
        JScrollPane scrPane2 = SgTable.createTableScrollPane(tblBrcsFtGrp);
        scrPane2.setPreferredSize(new Dimension(200, 300));

        // Two columns: the member object, which is given width 0, and its feature code.
        String[] colNames2 = {I18NManager.getString(thisClass, "columnHeading.brcsObject"),
                I18NManager.getString(thisClass, "columnHeading.feature")};
        BOCollection bfgMembers = null;
        if (brcsFtGroup != null) {
            bfgMembers = brcsFtGroup.getBFGFeatureMembers();
        }
        tblMdlBFG = new BRCSFeatureGroupTableModel(bfgMembers);
        tblBrcsFtGrp.setColumnNames(colNames2);
        tblBrcsFtGrp.setColumnWidths(new int[] {0, 150});

        tblBrcsFtGrp.setModel(tblMdlBFG);
        pnlBFG.add(scrPane2, BorderLayout.CENTER);

        JPanel pnlCluster = new JPanel(new BorderLayout());
        JPanel pnlClusterCombo = new JPanel();
        pnlClusterCombo.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblCluster = new JLabel();
        register("lblCluster", lblCluster);
        pnlClusterCombo.add(lblCluster);

        cboCluster = new PropTypeComboBox(5, "CLUSTER_FT_GRP");
        cboCluster.setColumnWidths(new int[] {0, 100});
        cboCluster.setKeyColumn(0);
        cboCluster.setEnabled(false);
        // Follows the same steps as the BFG listener, but for the cluster group, with its own
        // status text and table.
        clusterActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (initializing || actionPerforming) return;
                setStatusText(APPLYING_CLUSTER);
                setWindowBusy(true);

                Framework.invokeSwingSafe(new Runnable() {
                    public void run() {
                        String selectedVal = (String)cboCluster.getKeyValue();
                        if (selectedVal != null && !selectedVal.equals("")) {
                            // Throws NumberFormatException if the key is not numeric, as in the
                            // BFG listener.
                            currentClusterSID = new Integer(selectedVal);
                            clusterFtGroup = SwitchManager.getSwitchManager().getClusterFeatureGroup(
                            new Integer(txfSwitch.getKeyValue().toString()), currentClusterSID);
                        } else {
                            currentClusterSID = null;
                            clusterFtGroup = null;
                        }

                        // A missing SID or group clears the station's cluster group and empties
                        // the table.
                        if (currentClusterSID != null && clusterFtGroup != null) {
                            SS5EStationEditorPanel.this.getStationAction().setClusterFeatureGroup(currentClusterSID);
                            tblMdlCluster.setCollection(clusterFtGroup.getClusterFeatureMembers());
                        } else {
                            SS5EStationEditorPanel.this.getStationAction().setClusterFeatureGroup(null);
                            tblMdlCluster.setCollection(null);
                        }

                        clearStatusBar();
                    }
                });
            }
        };
        cboCluster.addActionListener(clusterActionListener);
        pnlClusterCombo.add(cboCluster);

        pnlCluster.add(pnlClusterCombo, BorderLayout.NORTH);

        // Cluster Table
        tblClusterFtGrp = new ClusterSgTable();
        JScrollPane scrPane3 = SgTable.createTableScrollPane(tblClusterFtGrp);
        scrPane3.setPreferredSize(new Dimension(200, 300));

        String[] colNames3 = {I18NManager.getString(thisClass, "columnHeading.clusterObject"),
                I18NManager.getString(thisClass, "columnHeading.feature")};
        BOCollection clusterMembers = null;
        if (clusterFtGroup != null) {
            clusterMembers = clusterFtGroup.getClusterFeatureMembers();
        }
        tblMdlCluster = new ClusterFeatureGroupTableModel(clusterMembers);
        tblClusterFtGrp.setColumnNames(colNames3);
        tblClusterFtGrp.setColumnWidths(new int[] {0, 150});

        tblClusterFtGrp.setModel(tblMdlCluster);
        pnlCluster.add(scrPane3, BorderLayout.CENTER);

        // put the tabs in the tabbed pane.
        tabPane.addTab(I18NManager.getString(thisClass, "keyFeatureTab"), getFeatureTreePanel());
        tabPane.addTab(I18NManager.getString(thisClass, "cfgGroupTab"), pnlConfigGrp);
        tabPane.addTab(I18NManager.getString(thisClass, "bfgTab"), pnlBFG);
        tabPane.addTab(I18NManager.getString(thisClass, "clusterTab"), pnlCluster);

        return tabPane;
    }

    /**
     * Built once; later calls return the cached toolbar, so each action is created and registered
     * only once.
     */
    protected JToolBar getFeatureToolBar() {
        if (featToolBar != null) {
            return featToolBar;
        }
        featToolBar = new SgToolBar();
        featurePaletteAction = new FeaturePaletteAction();
        register("add_feature_action", featurePaletteAction);
        featToolBar.add(featurePaletteAction);

        deleteFeatureAction = new DeleteFeatureAction();
        register("delete_feature_action", deleteFeatureAction);
        featToolBar.add(deleteFeatureAction);

        reAddFeatureAction = new ReAddFeatureAction();
        register("readd_feature_action", reAddFeatureAction);
        featToolBar.add(reAddFeatureAction);

        contractAction = new ContractAction();
        register("contractAction", contractAction);
        featToolBar.add(contractAction);

        expandAction = new ExpandAction();
        register("expandAction", expandAction);
        featToolBar.add(expandAction);

        activateCfgAction = new ActivateCfgAction();
        register("activateCfgAction", activateCfgAction);
        featToolBar.add(activateCfgAction);

        deactivateCfgAction = new DeactivateCfgAction();
        register("deactivateCfgAction", deactivateCfgAction);
        featToolBar.add(deactivateCfgAction);

        openGroupAction = new OpenGroupEditorAction();
        register("openGroupAction", openGroupAction);
        featToolBar.add(openGroupAction);

        // Leaves only the feature palette, contract and expand actions enabled until a tree row is
        // selected.
        setDefaultActionBehavior();
        return featToolBar;
    }

    /**
     * Puts the five selection-dependent actions back to disabled. treeSelected calls it first and
     * then re-enables what the selected node allows.
     */
    private void setDefaultActionBehavior() {
        deleteFeatureAction.setEnabled(false);
        reAddFeatureAction.setEnabled(false);
        activateCfgAction.setEnabled(false);
        deactivateCfgAction.setEnabled(false);
        openGroupAction.setEnabled(false);
    }

    /**
     * Disables the shared components, the configuration group and BFG combos, and the USPID field.
     */
    protected void turnOffCommonComponents() {
        setEnabledStateOfCommonComponents(false);
        cboConfigGroup.setEnabled(false);
        cboBFG.setEnabled(false);
        txfUspid.setEnabled(false);
    }

    /**
     * <code>propertyChange</code>
     * 
     * @param ev
     *            PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent ev) {
        // The superclass handles the event first; the branches below only refresh this editor's
        // combos.
        super.propertyChange(ev);
        // A switch change reloads the configuration groups and the OE context. It is handled only
        // once a switch key exists.
        if (ev.getPropertyName().startsWith("station.pkSwitch") && getStationAction().getPkSwitch() != null) {
            ParamSet ps = new ParamSet();
            ps.setParam("PKSWITCH", getStationAction().getPkSwitch() + "");
            ps.setParam("PKCUSTOMER", getStationAction().getPkCustomer() + "");
            ps.setParam("STATION_TYPE", getStationAction().getStationTypeCode());
            cboConfigGroup.getValues(ps);
            setOEContext();
            // The BFG and cluster lists need a customer. Without one they keep their previous
            // values and enabled state.
            if (getStationAction().getPkCustomer() != null) {
                // The query tail joins switch, customer and station type with colons. For example,
                // pkSwitch 12, pkCustomer 340 and type code T give "12:340:T".
                String queryTail = getStationAction().getPkSwitch() + ":"
                        + getStationAction().getPkCustomer() + ":"
                        + getStationAction().getStationTypeCode();
                cboBFG.getValues(queryTail);
                cboBFG.setEnabled(true);
                cboCluster.getValues(queryTail);
                cboCluster.setEnabled(true);
            }
        } else if (ev.getPropertyName().startsWith("5ESS.STATION.TYPE")) {
            ParamSet ps = new ParamSet();
            ps.setParam("PKSWITCH", getStationAction().getPkSwitch() + "");
            ps.setParam("PKCUSTOMER", getStationAction().getPkCustomer() + "");
            ps.setParam("STATION_TYPE", getStationAction().getStationTypeCode());
            cboConfigGroup.getValues(ps);
            getStationAction().setBRCSFeatureGroup(null);
            String queryTail = getStationAction().getPkSwitch() + ":"
                      + getStationAction().getPkCustomer() + ":"
                    + getStationAction().getStationTypeCode();
            cboBFG.getValues(queryTail);
            cboBFG.setEnabled(true);
            getStationAction().setClusterFeatureGroup(null);
            cboCluster.getValues(queryTail);
            cboCluster.setEnabled(true);
        } else if (ev.getPropertyName().startsWith("station.brcsFtGroup")) {
            if (ev.getNewValue() == null) {
                cboBFG.setSelectedIndex(-1);
            } else {
                cboBFG.setSelectedItemByKey(ev.getNewValue().toString());
            }
        } else if (ev.getPropertyName().startsWith("station.clusterFtGroup")) {
            if (ev.getNewValue() == null) {
                cboCluster.setSelectedIndex(-1);
            } else {
                cboCluster.setSelectedItemByKey(ev.getNewValue().toString());
            }
        } else if (ev.getPropertyName().startsWith("station.customer") && getStationAction().getPkSwitch() != null && getStationAction().getPkCustomer() != null) {
            cboBFG.getValues(getStationAction().getPkSwitch() + ":"
                    + getStationAction().getPkCustomer() + ":"
                    + getStationAction().getStationTypeCode());
            cboBFG.setEnabled(true);
            cboCluster.getValues(getStationAction().getPkSwitch() + ":"
                    + getStationAction().getPkCustomer() + ":"
                    + getStationAction().getStationTypeCode());
            cboCluster.setEnabled(true);
        }
    }

    /**
     * <code>getDetailsPanel</code>
     * 
     * @return JPanel
     */
    protected JPanel getDetailsPanel() {
        // Created before the fields below, because the OE and USPID fields register it while being
        // added.
        my5ESSFocusListener = new My5ESSFocusListener();
        JPanel detPanel = super.getDetailsPanel();
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        // The OE, USPID and active-date pairs go in grid columns 2 and 3, starting at row 2 and
        // moving down one row per pair. Each label uses NONE fill and each field uses HORIZONTAL
        // fill.
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.insets = new Insets(2, 20, 2, 2);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        lblOe = new JLabel();
        register("lblOe", lblOe);
        detPanel.add(lblOe, gbc);
        txfOE = new OEPropTypeEllipseField(15, 5, "SS5E_OE_TYPE");
        // Inner component 1 is the one focusLost compares against. Inner component 0 gets its
        // context from setOEContext.
        txfOE.getComponent(1).addFocusListener(my5ESSFocusListener);
        txfOE.getComponent(0).getPreferredSize().height = 0;
        gbc.gridx = gbc.gridx + 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        detPanel.add(txfOE, gbc);

        gbc.gridy = gbc.gridy + 1;
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        lblUspid = new JLabel("USPID:");
        detPanel.add(lblUspid, gbc);
        txfUspid = new PropTypeTextField(15, 1, "USPID_REG_EXP");
        txfUspid.addFocusListener(my5ESSFocusListener);
        gbc.gridx = gbc.gridx + 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        detPanel.add(txfUspid, gbc);

        lblActiveDate = new JLabel();
        register("lblActiveDate", lblActiveDate);
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy = gbc.gridy + 1;
        detPanel.add(lblActiveDate, gbc);
        txfActiveDate = new PropTypeTextField(15, 1, "DATE_TIME");
        // Display only; the value is never edited here.
        txfActiveDate.setEditable(false);
        gbc.gridx = gbc.gridx + 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        detPanel.add(txfActiveDate, gbc);

        return detPanel;
    }

    /**
     * Rebuilds the phone list from the switch type's models for the current station action,
     * keeping the previous selection by key where possible.
     */
    protected void loadPhoneTypes() {
        setLoading(true);
        Object currentSelItem = cboPhone.getKeyValue();

        // The previous key is read before the items are cleared, so the selection can be restored
        // after the refill.
        if (cboPhone.getItemCount() > 0) cboPhone.removeAllItems();
        try {
            List ptypes = ss5eSwitchType.getStationModels(getStationAction());
            Iterator i = ptypes.iterator();
            while (i.hasNext()) {
                strata.common.bo.StationModel stm = (strata.common.bo.StationModel)i.next();
                // Each row is {code, type code, model}. Index 2 carries the model object that
                // isSelectedPhoneAnalog and getKeyForFeature read.
                cboPhone.addItem(new Object[] {stm.getCode(), stm.getTypeCode(), stm});
            }
            // Deselects first, so that nothing is chosen when no earlier key existed or when the
            // earlier key is no longer in the list.
            cboPhone.setSelectedIndex(-1);
            if (currentSelItem != null && !currentSelItem.equals("")) {
                cboPhone.setSelectedItemByKey(currentSelItem);
            }
        } catch (ItemNotFoundException e) {
            return;
        } finally {
            setLoading(false);
        }
    }
    
    /**
     * Configuration groups do not apply to analog models, so the combo is disabled for them and
     * enabled for every other model.
     */
    protected void editorSpeceficPhoneChange() {
    	if (isSelectedPhoneAnalog()) {
    		cboConfigGroup.setEnabled(false);
    	}else {
    		cboConfigGroup.setEnabled(true);
    	}
        checkVirtualFields();
    }

    /**
     * <code>getKeyForFeature</code>
     * 
     * @param featureCode
     *            Feature
     * @return int
     */
    public int getKeyForFeature(String featureCode) {
        // Returns the key for a feature from its category. CODE and BUTTON-CODE features, or a
        // null category, give 0; BUTTON features give the key from the configuration group; DN and
        // CAICOM give the selected tree key; every other case gives -1.
        CustomerSwitch cs = AdminManager.getAdminManager().getCustomerSummary(getStationAction().getPkCustomer())
                .getCustomerSwitch(getStationAction().getPkSwitch());
        CustomerFeature cf = cs.getCustomerFeature(featureCode);
        String featCat = cf.getFeature().getFeatureCategory();
        if (featCat == null) {
            return 0;
        } else if (featCat.equals("BUTTON-CODE") || featCat.equals("CODE")) {
            return 0;
        } else if (featCat.equals("BUTTON")) {
            // key is info is in the configgroup for this key stuff
            if (configGroup.containsFeature(featureCode)) {
                return configGroup.getKeyForFeature(featureCode);
            }
            // the feature is not in the cfggrp
            return -1;
        } else if (featCat.equals("NONE")) {
            /**
             * For generic features get the target key of the selected KeyAction. Key 0 is only valid when no
             * model or an analog model is selected.
             */
            if (featureCode.equals("DN") || featureCode.equals("CAICOM")) {
                // DN and CAICOM take the key of the selected tree row. An empty selection, or a
                // row that is not a KeyAction, gives -1.
                ListSelectionModel lsm = treeTable.getSelectionModel();
                if (lsm.isSelectionEmpty()) {
                    return -1;
                } else {
                    StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel())
                            .nodeForRow(lsm.getMinSelectionIndex());
                    Object node = obj.getUserObject();
                    if (node != null && node instanceof KeyAction) {
                        int keyNum = ((KeyAction)node).getTargetKey().getNumber();
                        // Key 0 is accepted only for an analog model or when no model is selected.
                        // For example, key 0 with a non-analog model gives -1, while key 4 is
                        // returned as 4 whatever the model.
                        if (keyNum == 0) {
                            Object selObject = cboPhone.getSelectedValue(2);
                            strata.common.bo.StationModel mdlSelec = null;
                            if (selObject instanceof strata.common.bo.StationModel) {
                                mdlSelec = (strata.common.bo.StationModel)selObject;
                                if (!ss5eSwitchType.isAnalog(mdlSelec)) {
                                    return -1; // current selection is not analog
                                }
                            }
                        }
                        return keyNum;
                    } else {
                        // no selected node or non KeyAction bail.
                        return -1;
                    }
                }
            } else {
                // non DN Fature no default key just return -1
                return -1;
            }
        } else {
            // for all other features it is not a key feature
            return -1;
        }
    }

    /**
     * <code>addFeatureToKey</code>
     * 
     * @param featureCode
     *            Feature
     * @param key
     *            int
     */
    public void addFeatureToKey(String featureCode, int key) {
        // A null feature code is ignored. Otherwise the feature is activated on the key with no
        // properties.
        if (featureCode != null) {
            getStationAction().activate(key, featureCode, null);
        }
    }

    /**
     * Same as the two-argument form, but passes property strings such as "GROUP NUMBER=2" to
     * activate.
     */
    public void addFeatureToKey(String featureCode, int key, String[] props) {
        if (featureCode != null) {
            getStationAction().activate(key, featureCode, props);
        }
    }

    public void selectFirstKeyIfAnalog() {
        // if an analog phone type is selected first key of tree needs to be selected to populate the palette.
        if (getPhoneType() != null && getStationAction().isAnalog()) selectKey(0);
    }

    /**
     * <code>getKeySelectedMsg</code> - Returns an empty key selected message.
     * 
     * @return String
     */
    public String getKeySelectedMsg() {
        // This editor shows no message when a key is selected.
        return "";
    }

    /**
     * <code>getKeyNotSelectedMsg</code> - Returns an empty no key selected message.
     * 
     * @return String
     */
    public String getKeyNotSelectedMsg() {
        return "";
    }

    /**
     * <code>isIgnoreTreeKeySelection</code> - overide to return true if the tree key selection is to be ignored
     * 
     * @return boolean
     */
    public boolean isIgnoreTreeKeySelection() {
        // Always true for this editor.
        return true;
    }

    /**
     * <code>getFeaturePaletteColWidths</code> - Returns the column widths for the feature palette table
     * 
     * @return int[]
     */
    public int[] getFeaturePaletteColWidths() {
        // Three widths for the three feature palette columns.
        return featurePaletteColWidths;
    }

    /**
     * <code>treeNotSelected</code> -
     * 
     * @param e
     *            ListSelectionEvent
     * @param ignore
     *            boolean
     */
    protected void treeNotSelected(ListSelectionEvent e, boolean ignore) {
        // Keeps the current action states when the caller asks for the event to be ignored.
        if (ignore) return;
        setDefaultActionBehavior();
    }

    /**
     * <code>treeSelected</code>
     * 
     * @param e
     *            ListSelectionEvent
     * @param ignore
     *            boolean
     */
    protected boolean treeSelected(ListSelectionEvent e, boolean ignore) {
        // Finds the KeyAction behind the selected row, whether the row is a key, a feature action
        // or a property member. It sets the action states, moves the station model to that key's
        // region and scrolls the row into view.
        boolean IGNORE = ignore;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();

        // Only the lowest selected row is used when several rows are selected.
        StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel())
                .nodeForRow(lsm.getMinSelectionIndex());
        Object node = obj.getUserObject();
        KeyAction currentKeyAction = null;

        // Default behavior of these actions
        setDefaultActionBehavior();

        // A key row alone enables none of the selection-dependent actions.
        if (node != null && node instanceof KeyAction)
            currentKeyAction = (KeyAction)node;
        else if (node != null && node instanceof FeatureAction) {
            FeatureAction featAct = (FeatureAction)node;
            FeatureMember featMbr = featAct.getFeatureMember();
            String featureCode = featAct.getFeatureCode();
            Integer pkCustomer = getStationAction().getPkCustomer();
            Integer pkSwitch = getStationAction().getPkSwitch();
            
            setOpenGroupActionState(featAct);
            
            // skip features that come from the BFG or cluster groups.
            if ((featMbr.isFeatureAccessible() || featMbr.getFeatureCode().indexOf("*") != -1)
                    && (brcsFtGroup == null || !brcsFtGroup.contains(featureCode))
                    && (clusterFtGroup == null || !clusterFtGroup.contains(featureCode))) {
                // check if the feature belongs to the configuration group
                if (configGroup != null && configGroup.containsFeature(featureCode)) {
                    if (featAct.isConfigGroup() && !getStationAction().isTemplate()) {
                        if (UserFeatAccRoleFacade.getInstance().isFeatActivationAllowed(pkCustomer,
                                pkSwitch, featureCode))
                            activateCfgAction.setEnabled(true);
                    } else if (featAct.isKeep() && featAct.getFeature().isSupported()) {
                        // Delete is enabled only if checkPermission(2) on the target member
                        // passes; a RuleViolationException leaves it disabled.
                        try {
                            featAct.getTargetFeatureMember().checkPermission(2);
                            deleteFeatureAction.setEnabled(true);
                        } catch (RuleViolationException rExp) {
                            deleteFeatureAction.setEnabled(false);
                        }
                    } else if (featAct.isDeactivate()) {
                        reAddFeatureAction.setEnabled(featAct.getSourceFeatureMember().isReactivatable());
                    } else if (!getStationAction().isTemplate()) {
                        if (UserFeatAccRoleFacade.getInstance().isFeatActivationAllowed(
                                pkCustomer, pkSwitch, featureCode))
                            deactivateCfgAction.setEnabled(true);
                    }
                } else if (!isViewOnly()) {
                    switch (featAct.getActionTypeCode()) {
                    case 0:
                    case 1:
                    case 3:
                        try {
                            featAct.getTargetFeatureMember().checkPermission(2);
                            deleteFeatureAction.setEnabled(true);
                        } catch (RuleViolationException rExp) {
                            deleteFeatureAction.setEnabled(false);
                        }
                        break;
                    case 2:
                        reAddFeatureAction.setEnabled(featAct.getSourceFeatureMember()
                                .isReactivatable());
                        break;
                    }
                }
            }
            // A feature action's parent node holds its KeyAction.
            StationTreeNode stn = (StationTreeNode)obj.getParent();
            if (stn != null) currentKeyAction = (KeyAction)stn.getUserObject();
        } else if (node != null && node instanceof FeaturePropertyMember) {
            // A property member sits under a feature action. Above that comes either the KeyAction
            // or one more level and then the KeyAction, so both depths are handled.
            StationTreeNode stnPar1 = (StationTreeNode)obj.getParent();
            StationTreeNode stnPar2 = (StationTreeNode)stnPar1.getParent();
            Object object1 = stnPar2.getUserObject();

            if (object1 instanceof KeyAction)
                currentKeyAction = (KeyAction)object1;
            else
                currentKeyAction = (KeyAction)((StationTreeNode)stnPar2.getParent()).getUserObject();
        }

        // IGNORE is raised around setCurrentRegion and lowered after it, so when the region
        // changes the method returns false.
        if (currentKeyAction != null
                && currentKeyAction.getTargetKey().getNumber() != stationModel.getCurrentRegion()) {
            IGNORE = true;
            stationModel.setCurrentRegion(currentKeyAction.getTargetKey().getNumber());
            IGNORE = false;
        }

        // scroll the selected region into view
        Rectangle cellRect = treeTable.getCellRect(lsm.getMinSelectionIndex(), 0, false);
        if (cellRect != null) {
            treeTable.scrollRectToVisible(cellRect);
            treeTable.getTree().scrollRowToVisible(lsm.getMinSelectionIndex());
        }
        treeTable.revalidate();
        return IGNORE;
    }

    /**
     * Virtual stations hide the USPID label and field and blank the text. Non-virtual stations
     * show them again, because the editor is reused.
     */
    protected void checkVirtualFields() {
        super.checkVirtualFields();
        if (getStationAction().isVirtual()) {
            lblUspid.setVisible(false);
            txfUspid.setVisible(false);
            txfUspid.setText("");

        } else {
            lblUspid.setVisible(true);
            txfUspid.setVisible(true);
        }
    }

    /**
     * Loads the station through the superclass, then selects this editor's combos and fields from
     * it. It returns null when the superclass does.
     */
    public StationAction populateData2() {
        StationAction st = super.populateData2();
        if (st == null) return null;

        // On the first call after setStationAction, the three lists are loaded while initializing
        // is still set, so no combo listener reacts. The flag is then cleared.
        if (initializing) {
            if (st.getPkSwitch() != null && st.getPkCustomer() != null) {
                ParamSet ps = new ParamSet();
                ps.setParam("PKSWITCH", st.getPkSwitch() + "");
                ps.setParam("PKCUSTOMER", st.getPkCustomer() + "");
                ps.setParam("STATION_TYPE", st.getStationTypeCode());
                cboConfigGroup.getValues(ps);

                String queryTail = getStationAction().getPkSwitch() + ":"
                        + getStationAction().getPkCustomer() + ":"
                        + getStationAction().getStationTypeCode();
                cboBFG.getValues(queryTail);
                cboBFG.setEnabled(true);
                cboCluster.getValues(queryTail);
                cboCluster.setEnabled(true);
            }
            initializing = false;
        }

        // These selections come after initializing is cleared, so any action events they raise
        // reach the combo listeners.
        Integer configGroupSID = st.getConfigGroupSID();
        if (configGroupSID != null && cboConfigGroup != null) {
            cboConfigGroup.setSelectedItemByKey(configGroupSID.toString());
        } else if (isSelectedPhoneAnalog()) {
            cboConfigGroup.setEnabled(false);
        }

        Integer bfgSID = st.getBRCSFeatureGroupSID();
        if (bfgSID != null) cboBFG.setSelectedItemByKey(bfgSID.toString());

        Integer clusterSID = st.getClusterFeatureGroupSID();
        if (clusterSID != null) cboCluster.setSelectedItemByKey(clusterSID.toString());

        String uspid = st.getTerminalID();
        // A null or empty terminal ID leaves the USPID text unchanged.
        if (uspid != null && !uspid.equals("")) {
            txfUspid.setText(uspid);
        }
        // USPID is locked once the station's action type code is non-zero and a terminal ID
        // exists. For example, code 0 always leaves it editable.
        if (st.getActionTypeCode() != 0
                && st.getTerminalID() != null)
            txfUspid.setEnabled(false);
        else
            txfUspid.setEnabled(true);
        // Tabs are adjusted last, after every field reflects the station.
        checkForVirtualStation(st);
        return st;
    }

    /**
     * Sets initializing before the superclass loads the station, so combo events raised during the
     * load are ignored until populateData2 runs.
     */
    public void setStationAction(StationAction st) {
        initializing = true;
        // Updates the static code only; ss5eSwitchType keeps the type this instance got at
        // construction.
        if (st != null) SWITCH_TYPE_CODE = st.getSwitchTypeCode();
        super.setStationAction(st);
        // The phone list is rebuilt after the superclass has installed the new station action.
        loadPhoneTypes();
    }

    /**
     * virtual stations have limited number of tabs so lets check to see if this is a virtual and make it so.
     */
    private void checkForVirtualStation(StationAction st) {
        if (!st.isVirtual()) {
            // The editor is reused for the next station, so a non-virtual one gets the removed
            // tabs back.
            if (virtualRemovedTabs != null) {
                // Reinserting at 1 and then 2 restores the original order, with the cluster tab
                // back at index 3.
                tabPane.insertTab(I18NManager.getString(thisClass, "cfgGroupTab"), null, virtualRemovedTabs[0], null, 1);
                tabPane.insertTab(I18NManager.getString(thisClass, "bfgTab"), null, virtualRemovedTabs[1], null, 2);
                virtualRemovedTabs = null;
            }
            return;
        }
        // Runs only when exactly four tabs are present. Removing index 1 twice drops the tabs
        // that started at indexes 1 and 2, because the later tab shifts left after the first
        // removal.
        if (tabPane.getTabCount() == 4) {
            // The components are saved before removal so that a later non-virtual station can get
            // the same panels back.
            virtualRemovedTabs = new Component[] {tabPane.getComponentAt(1), tabPane.getComponentAt(2)};
            tabPane.removeTabAt(1);
            tabPane.removeTabAt(1);
        }
    }
    
    /**
     * True only when the selected row's model, in column 2, is analog. With nothing selected, or
     * no model in that column, it gives false.
     */
    private boolean isSelectedPhoneAnalog() {
    	Object selObj = cboPhone.getSelectedValue(2);
    	strata.common.bo.StationModel stModel = null;
    	if (selObj instanceof strata.common.bo.StationModel) {
    		stModel = (strata.common.bo.StationModel) selObj;
    	}
    	if (stModel != null) {
    		if (ss5eSwitchType.isAnalog(stModel))
    		return true;
    	}
		return false;
    }

    /**
     * Works on the lowest selected row. An empty selection does nothing.
     */
    public void addCfgFeatureToKey() {
        ListSelectionModel lsm = treeTable.getSelectionModel();
        if (lsm.isSelectionEmpty()) {
            return;
        }
        StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel())
                .nodeForRow(lsm.getMinSelectionIndex());
        Object node = obj.getUserObject();
        if (node instanceof KeyAction) {
            // On a key row, every action with type code 4 whose code has a wildcard is resolved
            // through StarFeatureDialog and then added to that key. Type-4 actions without a
            // wildcard are skipped.
            for (int i = 0; i < ((KeyAction)node).getFeatureActions().size(); i++) {
                FeatureAction fa = (FeatureAction)((KeyAction)node).getFeatureActions().get(i);
                if (fa.getActionTypeCode() == 4) {
                    FeatureMember fm = fa.getTargetFeatureMember();
                    String featCode = fm.getFeatureCode();
                    if (fm.getFeatureCode().indexOf("*") != -1) {
                        StarFeatureDialog dialog = new StarFeatureDialog(this, fa.getStationAction(), fm
                                .getFeatureCode());
                        dialog.setVisible(true);
                        // After the dialog, selectedStarFeature decides the result. "CANCELLED"
                        // resets it and stops the whole method; null or empty keeps the wildcard
                        // code; any other value replaces the code.
                        if (selectedStarFeature != null && !selectedStarFeature.equals("")) {
                            if (selectedStarFeature.equals("CANCELLED")) {
                                selectedStarFeature = null;
                                return;
                            }
                            featCode = selectedStarFeature;
                        }
                        addFeatureToKey(featCode, ((KeyAction)node).getTargetKey().getNumber());
                    }
                }
            }
        } else if (node instanceof FeatureAction) {
            StationTreeNode stn = (StationTreeNode)obj.getParent();
            FeatureAction fa = (FeatureAction)node;
            FeatureMember fm = fa.getTargetFeatureMember();
            if (stn != null) {
                KeyAction parentKeyAction = (KeyAction)stn.getUserObject();
                String featCode = fm.getFeatureCode();
                if (featCode.indexOf("*") != -1) {
                	// "/IC*" is compared ignoring case, and it is placed on an intercom key rather
                	// than the parent key.
                	boolean isICMStarFeature = featCode.equalsIgnoreCase("/IC*");
                    StarFeatureDialog dialog = new StarFeatureDialog(this, fa.getStationAction(), fm
                            .getFeatureCode());
                    dialog.setVisible(true);
                    if (selectedStarFeature == null || selectedStarFeature.equals("")) {
                        // nothing selected, nothing to add
                    } else if (selectedStarFeature.equals("CANCELLED")) {
                        selectedStarFeature = null;
                        return;
                    } else {
                        featCode = selectedStarFeature;
                        if (isICMStarFeature) {
                        	// use the key of the first intercom group action found in the config group
                        	int keyForFeature = -1;
                        	int index = -1;
                        	// Tries I1ICOM through I4ICOM in the configuration group and stops at
                        	// the first one with a key. For example, if I1ICOM gives -1 and I2ICOM
                        	// gives key 5, the feature goes on key 5 with "GROUP NUMBER=2". If
                        	// none matches, key -1 and "GROUP NUMBER=-1" are passed.
                        	for(int i = 1; i <= 4; i++) {
                        		String action = "I" + i + "ICOM";
                        		keyForFeature = configGroup.getActionKey(action);
                        		if(keyForFeature != -1) {
                        			index = i;
                        			break;
                        		}
                        	}
                        	String[] props = new String[]{"GROUP NUMBER=" + index};
                        	addFeatureToKey(featCode, keyForFeature, props);
                        	return;
                        }
                        // Other wildcard features, and those left unresolved, are added to the
                        // parent key.
                        addFeatureToKey(featCode, parentKeyAction.getTargetKey().getNumber());
                    }
                } else {
                    // Features without a wildcard are added to the parent key unchanged.
                    addFeatureToKey(fm.getFeatureCode(), parentKeyAction.getTargetKey().getNumber());
                }
            }
        } else if (node instanceof FeaturePropertyMember) {
            // For a property member, the feature action is the parent and the KeyAction is the
            // grandparent.
            StationTreeNode stn = (StationTreeNode)obj.getParent();
            if (stn != null) {
                FeatureAction ft = (FeatureAction)stn.getUserObject();
                StationTreeNode pstn = (StationTreeNode)stn.getParent();
                KeyAction keyAction = (KeyAction)pstn.getUserObject();
                if (keyAction != null) {
                    addFeatureToKey(ft.getTargetFeatureMember().getFeatureCode());
                }
            }
        }
    }

    /**
     * Deactivates the selected configuration feature and reselects its key. selKey stays 0 when
     * nothing is deactivated, so key 0 is selected then.
     */
    public void removeCfgFeatureFromKey() {
        ListSelectionModel lsm = treeTable.getSelectionModel();
        int selKey = 0;
        if (lsm.isSelectionEmpty()) {
            return;
        }
        StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel())
                .nodeForRow(lsm.getMinSelectionIndex());
        Object node = obj.getUserObject();
        if (node instanceof KeyAction) {
            // On a key row, only the key's first feature action is considered, and it is skipped
            // when its member's action has type code 4.
            if (((KeyAction)node).getFeatureActions().size() > 0) {
                FeatureMember fm = ((FeatureAction)((KeyAction)node).getFeatureActions().get(0))
                        .getTargetFeatureMember();
                FeatureAction ft = fm.getAction();
                if (ft.actionTypeCode != 4) {
                    getStationAction().deactivate(((KeyAction)node).getTargetKey().getNumber(),
                            fm.getFeatureCode());
                    selKey = ((KeyAction)node).getTargetKey().getNumber();
                }
            }
        } else if (node instanceof FeatureAction) {
            StationTreeNode stn = (StationTreeNode)obj.getParent();
            if (stn != null) {
                KeyAction parentKeyAction = (KeyAction)stn.getUserObject();
                // Action type code 4 is never deactivated here, whether the row is a feature
                // action or a property member.
                if (((FeatureAction)node).getActionTypeCode() != 4) {
                    getStationAction().deactivate(parentKeyAction.getTargetKey().getNumber(),
                            ((FeatureAction)node).getTargetFeatureMember().getFeatureCode());
                    selKey = parentKeyAction.getTargetKey().getNumber();
                }
            }
        } else if (node instanceof FeaturePropertyMember) {
            StationTreeNode stn = (StationTreeNode)obj.getParent();
            if (stn != null) {
                FeatureAction ft = (FeatureAction)stn.getUserObject();
                StationTreeNode pstn = (StationTreeNode)stn.getParent();
                KeyAction keyAction = (KeyAction)pstn.getUserObject();
                if (keyAction != null) {
                    if (ft.getActionTypeCode() != 4) {
                        getStationAction()
                                .deactivate(keyAction.getTargetKey().getNumber(),
                                        ft.getTargetFeatureMember().getFeatureCode());
                        selKey = keyAction.getTargetKey().getNumber();
                    }
                }
            }
        }
        // Reselects the affected key, or key 0, after the station action has changed.
        selectKey(selKey);

    }

    class ActivateCfgAction
            extends AbstractAction {
        /**
         * Fired from the toolbar once treeSelected has enabled it.
         */
        public void actionPerformed(ActionEvent event) {
            addCfgFeatureToKey();
        }
    }

    class DeactivateCfgAction
            extends AbstractAction {
        /**
         * Fired from the toolbar once treeSelected has enabled it.
         */
        public void actionPerformed(ActionEvent event) {
            removeCfgFeatureFromKey();
        }
    }

    class My5ESSFocusListener
            extends FocusAdapter {
        /**
         * Handles focus loss for both the OE input and the USPID field.
         */
        public void focusLost(FocusEvent event) {
            Object source = event.getSource();

            if (source == txfOE.getComponent(1)) {
                // The OE text is formatted and written to the station before its first letter is
                // used to choose the phone list.
                txfOE.setText(txfOE.format());
                getStationAction().setOE(txfOE.getText());
                if (txfOE.getText() != null && txfOE.getText().length() > 0) {
                    String oeType = txfOE.getText().substring(0, 1);
                    if (oeType.equalsIgnoreCase("D") || oeType.equalsIgnoreCase("L")
                            || oeType.equalsIgnoreCase("C") || oeType.equalsIgnoreCase("N"))
                        loadSpecifiedPhoneTypes("ANALOG");
                    else if (oeType.equalsIgnoreCase("I") || oeType.equalsIgnoreCase("K"))
                        loadSpecifiedPhoneTypes("ISDN");
                    else
                        loadPhoneTypes();

                }
                // An emptied OE restores the full phone list.
                if (txfOE.getText().equals("")) loadPhoneTypes();
            }
            // USPID is stored as the station's terminal ID whenever the field loses focus.
            if (source == txfUspid) {
                getStationAction().setTerminalID(txfUspid.getText());
            }
        }
    }

    /**
     * One row per BFG feature member. Column 0 returns the member object and column 1 its feature
     * code; higher columns give null.
     */
    class BRCSFeatureGroupTableModel
            extends AbstractBOCollectionTableModel {
        public BRCSFeatureGroupTableModel(BOCollection bfgFtMembers) {
            super(bfgFtMembers);
        }

        public Object getValueAt(int row, int col) {
            // Rows come straight from the collection, so the row index must be within its size.
            BFGFeatureMember bfgFtMember = (BFGFeatureMember)getCollection().get(row);
            switch (col) {
            case 0:
                return bfgFtMember;

            case 1:
                return bfgFtMember.getFeatureCode();

            default:
                return null;
            }
        }
    }

    /**
     * One row per cluster feature member, laid out like the BFG model.
     */
    class ClusterFeatureGroupTableModel
            extends AbstractBOCollectionTableModel {
        public ClusterFeatureGroupTableModel(BOCollection clusterFtMembers) {
            super(clusterFtMembers);
        }

        public Object getValueAt(int row, int col) {
            ClusterFeatureMember clusterFtMember = (ClusterFeatureMember)getCollection().get(row);
            switch (col) {
            case 0:
                return clusterFtMember;

            case 1:
                return clusterFtMember.getFeatureCode();

            default:
                return null;
            }
        }
    }

    /**
     * Gives the OE input the switch key as context. A non-numeric or missing key is logged and
     * leaves a null context.
     */
    public void setOEContext() {
        Integer i = null;
        try {
            i = new Integer(txfSwitch.getKeyValue());
        } catch (NumberFormatException nfe) {
            Log.error(nfe, "Error creating Integer obect from pkSwitch string.");
        }
        ((PropTypeTextField)txfOE.getComponent(0)).setContext(i);
    }

    /**
     * Rebuilds the phone list with only analog, ISDN or virtual models. It uses the customer's
     * service provider when known and the unfiltered list otherwise.
     */
    protected void loadSpecifiedPhoneTypes(String phoneType) {
        Object selectedModel = null;
        ArrayList ptypes = null;
        Integer pkCustomer = getStationPkCustomer();
        Integer serviceProviderID = null;
        if (pkCustomer != null) {
            serviceProviderID = AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer);
        }
        setLoading(true);
        // Keeps the selected column-0 value before clearing, so that it can be selected again
        // after the refill.
        if (cboPhone.getItemCount() > 0) {
            selectedModel = cboPhone.getSelectedValue(0);
            cboPhone.removeAllItems();
        }
        try {
            if (phoneType.equalsIgnoreCase("ANALOG")) {
                if (serviceProviderID != null)
                    ptypes = (ArrayList)ss5eSwitchType.getANALOGStationModels(serviceProviderID,
                            phoneType);
                else
                    ptypes = (ArrayList)ss5eSwitchType.getANALOGStationModels();
            } else if (phoneType.equalsIgnoreCase("ISDN")) {
                if (serviceProviderID != null)
                    ptypes = (ArrayList)ss5eSwitchType.getISDNStationModels(serviceProviderID, phoneType);
                else
                    ptypes = (ArrayList)ss5eSwitchType.getISDNStationModels();
            } else if (phoneType.equalsIgnoreCase("VIRTUAL")) {
                if (serviceProviderID != null)
                    ptypes = (ArrayList)ss5eSwitchType.getVirtualStationModels(serviceProviderID,
                            phoneType);
                else
                    ptypes = (ArrayList)ss5eSwitchType.getVirtualStationModels();
            }
            Iterator i = ptypes.iterator();
            while (i.hasNext()) {
                strata.common.bo.StationModel stm = (strata.common.bo.StationModel)i.next();
                cboPhone.addItem(new Object[] {stm.getCode(), stm.getTypeCode(), stm});
            }
            // Reselects the saved value, then lets the combo apply any selection deferred while
            // loading.
            cboPhone.setSelectedItem(selectedModel);
            cboPhone.setDelayedSelectedItem();
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }
        setLoading(false);
    }

    /**
     * <code>setFocusCycle</code> This is required for a tab from the subscriber details panel to move to the
     * feature palette.
     */
    protected void setFocusCycle() {
        // Registering with the palette lets tab traversal move from the details panel into the
        // feature palette.
        FeaturePalette.getInstance().addStationEditorPanel(this);
    }

    /**
     * Tooltips give the feature description for the row under the mouse.
     */
    private class CfgSgTable
            extends SgTable {
        BOCollection cfgs;

        public CfgSgTable() {
            cfgs = null;
        }

        public String getToolTipText(MouseEvent me) {
            Point p = me.getPoint();
            int hitRowIndex = rowAtPoint(p);
            // Away from any row the tooltip is empty. Over a row, getLimitedConfigFeatKeys is read
            // again so that the index matches what the listener put in the model.
            if (hitRowIndex != -1) {
                cfgs = configGroup.getLimitedConfigFeatKeys();
                ConfigurationFeatureKey cfk = (ConfigurationFeatureKey)cfgs.get(hitRowIndex);
                Feature f = SwitchManager.getSwitchManager().getFeature(cfk.getPkSwitch(),
                        cfk.getFeatureCode());
                return f.getDescription();
            }
            return "";
        }
    }

    /**
     * Tooltips give the description of the BFG member under the mouse, indexed in
     * getBFGFeatureMembers order.
     */
    private class BFGSgTable
            extends SgTable {
        BOCollection bfgs;

        public BFGSgTable() {
            bfgs = null;
        }

        public String getToolTipText(MouseEvent me) {
            Point p = me.getPoint();
            int hitRowIndex = rowAtPoint(p);
            if (hitRowIndex != -1) {
                bfgs = brcsFtGroup.getBFGFeatureMembers();
                BFGFeatureMember bfgFeatureMember = (BFGFeatureMember)bfgs.get(hitRowIndex);
                Feature f = SwitchManager.getSwitchManager().getFeature(bfgFeatureMember.getPkSwitch(),
                        bfgFeatureMember.getFeatureCode());
                return f.getDescription();
            }
            return "";
        }
    }

    /**
     * Tooltips give the description of the cluster member under the mouse, indexed in
     * getClusterFeatureMembers order.
     */
    private class ClusterSgTable
            extends SgTable {
        BOCollection clusters;

        public ClusterSgTable() {
            clusters = null;
        }

        public String getToolTipText(MouseEvent me) {
            Point p = me.getPoint();
            int hitRowIndex = rowAtPoint(p);
            if (hitRowIndex != -1) {
                clusters = clusterFtGroup.getClusterFeatureMembers();
                ClusterFeatureMember clusterFeatureMember = (ClusterFeatureMember)clusters.get(hitRowIndex);
                Feature f = SwitchManager.getSwitchManager().getFeature(
                        clusterFeatureMember.getPkSwitch(), clusterFeatureMember.getFeatureCode());
                return f.getDescription();
            }
            return "";
        }
    }

    private class TabChangeListener
            implements ChangeListener {
        /**
         * Tabs 1 to 3 need a phone model. Without one, a NO_MODEL message is shown, tab 0 is
         * reselected and focus moves to the phone combo.
         */
        public void stateChanged(ChangeEvent ce) {
            // Reacts only to events from this editor's own tab pane.
            if (ce.getSource() != tabPane) return;
            if (tabPane.getSelectedIndex() == 1 || tabPane.getSelectedIndex() == 2
                    || tabPane.getSelectedIndex() == 3) {
                Object tmp = cboPhone.getKeyValue();
                if (tmp == null || tmp.equals("")) {
                    Display.message(new SystemMessage("NO_MODEL"));
                    tabPane.setSelectedIndex(0);
                    cboPhone.requestFocus();
                }
            }
        }
    }

	/**
	 * Set's the USERID of the StarFeature that has been selected 
	 * 
	 * @param selectedStarFeature
	 *            The selectedStarFeature to set.
	 */
	public void setSelectedStarFeature(String selectedStarFeature) {
		// addCfgFeatureToKey reads this value after StarFeatureDialog closes.
		this.selectedStarFeature = selectedStarFeature;
	}
}
