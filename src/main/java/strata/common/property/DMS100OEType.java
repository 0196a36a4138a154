package strata.common.property;

import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.sa.macro.MacroParser;
import strata.util.EndPointParser;
import strata.util.NumberUtil;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;

/**
 * Property type to support DMS 100 Operating Entity format validation and display
 *
 * LEN,
 * A LEN is made up of a site id followed by four numeric parts.
 * When the site id is left out, the "defaultHost" parameter is used.
 * The maximum values of the parts come from the "lenPartSng" and
 * "lenPartDbl" parameters.
 * Single digit parts are left padded with a zero where the maximum
 * value has more than one digit.
 *
 * LTID,
 * A LTID starts with a group name followed by a terminal number
 * e.g. CR 999 or EOF 1
 * The group identifier can be up to 8 characters.
 *
 * DMS100OEType extends BaseOE (Abstract class)
 * Which adds functions for validation, which are used here.
 */
public class DMS100OEType extends BaseOE implements OE {
    static final long serialVersionUID = 2311423335587593390L;
    
    private boolean wildCardsAllowed = false;
    
   /* (non-Javadoc)
    * @see strata.util.PropertyType#validateValue(java.lang.String)
    */
   public void validateValue(String value, Object context) 
   throws PropertyTypeException {
      // The formatted result is discarded; only the exceptions thrown by formatOE matter here.
      try {
         formatOE(value, context);
      }
      catch(PropertyTypeException e) {
         throw e;
      }
   }
   
   /* (non-Javadoc)
    * @see strata.util.PropertyType#formatValue(java.lang.String)
    */
   public String formatValue(String value, Object context) 
   throws PropertyTypeException {
       return formatOE(value, context);
   }

   /**
    * Validates and formats DMS operating entity.
    *
    * @param value String - DMS operating entity (whitespace separated) string
    * @param context Object - context object
    * @return String - formatted value
    * @throws PropertyTypeException - on validation error
    */
   protected String formatOE(String value, Object context) 
   throws PropertyTypeException {
       // wildCardsAllowed is an instance field, reset on every call. A missing parameter or any
       // value other than "True" (any case) turns wildcards off.
       String allowWildcards; 
       try {
           allowWildcards = getParameterValue("allowWildcards");
       }
       catch (ParameterNotFoundException pnfe) {
           allowWildcards = null;
       }
       if (allowWildcards != null && allowWildcards.equalsIgnoreCase("True"))
           wildCardsAllowed = true;
       else
           wildCardsAllowed = false;
       // Values with wildcards are not validated as endpoints.
       if (value.indexOf('*') >= 0 || value.indexOf('?') >= 0)
       {
           // Accepted wildcard values skip every endpoint check and are only trimmed and
           // upper-cased.
           if (wildCardsAllowed)
               return value.trim().toUpperCase();
           else
               throw new PropertyTypeException("Wildcard characters are not allowed.",
                                                value.trim(),
                                                buildSystemMessage(null,
                                                                    null, 
                                                                    "VLD_NO_WILD"));
       }
       StringTokenizer tokens = new StringTokenizer(value);
       int tokenCount = tokens.countTokens();
       
       switch(tokenCount) {
          // Only a blank or whitespace-only value gets here, and it formats to an empty string.
          case 0:
            return "";
          case 1:
            MacroParser mp = new MacroParser();
            
            // A single token passes if it is a macro in any context, or if the context is a
            // template Station. It is then returned exactly as entered, not trimmed or
            // upper-cased.
            if((context instanceof Station) && 
            (((Station)context).isTemplate() || mp.isMacro(value))) {
               // Don't try to validate DMS if the station is a template
               // or the value is a macro
               
               // do nothing
            } else if(!mp.isMacro(value)) {
                Log.debug("DMS100OEType: Got a default format [" + value + 
                    "], token Count ["+ tokenCount + "]");
                throw new PropertyTypeException(
                "Not a valid DMS EndPoint or LTID.", value, 
                buildSystemMessage(null, null, "VLD_DMS_OE"));
             }
             return value;
          case 2:
             // LTID is tried first. Any other two-token value is treated as an IP endpoint:
             // formatIPLEN only validates it, and formatLEN keeps both tokens as entered.
             if(isLTID(value.toUpperCase()))
                return formatLTID(tokens);
             formatIPLEN(value.toUpperCase());
             return formatLEN(tokens);
          // Four tokens take the defaultHost parameter as the site id. Five tokens supply it as
          // the first token. Three, or six or more, are rejected below.
          case 4:
          case 5:
             return formatLEN(tokens);
         default:
             Log.debug("DMS100OEType: Got a default format [" + value +
                "], token Count ["+ tokenCount + "]");
             throw new PropertyTypeException(
             "Not a valid DMS Endpoint or LTID.", value, 
             buildSystemMessage(null, null, "VLD_DMS_OE"));
      }
   }

