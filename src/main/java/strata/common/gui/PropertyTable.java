package strata.common.gui;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * A GUI component that displays and edits the values of a PropertyContainer,
 * containing all properties for a record.  This GUI representation provides
 * inline editing of the property values.
 **/
public class PropertyTable extends SgTable {
	protected TableCellPropertyEditor customEditor;

	public PropertyTable() {
		this(1, 3);
	}

	public PropertyTable(final int sort, final int search) {
		this(new PropertyContainerTableModel(), sort, search);
	}

	public PropertyTable(final PropertyContainer propertyContainer) {
		this(new PropertyContainerTableModel(propertyContainer), 1, 3);
	}

	public PropertyTable(final PropertyContainerTableModel model) {
			this(model, 1, 3);
	}

    public PropertyTable(final PropertyContainerTableModel model, final int sortMode, final int searchMode) {
    	super(model, sortMode, searchMode);

        setModel(model);

        // Object is the value column's type, so this editor serves the value cells.
        setDefaultEditor(Object.class, getDefaultPropertyTableCellEditor());
    	setDefaultRenderer(model.getColumnClass(PropertyContainerTableModel.PROPERTY_ABBR_COL), new PropertyTableCellRenderer(model));
    	setDefaultRenderer(model.getColumnClass(PropertyContainerTableModel.PROPERTY_VAL_COL), new PropertyTableCellRenderer(model));
	}

   	/**
   	 * Hook for subclasses; a new editor is created on each call.
   	 */
   	protected TableCellPropertyEditor getDefaultPropertyTableCellEditor() {
   		return new PropertyTableCellEditor();
	}

	public void setPropertyTableCellEditor(TableCellPropertyEditor editor) {
		// Recording the editor keeps setContainer from replacing it with the default one.
		this.customEditor = editor;
		setDefaultEditor(Object.class, editor);   		
   	}
	
	public void setContainer(PropertyContainer propertyContainer) {
		// A model of another type is replaced through getNewPCTableModel, so subclasses can supply
		// their own model class.
		if(!(getRealModel() instanceof PropertyContainerTableModel)){
			setModel(getNewPCTableModel());
		}
		PropertyContainerTableModel model = (PropertyContainerTableModel)getRealModel();
		model.setPropertyContainer(propertyContainer);
		if (customEditor == null) {
	        setDefaultEditor(Object.class, getDefaultPropertyTableCellEditor());
		}
		// Only the abbreviation renderer is reinstalled here; the value column keeps its existing
		// renderer.
		setDefaultRenderer(model.getColumnClass(PropertyContainerTableModel.PROPERTY_ABBR_COL), new PropertyTableCellRenderer(model));
		super.refresh();
	}

	public PropertyContainer getContainer() {
		PropertyContainerTableModel model = (PropertyContainerTableModel)getRealModel();
		return model.getPropertyContainer();
	}

	/**
	 * Subclasses can override this to return different subclasses of PropertyContainerTableModel.
	 * This is useful if the PropertyTable needs to check and behave differently depending on different model subclasses.
	 */
	protected PropertyContainerTableModel getNewPCTableModel() {
		return new PropertyContainerTableModel();
	}
	
	public void refresh() {
		PropertyContainerTableModel model = (PropertyContainerTableModel)getRealModel();
		// Tool tips are rebuilt from the current container before the change is fired.
		model.refreshToolTipMessages();
		model.fireTableDataChanged();
		super.refresh();
	}

