/*
 * Table model listing line restrictions, one per row: column 0 holds the object itself, then its
 * code, originating description and terminating description.
 */
package strata.nms;

import java.util.Collection;
import java.util.List;

import strata.common.bo.LineRestriction;
import strata.common.gui.SgAbstractTableModel;

public class LineRestrictionTableModel extends SgAbstractTableModel
{
	private Collection lccList;

	public LineRestrictionTableModel()
	{}

	public LineRestrictionTableModel( Collection lccs )
	{
		this();
		lccList = lccs;
	}

	public int getRowCount()
	{
		return lccList.size();
	}

	public Object getValueAt( int row, int col )
	{
		if ( row < lccList.size() )
		{
			// The collection must be a List, because rows are fetched by index after a cast.
			LineRestriction lcc = (LineRestriction)((List)lccList).get(row);
			switch( col )
			{
				case 0: return lcc;
				case 1: return lcc.getLineRestriction();
				case 2: return lcc.getOrigDescription();
				case 3: return lcc.getTermDescription();
			}

		}
		return "";
	}
}
