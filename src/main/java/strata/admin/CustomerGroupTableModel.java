package strata.admin;

import java.util.Collection;
import java.util.List;

import strata.common.bo.CustomerGroup;
import strata.common.gui.SgAbstractTableModel;

/**
 * This CustomerGroupTableModel class extends SgAbstractTableModel and supports CustomerGroup presentation in a table.
 */
public class CustomerGroupTableModel
  extends SgAbstractTableModel
{
  /** The customer groups. */
  private Collection customerGroups;

  /**
   * Instantiates a new customer group table model.
   */
  public CustomerGroupTableModel()
  {}

  /**
   * Instantiates a new customer group table model.
   * 
   * @param customerGroups the customer groups
   */
  public CustomerGroupTableModel(
    Collection customerGroups)
  {
    this();
    this.customerGroups = customerGroups;
  }

  /**
   * Returns the row count.
   * 
   * @return int
   */
  public int getRowCount()
  {
    // customerGroups must be set through the collection constructor; the no-argument constructor
    // leaves it null.
    return customerGroups.size();
  }

  /**
   * Returns the customer group, its name, its switch name or its default schedule time for the specified cell.
   * 
   * @param row the row index
   * @param col the column index
   * 
   * @return the object for the cell
   */
  public Object getValueAt(int row, int col)
  {
    CustomerGroup cg = null;
    // The collection must be a List, because rows are fetched by index.
    List list = (List) customerGroups;

    cg = (CustomerGroup) list.get(row);

    // Column 0 returns the CustomerGroup itself; any column above 3 yields null.
    if (col == 0)
    {
      return cg;
    }
    else if (col == 1)
    {
      return cg.getCustomerGroup();
    }
    else if (col == 2)
    {
      return cg.getSwitchName();
    }
    else if (col == 3)
    {
      return cg.getPropertyValue("defaultScheduleTime");
    }

    return null;
  }
}
