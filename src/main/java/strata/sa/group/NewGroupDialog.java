/*
 * Modal dialog that collects a service provider, customer, switch, customer resource profile and
 * group type, then starts creation of an activate action for a new group. A
 * CustomerSwitchCRPMediator keeps the first four combo boxes consistent with each other, and one
 * GrpDlgActionListener handles every combo box and button event, reloading group types when the
 * switch or customer changes and recomputing whether OK is enabled. On OK, a SAFARI switch opens
 * an AVS property sheet instead. Any other switch type needs a group type with an editor class,
 * and then GroupCreatorThread builds the action in the background, adds it to the order, numbers
 * any blank group descriptions and hands the action to the GroupCreatorParent. The customer key in
 * pkCustFilter and the lazily created order are shared between the listener and the worker.
 */
package strata.sa.group;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.avs.AVSPropertySheet;
import strata.avs.AVSViewerPanel;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSummary;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupType;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComboBoxWithDuplicates;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.time.TimeManager;
import strata.safari.gui.CPUGroupPanel;
import strata.safari.gui.HuntGroupPanel;
import strata.safari.gui.SimringGroupPanel;
import strata.util.BusySwingWorker;
import strata.util.CustomerSwitchCRPMediator;
import strata.util.NumberUtil;
import strata.util.StringUtil;

/**
 * A dialog that prompts the user for a Switch as well as a Group Type and then
 * creates a group action that serves as an "activate" action for a group.
 */
public class NewGroupDialog extends FrameworkDialog {

    /**
     * Receives the created GroupAction from GroupCreatorThread once the background work finishes.
     */
    private GroupCreatorParent groupCreatorParent;
    private JPanel pnlGroupOptions;
    private PropTypeComboBox cboSwitch;
    private PropTypeComboBox cboServProv;
    private PropTypeComboBox cboGroupType;
    private PropTypeComboBox cboCustomer;
    /**
     * Choosing a profile here locks the customer, service provider and switch combos and replaces
     * pkCustFilter with the profile's customer.
     */
    private PropTypeComboBoxWithDuplicates cboCustResourceProfiles;
    private CustomerSwitchCRPMediator custSwCRPMediator;
    private GrpDlgActionListener actionListener;
    private GrpDlgCaretListener caretListener;
    /**
     * setUpGroupTypes compares this value with previousSwitchType to decide whether the group type
     * list must be cleared before it is reloaded.
     */
    private String selectedSwitchType;
    /**
     * While this is null the OK button is kept disabled; it is updated from the customer combo or
     * from a selected resource profile.
     */
    private Integer pkCustFilter; //this is the pkCustomer value used to filter
    /**
     * When null, getOrder builds a new order the first time OK is pressed, and later presses reuse
     * that same order.
     */
    private Order order;

    // Used to set the description of newly created orders
    public static final String NEW_ORD_DESCRIPTION = ResourceManager.getString(
            NewGroupDialog.class, "newOrdDescription");

    protected String previousSwitchType = null;

    /**
     * determineNewGroupCount recognises generated descriptions by this prefix and reads their
     * number from the third space-separated word.
     */
    private static final String NEW_GROUP_DESCRIPTION = ResourceManager.getString(
            NewGroupDialog.class, "newGroupDescription");

    /**
     * Passes a null order, so the order is created later by getOrder.
     */
    public NewGroupDialog(GroupCreatorParent groupCreatorParent, Integer pkCustFilter) {
        this(groupCreatorParent, null, pkCustFilter);
    }

