/*
 * Combo box like PropTypeComboBox whose setSelectedItemByString keeps an existing selection when a
 * matching row is found, so rows with the same text don't move it. Matching compares the editor's
 * display column, or column 0 without a JTableComboBoxEditor, and records the first matched row's
 * key in keyToSet.
 */
package strata.common.gui;

import javax.swing.ComboBoxEditor;

import strata.util.PropertyType;

/**
 * A special case of the {@link PropTypeComboBox} component.  This component does NOT
 * set the selected item to be the first item whenever a setSelectedItemByString is
 * performed.
 */
public class PropTypeComboBoxWithDuplicates extends PropTypeComboBox {
    public PropTypeComboBoxWithDuplicates() {
        super();
    }

    public PropTypeComboBoxWithDuplicates(PropertyType propertyType) {
        super(propertyType);
    }

    public PropTypeComboBoxWithDuplicates(int propertyTypePackageId, String propertyTypeName) {
        super(propertyTypePackageId, propertyTypeName);
    }

    public PropTypeComboBoxWithDuplicates(int propertyTypePackageId, String propertyTypeName, boolean autoLoad) {
        super(propertyTypePackageId, propertyTypeName, autoLoad);
    }

    public PropTypeComboBoxWithDuplicates(int propertyTypePackageId, String propertyTypeName, boolean autoLoad,
            Object queryNarrower) {
        super(propertyTypePackageId, propertyTypeName, autoLoad, queryNarrower);
    }

    public void setSelectedItemByString(String value) {
        int colToCheck = 0;

        // Nothing happens without both a model and an editor.
        if (getModel() != null && getEditor() != null) {
            if (getEditor() instanceof JTableComboBoxEditor) {
                ComboBoxEditor editor = getEditor();
                colToCheck = ((JTableComboBoxEditor) editor).getDisplayColumn();
            }

            boolean foundItem = false;

            for (int i = 0; i < getModel().getSize(); i++) {
                Object obj = dataModel.getElementAt(i);

                if (obj instanceof Object[]) {
                    Object[] objs = (Object[]) obj;

                    // A null cell matches any value; a row shorter than the compared column never
                    // matches.
                    if (objs.length > colToCheck && (objs[colToCheck] == null || objs[colToCheck].equals(value))) {
                        foundItem = true;

                        if (getSelectedIndex() == i) {
                            return;
                        }

                        // don't want to change the selected value.  Only want to set it if
                        // there is nothing currently selected.
                        if (getSelectedIndex() < 0) {
                            setSelectedIndex(i);
                        }

                       // keyToSet takes the first match's key even when another row stays
                       // selected.
                       keyToSet=objs[getKeyColumn()];
                       return;
                    }
                } else if (obj.equals(value)) {
                    foundItem = true;

                    if (getSelectedIndex() == i) {
                        return;
                    }

                    setSelectedIndex(i);
                    keyToSet=obj;
                    return;
                }
            }

           // No match clears the selection.
           if (!foundItem) {
               setSelectedIndex(-1);
           }

           return;
        }
    }


    public boolean isEditable(){
        return super.isEditable();
    }

}
