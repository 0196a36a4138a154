/*
 * A Swing search form for switch entities. The user picks a service provider, customer, switch,
 * entity type, description and template mode, and Find turns those selections into a
 * SwitchEntityFinder. The finder is wrapped in a SwitchEntityFinderJob and submitted through the
 * ResourcePoolService while a StatusPane dialog is open; the nested job listener then loads the
 * returned summaries into the parent explorer's table. Combo events flow through MyActionListener,
 * which lets the CustomerSwitchMediator keep the provider, customer and switch combos consistent.
 * The same handler reloads entity types for the chosen switch type and recomputes whether Find may
 * be pressed. Several methods cast the parent to SwitchEntityExplorerPanel, so the panel only
 * works inside one.
 */
package strata.admin.finder.switchEntity;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import strata.admin.finder.FinderPanelFilter;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.I18NManager;
import strata.common.bo.Config;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.gui.JobStatusPaneListener;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinder;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinderJob;
import strata.common.service.pswitch.switchEntity.SwitchEntityService;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;
import strata.common.service.resource.ResourceManager;
import strata.common.service.resourcePool.ResourcePoolService;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.util.CustomerSwitchMediator;
import strata.util.Job;
import strata.util.JobID;
import strata.util.ParamSet;

/**
 * Events fired at the panel itself are forwarded to the Find button, and the ProgressListener
 * callbacks report row counts in the parent's static status bar.
 */
public class SwitchEntityFinderPanel extends FrameworkSubPanel implements ActionListener, ProgressListener {

    private static final long serialVersionUID = 8774148586930206804L;
    /**
     * Key class passed to ResourceManager and I18NManager for this panel's message lookups.
     */
    private final static Class thisClass = SwitchEntityFinderPanel.class;

    /**
     * Static, so one ResourcePoolService lookup is shared by every instance; it stays null after a
     * failed lookup, and getResourceService then retries on its next call.
     */
    protected static ResourcePoolService resourceService = null;

    public PropTypeComboBox cboServProv;
    public PropTypeComboBox cboCustomer;
    public PropTypeComboBox cboSwitchName;
    public PropTypeComboBox cboEntityType;
    public JTextField txfDescription;
    public PropTypeComboBox cboTemplate;

    private CustomerSwitchMediator custSwMediator;
    JButton btnFind;
    JButton btnClear;
    MyActionListener myActionListener;
    private FinderPanelFilter finderPanelFilter;
    /**
     * Set by destroy before teardown, so processFindButton stops touching components while they
     * are being released.
     */
    private boolean guiClosing = false;
    /**
     * Re-entrancy flag: while the mediator changes other combos, the action events they fire reach
     * the guard in MyActionListener and are dropped.
     */
    private boolean actionPerforming = false;
    JPanel pnlHolder;
    /**
     * Result set of the latest finder job, replaced on each successful search and nulled when the
     * criteria are cleared.
     */
    Collection currentCollection;
    SwitchEntityFinder finderSe;
    SwitchEntityFinderJob finderJob;
    /**
     * Entity type keys or labels that checkLicensableEntities strips from the entity type combo.
     */
    List<String> licenseList = new ArrayList<String>();

    public SwitchEntityFinderPanel(FrameworkPanel parent) {

        super(parent);
        // entity types hidden when the customer group license is not active
        licenseList.add("CENTREX_TRANSLATION");
        licenseList.add("CUST_GROUP");
        licenseList.add("CUSTGROUP_AND_TRANSLATIONS");
        licenseList.add("INTERNATIONAL_TRANSLATION");
        licenseList.add("LINE_ATTRIBUTE");
        licenseList.add("NETWORK_NAME");
        licenseList.add("STANDARD_PRE_TRANSLATION");
        licenseList.add("TRANSLATION_PLAN");

        //Build GUI
        add(getNorthPanel(), BorderLayout.NORTH);
        // The form sits in a scroll pane so its fields stay reachable when the panel is smaller
        // than the grid.
        add(new JScrollPane(getCenterPanel()), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);

        // Runs after all components exist, so Find starts enabled or disabled to match the initial
        // combo selections, and role-based locking of the customer and provider combos is applied.
        processFindButton();
    }

