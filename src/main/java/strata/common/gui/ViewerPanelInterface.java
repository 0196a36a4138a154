package strata.common.gui;

import java.util.Vector;

/**
 * The interface for the generic panel used to interact with a table in the
 * database
 *
 */

public interface ViewerPanelInterface {
   /**
    * Types, names and widths describe the same table, one entry per column.
    */
   public Object[] getTableColumnTypes();

   public String[] getTableColumnNames();

   public int[] getTableColumnWidths();

   /**
    *
    * Used to determine if the querypanel will have the default display
    * appearance or be split in the queryviewer.
    *
    */
   public boolean useSplitAppearance();

   public String getInformationLabel();

   public Vector getQueryInformation();

   /**
    *
    *
    * @param dropDownName The name of the Drop Down being searched
    *
    * @return vector containing all queries that reference the specified dropdown name
    *
    */
   public Vector getQueryInformation(String dropDownName);

   public Vector getDropDownPopulationData();

   /**
    * Edit and delete act on a row index of the panel's table.
    */
   public void processEdit(int row);

   public void processNew();

   public void processNew(int row);

   public void processDelete(int row);

   public boolean usedAsInternalTab();

   public String getFunctionString();

}
