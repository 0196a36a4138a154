package strata.report;

import strata.common.bo.BOCollection;
import strata.common.bo.SortParamDef;
import strata.common.gui.AbstractBOCollectionTableModel;

/**
 * Table model for the list of available sort parameter definitions.
 * Only 2 columns are displayed - the sort parameter definition itself 
 * and the description. 
 */

public class SortParamDefTableModel extends AbstractBOCollectionTableModel {

	public SortParamDefTableModel(
		Object[] columnNames,
		BOCollection boCollection
	) {
		super(columnNames, boCollection);
	}

	 /**
	 * Overrides method in AbstractTableModel.
	 * @return  the value Object at the specified cell
	 * @param   row int row to be rendered
	 * @param   col int column to be rendered
	 */
	public Object getValueAt(int row, int col) {
		Object obj = null;
		SortParamDef sortParamDef = null;

		// Column 0 returns the def object itself, which SortPanel reads back through getRowData;
		// any column past 1 gives null.
		sortParamDef = (SortParamDef) getCollection().get(row);

		switch (col) {
			case 0:
				return sortParamDef;
			case 1:
				return sortParamDef.getDescription();
			default:
				return obj;
		}
	}

}
