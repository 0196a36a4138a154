package strata.common.gui;

import javax.swing.table.TableModel;

import strata.common.bo.BOCollection;

/**
 * Interface to be implemented by TableModels that have a BOCollection
 */
public interface BOCollectionTableModel extends SgTableModel,TableModel {

	/**
	 * Set the BOCollection to use
	 * @param boCollection
	 */
	public void setCollection(BOCollection boCollection);
	/**
	 * Get the BOCollection
	 * @return the BOCollection
	 */
	public BOCollection getCollection();
}
