/*
 * Text document for typed times that accepts an insert only if it keeps the text within a length
 * limit and holds nothing but digits and colons. Any other insert is dropped whole and the default
 * toolkit beeps.
 */
package strata.common.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TimeEntryDocument extends PlainDocument {

    /**
     * Defaults to 5 characters, room for a time such as 12:30.
     */
    private int MAX_ALLOWED_CHARACTERS;
    private int DEFAULT_LENGTH = 5; 
    
    public TimeEntryDocument() {        
        MAX_ALLOWED_CHARACTERS = DEFAULT_LENGTH;           
    }

    public TimeEntryDocument(int maxNumChars) {    
        MAX_ALLOWED_CHARACTERS = maxNumChars; 
    }    

    public void setMaximumLength(int maxLength) {
        MAX_ALLOWED_CHARACTERS = maxLength;        
    }
    
    
    public void insertString(int offset, String str, AttributeSet attrs)
    throws BadLocationException {

        
        if ( (str == null) || (str.equals("")) || (str.equals("null")) ) 
            return;

        // The check applies to the whole insert, with no trimming: with limit 5 and "12:3"
        // present, pasting "45" makes 6 characters and is refused rather than cut to "12:34".
        if ( (str.length() + getLength() > MAX_ALLOWED_CHARACTERS) || ( (offset == MAX_ALLOWED_CHARACTERS) ) ) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        
        char [] chars = str.toCharArray();
        
        for (int i = 0; i < chars.length; i++) {
            if ( (!Character.isDigit(chars[i])) && (chars[i] != ':') ){
                Toolkit.getDefaultToolkit().beep();
                return;                            
            }
        }
        
        
        super.insertString(offset, str, attrs);      
                
    }
    
    
}
