/*
 * A read-only table model with one column of ZTP profile names. The constructor sorts the given
 * list in place by profile name, ignoring case, and uses that one list both to count rows and to
 * read cells. Callers supply column headings and classes, and the superclass defaults are used
 * when these are missing or incomplete. Every add and insert method is an empty override, so the
 * content stays fixed for the model's lifetime.
 */
package strata.sipdevice.ztp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import strata.common.bo.ZTPProfile;
import strata.common.gui.SgAbstractTableModel;

public class ZTPProfileModel extends SgAbstractTableModel {
	private List<ZTPProfile> profileCollections;
	private Object[] columnTypes;
	private Object[] columnNames;
    /**
     * Unlike the other fields this one has package access; it refers to the same list as
     * profileCollections.
     */
    List<ZTPProfile> sortedProfiles;

	/**
	 * Sorting mutates the list passed in; a null list gives an empty model with zero rows.
	 */
	public ZTPProfileModel(List<ZTPProfile> profiles) {
        if (profiles == null) {
			this.profileCollections = new ArrayList<>();
		} else {
			this.profileCollections = profiles;
            this.sortedProfiles = profiles;

            // Sort the profiles on the profile name by default.
			Collections.sort(sortedProfiles, (o1, o2) -> {
				return o1.getProfile().compareToIgnoreCase(o2.getProfile());
			});
        }
	}

	@Override
	public void setColumnNames(Object[] columnHeadings) {
		this.columnNames = columnHeadings;
	}

	@Override
	public Object[] getColumnNames() {
		return columnNames;
	}

	@Override
	public String getColumnName(int column) {
		// A null array, an index past the end, or a null heading all defer to the superclass name.
		if (columnNames == null || columnNames.length <= column) {
			return super.getColumnName(column);
		} else {
			Object id = columnNames[column];
			if (id == null)	{
				return super.getColumnName(column);
			}
			return id.toString();
		}
			
	}

	@Override
	public int getRowCount() {
		return this.profileCollections.size();
	}

	@Override
	public int getColumnCount() {
		// Reports one column when no headings have been set.
		if (((Object[])columnNames) != null) {
			return ((Object[])columnNames).length;
		} else {
			return 1;
		}
	}

	@Override
	public void setColumnTypes(Object[] columnTypes) {
		this.columnTypes = columnTypes;
	}

	@Override
	public Class getColumnClass(int column) {
		if (columnTypes == null) {
            return super.getColumnClass(column);
        }
			
		// Requires a Class at this index; an index past the array or an element of another type
		// throws.
		return (Class)columnTypes[column];

	}

	@Override
	public Object getValueAt(int row, int col) {
		// The row limit comes from profileCollections and the lookup goes to sortedProfiles, which
		// match because they are one list; columns other than 0 return null.
		int rowsSoFar = profileCollections.size();
		if (row < rowsSoFar) {
			ZTPProfile profile = null;
			profile = sortedProfiles.get(row);
			
			switch (col) {
			case 0:
				return profile.getProfile();
				
			default: break;
			}
		}
		return null;
	}

	@Override
	public boolean isCellEditable( int row, int col ) {
		return false;
	}


	/**
	 * The model ignores these additions, so rows change only by building a new model.
	 */
	@Override
	public void addItem(String str, String dt) {
	}

	@Override
	public void addItem(Object[] nV) {
	}
	
	@Override
    public void insertItem(int pos, String str, String dt) {
	}
	
	@Override
    public void insertItem(int pos, Object[] nV) {
	}
}
