package strata.common.property;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Pattern;

import strata.common.bo.SystemMessage;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * This class inherits from SimplePropertyType specifically to test for
 * an integrity constraint in a List valued property.  More than one item in
 * the list needs to be verified.  All methods for the SimplePropertyType superclass
 * remain the same.
 *
 */
public class DelimitedPropertyType extends SimplePropertyType {
  static final long serialVersionUID = 1006935945662274430L;

  /**
   * Default constructor.
   */
  public DelimitedPropertyType () {
    super();
  }


  /**
   * Validate the value. For the property types in this class
   * make sure that the value is within a specified upper and lower range.
   * Parameters used:
   *    delimiter - Separator between list items
   *    lowbound  - Minimum value allowed for this field
   *    hibound   - Maximum value allowed for this field
   *
   * @param value   string representation of the value
   * @param context Associated object
   *
   * @throws PropertyTypeException
   */
  public void validateValue(String value, Object context) throws PropertyTypeException {

    if ( (value == null) || (value.equals("")) ) {
      //do nothing - no value to validate
      return;
    }
    else {
      String delimiter    = PropertyTypeUtil.getStringParameter(this, "delimiter");
      String minValue     = PropertyTypeUtil.getStringParameter(this, "lowbound");
      String maxValue     = PropertyTypeUtil.getStringParameter(this, "hibound");

      // If any of the three parameters is missing, the value is accepted without checks.
      if ( (delimiter == null) || (minValue == null) || (maxValue == null) ) {
        //undefined parameters
        return;
      }
      String[] list = new String[1];  //in prep for lists w/o a delimiter
      // indexOf tests the delimiter literally, and split is given the quoted delimiter so that a
      // delimiter such as "|" or "." is also split on literally.
      if (value.indexOf(delimiter) > -1) {
        list = value.trim().split(Pattern.quote(delimiter));
      }
      else {
        list[0] = value;
      }
      for (int i=0; i<list.length; i++) {
        // Empty items, for example from "1,,3" or a trailing delimiter, are skipped rather than
        // rejected.
        if (list[i].equals("")) {
          //do nothing
        }
        else {
          int valueToValidate  = (NumberUtil.getInt(list[i]));
          // Both bounds are inclusive. The first item outside them throws, and the message names
          // that item together with the two limits.
          if ( (valueToValidate < NumberUtil.getInt(minValue))
          || (valueToValidate > NumberUtil.getInt(maxValue)) ) {
            throw new PropertyTypeException("Invalid Value - "+"context["+context+"]",
                                        value, buildSystemMessage(list[i], minValue, maxValue));
          }
        }
      }
    }
    return;
  }

  /**
   * Format the value. A list is returned as its distinct integer items
   * in ascending order, joined by the delimiter.
   *
   * @param value   string representation of the value
   * @param context Associated object
   * @return string representation of formatted value
   *
   * @throws PropertyTypeException
   */
  public String formatValue(String value, Object context) throws PropertyTypeException {
    validateValue(value, context);
    String delimiter = PropertyTypeUtil.getStringParameter(this, "delimiter");
    if ( (value == null) || (delimiter == null) ) {
      return value;
    }
    // Validation has already thrown for any out-of-range item, so only in-range numbers reach the
    // set below.
    String[] list = value.trim().split(Pattern.quote(delimiter));
    // A single item is returned trimmed as it is, without numeric conversion.
    if (list.length == 1) {  //there is no list to worry about
      return value.trim();
    }
    // The TreeSet removes duplicates and sorts numerically, so "5,3,5,10" becomes "3,5,10".
    TreeSet ts = new TreeSet();
    for (int i=0; i<list.length; i++) {
      if (list[i].equals("")) {  //this is not an item in the list, so do nothing
      }
      else {
        Integer val = new Integer(NumberUtil.getInt(list[i]));
        ts.add(val);
      }
     }
     StringBuffer buffer = new StringBuffer();
     Iterator i = ts.iterator();
     while (i.hasNext()) {
       Integer number = (Integer)i.next();
       buffer.append(number);
       if (i.hasNext()) {
         buffer.append(delimiter);
       }
     }
    return buffer.toString();
  }


  /**
   * Build the system message
   *
   * @param value   Value
   * @param lowerLimit Lowest range for value
   * @param upperLimit Uppoer range for value
   * @return system message
   */
  protected SystemMessage buildSystemMessage(String value, String lowerLimit,
                              String upperLimit)
  {
      return(new SystemMessage("OUT_BOUNDS_INT",
                               new String[] {value, lowerLimit, upperLimit}));
  }

}
