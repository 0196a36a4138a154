/*
 * Adds read-only customer and switch fields above the inherited import table. The constructor only
 * stores the names, keys, column metadata and data. init builds the widgets, so it must run before
 * populateGUI. getCustomerSummary fetches summary data from the admin service.
 */
package strata.common.gui.importer;

import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JTextField;

import strata.common.bo.BOCollection;
import strata.common.bo.CustomerSummary;
import strata.common.gui.UpdateInterface;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;

/**
 * GUI base panel for importing data using the customer and switch identifiers.
 */
public abstract class ImportByCustomerAndSwitchPanel extends ImportPanel 
{
  // GUI components

  JLabel lblCustomer;
  JLabel lblSwitch;
  JTextField txfCustomer;
  JTextField txfSwitch;
  
  // customer and switch information
  
  protected String theCustomer;
  protected Integer pkCustomer;
  protected String theSwitch;  
  protected Integer pkSwitch;
  
  public ImportByCustomerAndSwitchPanel(
      UpdateInterface objToNotify, 
      String prmBoName, 
      String prmCustomer,
      Integer prmPkCustomer, 
      String prmSwitch,
      Integer prmPkSwitch, 
      String[] prmDataNames, 
      String[] prmDataPropTypeNames, 
      BOCollection prmDataVector, 
      int[] prmDataWidths) 
  {
    // These must be set before init runs, because the inherited getTable reads dataNames,
    // dataWidths and data to build and fill the table.
    notifyObject = objToNotify;
    boName = prmBoName;
    theCustomer = prmCustomer;
    pkCustomer = prmPkCustomer;
    theSwitch = prmSwitch;
    pkSwitch = prmPkSwitch;
    dataNames = prmDataNames; 
    dataPropTypeNames = prmDataPropTypeNames;
    dataWidths = prmDataWidths;
    data = prmDataVector;
    setButtonAlignment("BOTTOM_RIGHT");
  }         // constructor
  
  public void init()
  {
    // The parent init must come first: it creates northernPanel and importButton, which are used
    // below.
    super.init();
    
    txfCustomer = new JTextField(20);
    // Disabled so the user can see the customer name but not change it.
    txfCustomer.setEnabled(false);
    lblCustomer = new JLabel();
    register("lblCustomer", lblCustomer);

    txfSwitch = new JTextField(20);
    txfSwitch.setEnabled(false);
    lblSwitch = new JLabel();
    register("lblSwitch", lblSwitch);

    northernPanel.add(lblCustomer);
    northernPanel.add(txfCustomer);
    northernPanel.add(lblSwitch);
    northernPanel.add(txfSwitch);
   
    txfCustomer.setText(theCustomer);
    txfSwitch.setText(theSwitch);

    // This replaces the listener created in the parent init. It only reacts to the import button,
    // so OK and Cancel clicks do nothing through it.
    myActionListener = new ImportPanel.MyActionListener();
    btnOK.addActionListener(myActionListener);
    importButton.addActionListener(myActionListener); 
    btnCancel.addActionListener(myActionListener); 
  }
  
  public void addNotify() 
  {
    super.addNotify();
    // The root pane is null until the panel is placed in a window. Once it exists, pressing Enter
    // fires OK.
    if(getRootPane() != null)
    {
      getRootPane().setDefaultButton(btnOK);
      btnOK.requestFocus();
    }
  }

  /**
   * Populate the customer and switch fields.
   */  
  public void populateGUI()
  {
    txfCustomer.setText(theCustomer);
    txfSwitch.setText(theSwitch);
  }
 
  public void saveChanges()
  {  
    super.saveChanges();
  }
  
  /**
   * Helper method for obtaining customer summary data.
   * 
   * @param prmPkCustomer the customer key
   * @return the customer summary, or null if it could not be retrieved
   */
  protected CustomerSummary getCustomerSummary(Integer prmPkCustomer)
  {
    try
    {
      // A RemoteException is logged and the method returns null, so callers must handle a null
      // summary.
      return AdminManager.getAdminManager().getService().getCustomerSummary(prmPkCustomer);
    } catch (RemoteException e)
    {
      Log.error(e, "Failed to get CustomerSummary for " + pkCustomer);
    }
    return null;
  }
  
}
