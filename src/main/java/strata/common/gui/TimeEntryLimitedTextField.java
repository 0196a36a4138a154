package strata.common.gui;

import javax.swing.JTextField;

// Subclass of JTextField which takes a String and two ints as arguments.
// The maxChars argument gets passed into the TimeEntryDocument,
// to be used as the maximum length allowed; while the cols argument
// passed along to the usual JTextField constructor is used only to set
// the width, in columns, of the text field.

public class TimeEntryLimitedTextField extends JTextField {

    /**
     * The maximum length also serves as the width in columns.
     */
    public TimeEntryLimitedTextField(int maxChars) {
        this("", maxChars, maxChars);
    }

    /**
     * This form takes (maxChars, cols), while the three-argument form takes (text, cols,
     * maxChars).
     */
    public TimeEntryLimitedTextField(int maxChars, int cols) {
        this("", cols, maxChars);
    }
    
    public TimeEntryLimitedTextField(String text, int cols, int maxChars) {        
        // notice that maxChars is passed to the document,
        // while cols is used for setting the desired width
        // of the text field, in columns.
        super(new TimeEntryDocument(maxChars), text, cols);
    }        
    
    
}
