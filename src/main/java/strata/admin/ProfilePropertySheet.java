/*
 * Builds an editing dialog for one security profile: a name field above a tree table whose rows
 * are the profile's module nodes and whose second column picks a security level from a combo box.
 * init loads the profile by key and only then builds the panels. A key with no copy flag is read
 * for editing. A key with the copy flag is read and duplicated. No key reads an empty key to start
 * a new profile. The order matters because the tree table model and its editor are created from
 * that profile. Choosing a level in the editor calls the model's setValueAt, which applies the
 * level to the node and its descendants on the shared profile and refreshes the table. save stops
 * any open edit and copies the name into the profile key. It then stores the profile on a Foxtrot
 * worker, clears the profile property-type cache and reloads the security map. Finally it notifies
 * the listener and closes the window.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.PersisterException;
import strata.common.bo.Profile;
import strata.common.bo.ProfileBOKey;
import strata.common.bo.ProfileNode;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.RegularExpressionDocument;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;

import uk.co.westhawk.tablelayout.TableLayout;

public class ProfilePropertySheet extends PropertySheet
{
  ////////////////////////////////////////////////////////////////////////
  //INSTANCE VARIABLES
  ////////////////////////////////////////////////////////////////////////
  private Profile profile;
  /**
   * Key of the profile to edit or copy; null or an empty string makes init start a new profile
   * instead.
   */
  private String pkProfile;
  private JLabel lblProfileName;
  private JTextField txfProfileName;
  private UpdateInterface notifyObject;
  /**
   * Decides in save whether the profile is flagged as not yet persistent or as modified; init
   * leaves it true for new and copied profiles and sets it false only when editing an existing
   * one.
   */
  boolean newProfile = true;
  boolean anythingChanged = false;
   boolean viewOnly = false;
   /**
    * When true, init duplicates the profile it read and proposes a "copy of" name that stays
    * editable.
    */
   boolean isCopy = false;

   private JTreeTable profileTreeTable;
   private ProfileTreeTableModel profileTreeTableModel;
   private AbstractAction expansionAction;
   private AbstractAction contractionAction;
   /**
    * The same editor instance installed as the combo-box column editor, kept so setViewOnly can
    * switch it into view-only mode.
    */
   private UserProfileTableEditor upte;

  ////////////////////////////////////////////////////////////////////////
  //CONSTRUCTORS
  ////////////////////////////////////////////////////////////////////////
/**
 * Creates a new, empty ProfilePropertySheet
 */
public ProfilePropertySheet()
{
  // Delegates with no listener and no copy flag, so init will build a new, empty profile.
  this(null, false);
}

/**
 * Creates a ProfilePropertySheet and carries with it an object to notify when the
 * profile is saved, so that object can update itself
 * @see UpdateInterface
 * @param UpdateInterface objToNotify
 */
public ProfilePropertySheet(UpdateInterface objToNotify)
{
  this(objToNotify, null, false);
}
/**
 * Creates a ProfilePropertySheet and carries with it an object to notify when the
 * profile is saved, so that object can update itself
 * @see UpdateInterface
 * @param UpdateInterface objToNotify
 */
public ProfilePropertySheet(UpdateInterface objToNotify, boolean isCopy) {
  this(objToNotify, null, isCopy);
}
/**
 * Creates a ProfilePropertySheet with a profile associated; this can occur when the
 * user is going to edit the profile and wants the cell editors to be prefilled
 * @param pkProfile is the unique identifer of a profile
 */
public ProfilePropertySheet(UpdateInterface objToNotify, String pkProfile, boolean isCopy)
{
  // The constructor only records values; the profile is loaded and the components are built in
  // init, so txfProfileName and upte stay null until init has run.
  notifyObject = objToNotify;
  this.pkProfile= pkProfile;
  this.isCopy = isCopy;
  setButtonAlignment("BOTTOM_RIGHT");
}

