/*
 * Lets the user pick a 5ESS switch and an IDP for a customer, then shows that IDP's properties,
 * its DPATCAT list and its ICM group associations in three tabs. The constructor snapshots the
 * IDP's state and init builds the combos and tabs. A switch choice reloads the IDP combo, and an
 * IDP choice refreshes the DPATCAT table and starts a reload of the association table, which then
 * refills the combo of unassigned groups. ICM group adds and deletes are stored at once and
 * recorded, so undoChanges can reverse them. saveChanges validates, tells the owning IDPPanel and
 * closes the frame.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOState;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.DPATCAT;
import strata.common.bo.ICMGroup;
import strata.common.bo.ICMGroupIDP;
import strata.common.bo.IDP;
import strata.common.bo.NCOS;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

public class IDPPropertySheet extends PropertySheet implements ActionListener{

  static final long serialVersionUID = 4492938308220925734L;

  /**
   * The IDP being edited: for a new IDP it is replaced by the combo selection in tableRefresh and
   * updateIDPModel, and it is set to null after a successful save.
   */
  private IDP idp;
  private JTableComboBox cboSwitch;
  private JTableComboBox cboIdp;
  private JTableComboBox cboICMGroups;
     
  /**
   * Receives updates after a save, and also supplies the customer's switches and the current IDP
   * list, so it must be non-null before init runs.
   */
  public IDPPanel notifyObject;                                        
  /**
   * True only when the constructor was given null; it keeps the switch and IDP combos editable and
   * lets an IDP selection replace idp.
   */
  private boolean isNewIDP;

  private SgTable table;
  private SgTable icmIDPAssociationsTable;

  private JButton btnEdit;
  private JButton btnDel;
 
  private TableSelectionListener tableSelectionListener;

  private JPanel tablePanel;
  private JPanel dpatcatBtnPanel;
  private JButton dpatcatBtnEdit;
  private JButton btnAddICMGroup;  
  private JButton btnDelICMGroup;
  private JTabbedPane tabPane;
  private Customer customer;
  private JPanel pnlDetails;
  private JPanel pnlDPATCAT;
  /**
   * Snapshot taken in the constructor; isChanged compares against it and undoChanges restores it.
   */
  private BOState idpState;
  private JPanel icmGroupPanel;
  /**
   * Associations removed during this session; rollBackICMGroupChanges recreates them.
   */
  private BOCollection disAssociatedICMGroups;
  /**
   * Associations added during this session; rollBackICMGroupChanges deletes them.
   */
  private BOCollection associatedICMGroups;
  private JPanel pnlProperties;
  private PropertyTable tblProperties;

  /**
   * Title of the DPATCAT tab.
   */
  private String dpatcatDetails 
    = ResourceManager.getString(this, "dpatcatTab");

  private String icmGroupsTab 
    = ResourceManager.getString(this, "icmGroupsTab");

  /**
   * Only stores references and the state snapshot; no component exists until init is called.
   */
  public IDPPropertySheet(IDP theGroup, IDPPanel idpPanel, Customer customer) {

    this.notifyObject = idpPanel;
    this.customer = customer;
       
    if(theGroup == null){
      theGroup = new IDP();
      isNewIDP = true;
    }

    this.idp = theGroup;
    // Captured before any edit so that undoChanges has the untouched values.
    this.idpState = idp.captureState();
    setButtonAlignment("BOTTOM_RIGHT");

  } 

  
  public void init()
  {
    super.init();
    showApply(false);
    showStatusBar(false);

    // turn off maximizing and iconifying
    getProxy().setMaximizable(false);
    getProxy().setIconifiable(false);

    // Add Elements.
    JLabel lblSwitch = new JLabel();
    register("lblSwitch", lblSwitch);

    cboSwitch = new JTableComboBox();
    // The zero-width first column hides the key (the switch pk), leaving the switch ID visible.
    cboSwitch.setColumnWidths(new int[] {0, 130, 0});
    loadSwitchComboBox();
    // An existing IDP keeps its own switch, and the combo is locked so the switch cannot change.
    if(isNewIDP == false){
      cboSwitch.setSelectedItemByKey(idp.getPkSwitch());
      cboSwitch.setEnabled(false);
    }

    JLabel lblIDP = new JLabel();
    register("lblIDP", lblIDP);

    cboIdp = new JTableComboBox();
    // This sheet's actionPerformed reacts to IDP selection by refreshing the DPATCAT table and
    // reloading associations.
    cboIdp.addActionListener(this);
    cboIdp.setColumnWidths(new int[] {0, 100, 150});
    cboIdp.removeAllItems();
    if(isNewIDP == false){
      // An existing IDP is the only entry, so the selection is fixed; a new IDP gets the
      // candidates of the selected switch instead.
      cboIdp.addItem(new Object[]{idp, idp.getIDP(), idp.getDescription()});
      cboIdp.setSelectedItemByString(idp.getIDP());
      cboIdp.setEnabled(false);
    } else {
      loadIDPCombobox();
    }

    ButtonActionListener bal = new ButtonActionListener();
    // Switch changes go through ButtonActionListener, which rebuilds the IDP combo for the newly
    // chosen switch.
    cboSwitch.addActionListener(bal);
    
    pnlDetails = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(4, 4, 4, 4);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    pnlDetails.add(lblSwitch, gbc);
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    pnlDetails.add(cboSwitch, gbc);
    
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.NONE;
    pnlDetails.add(lblIDP, gbc);
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    pnlDetails.add(cboIdp, gbc);
    
    
    // Add filler to the bottom of the details panel.
    gbc.gridx = 0;
    gbc.gridy = 3;
    // The empty label takes all spare vertical space, pinning the rows above it to the top.
    gbc.weighty = 1;
    pnlDetails.add(new JLabel(), gbc);

    // Load the panel to hold the details panel
    JPanel pnlDetailContainer = new JPanel(new BorderLayout());
    pnlDetailContainer.add(pnlDetails, BorderLayout.WEST);
    pnlDetailContainer.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    tabPane = new JTabbedPane();
    tabPane.addTab(ResourceManager.getString(this, "propertiesTab"), getPropertiesPanel());
    tabPane.addTab(dpatcatDetails, getDPATCATPanel());
    // Building the ICM tab also starts the first asynchronous association load.
    tabPane.addTab(icmGroupsTab, getICMPanel());
    
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(pnlDetailContainer, BorderLayout.NORTH);
    mainPanel.add(tabPane, BorderLayout.CENTER);

    add(mainPanel, BorderLayout.CENTER);

    // Runs after the tabs exist because tableRefresh does nothing while the DPATCAT table is still
    // null.
    tableRefresh();
    populatePropertyTable();
    setDefaultComponent(cboSwitch);
  }

  /**
   * Built once and cached, so later calls return the same panel.
   */
  private JPanel getPropertiesPanel(){
    if(pnlProperties != null){
      return pnlProperties;
    }
    
    JScrollPane scroll = SgTable.createTableScrollPane(getPropertyTable());
    JPanel panel = SgTable.createPanel(scroll);

    pnlProperties = new JPanel(new BorderLayout());
    pnlProperties.add(panel, BorderLayout.CENTER);
    pnlProperties.setPreferredSize(new Dimension(400, 160));

    return pnlProperties;
  }
  
  private PropertyTable getPropertyTable(){
    if(tblProperties != null){
      return tblProperties;
    }
    tblProperties = new PropertyTable(
      new PropertyContainerTableModel(), 
      0, 
      3);
    // The first two columns have zero width and are hidden.
    int[] colWidths = {0, 0, 100, 100};
    tblProperties.setColumnWidths(colWidths);

    return tblProperties;
  }
  
  /**
   * Must run again whenever idp is replaced, otherwise the table keeps showing the previous
   * object.
   */
  private void populatePropertyTable(){
    getPropertyTable().setContainer(idp);
    getPropertyTable().refresh();
  }
  

  /**
   * Built once and cached; it also creates the two session collections, so adding, deleting and
   * rolling back depend on this having run.
   */
  private JPanel getICMPanel(){
    if  (icmGroupPanel != null) {
      return icmGroupPanel;
    }

    disAssociatedICMGroups = new BOCollection();
    associatedICMGroups = new BOCollection();

    icmGroupPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(4, 4, 4, 4);

    JLabel lblICMGroup = new JLabel();
    register("lblICMGroup", lblICMGroup);
    icmGroupPanel.add(lblICMGroup, gbc);
     
    cboICMGroups = new JTableComboBox();
    cboICMGroups.setColumnWidths(new int[] {0, 150, 0});
    gbc.gridx = 1;
    // for the combo boxes 
    gbc.fill = GridBagConstraints.HORIZONTAL;
    icmGroupPanel.add(cboICMGroups, gbc);
    // Any item change enables Add; reloadICMGroupComboBox disables it again after clearing the
    // selection.
    cboICMGroups.addItemListener(new GroupItemListener());
	
    ButtonActionListener buttonListener = new ButtonActionListener();
	  
    btnAddICMGroup = new JButton();
    register("btnAddICMGroup", btnAddICMGroup);
    btnAddICMGroup.setEnabled(false);
    btnAddICMGroup.addActionListener(buttonListener);
    gbc.gridy = 2;
    gbc.gridx = 1;
    // for the buttons
    gbc.fill = GridBagConstraints.NONE;
    // The larger bottom inset separates the Add button from the table below it.
    gbc.insets = new Insets(4, 4, 15, 4);
    icmGroupPanel.add(btnAddICMGroup, gbc);

    btnDelICMGroup = new JButton();
    register("btnDelICMGroup", btnDelICMGroup);
    btnDelICMGroup.addActionListener(buttonListener);
    btnDelICMGroup.setEnabled(false);
    gbc.gridy = 3;
    // Column 3 puts Delete to the right of the table, which spans columns 1 and 2 of the same row.
    gbc.gridx = 3;
    gbc.insets = new Insets(4, 4, 4, 4);
    icmGroupPanel.add(btnDelICMGroup, gbc);

    // Table of ICM group / IDP associations
    icmIDPAssociationsTable = new SgTable();
    icmIDPAssociationsTable.enableCTXMenu(true);
    icmIDPAssociationsTable.addActionToCTXMenu(
	new ICMGroupAction("Delete"));
    
    icmIDPAssociationsTable.addKeyListener(new MyKeyListener());

    String[] colLabels2 = {ResourceManager.getString(this, "object"),
			   ResourceManager.getString(this, "ICMGroup")
    };
    // The zero-width first column holds the ICMGroupIDP object that delete reads back.
    int[] colWidths2 = {0,75 };
    Object[] colTypes = {ICMGroupIDP.class, 
			 String.class};
    icmIDPAssociationsTable.setColumnTypes(colTypes);
    icmIDPAssociationsTable.setColumnData(colWidths2, colLabels2);
    
    //Enable delete icm group button
    icmIDPAssociationsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent evt)
	    {
		ListSelectionModel lsm = (ListSelectionModel)evt.getSource();

		// Delete is enabled only while a row is selected and the sheet is not view-only.
		if (lsm.isSelectionEmpty()) { 
		  setGroupPermission(false);
		}
		else { 
		  setGroupPermission(!isViewOnly());
		}
	    }
    });

    JScrollPane scroller = SgTable.createTableScrollPane(icmIDPAssociationsTable);
    scroller.setPreferredSize(new Dimension(200, 200));
    JPanel tablePanel = SgTable.createPanel(scroller);
    
    gbc.gridy = 3;
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = 2;
    icmGroupPanel.add(tablePanel, gbc);
    
    // Begin asynchronous load of ICM Groups associated to IDP
    new LoadICMIDPAssociationsTable().start();

    return icmGroupPanel;
  } 

  /**
   * Calling start runs construct to read the current IDP's associations on the selected switch,
   * then finished fills the table from get() and reloads the unassigned groups.
   */
  private class LoadICMIDPAssociationsTable extends OldSwingWorker 
  {
    public Object construct() 
    {
      BOCollection associations = new BOCollection();  
      // With no IDP key the empty collection is returned, so finished just clears the table.
      if((IDPPropertySheet.this.cboIdp.getKeyValue() != null) && !IDPPropertySheet.this.cboIdp.getKeyValue().equals("")) {
        try {
          // With an IDP pk of 12 and switch key 7, the filter reads "pk_idp = 12 AND pk_switch =
          // 7".
          associations = BO.readCollection(ICMGroupIDP.class, 
                                           "pk_idp = " + idp.getPkIDP() + 
                                           " AND pk_switch = " + cboSwitch.getKeyValue() );
        } catch(Exception e) {
          // On failure the empty collection is still returned, leaving the table empty after the
          // message.
          Display.message(new SystemMessage("Error Loading ICM Group Data"));
        }
      }

      return associations;
    }

    public void finished()
    {
      // Clearing first keeps a reload from duplicating rows; rows are then inserted at 0, 1, 2 in
      // collection order.
      icmIDPAssociationsTable.clear();
      Collection c = (Collection)get();
      int count = 0;
      for (Iterator i=c.iterator(); i.hasNext(); ) {
        ICMGroupIDP icmGroupIDP = (ICMGroupIDP) i.next();
        icmIDPAssociationsTable.insertItem(count++, new Object[]{
          icmGroupIDP,
          icmGroupIDP.getICMGroupName()
        });
      }
      
      // Done after the table is filled, so a group that was just associated drops out of the
      // unassigned list.
      reloadICMGroupComboBox();
    }

  }


  /**
   * Lists the switch's ICM groups not yet assigned to this IDP; with no IDP key, or no groups, the
   * combo ends empty and disabled.
   */
  private synchronized void reloadICMGroupComboBox(){
    cboICMGroups.clear();
    BOCollection icmGroups = null;
    if((cboIdp.getKeyValue() != null) && !cboIdp.getKeyValue().equals("")){
      icmGroups = SwitchManager.getSwitchManager().
	  getUnassignedICMGroupsBySwitch(
           NumberUtil.getInteger(cboSwitch.getKeyValue()),
           idp.getPkIDP());
    }
    
    if(icmGroups != null){
      for(Iterator iter = icmGroups.iterator(); iter.hasNext();){
	ICMGroup icmGroup = (ICMGroup)iter.next();
	cboICMGroups.addItem(new Object[]{icmGroup, icmGroup.getICMGroupName()});
      }
    }
    cboICMGroups.setEnabled(cboICMGroups.getItemCount() > 0);
    // clear the selection
    cboICMGroups.setSelectedIndex(-1);
    btnAddICMGroup.setEnabled(false);

  }
  
  /**
   * Enables Add on any item event, whether it selects or deselects.
   */
  private class GroupItemListener implements ItemListener {
    public void itemStateChanged(ItemEvent event) 
    {
      btnAddICMGroup.setEnabled(true);
    }
  }

  public void setGroupPermission(boolean status) {
    btnDelICMGroup.setEnabled(status);
  }
  
  /**
   * Only the "New" and "Delete" types lead to an action; this sheet installs only "Delete".
   */
  class ICMGroupAction extends AbstractAction 
  {
    String type = "";
    
    public ICMGroupAction(String type)
    {
      super(type);
      this.type = type;
    }
    
    public void actionPerformed(ActionEvent ae)
    { 
      if(type.equals("New")){
        processAddICMGroup();
      } 
      if(type.equals("Delete")){
        processDeleteICMGroup();
      }
    }
  }  

  /**
   * The Delete key removes the first selected association, the same as the Delete button.
   */
  private class MyKeyListener extends KeyAdapter{
    public void keyPressed(KeyEvent ke){
      if(ke.getKeyCode() == KeyEvent.VK_DELETE){
        processDeleteICMGroup();
      }
    }
  }

  private JPanel getDPATCATPanel(){
    if (pnlDPATCAT != null ) {
      return pnlDPATCAT;
    }

    pnlDPATCAT = new JPanel(new BorderLayout());
    // The four-row grid inside the NORTH slot keeps the single Edit button at the top.
    dpatcatBtnPanel = new JPanel(new GridLayout(4, 1));
	
    ButtonActionListener buttonListener = new ButtonActionListener();
	  
    dpatcatBtnEdit = new JButton();
    register("dpatcatBtnEdit", dpatcatBtnEdit);

    dpatcatBtnEdit.addActionListener(buttonListener);
    dpatcatBtnEdit.setEnabled(false);
    dpatcatBtnPanel.add(dpatcatBtnEdit);

    JPanel btnPanelContainer = new JPanel(new BorderLayout());
    btnPanelContainer.add(dpatcatBtnPanel, BorderLayout.NORTH);

    pnlDPATCAT.add(btnPanelContainer, BorderLayout.EAST);

    // Table of DPATCATs of the selected IDP
    table = new SgTable();
    table.enableCTXMenu(true);
    table.addActionToCTXMenu(new IDPAction("New"));
    table.addActionToCTXMenu(new IDPAction("Edit"));
    table.addActionToCTXMenu(new IDPAction("Delete"));

    int[] col_widths2 = 
      {0,100, 75, 150};
    String[] col_labels2 = 
    {
      ResourceManager.getString(this, "object"),
      ResourceManager.getString(this, "dpatcatSwitchName"),
      ResourceManager.getString(this, "DPATCAT"),
      ResourceManager.getString(this, "dpatcatDesc")
    };
    Object[] colTypes = {NCOS.class, 
			 String.class, 
			 String.class, 
			 String.class};
    table.setColumnTypes(colTypes);
    table.setColumnData(col_widths2, col_labels2);
    //Enable Edit DPATCAT button    
    table.getSelectionModel().addListSelectionListener
    (new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent evt)
	    {
		ListSelectionModel lsm = (ListSelectionModel)evt.getSource();

		if (lsm.isSelectionEmpty()) { 
		    dpatcatBtnEdit.setEnabled(false);
		}
		else { 
		    // Edit is enabled only while a row is selected and the sheet is not view-only.
		    dpatcatBtnEdit.setEnabled(!isViewOnly());

		}
	    }
	});

    JScrollPane scroller = SgTable.createTableScrollPane(table);
    scroller.setPreferredSize(new Dimension(230, 150));
    // A double click on a row opens that DPATCAT in its own editor.
    tableSelectionListener = new TableSelectionListener();
    table.addMouseListener(tableSelectionListener);
    tablePanel = SgTable.createPanel(scroller);
    tablePanel.setEnabled(false);
    pnlDPATCAT.add(tablePanel, BorderLayout.CENTER);
    // cboIdp already exists here because init creates it before building the tabs.
    tableRefresh();

    return pnlDPATCAT;
  }

  /**
   * This sets the entire PropertySheet as ViewOnly. 
   */

  public void setViewOnly()
  {
    cboSwitch.setEnabled(false);      
    cboIdp.setEnabled(false);
    // The null checks let this run even though these buttons are not created in this class.
    if (btnEdit != null) {
      btnEdit.setEnabled(false);
    }
    if (btnDel != null) {
      btnDel.setEnabled(false);
    }
  }
  
  public IDP getIdp() {
    return idp;
  }
  
  /**
   * Stops cell editing first so pending property edits are written into idp before it is read,
   * then replaces idp with the selected IDP and stamps the customer pk; with no selection idp is
   * left as it is.
   */
  private void updateIDPModel() {
    tblProperties.stopAllCellEditing();
      if (cboSwitch.getKeyValue() != null && cboIdp.getSelectedIndex() >= 0) {
	  idp = (IDP)((Object[])cboIdp.getSelectedItem())[0];
	  idp.setPkCustomer(this.customer.getPkCustomer());
      }
      else
      {
	  return;
      }
  }

  public String getChangedItemString()
  {
    return "IDP";
  }

  /**
   * Only a new IDP is appended to the panel's list, but the panel's table is refreshed either way;
   * idp's ICM groups are reread before idp is nulled, so isChanged reports no change while the
   * frame closes.
   */
  public void saveChanges(){
    if(isDataValid()){
      if (notifyObject != null)
	  {                  
	      if(isNewIDP) {
		notifyObject.updateIDPList(idp);
	      }
		notifyObject.refreshTable();
		

	  }
      idp.setIcmGroups(SwitchManager.getSwitchManager().getAssignedICMGroupsByIDP(idp.getPkIDP()));
      idp = null;
      setWindowBusy(false);
      getProxy().setClosed(true);
    }
  }

  /**
   * A result of exactly one element counts as valid; otherwise element 1 is the message shown to
   * the user.
   */
  private boolean isDataValid(){
     updateIDPModel();
     Vector vec = idp.allRequiredFieldsEntered();
     if(vec.size() == 1){
       return true;
     }
     Display.message((SystemMessage) new SystemMessage((String)vec.elementAt(1)));
     return false;
  }
  
 /**
  * This listener is on the IDP combo, so an IDP change refreshes the DPATCATs and reloads
  * associations before the event is passed on to the superclass.
  */
 public void actionPerformed(ActionEvent ae)
  {
    if(ae.getSource() == cboSwitch)
    {
      updateIDPModel();
    }
    if(ae.getSource() == cboIdp) { 
      tableRefresh();
      // Begin asynchronous load of ICM Groups associated to IDP
      new LoadICMIDPAssociationsTable().start();
        }
    super.actionPerformed(ae);
  }

  /**
   * Lists only the customer's 5ESS switches, keyed by switch pk, with the switch ID and type code
   * as the other columns.
   */
  private void loadSwitchComboBox(){

	    
    Iterator iter = notifyObject.custPropSheet.getCustomer().getCustomerSwitches().iterator();
    cboSwitch.removeAllItems();
    while(iter.hasNext()){
	      CustomerSwitch custSw = (CustomerSwitch)iter.next();
	      if(custSw.getSwitchTypeCode().equals("5ESS"))
	  {
	      cboSwitch.addItem(new Object[]{custSw.getPkSwitch(), custSw.getSwitchID(), custSw.getSwitchTypeCode()});     
	  }
    }
    
     cboSwitch.setSelectedItem("");
  }
  
  /**
   * Dispatches by event source, so one instance can serve the switch combo and all the buttons.
   */
  private class ButtonActionListener implements ActionListener 
  {
      public void actionPerformed(ActionEvent ae){
	  if(ae.getSource() == cboSwitch) {
	      loadIDPCombobox();
	  }
	  if(ae.getSource() == dpatcatBtnEdit) {
	    processEditDpatcat();
	  }
	  if(ae.getSource() == btnAddICMGroup) {
	      processAddICMGroup();
	  }
	  if(ae.getSource() == btnDelICMGroup) {
	      processDeleteICMGroup();
	  }

      }
  }
  
  private class TableSelectionListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent me)
    {
      if (me.getClickCount() == 2 && me.getSource() == table)
      {
        processEditDpatcat();
      }
    }
  }
  
  /**
   * The combo's key value is the ICMGroup object held in its first column; the association is
   * recorded for rollback and stored at once, and the table reloads whether or not the store
   * succeeded.
   */
  private void processAddICMGroup(){
      try {
	  ICMGroup icmGroup = (ICMGroup)cboICMGroups.getKeyValue();
	  ICMGroupIDP association = new ICMGroupIDP();
	  association.setPkIDP(idp.getPkIDP());
	  association.setICMGroupName(icmGroup.getICMGroupName());
	  association.setPkSwitch(icmGroup.getPkSwitch());
	  associatedICMGroups.add(association);	  
	  association.store();
      } catch (BOException e) {
        Display.message(e.getSystemMessage());
      }
	

      // Refresh the table of ICM group / IDP associations
      new LoadICMIDPAssociationsTable().start();
  }

  /**
   * Acts only on the first selected row; the association is recorded before the delete is stored,
   * so rollback can recreate it.
   */
  private void processDeleteICMGroup(){
      try {
	  int[] rows = icmIDPAssociationsTable.getRealSelectedRows();
	  if (rows == null || rows.length == 0) {
	      return;
	  }
	  
	  Vector v = icmIDPAssociationsTable.getRealRowData(rows[0]);
	  ICMGroupIDP association = (ICMGroupIDP)v.elementAt(0);
	  disAssociatedICMGroups.add(association);
	  association.delete();
	  association.store();
      } catch (BOException e) {
	  Display.message(e.getSystemMessage());
      }

      // Refresh the table of ICM group / IDP associations
      new LoadICMIDPAssociationsTable().start();
  }
  
  /**
   * Syncs idp from the combos first, then opens the selected row's DPATCAT in a child sheet owned
   * by this one.
   */
  public void processEditDpatcat()
  {
      updateIDPModel();
      Vector v = table.getRowData(table.getSelectedRow());
      DPATCAT dpatcat = (DPATCAT)v.elementAt(0);
      DPATCATPropertySheet ps = new DPATCATPropertySheet(dpatcat, this);
      ps.setVisible(true);
      addChild(ps.getProxy());

  }
  
  /**
   * Does nothing before the DPATCAT table is built; for a new IDP the selection becomes idp, its
   * properties are reset and the property table is rebound, and with no selection the table gets
   * an empty model.
   */
  public void tableRefresh() {
    if(table == null) { return; }
    if (cboIdp.getSelectedIndex() >= 0) {

	if(isNewIDP == true){
	    idp = (IDP)((Object[])cboIdp.getSelectedItem())[0];
	    idp.resetProperties();
            populatePropertyTable();
	}		

      table.setModel(new DPATCATTableModel(idp.getDpatcatList()));
    } else {
      table.setModel(new DPATCATTableModel(null));
    }

  }

  /**
   * A null list gives zero rows; column 1 shows the switch from the combo for a new IDP and the
   * IDP's own switch ID otherwise.
   */
  class DPATCATTableModel extends SgAbstractTableModel
  {
    private BOCollection dpatcatList;
    public DPATCATTableModel(BOCollection dpatcatList) {
      this.dpatcatList = dpatcatList;
    }
    
    public int getRowCount() {
      if(dpatcatList == null) { return 0; }
      return dpatcatList.size();
    }
    
    public Object getValueAt(int row, int col) {
      if(row < dpatcatList.size()) {
	DPATCAT dpatcat = (DPATCAT)dpatcatList.get(row);
	switch(col) {
	  case 0: return dpatcat;
          case 1: return isNewIDP? cboSwitch.getSelectedValue(1) :idp.getSwitchID();
	  case 2: return dpatcat.getDpatcatCode();
	  case 3: return dpatcat.getDescription();
          default: return "";
	}
      }
      // Rows past the end of the list, and unknown columns, read as empty strings.
      return "";
    }
  }
  
  class IDPAction extends AbstractAction 
  {
    String type = "";
    
    public IDPAction(String type)
    {
      super(type);
      this.type = type;
    }
    
    /**
     * Only the "Edit" type leads to an action; the other menu entries have no effect here.
     */
    public void actionPerformed(ActionEvent ae)
    {
      if(type.equals("Edit")){
        processEditDpatcat();
      } 
    }
  }
  
  /**
   * With no switch selected the key falls back to "0"; with switch 7 the filter reads "
   * a.pk_switch = 7". IDPs the customer already has are left out, and on a read error the combo
   * stays empty.
   */
  private void loadIDPCombobox(){

    String selectedSwitchKey;
    BOCollection idpCollection = null;
    cboIdp.removeAllItems();
    selectedSwitchKey = "0";
    if ((cboSwitch.getKeyValue() != null) && !cboSwitch.getKeyValue().equals("")){
      selectedSwitchKey = ((Integer)cboSwitch.getKeyValue()).toString();
    }     
    try{
      idpCollection = BO.readCollection(IDP.class, " a.pk_switch = " + selectedSwitchKey);
    }catch(Exception e){
      Display.message(new SystemMessage("Error Loading IDP Data"));
      return;
    }
    
    Iterator iter = idpCollection.iterator();

    while(iter.hasNext()) {
       IDP item = (IDP)iter.next();
       if (!isIdpAssigned(item)) {
         cboIdp.addItem(new Object[]{item, item.getIDP(), item.getDescription()});
       } 
    }
    
// Nothing is selected at the end, so no IDP is taken until the user picks one.
cboIdp.setSelectedIndex(-1);
  }
  
  /**
   * An IDP counts as assigned when a listed IDP has the same name, a non-null customer pk and the
   * same switch ID ignoring case, so "SW1" matches "sw1".
   */
  private boolean isIdpAssigned(IDP validateIdp) {
    boolean isAssigned = false;
    BOCollection currentIDPList = notifyObject.getCurrentIDPList();
    Iterator iter = currentIDPList.iterator();

    while(iter.hasNext()) {
      IDP idp = (IDP)iter.next();
      if (idp.getIDPName().equals(validateIdp.getIDPName()) &&
        idp.getPkCustomer() != null &&
        (idp.getSwitchID().equalsIgnoreCase(validateIdp.getSwitchID()))) { 
      isAssigned = true;
      break;
      }
    }
    return isAssigned;
  }
 
  public IDP getIDP(){
    return idp;
  }

  /**
   * After saveChanges nulls idp this returns false; otherwise idp is compared with the snapshot.
   */
  public boolean isChanged()
  {
    if(idp == null){
      return false;
    }
    return idp.isDifferentState(idpState);
  }  
  
  /**
   * Restores idp's snapshot and reverses association changes that were already stored.
   */
  public void undoChanges()
  {
    // rollback for idp 
    idp.setState(idpState);
    // rollback for icm groups
    rollBackICMGroupChanges();
  }

  /**
   * Deletes each association added this session, then stores a fresh copy of each removed one with
   * the same IDP pk, group name and switch pk; a failed store shows its message and the loop goes
   * on.
   */
  private void rollBackICMGroupChanges(){
    // erase associations added by user
    for (Iterator i=associatedICMGroups.iterator(); i.hasNext(); ) {
      ICMGroupIDP association = (ICMGroupIDP)i.next();
      association.delete();
      try {
        association.store();
      } catch (BOException e) {
        Display.message(e.getSystemMessage());
      }
    }
    // re-add any deleted associations
    for (Iterator i=disAssociatedICMGroups.iterator(); i.hasNext(); ) {
      ICMGroupIDP oldAssociation = (ICMGroupIDP)i.next();
      ICMGroupIDP newAssociation = new ICMGroupIDP();
      newAssociation.setPkIDP(oldAssociation.getPkIDP());
      newAssociation.setICMGroupName(oldAssociation.getICMGroupName());
      newAssociation.setPkSwitch(oldAssociation.getPkSwitch());
      try {
        newAssociation.store();
      } catch (BOException e) {
        Display.message(e.getSystemMessage());
      }
    }
  }

}
