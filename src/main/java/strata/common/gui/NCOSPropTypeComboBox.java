package strata.common.gui;

import java.awt.Dimension;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

/**
 * <p>A special PropTypeComboBox for NCOS. The column with index
 * NCOSDISPLAYCOLUMN is always displayed.</p>
 */
public class NCOSPropTypeComboBox extends PropTypeComboBox {

  /**
   * Index of the NCOS code column. getValue returns this column, and the editor shows it.
   */
  private static final int NCOSDISPLAYCOLUMN = 2;

  /**
   * <p>Since the renderer is a JTableListCellRenderer Object,
   * we must set its column widths separately from the ComboBox
   * we are setting.</p>
   * @param _widths the column widths to render the items.
   * Must be an array of pixel values.
   */
  public void setColumnWidths(int[] _widths) {
    super.setWidths(_widths);
    //I'm making the assumption here that a DefaultComboBoxModel already exists...
    String[] temp = new String[_widths.length];
    // Blank headers are set, one for each width, so the column count matches the widths.
    for (int j = 0; j < _widths.length; j++) {
      temp[j] = " ";
    }
    super.setColumnNames(temp);

    // Set the ComboBox width
    JTextField field = new JTextField(NCOSDISPLAYCOLUMN);
    Dimension dim = field.getPreferredSize();
    int wdth = 0;
    for (int i = 0; i < _widths.length; i++) {
      wdth += _widths[i];
    }
    // The width is the sum of the column widths plus 12. For example, widths {40, 0, 60} give 112.
    this.setPreferredSize(new Dimension(wdth + 12, dim.height));

    // sets the renderer's column widths so the value list pops
    // up properly.
    JTableListCellRenderer renderer =
        (JTableListCellRenderer)this.getRenderer();
    renderer.setColumnWidths(_widths);

    // The display column is set only if at least one width is nonzero.
    for (int i = 0; i < _widths.length; i++) {
      if (_widths[i] != 0) {
        ((JTableComboBoxEditor)this.getEditor()).setDisplayColumn(
             NCOSDISPLAYCOLUMN);
        break;
      }
    }
    super.setColWdths(_widths);
    // When autoselect is on and exactly one item exists, it is selected once the widths are
    // applied.
    if (this.oneItemAutoSelect && this.getItemCount() == 1) {
      this.setSelectedIndex(0);
    }
  }//end of method

  /**
   * <p>Check to see if the item is in the comboBox.  If so set it
   * as selected item.</p>
   * @param value A String that represents an item in the model to be
   * checked and set as selected item.
   */
  public void setSelectedItemByString(String value) {
    int colToCheck = 0;
    if (this.getModel() != null) {
      if (this.getEditor() != null) {
        ComboBoxEditor editor = this.getEditor();
        if (editor instanceof JTableComboBoxEditor) {
          colToCheck = ( (JTableComboBoxEditor) editor).getDisplayColumn();
        }
        boolean foundItem = false;
        for (int i = 0; i < this.getModel().getSize(); i++) {
          Object obj = this.dataModel.getElementAt(i);
          if (obj instanceof Object[]) {
            Object[] objs = (Object[]) obj;
            if (objs.length > colToCheck) {
              if (this.doesItMatch(objs, value, colToCheck)) {
                foundItem = true;
                // Reselecting the current index is skipped, so no selection change is fired and
                // the key is left as is.
                if (this.getSelectedIndex() == i) {
                  return;
                }
                this.setSelectedIndex(i);
                this.setKeyToSet(objs[this.getKeyColumn()]);
                return;
              }
            }
          } else {
            if (obj.equals(value)) {
              foundItem = true;
              if (this.getSelectedIndex() == i) {
                return;
              }
              this.setSelectedIndex(i);
              this.setKeyToSet(obj);
              return;
            }
          }
        }
        if (!foundItem) {
          // No match clears the selection instead of keeping the old one.
          setSelectedIndex(-1);
        }
      }
    }
  }//end of method

  /**
   * <p>Returns the value of the field we are setting. Its
   * always the column with index NCOSDISPLAYCOLUMN.</p>
   * @return The field we are setting -  the ncos code.
   */
  public Object getValue() {
    Object selected = getSelectedItem();
    if (selected instanceof Object[]) {
      // Row items must have more than two entries, because column 2 is read without a length
      // check.
      return ((Object[]) selected)[NCOSDISPLAYCOLUMN];
    } else {
      return selected;
    }
  }//end of method

  private boolean doesItMatch(Object[] objs, String value, int colToCheck) {
    
    // A value matches either the display column or column 0.
    if(objs[colToCheck].equals(value) 
        || objs[0].equals(value)){
      return true;
    }
    // Also match on the NCOS part of a "ncos-description" value
    String [] ncosAndDescription = value.split("-");
    if(objs[0].equals(ncosAndDescription[0])){
      return true;
    }
    
    return false;
  }
}//end of class
