package strata.c3c.gui;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableColumnModel;

import strata.common.gui.SgTable;

/**
 * The ParameterPanel class is a JScrollPane that contains a JTable. The users
 * can add the JTable data through this panel. Users need to use this class
 * once instead of using the JTable directly.
 */
public class ParameterPanel extends JScrollPane
{
	private myTable table;
	private boolean allowEditOfFirstColumn = true;
	private int badRow, badCol;
	private boolean error=false;

	/**
	 * Class Constructor without any parameters.
	 */	
	public ParameterPanel()
	{
		this(null, null, null, 0);	
	}
	
	/**
	 * Class Constructor.
	 *
	 * @param types			types of columns
	 * @param colNames		names of columns
	 * @param colWidths		widths of columns
	 * @param numRows		number of empty rows to add
	 */
	public ParameterPanel(Object[] types, String[] colNames, int[] colWidths, int numRows)
	{
		setOpaque(true);
		setBackground((Color)UIManager.get("window"));
		getViewport().setBackground((Color)UIManager.get("window"));

		table = new myTable();
		table.setColumnTypes(types);
		table.setColumnNames(colNames);
		table.setColumnWidths(colWidths);
		// Empty rows are added so cells can be typed into at once.
		for (int x=0;x < numRows;x++)
			table.addItem(new Vector());
		setViewportView(table);
	}

	public void setValueOfCell(Object o, int row, int col)
	{
		table.setValueAt(o, row, col);
	}

	public void setSearchMode(int mode)
	{
		table.setSearchMode(mode);
	}
	
	/**
	 * Getter method.
	 *
	 * @return 	the table
	 */
	public myTable getTable()
	{
		return table;
	}

	/**
	 * add an item into the table.
	 *
	 * @param vec		a vector of items
	 */
	public void addItem(Vector vec)
	{
		table.addItem(vec);
	}

	/**
	 * add an item into the table.
	 *
	 * @param obj		an object array of items
	 */
	public void addItem(Object[] obj)
	{
		table.addItem(obj);
	}


	/**
	 * Get data for a particular row
	 *
	 * @param rowNum		the row index
	 */
	public Vector getRowData(int rowNum)
	{
		return table.getRowData(rowNum);
	}

	/**
	 * clear the table.
	 */
	public void clear()
	{
		table.clear();
	}

	public void setFirstColumnEditable(boolean b)
	{
		allowEditOfFirstColumn=b;
	}

	/** This nested class extends from SgTable 
	 *  It allows any row being judged as editable or not.
	 */

	public class myTable extends SgTable
	{		
		/** Constructor
		 */
		public myTable()
		{
			super(0);
			// Columns cannot be reordered, so column 0 is always the column that
			// setFirstColumnEditable controls.
			setColumnModel(new NoMovingColumns());
		}
		
		/** This method returns a boolean value as to whether
		 *  the cell is editable
		 *
		 *  @return boolean
		 *  @param row int
		 *  @param col int
		 */
		public boolean isCellEditable(int row, int col)
		{
			// After notifyOfErrorLocation, the next edit check allows only the bad cell. Any other
			// cell is refused and the selection is pulled back to the bad row. The flag is cleared
			// either way, so this applies to one check only.
			if(error){
				if(row==badRow&&col==badCol)
				{
					error=false;
					return true;
				}
				error=false;
				setRowSelectionInterval(badRow, badRow);
				return false;
			}

			if(!allowEditOfFirstColumn && col == 0)
				return false;
			else
				return getModel().isCellEditable(row,col);
		}
	}
	/**
	 * Arms the one-shot check in myTable.isCellEditable.
	 */
	public void notifyOfErrorLocation(int row, int col){
		badRow = row;
		badCol = col;
		error = true;
	}
	/** 
	 *  This nested class extends from DefaultTableColumnModel
	 *  It takes away the functionality of column movement.
	 */

	class NoMovingColumns extends DefaultTableColumnModel {
	
		public NoMovingColumns() {
			super();
		}
		
		public void moveColumn(int col, int target) {
			return;
		}
	}
}