    /**
     * The preselections can only run after the delegated constructor, because the combo boxes are
     * built during init.
     */
    public NewGroupDialog(GroupCreatorParent groupCreatorParent,
            Integer pkCustFilter, Integer pkSwitch, Integer pkCustomer, 
            String groupType, Integer pkResrcProf) {
        this(groupCreatorParent, null, pkCustFilter);
        
        if (pkSwitch != null) {
            cboSwitch.setSelectedItemByKey(pkSwitch + "");
        }
        if (pkCustomer != null) {
            cboCustomer.setSelectedItemByKey(pkCustomer + "");
        }
        if (StringUtil.isNotEmpty(groupType)) {
            cboGroupType.setSelectedItemByString(groupType);
        }
        if (pkResrcProf != null) {
            cboCustResourceProfiles.setSelectedItemByKey(pkResrcProf.toString());
        }
    }

    /**
     * The fields are assigned before init because the synthetic init events call
     * processButtonStates, which reads pkCustFilter.
     */
    public NewGroupDialog(GroupCreatorParent groupCreatorParent,
            Order order, Integer pkCustFilter) {
        super(Framework.getC3C().getMainFrame(), true);
        this.groupCreatorParent = groupCreatorParent;
        this.pkCustFilter = pkCustFilter;
        this.order = order;
        init();
    }

    public void init() {
        setResizable(false);
        I18NManager.register(this, "frame", this);


        // setup components
        JPanel pnlMain = new JPanel(new BorderLayout());

        JPanel pnlGrpOptWrapper = new JPanel(new BorderLayout());
        // This has to come before getButtonsPanel: building the options panel creates
        // actionListener, which getButtonsPanel then attaches to OK and Cancel. In the reverse
        // order the buttons would be given a null listener, which Swing ignores, so they would not
        // respond.
        pnlGrpOptWrapper.add(getGroupOptionsPanel(), BorderLayout.CENTER);
        pnlGrpOptWrapper.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        pnlMain.add(pnlGrpOptWrapper, BorderLayout.NORTH);
        pnlMain.add(getButtonsPanel(), BorderLayout.SOUTH);

        getContentPane().add(pnlMain, BorderLayout.NORTH);
        getContentPane().add(getStatusBar(), BorderLayout.SOUTH);

        // Packing first gives the dialog its final size before setDialogLocation positions it.
        pack();

        //disable the ok button until the user makes the required
        //components valid
        getOKButton().setEnabled(false);

        setDialogLocation();
    }

    /**
     * Builds the panel on first use and returns the same instance afterwards.
     */
    private JPanel getGroupOptionsPanel() {
        if (pnlGroupOptions == null) {
            this.createGroupOptionsPanel();
        }
        return pnlGroupOptions;
    }

