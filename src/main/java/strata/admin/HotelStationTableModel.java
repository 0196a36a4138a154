package strata.admin;

import strata.common.bo.BOCollection;
import strata.common.bo.HotelStation;
import strata.common.gui.AbstractBOCollectionTableModel;

/**
 * <p>Title: class HotelStationTableModel</p>
 * <p>Description: This class implements extensions to the AbstractBOCollectionTableModel
 * for HotelStation</p>
 * @see strata.common.gui.AbstractBOCollectionTableModel
 */
public class HotelStationTableModel extends AbstractBOCollectionTableModel
{

  /**
   * Class constructor.
   * @param columnNames Object[]
   * @param boCollection BOCollection
   */
  public HotelStationTableModel(Object [] columnNames, BOCollection boCollection)
  {
    super(columnNames, boCollection);
  }

  /**
   * Gets the value of the cell at the specified row and column.
   * @param row Row of cell.
   * @param col Column of cell.
   * @return Value of cell.
   */
  public Object getValueAt(int row, int col)
  {
    // Column 0 is the HotelStation itself and columns 1 to 7 are its fields. Any other column
    // gives null.
    Object obj = null;
    HotelStation hSt = null;
    hSt = (HotelStation)getCollection().get(row);
    switch (col)
    {
        case 0: obj = hSt;
            break;
        case 1: obj = hSt.getKey().hotelStationSID;
            break;
        case 2: obj = hSt.getExtension();
            break;
        case 3: obj = hSt.getVoiceDirectoryNumber();
            break;
        case 4: obj = hSt.getDataDirectoryNumber();
            break;
        case 5: obj = hSt.getStationTypeCode();
            break;
        case 6: obj = hSt.getSwitchTypeCode();
            break;
        case 7: obj = hSt.getHotelSID();
            break;
    }
    return obj;
  }

  /**
   * Refreshes the table when any objects are given.
   * @param objs Objects to updates.
   */
  public void updateModel(Object [] objs)
  {
    // The array's contents are never read. Any non-empty array refreshes the whole table, while
    // null or an empty array does nothing.
    if ((objs != null) && (objs.length > 0))
    {
      fireTableDataChanged();
    }
  }
   
}
