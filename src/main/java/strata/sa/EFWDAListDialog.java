/*
 * A dialog that edits an XML list held in a Property as a four-column table of number, toggle,
 * address and brand. The table model parses the property value into a DOM, maps each "E" element
 * to a row and its a, n and d attributes to columns. After every edit it serializes the DOM back
 * into the property. The cell editor builds a component per column and remembers it, so that
 * setValueAt can validate addresses through it. Cancel restores the XML captured when the dialog
 * was created.
 */
package strata.sa;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.dms100.feature.SC;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Table for displaying a list of EFWDAs and associated info
 */
public class EFWDAListDialog extends StringListDialog {

    /**
     * Snapshot of the property value at construction; Cancel writes it back because edits reach
     * the property immediately.
     */
    private String originalXMLString = "";
    /**
     * Shared with the table model, whose setValueAt reads this editor's current component.
     */
    private EFDACellEditor cellEditor;
    
    public EFWDAListDialog(Object parentToNotify, Property prop) {
        super(parentToNotify, prop);
        originalXMLString = prop.getValue();
    }
    
    /**
     * With no property the table is left as it is; the editor and renderer are registered for
     * Object.class, the type getColumnTypes gives the address and brand columns.
     */
    protected void loadData() {
        if (prop == null) {
            return;
        }
        table.setModel(new EFWDAListTableModel(prop));
        table.setColumnTypes(getColumnTypes());

        cellEditor = new EFDACellEditor();
        table.setDefaultEditor(Object.class, cellEditor);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
    }
    
    /**
     * CellEditor which overrides getTableCellEditorComponent() to render the
     * cell with the correct cell editor component based on the column being
     * edited
     */
    private class EFDACellEditor extends TableCellPropertyEditor {

        /**
         * Set on the first call only and held weakly.
         */
        WeakReference tableRef = null;

        /**
         * Overrides getTableCellEditorComponent() in super class to render the
         * cell based on the column being edited
         */
        public Component getTableCellEditorComponent(final JTable table, Object value,
                boolean isSelected, int row,
                int column) {
            if (tableRef == null) {
                tableRef = new WeakReference(table);
            }
            // A new component is built on each call; only the address and brand components are
            // recorded as currentComp, and other columns get an unrecorded plain text field.
            switch (column) {
                case 2:   // ADDRESS
                    PropTypeTextField pttf = new PropTypeTextField();
                    pttf.setPropertyType(1, "SIMPLE_EMAIL");
                    pttf.setValue(value);
                    currentComp = pttf;
                    return pttf;
                case 3:   // BRAND
                    PropTypeComboBox ptcb = new PropTypeComboBox();
                    ptcb.setPropertyType(26, "EFWDA_BRAND");
                    currentComp = ptcb;                    
                    return ptcb;                    

                default:
                    return new PropTypeTextField();
            }
            
        }

    }    
    
    class EFWDAListTableModel extends SgAbstractTableModel {

        private Document doc;
        private Property prop;

        EFWDAListTableModel(Property prop) {
            this.prop = prop;
            try {
                // A value that is null, blank or the literal "null" is replaced with an empty call
                // list of listSize entries before parsing; if parsing fails, doc stays null and
                // the table shows zero rows.
                if (prop.getValue() == null || prop.getValue().trim().equals("") || prop.getValue().equals("null")) { 
                    prop.setValue(CallListUtils.createEmptyCallList(listSize));
                }
                doc = CallListUtils.generateDocFromXMLString(prop.getValue(), listSize);
            } catch (Exception e) {
                Log.error(e, "Error parsing XML based Call List");
            }
        }

        /**
         * One row per "E" element anywhere in the document.
         */
        public int getRowCount() {
            if (doc != null) {
                return doc.getElementsByTagName("E").getLength();
            }
            return 0;
        }

