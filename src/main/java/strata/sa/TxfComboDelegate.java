package strata.sa;

import javax.swing.JLabel;
import javax.swing.JTextField;

import strata.common.gui.PropTypeComboBox;

/**
 * Draws a text field that looks like a PropTypeCombo box, but is
 * not editable. The values are kept in a PropTypeComboBox.
 *
 * @see PropTypeComboBox
 */
public class TxfComboDelegate extends JTextField {
    /**
     * The current JPropTypeComboBox.
     */
    private PropTypeComboBox cboPropType;

    /**
     * Used to get the background color via UI.
     */
    private static final JLabel LBL_FOR_COLOR = new JLabel();

    /**
     * Custom constructor
     *
     * @param colWidth
     * @param packageID
     * @param propTypeName
     */
    public TxfComboDelegate(
        int colWidth,
        int packageID,
        String propTypeName) {
        super(colWidth);
        cboPropType = new PropTypeComboBox(packageID, propTypeName);
        setEditable(false);
        setFocusable(false);
        // Copies a plain label's background so the read-only field looks like a display value
        // rather than an input box.
        setBackground(LBL_FOR_COLOR.getBackground());
    }


    /**
     * Returns Key Value of current propType
     *
     * @return getKey, object
     */
    public String getKeyValue() {
        return (String) cboPropType.getKeyValue();
    }

    /**
     * Set items by key
     *
     * @param key
     */
    public void setSelectedItemByKey(String key) {
        cboPropType.setSelectedItemByKey(key);
        // Text is replaced only when column 1 of the selection is non-null; otherwise the
        // previously shown text stays.
        if (cboPropType.getSelectedValue(1) != null) {
            this.setText(cboPropType.getSelectedValue(1).toString());
        }
    }

    /**
     * Returns selected value for given column
     *
     * @param colNum
     *
     * @return getSelectedValue
     */
    public Object getSelectedValue(int colNum) {
        return cboPropType.getSelectedValue(colNum);
    }

    /**
     * Set values for given object
     *
     * @param context
     */
    public void getValues(Object context) {
        cboPropType.getValues(context);
    }
}
