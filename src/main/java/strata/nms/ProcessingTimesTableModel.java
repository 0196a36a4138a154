/*
 * Table model over the switch's PROCESSING_TIMES child configs that shows only entries not marked
 * deleted, one row each, with the Config object followed by its start and end times.
 */
package strata.nms;

import java.util.Iterator;

import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.gui.SgAbstractTableModel;

public class ProcessingTimesTableModel extends SgAbstractTableModel {
  Switch mySwitch;
  public ProcessingTimesTableModel(Switch sw) {
    this.mySwitch = sw;
  }
  public int getRowCount() {
    int rowCount = 0;
    // A NullPointerException anywhere in the lookup chain, such as a switch without
    // PROCESSING_TIMES, yields 0 rows.
    try {
      Iterator iter = mySwitch.getConfig().getChildConfig("PROCESSING_TIMES").getChildConfigs().iterator();
      while (iter.hasNext()) {
        Config config = (Config)iter.next();
        if (!config.isDeleted()) {
          rowCount++;
        }
      }
    }
    catch (NullPointerException e) {}
    return rowCount;
  }
  public Object getValueAt(int row, int col) {
    Config cfg = null;
    int activeConfigNumber = -1;
    boolean found = false;

    // find the row-th config that is not deleted
    Iterator iter = mySwitch.getConfig().getChildConfig("PROCESSING_TIMES").getChildConfigs().iterator();
    // Counts only live configs. With children A, B (deleted) and C, row 1 skips B and returns C.
    while (iter.hasNext() && !found) {
      cfg = (Config)iter.next();
      if (!cfg.isDeleted()) {
        activeConfigNumber = activeConfigNumber + 1;
        if (activeConfigNumber == row)  {
          found = true;
        }
      }
    }
    switch (col) {
      case 0:
        return cfg;
      case 1:
        return cfg.getPropertyValue("START_TIME");
      case 2:
        return cfg.getPropertyValue("END_TIME");
      default:
        return "";
    }
  }


}
