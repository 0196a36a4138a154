/*
 * Table model over a collection of Catcod rows, with column 0 holding the object, column 1 the
 * code and column 2 the description. Rows are fetched by index, so the collection must be a List.
 */
package strata.nms;

import java.util.Collection;
import java.util.List;

import strata.common.bo.Catcod;
import strata.common.gui.SgAbstractTableModel;

public class CatcodTableModel extends SgAbstractTableModel
{
    private Collection catcodList;

	public CatcodTableModel()
	{
		super();
	}

	public CatcodTableModel(Collection catcods)
	{
		this();
		this.catcodList = catcods;
	}
    
	public int getRowCount() {
		return catcodList.size();
	}

	public Object getValueAt(int row, int col) {

		if (row < catcodList.size())
		{
			// The cast to List means a collection that is not a List fails here.
			Catcod catcod = (Catcod) ((List)catcodList).get(row);
			switch(col)
			{
				case 0:
					return catcod;				    
				case 1:
					return catcod.getCatcod();
				case 2:
					return catcod.getDescription();
				default:				
					return "";
			}
		}
		// Rows past the end show an empty string.
		return "";
	}

}