    /**
     * Builds the header: a single centered, bold 12-point label registered under the key
     * lblSearch, padded by 4 pixels on each side.
     */
    private JPanel getNorthPanel() {

        JLabel lblSearch = new JLabel();
        register("lblSearch", lblSearch);
        lblSearch.setHorizontalAlignment(SwingConstants.CENTER);
        lblSearch.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblSearch.setFont(new Font("Helvetica", Font.BOLD, 12));
        lblSearch.setIconTextGap(15);
        lblSearch.invalidate();
        lblSearch.revalidate();

        JPanel pnlSearch = new JPanel(new BorderLayout());
        pnlSearch.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        pnlSearch.add(lblSearch, BorderLayout.NORTH);

        return pnlSearch;
    }

    /**
     * Lays out a two-column grid with labels in column 0 and inputs in column 1, in matching row
     * order. It also creates myActionListener, which getSouthPanel attaches to the buttons, so the
     * constructor must build the center before the south panel.
     */
    private JPanel getCenterPanel() {

        JPanel pnlMain = new JPanel(new GridBagLayout());

        //Create labels
        JLabel lblServProv = new JLabel();
        register("lblServProv", lblServProv);
        JLabel lblCustomer = new JLabel();
        register("lblCustomer", lblCustomer);
        JLabel lblSwitchName = new JLabel();
        register("lblSwitchName", lblSwitchName);
        JLabel lblEntityType = new JLabel();
        register("lblEntityType", lblEntityType);
        JLabel lblDescription = new JLabel();
        register("lblDescription", lblDescription);

        JLabel lblTemplate = new JLabel();
        register("lblTemplate", lblTemplate);

        // Every combo and both buttons share this one listener; the panel itself is not registered
        // on them.
        myActionListener = new MyActionListener();

        //Create fields
        txfDescription = new JTextField();

        cboServProv = new PropTypeComboBox(1, "SERV_PROV");
        cboServProv.setColumnWidths(new int[] { 0, 140 });
        cboServProv.addActionListener(myActionListener);

        cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
        cboCustomer.setColumnWidths(new int[] { 0, 140 });
        cboCustomer.addActionListener(myActionListener);

        // The switch combo is loaded only with switches of type DMS100, through the switchTypes
        // parameter map.
        cboSwitchName = new PropTypeComboBox(1, "SWITCH", false);
        HashMap map = new HashMap();
        ArrayList list = new ArrayList();
        list.add("DMS100");
        map.put("switchTypes", list);
        cboSwitchName.getValues(map);
        cboSwitchName.addActionListener(myActionListener);

        cboEntityType = new PropTypeComboBox(4, "SWITCH_ENTITY_TYPE", false);
        cboEntityType.setColumnWidths(new int[] { 0, 15 });
        // Licensed entries are removed before the listener is attached, so any selection change
        // caused by removing items does not trigger the handler.
        checkLicensableEntities();
        cboEntityType.addActionListener(myActionListener);

        cboTemplate = new PropTypeComboBox(1, "SWITCH_ENTITIES_TEMPLATES");
        cboTemplate.setColumnWidths(new int[] { 0, 15 });
        
        // The mediator ties the customer, switch and provider combos together and gets the same
        // DMS100 list, so its reloads of the switch combo keep that filter.
        custSwMediator = new CustomerSwitchMediator(cboCustomer, cboSwitchName, cboServProv);
        custSwMediator.setSwitchTypes(list);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        pnlMain.add(lblServProv, gbc);
        gbc.gridy++;
        pnlMain.add(lblCustomer, gbc);
        gbc.gridy++;
        pnlMain.add(lblSwitchName, gbc);
        gbc.gridy++;
        pnlMain.add(lblEntityType, gbc);
        gbc.gridy++;
        pnlMain.add(lblDescription, gbc);
        gbc.gridy++;
        pnlMain.add(lblTemplate, gbc);

        gbc.gridy = 0;
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlMain.add(cboServProv, gbc);
        gbc.gridy++;
        pnlMain.add(cboCustomer, gbc);
        gbc.gridy++;
        pnlMain.add(cboSwitchName, gbc);
        gbc.gridy++;
        pnlMain.add(cboEntityType, gbc);
        gbc.gridy++;
        pnlMain.add(txfDescription, gbc);
        gbc.gridy++;
        pnlMain.add(cboTemplate, gbc);

        // The row counter is overwritten with 12, placing an empty label below the fields; its
        // weighty of 1 takes all spare vertical space and pins the fields to the top.
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridy = 12;
        gbc.weighty = 1;
        pnlMain.add(new JLabel(), gbc);

        pnlHolder = new JPanel(new BorderLayout());
        pnlHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // Placed WEST so the form keeps its preferred width instead of stretching across the
        // panel.
        pnlHolder.add(pnlMain, BorderLayout.WEST);

        return pnlHolder;
    }