@Override
public void init(){
  super.init();

   showApply(false);
   showStatusBar(false);
   // A non-empty key reads the stored profile. With isCopy the read object is duplicated and
   // newProfile stays true, so saving it under a new name does not flag the original as modified.
   if (pkProfile != null && !pkProfile.equals("")){
    //get balance of profile fields and set up the edit objects
    try {
      Profile origProfile = null;
      if (isCopy){
        origProfile = (Profile)BO.read(new ProfileBOKey(pkProfile));
        profile = (Profile)origProfile.duplicate();
        newProfile = true;
      }
      else {
        profile = (Profile)BO.read(new ProfileBOKey(pkProfile));
        newProfile = false;
      }
    } catch (Exception e){
      // On a failed read the error is only logged and profile keeps its earlier value (null on a
      // fresh sheet), because the assignment is the last step of each branch.
      Log.error(e, "C3CE00062-Exception getting profile information");
    }
  }
  else{
    //must add new profile; set up with empty stuff....
    try {
      // A new profile starts from whatever is read for the empty key.
      profile = (Profile)BO.read(new ProfileBOKey(""));
    } catch (Exception e){
      Log.error(e, "C3CE00061-General exception creating profile");
    }
    newProfile = true;
  }

  // Panels are built only after the profile is loaded, since getProfileTreeTable hands profile to
  // the model root and the cell editor.
  JPanel pnlCenter = new JPanel(new BorderLayout());
  setPreferredSize(new Dimension(500, 400));

  registerButtons();


  pnlCenter.add(createDescriptionPanel(), BorderLayout.NORTH);
  pnlCenter.add(createTreeTablePanel(), BorderLayout.CENTER);

  add(getEmptyBorderPanel(pnlCenter), BorderLayout.CENTER);
  // A copy gets a suggested name from the copyOfMsg resource plus the source key. If the result
  // reaches the document's maximum length it is cut to that length, so a 20-character message with
  // a limit of 15 keeps its first 15 characters.
  if (pkProfile != null && !pkProfile.equals("")) {
    if (isCopy){
      //Make the "Name (this is a) copy of xyz" where xyz is the pkProfile name.
      String copyOfMsg = ResourceManager.getString(this, "copyOfMsg") + " " + pkProfile;
      int maxChars = ((RegularExpressionDocument)txfProfileName.getDocument()).getMaxAllowedCharacters();
      if (copyOfMsg.length() >= maxChars){
        copyOfMsg = copyOfMsg.substring(0,maxChars);
      }
      txfProfileName.setText(copyOfMsg);
    }
    else {
      txfProfileName.setText(pkProfile);
      // An edited profile shows its key as the name and the field becomes read-only, because save
      // writes the field text back into the key.
      txfProfileName.setEditable(false);
    }
  }
}

private JPanel createDescriptionPanel()
{

  lblProfileName = new JLabel(getString("lblProfileName"));
  // The document only admits upper-case letters, digits, spaces and underscores, matching the
  // names that save later puts into the key.
  txfProfileName = new JTextField(new RegularExpressionDocument(15, "[A-Z0-9 _]*", true), "", 20);

  TableLayout userLayout = new TableLayout();
  userLayout.columnSpacing(4);
  userLayout.rowSpacing(4);
  JPanel pnlDesc = new JPanel(userLayout);
  // Add an empty border
  pnlDesc.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

  // Add the labels and fields. for each component, add a cell
  // and set the default optimal constraints.
  pnlDesc.add("0 0 wWHh", lblProfileName);
  pnlDesc.add("1 0 lHh", txfProfileName);
  return pnlDesc;
}


