/*
 * Table model that shows a collection of FacilityOwnershipTranslation objects as six columns: id,
 * the object itself, CLLI name, user reference, switch name and facility type. Column headers come
 * from ResourceManager, and getValueAt reads rows by index, which requires the collection to be a
 * List.
 */
package strata.admin;

import java.util.Collection;
import java.util.List;

import strata.common.bo.FacilityOwnershipTranslation;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.resource.ResourceManager;

public class FOTTableModel extends SgAbstractTableModel {
	/**
	 * getRowCount dereferences this collection, so it must be set before the table asks for rows.
	 */
	private Collection fots; 
	/**
	 * The order of these types must match colNames and the column indexes used in getValueAt.
	 */
	private Object[] colTypes = new Object[] {
		Integer.class, //0
		FacilityOwnershipTranslation.class, //1
		String.class, //2
		String.class, //3
		String.class, //4
		String.class //5
		};

	private Object[] colNames = new Object[] {
		ResourceManager.getString(this, "fotId"),
		ResourceManager.getString(this, "object"),
		ResourceManager.getString(this, "dmsreference"),
		ResourceManager.getString(this, "userreference"),
		ResourceManager.getString(this, "switch"),
		ResourceManager.getString(this, "type")
		};
	
	public FOTTableModel() {
		setColumnNames(colNames);
		setColumnTypes(colTypes);
	}
	
	public FOTTableModel(Collection fots) {
		this();
		this.fots = fots;
	}
	
	public int getRowCount() {
		return this.fots.size();
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		int totalFotss = fots.size();
		int rowsSoFar = totalFotss;
		
		// Rows past the end return null; for example, with 3 items a request for row 3 gives null.
		if(row < rowsSoFar){
			FacilityOwnershipTranslation fot = null;
			List l =(List)fots;
			fot = (FacilityOwnershipTranslation) l.get(row);
			if (col == 0) { //id
				return fot.getKey().translationSid;
			} else if (col == 1) { //fot object
				return fot;
			} else if (col == 2) { //clli name column
				return fot.getClliName();
			} else if (col == 3) { //user reference column
				return fot.getUserReference();
			} else if (col == 4) { //switch name column
				return fot.getSwitchName();
			} else {
				return fot.getFactype();
			}
		}
		
		return null;
	}
}
