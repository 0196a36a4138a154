/*
 * Text model that accepts an insert only when every character is a digit (or whitespace, when
 * allowed) and the result stays within an optional character limit. A rejected insert beeps and
 * leaves the text unchanged.
 */
package strata.common.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Document that only accepts digits (and optionally whitespace), with an optional length limit.
 */
public class NumberDocument extends PlainDocument {
  /**
   * Zero, or any negative value, turns the limit off, because the check applies only when the
   * limit is above zero.
   */
  public static final int UNLIMITED_CHARACTERS = 0;
  
  private int maxCharacters = UNLIMITED_CHARACTERS;
  private boolean allowWhitespace = false;
  
  public NumberDocument() {
    this(false);
  }
  
  public NumberDocument(boolean allowWhitespace) {
    super();
    this.allowWhitespace = allowWhitespace;
  }

  protected Document createDefaultModel() {
    return new NumberDocument();
  }
  
  public void setMaxCharacters(int maxCharacters) {
    this.maxCharacters = maxCharacters;
  }
  
  public void setAllowWhitespace(boolean allowWhitespace) {
    this.allowWhitespace = allowWhitespace;
  }
  
  public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
    // Null, empty or the literal text "null" is ignored without a beep.
    if (text == null || text.equals("") || text.equals("null")) {
      // nothing to insert
    }
    else if (maxCharacters > 0 && (text.length() + getLength()) > maxCharacters) {
      // The whole insert is refused, not cut short: with a limit of 5 and 3 characters present,
      // inserting "123" gives 6 > 5, so nothing is added.
      Toolkit.getDefaultToolkit().beep();
    }
    else {
      char[] array = text.toCharArray();
      
      // The first disallowed character rejects the whole string, so no part of it is inserted.
      for (int num = 0; num < text.length(); num++) {
        if (allowWhitespace) {
          if (!Character.isDigit(array[num]) && !Character.isWhitespace(array[num])) {
            Toolkit.getDefaultToolkit().beep();
            return;
          }
        }
        else if (!Character.isDigit(array[num])) {
          Toolkit.getDefaultToolkit().beep();
          return;
        }
      }
      
      super.insertString(offs, text, attributes);
    }
  }
}