private JPanel createTreeTablePanel(){

   JPanel pnlTreeTable = new JPanel(new BorderLayout());
   JPanel pnlTreeActions = new JPanel(new BorderLayout());
   SgToolBar toolBar = new SgToolBar();
   // One action class serves both toolbar buttons; the flag chooses between expanding and
   // collapsing every row, and each instance is registered with the sheet under its own name.
   expansionAction = new FolderExpansionAction(true);
   this.register("expansionAction", expansionAction);
   contractionAction = new FolderExpansionAction(false);
   this.register("contractionAction", contractionAction);
   toolBar.add(contractionAction);
   toolBar.add(expansionAction);
   JScrollPane jp = JTreeTable.createTableScrollPane(getProfileTreeTable());
   jp.setPreferredSize(new Dimension(250, 250));
   pnlTreeActions.add(toolBar, BorderLayout.WEST);
   pnlTreeTable.add(pnlTreeActions, BorderLayout.NORTH);
   pnlTreeTable.add(jp, BorderLayout.CENTER);
   pnlTreeTable.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

   return pnlTreeTable;
 }

 /**
  * Builds the tree table on first call and returns the cached instance afterwards. The first call
  * must come after profile is loaded, because it creates the model from the profile's root node
  * and the editor from the profile itself.
  */
 private JTreeTable getProfileTreeTable() {
   if (profileTreeTable != null) {
     return profileTreeTable;
   }
   profileTreeTable = new JTreeTable(getProfileTreeTableModel());
   // Leaves show no icon; folders take the look-and-feel's open or closed icon depending on
   // whether they are expanded.
   TreeCellRenderer myRenderer = new DefaultTreeCellRenderer() {
     @Override
    public  Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
       Component comp = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
       //only folders get an icon
          if (leaf){
             setIcon(null);
          } else if (expanded) {
              setIcon(UIManager.getIcon("Tree.openIcon"));
         }
            else {
               setIcon(UIManager.getIcon("Tree.closedIcon"));
          }
          return comp;
        }
      };
      profileTreeTable.getTree().setShowsRootHandles(true);
      profileTreeTable.getTree().setCellRenderer(myRenderer);
      // The root is hidden while root handles are shown, so the top-level modules appear as the
      // first rows with their own expand handles.
      profileTreeTable.getTree().setRootVisible(false);

      // Registered for JComboBox.class, the class the model reports for the security column, so
      // only that column is edited with this combo box.
      UserProfileTableEditor editor = new UserProfileTableEditor(profile, getProfileTreeTableModel());
      upte = editor;
      profileTreeTable.setDefaultEditor(JComboBox.class, editor);

      int[] widths = {300, 100};
      //Column one = name
      //COLUMN TWO = security level
      profileTreeTable.setColumnWidths(widths);

      // Both the table and its tree are limited to single selection, so exactly one node is the
      // target of an edit.
      profileTreeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      profileTreeTable.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      return profileTreeTable;
    }

  /**
   * Signals that all rows changed, because a level change may rewrite many descendant rows, not
   * just the edited one.
   */
  public void updateProfileTableModel() {
    ((AbstractTableModel) getProfileTreeTable().getModel()).fireTableDataChanged();
  }


  private ProfileTreeTableModel getProfileTreeTableModel() {
    //Create the table model once.
    if (profileTreeTableModel != null) {
      return profileTreeTableModel;
    }
    profileTreeTableModel = new ProfileTreeTableModel(getRootProfileNode());

    return profileTreeTableModel;
  }

  /**
   * Without a profile the model still gets a fresh, detached ProfileNode as its root so the tree
   * table can be built.
   */
  private ProfileNode getRootProfileNode() {
    if(profile == null ) {
      return new ProfileNode(true);
    }
    return profile.modulesAndSecurityRoot;
  }

  @Override
  public void setViewOnly()
  {
    // Requires init to have run, since the name field, the tree table and upte are created there.
    txfProfileName.setEnabled(false);
    this.getProfileTreeTable().setEnabled(false);
    //set the profile editor into view only mode
    //so the cells act accordingly
    upte.setViewOnly(true);
    viewOnly = true;
  }
  @Override
  public void destroy(){}
  @Override
  public void addNotify()
  {
    super.addNotify();
    // getRootPane is null until the sheet sits in a window; once it does, OK becomes the default
    // button so Enter triggers it.
    if (getRootPane() != null)
    {
      getRootPane().setDefaultButton(btnOK);
      btnOK.requestFocus();
    }
  }

  private void registerButtons()
  {
    register("btnOK", btnOK);
    register("btnCancel", btnCancel);
  }

  @Override
  public String getString(String item){
    return ResourceManager.getString(this,item);
  }

  ////////////////////////////////////////////////////////////////////////
  //ADAPTER CLASS
  ////////////////////////////////////////////////////////////////////////
  class Adapter extends GUIAdapter
  {
      public Adapter(ProfilePropertySheet pps) {
      super(pps);  
      }
  }
  public Adapter getAdapter(ProfilePropertySheet pps){
    return new Adapter(pps);
  }

  //listener to listen for OK button
  class MyActionListener implements ActionListener
  {
    @Override
  public void actionPerformed(ActionEvent ae)
    {
      // Routes the OK action to saveChanges, which in turn calls save.
      ProfilePropertySheet.this.saveChanges();
    }
  }

  @Override
  public void saveChanges()
  {
    save();
  }

  @Override
  public String getChangedItemString(){
    return "Profile";
  }

  @Override
  public boolean isChanged(){
    return false;
  }


