/*
 * Shows, for one user, the customer resource profiles that user may access, in a table backed by
 * CustomerResourceProfilesAccessibleTableModel. The panel starts with a model built without
 * arguments; reloadTheModel later loads profiles by user type and ID and installs a new model that
 * also holds the user. Clicking view column 4 flips the accessible flag in model column 5 for
 * every selected row. isCRPListLoaded reports whether the current model holds a profile
 * collection.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.GUIAdapter;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.bo.User;
import strata.common.gui.SgTable;
import strata.common.service.APIException;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;

public class CustomerResourceProfilesUserDetailsPanel extends FrameworkSubPanel
{
  SgTable resourceProfilesTable;
  UserPropertySheet userPropSheet;
  TableSelectionListener    tableSelectionListener;
  /**
   * Taken from the property sheet at construction and passed to each model built by
   * reloadTheModel; setUser only affects later reloads.
   */
  private User user;
  
  public CustomerResourceProfilesUserDetailsPanel(UserPropertySheet ps)
  {
    super(ps);

    userPropSheet = ps;
    user          = ps.getUser();
    
 

    // Create the table and model for customer resource profiles
    resourceProfilesTable = new SgTable();
    CustomerResourceProfilesAccessibleTableModel tableModel = new CustomerResourceProfilesAccessibleTableModel();
    resourceProfilesTable.setModel(tableModel);

    // Set column widths for resource profile list table

    int[] columnWidths = {0, 50, 50, 50, 50, 50};
    // Six widths for the model's six columns, with the first column given width 0; the labels come
    // from the model itself rather than from resource keys here.
    resourceProfilesTable.setColumnData(columnWidths, tableModel.getColumnNames());


    //Create a scoll pane to hold the table
    JScrollPane cgScroller = SgTable.createTableScrollPane(resourceProfilesTable);
    cgScroller.setPreferredSize(new Dimension(250,200));

    tableSelectionListener = new TableSelectionListener();
    resourceProfilesTable.addMouseListener(tableSelectionListener);

    // Create the main panel to add the table to
    JPanel customerResourceProfilePanel = SgTable.createPanel(cgScroller);


    // Add the customer resource profile panel to CRP
    add(customerResourceProfilePanel, BorderLayout.CENTER);

  }

  public void destroy()
  {
    super.destroy();
  }

  public void setViewOnly()
  {
    super.setViewOnly();
    resourceProfilesTable.setEnabled(false);
  }


  private class TableSelectionListener extends MouseAdapter
  {
    @SuppressWarnings("unchecked")
    public void mouseClicked(MouseEvent me)
    {

      // The click test uses the selected view column, 4, while the flag is read and written at
      // model column 5.
      if (me.getSource() == resourceProfilesTable  && resourceProfilesTable.getSelectedColumn() == 4)
      {
        // These row indexes are used directly against the model from getRealModel, so both come
        // from the SgTable's "real" mapping.
        int rows[] = resourceProfilesTable.getRealSelectedRows();

        // Model column holding the accessible flag
        int column = 5;

        CustomerResourceProfilesAccessibleTableModel tm = (CustomerResourceProfilesAccessibleTableModel)resourceProfilesTable.getRealModel();

        for (int i = 0; i < rows.length; i++)
        {
          // Checked on every row so that a model without a profile collection is skipped instead
          // of read.
          if(tm !=null && tm.getAccessibleResourceProfiles() != null)
          {
            CustomerResourceProfilesAccessibleTableModel.AccessibleCRP crp = (CustomerResourceProfilesAccessibleTableModel.AccessibleCRP)tm.getValueAt(rows[i], 0);
            // Reads the current flag, inverts it and writes it back; the write is keyed by the
            // AccessibleCRP object rather than the row number, so true becomes false and false
            // becomes true.
            boolean accessible = ((Boolean)tm.getValueAt(rows[i], column)).booleanValue();
            tm.setValueAt(Boolean.valueOf(!accessible), crp, column);
          }
        }
        // Refreshed once after all selected rows have been toggled.
        resourceProfilesTable.refresh();
      }
    }
  }


  public Adapter getAdapter(CustomerResourceProfilesUserDetailsPanel crpp)
  {
    return new Adapter(crpp);
  }

  protected class Adapter extends GUIAdapter
  {
    public Adapter(CustomerResourceProfilesUserDetailsPanel crpp)
    {
      super(crpp);
    }
  }


  /**
   * Builds a message from the given code with a single parameter "0"; secondParam is null, so only
   * firstParam is added.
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

  /** builds the table for the set of customer resource profiles that belongs to this user's group
   * @param userType
   * @param sid
   */
  @SuppressWarnings("unchecked")
  public void reloadTheModel(int userType, Integer sid)
  {
    // User type 2 loads the service provider's filtered profiles and type 3 loads the customer's
    // profiles; any other type leaves crps null, and a model is still built over it.
    ArrayList<CustomerResourceProfile> crps = null;
    try
    {
      // If user group is service provider, get the only service providers customer resource profiles.
      if(2 == userType)
      {
        // The service result is wrapped in a new ArrayList to fit the ArrayList variable.
        crps = new ArrayList<CustomerResourceProfile>(
                AdminManager.getAdminManager().getService().getFilteredCustomerResourceProfilesByServiceProvider(sid
                        ));
      }
      // If user group is customer, get the only customers profiles
      else if(3 == userType)
      {
        crps = AdminManager.getAdminManager().getCustomerResourceProfiles(sid);
      }

      // The new model replaces the old one only after a load has succeeded.
      CustomerResourceProfilesAccessibleTableModel tableModel = new CustomerResourceProfilesAccessibleTableModel(crps, user);
      resourceProfilesTable.setModel(tableModel);
      resourceProfilesTable.refresh();

    }
    catch (APIException e)
    {
      // On an APIException the error is only logged and the previous model stays in the table.
      Log.error(e.getMessage());
    }

  }

  public UserPropertySheet getUserPropSheet()
  {
    return userPropSheet;
  }

  public void setUserPropSheet(UserPropertySheet userPropSheet)
  {
    this.userPropSheet = userPropSheet;
  }

  public User getUser()
  {
    return user;
  }


  public void setUser(User user)
  {
    this.user = user;
  }

  /**
   * Returns true only when the table exists, its real model is the accessible-profiles model, and
   * that model returns a non-null profile collection.
   */
  public boolean isCRPListLoaded()
  {
    if(resourceProfilesTable !=null)
    {
      TableModel tableModel = resourceProfilesTable.getRealModel();
      if(tableModel !=null && tableModel instanceof CustomerResourceProfilesAccessibleTableModel)
      {
        Collection<CustomerResourceProfile> resourceProfile = ((CustomerResourceProfilesAccessibleTableModel)tableModel).getResourceProfiles();
        if(resourceProfile !=null)
        {
          return true;
        }
      }
    }
    return false;
  }
}
