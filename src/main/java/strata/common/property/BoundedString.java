package strata.common.property;

import java.util.Collection;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * String property type whose length must lie within the "lowbound" and "highbound" parameters,
 * with optional trimming on format.
 */
public class BoundedString extends SimplePropertyType {
    static final long serialVersionUID = -7108379137896389641L;

  /**
   * Validates the value against parameters set on the property.
   *
   */
  public void validateValue(String value, Object context) throws PropertyTypeException{
    try{
      checkBounds(value);
    }catch(PropertyTypeException e){
      throw e;
    }
  }


  /**
   * Validates the provided value and trims it if the trimWhiteSpace parameter is set.
   *
   * @param value The string value to format.
   *
   * @return The formatted value.
   */
  public String formatValue(String value, Object context) throws PropertyTypeException{
    // Validation runs on the untrimmed value, so surrounding blanks count toward the length even
    // when trimming is on.
    validateValue(value, context);

    //figure out what kind of trim to use
    return trimWhiteSpace(value);
  }

  private String trimWhiteSpace(String value){
    //if trimWhiteSpace exists, get it
    String rws="N";
    try{
      rws = PropertyTypeUtil.getStringParameter(this,"trimWhiteSpace");
    }catch( ParameterNotFoundException e){
      //parameter absent, keep the default
    }

    // Only "Y", in any case, turns trimming on. A missing parameter keeps "N".
    if( rws.equalsIgnoreCase("Y") ){
      return (value.trim());
    }else{
      return value;
    }
  }

  /**
   * Checks the bounds of the provided string.
   *
   * @param str String to validate.
   *
   * @exception PropertyTypeException
   */
  public void checkBounds(String str) throws PropertyTypeException {
    checkBounds(str, "OUT_BOUNDS");
  }

  /**
   * Checks the bounds of the provided string with an alternate error message id.
   *
   * @param str String to validate.
   * @param outOfBoundsMessage Name of alternate error message id.
   *
   * @exception PropertyTypeException
   */
  public void checkBounds(String str, String outOfBoundsMessage) throws PropertyTypeException {

    // retrieve the lowBound
  int lowBound = PropertyTypeUtil.getIntParameter(this,"lowbound");

  // retrieve the highBound
  int highBound = PropertyTypeUtil.getIntParameter(this,"highbound");

  // Both bounds are inclusive: with 2 and 5, lengths 2 through 5 pass.
  if((str.length() < lowBound) || (str.length() > highBound)){
        Collection args = new BOCollection();
        args.add(str);
        args.add(new Integer(lowBound).toString());
        args.add(new Integer(highBound).toString());
        // Equal bounds mean an exact length is required. This is reported as VLD_LENGTH instead of
        // the given message id.
        if(lowBound==highBound)
            throw new PropertyTypeException("Value out of bounds[" + lowBound + ", " + highBound + "]", str, new SystemMessage("VLD_LENGTH", args), true);
        else
            throw new PropertyTypeException("Value length out of bounds[" + lowBound + ", " + highBound + "]", str, new SystemMessage(outOfBoundsMessage, args), true);
    }
  } // End checkBounds
}
