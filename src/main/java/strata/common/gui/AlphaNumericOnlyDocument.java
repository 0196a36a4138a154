/*
 * Restricts a Swing text document to letters, digits and space characters up to a maximum length,
 * 2000 by default, which setMaximumLength can change after construction.
 */
package strata.common.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class extends the PlainDocument class.  It only accepts letters, digits and spaces
 **/
public class AlphaNumericOnlyDocument extends PlainDocument
{
  private int MAX_ALLOWED_CHARACTERS;
  private int DEFAULT_LENGTH = 2000;
  
  public AlphaNumericOnlyDocument()
  {
    MAX_ALLOWED_CHARACTERS = DEFAULT_LENGTH;
  }

  public AlphaNumericOnlyDocument(int maxNumChars)
  {
    MAX_ALLOWED_CHARACTERS = maxNumChars;
  }
  public void setMaximumLength(int maxLength)
  {
    MAX_ALLOWED_CHARACTERS = maxLength;
  }
  public void insertString(int offset, String text, AttributeSet attrs) throws BadLocationException
  {
    if (text == null || text.equals("") || text.equals("null"))
    {
      return;
    }
    // An insert at an offset equal to the limit is refused even if the document is shorter, and
    // any insert that would push the total past the limit is rejected whole.
    if (((text.length() + getLength()) > MAX_ALLOWED_CHARACTERS) || (offset == MAX_ALLOWED_CHARACTERS))
    {
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    else
    {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        // One disallowed character rejects the entire insert, so a paste of ab-c adds nothing.
        if (!Character.isLetterOrDigit(chars[i]) && !Character.isSpaceChar(chars[i]))
        {
          Toolkit.getDefaultToolkit().beep();
          return;
        }
      }
      super.insertString(offset, text, attrs);
    }
  }
}
