package strata.common.property;

import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;

/**
 * Manages the processing of a property type based on regular expressions.
 * 
 * 
 */
public class RegularExpressionNoTrim extends RegularExpression {

  /**
   * Validate the value and convert it to upper or lower case if so configured.
   */
  public String formatValue(String value, Object context) throws PropertyTypeException {
    
    // Unlike the parent, macro values are not returned early; they go through validation and case
    // conversion.
    validateValue(value, context);
    
    String upperCase = "N";
    try {
      upperCase = PropertyTypeUtil.getStringParameter(this, "upperCase");
    }
    catch (ParameterNotFoundException e) {
      upperCase = "N";
    }

    String lowerCase = "N";
    try {
      lowerCase = PropertyTypeUtil.getStringParameter(this, "lowerCase");
    }
    catch (ParameterNotFoundException e) {
      lowerCase = "N";
    }

    // upperCase wins when both flags are "Y".
    if (upperCase.equals("Y")) {
      return value.toUpperCase();     
    }
    else if (lowerCase.equals("Y")) {
      return value.toLowerCase();
    }
    else {
      return value;
    }
  }  
}
