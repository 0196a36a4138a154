package strata.common.gui;

import java.awt.Toolkit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import strata.common.service.log.Log;

/**
 *  Use this DOCUMENT for any JTextfields that should restrict their inputs to certain characters
 *  ONLY. Used in conjunction with several regular expressions that are provided below.
 *  Example of Usage:
 *  mytextField.setDocument(new RegularExpressionDocument(7, RegularExpressionDocument.UPPER_ALPHA_NUMERICS_ONLY, true));
 *  this will create a textfield that only accepts numbers and letter, and forces them to be uppercase.
 */
public class RegularExpressionDocument extends PlainDocument
{
  /**
   * Each pattern ends in '*', so a fragment of any length matches if every character is allowed.
   */
  public static final String ALPHA_NUMERICS_ONLY = "[a-zA-Z0-9]*";
  public static final String UPPER_ALPHA_NUMERICS_ONLY = "[A-Z0-9]*";
  /**
   * Accepts letters of either case, space and underscore, but no digits.
   */
  public static final String UPPER_SPACES_UNDERSCORES = "[a-zA-Z _]*";
  /**
   * Accepts uppercase letters, digits, space and underscore.
   */
  public static final String UPPER_ALPHA_SPACES_UNDERSCORES = "[A-Z0-9 _]*";

  /**
   * The single expression is wrapped in a one-element array. maxLength caps the whole document,
   * not one insert.
   */
  public RegularExpressionDocument(int maxLength, String _regExp, boolean toUpper){
    this.MAX_ALLOWED_CHARACTERS = maxLength;
    //convert to array
    this.regExp = new String[]{_regExp};
    patterns = new Pattern[1];
    this.convertToUpperCase = toUpper;
  }

  public RegularExpressionDocument(int maxLength, String[] _regExp, boolean toUpper){
    this.MAX_ALLOWED_CHARACTERS = maxLength;
    this.regExp = _regExp;
    patterns = new Pattern[regExp.length];
    this.convertToUpperCase = toUpper;
  }

  @Override
  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
  {
    // A null or empty fragment, or the literal text "null", is dropped silently with no beep.
    if ( str == null || str.equals("") || str.equals("null") )
      return;

    // The whole fragment is rejected, not truncated. With maxLength 7 and 5 characters present,
    // pasting 3 gives 8 > 7, so it beeps.
    if ((str.length()+getLength() > MAX_ALLOWED_CHARACTERS) || offset == MAX_ALLOWED_CHARACTERS)
    {
      Toolkit.getDefaultToolkit().beep();
      return;
    }

    // Upper-casing comes before the check, so lowercase typed against an uppercase-only pattern
    // still passes.
    if (convertToUpperCase)
      str = str.toUpperCase();

    // Only the inserted fragment is checked, not the resulting full text.
    if (!checkExpression(str))
    {
      Toolkit.getDefaultToolkit().beep();
      return;
    }

    super.insertString(offset, str, a);
  }


  /*
   * This is the section that checks for patterns.
   * According to documentation, PATTERN is the immutable compiled
   * version of a regular expression (defined when instantiating RegEx) below:
   * A MATCHER will perform various kinds of matching operations
   * according to a PATTERN.
   */
  public boolean checkExpression(String str)
  {
    // Patterns compile on the first check only. compiler is set in the loop below, which skips
    // this block afterwards.
    if(compiler == null){
      patterns = new Pattern[1];
      int i = 0;
      try{
        //Pattern.compile will take our String expression and compile it into an object
        for (; i < patterns.length; i++){
          patterns[i] = Pattern.compile(regExp[i]);
        }
      }
      catch(Exception e){
        Log.error(e, "Bad regExp defined in RegularExpressionDocument: " + regExp[i]);
      }
    }
    for (int i =0; i < patterns.length; i++){
      //create a compiler instance for the given regex expression
      compiler = Pattern.compile(patterns[i].pattern());

      //Matcher is a state machine that matches regular expressions against character input sequences. It is a Stateful
      //description of a match using the pattern(stateless precompiled) previously created.
      matcher = compiler.matcher(str);
      // matches() requires the whole fragment to match, not just a substring.
      if(matcher.matches()){
        return true;
      }
    }
    return false;
  }

  public int getMaxAllowedCharacters() {
    return MAX_ALLOWED_CHARACTERS;
  }

  private int      MAX_ALLOWED_CHARACTERS;
  private boolean  convertToUpperCase = false;
  /**
   * These are transient, so after deserialization compiler is null and the patterns are rebuilt on
   * the next check.
   */
  private transient Matcher matcher;
  private transient Pattern compiler;
  private transient Pattern[] patterns;

  private String[]  regExp;  //expressions used to instantiate the patterns
}