    /**
     * Creates both listeners before any combo box so that every combo can register them, then
     * builds the combos, the mediator, the layout and the default selections.
     */
    private void createGroupOptionsPanel() {
        pnlGroupOptions = new JPanel(new GridBagLayout());

        actionListener = new GrpDlgActionListener();
        caretListener = new GrpDlgCaretListener();

        // Data Selection
        JLabel lblCustomerResourceProfile = new JLabel();
        register(lblCustomerResourceProfile, "lblCustomerResourceProfile");
        cboCustResourceProfiles = new PropTypeComboBoxWithDuplicates(1,
                "CUSTOMER_RESOURCE_PROFILE");
        cboCustResourceProfiles.setColumnWidths(new int[]{0, 180, 0, 0});
        cboCustResourceProfiles.addCaretListener(caretListener);
        cboCustResourceProfiles.addActionListener(actionListener);

        register(getOKButton(), "btnOK");
        register(getCancelButton(), "btnCancel");

        JLabel lblSwitch = new JLabel();
        register(lblSwitch, "lblSwitch");
        cboSwitch = new PropTypeComboBox(1, "SWITCH", true);
        cboSwitch.setColumnWidths(new int[]{0, 60, 0, 100});
        // The two steps together leave no switch selected; the count check further down decides
        // the real default.
        if (cboSwitch.getItemCount() > 0) {
            cboSwitch.setSelectedIndex(0);
        }
        cboSwitch.setSelectedIndex(-1);
        cboSwitch.addActionListener(actionListener);
        cboSwitch.addCaretListener(caretListener);


        JLabel lblGroupType = new JLabel();
        register(lblGroupType, "lblGroupType");
        cboGroupType = new PropTypeComboBox(1, "GROUP TYPES", false);
        cboGroupType.setColumnWidths(new int[]{40, 0, 140});

        cboGroupType.addActionListener(actionListener);
        cboGroupType.addCaretListener(caretListener);

        JLabel lblServProv = new JLabel();
        register(lblServProv, "lblServProv");
        cboServProv = new PropTypeComboBox(1, "SERV_PROV");
        cboServProv.setColumnWidths(new int[]{0, 180});
        cboServProv.addActionListener(actionListener);
        cboServProv.addCaretListener(caretListener);

        JLabel lblCustomer = new JLabel();
        register(lblCustomer, "lblCustomer");
        cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
        cboCustomer.setColumnWidths(new int[]{0, 180});
        cboCustomer.addActionListener(actionListener);
        cboCustomer.addCaretListener(caretListener);

        // The mediator is created only after all four combos exist; the listener checks it for
        // null so that events fired before this point are ignored.
        custSwCRPMediator = new CustomerSwitchCRPMediator(
                cboCustomer, cboSwitch, cboServProv, cboCustResourceProfiles);

        // With exactly one switch it is preselected; with several, none is selected, so the user
        // has to choose.
        if (cboSwitch.getItemCount() == 1) {
            cboSwitch.setSelectedIndex(0);
        } else if (cboSwitch.getItemCount() > 0) {
            cboSwitch.setSelectedIndex(-1);
        }

        lblCustomerResourceProfile.setLabelFor(cboCustResourceProfiles);
        lblServProv.setLabelFor(cboServProv);
        lblSwitch.setLabelFor(cboSwitch);
        lblCustomer.setLabelFor(cboCustomer);
        lblGroupType.setLabelFor(cboGroupType);

        //layout the group options
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 2, 2, 2);


