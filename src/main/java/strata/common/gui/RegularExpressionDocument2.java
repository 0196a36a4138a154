package strata.common.gui;

import java.awt.Toolkit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *  Use this DOCUMENT for any JTextfields that should restrict their inputs to certain characters
 *  ONLY. Used in conjunction with several regular expressions that are provided below.
 *  Example of Usage:
 *  mytextField.setDocument(new RegularExpressionDocument2(7, RegularExpressionDocument2.UPPER_ALPHA_NUMERICS_ONLY));
 *  this will create a textfield that only accepts uppercase letters and numbers.
 */
public class RegularExpressionDocument2 extends PlainDocument
{
  public static final String ALPHA_NUMERICS_ONLY = "[a-zA-Z0-9]*";
  public static final String UPPER_ALPHA_NUMERICS_ONLY = "[A-Z0-9]*";
  public static final String UPPER_SPACES_UNDERSCORES = "[a-zA-Z _]*";
  public static final String UPPER_ALPHA_SPACES_UNDERSCORES = "[A-Z0-9 _]*";

  /**
   * There is no upper-case conversion, so input must already satisfy the pattern as typed.
   */
  public RegularExpressionDocument2(int maxLength, String _regExp){
    MAX_ALLOWED_CHARACTERS = maxLength;
    //convert to array
    regExp = new String[]{_regExp};
  }

  @Override
  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
  {
    if ( str == null || str.equals("") || str.equals("null") )
      return;

    // The same rule as the length check: an insert that would exceed the cap is refused whole,
    // with a beep.
    if ((str.length()+getLength() > MAX_ALLOWED_CHARACTERS) || offset == MAX_ALLOWED_CHARACTERS)
    {
      Toolkit.getDefaultToolkit().beep();
      return;
    }

    if (!checkExpression(str))
    {
      Toolkit.getDefaultToolkit().beep();
      return;
    }

    super.insertString(offset, str, a);
  }


  public boolean checkExpression(String str) {
    // The pattern is compiled once, on first use, and reused for every later insert.
    if(macPattern == null) {
      try {
        macPattern = Pattern.compile(regExp[0]);
      } catch(PatternSyntaxException e) {
        e.printStackTrace();
      }
    }
    Matcher m = macPattern.matcher(str);
    // The entire fragment must match; a partial match fails.
    return m.matches();
  }

  public int getMaxAllowedCharacters() {
    return MAX_ALLOWED_CHARACTERS;
  }

  private int      MAX_ALLOWED_CHARACTERS;
  Pattern macPattern;

  private String[]  regExp;  //expressions used to instantiate the pattern
}
