package strata.common.property;

import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.sa.macro.MacroParser;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;

/**
 *
 * Property Type for supporting the
 * E & Ws Station Directory Office Equipment
 */
public class EWSDOEType extends BaseOE implements OE {

    static final long serialVersionUID = -7617226981087650404L;

    /**
     * Each pattern's length is the maximum number of digits for that element, and shorter parts
     * are left-padded with zeros to that length.
     */
    private static final String [] OE_ELEM_FORMAT = {"9999","9","99","99"};
    /**
     * This is the fill for elements missing from the input.
     */
    private static final String [] DUMMY_OE_FORMAT = {"0000","0","00","00"};


    public EWSDOEType()
    {

    }


    /** Formats a value.
    * @param value the value being formatted
    * @param context the context used to format the value.
    * @return the formatted string
    * @exception PropertyTypeException formatting failure
    */

    @Override
    public String formatValue(String value,Object context) throws PropertyTypeException
    {
        return validateOE(value,context);
    }


    // validate the OE
    // the OE must be in the following form:
    //
    // XXXX-X-XX-XX
    // see the above arrays for allowable pieces.
    // Missing parts are filled with zeros.
    private String validateOE(String value,Object context) throws PropertyTypeException
    {

        StringBuffer finalString = new StringBuffer(15);


        // If the value contains a wildcard, we'e done because
        // its format is not known.
        // validate
        if(isWildcardsAllowed())
        {
          // With wildcards allowed, any value containing '*' is returned trimmed, without further
          // checks.
          if (value.indexOf('*') >=0)
          {
             return value.trim();
          }
        }

        // Hyphens, commas and spaces all separate elements, so "1 2 3" and "1-2-3" are equivalent.
        StringTokenizer tokenizer = new StringTokenizer(value,"-, ");
        int tokenCount = tokenizer.countTokens();
        switch(tokenCount){
        case 0 : return "";
        case 1 :
            // return the TN
             MacroParser mp = new MacroParser();
            // A single token on a Station is a TN: templates and macros pass unchanged, and
            // anything else is rejected. Other contexts fall through and are padded.
            if(context instanceof Station){
                if(!((Station)context).isTemplate() && !mp.isMacro(value)){
                    Log.debug("CS1000OEType: Got a default format [" + value + "], token Count [" + tokenCount + "]");
                    throw new PropertyTypeException("Not a valid CS1000 TN." ,
                        value, buildSystemMessage(null,null,"VLD_CS1000_TN"));
                }else
                    return value;
            }
            // Do not break!
        default : break;
        }

        // Now validate that the OE has an appropriate number of elements
        if(tokenCount > OE_ELEM_FORMAT.length)
            throw new PropertyTypeException("End Point has too many parts", value,
                    buildSystemMessage(String.valueOf(tokenCount),String.valueOf(OE_ELEM_FORMAT.length),"VLD_LENMAX"));
        int i = 0;
        // The loop runs for at least the four elements and fills the missing ones: "1 2 3" gives
        // "0001-2-03-00".
        while(tokenizer.hasMoreTokens() || i < OE_ELEM_FORMAT.length){
            // we ran out fill the rest in with 0
            if(!tokenizer.hasMoreTokens())
                finalString.append(DUMMY_OE_FORMAT[i]);
            else{
                // Validate the value
                String appendVal = validateOEPart(tokenizer.nextToken(),OE_ELEM_FORMAT[i]);
                finalString.append(appendVal);
            }

            // append the '-'
            if(i != OE_ELEM_FORMAT.length-1)
                finalString.append("-");
            i++;
        }


        return finalString.toString();
    }

    private String validateOEPart(String part,String maxValLength) throws PropertyTypeException{
        StringBuffer oePart = new StringBuffer(3);

        // Is the value numeric?
        // note that a '?' is allowed.
        if(!isWildcardsAllowed() || part.indexOf("?")<0)
        {
          // The numeric check is skipped only when wildcards are allowed and the part contains
          // '?'.
          try{
              Integer.parseInt(part);
          } catch(NumberFormatException exp){
              throw new PropertyTypeException("Endpoint Parts must be numeric", part ,
                  buildSystemMessage(null,null,"VLD_NUMB"));
          }
        }

        // does the length of the part
        // exceed the maximum length?
        if(part.length() > maxValLength.length())
            throw new PropertyTypeException("End Point Part exceeds maximum value", part + " is larger than " + maxValLength,
                    buildSystemMessage(part,maxValLength,"VLD_LENMAX"));


        // is the part shorter
        // than the maximum length?
        if(part.length() < maxValLength.length())
        {
            // pad appropriately with leading zeros
            for(int i =0;i<maxValLength.length()-part.length();i++){
               oePart.append("0");
            }
        }
        // Parts longer than their pattern were rejected above. Shorter ones get leading zeros, so
        // "3" against "99" gives "03".
        oePart.append(part);
        return oePart.toString();
    }

    private boolean isWildcardsAllowed()
    {
      String allowWildcards = null;
      try
      {
        // A missing allowWildcards parameter counts as false, and "true" in any case enables
        // wildcards.
        allowWildcards = getParameterValue("allowWildcards");
      }
      catch (ParameterNotFoundException pnfe)
      {
        allowWildcards = null;
      }

      if (allowWildcards != null) // the check for null prevents an NPE when comparing.
      {
        if (allowWildcards.equalsIgnoreCase("True"))
          return true;
      }
      return false;
    }


    private SystemMessage buildSystemMessage(String value,String value2,String code)
    {
        SystemMessageParameter smp = null;
        SystemMessageParameter smp2 = null;
        BOCollection boc = new BOCollection();

        // Only non-null values become parameters, so "0" and "1" are present only when supplied.
        if(value != null)
        {
          smp = new SystemMessageParameter("0", value);
          boc.add(smp);

        }
        if(value2 != null)
        {
            smp2 = new SystemMessageParameter("1", value2);
            boc.add(smp2);
        }


        return new SystemMessage(null, code, boc);

    }





}