public void save() {
  // Stopping the open edit fires editingStopped to the table and detaches the combo box's
  // selection listener before anything is stored.
  UserProfileTableEditor ed = (UserProfileTableEditor)getProfileTreeTable().getDefaultEditor(UserProfileTableEditor.class);
  ed.stopCellEditing();
  if (profile == null) {
    return;
  }

   // A null, empty or whitespace-only name is rejected with the NO_PRFNAME message. Any other
   // text, untrimmed, becomes the key, so "ADMIN " is stored with its trailing space.
   if (txfProfileName.getText() != null && !txfProfileName.getText().trim().equals("")){
    ProfileBOKey key = (ProfileBOKey)profile.getKey();
    key.pkProfile = txfProfileName.getText();

    // New and copied profiles are flagged as not persistent, while an edited one is flagged as
    // modified; store acts on these flags.
    if (newProfile){
      profile.setIsPersistent(false);
    } else {
      profile.setIsModified(true);
    }
    try{
        setWindowBusy(true);
        setStatusText("Resetting Application Security Profile");
        //store the profile and reload security off the event thread
        Worker.post(new Task() {
          @Override
          public Object run() throws Exception {
            profile.store();
            // The cached PROFILE property types are cleared and the security map reloaded after
            // storing, so later lookups read the stored profile.
            PropertyTypeManager.clearCache(1, "PROFILE");
            Framework.getStrataSecurityManager().reloadSecurityMap();
            return null;
          }
        });

      //Notify update interface if needed
      if (notifyObject != null)
        notifyObject.updateList();
      // Only a successful save closes the window; on any error it stays open with the entered name
      // so the user can retry.
      getProxy().setClosed(true);

    }
    catch(Exception exp){
      // Up to two levels of BOException nesting are unwrapped. For example, a BOException wrapping
      // a BOException wrapping a PersisterException whose SQL error code is 1 shows UNQ_CONST
      // naming the key. Any other BOException shows GEN_PERERR.
      if (exp instanceof BOException){
        BOException be = (BOException)exp;
        Exception emb = be.getNestedException();
        if (emb instanceof BOException){
          emb =((BOException)emb).getNestedException();
        }
        if (emb instanceof PersisterException){
          //we need to get the nested SQLException
          PersisterException pe = (PersisterException)emb;
          SQLException sql = pe.getSQLException();
          if (sql.getErrorCode() == 1){
            //message for unique constraint exception
              Display.message(buildSystemMessage(profile, "UNQ_CONST"));
              return;
          }
          Display.message(buildSystemMessage(profile, "GEN_PERERR"));
        }
        else {
          Display.message(buildSystemMessage(profile, "GEN_PERERR"));
        }
      }
      else {//generic error
        // Non-BO exceptions are only logged; the finally block still clears the status bar and
        // busy state even after this return.
        Log.error(exp, "C3CE00063-Error storing profile");
        setWindowBusy(false);
        return;
      }
    } finally {
      clearStatusBar();
      setWindowBusy(false);
      }
  }

  else {
    // After the rejection message the field is emptied so the user must type a new name.
    Display.message(new SystemMessage("NO_PRFNAME"));
    txfProfileName.setText("");
  }
}

