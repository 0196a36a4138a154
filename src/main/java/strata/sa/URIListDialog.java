/*
 * Lets the user edit a property whose value is an XML call list of "E" elements, with one table
 * row per element. The constructor keeps the property's starting value and name, and loadData
 * builds a table model that parses that XML once. After each cell edit the model writes the whole
 * document back into the property. The cell editor picks a field type by column and by the
 * property name, and the model reads that editor's current field to format column 2. Cancel writes
 * the kept starting value back, undoing every edit made in the table.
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

/*
 *
 * This class allows the UI to browse, edit, or add Call URIs.
 *
 */
public class URIListDialog extends StringListDialog {
    /**
     * Captured in the constructor and restored by actionPerformed on Cancel; this is needed
     * because setValueAt writes into the property as each cell changes.
     */
    private String originalXMLString = "";
    /**
     * The edited property's name; the value "IPL_ADDRESS" switches column 1's editor to a
     * different property type.
     */
    private String featurePropertyCode = "";

    /**
     * Kept in a field because URIListTableModel.setValueAt reads this editor's current component
     * to decide whether a column 2 value is kept.
     */
    private URICellEditor cellEditor;

    /**
     * Remembers the original value and the code of the edited property.
     */
    public URIListDialog(Object parentToNotify, Property prop) {
        super(parentToNotify, prop);
        this.originalXMLString = prop.getValue();
        this.featurePropertyCode = prop.getName();
    }

    /**
     * Sets up the table model, cell editor and renderer for the property.
     */
    protected void loadData() {
        if (prop == null) {
            return;
        }

        table.setModel(new URIListTableModel(this.prop));
        // getColumnTypes builds its array once and caches it, so repeated loads pass the same
        // array.
        table.setColumnTypes(getColumnTypes());

        this.cellEditor = new URICellEditor();
        table.setDefaultEditor(Object.class, this.cellEditor);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
    }

    /**
     * Filters cell editing performers.
     */
    private class URICellEditor extends TableCellPropertyEditor {
        /**
         * Set on the first edit and left unchanged by later calls, even if another table uses this
         * editor.
         */
        WeakReference tableRef = null;

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
            if (this.tableRef == null) {
                this.tableRef = new WeakReference(table);
            }

