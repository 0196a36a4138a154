package strata.common.gui;

import javax.swing.JTextField;

/**
 * This is the conret implementation of the LengthLimitedDocument and is used just like a 	
 * normal JTextField just as a component extension taking care of setting the 
 * Document to be used.
 */
public class JLimitedTextField extends JTextField
{

	/**
	 * Create a new text field with the given maximum character length. The visible size
     * will match the maximum.
	 * 
	 * @param maxChars The maximum number of characters allowed.
	 */
    public JLimitedTextField(int maxChars)
    {
        // One number sets both width and limit: 8 shows 8 columns and accepts 8 characters.
        this("", maxChars, maxChars);
    }

	/**
	 * Create a new text field with the given maximum character length and the given
     * visible size.
	 * 
	 * @param maxChars The maximum number of characters allowed.
	 * @param cols The number of columns to display.
	 */
    public JLimitedTextField(int maxChars, int cols)
    {
        // The three-argument constructor takes columns before maxChars, so the order is reversed
        // here.
        this("", cols, maxChars);
    }

    /**
     * Complete constructor for the text field.
     *
     * @param text The initial text to display.
     * @param cols The number of columns to display in the text field.
     * @param maxChars The maximum allowed characters before beeping. 
     */
    public JLimitedTextField(String text, int cols, int maxChars)
    {
        // The document is given to the superclass, and the initial text is set through it.
        super(new LengthLimitedDocument(maxChars), text, cols );
    }

	/**
	 * Complete constructor for the text field.
     *
	 * @param text The initial text to display.
	 * @param cols The number of columns to display in the text field.
     * @param maxChars The maximum allowed characters before beeping. 
	 * @param upperCase Force all entry into upper case.
	 */
    public JLimitedTextField(String text, int cols, int maxChars, boolean upperCase)
    {
		super(new LengthLimitedDocument(maxChars, upperCase), text, cols );
    }

}