    /**
     * Runs only when the network CustGroups Management license is inactive. It removes every
     * entity type whose first or second column matches licenseList. After each removal it sets i
     * to -1, so the loop restarts at index 0 because the remaining entries have shifted. For
     * example, with [A, CUST_GROUP, B], removing at i=1 restarts the scan at A and then checks B.
     */
    private void checkLicensableEntities() {
        if (!ClientLicenseManager.getInstance().licenseActive(getLicenseGroup(),
        		getLicenseCustGroupComponentType())) {
            ComboBoxModel model = cboEntityType.getModel();
            for (int i = 0; i < model.getSize(); i++) {
                Object[] item = (Object[]) model.getElementAt(i);
                if (licenseList.contains(item[0]) || licenseList.contains(item[1])) {
                    cboEntityType.removeItem(item);
                    i = -1;
                }
            }
        }
    }

    /**
     * Builds the Find and Clear buttons under a separator. Find is default-capable so
     * processFindButton can make it the root pane's default button, letting Enter start a search.
     */
    private JPanel getSouthPanel() {
        btnFind = new JButton();
        register("btnFind", btnFind);
        btnFind.setDefaultCapable(true);
        btnFind.addActionListener(myActionListener);
        btnClear = new JButton();
        register("btnClear", btnClear);
        btnClear.addActionListener(myActionListener);

        JPanel pnlButtons = new JPanel();
        pnlButtons.add(btnFind);
        pnlButtons.add(btnClear);

        JPanel pnlSouth = new JPanel(new BorderLayout());
        pnlSouth.add(new JSeparator(), BorderLayout.NORTH);
        pnlSouth.add(pnlButtons, BorderLayout.SOUTH);

        return pnlSouth;
    }

    /**
     * guiClosing is set first so that events fired during teardown find processFindButton already
     * disabled. The listener and every combo are then released.
     */
    public void destroy() {
        guiClosing = true;
        super.destroy();

        btnFind.removeActionListener(myActionListener);

        btnClear.removeActionListener(myActionListener);

        cboServProv.removeActionListener(this);
        cboCustomer.removeActionListener(this);
        cboSwitchName.removeActionListener(this);
        cboEntityType.removeActionListener(this);

        myActionListener = null;

        cboEntityType.destroy();
        cboTemplate.destroy();
        cboServProv.destroy();
        cboSwitchName.destroy();
        cboCustomer.destroy();
    }

    public void setLookupDate(Date date) {
        if (date == null) {
            return;
        }
    }

    /**
     * The filter must be non-null, because its lookup date is read right away.
     */
    public void setFinderPanelFilter(FinderPanelFilter filter) {
        this.finderPanelFilter = filter;
        setLookupDate(filter.getLookupDate());
    }

    /**
     * A null id leaves the combos untouched. Otherwise the customer is selected by its key, then
     * the customer and provider combos are locked so the search stays scoped to that customer.
     */
    public void setPkCustFilter(Integer pkCustFilter) {
        if (pkCustFilter == null) {
            return;
        }

        cboCustomer.setEnabled(true);
        cboCustomer.setSelectedItemByKey(pkCustFilter.toString());
        cboCustomer.setEnabled(false);
        cboServProv.setEnabled(false);
    }

