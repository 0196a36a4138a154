package strata.common.property;

import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * 
 * This class handles the formatting of the 5ESS protocol PropertyType
 * 
 *
 */
public abstract class Protocol5ESSType extends SimplePropertyType {


  /**
   * Verifies the value entered is of the correct format. A value without spaces
   * is split into its components, separated by spaces; a value with spaces must
   * already contain one numeric token of the right length per component.
   * 
   * @param value
   *          the protocol value
   * @param lengthOfProtocol
   *          total number of digits
   * @param componentLengths
   *          the length of each component
   * @param format
   *          format to be presented in the exception if it occurs
   */
  public String formatProtocol(String value, int lengthOfProtocol, int[] componentLengths, String format) throws PropertyTypeException,
      NumberFormatException  {

	  // The value may be entered with or without spaces between the components.

	  StringBuffer finalStringBuffer = new StringBuffer();
	  // StringTokenizer splits on any whitespace, so tabs or repeated spaces also separate
	  // components.
	  StringTokenizer tokens = new StringTokenizer(value);

	  // Zero or one token means no separators. The whole value is parsed, not the token, so a
	  // single token with surrounding whitespace fails the numeric check.
	  if (tokens.countTokens()<=1){  //nospaces
		  //check for non-digits
		  try {
			  // parseLong accepts a leading sign, which then counts toward the length. Digit
			  // strings beyond the long range are reported as non-numeric.
			  Long.parseLong(value);
		  } catch (NumberFormatException nfe){
			  throw new PropertyTypeException("Non Long format", value,buildSystemMessage(value,null,"VLD_NUM_PROTO"));   //$NON-NLS-1$
		  }
		  
		  //check for proper component length
		  if (value.length()!=lengthOfProtocol){
			  // The numeric check runs first, so a non-numeric value of the wrong length reports
			  // VLD_NUM_PROTO rather than VLD_PROTO_LEN.
			  throw new PropertyTypeException("Invalid Length", value,buildSystemMessage(""+lengthOfProtocol, null,"VLD_PROTO_LEN"));   //$NON-NLS-1$
		  }
		  
		  //  loop through componentLengths, pulling out chunks of string and each add to buffer with spaces in between
		  int currentComponent=0;
		  for (int i = 0; i < componentLengths.length; i++) {
			  // Example: value 123456 with lengths {2,4} gives "12 3456". The component lengths
			  // are expected to add up to lengthOfProtocol.
			  String component = value.substring(currentComponent, currentComponent+componentLengths[i]);
			  finalStringBuffer.append(component);
			  finalStringBuffer.append(" ");
			  currentComponent=currentComponent+componentLengths[i];
		  }
		  
		  // trim removes the space appended after the last component.
		  return finalStringBuffer.toString().trim();
	  } else {  //has spaces
		  
		  // Exactly one token per component is required. The total is checked only through the
		  // per-component lengths.
		  if (tokens.countTokens()!=componentLengths.length) { 
			  throw new PropertyTypeException("Improper format",value,buildSystemMessage(format,""+lengthOfProtocol,"VLD_PROTO_FORMAT")); //$NON-NLS-1$
		  }

		  for (int i = 0; i < componentLengths.length; i++) {
			  String currentToken = tokens.nextToken();
			  try {
				  Long.parseLong(currentToken);
			  } catch (NumberFormatException nfe){
				  throw new PropertyTypeException("Non Long format", value,buildSystemMessage(value,null,"VLD_NUM_PROTO"));   //$NON-NLS-1$
			  }
			  if (currentToken.length() != componentLengths[i]) {
				  throw new PropertyTypeException("Improper format",value,buildSystemMessage(format,""+lengthOfProtocol,"VLD_PROTO_FORMAT")); //$NON-NLS-1$
			  }
		  }
		  
		  // The spaced value is returned as entered, keeping its original spacing.
		  return value;
	  }
	  
  } //formatProtocol

  
  /**
   * Constructs a SystemMessage with up to two parameters.
   */
  private SystemMessage buildSystemMessage(String value, String secondValue, String code) {

    SystemMessageParameter smp = null;
    SystemMessageParameter smp2=null;

    BOCollection boc = new BOCollection();

    if(value!=null){
    	smp = new SystemMessageParameter("0", value); //$NON-NLS-1$
    	boc.add(smp);
    }
    
    if(secondValue!=null){
    	smp2 = new SystemMessageParameter("1", secondValue); //$NON-NLS-1$
    	boc.add(smp2);
    }

    // Keys "0" and "1" are positional. A null first value leaves only key "1".
    return new SystemMessage(null, code, boc);
  }

}
