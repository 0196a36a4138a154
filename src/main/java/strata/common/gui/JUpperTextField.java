package strata.common.gui;

import javax.swing.JTextField;

/**
 * <p>Create a text field that will only accept uppercase content no matter
 * what the user does.  The default is to put any letter on in upper case.</p>
 */
public class JUpperTextField extends JTextField {
   /**
    * <p>Default constructor</p>
    */
    
   public JUpperTextField() {
      // The defaults give 1000 characters, no character restriction, upper case on, no initial
      // text and 0 columns.
      this(1000);
   }//end of method
   
   /**
    * <p>Create a JUpperTextField with no columns and a text length of
    * passed in number.</p>
    * @param maxChars Number.
    */
   public JUpperTextField(int maxChars) {
      
      this(maxChars, false);
   }//end of method

    /**
     * <p>All characters will be forced into upper case. This only works for A-Z.
     * There are too many special ISO characters that come with Europe and Asia
     * for this class to handle in a generic way.</p>
     * @param maxChars Number.
     * @param forcedToBeAChar Only A to Z or spaces allowed. Enabling this flag
     * incurs a performance hit.
     */
    public JUpperTextField(int maxChars, boolean forcedToBeAChar) {

        this(maxChars, forcedToBeAChar, true);
    }

    /**
     * <p>All characters will be forced into upper case. This only works for A-Z.
     * There are too many special ISO characters that come with Europe and Asia
     * for this class to handle in a generic way.</p>
     * @param maxChars Number.
     * @param forcedToBeAChar Only A to Z or spaces allowed. Enabling this flag
     * incurs a performance hit.
     * @param upperCase Whether to force everything into uppercase.
     */
    public JUpperTextField(int maxChars, boolean forcedToBeAChar,
                           boolean upperCase) {

        // Zero columns means the preferred width comes from the layout rather than a column count.
        this("", 0, maxChars, forcedToBeAChar, upperCase);
    }

    /**
    * <p>Construct a JUpperTextField with an initial String, a number of
    * columns and a maximum length of passed in length.</p>
    * @param text Initial text.
    * @param cols Number of columns.
    * @param maxChars Number.
    * @param forceChars Only A to Z or spaces allowed. Enabling this flag
    * incurs a performance hit.
    * @param upperCase Whether to force everything into uppercase.
    */
   public JUpperTextField(String text, int cols, int maxChars,
                          boolean forceChars, boolean upperCase) {

      // All limits are enforced by the document, which is created once here and holds every option
      // passed in.
      super(new UpperDocument(maxChars, forceChars, upperCase), text,
            cols);
   }//end of method
}//end of class