    /**
     * Created lazily as an empty filter, so resetSelectionCriteria can always ask it for customer
     * and provider filters.
     */
    public FinderPanelFilter getFinderPanelFilter() {
        if (finderPanelFilter == null) {
            finderPanelFilter = new FinderPanelFilter();
        }
        return finderPanelFilter;
    }

    /**
     * Applies role defaults. A customer user gets the first customer and provider, both locked; a
     * service provider gets the first provider, locked; anyone else gets an editable provider. If
     * a role check throws, the error is only logged and the selections below are still reset. The
     * selections end with no entity type and no switch, and with the template combo on the
     * SWITCH_ENTITIES key.
     */
    public void loadDropDownData() {
        try {
            if (StrataClient.isCustomer()) {
                cboCustomer.setSelectedIndex(0);
                cboCustomer.setEnabled(false);
                cboServProv.setSelectedIndex(0);
                cboServProv.setEnabled(false);
            } else if (StrataClient.isServiceProvider()) {
                cboServProv.setSelectedIndex(0);
                cboServProv.setEnabled(false);
            } else {
                cboServProv.setEnabled(true);
            }
        } catch (Exception e) {
            Log.error(e, "C3CE00203-Error checking if user is TELCO or not");
        }

        cboEntityType.setSelectedIndex(-1);
        cboTemplate.setSelectedIndex(-1);
        cboSwitchName.setSelectedIndex(-1);
        cboTemplate.setSelectedItemByKey("SWITCH_ENTITIES");
    }
    
    /**
     * Throws ClassCastException unless the parent is a SwitchEntityExplorerPanel.
     */
    protected SwitchEntityService getSwitchEntityService() {
        return ((SwitchEntityExplorerPanel) parent).getSwitchEntityService();
    }    

    /**
     * ActionListener event handler.
     */
    class MyActionListener implements ActionListener {

