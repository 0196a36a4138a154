package strata.sa.bulkedit;

import javax.swing.JCheckBox;

import strata.common.gui.BulkPropertyTableCellEditor;
import strata.common.gui.JCheckBoxTableCellRenderer;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.PropertyTableCellRenderer;

/**
 * Property table for bulk edits. Booleans use checkbox cells, and the other cells use the bulk
 * editor.
 */
public class BulkPropertyTable extends PropertyTable {
	/**
	 * Constructor.
	 */
	public BulkPropertyTable() {
		// The default sort mode is 1 and the default search mode is 3, the same values used by the
		// other constructors.
		this(new BulkPropertyTableModel(), 1, 3);
	}
	/**
	 * Constructor.
	 * @param ftMemberWrapper FeatureMemberWrapperContainer.
	 */
	public BulkPropertyTable(FeatureMemberWrapper ftMemberWrapper) {
		this(new BulkPropertyTableModel(ftMemberWrapper), 1, 3);
	}

	/**
	 * Constructor.
	 * @param sortmode
	 */
	public BulkPropertyTable(int sortmode) {
		this(new BulkPropertyTableModel(), sortmode, 3);
	}

	/**
	 * Constructor.
	 * @param sortMode
	 * @param searchMode
	 */
	public BulkPropertyTable(int sortMode, int searchMode) {
		this(new BulkPropertyTableModel(), sortMode, searchMode);
	}

	/**
	 * Constructor.
	 * @param model
	 */
	public BulkPropertyTable(PropertyContainerTableModel model) {
		this(model, 1, 3);
	}


	/**
	 * Constructor.
	 * @param model PropertyContainerTableModel.
	 * @param sortMode
	 * @param searchMode
	 */
	public BulkPropertyTable(PropertyContainerTableModel model, int sortMode, int searchMode) {
		super(model,sortMode, searchMode);
		setModel(model);
		setDefaultEditor(Object.class, new BulkPropertyTableCellEditor());
        // Renderers are keyed by column class. If columns 2 and 3 report the same class, the
        // second call replaces the first. BulkPropertyTableModel reports String for column 2 and
        // Object for column 3.
        setDefaultRenderer(model.getColumnClass(2), new PropertyTableCellRenderer(model));
		setDefaultRenderer(model.getColumnClass(3), new PropertyTableCellRenderer());
		
		// Booleans are shown and edited as checkboxes.
		setDefaultRenderer(Boolean.class, new JCheckBoxTableCellRenderer());
		// JTable looks up the most specific class first, so Boolean columns get this checkbox
		// editor instead of the Object editor above.
		setDefaultEditor( Boolean.class, new BECheckBoxTableCellEditor( new JCheckBox() ) );
	}

	/**
	 * Returns the default PropertyTableCellEditor.
	 * @return a new BulkPropertyTableCellEditor.
	 */
	@Override
	protected BulkPropertyTableCellEditor getDefaultPropertyTableCellEditor(){

		return new BulkPropertyTableCellEditor();
	}
}