            // Columns 1 and 2 get a typed field that is stored as currentComp. Column 3, the
            // comment, falls to the default branch: a fresh untyped field that is not stored, so
            // currentComp still holds the last typed field.
            switch (column) {
                case 1:
                    PropTypeTextField pttf = new PropTypeTextField();
                    // An "IPL_ADDRESS" property gets the IPL_ADDRESS_URI type; any other property
                    // name gets CALLER_URI.
                    if (URIListDialog.this.featurePropertyCode.equals("IPL_ADDRESS")) {
                        pttf.setPropertyType(1, "IPL_ADDRESS_URI");
                    } else {
                        pttf.setPropertyType(1, "CALLER_URI");
                    }
                    pttf.setValue(value);
                    this.currentComp = pttf;
                    return pttf;

                case 2:
                    PropTypeTextField ptcb = new PropTypeTextField();
                    ptcb.setPropertyType(1, "SIMPLE_STRING");
                    ptcb.setValue(value);
                    this.currentComp = ptcb;
                    return ptcb;

                default:
                    PropTypeTextField pttf2 = new PropTypeTextField();
                    return pttf2;
            }
        }
    }

    /**
     * URIListTableModel holds the data for each row.
     */
    class URIListTableModel extends SgAbstractTableModel {
        /**
         * Null when parsing fails; the model then shows no rows and ignores edits.
         */
        private Document doc;
        private Property prop;

        URIListTableModel(Property prop) {
            this.prop = prop;

            try {
                // A null, blank or literal "null" value is replaced by an empty list of listSize
                // entries before parsing, so the property changes just by opening the dialog.
                if ((prop.getValue() == null) || prop.getValue().trim().equals("") ||
                        prop.getValue().equals("null")) {
                    prop.setValue(CallListUtils.createEmptyCallList(URIListDialog.this.listSize));
                }

                this.doc = CallListUtils.generateDocFromXMLString(prop.getValue(), URIListDialog.this.listSize);
            } catch (Exception e) {
                // The error is only logged and doc stays null.
                Log.error(e, "Error parsing XML based Call List");
            }
        }

        public int getRowCount() {
            if (this.doc != null) {
                // One row per "E" element, in document order, counted anew on each call.
                return this.doc.getElementsByTagName("E").getLength();
            } else {
                return 0;
            }
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Rows at or past the element count read as empty strings instead of failing.
            if ((this.doc == null) || (rowIndex >= this.doc.getElementsByTagName("E").getLength())) {
                return "";
            }

            NodeList nl = this.doc.getElementsByTagName("E");
            Element element = (Element) nl.item(rowIndex);

            switch (columnIndex) {
                case 0:
                    // Column 0 is a 1-based label: row 0 shows "1.".
                    return (rowIndex + 1) + ".";

                case 1:
                    // new Boolean(String) is true only for "true", ignoring case, so a missing
                    // attribute (getAttribute gives "") shows false.
                    return new Boolean(element.getAttribute("a"));

                case 2:
                    return element.getAttribute("n");

                case 3:
                    return element.getAttribute("d");

                default:
                    return null;
            }
        }

        /**
         * Sets the data value in the given cell.
         *
         * @param aValue The new value.
         * @param rowIndex The row index.
         * @param columnIndex The column index.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if ((this.doc == null) || (rowIndex >= this.doc.getElementsByTagName("E").getLength())) {
                return;
            }

            // A null edit becomes an empty string, so the String casts below store "" rather than
            // null.
            if (aValue == null) {
                aValue = new String("");
            }

            NodeList nl = this.doc.getElementsByTagName("E");
            Element element = (Element) nl.item(rowIndex);

            switch (columnIndex) {
                case 2:

                    // The field last built by the editor decides the outcome: if its format()
                    // fails, the value is stored as empty.
                    PropTypeTextField pttf = (PropTypeTextField) cellEditor.getCurrentComp();

                    if (pttf.format()) {
                        element.setAttribute("n", (String) aValue);
                    } else {
                        element.setAttribute("n", "");
                    }

                    // Clearing the value also clears the comment, so no entry keeps a comment
                    // without a value.
                    if (element.getAttribute("n").equals("")) {
                        element.setAttribute("d", "");
                    }

                    break;

                case 3:

                    // A comment is stored only when the entry already has a non-empty value;
                    // otherwise the edit is dropped. getAttribute gives "" for a missing
                    // attribute, so the empty check does the work.
                    if ((element.getAttribute("n") != null) && !element.getAttribute("n").equals("")) {
                        element.setAttribute("d", (String) aValue);
                    }

                    break;
            }

            // The whole document is serialized, newlines are stripped and the result is written to
            // the property after every in-range edit, even for columns the switch leaves alone.
            try {
                this.prop.setValue(StringUtil.stripString(SC.generateXMLStringFromDoc(this.doc), '\n'));
            } catch (PropertyTypeException e) {
                Log.error(e,
                    "Error setting Caller URI value: " + StringUtil.stripString(SC.generateXMLStringFromDoc(this.doc), '\n'));
            }
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // The row label and column 1 are read-only; only columns 2 and 3 accept edits.
            if ((columnIndex == 0) || (columnIndex == 1)) {
                return false;
            }

            return true;
        }
    }

    /**
     *  We override this method since our call list size is to be taken from the property type
     */
    protected void setListSize() {
        try {
            // The list size comes from the property type's "overrideListSize" parameter. If the
            // parameter is absent, listSize keeps its prior value. A non-numeric value throws
            // NumberFormatException, which is not caught here.
            listSize = Integer.parseInt(prop.getType().getParameterValue("overrideListSize"));
        } catch (ParameterNotFoundException e) {
        }
    }

    /**
     * Returns the data types for the columns in this dialog.
     */
    protected Object[] getColumnTypes() {
        if (columnTypes != null) {
            return columnTypes;
        }

        // Columns 0 and 1 are typed String, and columns 2 and 3 Object.
        columnTypes = new Object[] { String.class, String.class, Object.class, Object.class };

        return columnTypes;
    }

    /**
     * Returns the names of the columns in this dialog.
     */
    protected String[] getColumnNames() {
        if (columnNames != null) {
            return columnNames;
        }

        // The first two headers are blank; only the value and comment columns get localized names.
        columnNames = new String[] {
                "", "", ResourceManager.getString(this, "value"),
                ResourceManager.getString(this, "comment")
            };

        return columnNames;
    }

    /**
     * Returns the widths of the columns in this dialog.
     */
    protected int[] getColumnWidths() {
        if (columnWidths != null) {
            return columnWidths;
        }

        columnWidths = new int[] { -35, 0, 45, 200 };

        return columnWidths;
    }

    /**
     * Handles the button events for this dialog; Cancel restores the original list.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        // Any active cell edit is committed first, so its value reaches setValueAt and the
        // property before the dialog hides.
        table.stopAllCellEditing();
        setVisible(false);

        // Other buttons keep the property as edited. Cancel writes back the constructor's value,
        // which also undoes the empty list written on load.
        if (source == btnCancel) {
            try {
                prop.setValue(this.originalXMLString);
            } catch (PropertyTypeException pte) {
                Log.error("Couldn't reset Caller URI list to its original value.");
            }
        }
    }
}