        /**
         * Row 0 shows "1." in the number column; the toggle is true only when attribute a reads
         * "true" ignoring case. An out-of-range row gives "" and an unknown column gives null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (doc != null && rowIndex < doc.getElementsByTagName("E").getLength()) {
                NodeList nl = doc.getElementsByTagName("E");
                Element element = (Element) nl.item(rowIndex);
                switch (columnIndex) {
                    case 0: return rowIndex + 1 + ".";     // #
                    case 1: return new Boolean(element.getAttribute("a"));           //toggle
                    case 2: return element.getAttribute("n");   //address
                    case 3: return element.getAttribute("d");   //brand

                }
            } else {
                return "";
            }
            return null;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (doc != null && rowIndex < doc.getElementsByTagName("E").getLength()) {
                // A null value is stored as an empty attribute.
                if (aValue == null) {                
                    aValue = new String("");
                }
                NodeList nl = doc.getElementsByTagName("E");
                Element element = (Element) nl.item(rowIndex);
                switch (columnIndex) {
                    case 1:   // TOGGLE
                        element.setAttribute("a", String.valueOf(aValue));
                        break;
                    case 2:   // ADDRESS
                        // The address is kept only when the editor's current text field formats
                        // successfully, otherwise it is cleared to "".
                        PropTypeTextField pttf = (PropTypeTextField)cellEditor.getCurrentComp();
                        if (pttf.format()){
                            element.setAttribute("n", (String) aValue);                               
                        }
                        else{
                            element.setAttribute("n", "");                                   
                        }
                        
                        
                        break;
                    case 3:   // BRAND
                        element.setAttribute("d", (String) aValue);
                        break;
                }
                try {
                    // The whole document is serialized with newlines stripped and written to the
                    // property after any change, including a column the switch ignores.
                    prop.setValue(StringUtil.stripString(SC.generateXMLStringFromDoc(doc), '\n'));
                } catch (PropertyTypeException e) {
                    Log.error(e, "Error setting DN_LIST value: " + StringUtil.stripString(SC.generateXMLStringFromDoc(doc), '\n'));
                }
            }
        }

        /**
         * Only the number column is read-only.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                return false;
            }
            return true;
        }

    }
    
    /**
     * Sets listSize from the "overrideListSize" type parameter, if present.
     */
    protected void setListSize() {
        // A missing parameter leaves listSize as it was.
        try {
            listSize = Integer.parseInt(prop.getType().getParameterValue("overrideListSize"));
        } catch (ParameterNotFoundException e) {
        }
    }

    /**
     * Gets the column class types
     */
    protected Object[] getColumnTypes() {
        // Built on first use and cached; the names and widths follow the same pattern.
        if (columnTypes != null) {
            return columnTypes;
        }
        columnTypes = new Object[]{String.class, String.class, Object.class, Object.class};
        return columnTypes;
    }

    /**
     * Gets the column names
     */
    protected String[] getColumnNames() {
        if (columnNames != null) {
            return columnNames;
        }
        columnNames = new String[]{ResourceManager.getString(this, "number"),
                    "", // emptycolumn for toggle button, doesn't require a value
                    ResourceManager.getString(this, "address"),                    
                    ResourceManager.getString(this, "brand")};
        return columnNames;
    }

    /**
     * Gets the widths of the columns in the table
     */
    protected int[] getColumnWidths() {
        if (columnWidths != null) {
            return columnWidths;
        }
        columnWidths = new int[]{-35, 0, 50, 75};
        return columnWidths;
    }

    /**
     * Editing is stopped first, so a pending edit is committed through setValueAt before the
     * dialog hides. Any source closes the dialog, but only Cancel puts back the original XML,
     * overwriting that commit.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        table.stopAllCellEditing();
        this.setVisible(false);
        if (source == btnCancel) {
            try {
                prop.setValue(originalXMLString);
            } catch (PropertyTypeException pte) {
                Log.error("Couldn't reset EFWDA list to its original value.");
            }
        }
    }    

}
