/*
 * Read-only Swing table model over the DN range rows of one customer, or of one customer resource
 * profile, fetched once from AdminService when the model is built. Each row is a vector of
 * strings: low DN, high DN, then up to three optional columns shown as blank, switch name and
 * PKACDRS. getCustomerDNTotal keeps the customer's DN total from the first successful call and
 * returns it after that. The scroll position and batch size are only stored here for callers to
 * read back.
 */
package strata.admin;

import java.rmi.RemoteException;
import java.util.Vector;

import strata.common.bo.CustomerResourceProfile;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

/**
* Table Model for the DNRangeProperties Sheet
*/
public class DNRangeTableModel extends SgAbstractTableModel
{

  private String theCustomer;
  private Integer pkCustomer;
  /**
   * -1 means not fetched yet; a failed fetch leaves it at -1, so the next call asks the server
   * again.
   */
  private long    customerDNTotal = -1;

  /** The number the DN Ranges to fetch at a time. */
  private long    currentBatchSize;
  private int     scrollBarPositionValue = 0;
  private CustomerResourceProfile custResourceProf;
  private AdminService adService;
  
  private Vector<Vector<String>> dnRanges;
  private Object  [] columnTypes = { String.class, String.class, Integer.class, String.class, String.class };
  private Object  [] columnNames = {
                                        ResourceManager.getString(this, "lowDNLabel"),
                                        ResourceManager.getString(this, "highDNLabel"),
                                        "",
                                        ResourceManager.getString(this,"switchName"),
                                        "PKACDRS"
                                    };

  /**
   * Every constructor goes through this one, so adService is set before any fetch runs.
   */
  public DNRangeTableModel()
  {
    adService = AdminManager.getAdminManager().getService(); 
  }

  public DNRangeTableModel(Integer pkCust)
  {
      this();
      this.pkCustomer = pkCust;
      // Rows are loaded once here; refreshing them takes a new model or setDNRanges.
      dnRanges = getCustomerDNRanges(pkCust);

  }
  
   public DNRangeTableModel(CustomerResourceProfile crp)
   {
     this();
     this.pkCustomer = crp.getPkCustomer();
     custResourceProf = crp;
     dnRanges =  getResourceProfileDNRanges(crp);
   }

  public Vector<Vector<String>> getDNRanges() { return dnRanges; }

   public void setDNRanges(Vector<Vector<String>> dnr) { this.dnRanges = dnr; }

 /*************************************************************************
 *
 *	dynamic data fetching
 ***************************************************************************/
  public Vector<Vector<String>> getCustomerDNRanges(Integer pkCust)
  {
    if (pkCust == null || pkCust.equals("") ) { return null;}
    
    Vector<Vector<String>> ranges = new Vector();

    try
    {
        ranges = adService.getCustomerDNRanges(pkCust);
    }
    catch (RemoteException re)
    {
       Log.error(re, "C3CE00027-RemoteException getting TelcoUsersData"); 
    }
    catch (Exception e)
    {
       Log.error(e, "C3CE00028-General Exception getting TelcoUsersData");  
    }
    return(ranges);
  }
  
  
  /**
   * Failures are logged and return an empty vector, as in getCustomerDNRanges.
   */
  public Vector<Vector<String>> getResourceProfileDNRanges(CustomerResourceProfile crp)
  {
    Vector<Vector<String>> ranges = new Vector();
    
    try
    {
        ranges = adService.getCustomerResourceProfileDNRanges(crp);
    }
    catch (RemoteException re)
    {
       Log.error(re, "C3CE00027-RemoteException getting customer resource profile DN ranges."); 
    }
    catch (Exception e)
    {
       Log.error(e, "C3CE00028-General Exception getting customer resource profile DN ranges.");  
    }
    return(ranges);
  }
  
 /**
   *  Get the total number of DN's for this customer.
   *
   *  @return Customer DN Total.
   */
  public long getCustomerDNTotal()
  {
    if (pkCustomer == null || pkCustomer.equals("") ) { return  customerDNTotal;}
    if (customerDNTotal == -1)
    {
      try
      {
  customerDNTotal = adService.getCustomerDNTotal(pkCustomer);
      }
      catch (RemoteException re)
      {
  Log.error(re, "C3CE00027-RemoteException getting TelcoUsersData"); 
      }
      catch (Exception e)
      {
  Log.error(e, "C3CE00028-General Exception getting TelcoUsersData");  
      }
    }
    return(customerDNTotal);
  }
  
  
 /*************************************************************************
 *
 *	@param custName - Customer Name
 ***************************************************************************/
  public void setCustomer(String custName) { this.theCustomer = custName; }
  public void setColumnNames(Object [] names) {  columnNames = names; }
  public Object [] getColumnNames() { return columnNames; }
  /**
   * Falls back to the superclass name when there is no array, the index is past its end, or the
   * entry is null.
   */
  public String getColumnName(int column)
  {
      if ( columnNames != null && columnNames.length > column)
      {
        Object name = columnNames [column];

        if( name == null ) return super.getColumnName(column);
        else               return name.toString();
      }
     return super.getColumnName(column);
  }
  public int getRowCount() { if (dnRanges != null) {return (dnRanges.size());}return(0);}
  /**
   * Column count follows the names array when set, else the types array, so both should have the
   * same length.
   */
  public int getColumnCount() { if (columnNames != null) { return columnNames.length ; }return columnTypes.length; }
  public void setColumnTypes(Object[] types) { columnTypes = types;}

  /**
   * The entry is cast to Class, so setColumnTypes must be given Class objects.
   */
  public Class getColumnClass(int c)
  {
        if(columnTypes ==null)
            return super.getColumnClass(c);

        return (Class)columnTypes[c];
  }

  /**
   * Rows must have at least two elements. Columns 2 to 4 return null when the row is shorter, so a
   * two-element row shows blank cells there.
   */
  public Object getValueAt(int row, int col)
  {
        Vector rowValues = (Vector)dnRanges.elementAt(row);

        switch (col) {
            case 0:
                // Low DN
                return (rowValues.elementAt(0).toString());
            case 1:
                //High DN
                return (rowValues.elementAt(1).toString());
            case 2:
                return rowValues.size() > 2 ? rowValues.elementAt(2) : null;

            case 3:
                // Switch Id
                return rowValues.size() > 3 ? rowValues.elementAt(3): null;

            case 4:
                return rowValues.size() > 4 ? rowValues.elementAt(4) : null;

            default: return null;
        }
  }

  /**
   * Cells are never editable, and the add and insert hooks leave the rows as they are; rows come
   * only from the fetch methods or setDNRanges.
   */
  public boolean isCellEditable(int row, int col) { return false; }
  public void addItem  (String str,String colNames){}
  public void addItem  (Object [] items)           {}
  public void insertItem(int row,String str,String colNames){}
  public void insertItem(int row,Object [] items)          {}
  public int getScrollBarPositionValue() { return scrollBarPositionValue;}


/**
 *	Set the value of scroll bar position.
 *	@param i
 */
public void setScrollBarPositionValue(int i)
{
	scrollBarPositionValue = i;
}

/**
 * The number the DN Ranges to fetch at a time.
 */
public long getCurrentBatchSize() {
	// Zero until setCurrentBatchSize is called; the model itself does not use it.
	return this.currentBatchSize;
}

/**
 * @param size The number the DN Ranges to fetch at a time.
 */
public void setCurrentBatchSize(long size) {
	this.currentBatchSize = size;
}

public CustomerResourceProfile getCustResourceProf()
{
  // Null unless the model was built from a customer resource profile.
  return custResourceProf;
}

  }
