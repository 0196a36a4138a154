/*
 * Swing property sheet for one feature permission and the child permissions that constrain that
 * feature's individual properties. The constructor records the permission's current state so that
 * cancelling can either restore it or remove a newly created permission from its role. init builds
 * the panels, which are created once on first request and then cached, and fills them from the
 * permission. It also registers the sheet as a model-change listener, so the child table and the
 * button states refresh whenever the permission changes. The Add, Edit and Delete buttons and a
 * double-click on a row either open a FeatPropertyPermPropSheet as a child of this sheet's proxy
 * or remove a child permission directly. The buttons exist only after init has run, so the
 * view-only and button-state methods depend on that order.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.AccessControlRole;
import strata.common.bo.BOCollection;
import strata.common.bo.BOState;
import strata.common.bo.Permission;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgTable;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.FeatureProperty;
import strata.pswitch.voicemail.asvm.ASVMVoicemail;
import strata.pswitch.voicemail.implicity.ImplicityVoicemail;
import strata.sa.TxfComboDelegate;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;
import strata.util.RuleViolationException;

/**
 * <p>Title: Strata</p>
 *
 * <p>Description: Property inspector for defining a feature property
 * permission (that is a permission on a feature property) </p>
 */
public class FeatPermPropSheet
    extends PropertySheet
    implements ModelChangeListener, Nonserializing
{

    private JPanel pnlFeaturePermission;
    private JPanel pnlPermissionDetails;
    private JPanel pnlPermissionProperties;
    private JPanel pnlFeaturePropPerms;
    private TxfComboDelegate txfSwitch;
    private JTextField txfFeature;
    private SgTable tblFeaturePropPerms;
    private PropertyTable permPropsTable;
    /**
     * The permission being edited; its child permissions of type FEAT_PROP_PERMISSION populate the
     * lower table.
     */
    private Permission permission;
    private JButton btnAddFeatPropPerm;
    private JButton  btnEditFeatPropPerm;
    private JButton btnDelFeatPropPerm;

    private PermissionTableModel fPropPermissionModel;

    private ListSelectionListener listSelLsnr;
    private MouseListener tableMouseLsnr;
    private FeatureControlActionListener listener;

    /**
     * True when the permission was created just for this sheet, so Canceled removes it from the
     * role instead of restoring a snapshot.
     */
    private boolean permAdded = false;

    /**
     * Snapshot taken at construction, before any edit, which Canceled writes back for a permission
     * that already existed.
     */
    private BOState permState;

    /**
     * Stays empty when the customer has no voicemail server summary; then neither isImplicity nor
     * isASVM matches, and a VOICEMAIL feature offers no properties to constrain.
     */
    private String vmSwitchType = "";

    /**
     * The parent sheet is used here only to read the customer's voicemail server type.
     */
    public FeatPermPropSheet(UserFeatAccRolePropSheet parent,
                             Permission permission, boolean permAdded)
    {
      this.permission = permission;
      this.permState = permission.computeState();
      this.permAdded = permAdded;
      SwitchSummary summary = parent.getCustomer().getVoiceMailServerSummary();
      if (summary != null) {
        vmSwitchType = summary.getSwitchTypeCode();
      }

      setButtonAlignment("BOTTOM_RIGHT");
    }

    private AccessControlRole getRole()
    {
        return permission.getRole();
    }

    public void setViewOnly()
    {
        super.setViewOnly();
        setViewOnlyState();
    }

    /**
     * Add and Delete are always disabled, but Edit follows the table selection so a view-only user
     * can still open a child sheet to inspect it.
     */
    private void setViewOnlyState()
    {
        btnAddFeatPropPerm.setEnabled(false);
        btnDelFeatPropPerm.setEnabled(false);
        if(getFeaturePropPermissionsTable().getSelectedRow() != -1)
          btnEditFeatPropPerm.setEnabled(true);
        else
          btnEditFeatPropPerm.setEnabled(false);

        getPermissionTable().setEnabled(false);


    }


    public void init()
    {
        super.init();
        showStatusBar(false);
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);
        setButtonAlignment("BOTTOM_RIGHT");
        permission.addModelChangeListener(this);
        // Must be created before getFeaturePropertyPermPanel runs below, because that method
        // attaches this listener to the three buttons.
        listener = new FeatureControlActionListener();

        // Layout the Feature Permission Panel and the Feature Property
        // Permission Panel
        JPanel pnlCenter = new JPanel(new BorderLayout());
        pnlCenter.add(getFeaturePermissionPanel(), BorderLayout.NORTH);
        pnlCenter.add(getFeaturePropertyPermPanel(), BorderLayout.CENTER);
        JPanel emptyBorder = new JPanel(new BorderLayout());
        emptyBorder.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        emptyBorder.add(pnlCenter, BorderLayout.CENTER);
        this.add(emptyBorder, BorderLayout.CENTER);

        populateComponents();
    }

    /**
     * Unregistering from the permission stops it from calling back into a closed sheet; the table
     * check is needed because the table and its listeners exist only once the lazy getter has run.
     */
    public void destroy()
    {
        permission.removeModelChangeListener(this);
        if (tblFeaturePropPerms != null) {
            tblFeaturePropPerms.getSelectionModel().removeListSelectionListener(listSelLsnr);
            tblFeaturePropPerms.removeMouseListener(tableMouseLsnr);

            tableMouseLsnr = null;
            listSelLsnr = null;
        }
    }

    private void populateComponents()
    {
        // The switch combo is keyed by strings, so the switch key is concatenated with an empty
        // string before lookup; with no switch key the combo keeps its default.
        if(permission.getPKSwitch() != null)
            txfSwitch.setSelectedItemByKey(permission.getPKSwitch()+"");

        txfFeature.setText(permission.getPermissionCode());

        setButtonEnabledStates();
    }

    private JPanel getFeaturePermissionPanel()
    {
        // Each panel getter builds its component on the first call and returns the cached instance
        // afterwards.
        if (pnlFeaturePermission != null) {
            return pnlFeaturePermission;
        }

        pnlFeaturePermission = new JPanel(new BorderLayout());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                          getPermissionDetailsPanel(),
                                          getPermissionPropertyPanel());
        pnlFeaturePermission.add(split, BorderLayout.CENTER);
        // Setting the minimum size to the preferred size stops the split divider from squeezing
        // the switch and feature labels.
        getPermissionDetailsPanel().setMinimumSize(getPermissionDetailsPanel().
            getPreferredSize());

        pnlFeaturePermission.setBorder(BorderFactory.createTitledBorder(
            ResourceManager.getString(FeatPermPropSheet.class,
                                    "constrainedFeatureDetails")));
        pnlFeaturePermission.setPreferredSize(new Dimension(200, 150));

        return pnlFeaturePermission;
    }

    private JPanel getPermissionDetailsPanel()
    {
        if (pnlPermissionDetails != null) {
            return pnlPermissionDetails;
        }

        pnlPermissionDetails = new JPanel(new GridBagLayout());

        JLabel lblSwitch = new JLabel();
        register("lblSwitch", lblSwitch);
        JLabel lblFeature = new JLabel();
        register("lblFeature", lblFeature);
        txfSwitch = new TxfComboDelegate(15, 1, "SWITCH");
        txfFeature = new JLimitedTextField(50, 15);
        // The feature code is shown in a disabled field with the label's background, so it reads
        // as fixed text rather than an input.
        txfFeature.setBackground(lblFeature.getBackground());
        txfFeature.setEnabled(false);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(4, 4, 4, 4);
        pnlPermissionDetails.add(lblSwitch, gbc);
        gbc.gridy++;
        pnlPermissionDetails.add(lblFeature, gbc);

        gbc.weightx = 0.5;
        gbc.gridx = 1;
        gbc.gridy = 0;
        pnlPermissionDetails.add(txfSwitch, gbc);
        gbc.gridy++;
        gbc.weighty = 1.0;
        pnlPermissionDetails.add(txfFeature, gbc);

        return pnlPermissionDetails;
    }

    private JPanel getPermissionPropertyPanel()
    {
        if (pnlPermissionProperties != null) {
            return pnlPermissionProperties;
        }

        pnlPermissionProperties = new JPanel();
        JScrollPane scroll = SgTable.createTableScrollPane(
                getPermissionTable());
        JPanel panel = SgTable.createPanel(scroll);

        pnlPermissionProperties = new JPanel(new BorderLayout());
        pnlPermissionProperties.add(panel, BorderLayout.CENTER);
        pnlPermissionProperties.setPreferredSize(new Dimension(400, 160));
        pnlPermissionProperties.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        return pnlPermissionProperties;
    }

    private PropertyTable getPermissionTable()
    {
        if (permPropsTable != null) {
            return permPropsTable;
        }

        permPropsTable = new PropertyTable(
                new PropertyContainerTableModel(permission),
                0,
                3 );

        int[] colWidths = { 0, 0, 100, 100	};
        permPropsTable.setColumnWidths(colWidths);

        return permPropsTable;
    }

    private JPanel getFeaturePropertyPermPanel()
    {
        if (pnlFeaturePropPerms != null) {
            return pnlFeaturePropPerms;
        }

        pnlFeaturePropPerms = new JPanel(new BorderLayout());
        btnAddFeatPropPerm = new JButton();
        register("btnAdd", btnAddFeatPropPerm);
        btnAddFeatPropPerm.addActionListener(listener);
        btnEditFeatPropPerm = new JButton();
        register("btnEdit", btnEditFeatPropPerm);
        btnEditFeatPropPerm.addActionListener(listener);
        btnDelFeatPropPerm = new JButton();
        register("btnDelete", btnDelFeatPropPerm);
        btnDelFeatPropPerm.addActionListener(listener);

        btnEditFeatPropPerm.setEnabled(false);
        btnDelFeatPropPerm.setEnabled(false);

        JPanel pnlBtnContainer = new JPanel(new GridLayout(3, 1));
        pnlBtnContainer.add(btnAddFeatPropPerm);
        pnlBtnContainer.add(btnEditFeatPropPerm);
        pnlBtnContainer.add(btnDelFeatPropPerm);

        JPanel pnlButtons = new JPanel(new BorderLayout());
        pnlButtons.add(pnlBtnContainer, BorderLayout.NORTH);
        pnlFeaturePropPerms.add(pnlButtons, BorderLayout.EAST);

        JScrollPane scroller = SgTable.createTableScrollPane(
                getFeaturePropPermissionsTable());
        JPanel pnlTableHolder = SgTable.createPanel(scroller);
        pnlFeaturePropPerms.add(pnlTableHolder, BorderLayout.CENTER);

        // Keeps the width calculated from the buttons and table but fixes the height at 200.
        Dimension d = pnlFeaturePropPerms.getPreferredSize();
        pnlFeaturePropPerms.setPreferredSize(new Dimension(d.width, 200));
        pnlFeaturePropPerms.setBorder(BorderFactory.createTitledBorder(
            ResourceManager.getString(FeatPermPropSheet.class,
                                      "constrainedFeatProps")));
        return pnlFeaturePropPerms;
    }

    private SgTable getFeaturePropPermissionsTable()
    {
        if (tblFeaturePropPerms != null) {
            return tblFeaturePropPerms;
        }

        tblFeaturePropPerms = new SgTable();
        listSelLsnr = new FPropPermListSelLsnr();
        tableMouseLsnr = new FPropPermTableMouseLsnr();
        tblFeaturePropPerms.getSelectionModel().addListSelectionListener(listSelLsnr);
        tblFeaturePropPerms.addMouseListener(tableMouseLsnr);

        // Column 0 holds the Permission object itself and is given width 0; the row handlers read
        // element 0 of the row data to get that Permission back.
        String[] tableColumnNames = {

            "Permission",
            ResourceManager.getString(this, "column.featureProperty"),
            ResourceManager.getString(this, "column.activate"),
            ResourceManager.getString(this, "column.modify")
        };

        // The model wraps the permission's current child collection; modelChange points it at the
        // collection again after each change.
        fPropPermissionModel = new PermissionTableModel(tableColumnNames,
                permission.getChildPermissions());
        tblFeaturePropPerms.setColumnNames(tableColumnNames);
        tblFeaturePropPerms.setColumnWidths(new int[] {
                                            0, 80, 60, 60});
        tblFeaturePropPerms.setColumnTypes(new Object[] {
                                           Permission.class,
                                           String.class,
                                           String.class,
                                           String.class});
        tblFeaturePropPerms.setModel(fPropPermissionModel);

        return tblFeaturePropPerms;
    }


    /**
     * Outside view-only mode, Edit and Delete are enabled together exactly when a row is selected;
     * Add keeps its current state.
     */
    private void setButtonEnabledStates()
    {
        if (isViewOnly()) {
            setViewOnlyState();
        }
        else {
            if(getFeaturePropPermissionsTable().getSelectedRow() == -1){
                btnEditFeatPropPerm.setEnabled(false);
                btnDelFeatPropPerm.setEnabled(false);
            }
            else{
                btnEditFeatPropPerm.setEnabled(true);
                btnDelFeatPropPerm.setEnabled(true);
            }
        }
    }


    /**
     * Fires on any change to the permission. It refreshes the table from the child collection and
     * recomputes the buttons, because the selected row may belong to a child that has been
     * removed.
     */
    public void modelChange(ModelChangeEvent event)
    {
        fPropPermissionModel.setCollection(permission.getChildPermissions());
        setButtonEnabledStates();
    }


    /**
     * For a newly added permission, cancelling removes it from the role; otherwise the state
     * captured at construction is restored. Both happen before the superclass handles the cancel.
     */
    public void Canceled()
    {
        if(permAdded)
            getRole().removePermission(permission);
        else
            permission.setState(permState); 

        super.Canceled();
    }

    public void saveChanges()
    {
        save();
    }


    public String getChangedItemString()
    {
        return "Feature Permission";
    }

    public boolean isChanged()
    {
        return false;
    }

    /**
     * Validation runs first. If it throws RuleViolationException, its message is shown and the
     * sheet stays open, and the modified flag and closing only happen when validation passes.
     */
    public void save()
    {
        try {
            permission.validate();
            permission.setIsModified(true);
            getProxy().setClosed(true);
        }
        catch (RuleViolationException rExp) {
            Display.message(rExp.getSystemMessage());
        }
        catch (Exception e) {
            // do nothing
        }
    }


    /**
     * Looks up the switch feature by the permission's switch key and feature code, then keeps each
     * property name the permission will still accept as a new FEAT_PROP_PERMISSION child. For
     * VOICEMAIL the names are filtered again by server type. For example, with type "asvm" only
     * names in the ASVM supported set survive, and with any other type none do. An empty result
     * makes the Add handler show a message instead of a dialog.
     */
    private String[] getAvailableFeatPropCodes()
    {
        SwitchFeature swFeat = SwitchManager.getSwitchManager().getFeature(
            permission.getPKSwitch(), permission.getPermissionCode());
        ArrayList props = new ArrayList();
        Iterator i = swFeat.getFeatureProperties().iterator();
        while (i.hasNext()) {
            FeatureProperty property = (FeatureProperty) i.next();
            String propName = property.getName();
            if (permission.canAddChildPermission(propName,
                                                 "FEAT_PROP_PERMISSION")) {


                if(permission.getPermissionCode().equals("VOICEMAIL")){
                  if(isImplicity()){

                    if(ImplicityVoicemail.implicitySupportedProperties.
                       contains(propName))
                      props.add(propName);
                  }
                  else if(isASVM()){
                    if(ASVMVoicemail.supportedASVMProperties.contains(propName))
                      props.add(propName);
                  }
                }
                else
                  props.add(propName);
            }
        }
        return (String[]) props.toArray(new String[0]);
    }

    /**
     * The type code is compared ignoring case, so "implicity" and "IMPLICITY" both match.
     */
    private boolean isImplicity(){

      return vmSwitchType.equalsIgnoreCase("Implicity");
    }

    private boolean isASVM(){
      return vmSwitchType.equalsIgnoreCase("ASVM");
    }

    /**
     * Wraps the given sheet in a GUIAdapter so the framework view manager can host it, as the
     * handlers do for child sheets.
     */
    public Adapter getAdapter(FeatPermPropSheet ups)
    {
        return new Adapter(ups);
    }

    class Adapter
        extends GUIAdapter
    {

        public Adapter(FeatPermPropSheet ups)
        {
           super(ups);
        }
    }

    /**
     * Dispatches on the event source, so each button's action is decided by comparing the source
     * against the three button fields.
     */
    private class FeatureControlActionListener
        implements ActionListener
{
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == btnAddFeatPropPerm) {
            String[] featPropCodes = getAvailableFeatPropCodes();

            // This check has to come before the dialog, which uses featPropCodes[0] as its
            // default. A VOICEMAIL feature gets the server-assignment message because its empty
            // list comes from an unmatched server type.
            if (featPropCodes.length == 0) {
                SystemMessage sysMsg = null;
                if(permission.getPermissionCode().equals("VOICEMAIL"))
                  sysMsg = new SystemMessage("VLD_ASSIGN_VM_SERVER", new String[] {permission.getPermissionCode()});
                else
                  sysMsg = new SystemMessage("VLD_FEAT_PROP_PERM_CONSTRAIN",
                                             new String[] {permission.getPermissionCode()});
                Display.message(sysMsg);

                return;
            }

            // The dialog lists the available codes with the first one preselected; it returns null
            // when the user cancels, and then nothing is added.
            String featPropSelected = (String) JOptionPane.
                showInputDialog(FeatPermPropSheet.this,
                                FPROP_SEL_MSG +
                                permission.getPermissionCode(),
                                FPROP_SEL_MSG_TITLE,
                                JOptionPane.QUESTION_MESSAGE,
                                null, featPropCodes, featPropCodes[0]);
            if (featPropSelected != null) {
                    // The child is added to the permission immediately and given its parent and
                    // switch key, then opened with the added flag true so that cancelling the
                    // child sheet can drop it again.
                    Permission fPropPerm = permission.
                          addChildPermission(featPropSelected,
                                             "FEAT_PROP_PERMISSION");
                      fPropPerm.setParentPermission(permission);
                      fPropPerm.setPKSwitch(permission.getPKSwitch());
                      FeatPropertyPermPropSheet propSheet = new
                          FeatPropertyPermPropSheet(FeatPermPropSheet.this,
                                                    fPropPerm, true);
                      Framework.getViewManager().add(propSheet.getAdapter(
                          propSheet));
                      // Registering the child proxy under this sheet's proxy links the child
                      // sheet's window to this one.
                      getProxy().addChild(propSheet.getProxy());
            }
        }
        else if (e.getSource() == btnEditFeatPropPerm){
            // Relies on a selected row, which the button state enforces; element 0 of the row data
            // is the Permission from the hidden first column.
            Vector v = getFeaturePropPermissionsTable().getRealRowData(getFeaturePropPermissionsTable().
                                                           getSelectedRow());
            Permission fPropPerm = (Permission)v.elementAt(0);
            FeatPropertyPermPropSheet propSheet = new FeatPropertyPermPropSheet(FeatPermPropSheet.this,
                                                      fPropPerm, false);
            Framework.getViewManager().add(propSheet.getAdapter(propSheet));
            getProxy().addChild(propSheet.getProxy());
        }
        else if (e.getSource() == btnDelFeatPropPerm){
            Vector v = getFeaturePropPermissionsTable().getRealRowData(getFeaturePropPermissionsTable().
                                                           getSelectedRow());
            Permission fPropPerm = (Permission)v.elementAt(0);
            // Removes the selected child permission at once, without a confirmation dialog.
            permission.removeChildPermission(fPropPerm);
        }
    }
}



    /**
     * Maps each child permission to a row: column 0 returns the object itself, column 1 its code,
     * columns 2 and 3 its ACTIVATE and MODIFY property values, and any other index null.
     */
    private class PermissionTableModel extends AbstractBOCollectionTableModel
    {
        public PermissionTableModel(Object[] columnNames, BOCollection permissions)
        {
            super(columnNames, permissions);
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Permission perm = (Permission)getCollection().get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return perm;
                case 1:
                    return perm.getPermissionCode();
                case 2:
                    return perm.getPropertyValue("ACTIVATE");
                case 3:
                    return perm.getPropertyValue("MODIFY");
                default:
                    return null;
            }
        }
    }

    /**
     * Recomputes the button states on every selection change, so Edit and Delete track whether a
     * row is selected.
     */
    private class FPropPermListSelLsnr implements ListSelectionListener
{
    public void valueChanged(ListSelectionEvent e)
    {
        setButtonEnabledStates();
    }
}

    /**
     * Single clicks are ignored. A double-click opens the same edit sheet as the Edit button,
     * including in view-only mode, and the finally block clears the busy state even if opening the
     * sheet throws.
     */
    private class FPropPermTableMouseLsnr extends MouseAdapter
    {
        public void mouseClicked(MouseEvent ev)
        {
            if (ev.getClickCount() < 2)  {
                return;
            }

            try {
                setWindowBusy(true);

                Vector v = getFeaturePropPermissionsTable().getRealRowData(getFeaturePropPermissionsTable().
                                                           getSelectedRow());
                Permission fPropPerm = (Permission)v.elementAt(0);
                FeatPropertyPermPropSheet propSheet = new FeatPropertyPermPropSheet(FeatPermPropSheet.this,
                                                          fPropPerm, false);
                Framework.getViewManager().add(propSheet.getAdapter(propSheet));
                getProxy().addChild(propSheet.getProxy());
            }
            finally {
                setWindowBusy(false);
            }

        }
    }


    /**
     * Loaded once when the class is initialised; the dialog prompt is this text followed by the
     * feature code.
     */
    private static String FPROP_SEL_MSG = ResourceManager.getString(FeatPermPropSheet.class,
        "fPropSelMsg");
    private static String FPROP_SEL_MSG_TITLE = ResourceManager.getString(
        FeatPermPropSheet.class, "fPropSelMsgTitle");

}