   private String formatLTID(StringTokenizer tokens) throws PropertyTypeException {
      StringBuffer sb = new StringBuffer();
      String ltGroup = tokens.nextToken();

      // The group is limited to 8 characters. Example: "cr 007" formats to "CR 7", since the
      // number is re-rendered from its int value.
      if(ltGroup.length() < 1 || ltGroup.length() > 8) {
         throw new PropertyTypeException(
            "LTID group must be 1 to 8 characters", ltGroup, 
            buildSystemMessage(null, null, "VLD_LTID_GROUP"));
      }
      sb.append(ltGroup.toUpperCase());
      String ltNumberString = null;
      int ltNumber;
      try {
         ltNumberString = tokens.nextToken();
         ltNumber = Integer.parseInt(ltNumberString);
      }
      catch(NumberFormatException e) {
          throw new PropertyTypeException(
            "LTID terminal number must be numeric", 
            ltNumberString, 
            buildSystemMessage(null, null, "VLD_LTID_TERMNO"));
      }
      // Terminal numbers must be in the range 1 to 1022 inclusive.
      if((ltNumber < 1) || (ltNumber > 1022)) {
          throw new PropertyTypeException(
            "LTID terminal number out of bounds.", 
            ltNumberString, 
            buildSystemMessage(ltNumberString, null, "VLD_LTID_TERMNO"));
      }
      sb.append(" ");
      sb.append(ltNumber);
      return sb.toString();
   }

   private String formatLEN(StringTokenizer tokens) throws PropertyTypeException {
      StringBuffer sb = new StringBuffer();
    
      String lenPart = null;
      String lenPartOne = null;
      String lenPartTwo = null;
      String host = null;    
      // The count is taken before any token is consumed, so it is the whole token count of the
      // value: 2, 4 or 5.
      int tokenCount = tokens.countTokens();
      switch (tokenCount) {
         case 2: lenPartOne = tokens.nextToken();
                 sb.append(lenPartOne);
                 break;
         case 5: host = tokens.nextToken();
                 // The check allows site ids of 1 to 4 characters, despite the message wording.
                 if(host.length() > 4)
                     throw new PropertyTypeException(
                     "Site id must be 4 characters",
                     host, buildSystemMessage(null, null, "VLD_HOST"));
                 sb.append(host.toUpperCase());
                 break;
         // This case is last, so it needs no break. The numeric parts are still read from the
         // tokens below.
         case 4: sb.append(
                        PropertyTypeUtil.getStringParameter(this,
                            "defaultHost")); 
        
      }

      // IP endpoint: both parts are kept as entered, in upper case
      if(tokenCount == 2) {
         lenPartTwo = tokens.nextToken();
         sb.append(" ");
         sb.append(lenPartTwo);
         return sb.toString().toUpperCase();
      }

      for(int i = 0; i < 4; i++) {
         int maxValue;
         // Part index 1 is limited by lenPartSng; parts 0, 2 and 3 by lenPartDbl.
         switch (i) {                                
            case 1:
               maxValue = PropertyTypeUtil.getIntParameter(this, 
                  "lenPartSng");
               break;
            default:
               maxValue = PropertyTypeUtil.getIntParameter(this, 
                  "lenPartDbl");
         }            
         lenPart = tokens.nextToken();
         try {
            // The maximum is checked before the sign, so a negative part gets OUT_BOUNDS_INT with
            // 0 and the maximum as its bounds.
            if( Integer.parseInt(lenPart) >  maxValue) {     
               throw new PropertyTypeException(
                   "Endpoint Part exceeds maximum value", 
                   (String)(lenPart + " is larger than " + 
                   new Integer(maxValue).toString()),
                   buildSystemMessage(lenPart, 
                                       new Integer(maxValue).toString(), 
                                       "VLD_LENMAX"));
            }                
                    
            // if for some reason a negative number is added, it will generate a negative number exception.
            if( Integer.parseInt(lenPart) < 0) {
               throw new PropertyTypeException(
                   "Endpoint Part must be 0 or greater than 0.", lenPart,
                    buildSystemMessage(lenPart, "0",
                    new Integer(maxValue).toString(),
                    "OUT_BOUNDS_INT"));
            }
                
         } catch( NumberFormatException e) {
                 
            throw new PropertyTypeException(
                "Endpoint Parts must be numeric", lenPart,
                buildSystemMessage(null, null, "VLD_NUMB"));
                  
         }         
     
         String maxValString = maxValue + "";
         // A part with more characters than its maximum (for example "007" against 99) is
         // re-rendered through NumberUtil.getInt.
         if (lenPart.length() > maxValString.length()) {
            lenPart = NumberUtil.getInt(lenPart) + "";
         }
         // Padding needs a maximum above 10, not just two digits. Example: with maximum 31, "5"
         // becomes "05"; with maximum 10, "5" stays "5".
         if (Integer.parseInt(lenPart) < 10 && maxValue > 10 
            && lenPart.length() < 2) {
                    
            lenPart = "0" + lenPart;
         }
         sb.append(" ");
         sb.append(lenPart);
      }
            
      return sb.toString();
   }
   