        public void actionPerformed(ActionEvent ae) {
            // guard against re-entry
            if (actionPerforming) {
                return;
            }

            try {
                Object source = ae.getSource();

                ///////////////////////////////////
                //Deal with Find/Clear buttons
                ///////////////////////////////////

                if (source == btnFind) {
                    // Button clicks also fall through to the template and parent-notification
                    // steps further down, because the combo checks below do not match a button
                    // source.
                    refreshFindQuery();
                } else if (source == btnClear) {
                    resetSelectionCriteria();
                }

                ///////////////////////////////////
                //Deal with drop-downs
                ///////////////////////////////////

                //'Switch Name' dropdown selected
                if (source == cboSwitchName && ae.getActionCommand().equals("comboBoxChanged")) {
                    custSwMediator.mediate(cboSwitchName);
                    ParamSet ps = new ParamSet();
                    String switchType = getSwitchType();
                    ps.setParam("SWITCHTYPE", switchType);
                    cboEntityType.getValues(ps);

                    processFindButton();

                }

                if (source == cboEntityType && ae.getActionCommand().equals("comboBoxChanged")) {
                    // A new entity type clears the old status message and swaps the result table's
                    // columns to the layout for that type.
                    processFindButton();
                    parent.setStaticStatusText("");
                    parent.showStaticStatusBar(false);
                    String switchID = (String) cboSwitchName.getSelectedValue(1);
                    String entityType = (String) cboEntityType.getKeyValue();
                    getSwitchEntityExplorerPanel().tablePanel.swapTableModel(entityType);
                }

                //'Service Provider' dropdown selected
                if (source == cboServProv) {
                    // The flag is raised around mediate, so combo events fired by the mediator's
                    // own changes return early at the guard instead of re-entering this handler.
                    actionPerforming = true;
                    custSwMediator.mediate(cboServProv);
                    actionPerforming = false;
                } else
                //'Customer' dropdown selected
                if (source == cboCustomer) {
                    actionPerforming = true;
                    custSwMediator.mediate(cboCustomer);

                    processFindButton();
                    actionPerforming = false;
                }

                // After every handled event, the template choice is forced to SWITCH_ENTITIES and
                // locked for the TRK_GRP entity type or a BTSM switch. For example, picking
                // TRK_GRP on a DMS100 switch locks the combo, and switching to another type on
                // that switch unlocks it again.
                String switchType = getSwitchType();

                String switchID = (String) cboSwitchName.getSelectedValue(1);
            	String entityType = (String) cboEntityType.getKeyValue();
                if("TRK_GRP".equals(entityType) || "BTSM".equals(switchType)){
                	cboTemplate.setSelectedItemByKey("SWITCH_ENTITIES");
                	cboTemplate.setEnabled(false);
                }else {
                    cboTemplate.setEnabled(true);
                }

                // Each handled event tells one of these template explorer parents that its state
                // has changed, once the explorer holds this panel (not while it is being built).
                if (parent != null && getSwitchEntityExplorerPanel().finderPanel != null) {
                	if (parent instanceof CustomerGroupTemplateExplorerPanel) {
                		((CustomerGroupTemplateExplorerPanel) parent).modify();
                	} else if (parent instanceof SIPBusinessTrunkTemplateExplorerPanel) {
                		((SIPBusinessTrunkTemplateExplorerPanel) parent).modify();
                	} else if (parent instanceof SIPEnabledPRITemplateExplorerPanel) {
                		((SIPEnabledPRITemplateExplorerPanel) parent).modify();
                	} else if (parent instanceof SIPPBXTemplateExplorerPanel) {
                		((SIPPBXTemplateExplorerPanel) parent).modify();
                	}
                }
            } finally {
                // Reset in finally, so an exception in any branch cannot leave the flag set and
                // block every later event. Events dropped at the guard return before this try and
                // leave the flag alone.
                actionPerforming = false;
            }
        }
    }

    /**
     * First reapplies the role locks. Find is then enabled only when both a switch and an entity
     * type are selected, and a BTSM switch also needs a customer. For example, with a BTSM switch,
     * an entity type and customer index -1, Find is enabled and then immediately disabled.
     */
    private void processFindButton() {
        if (guiClosing) {
            return;
        }
        
        if (StrataClient.isCustomer()) {
            cboCustomer.setSelectedIndex(0);
            cboCustomer.setEnabled(false);
            cboServProv.setSelectedIndex(0);
            cboServProv.setEnabled(false);
        } else if (StrataClient.isServiceProvider()) {
            cboServProv.setSelectedIndex(0);
            cboServProv.setEnabled(false);
        } else if (StrataClient.isSystemAdministrator()) {
            // For a system administrator, choosing a customer sets the provider combo to its first
            // entry but leaves it editable.
            if(cboCustomer.getSelectedIndex() != -1){
                cboServProv.setSelectedIndex(0);
                cboServProv.setEnabled(true);
            }
        }

        int sPNdx = cboSwitchName.getSelectedIndex();
        int eTNdx = cboEntityType.getSelectedIndex();
        if (sPNdx > -1 && eTNdx > -1) {
            btnFind.setEnabled(true);

            // The default button is set only when the panel is already attached to a root pane;
            // during construction it may not be.
            if (getRootPane() != null) {
                getRootPane().setDefaultButton(btnFind);
            }

            boolean customerNeeded = "BTSM".equalsIgnoreCase(getSwitchType()) && cboCustomer.getSelectedIndex() == -1;
            if (customerNeeded) {
                btnFind.setEnabled(false);
                return;
            }
        } else {
            btnFind.setEnabled(false);
        }
    }

