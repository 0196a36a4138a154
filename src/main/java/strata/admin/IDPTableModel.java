/*
 * Shows a collection of IDP objects as table rows: column 0 returns the IDP itself, column 1 its
 * IDP value and column 2 its switch ID.
 */
package strata.admin;

import java.util.Collection;
import java.util.List;

import strata.common.bo.IDP;
import strata.common.gui.SgAbstractTableModel;

//JTable model class
public class IDPTableModel extends SgAbstractTableModel
{
  private Collection idps;

  public IDPTableModel(){}

  public IDPTableModel(Collection idps)
  {
    this();
    this.idps = idps;
  }

  public int getRowCount()
  {
    return idps == null ? 0 : idps.size();
  }

  public Object getValueAt(int row, int col)
  {
    IDP idp = null;
    // Row access is by index, so the collection must be a List; a null collection gives zero rows.
    List l = (List)idps;

    idp = (IDP)l.get(row);

    if (col == 0) return idp;
    else if (col == 1) return idp.getIDP();
    else if (col == 2)
    {
      return idp.getSwitchID();
    }

    return null;
  }
}
