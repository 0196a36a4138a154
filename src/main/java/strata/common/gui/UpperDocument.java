package strata.common.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that limits input length and can force Upper Case
 *
 */

public class UpperDocument extends PlainDocument
{

/**
 * Maximum number of characters allowed to be inserted
 */
private int MAX_ALLOWED_CHARACTERS;

/**
 * True if only Letters should be accepted
 */
private boolean checkCharsOnly   = false ;

/**
 * True if character should be output as upper case
 */
private boolean outputAsUpperCase = false ;

//*****************************************************************************

/**
 * Constructor
 */
public UpperDocument() {

}

//*****************************************************************************

/** Constructor
 *  @param maxAllowedCharacters The maximun allowed characters for input.
 * @param forceCharCheck If true only accept input starting with a letter
 * @param upperCase If true change the character from lower case to upper case, if it is
 * in lower case
 */
public UpperDocument( int maxAllowedCharacters, boolean forceCharCheck, boolean upperCase) {

   // Both flags default to false, which means accept anything within the length limit, unchanged.
   MAX_ALLOWED_CHARACTERS = maxAllowedCharacters ;
   checkCharsOnly          = forceCharCheck ;
   outputAsUpperCase       = upperCase ;

}

//*****************************************************************************

public void insertString(int offset, String str, AttributeSet attributes)
   throws BadLocationException {

   String currStr = str;

   // return if null sring or "" or "null" string is passed in
   if( currStr == null || currStr.equals("") || currStr.equals("null") )  {
     return;

   // if maxchars reached
   } else if( (getLength() + str.length()) > MAX_ALLOWED_CHARACTERS ) {
     Toolkit.getDefaultToolkit().beep();
   } else if(!checkCharsOnly) {
      // if outputAsUpperCase true, upper case character
      if (outputAsUpperCase==true) {
     super.insertString(offset, str.toUpperCase(), attributes);
  } else {
      super.insertString(offset, str, attributes);
  }

  // if a letter
   } else if (Character.isLetter(str.charAt(0))) {
     // if outputAsUpperCase true, upper case character
     if (outputAsUpperCase==true) {
       super.insertString(offset, str.toUpperCase(), attributes);
     } else {
     super.insertString(offset, str, attributes);
     }
   } else {
     Toolkit.getDefaultToolkit().beep();
   }

}

//*****************************************************************************

public int getMaxAllowedCharacters() {
  return MAX_ALLOWED_CHARACTERS ;
}

//*****************************************************************************
}