   private void formatIPLEN(String code) throws PropertyTypeException{
       StringTokenizer tokenizer = new StringTokenizer(code);
       
       // Only the first token is checked; the second token is not examined here.
       String firstToken = tokenizer.nextToken();
       //check to make sure the token being passed in is not
       //longer than 256 characters
       if(firstToken.length()>256)
       {
           throw new PropertyTypeException("IP length exceeded", 
                   firstToken, new SystemMessage("VLD_IP_END_PT_SIZE"));
       }
       
       // Segments are split on '.'. Consecutive or trailing dots produce no empty segments, so
       // "a..b" is checked as "a" and "b".
       tokenizer = new StringTokenizer(firstToken, ".");
       //check to make sure that each of the octets in the IP is valid
       while(tokenizer.hasMoreTokens())
       {
           String token = tokenizer.nextToken();
           char[] allowedSpecialChars = new char[]{'~','`', '!', '#', '%', '^', '&', '(',
                   ')', '-', '+', '_', '=', '[', ']', '{', '}', '|', '\\', '<', '>', ',', '?', '/'};
           // Each segment must start with a letter or digit. Character.isLetterOrDigit also
           // accepts non-ASCII letters and digits.
           if(!Character.isLetterOrDigit(token.charAt(0)))
               throw new PropertyTypeException("Invalid character", token, new SystemMessage("VLD_INV_IP_ADDR"));
           for(int i = 0; i < token.length(); ++i)
           {
               char c = token.charAt(i);
               if(!Character.isLetterOrDigit(c))
               {
                   boolean matched = false;
                   for(int j = 0; j<allowedSpecialChars.length;++j)
                       if(c == allowedSpecialChars[j])
                           matched = true;
                   if(!matched)
                       throw new PropertyTypeException("Invalid character", token, 
                               new SystemMessage("VLD_INV_IP_ADDR"));
               }
           }
           
       }

   }
   
   private boolean isLTID(String code) {
      EndPointParser epp = new EndPointParser(code);
      return epp.isLtid();
   }
   
   private SystemMessage buildSystemMessage(String value, String value2, 
   String code) {
      
      return buildSystemMessage(value, value2, null, code);

   }

   /**
    * Parameters are keyed "0", "1" and "2" by position. All three are passed to add, including the
    * null ones.
    */
   private SystemMessage buildSystemMessage(String value, String value2, 
   String value3, String code) {
      SystemMessageParameter smp, smp2, smp3;
      smp = smp2 = smp3 = null;

      if(value != null) 
         smp = new SystemMessageParameter("0", value); 
      if(value2 != null) 
         smp2 = new SystemMessageParameter("1", value2); 
      if(value3 != null) 
         smp3 = new SystemMessageParameter("2", value3); 
      
      BOCollection boc = new BOCollection();

      boc.add(smp);
      boc.add(smp2);
      boc.add(smp3);
      return new SystemMessage(null, code, boc);
   }
}
