/*
 * Read-only table model over a BOCollection of configuration groups, showing the object, name, CPE
 * component, group type code and description in columns 0 to 4. Column classes come from a
 * replaceable array, and removeRows deletes a set of row indexes from the collection and tells the
 * table to redraw.
 */
package strata.nms;

import java.util.Arrays;
import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationGroup;
import strata.common.gui.AbstractBOCollectionTableModel;

public class ConfigGrpSelTableModel extends
		AbstractBOCollectionTableModel {
	
	/**
	 * Classes for columns 0 to 4, returned by getColumnClass; a replacement array must have an
	 * entry for every column asked for.
	 */
	private Object[] columnTypes =
			{ConfigurationGroup.class, String.class, Integer.class, String.class, String.class};

	public ConfigGrpSelTableModel(BOCollection configGrpCollection) {
		super(configGrpCollection);

	}
	//////////////////////////////////////////////////////////////////////
	/////////////////    setColumnTypes
	//////////////////////////////////////////////////////////////////////
	public void setColumnTypes(Object [] types)
	{
		columnTypes = types;
	}
	
	public Class getColumnClass(int c) {
		// An index past the array, or a non-Class entry, throws here.
		return (Class) columnTypes[c] ;
	}

	public boolean isCellEditable(int row, int col) {
		// No cell can be edited.
		return false;
	}

	public Object getValueAt(int row, int col) {

		Object obj = null;
		ConfigurationGroup configGroup = null;

		configGroup = (ConfigurationGroup)
				getCollection().get(row);

		switch (col) {
			// Object
			case 0 :
				return configGroup;
				// Name
			case 1 :
				return configGroup.getName();
				// CpeComponet
			case 2 :
				return configGroup.getCPEComponent();
				// GroupType
			case 3 :
				return configGroup.getGroupTypeCode();
				// Description
            case 4 :
                return configGroup.getDescription();
			// Columns past 4 show null.
			default :
				return obj;
		}

	}

    public void removeRows(int[] rows)
    {
        List l = getCollection();
        // Remove from the highest index down so earlier removals don't shift later ones
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        // Example: rows {3,1} on a five-element list sort to {1,3}; index 3 is removed first and
        // then index 1, so both of the original elements go.
        for (int i = sorted.length - 1; i >= 0; i--)
        {
            // Indexes at or beyond the current size are skipped instead of throwing.
            if (sorted[i] < l.size())
            {
                l.remove(sorted[i]);
            }
        }
        fireTableDataChanged();
    }

}