/**
 * This method builds the system message differently depending
 * on what the SystemMessage is going to be used for.  For a
 * unique constraint error, parameter [0] holds the key value and
 * parameter [1] the item type; otherwise parameter [0] holds the
 * item type.
 */
 private SystemMessage buildSystemMessage(Profile bo, String code){

    SystemMessageParameter smp;
    SystemMessageParameter smp2 = null;

    if (code.equals("UNQ_CONST")){

      smp = new SystemMessageParameter("0", bo.getKey().pkProfile);
      smp2 = new SystemMessageParameter("1", "profile");
    }
    else {
       smp = new SystemMessageParameter("0", "profile");
    }
    // Parameters go into the collection in index order. The first argument of the message combines
    // fixed text with the key, so a key of ADMIN gives "Error storing profile --> ADMIN".
    BOCollection boc = new BOCollection();
    boc.add(smp);
    if (smp2 != null){
      boc.add(smp2);
      }
    SystemMessage sm = new SystemMessage("Error storing profile --> " + bo.getKey().pkProfile, code, boc);
    return sm;
  }

  /**
   * Exposes ProfileNode trees as two columns: the tree column, typed TreeTableModel.class, and the
   * security level column, typed JComboBox.class so the registered editor is chosen for it.
   */
  private class ProfileTreeTableModel extends TreeTableModel implements Nonserializing {

    // Names of the columns.
    private String[] cNames = {
      ResourceManager.getString(this, "folder"),
      ResourceManager.getString(this, "accessible")};

    // Types of the columns.
    protected Class[] cTypes = new Class[]{
      TreeTableModel.class,
      JComboBox.class};


    public ProfileTreeTableModel(Object root) {
      super(root);
    }

    @Override
    public void  setRoot(TreeNode root) {
      super.setRoot(root);
    }

    @Override
    public Object getChild(Object parent, int index) {
      return ( (MutableTreeNode)parent).getChildAt(index);
    }

    @Override
    public int getChildCount(Object parent) {
      // A String parent reports no children; every other parent is cast to ProfileNode.
      if (parent instanceof String)
          return 0;
      ProfileNode profileNode = (ProfileNode) parent;
      return profileNode.getChildCount();
    }

    @Override
    public int getColumnCount() {
      return cNames.length;
    }

    public String getColumnName(Object node, int column) {
      return cNames[column];
    }

    @Override
    public String getColumnName(int column) {
        return cNames[column];
    }

    @Override
    public Class getColumnClass(int column) {
      return cTypes[column];
    }

    public boolean isCellEditable() {
      return true;
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
      return true;
    }


    @Override
    public Object getValueAt(Object node, int column) {
      // Reading column 0 also sets the node's user object to its short description when that is
      // non-empty, otherwise to its node name, while the value returned is always the node name.
      ProfileNode profileNode = (ProfileNode)node;
      switch(column) {
      case 0:
        if (profileNode.getShortDescription() != null && !profileNode.getShortDescription().equals(""))
          profileNode.setUserObject(profileNode.getShortDescription());
      else {
        profileNode.setUserObject(profileNode.getNodeName());
      }
        return profileNode.getNodeName();
      case 1:
        return profileNode.getSecurityName();
      default:
        return null;
      }
    }

    @Override
    public void setValueAt(Object val, Object node, int col) {
      // A missing profile, node or value is ignored. Otherwise the value's string form is applied
      // to the node and all its descendants through the profile, the column argument is not used,
      // and the whole table is redrawn.
      if (profile == null || node==null || val==null){
        return;
      }
      ProfileNode profileNode = (ProfileNode) node;
      profile.setNodeAndDecendantsSecurityName(profileNode,val.toString());

      updateProfileTableModel();
    }

    /**
     * Reloads the tree structure starting from the current root.
     */
    public void refresh(){
      super.reload((TreeNode) getRoot());
    }


  }



  /**
   * One editor instance serves every row. Each call to getTableCellEditorComponent records the row
   * and node, refills the level list from the profile and selects the current value. It then
   * attaches a fresh selection listener, which stop and cancel remove again.
   */
  public class UserProfileTableEditor extends JTableComboBox
      implements TableCellEditor, Nonserializing{
    //once this is set to be a profile editor, it will always be a profile editor
    //so, we tie this here to the profile.
    protected transient Vector listeners;
    protected transient String originalValue;
    private Profile profile;
    private boolean viewOnly = false;
    private MySelectionListener mySelectionListener;
    private ProfileTreeTableModel model;
    private transient ProfileNode selNode;
    private int selRow;

    public UserProfileTableEditor(Profile profile, ProfileTreeTableModel m){
      super();
      // Not editable, so only the listed security levels can be chosen.
      this.setEditable(false);
      listeners = new Vector();
      this.profile = profile;
      model = m;
      setColumnWidths(new int[]{100,0});
    }

    public void setViewOnly(boolean b){
      viewOnly =b;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {

      selRow = row;
      JTreeTable treeTable = null;
      if (table instanceof JTreeTable)
          treeTable = (JTreeTable) table;
      // The row is mapped to its node only when the table is a JTreeTable; otherwise selNode keeps
      // the node from the previous edit.
      if (treeTable != null) {
        selNode =  (ProfileNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(row);
      }

      mySelectionListener = new MySelectionListener();
      setFont(table.getFont());
        // A non-null value, such as the node's current level name, is matched by string after the
        // list is refilled; a null value selects the first level.
        originalValue = "";
        if (value != null) {
          originalValue = (String)value;
          this.getDropDownData();
          this.setSelectedItemByString(originalValue);
          } else {
          this.getDropDownData();
          this.setSelectedIndex(0);
          }
        value = getSelectedItem();
        // In view-only mode the combo box is disabled, so it shows the level but cannot change it.
        if (viewOnly){
          this.setEnabled(!viewOnly);
        }

        // The listener is attached only after the initial selection, so prefilling the combo box
        // does not write a value back into the model.
        addActionListener(mySelectionListener);
        return this;
      }

      /**
       * Clears the list and re-adds one String[] per entry of profile.securityLevels in their
       * stored order, so every edit shows the profile's current levels.
       */
      private void getDropDownData(){

        String[] info;
        if (getItemCount() != 0)
          removeAllItems();

        for(int i=0;i<profile.securityLevels.size();i++){
          info = (String[]) profile.securityLevels.elementAt(i);
          addItem(info);
        }
      }


    @Override
    public void cancelCellEditing(){
      this.fireEditingCanceled();
      this.removeActionListener(mySelectionListener);
    }

    @Override
    public Object getCellEditorValue(){
      return getKeyValue();
    }

    @Override
    public boolean isCellEditable(EventObject e){
      return true;
    }

    @Override
    public boolean shouldSelectCell(EventObject e){
      return true;
    }


    /**
     * Always returns true, so the table can end editing at any time; listeners are notified before
     * the selection listener is detached.
     */
    @Override
    public boolean stopCellEditing(){
      this.fireEditingStopped();
      this.removeActionListener(mySelectionListener);
      return true;
    }

    @Override
    public void addCellEditorListener(CellEditorListener cel){
      listeners.addElement(cel);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener cel){
      listeners.removeElement(cel);
    }

    /**
     * Listeners are notified from the most recently added to the first, walking the vector by
     * index from its end.
     */
    protected void fireEditingCanceled(){
      ChangeEvent ce = new ChangeEvent(this);
      for(int i=listeners.size()-1; i >= 0; i--){
         ( (CellEditorListener)listeners.elementAt(i)).editingCanceled(ce);
         }
       }

       protected void fireEditingStopped(){
         ChangeEvent ce = new ChangeEvent(this);
         for(int i=listeners.size()-1; i>=0; i--){
           ( (CellEditorListener)listeners.elementAt(i)).editingStopped(ce);
           }
    }


   /**
    * Each selection in the combo box writes the editor value straight into the model for the
    * recorded node, so the level and its descendants change immediately, not only when editing
    * stops.
    */
   private class MySelectionListener implements ActionListener{

           @Override
    public void actionPerformed(ActionEvent ae) {
             Object cellEditorVal = getCellEditorValue();

             model.setValueAt(cellEditorVal,selNode,selRow);
      }
   }



  }


  /**
   * The flag set at construction fixes whether the action expands or collapses every row of the
   * tree.
   */
  private class FolderExpansionAction extends AbstractAction {
    private boolean expansion;

    public FolderExpansionAction(boolean expansion) {

      this.expansion = expansion;
    }


    @Override
    public void actionPerformed(ActionEvent ev) {
      JTreeTable treeTable = getProfileTreeTable();
      if (expansion) {
        // getRowCount is read on each pass, so rows revealed by expanding a parent are reached
        // later in the same loop and the whole tree opens.
        for (int i = 0; i < treeTable.getTree().getRowCount(); i++) {
          treeTable.getTree().expandRow(i);
        }
      } else {
        // Collapsing runs from the last row upward, so hiding a row's children never shifts the
        // indices of rows still to be visited.
        for (int i = treeTable.getTree().getRowCount() - 1; i >= 0; i--) {
          treeTable.getTree().collapseRow(i);
        }
      }
      // After expanding or collapsing, the table scrolls back to its top-left corner.
      ProfilePropertySheet.this.getProfileTreeTable().scrollRectToVisible(new Rectangle(0, 0, 0, 0));

    }

  }


}
