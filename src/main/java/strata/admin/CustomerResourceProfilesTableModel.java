/*
 * Serves the five-column table used by the customer resource profile panel. Column 0 returns the
 * profile object itself, and columns 1 to 4 return its name, switch ID, assigned domains and
 * customer group. Values are read from the collection passed in each time a cell is asked for.
 * Column types and localized names are set by the no-argument constructor, which the other
 * constructor calls first.
 */
package strata.admin;

import java.util.Collection;
import java.util.List;

import strata.common.bo.CustomerResourceProfile;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.resource.ResourceManager;

/**
 * Table model for customer resource profiles, which uses a collection to retrieve the data.
 */

public class CustomerResourceProfilesTableModel extends SgAbstractTableModel
{

  /**
   * Null when the no-argument constructor is used, and getRowCount then reports 0. getValueAt
   * casts it to List, so callers must pass a List.
   */
  private Collection<CustomerResourceProfile>  resourceProfiles;

  public CustomerResourceProfilesTableModel()
  {
    columnTypes = new Object[] { CustomerResourceProfile.class,
                                 String.class,
                                 String.class,
                                 String.class,
                                 String.class };

    columnNames = new Object[] { ResourceManager.getString(this, "object"),
                                 ResourceManager.getString(this, "resourceProfileName"),
                                 ResourceManager.getString(this, "switchName"),
                                 ResourceManager.getString(this, "domain"),
                                 ResourceManager.getString(this, "custGroup") };

  }


  public CustomerResourceProfilesTableModel (Collection<CustomerResourceProfile> custResourceProfiles)
  {
    this();
    // The reference is kept rather than copied, so changes to the customer's list show up on the
    // next refresh.
    resourceProfiles = custResourceProfiles;
  }

  public int getRowCount()
  {
    if (resourceProfiles == null)
      {return 0;}
    else
      {return resourceProfiles.size();}
  }

  public Object getValueAt (int row, int col)
  {
    CustomerResourceProfile crp = null;

    List<CustomerResourceProfile> l = (List<CustomerResourceProfile>) resourceProfiles;
    crp = l.get(row);

    // A null entry in the list is returned as-is for every column, and the other columns are not
    // computed.
    if (crp == null || col == 0)
      {return crp;}

    if (col == 1)
    {
      return crp.getResourceProfileName();
    }
    else
    if (col == 2)
    {
      return crp.getSwitchID();
    }
    else
    if (col == 3)
    {
      return getAssignedDomainNamesLabel(crp);
    }
    else
    if (col == 4)
    {
      return crp.getCustGroup();
    }
    else
      {return null;}
  }


  /**
   * Strips brackets from the collection's toString form; for example, names east and west give
   * "[east, west]", which becomes "east, west". Brackets inside a domain name are removed as well.
   */
  private String getAssignedDomainNamesLabel (CustomerResourceProfile crp)
  {
    String retVal = crp.getAssignedDomainNames().toString();
    retVal = retVal.replace("[", "");
    retVal = retVal.replace("]", "");

    return retVal;
  }

}
