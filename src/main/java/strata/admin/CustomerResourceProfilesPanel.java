/*
 * Shows a customer's resource profiles in a table and lets the user create, edit, copy or delete
 * them through buttons, a context menu, a double-click or the Delete key. Every entry point ends
 * in one of the four process methods. New, edit and copy open a
 * CustomerResourceProfilePropertySheet with this panel as its callback target and register the
 * sheet's proxy as a child of the customer property sheet. The table model is built from the
 * customer's profile list, and the add and delete callbacks change that list on the customer and
 * then only refresh the table. Button enabling follows the table selection and view-only mode.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.admin.crp.CRPUtil;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.GUIAdapter;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

public class CustomerResourceProfilesPanel extends FrameworkSubPanel
{
  SgTable resourceProfilesTable;
  JButton newResourceProfile;
  JButton editResourceProfile;
  JButton copyResourceProfile;
  JButton delResourceProfile;
  RPButtonListener rpButtonListener;
  CustomerPropertySheet custPropSheet;
  TableSelectionListener    tableSelectionListener;
  /**
   * Captured once from the customer at construction; getPkCustomer returns this value even if the
   * property sheet's customer changes later.
   */
  private Integer pkCustomer;

  public CustomerResourceProfilesPanel(CustomerPropertySheet ps)
  {
    super(ps);

    custPropSheet = ps;
    pkCustomer = ps.getCustomer().getPkCustomer();

    // Create the table and model for customer resource profiles
    resourceProfilesTable = new SgTable();

    resourceProfilesTable.setModel(new CustomerResourceProfilesTableModel(
      custPropSheet.getCustomer().getCustomerResourceProfiles()));

    // Refresh the CustomerResourceProfile list
    refreshResourceProfiles();


    // Set column widths for resource profile list table
    String[] columnLabels = {ResourceManager.getString(this, "object"),
                             ResourceManager.getString(this, "custResourceProfileName"),
                             ResourceManager.getString(this, "switchName"),
                             ResourceManager.getString(this, "domain"),
                             ResourceManager.getString(this, "custGroup")};
    // Model column 0 holds the profile object, which the process methods read back through
    // getRowData; it gets width 0, while the four text columns get 100 each.
    int[] columnWidths = {0, 100, 100, 100, 100};
    resourceProfilesTable.setColumnData(columnWidths, columnLabels);

    // Handle Table Item Selection
    resourceProfilesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent evt)
      {
        ListSelectionModel lsm = (ListSelectionModel) evt.getSource();

        // An empty selection disables edit, copy and delete; the New button is not touched here.
        if (lsm.isSelectionEmpty())
          {setButtonsPermission(false);}
        else
          {
            // Copy/delete stay disabled in view-only mode; edit is always available
            setButtonsPermission(!isViewOnly());
            editResourceProfile.setEnabled(true);
          }
      }
    });

    // The Delete key goes straight to processDeleteResourceProfile, which does its own selection
    // and view-only checks.
    resourceProfilesTable.addKeyListener(new MyKeyListener());


    //Create a scoll pane to hold the table
    JScrollPane cgScroller = SgTable.createTableScrollPane(resourceProfilesTable);
    cgScroller.setPreferredSize(new Dimension(200,200));

    tableSelectionListener = new TableSelectionListener();
    // Double-clicking a row opens it for editing.
    resourceProfilesTable.addMouseListener(tableSelectionListener);

    // Create the main panel to add the table to
    JPanel customerResourceProfilePanel = SgTable.createPanel(cgScroller);

    // create a panel for the button(s)
    JPanel btnPanel = new JPanel(new GridLayout(4,1));

    // add the button(s) to the panel
    rpButtonListener      = new RPButtonListener();

    newResourceProfile    = new JButton();
    register("newButton", newResourceProfile);
    newResourceProfile.addActionListener(rpButtonListener);

    editResourceProfile   = new JButton();
    register("editButton", editResourceProfile);
    editResourceProfile.addActionListener(rpButtonListener);

    copyResourceProfile   = new JButton();
    register("copyButton", copyResourceProfile);
    copyResourceProfile.addActionListener(rpButtonListener);

    delResourceProfile    = new JButton();
    register("delButton", delResourceProfile);
    delResourceProfile.addActionListener(rpButtonListener);

    // Edit, copy and delete start disabled until the selection listener sees a row; New starts
    // enabled.
    editResourceProfile.setEnabled(false);
    copyResourceProfile.setEnabled(false);
    delResourceProfile.setEnabled(false);

    // Add buttons to the panel
    btnPanel.add(newResourceProfile);
    btnPanel.add(editResourceProfile);
    btnPanel.add(copyResourceProfile);
    btnPanel.add(delResourceProfile);

    JPanel nePanel = new JPanel(new BorderLayout());
    // In the NORTH slot of a BorderLayout the four-button grid keeps its preferred height at the
    // top of the east strip instead of stretching to the table's height.
    nePanel.add(btnPanel, BorderLayout.NORTH);

    // Add the customer resource profile panel to CRP
    add(customerResourceProfilePanel, BorderLayout.CENTER);
    add(nePanel, BorderLayout.EAST);

    // Set up the table context menu
    resourceProfilesTable.enableCTXMenu(true);
    // Each string is both the menu item's label and the key that CGAction.actionPerformed
    // compares, so the two must stay identical.
    resourceProfilesTable.addActionToCTXMenu(new CGAction("New"));
    resourceProfilesTable.addActionToCTXMenu(new CGAction("Edit"));
    resourceProfilesTable.addActionToCTXMenu(new CGAction("Copy"));
    resourceProfilesTable.addActionToCTXMenu(new CGAction("Delete"));
  }

  public void destroy()
  {
    super.destroy();
  }

  /**
   * A later row selection enables Edit again through the selection listener. The context menu and
   * double-click do not check view-only mode; delete does.
   */
  public void setViewOnly()
  {
    super.setViewOnly();
    newResourceProfile.setEnabled(false);
    editResourceProfile.setEnabled(false);
    copyResourceProfile.setEnabled(false);
    delResourceProfile.setEnabled(false);
  }

  /**
   * Call back methods for Resource Profile Property Sheet
   */
  public void addResourceProfileItemToList(CustomerResourceProfile newCrp)
  {
    // Changes go to the customer object first; the table is then refreshed without being given a
    // new model.
    custPropSheet.getCustomer().addCustomerResourceProfileToList(newCrp);
    resourceProfilesTable.refresh();
  }

  public void deleteResourceProfileItemFromList(CustomerResourceProfile crp)
  {
    custPropSheet.getCustomer().deleteCustomerResourceProfileFromList(crp);
    resourceProfilesTable.refresh();
  }

  public void refreshResourceProfiles()
  {
    // Unlike the add and delete callbacks, this asks the customer to reload its profiles and then
    // installs a fresh model over the reloaded list.
    custPropSheet.getCustomer().refreshResourceProfiles();

    resourceProfilesTable.setModel(new CustomerResourceProfilesTableModel(
      custPropSheet.getCustomer().getCustomerResourceProfiles()));

    resourceProfilesTable.refresh();
  }

  /**
   * This method will set the permission for editResourceProfile, copyResourceProfile. delResourceProfile buttons.
   * @param status
   */
  public void setButtonsPermission(boolean status)
  {
    // The New button is deliberately outside this method, so it stays usable whatever the
    // selection.
    editResourceProfile.setEnabled(status);
    copyResourceProfile.setEnabled(status);
    delResourceProfile.setEnabled(status);
  }

  /** Functions and to handle button click events
    */

  public void processNewResourceProfile()
  {
    // The new profile is tied to the customer by the customer's primary key.
    CustomerResourceProfile customerResourceProf =
      new CustomerResourceProfile(custPropSheet.getCustomer().getPkCustomer());
    // Anyone who is not a system administrator is pre-assigned to the profile they create, keyed
    // by their user ID in the assigned-users map.
    if (!StrataClient.isSystemAdministrator())
    {
      User user = (User)StrataClient.getIdentity();
      customerResourceProf.getAssignedUsersMap().put(user.userID, user.convertToInfoObject());
    }
    CustomerResourceProfilePropertySheet rpps =
      new CustomerResourceProfilePropertySheet(customerResourceProf, this);

    rpps.setVisible(true);

    // Add property sheet to parent panel
    custPropSheet.addChild(rpps.getProxy());
  }

  public void processEditResourceProfile()
  {
    // Double-click and the context menu can reach this with no row selected, so the method returns
    // quietly in that case.
    if (resourceProfilesTable.getSelectedRow() < 0)
      {return;}
    Vector<CustomerResourceProfile> v = (Vector<CustomerResourceProfile>) resourceProfilesTable.getRowData(resourceProfilesTable.getSelectedRow());
    CustomerResourceProfile crp = (CustomerResourceProfile) v.elementAt(0);

    // The sheet receives the very object held in the table row, not a duplicate, so anything it
    // changes shows up in the customer's list.
    crp.setIsModified(true);

    CustomerResourceProfilePropertySheet crpps =
      new CustomerResourceProfilePropertySheet(crp, this);

    crpps.setVisible(true);

    // Add property sheet to parent panel
    custPropSheet.addChild(crpps.getProxy());

  }

  public void processCopyResourceProfile()
  {
    if (resourceProfilesTable.getSelectedRow() < 0)
      {return;}
    Vector<CustomerResourceProfile> v = (Vector<CustomerResourceProfile>) resourceProfilesTable.getRowData(resourceProfilesTable.getSelectedRow());
    CustomerResourceProfile crp = (CustomerResourceProfile) v.elementAt(0);

    // The copy starts with an empty resource profile name and an empty en_US name, and is marked
    // as not assigned to a station, so the user must name it before it is stored.
    CustomerResourceProfile newCRP = (CustomerResourceProfile)crp.duplicate();
    newCRP.setResourceProfileName("");
    newCRP.setName("en_US","");
    newCRP.setCRPAssignedToStation(false);

    CustomerResourceProfilePropertySheet crpps =
      new CustomerResourceProfilePropertySheet(newCRP, this);

    crpps.setVisible(true);

    // Add property sheet to parent panel
    custPropSheet.addChild(crpps.getProxy());

  }

  public void processDeleteResourceProfile()
  {
    if (resourceProfilesTable.getSelectedRow() < 0 || isViewOnly())
      {return;}
    Vector<CustomerResourceProfile> v = (Vector<CustomerResourceProfile>) resourceProfilesTable.getRowData(resourceProfilesTable.getSelectedRow());
    CustomerResourceProfile crp = (CustomerResourceProfile) v.elementAt(0);

    // A profile assigned to a station is never deleted; the user gets a validation message and
    // nothing else happens.
    if(crp.isCRPAssignedToStation())
    {
      Display.message(new SystemMessage("VLD_RESOURCE_PROFILE_ASSIGNED"));
      return;
    }

    Integer i = JOptionPane.showConfirmDialog(this,
                ResourceManager.getString(this, "deleteMessage"),
                ResourceManager.getString(this, "confirmDelete"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

    try
    {
      // Zero is JOptionPane.YES_OPTION. The server delete runs first, so if it throws, the
      // customer's list and the table are left unchanged and the clear-CRP event is not fired.
      if (i.intValue() == 0)
        {
          CustomerResourceProfile.delete(crp.getBOKey());

          deleteResourceProfileItemFromList(crp);

          // Fired with the customer's key only after both the server delete and the list removal
          // have succeeded.
          CRPUtil.fireClearCRPEvents(crp.getPkCustomer());
        }
    }
    catch (BOException boe)
    {
      Log.error(boe);

      // An exception without a system message is only logged, and the user sees no feedback.
      if (boe.getSystemMessage() != null)
        {Display.message(boe.getSystemMessage()); return;}
    }
  }

  /** Handles button selection events
    */
  private class RPButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      // Only the four buttons use this listener, so any source that is not New, Edit or Copy is
      // treated as Delete.
      if (ae.getSource() == newResourceProfile)
        {processNewResourceProfile();}
      else
      if (ae.getSource() == editResourceProfile)
        {processEditResourceProfile();}
      else
      if (ae.getSource() == copyResourceProfile)
        {processCopyResourceProfile();}
      else
        {processDeleteResourceProfile();}
    }
  }

  private class TableSelectionListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent me)
    {
      // Single clicks are left to the table's selection handling; only a double-click on this
      // table opens the editor.
      if (me.getClickCount() == 2 && me.getSource() == resourceProfilesTable)
      {
        processEditResourceProfile();
      }
    }
  }

  /** Handles keyboard events from the resource profile table
    */
  private class MyKeyListener extends KeyAdapter
  {
    public void keyPressed(KeyEvent ke)
    {
      // Handle delete key
      if (ke.getKeyCode() == KeyEvent.VK_DELETE)
        {processDeleteResourceProfile();}
    }
  }

  /**
   * Context-menu action whose type string picks the operation; the ifs are independent, and a type
   * matching none of the four does nothing.
   */
  class CGAction extends AbstractAction
  {
    String type = "";
    public CGAction(String type)
    {
      super(type); // Name of the menu item
      this.type = type;
    }

    public void actionPerformed(ActionEvent ae)
    {
      // Determine which operation/action was selected
      if (type.equals("New"))
        {processNewResourceProfile();}
      if (type.equals("Edit"))
        {processEditResourceProfile();}
      if (type.equals("Copy"))
        {processCopyResourceProfile();}
      if (type.equals("Delete"))
        {processDeleteResourceProfile();}
    }
  }

  /**
   * Wraps the panel passed in, which need not be this instance.
   */
  public Adapter getAdapter(CustomerResourceProfilesPanel crpp)
  {
    return new Adapter(crpp);
  }

  protected class Adapter extends GUIAdapter
  {
    public Adapter(CustomerResourceProfilesPanel crpp)
    {
      super(crpp);
    }
  }



  public Integer getPkCustomer()
  {
    return pkCustomer;
  }

  /**
   * Builds a message whose text ends with the given code and carries one parameter, "0", naming
   * the object type; secondParam is null, so the collection holds only firstParam.
   */
  private SystemMessage buildSystemMessage(String code)
  {
    SystemMessageParameter secondParam = null;
    SystemMessageParameter firstParam = new SystemMessageParameter("0", "Customer Resource Profile");

    BOCollection boc = new BOCollection();
    boc.add(firstParam);

    if (secondParam != null)
      {boc.add(secondParam);}

    SystemMessage sm = new SystemMessage("Error storing CustomerResourceProfile --> " + code, boc);

    return sm;
  }

}
