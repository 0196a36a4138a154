package strata.common.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>Because the JTextField only has a column display constraint, users can
 * really type any length of character they like with just one constraint set.
 * Its not good enough because to see all the value you need to click in and
 * scroll backwards.  This Document implementation may be attached to a
 * text field to add a max length attribute to it.</p>
 */
public class LengthLimitedDocument extends PlainDocument {

   // class Members

   private int MAX_ALLOWED_CHARACTERS;

   /**
    * Used only by the no-argument constructor.
    */
   private int DEFAULT_LENGTH = 2000;

   private boolean UPPER_CASE = false;


   /**
    * <p>Constructor method for creating a default length.</p>
    */
   public LengthLimitedDocument() {

      super();
      MAX_ALLOWED_CHARACTERS = DEFAULT_LENGTH;
   }//end of method

   /**
    * <p>Set the max allowed characters.</p>
    * @param maxNumChars Length.
    */
   public LengthLimitedDocument(int maxNumChars) {

      super();
      MAX_ALLOWED_CHARACTERS = maxNumChars;
   }//end of method

   /**
    * <p>Set the max allowed characters.</p>
    * @param maxNumChars Length of max number of characters.
    * @param upperCase Whether the text should be forced to caps.
    */
   public LengthLimitedDocument(int maxNumChars, boolean upperCase) {

      super();
      MAX_ALLOWED_CHARACTERS = maxNumChars;
      UPPER_CASE = upperCase;
   }//end of method


   /**
    * <p>Set the maximum length of this text field as soon as its been set.</p>
    * @param maxLength Number.
    */
   public void setMaximumLength(int maxLength) {

      MAX_ALLOWED_CHARACTERS = maxLength;
   }//end of method


   /**
    * <p>Force everything into UPPER CASE.</p>
    * @param upperCase Whether to force into uppercase or not.
    */
   public void setUpperCase(boolean upperCase) {

     UPPER_CASE = upperCase;
   }//end of method

   /**
    * <p>Inserts the string unless it is empty or would exceed the maximum
    * length, in which case a beep is sounded.</p>
    * @param offset Where the insertion will go.
    * @param s The string to insert in the document.
    * @param attributeSet Text formatting characteristics.
    * @throws BadLocationException Exception thrown if the user tries to insert
    * a String where no room exists or over writes too many characters.
    */
   public void insertString(int offset, String s, AttributeSet attributeSet)
      throws BadLocationException {

      // An empty string and the literal text "null" are dropped without a beep.
      if (s == null || s.equals("") || s.equals("null")) {
         return;
      }

      // Do any transformations to the String
      // ------------------------------------------------------------
      // make the entire string, high case if it needs to be
      if (UPPER_CASE) {
      	// Done before the length check, because upper-casing can change a string's length, and the
      	// check must measure the text that is actually inserted.
      	s = s.toUpperCase();
      }
      // ------------------------------------------------------------

      // MAX_ALLOWED_CHARACTERS - means that every character must be less
      // than that number. Basically equals counts as a problem for things
      // like after that string is inserted, the next point of insertion is
      // too much.
      if (s.length() + this.getLength() > MAX_ALLOWED_CHARACTERS ||
           offset == MAX_ALLOWED_CHARACTERS) {
         Toolkit.getDefaultToolkit().beep();
         return;
      }
      super.insertString(offset, s, attributeSet);
   }//end of method
}//end of class