    /**
     * Clears the description, plus the customer and provider unless the finder filter pins them,
     * then reapplies role defaults through loadDropDownData. It then empties the explorer's
     * results, swaps the table columns to the now-cleared entity type, deactivates the explorer's
     * buttons and recomputes Find.
     */
    private void resetSelectionCriteria() {
        parent.setStaticStatusText("");
        parent.showStaticStatusBar(false);
        txfDescription.setText("");
        if (getFinderPanelFilter().getPkCustFilter() == null) {
            cboCustomer.setSelectedIndex(-1);
        }
        if (getFinderPanelFilter().getServProvFilter() == null) {
            cboServProv.setSelectedIndex(-1);
            cboServProv.setEnabled(true);
        }
        loadDropDownData();
        //clear the results of the previous search
        if (parent != null && parent instanceof SwitchEntityExplorerPanel) {
            SgTable tblSwitchEntity = ((SwitchEntityExplorerPanel) parent).tblSwitchEntity;
            if (tblSwitchEntity != null) {
                tblSwitchEntity.clear();
                // The model is given the nulled collection so the cleared table keeps no reference
                // to the old rows.
                this.currentCollection = null;
                ((AbstractArrayListTableModel) tblSwitchEntity.getRealModel()).setCollection(currentCollection);
            }
        }
        
        getSwitchEntityExplorerPanel().tablePanel.swapTableModel((String) cboEntityType.getKeyValue());

        getSwitchEntityExplorerPanel().setButtonsActive(false);
        processFindButton();
    }

    /**
     * Do the switchEntity find
     */
    public void refreshFindQuery() {
        // Builds the finder from the current selections and submits it without closing the panel
        // on success, while the status dialog closes on success. A submission failure is only
        // logged, and executeFinderJob has already disposed its dialog by then.
        try {
            buildSearchSe();
            finderJob = new SwitchEntityFinderJob(finderSe);
            executeFinderJob(finderJob, ResourceManager.getString(thisClass, "finderJob"), false, true);
        } catch (ServiceException e) {
            Log.error(e);
        }
    }

    /**
     * A complete row count produces the final summary message; a partial count produces the
     * in-progress message.
     */
    public void dataSourceRowsAvailable(final int rows, boolean isRowCountComplete) {
        if (isRowCountComplete) {
            allBatchesRetrieved(rows);
        } else {
            nextBatchRetrieved(rows);
        }
    }

    public void focusGained(FocusEvent fe) {
    }

    // Implementation of ActionListener interface...
    public void actionPerformed(ActionEvent ae) {
        // Any component that registers the panel itself as listener runs the same path as a Find
        // click.
        btnFind.doClick();
    }

