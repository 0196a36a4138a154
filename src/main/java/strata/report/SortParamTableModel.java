package strata.report;

import strata.common.bo.BOCollection;
import strata.common.bo.SortParam;
import strata.common.gui.AbstractBOCollectionTableModel;

/**
 * Table model for the list of sort paramater definitions.
 * The two radio buttons Ascending and Descending
 * will be toggled by the user. 
 */

public class SortParamTableModel extends AbstractBOCollectionTableModel
{
	public Object[] columnTypes = null;

	public SortParamTableModel(
		Object[] columnNames,
		BOCollection boCollection)
	{
		super(columnNames, boCollection);
	}

	public Class getColumnClass(int c)
	{
		// The class comes from row 0's value. Columns 2 and 3 therefore report Boolean, which
		// JTable renders as check boxes.
		Object value = getValueAt( 0, c );
		return value.getClass();
	}

	public boolean isCellEditable(int row, int col)
	{
		// Only the sort direction can be edited; the param and its description are fixed.
		if ( col == 2 || col == 3 )			return true;
		else								return false;
	}
	
	 /**
	 * Overrides method in AbstractTableModel.
	 * Sets the sort type of the row from the Ascending / Descending columns.
	 * @param   value Boolean selection state
	 * @param   row int row to be updated
	 * @param   column int column to be updated
	 */
	public void setValueAt(Object value, int row, int column)
	{
		SortParam sortParam = (SortParam) getCollection().get(row);
		
		boolean selection = ((Boolean)value).booleanValue();
			
		// sortTypeCode 0 is ascending and 1 is descending. The two columns mirror each other, so
		// unticking Ascending sets descending, and unticking Descending sets ascending.
		if ( column == 2 )
		{
	  		if ( selection )	sortParam.sortTypeCode = 0;
	  		else				sortParam.sortTypeCode = 1;
		}
		else if ( column == 3 )
		{
			if ( selection )	sortParam.sortTypeCode = 1;
			else				sortParam.sortTypeCode = 0;
		}

		// Repainting the whole row updates the other check box as well.
		fireTableRowsUpdated(row, row);
	}

	 /**
	 * Overrides method in AbstractTableModel.
	 * @return  the value Object at the specified cell
	 * @param   row int row to be rendered
	 * @param   col int column to be rendered
	 */
	public Object getValueAt(int row, int col) {
		Object obj = null;
		SortParam sortParam = null;

		sortParam = (SortParam) getCollection().get(row);

		switch (col) {
			case 0:
				return sortParam;
			case 1:
				return sortParam.getSortParamDef().getDescription();
			case 2:{
				// Exactly one of columns 2 and 3 is true, and only when sortTypeCode is 0 or 1.
				if ( sortParam.sortTypeCode == 0 )		return new Boolean(true);
				else									return new Boolean(false);
				}
			case 3:{
				if ( sortParam.sortTypeCode == 1 )		return new Boolean(true);
				else									return new Boolean(false);
				}
			default:
				return obj;
		}
	}

}