	public void validateEditingValue() throws PropertyTypeException {
		int editingRow = getEditingRow();
		int editingColumn = getEditingColumn();

		// Not editing, or no editor, means there is nothing to validate.
		if ((editingRow == -1) || (editingColumn == -1)) {
			return;
		}

		TableCellEditor  editor = getCellEditor();
		if (editor == null){
			return;
		}

		String currVal = editor.getCellEditorValue().toString();
		if (currVal == null) {
			return;
		}

		PropertyContainerTableModel model = (PropertyContainerTableModel)getRealModel();

		// Validates against the row's property type and throws on an invalid value. Nothing is
		// committed.
		Property prop = (Property) model.getValueAt(editingRow, PropertyContainerTableModel.PROPERTY_COL);
		prop.getType().validateValue(currVal, null);
	}
	/**
	 * overrides the default tabAction method to provide for entering/exiting edit mode and
	 * validation when using TAB or Enter keys.
	 *
	 */
	protected void tabAction(int direction){
		final int UNDEFINED = -1;
		int editingRow = getEditingRow();
		int editingColumn = getEditingColumn();
		int selRow = getSelectedRow();
		int selCol = getSelectedColumn();
		// Only a PropertyTableCellEditor gets the commit-and-move handling. With any other editor,
		// tab does nothing while editing.
		if(editingRow != UNDEFINED && editingColumn != UNDEFINED) {
			Object ce = this.getCellEditor(editingRow, editingColumn);
			if (ce instanceof PropertyTableCellEditor) {
				PropertyTableCellEditor cellEditor = (PropertyTableCellEditor)ce;
                // cache cell val BEFORE the value is committed
                String cellValBeforeCommit = (String)this.getCellEditor().getCellEditorValue();
                
		    	stopAllCellEditing(); //commit the value
			    // Writing through setPropertyValue instead of setValueAt makes a rejected value
			    // raise PropertyTypeException here. Otherwise the model would report and swallow
			    // it.
			    try {
				    ((PropertyContainerTableModel)this.getRealModel()).setPropertyValue(cellValBeforeCommit, editingRow, editingColumn);
				    tabToNextEditableCell(direction, editingRow, editingColumn);
			    }
			    catch(PropertyTypeException pExp){
				    JOptionPane.showMessageDialog(this, StringUtil.convertEscapes(pExp.getSystemMessage().getMessage()), "", JOptionPane.ERROR_MESSAGE);
				    //reenter editing mode at the original editing row/column
					editCellAt(editingRow,editingColumn);
                    //select this row and column w/ the special effect of
					//having the selected row highlighted too
                    setRowSelectionInterval(editingRow,editingRow);
                    setColumnSelectionInterval(editingColumn,editingColumn);
                    //put the editor in editing mode
                    setEditingRow(editingRow);
                    setEditingColumn(editingColumn);
                    //reset the text in the editor to the last (invalid) value
                    if(cellEditor.getCurrentComp() instanceof PropTypeTextField){
                        PropTypeTextField txfPropType =
						(PropTypeTextField)cellEditor.getCurrentComp();
                        txfPropType.setTextOnly(cellValBeforeCommit.toString());
                    }
                    else if(cellEditor.getCurrentComp() instanceof JTextField){
                        JTextField txf = (JTextField)cellEditor.getCurrentComp();
                        txf.setText(cellValBeforeCommit.toString());
                    }
                    else if(cellEditor.getCurrentComp() instanceof JEllipseField){
                        JEllipseField txf = (JEllipseField)cellEditor.getCurrentComp();
                        txf.setText(cellValBeforeCommit.toString());
                    }

                    // move the focus to the edited component
                    getEditorComponent().requestFocus();
			        // The selection and editor stay on the rejected cell.
			        return;
                }
            }
        }
        else if (selRow != UNDEFINED && selCol != UNDEFINED) {
        	// When not editing, the -1 editing row and column are passed on.
        	tabToNextEditableCell(direction, editingRow, editingColumn);
        }
    }

    public void setViewOnly(final boolean viewOnly) {
        final TableModel tModel=getRealModel();
        // Models of other types are left unchanged.
        if (tModel instanceof PropertyContainerTableModel) {
            final PropertyContainerTableModel pctModel=(PropertyContainerTableModel)tModel;
            pctModel.setViewOnly(viewOnly);
        }
    }
}
