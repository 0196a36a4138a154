/*
 * Cell editor for time columns that shows the cell value, formatted by the Time property type, in
 * a read-only text field and selects the edited cell.
 */
package strata.common.gui;

import java.awt.Component;

import javax.swing.JTable;

import strata.common.property.Time;
import strata.util.GCHelper;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

public class TimeTableCellEditor extends TableCellPropertyEditor
   implements GCHelper {

   PropertyType propType = new Time();

   public Component getTableCellEditorComponent(JTable table,
      Object value, boolean isSelected, int row, int column) {

      setFont(table.getFont());
      // Starts from whatever the shared text field last held, so a null value, or one that fails
      // to format, leaves the previous text in place.
      originalValue =
         (textField.getText() != null ? textField.getText() : "");

      if (value != null) {
         try {
            originalValue = propType.formatValue(value.toString(), null);
         } catch (PropertyTypeException pte) {
            System.err.println("Exception formatingValue: " + value.toString());
         }
      }
      table.setRowSelectionInterval(row, row);
      table.setColumnSelectionInterval(column, column);

      textField.setText(originalValue);
      setCurrentComp(textField);
      // Read-only, so the field only displays the formatted value.
      textField.setEditable(false);
      return textField;
   }

   /**
    * Replaces the base cleanup with an empty body.
    */
   public void destroy() {
   }

}
