/*
 * Filters text typed or pasted into a Swing text component, accepting an insert only when it keeps
 * the document within a maximum length and every character is a letter, digit, space character,
 * slash or hyphen; anything else is dropped whole with a beep.
 */
package strata.common.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class extends the PlainDocument class.  It only accepts letters, digits, spaces and a few allowed special characters
 **/
public class AlphaNumericLimitedSpecialCharDocument extends PlainDocument
{
  private int MAX_ALLOWED_CHARACTERS;
  private int DEFAULT_LENGTH = 2000;
  
  private char allowedSpecialChars[] = {'/', '-'};
  
  public AlphaNumericLimitedSpecialCharDocument()
  {
    MAX_ALLOWED_CHARACTERS = DEFAULT_LENGTH;
  }

  public AlphaNumericLimitedSpecialCharDocument(int maxNumChars)
  {
    MAX_ALLOWED_CHARACTERS = maxNumChars;
  }
  
  public void setMaximumLength(int maxLength)
  {
    MAX_ALLOWED_CHARACTERS = maxLength;
  }
  
  public void insertString(int offset, String text, AttributeSet attrs) throws BadLocationException
  {
    // Null, empty and the literal text null are ignored silently, without a beep.
    if (text == null || text.equals("") || text.equals("null"))
    {
      return;
    }
    // The length check counts the whole insert: with a limit of 10 and 8 characters present,
    // inserting abc gives 11 and is refused entirely rather than truncated.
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
        if (!Character.isLetterOrDigit(chars[i]) && !Character.isSpaceChar(chars[i]) && !isAllowedSpecialCharacter(chars[i]))
        {
          Toolkit.getDefaultToolkit().beep();
          return;
        }
      }
      super.insertString(offset, text, attrs);
    }
  }
  
  private boolean isAllowedSpecialCharacter(char c){
	  for(int j = 0; j < allowedSpecialChars.length; j++){
		  if(c == allowedSpecialChars[j]){
			  return true;
		  }
	  }
	  return false;
  }
}
