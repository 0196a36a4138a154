package strata.common.gui;

import strata.util.CompositePropertyContainer;

/**
 * CompositePropertyTable.
 */
public class CompositePropertyTable extends PropertyTable {

	/**
	 * Constructs a default CompositePropertyTable.
	 */
	public CompositePropertyTable() {
		// Defaults are sort mode 1 and search mode 3.
		this(1, 3);
	}
	
	/**
	 * Unlike the model constructors, this one does not call refresh().
	 */
	public CompositePropertyTable(int sort, int search) {
		super(new CompositePropertyTableModel(), sort, search);
	}

	/**
	 * Constructs a CompositePropertyTable with the given
	 * property container.
	 *
	 * @param propertyContainer CompositePropertyContainer object used
	 *	to create the table.
	 */
	public CompositePropertyTable(CompositePropertyContainer propertyContainer) {
		this(new CompositePropertyTableModel(propertyContainer), 1, 3);
	}
	
	public CompositePropertyTable(CompositePropertyTableModel model) {
		this(model, 1, 
			3);
	}

	public CompositePropertyTable(CompositePropertyTableModel model, int sortMode, int searchMode) {
		super(model, sortMode, searchMode);
		// Refreshes after super() so the table shows the model's container from the start.
		refresh();
	}
	
	/**
	 * Supplies a composite model, so new models list properties and child containers as rows.
	 */
	protected  PropertyContainerTableModel getNewPCTableModel() {
		return new CompositePropertyTableModel();
	}
}