    /**
     * The final message is handed to Framework.invokeSwingSafe, while nextBatchRetrieved runs its
     * update directly on the calling thread.
     */
    public void allBatchesRetrieved(final int rows) {
        Runnable r = new Runnable() {
            public void run() {
                parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg",
                        new Object[] { rows + "" }));
            }
        };
        Framework.invokeSwingSafe(r);
    }

    public void nextBatchRetrieved(final int rows) {
        //Update the status bar as each batch is retrieved.
        Runnable r = new Runnable() {
            public void run() {
                parent.setStaticStatusText(I18NManager.getString(thisClass, "searchingSubscribersMsg",
                        new Object[] { rows + "" }));
            }
        };
        r.run();
    }

    /**
     * Switch combo columns are read as 0 for the switch primary key, 1 for the switch id and 2 for
     * the switch type. Provider and customer keys are parsed to Integer; null keys stay null, and
     * a non-numeric key throws NumberFormatException. The template flag is Y only when the
     * template key is TEMPLATES. Provider and customer are set on both the config and the finder.
     */
    public void buildSearchSe() {
        String switchID = (String) cboSwitchName.getSelectedValue(1);
        String pkServiceProvider = (String) cboServProv.getKeyValue();
        String pkCustomer = (String) cboCustomer.getKeyValue();
        String entityType = (String) cboEntityType.getKeyValue();

        Integer pkServProv = (pkServiceProvider == null ? null : new Integer(pkServiceProvider));
        Integer pkCust = (pkCustomer == null ? null : new Integer(pkCustomer));

       SwitchEntityConfig sec = new SwitchEntityConfig(entityType,
                txfDescription.getText(),
                getPkSwitch(),
                switchID,
                (String) cboSwitchName.getSelectedValue(2),
                cboTemplate.getKeyValue().equals("TEMPLATES") ? "Y" : "N",
                pkServProv,
                pkCust);
       
        Config config = sec.getConfig();
        config.setConfigManagerDeep(sec);
        finderSe = new SwitchEntityFinder(sec);
        finderSe.setPkServProv(pkServProv);
        finderSe.setPkCustomer(pkCust);
    }

    /**
     * Column 0 of the selected switch, parsed as an Integer; null when that column yields nothing.
     */
    protected Integer getPkSwitch() {
        Object switchIdObj = cboSwitchName.getSelectedValue(0);
        return switchIdObj != null ? new Integer((String) switchIdObj) : null;
    }

    private SwitchEntityExplorerPanel getSwitchEntityExplorerPanel() {
        return (SwitchEntityExplorerPanel) parent;
    }

    /**
     * Wraps the given panel, not necessarily this one, in a GUIAdapter.
     */
    public Adapter getAdapter(SwitchEntityFinderPanel panel) {
        return new Adapter(panel);
    }

    class Adapter extends GUIAdapter {
        public Adapter(SwitchEntityFinderPanel facility) {
            super(facility);
        }
    } //end inner class Adapter

    /**
     * Executes the given Job, with the specified job name. After submitting the
     * Job to the server, this method pops up a StatusPane. The closePanelOnSuccess
     * and closeStatusPaneOnSuccess parameters indicate what should happen when
     * processing has completed, and the Job was successful.
     *
     * @param Job the job to execute
     * @param String nice description of the job
     * @param boolean indicates whether to close the panel if the Job completes
     *            successfully
     * @param boolean indicates whether to close StatusPane if the Job completes
     *            successfully
     * @see JobStatusPaneListener
     */
    public JobID executeFinderJob(final Job job, String jobName,
            boolean closePanelOnSuccess, boolean closeStatusPaneOnSuccess) throws ServiceException {
        // The dialog is shown before submission. Foxtrot's Worker.post runs the task off the event
        // thread but keeps dispatching Swing events until it finishes, so the dialog stays live
        // while this method still returns the JobID synchronously.
        final StatusPane pane = new StatusPane(closeStatusPaneOnSuccess);
        SystemMessage message = new SystemMessage("", "GEN_JOB_PROCESSING", new String[] { jobName });
        JDialog d = pane.createDialog(this, message.getMessage());
        d.setVisible(true);

        try {
            JobID jobID = (JobID) Worker.post(new Task() {
                public Object run() throws Exception {
                    return getResourceService().discoverResources(job, new RemoteStatusListener(pane));
                }
            });

            // The completion listener is attached only after the server has accepted the job and
            // returned its JobID.
            pane.setListener(getFinderStatusPaneListener(jobID, getSwitchEntityExplorerPanel(), closePanelOnSuccess, pane));

            return jobID;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the dialog is closed, and the cause is rethrown as a ServiceException
            // carrying only its message.
            d.dispose();
            throw new ServiceException(e.getMessage());
        }
    }

    /**
     * Creates a new JobStatusPaneListener. This method is called after
     * successfully submitting the Job to the server.
     *
     * @param jobID JobID for the executing finder job
     * @param pnlFrmWrk the parent FrameworkPanel for this pane
     * @param closeOnSuccess indicates whether to close the parent FrameworkPanel if
     *            the Job completes successfully
     * @param pane the StatusPane the listener reports to
     */
    protected StatusPaneListener getFinderStatusPaneListener(JobID jobID, FrameworkPanel pnlFrmWrk,
            boolean closeOnSuccess, StatusPane pane) {
        // Binds the listener to the explorer parent and the open StatusPane, so results land in
        // the explorer's table.
        return new SwitchEntityFinderJobStatusPaneListener(jobID, getSwitchEntityExplorerPanel(), closeOnSuccess, pane);
    }

    /**
     * Listens for completion of the finder job. On success, loads the returned
     * switch entities into the table and shows the result count; otherwise
     * posts the error message onto the open StatusPane.
     */
    public class SwitchEntityFinderJobStatusPaneListener extends JobStatusPaneListener {
        private boolean relayedMsg = false;

        public SwitchEntityFinderJobStatusPaneListener(JobID jobID, FrameworkPanel parent,
                boolean closePanelOnSuccess, StatusPane statusPane) {
            super(jobID, parent, closePanelOnSuccess, statusPane);
        }

        /**
         * On success the closure is the collection of SwitchEntitySummary results. On failure the
         * message is posted only when both the pane and the message exist.
         */
        public void setComplete(boolean success, Object closure, SystemMessage msg) {
            if (success) {
                updateCollection((Collection) closure);
            } else {
                if (statusPane != null && msg != null) {
                    statusPane.postMessage(msg.toString());
                }
            }
        }

        //This method will handle successful job completion, and all of the
        //updating of the UI that goes with it.

        private void updateCollection(Collection<SwitchEntitySummary> returnCollection) {
            // The message key depends on template mode, so a template search reports its count
            // with different wording.
            String searchCompleteMessage = "searchCompleteMsg";
            try {
                currentCollection = returnCollection;
                if (cboTemplate.getKeyValue().equals("TEMPLATES")) {
                    searchCompleteMessage = "searchTemplatesCompleteMsg";
                }
                //Messages from prior find
                getSwitchEntityExplorerPanel().setStaticStatusText("");
                getSwitchEntityExplorerPanel().showStaticStatusBar(false);

                //Check the return collection - display message in static
                //status bar if collection is length 0
                if (returnCollection == null || returnCollection.size() == 0) {
                    getSwitchEntityExplorerPanel().setStaticStatusText(I18NManager.getString(thisClass, searchCompleteMessage, new Object[] { "0" }));
                    getSwitchEntityExplorerPanel().showStaticStatusBar(true);
                    getSwitchEntityExplorerPanel().updateTable(returnCollection);
                    return;
                }

                //If SwitchEntities really returned, update Table, set up for
                // re-find
                if (returnCollection != null) {
                    
                    // The results table is created lazily: on the first non-empty result, its
                    // model is swapped in for the selected entity type.
                    if(getSwitchEntityExplorerPanel().tblSwitchEntity==null)
                        (getSwitchEntityExplorerPanel()).tablePanel.swapTableModel((String) cboEntityType.getKeyValue());
                  
                    getSwitchEntityExplorerPanel().updateTable(returnCollection);
                    int count = returnCollection.size();
                    
                    getSwitchEntityExplorerPanel().setStaticStatusText(I18NManager.getString(thisClass, searchCompleteMessage, new Object[] { count + "" }));

                }
            } catch (Exception e) {
                Log.error(e, "Error Getting SwitchEntitys Per Find Criteria");
            } finally {
                // Runs for every outcome, including an exception while updating the table.
                clearStatusBar();
            }
        }

    } //end inner class SwitchEntityFinderJobStatusPaneListener
    
    /**
     * Lazily fetches the service once and caches it in the static field; a failed lookup is logged
     * and returns null.
     */
    protected ResourcePoolService getResourceService() {
        if (resourceService != null) {
            return resourceService;
        }

        try {
            resourceService = (ResourcePoolService) StrataClient.getService("ResourcePoolService");
        } catch (Exception e) {
            Log.error(e, "C3CE00204-Error getting ResourcePoolService");
        }
        return resourceService;
    }
    
    /**
     * Together with getLicenseCustGroupComponentType, names the license that
     * checkLicensableEntities checks; subclasses can override either one.
     */
    public String getLicenseGroup() {
    	return "Network";
    }
    
    public String getLicenseCustGroupComponentType() {
    	return "CustGroups Management";
    }
    
    /**
     * Column 2 of the selected switch holds its type; it is compared against BTSM when enabling
     * Find and the template combo.
     */
    public String getSwitchType() {
        return (String) cboSwitchName.getSelectedValue(2);
    }    

}
