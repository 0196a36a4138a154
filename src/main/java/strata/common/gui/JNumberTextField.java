package strata.common.gui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A JTextField that only accepts digits as entry characters.
 */
public class JNumberTextField extends JTextField
{

    /** Value to indicate an unlimited number of characters. */
    public static final int UNLIMITED_CHARACTERS = 0;

    /** The maximum number of characters allowed. */
    private int maxCharacters = UNLIMITED_CHARACTERS;

    /** Whether the minus sign is accepted. */
    private boolean allowNegatives = false;

	/**
	 * Create a default numeric-only text field.
	 */
    public JNumberTextField()
    {
    	// No limit by default: maxCharacters starts as UNLIMITED_CHARACTERS.
    	super();
    }

	/**
	 * Create a numeric entry field with the given size and no limit
     * on the number of characters.
	 *
	 * @param cols The number of columns (characters) to display.
	 */
    public JNumberTextField(int cols)
    {
		super(cols);
    }

	/**
	 * Create a numeric entry field with the given size and a restriction
     * on the maximum characters allowed.
	 *
	 * @param colsToDisplay The number of characters to display.
	 * @param maxChars The maximum characters to allow. Can be <= colsToDisplay.
	 */
    public JNumberTextField(int colsToDisplay, int maxChars)
    {
		super(colsToDisplay);
        this.setMaxCharacters(maxChars);
    }


	/**
	 * This the model for the document used by this component.
	 * @return A new UpperCaseDocument instance.
	 */
    protected Document createDefaultModel()
    {
        // The document reads maxCharacters and allowNegatives on every insert, so later setter
        // calls take effect at once.
        return new UpperCaseDocument();
    }

	/**
	 * Set whether negative numbers are allowed.
	 *
     * @param state True if the filed should allow negative numbers. False is default.
	 */
    public void setAllowsNegatives(boolean state)
    {
        this.allowNegatives = state;
    }

    /**
     * Set the maximum number of digits allowed. If 0 then there is no limit.
     * Note that while 0 is allowed, it will not turn off input.
     */
    public void setMaxCharacters(int maxCharacters)
    {
        // Any value of 0 or less means no limit. Text already in the field is not trimmed.
        this.maxCharacters = maxCharacters;
    }

    /**
     * Inner class to filter the input.
     */
    private class UpperCaseDocument extends PlainDocument
    {

        /**
         * Only allow digits in the input.
         */
        @Override
        public void insertString( int offs, String text, AttributeSet attributes ) throws BadLocationException
        {
            // Null, empty and the literal "null" are dropped silently with no beep.
            if ( text != null && !text.equals("") && !text.equals("null"))
            {
                // See if we will exceed the allowed maximum size.
                if (maxCharacters > 0)
                {
                    // The whole inserted text is counted: pasting 4 characters into 3 with a limit
                    // of 6 gives 7, so the paste is rejected.
                    if ((text.length() + this.getLength()) > maxCharacters)
                    {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                }

                char[] array = text.toCharArray();
                // All or nothing: one bad character rejects the whole insert. Character.isDigit
                // also accepts non-ASCII digits.
                for(int num = 0; num < text.length(); ++num)
                {
                    if ( allowNegatives )
                    {
                        if ( !Character.isDigit(array[num]) && array[num] != '-' )
                        {
                            Toolkit.getDefaultToolkit().beep();
                            return;
                        }
                    }
                    else
                    {
                        if ( !Character.isDigit(array[num]) )
                        {
                            Toolkit.getDefaultToolkit().beep();
                            return;
                        }
                    }
                }
                super.insertString(offs, text, attributes);
            }

        }
    }

}
