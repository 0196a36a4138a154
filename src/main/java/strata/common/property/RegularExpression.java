/*
 * Validates a string property against length limits and a regular expression taken from this
 * property type's parameters, and formatValue can also change its case. validateValue decides
 * whether a macro may bypass the pattern and then calls checkExpression, which checks maxLength,
 * minLength and the pattern in that order. The compiled pattern is held in transient fields and
 * rebuilt after deserialization.
 */
package strata.common.property;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.bo.BOCollection;
import strata.common.bo.PropertyType;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.sa.featurePackage.VoiceFeaturePackageMemberPropertyDetails;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * Manages the processing of a property type based on regular expressions.
 * 
 * 
 */
public class RegularExpression extends SimplePropertyType {

  static final long serialVersionUID = -8721348429223186399L;

  /**
   * Set anew by each validateValue call and read by checkExpression, so the two must run as a pair
   * on the same instance.
   */
  private boolean macroControl = false;

  private transient Matcher matcher;
  private transient Pattern compiler;
  private transient Pattern[] patterns;

  public void validateValue(String value, Object context) throws PropertyTypeException {

    macroControl = false;
    if (context instanceof VoiceFeaturePackageMemberPropertyDetails) {
      if (PropertyType.isMacro(value))
        macroControl = true;
    }
    checkExpression(value);

  }

  /**
   * Validate the value and convert it to upper or lower case if so configured.
   */
  public String formatValue(String value, Object context) throws PropertyTypeException {

    // Macros are returned untouched, without any validation, whatever the context.
    if (PropertyType.isMacro(value)) {
      return value;
    }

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

    // When both flags are Y, upper case wins.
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

  /**
   * Check the value against the length limits and the regular expression.
   * 
   * @param value
   */
  private void checkExpression(String value) throws PropertyTypeException {

    int maxLength = 0;
    int minLength = 0;
    try {
      maxLength = PropertyTypeUtil.getIntParameter(this, "maxLength");
    }
    catch (ParameterNotFoundException e) {
      maxLength = 0;
    }

    try {
      minLength = PropertyTypeUtil.getIntParameter(this, "minLength");
    }
    catch (ParameterNotFoundException e) {
      minLength = 0;
    }

    // A maxLength of 0 or a missing parameter means no upper limit; this check runs before the
    // wildcard test, so wildcards count toward the length.
    if (maxLength > 0 && value.length() > (maxLength)) {
      Collection<String> args = new BOCollection();
      args.add(Integer.toString(maxLength));
      throw new PropertyTypeException("Size too large.", value, new SystemMessage("VLD_REGEXP_MAX_LEN", args), true);
    }

    /*
     * Wildcard indexes; values with wildcards skip the minimum length check.
     */
    int wildcardStarNdx = value.indexOf("*");
    int wildcardMarkNdx = value.indexOf("?");

    // Values containing * or ? skip the minimum; for example, with minLength 4, "AB*" passes while
    // "AB" fails.
    if (minLength > 0 && value.length() < minLength && wildcardStarNdx == -1 && wildcardMarkNdx == -1) {
      Collection<String> args = new BOCollection();
      args.add(Integer.toString(minLength));
      throw new PropertyTypeException("Size too small.", value, new SystemMessage("VLD_REGEXP_MIN_LEN", args), true);
    }

    // regExpression is read and compiled only while compiler is null, that is on the first call of
    // this instance or after deserialization clears the transient fields.
    if (compiler == null) {
      String regExp = (String) PropertyTypeUtil.getStringParameter(this, "regExpression");
      patterns = new Pattern[1];
      try {
        patterns[0] = Pattern.compile(regExp);
      }
      catch (Exception e) {
        Log.error(e, "C3CE00489-Bad pattern defined in PropertyType."); //$NON-NLS-1$
      }
    }

    compiler = Pattern.compile(patterns[0].pattern());

    boolean macro = false;
    Matcher matcher = compiler.matcher(value);
    // matches requires the whole value to fit the pattern, not just a part of it.
    if (!matcher.matches()) {
      if (macroControl)
        macro = true;
    }

    // The validationMsg parameter supplies the message code of the failure.
    if (!matcher.matches() && !macro) {
      String vldMessage = (String) PropertyTypeUtil.getStringParameter(this, "validationMsg");
      throw new PropertyTypeException("Validation", value, new SystemMessage(vldMessage, (Collection) null), true);
    }

  }

}
