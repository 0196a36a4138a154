/*
 * Property table for bulk edit that defaults to a BulkCustomPropertyTableModel and installs
 * bulk-aware editors, plus check-box rendering and editing for Boolean columns. Every constructor
 * funnels into the three-argument one, using sort mode 1 and search mode 3 when these are not
 * given.
 */
package strata.sa.bulkedit;

import javax.swing.JCheckBox;

import strata.common.gui.BulkPropertyTableCellEditor;
import strata.common.gui.JCheckBoxTableCellRenderer;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.PropertyTableCellRenderer;

public class BulkCustomPropertyTable extends PropertyTable
{

    public BulkCustomPropertyTable()
    {
        this(new BulkCustomPropertyTableModel(), 1, 3);
    }


    public BulkCustomPropertyTable(int sortmode)
    {
        this(new BulkCustomPropertyTableModel(), sortmode, 3);
    }


    public BulkCustomPropertyTable(int sortMode,
                                   int searchMode)
    {
        this(new BulkCustomPropertyTableModel(), sortMode, searchMode);
    }


    public BulkCustomPropertyTable(PropertyContainerTableModel model)
    {
        this(model, 1, 3);
    }


    public BulkCustomPropertyTable(PropertyContainerTableModel model,
                                   int sortMode,
                                   int searchMode)
    {
        super(model, sortMode, searchMode);
        setModel(model);
        setDefaultEditor(Object.class,
                         new BulkPropertyTableCellEditor());

        // If the model was changed, the index number for the column named
        // must be changed here.
        setDefaultRenderer(model.getColumnClass(2), 
                new PropertyTableCellRenderer(model));
        // Renderers are keyed by class, not column index: if columns 2 and 3 report the same
        // class, this registration replaces the previous one, and any other column of that class
        // is drawn by it too.
        setDefaultRenderer(model.getColumnClass(3), 
                new PropertyTableCellRenderer());

        setDefaultRenderer(Boolean.class,
                           new JCheckBoxTableCellRenderer());
        setDefaultEditor(Boolean.class,
                         new BECheckBoxTableCellEditor(new JCheckBox()));

    }

}
