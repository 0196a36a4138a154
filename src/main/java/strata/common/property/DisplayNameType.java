package strata.common.property;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * <p> Title: DisplayNameType</p>
 * <p> Description: This Property type extends SimpleProeprtyType and
 * will validate against all strata determined invalid charcters for DisplayName fields.
 * </p>
 */

public class DisplayNameType extends SimplePropertyType {

  static final long serialVersionUID = 8180579291543229691L;

  /*
   * This is the variable that getFormattedValue() and setFormattedValue() will use.
   */
  private String formattedValue = "";
  //use this to match for invalid characters
  static Pattern special = Pattern.compile("[#;{}']");
  /**
   * Default constructor.
   *
   */
  public DisplayNameType () {
    super();
  }

  /**
   * Validation consists of following steps:
   * 1. Does the value have correct number of characters,
   *        this testing includes internal ticks (two adjacent ticks) in the DisplayName
   * 2. Does the value have one or more ticks (') on the ends of it
   * 3. If there are ticks encasing the ends, pass in a filter that exludes the ticks
   *        and searches for the invalid characters
   * 4. Set the value of the formatted value as the value with the ticks on the end
   */
  public void validateValue(String value, Object context) throws PropertyTypeException {
    // Length is checked first and characters second. The value is stored for formatValue only when
    // both checks pass.
    try {
      checkBounds(value);
      validate(value);
      setFormattedValue(value);
    } catch (PropertyTypeException e) {
      throw e;
    }
  }

  /**
   * Formatting validates the value and returns it unchanged,
   * thus this method requires no additional code.
   */
  public String formatValue(String value, Object context) throws PropertyTypeException {
    validateValue(value, context);

    // Returns what the preceding validateValue stored on this instance, which is the value
    // unchanged.
    return getFormattedValue();
  }

  private void setFormattedValue(String newValue) {
    formattedValue = newValue;
  }

  private String getFormattedValue() {
    return formattedValue;
  }

  /*
   * Function will check the bounds of the value.
   * It also contains the code to exclude internal ticks.
   */
  public void checkBounds(String value) throws PropertyTypeException {
    int lowBound = PropertyTypeUtil.getIntParameter(this, "lowbound");
    int highBound = PropertyTypeUtil.getIntParameter(this, "highbound");
    int tickCount = 0;
    /*
     * Check for leading and trailing ticks on the value passed in.  If there
     * is a tick as the starting and ending character, increment the tickCount.
     */
    if ((value.length() > 0) && (value.charAt(0) == '\'') && (value.charAt(value.length()-1) == '\'')) {
      tickCount = 2;
    }
    /*
     * Plus the number of internal ticks, if any.
     */
    tickCount = tickCount + internalTicks(value.substring(0,Math.max(0,value.length()-1)));

    /*
     * Check the bounds against the ticks taken out.
     */
    if ((value.length() >= (lowBound)) && (value.length() <= (highBound+tickCount))) {
       return; //valid (but just means good lengths)
    }
    else {
      throw new PropertyTypeException("", value,
          new SystemMessage("OUT_BNDS_DSPLY_NAME"));
    }
  }

  /*
   * This function returns the number, if any, of adjacent tick pairs in
   * the value passed in.
   */
  private int internalTicks(String value) {
    int ticks = 0;
    for (int i=0; i < value.length(); i++) {
      if (value.charAt(i) == '\'') {
        // Runs overlap, so three ticks in a row count as two pairs.
        if ((i+1 < value.length()) && (value.charAt(i+1) == '\'')) {
          ticks++;
        }
      }
    }
    return ticks;
  }


  /*
   * Function is used to evaluate the value passed in against invalid characters.
   * The function will exclude the ticks encasing the DisplayName from the search
   * of invalid characters.
   */
  private boolean haveInvalidCharacters(String value) {
    if (value.length() == 0) return false;
    char startChar = value.charAt(0);
    char endChar = value.charAt(value.length()-1);
    // Only one tick is removed from each end. Any tick still inside is matched by special.
    if (startChar == '\'') {
      value = value.substring(1);
    }
    if ((endChar == '\'') && (value.length() > 0)) {
      value = value.substring(0,value.length()-1);
    }
    Matcher hasInvalidChar = special.matcher(value);
    if (hasInvalidChar.find())
      return true;
    else
      return false;
  }

  /*
   * Function is used to check for invalid characters in the input value
   */
  private void validate(String value) throws PropertyTypeException {
    if (haveInvalidCharacters(value)) {
      throw new PropertyTypeException(new SystemMessage("INVLD_DISPLAY_NAME"),value);
    }
  }


}