        gbc.gridx = 0;
        gbc.gridy = 1;
        pnlGroupOptions.add(lblServProv, gbc);
        gbc.gridx = 1;
        pnlGroupOptions.add(cboServProv, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        pnlGroupOptions.add(lblCustomer, gbc);
        gbc.gridx = 1;
        pnlGroupOptions.add(cboCustomer, gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        pnlGroupOptions.add(lblSwitch, gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlGroupOptions.add(cboSwitch, gbc);

        // Customer Resource Profile combo box
        gbc.gridx = 0;
        gbc.gridy = 4;
        pnlGroupOptions.add(lblCustomerResourceProfile, gbc);
        gbc.gridx = 1;
        pnlGroupOptions.add(cboCustResourceProfiles, gbc);
        // processButtonStates applies this feature check again, because the customer handler and
        // the mediator can re-enable the combo.
        if (!Framework.isStandard("ChangeGroupCustomerResourceProfiles")) {
            cboCustResourceProfiles.setEnabled(false);
        }else{
            cboCustResourceProfiles.setEnabled(true);
        }

        gbc.gridx = 0;
        gbc.gridy = 5;
        pnlGroupOptions.add(lblGroupType, gbc);
        gbc.gridx = 1;
        pnlGroupOptions.add(cboGroupType, gbc);

        // An empty label with weighty 1 takes up the extra vertical space, keeping the rows above
        // pinned to the top.
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weighty = 1;
        pnlGroupOptions.add(new JLabel(), gbc);

        pnlGroupOptions.setBorder(BorderFactory.createTitledBorder(""));

        // default any configured values
        actionListener.actionPerformed(
                new ActionEvent(cboServProv, ActionEvent.ACTION_PERFORMED, "Init Event"));
        if (cboCustomer.getItemCount() == 1) {
            actionListener.actionPerformed(
                    new ActionEvent(cboCustomer, ActionEvent.ACTION_PERFORMED, "Init Event"));
        }

    }

    /**
     * Relies on actionListener already existing, which init guarantees by building the options
     * panel first.
     */
    protected JPanel getButtonsPanel() {
        //register only for status bar purposes
        register(getOKButton(), "btnOK");
        register(getCancelButton(), "btnCancel");

        getOKButton().addActionListener(actionListener);
        getCancelButton().addActionListener(actionListener);
        return super.getButtonsPanel();
    }

    //based on what the user has done currently enable and disable
    //buttons as appropriate
    private void processButtonStates() {
        if (cboSwitch.getSelectedItem() == null ||
                cboGroupType.getSelectedItem() == null) {
            getOKButton().setEnabled(false);
        } else {
            if (pkCustFilter != null) {
                getOKButton().setEnabled(true);
            } else {
                getOKButton().setEnabled(false);
            }
        }

        //If the said functionality is not available through the user tools
        //then disable the said Combo Box
        if (!Framework.isStandard("ChangeGroupCustomerResourceProfiles")) {
            cboCustResourceProfiles.setEnabled(false);
        }
        // a customer with resource profiles enabled requires a profile selection
        if (pkCustFilter != null) {
            CustomerSummary custSumm =
                    AdminManager.getAdminManager().getCustomerSummary(pkCustFilter);
            if (custSumm != null && custSumm.isCustomerResourceProfilesEnabled()) {
                if (cboCustResourceProfiles.getSelectedItem() == null) {
                    getOKButton().setEnabled(false);
                    return;
                }
            }
        }
    }

    private Integer getPKCustomerResourceProfile() {
        // Converts the combo's key string to an Integer; the same pattern is used for the switch
        // key below.
        return NumberUtil.getInteger(cboCustResourceProfiles.getKeyValue());
    }

    private Integer getPKSwitch() {
        return NumberUtil.getInteger(cboSwitch.getKeyValue());
    }

    private String getSwitchTypeCode() {
        // Column 2 of the switch row holds the switch type code, which decides between the SAFARI
        // path and the group editor path.
        return (String) cboSwitch.getSelectedValue(2);
    }

    private String getGroupTypeCode() {
        // Column 0 of the group type row holds the code compared with HUNT_GROUP, SIMRNG and CPU
        // and passed to SwitchTypeManager.
        return (String) cboGroupType.getSelectedValue(0);

    }

    private Integer getPKCustomer() {
        return pkCustFilter;
    }


    /**
     * A new order is stamped with the server time, the standard description and pkCustFilter as
     * its customer. It is stored in the field, so repeated OK presses add to the same order.
     */
    private Order getOrder() {
        
        if (order == null) {
            order = new Order();
            Date date = TimeManager.getServerTime();
            String description = NEW_ORD_DESCRIPTION;
            order.setProcessingDate(date);
            order.setDescription(description);
            order.setPkCustomer(getPKCustomer());
            return order;
        } else {
            return order;
        }
    }

    /**
     * Enables OK only when a switch key, a group type code and pkCustFilter are all present.
     * Unlike processButtonStates it does not check whether a resource profile is required.
     */
    private void processFindButton() {
        //check that the required fields have a selection
        if (getPKSwitch() == null) {
            getOKButton().setEnabled(false);
        } else if (getGroupTypeCode() == null) {
            getOKButton().setEnabled(false);
        } else if (pkCustFilter == null) {
            getOKButton().setEnabled(false);
        } else {
            getOKButton().setEnabled(true);
        }
    }

    /**
     * Dispatches on the event source. Every branch, including OK and Cancel, ends by running
     * processButtonStates.
     */
    private class GrpDlgActionListener implements ActionListener {

        public void actionPerformed(ActionEvent ev) {
            // The mediator runs first so that the dependent combos reflect the profile before they
            // are locked or unlocked.
            if (ev.getSource() == cboCustResourceProfiles) {
                custSwCRPMediator.mediate(cboCustResourceProfiles);
                if (cboCustResourceProfiles.getSelectedItem() != null) {
                    //get the PKCustomer from the selected item
                    if (cboCustResourceProfiles.getSelectedItem() instanceof CustomerResourceProfile) {
                        CustomerResourceProfile crp =
                                (CustomerResourceProfile) cboCustResourceProfiles.getSelectedItem();
                        // Only a CustomerResourceProfile item supplies a customer key; any other
                        // non-null item keeps the current pkCustFilter but still locks the combos.
                        pkCustFilter = crp.getPkCustomer();
                    }
                    cboCustomer.setEnabled(false);
                    cboServProv.setEnabled(false);
                    cboSwitch.setEnabled(false);
                } else {
                    cboCustomer.setEnabled(true);
                    cboServProv.setEnabled(true);
                    cboSwitch.setEnabled(true);
                }
            } else if (ev.getSource() == cboSwitch) {

                // The group type reload and the OK check are handed to Framework.invokeSwingSafe,
                // while the mediator is updated directly afterwards.
                Framework.invokeSwingSafe(new Runnable() {

                    public void run() {
                        setUpGroupTypes();
                        processFindButton();
                    }
                });
                if (custSwCRPMediator != null) {
                    custSwCRPMediator.mediate(cboSwitch);
                }
            } else if (ev.getSource() == cboCustomer) {
                if (custSwCRPMediator != null) {
                    custSwCRPMediator.mediate(cboCustomer);
                    if (cboCustomer.getSelectedItem() != null) {
                        // A chosen customer locks the service provider combo; clearing the
                        // customer unlocks it and the profile combo, although processButtonStates
                        // may disable the profile combo again.
                        cboServProv.setEnabled(false);
                    } else {
                        cboServProv.setEnabled(true);
                        cboCustResourceProfiles.setEnabled(true);
                    }
                }
                // setUpGroupTypes reads the customer combo directly, so it sees the new customer
                // even though pkCustFilter is only updated on the next line.
                if (cboCustomer.getKeyValue() != null) {
                    setUpGroupTypes();
                    pkCustFilter = NumberUtil.getInteger(
                            (String) cboCustomer.getKeyValue());
                }
                processFindButton();
            } else if (ev.getSource() == cboServProv) {
                if (custSwCRPMediator != null) {
                    custSwCRPMediator.mediate(cboServProv);
                }
            } else if (ev.getSource() == cboGroupType) {
                processFindButton();
            } else if (ev.getSource() == getOKButton()) {
                String groupTypeCode = getGroupTypeCode();
                // SAFARI switches skip GroupCreatorThread and open an AVS property sheet in the
                // view manager. The panel is chosen by group type code: HUNT_GROUP, SIMRNG or CPU.
                if ("SAFARI".equals(getSwitchTypeCode())) {
                    AVSViewerPanel avp = null;
                    if ("HUNT_GROUP".equals(groupTypeCode)) {
                        avp = new HuntGroupPanel();
                    } else if ("SIMRNG".equals(groupTypeCode)) {
                        avp = new SimringGroupPanel();
                    } else if ("CPU".equals(groupTypeCode)) {
                        avp = new CPUGroupPanel();
                    }

                    AVSPropertySheet ps =
                            new AVSPropertySheet(avp, getPKCustomer(), getPKSwitch(), "SAFARI");
                    AVSPropertySheet.Adapter ad = ps.getAdapter();
                    Framework.getViewManager().add(ad);
                    dispose();
                    return;
                }
                // An empty editor class name raises an exception on purpose, so that case and any
                // lookup failure lead to the same result: the dialog closes and VLD_NO_GRP_EDITOR
                // is shown with the group type code.
                try {
                    GroupType type = SwitchTypeManager.getGroupType(
                            getSwitchTypeCode(), groupTypeCode);
                    String editor = type.getEditorClassName();
                    if (editor.equals("")) {
                        throw new UnsupportedOperationException("");
                    }
                } catch (Exception iExp) {
                    dispose();
                    Display.message(new SystemMessage(
                            "VLD_NO_GRP_EDITOR", new String[]{groupTypeCode}));
                    return;
                }
                // The dialog stays open while the worker runs; the worker's finished step hides
                // and disposes it.
                new GroupCreatorThread(groupCreatorParent, NewGroupDialog.this,
                        getOrder(), getPKCustomerResourceProfile(), getPKSwitch(), getSwitchTypeCode(),
                        getGroupTypeCode(), pkCustFilter).start();
            } else if (ev.getSource() == getCancelButton()) {
                dispose();
            }
            processButtonStates();
        }
    }

    /**
     * Typing into the switch editor without a matching selection empties the group type list, and
     * the OK state is then recomputed.
     */
    private class GrpDlgCaretListener implements CaretListener {

        public void caretUpdate(CaretEvent event) {
            if (event.getSource() ==
                    cboSwitch.getEditor().getEditorComponent() &&
                    cboSwitch.getSelectedItem() == null) {
                cboGroupType.clear();
            }
            processButtonStates();
        }
    }

    /**
     * GroupCreatorThread is a background worker that adds an activate action
     * for a new group to the order and gives the new groups a description.
     */
    public static class GroupCreatorThread extends BusySwingWorker {

        private Integer pkCustomerResourceProfile;
        private Integer pkSwitch;
        private String groupTypeCode;
        private String switchTypeCode;
        /**
         * Weak references, so get returns null once no other code holds the parent or the order;
         * the dialog's own order field keeps that order reachable.
         */
        private WeakReference grpCreatorParentRef;
        private WeakReference orderRef;
        /**
         * Next number to give a generated description; set by determineNewGroupCount and advanced
         * by createNewGroupDescription.
         */
        private int cntOfNewGroup;

        public GroupCreatorThread(GroupCreatorParent parent,
                NewGroupDialog newGroupDialog,
                Order order,
                Integer pkCustResourceProf,
                Integer pkSwitch,
                String switchTypeCode,
                String groupTypeCode,
                Integer pkCustomer) {
            // The dialog becomes the worker's updateable component, which getNewGroupDialog reads
            // back to close it.
            super(newGroupDialog);
            this.pkCustomerResourceProfile = pkCustResourceProf;
            this.pkSwitch = pkSwitch;
            this.groupTypeCode = groupTypeCode;
            this.switchTypeCode = switchTypeCode;
            orderRef = new WeakReference(order);
            grpCreatorParentRef = new WeakReference(parent);
        }

        private GroupCreatorParent getGroupCreatorParent() {
            return (GroupCreatorParent) grpCreatorParentRef.get();
        }

        private Order getOrder() {
            return (Order) orderRef.get();
        }

        private NewGroupDialog getNewGroupDialog() {
            return (NewGroupDialog) getUpdateableComponent();
        }

        /**
         * Adds and validates the action before counting, so that the new group's blank description
         * is filled in by the same pass that numbers the rest of the order. The returned action is
         * what finished receives from get.
         */
        public Object construct() {
            Order order = getOrder();
            GroupAction groupAction =
                    GroupAction.createActivateAction(order, pkCustomerResourceProfile,
                    pkSwitch, groupTypeCode);
            order.add(groupAction);
            order.validate();
            determineNewGroupCount();
            setDescriptionOfGroups();

            return groupAction;
        }

        /**
         * The parent is notified through invokeSwingSafe. Any exception is logged, and the finally
         * block always hides and disposes the dialog, whether or not creation succeeded.
         */
        public void finished() {
            try {
                GroupAction grpAction = (GroupAction) get();
                grpAction.getEditorClassName();

                Framework.invokeSwingSafe(new Runnable() {

                    public void run() {
                        getGroupCreatorParent().groupActionCreated(grpAction);
                    }
                });

            } catch (Exception exp) {
                Log.error(exp);
            } finally {
                getNewGroupDialog().setVisible(false);
                getNewGroupDialog().dispose();
            }
        }

        /**
         * Finds the highest number among generated descriptions, reading a deactivate action's
         * source group and any other action's target group. For example, existing numbers 3 and 5
         * give a maximum of 5, so the next number is 6. When no description matches, the maximum
         * stays at -1 and numbering starts at 0.
         */
        private void determineNewGroupCount() {
            int maxCnt = -1;

            Iterator i = getOrder().getGroupActions().iterator();
            while (i.hasNext()) {

                GroupAction groupAction = (GroupAction) i.next();
                String description = null;

                if (groupAction.isDeactivate()) {
                    description = groupAction.getSourceGroup().getDescription();
                } else {
                    description = groupAction.getTargetGroup().getDescription();
                }

                if (description != null &&
                        description.startsWith(NEW_GROUP_DESCRIPTION)) {

                    // Only the third space-separated word is parsed. A matching description with
                    // fewer words, or a word that is not an integer, is skipped.
                    String[] descrParts = StringUtil.split(description, " ");
                    if (descrParts.length > 2) {
                        try {
                            int cnt = Integer.parseInt(descrParts[2]);
                            if (cnt > maxCnt) {
                                maxCnt = cnt;
                            }
                        } catch (NumberFormatException e) {
                        //not a numbered description, skip it
                        }
                    }
                }
            }
            cntOfNewGroup = maxCnt + 1;

        }

        /**
         * Walks every group action in the order, not only the new one, and gives each group with a
         * null or empty description the next generated name in iteration order.
         */
        private void setDescriptionOfGroups() {
            Iterator i = getOrder().getGroupActions().iterator();
            while (i.hasNext()) {

                GroupAction groupAction = (GroupAction) i.next();
                String description = null;
                Group editingGroup = null;

                if (groupAction.isDeactivate()) {
                    editingGroup = groupAction.getSourceGroup();
                    description = editingGroup.getDescription();
                } else {
                    editingGroup = groupAction.getTargetGroup();
                    description = editingGroup.getDescription();
                }

                /*if the group description is non-null and non-empty, no need to
                create a new description.*/
                if (description == null || description.equals("")) {
                    editingGroup.setDescription(createNewGroupDescription());
                }
            }

        }

        /**
         * For A2 switches this returns an empty string and does not advance the counter. Otherwise
         * it returns the prefix, a space and the counter, then increments it: a counter of 6
         * yields prefix plus " 6" and becomes 7.
         */
        private String createNewGroupDescription() {

            //No description is set for the A2 switch type
            if (switchTypeCode.equals("A2")) {
                return "";
            }
            String groupDescr = NEW_GROUP_DESCRIPTION + " " + cntOfNewGroup;
            cntOfNewGroup++;
            return groupDescr;
        }
    }

    /**
     * Reloads the group type combo, using the selected switch and, if one is chosen, the customer
     * as the filter.
     */
    private void setUpGroupTypes() {
        //without this null check we wouldn't be able to clear the group type combo box
        if (cboSwitch.getKeyValue() == null) {
            cboGroupType.clear();
            return;
        }
        String switchTypeCode = (String) cboSwitch.getSelectedValue(2);

        selectedSwitchType = switchTypeCode;
        // On the first call previousSwitchType is null, so nothing is cleared. After that, the
        // list is cleared only when the switch type code actually changes.
        if (previousSwitchType != null && !previousSwitchType.equals(selectedSwitchType)) {
            cboGroupType.clear();
        }
        previousSwitchType = selectedSwitchType;

        // The filter always carries the switch type and the key from column 0 of the switch row,
        // and adds the customer key only when a customer is selected.
        Hashtable ht = new Hashtable();
        ht.put("switchType", selectedSwitchType);
        ht.put("pkSwitch", cboSwitch.getSelectedValue(0));
        //set the PKCustomer value for the filter
        if (cboCustomer.getKeyValue() != null) {
            ht.put("pkCustomer", cboCustomer.getSelectedValue(0));
        }
        cboGroupType.getValues(ht);
    }
	
}
