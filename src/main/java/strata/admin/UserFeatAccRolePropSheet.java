/*
 * Edits one access-control role in a Swing property sheet: its name and description, its property
 * table, and a tree table of its feature permissions for one customer switch picked from a combo
 * box. init builds the panels through lazy getters, registers localized components, then copies
 * the role into the fields. The sheet listens to the role's model and property changes and
 * rebuilds the permission tree on each one. One action listener serves the New, Edit and Delete
 * buttons and the switch combo; it opens child FeatPermPropSheet windows or removes permissions.
 * save validates and marks the role and customer modified before closing, while Canceled either
 * removes a newly added role or restores the state captured at construction.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.AccessControlRole;
import strata.common.bo.BOState;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.Permission;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.NoFocusCellRenderer;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgTable;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;
import strata.util.RuleViolationException;
import strata.util.Util;

/**
 * Property sheet for modifying User Feature Access Roles
 *
 */
public class UserFeatAccRolePropSheet extends PropertySheet
    implements PropertyChangeListener, ModelChangeListener, Nonserializing{

     private JPanel pnlNameDescr;
     private JPanel pnlRoleDetails;
     private JPanel pnlRoleProps;
     private JPanel pnlFeaturePermissions;
     private JPanel pnlFeatureControlTable;

     private JTextField txfName;
     private JTextField txfDescr;
     private PropertyTable rolePropsTable;

     /**
      * The role being edited; it is set to null by destroy, so the sheet must not be used after
      * destroy.
      */
     private AccessControlRole role;
     private JTableComboBox cboSwitch;
     private JButton btnNew;
     private JButton btnEdit;
     private JButton btnDelete;
     private JTreeTable treeTblPermissions;
     /**
      * Built once from the switch selected at build time; later switch changes only swap its root
      * in refreshTreeTable.
      */
     private PermissionModel permissionModel;

     /**
      * Shared by the three buttons and the switch combo; actionPerformed tells them apart by event
      * source.
      */
     private PropSheetActionListener listener;
     private ListSelectionListener treeTableListSelListener;

     /**
      * Chooses how Canceled undoes work: true removes the role from the customer, false restores
      * roleState.
      */
     private boolean roleAdded = false;
     /**
      * State snapshot taken before any edit, restored by Canceled when the role was not newly
      * added.
      */
     private BOState roleState;

     /**
      * Its table model is told to refresh after a successful save so the edited role shows up in
      * the list.
      */
     private UserFeatAccessRolePanel parentPanel;

     /**
      * Constructor
      * @param objToNotify panel whose table is refreshed after a save
      * @param role the role being edited
      * @param roleAdded true if the role was newly added and should be removed on cancel
      */
     public UserFeatAccRolePropSheet(UserFeatAccessRolePanel objToNotify, AccessControlRole role,
             boolean roleAdded){
        this.role = role;
        // The snapshot must be taken here, before init wires fields to the role, so Canceled can
        // restore the untouched state.
        this.roleState = this.role.computeState();
        this.setButtonAlignment("BOTTOM_RIGHT");
        this.roleAdded = roleAdded;
        parentPanel = objToNotify;
     }

     public Customer getCustomer(){
         return this.role.getCustomer();
     }

     /**
      * setViewOnlyState touches the buttons and text fields, so this only works after init has
      * built them.
      */
     public void setViewOnly(){
        super.setViewOnly();
        setViewOnlyState();
     }
     /**
      * Initializer - builds the components of the property sheet
      */
     public void init(){
       // The order of steps matters: components are built before registerComponents names them and
       // before populateComponents fills them.
       super.init();
       this.showStatusBar(false);
       this.getProxy().setMaximizable(false);
       this.getProxy().setIconifiable(false);
       this.setButtonAlignment("BOTTOM_RIGHT");
       // Both listeners lead to refreshTreeTable, so any change to the role rebuilds the whole
       // permission tree.
       this.role.addModelChangeListener(this);
       this.role.addPropertyChangeListener(this);

       // Must exist before getFeaturePermissionPanel runs, because the buttons and combo add this
       // listener there; a null listener would leave them without any action handling.
       this.listener = new PropSheetActionListener();

       JPanel pnlCenter = new JPanel(new BorderLayout());
       pnlCenter.add(this.getRoleDetailsPanel(), BorderLayout.NORTH);
       pnlCenter.add(this.getFeaturePermissionPanel(), BorderLayout.CENTER);

       // add some space around the property sheet
       JPanel emptyBorder = new JPanel(new BorderLayout());
       emptyBorder.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
       emptyBorder.add(pnlCenter, BorderLayout.CENTER);

       this.add(emptyBorder, BorderLayout.CENTER);
       this.registerComponents();
       this.populateComponents();
    }

    /**
     * Clear up resources and remove references to help GC
     */
    public void destroy(){
        // The tree table is only created in init, so this guard lets destroy run on a sheet that
        // was never initialized.
        if(treeTblPermissions != null){
           this.treeTblPermissions.getSelectionModel().removeListSelectionListener(
                 this.treeTableListSelListener);
           this.treeTableListSelListener = null;
        }
        this.role.removePropertyChangeListener(this);
        this.role.removeModelChangeListener(this);
        this.role = null;
        this.roleState = null;
        this.listener = null;
     }


    /**
     * Populate the text fields
     */
    private void populateComponents() {
        this.txfName.setText(this.role.getName());
        this.txfDescr.setText(this.role.getDescription());

        // Moves the caret back to the start so long values show their beginning rather than their
        // end.
        this.txfName.setCaretPosition(0);
        this.txfDescr.setCaretPosition(0);
        // Binds the property table to the role so it lists that role's properties.
        this.getRolePropsTable().setContainer(this.role);
    }

    /**
     * Get the panel for displaying basic User Access Role details (name, property table)
     */
   private JPanel getRoleDetailsPanel() {
       if(this.pnlRoleDetails != null){
          return this.pnlRoleDetails;
       }
       this.pnlRoleDetails = new JPanel(new BorderLayout());
       String title = ResourceManager.getString(this,"roleDetails");
       this.pnlRoleDetails.setBorder(BorderFactory.createTitledBorder(title));
       JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.getNameDescrPanel(),
             this.getRolePropsPanel());
       // Keeps the split pane divider from squeezing the name and description fields below their
       // natural width.
       this.getNameDescrPanel().setMinimumSize(this.getNameDescrPanel().getPreferredSize());
       // Overrides the 160 height set in getRolePropsPanel with 100 while keeping its width.
       this.getRolePropsPanel().setPreferredSize(new Dimension(this.getRolePropsPanel().
             getPreferredSize().width, 100));
       this.pnlRoleDetails.add(split, BorderLayout.CENTER);
       return this.pnlRoleDetails;
   }

    /**
     * Get the panel for displaying the name, description fields
     */
    private JPanel getNameDescrPanel() {
       if(this.pnlNameDescr != null){
          return this.pnlNameDescr;
       }
       this.pnlNameDescr = new JPanel(new GridBagLayout());
       this.pnlNameDescr.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

       JLabel lblName = new JLabel();
       this.register("lblName", lblName);

       JLabel lblDescr = new JLabel();
       this.register("lblDescr", lblDescr);

       this.txfName = new JLimitedTextField(30, 15);
       this.txfDescr = new JLimitedTextField(80, 15);

       GridBagConstraints gbc = new GridBagConstraints();
       gbc.gridx = 0;
       gbc.gridy = 0;
       gbc.weightx = 0.25;       // Width of a column
       gbc.gridwidth = GridBagConstraints.RELATIVE; // Column in next to last
       gbc.fill = GridBagConstraints.NONE; // Don't fill the cell
       gbc.anchor = GridBagConstraints.NORTHWEST; // Anchor to the top left of the cell
       gbc.insets = new Insets(4, 4, 4, 4);

       this.pnlNameDescr.add(lblName, gbc);
       gbc.gridy++;
       this.pnlNameDescr.add(lblDescr, gbc);

       gbc.weightx = 0.75;
       gbc.gridx = 1;
       gbc.gridy = 0;
       gbc.gridwidth = GridBagConstraints.REMAINDER;
       gbc.fill = GridBagConstraints.HORIZONTAL;
       this.pnlNameDescr.add(this.txfName, gbc);
       gbc.gridy++;
       // Giving only the last row vertical weight sends spare height into that row; with NORTHWEST
       // anchoring the fields stay at the top.
       gbc.weighty = 1.0;
       this.pnlNameDescr.add(this.txfDescr, gbc);

       // The name field is the component the sheet treats as its default.
       this.setDefaultComponent(this.txfName);
       return this.pnlNameDescr;
    }

    private JPanel getRolePropsPanel(){
       if(this.pnlRoleProps != null){
          return this.pnlRoleProps;
       }
       JScrollPane scroll = SgTable.createTableScrollPane(this.getRolePropsTable());
       JPanel panel = SgTable.createPanel(scroll);
       this.pnlRoleProps = new JPanel(new BorderLayout());
       this.pnlRoleProps.add(panel, BorderLayout.CENTER);

       this.pnlRoleProps.setPreferredSize(new Dimension(300, 160));
       this.pnlRoleProps.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
       return this.pnlRoleProps;
    }


    private PropertyTable getRolePropsTable(){
       if(this.rolePropsTable != null){
          return this.rolePropsTable;
       }
       this.rolePropsTable = new PropertyTable(0, 3);
       int[] colWidths = {0, 0, 100, 100};
       rolePropsTable.setColumnWidths(colWidths);
       return this.rolePropsTable;
    }


    /**
     * Get the panel for Customer switch selection, Feature and Property Permissions
     */
    private JPanel getFeaturePermissionPanel() {
       if(this.pnlFeaturePermissions != null){
          return this.pnlFeaturePermissions;
       }
       this.pnlFeaturePermissions = new JPanel(new BorderLayout());

       this.btnNew = new JButton();
       this.btnNew.addActionListener(this.listener);

       this.btnEdit = new JButton();
       this.btnEdit.addActionListener(this.listener);

       this.btnDelete = new JButton();
       this.btnDelete.addActionListener(this.listener);

       // Both stay disabled until setButtonPermissions sees an editable row selected.
       this.btnEdit.setEnabled(false);
       this.btnDelete.setEnabled(false);

       // Three equal rows; placed in the NORTH of a BorderLayout below, they keep their preferred
       // height instead of stretching.
       JPanel pnlBtnContainer = new JPanel(new GridLayout(3,1));
       pnlBtnContainer.add(this.btnNew);
       pnlBtnContainer.add(this.btnEdit);
       pnlBtnContainer.add(this.btnDelete);

       JPanel pnlButtons = new JPanel(new BorderLayout());
       pnlButtons.add(pnlBtnContainer, BorderLayout.NORTH);

       JLabel lblSwitch = new JLabel();
       this.register("lblSwitch", lblSwitch);
       this.cboSwitch = new JTableComboBox();
       // The three widths line up with the three-element items built in populateCustomerSwitches:
       // switch key, switch ID, switch type.
       this.cboSwitch.setColumnWidths(new int[] {0, 125, 0});
       // The combo is filled before getFeatureControlTablePanel runs, so getPermissionModel reads
       // a selected switch key when it builds the first tree.
       this.populateCustomerSwitches();

       JPanel pnlSwitchSel = new JPanel(new BorderLayout());
       pnlSwitchSel.add(lblSwitch, BorderLayout.WEST);
       pnlSwitchSel.add(this.cboSwitch, BorderLayout.CENTER);
       pnlSwitchSel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

       JPanel pnlSwitchSelHolder = new JPanel(new BorderLayout());
       // Placing it WEST keeps the label and combo at their preferred width instead of spanning
       // the panel.
       pnlSwitchSelHolder.add(pnlSwitchSel, BorderLayout.WEST);

       this.pnlFeaturePermissions.add(pnlButtons, BorderLayout.EAST);
       this.pnlFeaturePermissions.add(pnlSwitchSelHolder, BorderLayout.NORTH);
       this.pnlFeaturePermissions.add(this.getFeatureControlTablePanel(), BorderLayout.CENTER);

       String title = ResourceManager.getString(this,"controlledFeatures");
       this.pnlFeaturePermissions.setBorder(BorderFactory.createTitledBorder(title));
       this.pnlFeaturePermissions.setPreferredSize(
             new Dimension(this.pnlFeaturePermissions.getPreferredSize().width, 250));

       return this.pnlFeaturePermissions;
    }

    /**
     * Panel for containing the table displaying the permission tree
     */
    private JPanel getFeatureControlTablePanel(){
       if(this.pnlFeatureControlTable != null){
          return this.pnlFeatureControlTable;
       }
       this.pnlFeatureControlTable = new JPanel(new BorderLayout());
       JScrollPane scroller =
             JTreeTable.createTableScrollPane(this.getPermissionTreeTable());
       JPanel panel = JTreeTable.createPanel(scroller);
       this.pnlFeatureControlTable.add(panel, BorderLayout.CENTER);
       return this.pnlFeatureControlTable;
    }


    /**
     * Get the tree table displayed for feature permissions
     */
    private JTreeTable getPermissionTreeTable(){
       if(this.treeTblPermissions != null){
          return this.treeTblPermissions;
       }

       // The model's first tree comes from whichever switch the combo holds at this moment.
       this.treeTblPermissions = new JTreeTable(this.getPermissionModel());

       // Cells whose column class is ImageIcon get their value shown as an icon rather than as
       // text.
       NoFocusCellRenderer iconRenderer = new NoFocusCellRenderer(){
          public void setValue(Object value){
             setIcon((Icon)value);
          }
       };

       this.treeTblPermissions.setDefaultRenderer(ImageIcon.class, iconRenderer);
       this.treeTblPermissions.setDefaultRenderer(String.class, new NoFocusCellRenderer());

       // The root is a synthetic "ROOT" node, so hiding it makes each top-level feature permission
       // appear as a root.
       this.treeTblPermissions.getTree().setRootVisible(false);
       this.treeTblPermissions.getTree().setCellRenderer(
             new FeaturePermissionTreeCellRenderer());

       this.treeTblPermissions.getTree().getSelectionModel().setSelectionMode(
             TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
       this.treeTblPermissions.getSelectionModel().addListSelectionListener(
             this.getTreeTableSelectionListener());

       // getSelectedPermission reads only the lowest selected index, so with an interval selection
       // the first selected row decides the buttons.
       this.treeTblPermissions.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
       // getRowCount grows as rows expand, so the loop also reaches newly shown children; for
       // example, expanding row 0 with two children raises the count by two and rows 1 and 2 are
       // expanded next, opening every level.
       for(int i = 0; i < this.treeTblPermissions.getTree().getRowCount(); i++){
          this.treeTblPermissions.getTree().expandRow(i);
       }

       return this.treeTblPermissions;
    }

    /**
     * Kept in a field so destroy can remove this same instance from the selection model.
     */
    private ListSelectionListener getTreeTableSelectionListener(){
       if(this.treeTableListSelListener != null){
          return this.treeTableListSelListener;
       }
       this.treeTableListSelListener = new ListSelectionListener(){
          public void valueChanged(ListSelectionEvent e){
             setButtonPermissions();
          }
       };
       return this.treeTableListSelListener;
    }

    private PermissionModel getPermissionModel(){
       if(this.permissionModel != null){
          return this.permissionModel;
       }
       // The key value is the first element of the selected combo item, the switch's pkSwitch.
       Integer pkSwitch = (Integer)this.cboSwitch.getKeyValue();
       this.permissionModel = new PermissionModel(this.getRootNode(pkSwitch));
       return this.permissionModel;
    }

    /**
     * Get the Permission of the first selected row in the permission tree table,
     * or null if no row is selected.
     */
    private Permission getSelectedPermission() {
        Permission permission = null;

        ListSelectionModel lsm = this.getPermissionTreeTable().getSelectionModel();
        // Maps the lowest selected table row back to its tree node through the tree table's
        // adapter; the node's user object is the Permission shown on that row.
        PermissionNode treeNode = (PermissionNode)
        ((TreeTableModelAdapter)this.getPermissionTreeTable().getModel()).
            nodeForRow(lsm.getMinSelectionIndex());

        if (treeNode != null) {
            permission = (Permission)treeNode.getUserObject();
        }

        return permission;
    }


    private void setButtonPermissions(){
       /**
        * Since this class is being used in two different contexts, make sure to set
        * the visibility of the control buttons according to whether or not this is
        * being opened in view only mode
        */
       if(this.isViewOnly()){
          this.setViewOnlyState();
          return;
       }

       /**
        * If a permission is not being selected, don't enable the delete and edit controls
        */
       Permission perm = this.getSelectedPermission();

       // Rows that are property permissions can't be edited or deleted on their own; any other
       // selected permission type enables both buttons.
       if(perm == null){
          this.btnEdit.setEnabled(false);
          this.btnDelete.setEnabled(false);
       }
       else if(perm.getPermissionTypeCode().equals("FEAT_PROP_PERMISSION")){
          this.btnEdit.setEnabled(false);
          this.btnDelete.setEnabled(false);
       }
       else{
          this.btnDelete.setEnabled(true);
          this.btnEdit.setEnabled(true);
       }
    }

    /**
     * Set the enabled states of the components according the view only property
     */
    private void setViewOnlyState(){
       this.btnDelete.setEnabled(false);
       this.btnNew.setEnabled(false);

       Permission perm = this.getSelectedPermission();
       // In view-only mode New and Delete are always off, and Edit is on only for a selected
       // feature permission row.
       this.btnEdit.setEnabled(perm == null ? false :
             perm.getPermissionTypeCode().equals("FEATURE_PERMISSION"));
       this.txfName.setEnabled(false);
       this.txfDescr.setEnabled(false);
    }

    /**
     * Populate the combo box with the existing customer switches minus the ASVM switches.
     */
    private void populateCustomerSwitches(){
       // Detached while the items are replaced, so clearing and refilling the combo triggers no
       // refreshTreeTable for the passing selections.
       this.cboSwitch.removeActionListener(this.listener);
       CustomerSwitch custSw;
       Iterator custSwitches = this.getCustomer().getCustomerSwitches().iterator();
       // refresh the list
       if(this.cboSwitch.getItemCount() > 0){
           this.cboSwitch.removeAllItems();
       }
       while(custSwitches.hasNext()){
          custSw = (CustomerSwitch)custSwitches.next();
          // Switches of type ASVM are left out of the combo and so can't receive permissions here.
          if(custSw.getSwitchTypeCode().equals("ASVM")){
             continue;
          }
          // Element order matters: index 0 is read by getKeyValue as the switch key, index 1 by
          // getSelectedValue(1) as the switch ID shown in messages.
          this.cboSwitch.addItem(new Object[]{custSw.getPkSwitch(),  custSw.getSwitchID(),
                custSw.getSwitchTypeCode()});
       }
       this.cboSwitch.addActionListener(this.listener);
       // With no eligible switch there is no key to add a permission under, so New is disabled.
       if(this.cboSwitch.getItemCount() == 0){
          this.btnNew.setEnabled(false);
       }

    }


    /**
     * Register components on property sheet for localized names
     */
    public void registerComponents(){
       this.register("btnNewFeatureControl", this.btnNew);
       this.register("btnEditFeatureControl", this.btnEdit);
       this.register("btnDelFeatureControl", this.btnDelete);
    }


  public void saveChanges()  {
    save();
  }

  public String getChangedItemString() {
    return "User Access Role";
  }

  public boolean isChanged() {
    return false;
  }

  /**
   * Copies the name and description into the role and validates it. True
   * is returned if the data is valid, otherwise false is returned and the
   * validation message is displayed.
   *
   * @return boolean indicating that the role data is valid.
   */
  private boolean isDataValid() {
    // The typed values are written into the role before validation, so the role holds them even
    // when validation fails; Canceled undoes this.
    this.role.setName(txfName.getText());
    this.role.setDescription(txfDescr.getText());
    try {
      this.role.validate();
    }
    catch(RuleViolationException rExp) {
      Display.message(rExp.getSystemMessage());
      return false;
    }
    return true;
  }

  /**
   * Overrides Canceled to undo the changes made to the role
   */
  public void Canceled() {
     // A newly added role is removed from the customer outright, while an existing one goes back
     // to the constructor's snapshot; the superclass cancel runs after either.
     if(this.roleAdded){
        this.getCustomer().removeUserAccessRole(this.role);
     }
     else{
        this.role.setState(this.roleState);
     }
     super.Canceled();

  }

  /**
   * Save the changes made to the role while the window is busy
   */
  public void save() {
    try {
      setWindowBusy(true);
      // When validation fails the message has already been shown and the window stays open for
      // correction.
      if (isDataValid()) {
        this.role.setIsModified(true);
        this.getCustomer().setIsModified(true);
        ((AbstractTableModel)this.parentPanel.getTable().getModel()).fireTableDataChanged();
        this.getProxy().setClosed(true);
      }
    }
    catch(Exception exp){
       Log.error(exp);
    }
    finally {
      // Runs even when an exception was logged, so the window never stays busy.
      setWindowBusy(false);
    }
  }

  /**
   * Wraps a sheet in the GUIAdapter subclass below, the form handed to the view manager, as done
   * for FeatPermPropSheet children.
   */
  public Adapter getAdapter(UserFeatAccRolePropSheet ups) {
    return new Adapter(ups);
  }

  class Adapter extends GUIAdapter {
    public Adapter(UserFeatAccRolePropSheet ups) {
      super(ups);
    }
  }

  /////////////////////////////
  //  Inner Classes
  /////////////////////////////
  private class PropSheetActionListener implements ActionListener {
       public void actionPerformed(ActionEvent ev) {
          if (ev.getSource() == btnNew) {
             Integer pkSwitch = (Integer)cboSwitch.getKeyValue();
             String switchID = (String)cboSwitch.getSelectedValue(1);
             // Only feature codes that the switch exposes and that the role can still take are
             // offered.
             String[] featCodes = getAvailableFeatureCodes(pkSwitch);

             // With nothing left to add, a validation message naming the switch ID is shown and no
             // dialog opens.
             if (featCodes.length == 0) {
                SystemMessage sysMsg = new SystemMessage("VLD_FEAT_PERM_CONSTRAIN",
                      new String[] {switchID});
                Display.message(sysMsg);
                return;
             }

             // Offers the codes in a selection dialog with the first preselected; a null result
             // means the user cancelled.
             String featCodeSelected = (String)JOptionPane.showInputDialog(
                   UserFeatAccRolePropSheet.this, FEAT_SEL_MSG + cboSwitch.getSelectedValue(1),
                   FEAT_SEL_MSG_TITLE, JOptionPane.QUESTION_MESSAGE, null,
                   featCodes, featCodes[0]);

             if (featCodeSelected != null) {
                // The permission is added to the role before the child sheet opens, and the child
                // sheet is then registered with the view manager and attached to this sheet's
                // proxy.
                Permission permission = role.addPermission(featCodeSelected,
                      "FEATURE_PERMISSION", pkSwitch);

                FeatPermPropSheet f = new FeatPermPropSheet(UserFeatAccRolePropSheet.this,
                      permission, true);
                
                Framework.getViewManager().add(f.getAdapter(f));
                getProxy().addChild(f.getProxy());
             }
          }
          else if(ev.getSource() == btnEdit){
             Permission perm = getSelectedPermission();
              // Interning both sides makes the != test a comparison of text; any permission that
              // is not a feature permission is ignored.
              if (perm.getPermissionTypeCode().intern() != "FEATURE_PERMISSION"
                 .intern()) {
                 return;
              }

              FeatPermPropSheet f = new FeatPermPropSheet(UserFeatAccRolePropSheet.this,
                    perm, false);
              Framework.getViewManager().add(f.getAdapter(f));
              getProxy().addChild(f.getProxy());

          }
          else if(ev.getSource() == btnDelete){
            Permission perm = getSelectedPermission();
            if (perm.getPermissionTypeCode().intern() != "FEATURE_PERMISSION"
                .intern()) {
                return;
            }

            // remove the permission
            role.removePermission(perm);
          }
          else if(ev.getSource() == cboSwitch){
            // refresh the tree table for the newly selected switch
            refreshTreeTable();
          }
  }
    }

    /**
     * Rebuilds the whole tree from the role for the selected switch, so expansion and selection
     * from before are not kept.
     */
    private void refreshTreeTable(){
       Integer pkSwitch = (Integer)cboSwitch.getKeyValue();
       TreeNode rootNode = getRootNode(pkSwitch);
       getPermissionModel().setRoot(rootNode);
       getPermissionModel().reload();
       ((AbstractTableModel)treeTblPermissions.getModel()).fireTableDataChanged();
       // Re-expands every level after the rebuild, using the same growing-row-count loop as
       // getPermissionTreeTable.
       for(int i = 0; i < treeTblPermissions.getTree().getRowCount(); i++){
          treeTblPermissions.getTree().expandRow(i);
       }
    }

    /**
     * Any model change on the role triggers a full rebuild, whatever changed.
     */
    public void modelChange(ModelChangeEvent e){
       refreshTreeTable();
    }

    /**
     * Property changes are handled like model changes: a full rebuild.
     */
    public void propertyChange(PropertyChangeEvent e){
       refreshTreeTable();
    }

    /**
     * Builds a tree with a String "ROOT" node on top, one child per feature permission of the role
     * for the switch, and each one's descendants below it; for example, two feature permissions
     * with one child each give a root with two children and four rows once expanded.
     */
    public PermissionNode getRootNode(Integer pkSwitch){
       Map m = new HashMap();
       PermissionNode root = new PermissionNode("ROOT");
       m.put("-1", root);
       Iterator i = this.role.getPermissions("FEATURE_PERMISSION", pkSwitch).iterator();
       while(i.hasNext()){
          Permission p = (Permission)i.next();
          PermissionNode node = new PermissionNode(p);
          m.put(p.getKey().permissionSID, node);
          root.add(node);
          addChildrenToNode(node, p);
       }
       return root;
    }

    /**
     * Recursively adds a node for each child permission of the given permission.
     * @param node the node representing the permission
     * @param p the permission whose children are added
     */
    private void addChildrenToNode(PermissionNode node, Permission p){
       // Leaf permissions end the recursion; other permissions add a node per child permission and
       // recurse into it.
       if(p.isLeafPermission()){
          return;
       }
       Iterator i = p.getChildPermissions().iterator();
       while(i.hasNext()){
          Permission child = (Permission)i.next();
          PermissionNode childNode = new PermissionNode(child);
          node.add(childNode);
          addChildrenToNode(childNode, child);
       }
    }

    /**
     * A role whose ADMINISTRATOR_ROLE property is "N" counts as a customer role, which picks which
     * feature codes the switch offers.
     */
    private boolean isCustomerRole(){
       return this.role.getPropertyValue("ADMINISTRATOR_ROLE").equals("N");
    }

    /**
     * Filters the switch's accessible codes down to those the role's canAddPermission accepts for
     * feature permissions on this switch; the result may be empty.
     */
    private String[] getAvailableFeatureCodes(Integer pkSwitch){
       CustomerSwitch custSwitch = this.getCustomer().getCustomerSwitch(pkSwitch);

       List accessibleFeatureCodes = custSwitch.getAccessibleFeatureCodes(
             this.isCustomerRole());

       List availFeatureCodes = new ArrayList();

       Iterator i = accessibleFeatureCodes.iterator();
       while(i.hasNext()){
          String featCode = (String)i.next();
          if(this.role.canAddPermission(featCode, "FEATURE_PERMISSION", pkSwitch))
          {
              availFeatureCodes.add(featCode);
          }
       }

       return (String[])availFeatureCodes.toArray(new String[0]);
    }

    //////////////////////////////////////////////
    //  Inner Class PermissionModel
    //////////////////////////////////////////////
    private class PermissionModel extends TreeTableModel {
        /**
         * Column headers: the permission name, then the activate, modify and deactivate flags.
         */
        private String[] cNames = {
         ResourceManager.getString(this, "permission"),
         ResourceManager.getString(this, "activate"),
         ResourceManager.getString(this, "modify"),
         ResourceManager.getString(this, "deactivate")
       };
    
        /**
         * The first column's class marks it as the tree column; the other three hold strings.
         */
        protected Class[] cTypes = {
         TreeTableModel.class, String.class, String.class, String.class
       };

        public PermissionModel(Object root) {
            super(root);
        }

        public void setRoot(TreeNode root){
           super.setRoot(root);
        }


      public Object getChild(Object parent, int index){
         return ( (MutableTreeNode) parent).getChildAt(index);
      }

      /**
       * A null parent yields no children instead of failing on the cast.
       */
      public int getChildCount(Object parent){
         PermissionNode p = (PermissionNode) parent;
         if (p == null) {
            return 0;
         }
         else {
            return p.getChildCount();
         }
      }

        public int getColumnCount() {
            return cNames.length;
        }

      public String getColumnName(Object node, int column) {
        return cNames[column];
      }

      public String getColumnName(int column) {
        return cNames[column];
      }

      public Class getColumnClass(int column) {
        return cTypes[column];
      }

      public boolean isCellEditable() {
        return true;
      }

      public boolean isCellEditable(Object node, int column) {
        return true;
      }

      /**
       * Column 0 shows the permission name and columns 1 to 3 show the permission's property
       * values as strings; any other column gives null.
       */
      public Object getValueAt(Object node, int column) {
         PermissionNode p = (PermissionNode) node;
         switch (column) {
            case 0:
               return p.getPermissionName();
            case 1:
               return p.isActivateAllowed();
            case 2:
               return p.isModifyAllowed();
            case 3:
               return p.isDeactivateAllowed();
         }
        return null;
      }
        /**
         * Reloads the model from its current root so views show the tree again.
         */
        public void refresh() {
            super.reload((TreeNode) getRoot());
        }
    }

      //////////////////////////////////////////////
      //  Inner Class Permission Node
      //////////////////////////////////////////////
    private class PermissionNode extends DefaultMutableTreeNode {
            public PermissionNode(Object obj) {
                super(obj);
            }

            /**
             * The parentless root answers "ROOT"; a DN permission whose PRIMARY property is "Y" is
             * named "DN-PRIMARY", while other permissions use their code as is.
             */
            public String getPermissionName() {
                if ( getParent() == null) {
                    return "ROOT";
                }
                else {
                    Permission perm = (Permission) getUserObject();
                    if (perm.getPermissionCode().equals("DN")) {
                        if (perm.getPropertyValue("PRIMARY").equals("Y")) {
                            return perm.getPermissionCode() + "-PRIMARY";
                        }
                        else {
                            return perm.getPermissionCode();
                        }
                    }
                    else {
                        return perm.getPermissionCode();
                    }
                }
            }

          /**
           * The root has no Permission, so it answers "N"; other nodes return the permission's
           * ACTIVATE property value.
           */
          public String isActivateAllowed() {
              if ( getParent() == null) {
                  return "N";
              }
              else {
                  Permission perm = (Permission) getUserObject();
                  return perm.getPropertyValue("ACTIVATE");
              }
          }

          /**
           * Same rule as isActivateAllowed, reading the MODIFY property.
           */
          public String isModifyAllowed() {
              if ( getParent() == null) {
                  return "N";
              }
              else {
                  Permission perm = (Permission) getUserObject();
                  return perm.getPropertyValue("MODIFY");
              }
          }

          /**
           * Same rule as isActivateAllowed, reading the DEACTIVATE property.
           */
          public String isDeactivateAllowed() {
              if ( getParent() == null) {
                  return "N";
              }
              else {
                  Permission perm = (Permission) getUserObject();
                  return perm.getPropertyValue("DEACTIVATE");
              }
          }

          /**
           * The root's user object is the String "ROOT", so it renders as empty text; other nodes
           * show their permission code.
           */
          public String toString() {
          if (getUserObject() instanceof String) {
              return "";
          }
          Permission perm = (Permission) getUserObject();
          return perm.getPermissionCode();
    }
  }

      //////////////////////////////////////////////
      //  Inner Class FeaturePermissionTreeCellRenderer
      //////////////////////////////////////////////
   private class FeaturePermissionTreeCellRenderer
       extends DefaultTreeCellRenderer {

     /**
      * Loaded once per renderer from the icon path in the resources, then used for every row that
      * is not a feature node.
      */
     private Icon propertyPermissionIcon = Util.
         getIcon(ResourceManager.getString(FeaturePermissionTreeCellRenderer.class,
            "propertyPermIcon"));

     public FeaturePermissionTreeCellRenderer() {
       super();
     }

     public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                   boolean sel, boolean expanded,
                                                   boolean leaf, int row,
                                                   boolean hasFocus) {

       super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                                          hasFocus);
       // Colors are reset on every call so tree cells match the table's selection and background
       // colors.
       setTextSelectionColor(Color.white);
       setTextNonSelectionColor(Color.black);
       setBackgroundSelectionColor(UIManager.getColor(
           "Table.selectionBackground"));
       setBackgroundNonSelectionColor(UIManager.getColor("Table.textBackground"));

       if(sel) {
         setForeground(getTextSelectionColor());
         setBackground(getBackgroundSelectionColor());
       }
       else {
         setForeground(getTextNonSelectionColor());
         setBackground(getBackgroundNonSelectionColor());
       }

       // Label text follows the same DN-PRIMARY rule as getPermissionName, but only for feature
       // permissions; other permissions show just their code.
       if (value instanceof DefaultMutableTreeNode) {
         Object obj = ( (DefaultMutableTreeNode) value).getUserObject();
         Permission perm = null;
         boolean isFeatureNode = false;

         if (obj instanceof Permission) {
           perm = (Permission) obj;
           if(perm.getPermissionTypeCode().equals("FEATURE_PERMISSION")) {
              isFeatureNode = true;
           }
         }
         if (perm != null) {
           if(isFeatureNode) {
             if (perm.getPermissionCode().equals("DN") &&
                   perm.getPropertyValue("PRIMARY").equals("Y")) {
               setText(perm.getPermissionCode() + "-PRIMARY");
             }
             else {
               setText(perm.getPermissionCode());
             }
           }
           else {
             setText(perm.getPermissionCode());
           }
         }

         // Feature nodes get the open or closed folder icon by expansion state; every other node,
         // the root included, gets the property permission icon.
         if(isFeatureNode) {
           if (expanded) {
             setIcon(super.getOpenIcon());
          }
          else {
            setIcon(super.getClosedIcon());
          }
         }
         else {
           setIcon(this.propertyPermissionIcon);
         }


      }
      return this;
    }
  }

  /////////////////////////////
  //  End Inner Classes
  /////////////////////////////

     private static String FEAT_SEL_MSG = ResourceManager.getString(UserFeatAccRolePropSheet.class,
             "featSelMsg");

     /**
      * Both dialog strings are loaded once when the class is initialized; the message is joined
      * with the switch ID in the New dialog.
      */
     private static String FEAT_SEL_MSG_TITLE = ResourceManager.getString(
             UserFeatAccRolePropSheet.class, "featSelMsgTitle");

}
