package strata.common.gui;

import java.awt.Component;

import javax.swing.text.JTextComponent;

/**
 * A special JTableComboBox Object which displays the contents
 * of the data in one field of the model, but returns the value of
 * a different field of the model.
 */

// ---------------------------------------------------------------------------

public class EditableJTableComboBox extends JTableComboBox
{

    /**
     * Construct an Object.
     */

    public EditableJTableComboBox()
    {
        super();
        // Together with selectWithKeyChar returning false, typed characters go to the editor
        // instead of moving the selection.
        setKeySelectionManager(null);
        setEditable(true);
    }

    // ---------------------------------------------------------------------------

    /**
     * Construct an Object.
     * 
     * @param allowWiderPopup whether the popup may be wider than the combo box
     */

    public EditableJTableComboBox( boolean allowWiderPopup )
    {
        super(allowWiderPopup); 
        setKeySelectionManager(null);	
        setEditable(true);
    }

    public boolean selectWithKeyChar(char keyChar)
    {
        return false;
    }

    public boolean setSelectedItemByKey(Object key)
    { 

        // A null key changes nothing.
        if (key == null) return false;
        // keyToSet is stored whether or not a matching row is found.
        keyToSet = key; 

        for (int i=0; i<getModel().getSize(); i++)
        {
            Object obj = dataModel.getElementAt(i);

            // Rows that are not Object[] are skipped.
            if (obj instanceof Object[])
            {
                Object[] objs = (Object[]) obj;

                if (objs[getKeyColumn()].equals(key))
                {
                    setSelectedIndex(i);
                    return true;
                }
            }
        }

        // With no matching row, the key itself becomes the editable text and false is returned.
        setSelectedItem(key);
        return false;
    }

    /**
     * Get the value which the data model is returning
     * for the selected value. Note that if this isn't
     * a (String[]), we'll always get the key.
     */

    public Object getSelectedValue(int col)
    {
        if (this.getModel() == null) return null;

        Object obj = getSelectedItem();

        if (obj instanceof Object[])
        {
            // If col is out of range, the whole array is returned.
            if (obj != null && ((Object[]) obj).length > col)
            {
                return ((Object[]) obj)[col];
            }
        }
        else if (obj instanceof String)
        {
            // Returns the editor's text, which can differ from the selected item while it is being
            // edited.
            Component comp = this.getEditor().getEditorComponent();
            if (comp != null && comp instanceof JTextComponent)
            {
                return  ((JTextComponent) comp).getText();
            }
        }

        if (obj == null)
        {	    
            Component comp = this.getEditor().getEditorComponent();
            if (comp != null && comp instanceof JTextComponent)
            {
                return  ((JTextComponent) comp).getText();
            }	    
        }

        return obj;
    }
}
