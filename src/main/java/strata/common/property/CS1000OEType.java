/*
 * Validates and normalises a CS1000 TN string: validateValue and formatValue both run formatOE.
 * formatOE either passes a wildcard pattern through, accepts a single token in a station context,
 * or hands two or four numeric tokens to formatTN for range checks and zero padding. The wildcard
 * switch and the part limits come from this type's parameters (allowWildcards, tnPartTrpl,
 * tnPartSng, tnPartDbl). Each rejection is a PropertyTypeException carrying a SystemMessage from
 * buildSystemMessage, with a code such as VLD_CS1000_TN, VLD_NO_WILD, VLD_TNMAX, VLD_NUMB or
 * OUT_BOUNDS_INT.
 */
package strata.common.property;

import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.sa.macro.MacroParser;
import strata.util.NumberUtil;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;

public class CS1000OEType extends BaseOE implements OE 
{
	static final long serialVersionUID = 2055066883506815272L;
    
    /**
     * Rewritten on every formatOE call from the allowWildcards parameter, so it holds only the
     * outcome of the most recent call on this instance.
     */
    private boolean wildCardsAllowed = false;

    /**
     * Runs the full formatting only for its exceptions; the formatted text is discarded.
     */
    public void validateValue(
        String value, Object context) 
        throws PropertyTypeException
    {
        try
        {
            formatOE(value, context);
        }
        catch(PropertyTypeException e)
        {
            throw e;
        }
    }

    public String formatValue(String value, Object context) 
        throws PropertyTypeException
    {
        return formatOE(value, context);
    }
    
    protected String formatOE(String value, Object context)
        throws PropertyTypeException
    {
        // Expected value: variable # of blank separated tokens 
        // Check for wild characters - if allowed, return the un-parsed value


        String allowWildcards;
        try
        {
            allowWildcards = getParameterValue("allowWildcards");
        }
        catch(ParameterNotFoundException pnfe)
        {
            allowWildcards = null;
        }
        // Only the text "True", in any letter case, enables wildcards; a missing parameter or any
        // other value disables them.
        if(allowWildcards != null && allowWildcards.equalsIgnoreCase("True"))
            wildCardsAllowed = true;
        else
            wildCardsAllowed = false;
        
        // With wildcards enabled, a value containing '*' or '?' skips every token check and is
        // returned trimmed, e.g. " 12 * " becomes "12 *".
        if(wildCardsAllowed && (!(value.indexOf('*') < 0) || !(value.indexOf('?') < 0)))
        {
            return value.trim();
        }
        else if((value.indexOf('*') < 0) && (value.indexOf('?') < 0))
        {
            // Splits on whitespace, so several blanks between parts count as one separator.
            StringTokenizer tokens = new StringTokenizer(value);
            int tokenCount = tokens.countTokens();

            switch(tokenCount)
            {
            case 0:
                // Blank or whitespace-only input formats to the empty string instead of failing.
                return "";
            case 1: 
                // Macro Support: 
                // A single token is only accepted on a template station
                // or when it is a macro
                MacroParser mp = new MacroParser();
                boolean isStation = context instanceof Station;
                boolean isTemplateStation =
                    isStation 
                    && 
                    ((Station)context).isTemplate();
                
                // A single token passes unchanged only when the context is a Station that is a
                // template, or when the token is a macro; any other context, including null, is
                // rejected.
                if(isStation && (isTemplateStation || mp.isMacro(value)))
                {
                    return value;
                }
                else
                {
                    Log.debug("CS1000OEType: Got a default format [" 
                        + value + "], token Count [" + tokenCount + "]");

                    throw new PropertyTypeException("Not a valid CS1000 TN.", value, 
                    buildSystemMessage(null,null,"VLD_CS1000_TN"));
                }
            case 2:
            case 4:
                // Two and four parts are the only multi-token shapes accepted; three, five or more
                // tokens reach the default case.
                return formatTN(tokens);
            default:
                Log.debug("CS1000OEType: Got a default format [" 
                    + value + "], token Count [" + tokenCount + "]");
                
                // Bad token count...
                throw new PropertyTypeException("Not a valid CS1000 TN.", value, 
                buildSystemMessage(null,null,"VLD_CS1000_TN"));
            }
        }
        else 
        {
            throw new PropertyTypeException(
            "Wildcard characters are not allowed.",
            value.trim(), 
            buildSystemMessage(null,null,"VLD_NO_WILD"));	
        }
        
    }

    /**
     * Reads the parts from the tokenizer, so it must receive one on which nextToken has not yet
     * been called.
     */
    private String formatTN(StringTokenizer tokens)
        throws PropertyTypeException
    {
        StringBuffer sb = new StringBuffer();
        int tokenCount = tokens.countTokens();
        for(int i=0;i<tokenCount;i++)
        {
            String tnPartType = "";
            // The first part is checked against tnPartTrpl. The second is checked against
            // tnPartDbl in a two-part TN, or tnPartSng in a four-part one. Parts three and four
            // are checked against tnPartDbl.
            switch(i)
            {
            case 0:
                tnPartType = "tnPartTrpl";
                break;
            case 1:
                if(tokenCount == 2)
                    tnPartType = "tnPartDbl";
                else
                    tnPartType = "tnPartSng";
                break;
            default:
                tnPartType = "tnPartDbl";
                break;
            }
			
            int maxValue = 
                PropertyTypeUtil.getIntParameter(this, tnPartType);

            String tnPart = tokens.nextToken();
            try
            {
                // Parsing comes before any padding. A non-numeric part throws VLD_NUMB, and a part
                // above its limit throws VLD_TNMAX with the part and the limit as parameters.
                if( Integer.parseInt(tnPart) > maxValue )
                {
                    throw new PropertyTypeException(
                        "TN Part exceeds maximum value",
                        tnPart+" is larger than "+maxValue,
                        buildSystemMessage(tnPart,new Integer(maxValue).toString(),"VLD_TNMAX"));
                }else if(Integer.parseInt(tnPart)<0){
                    throw new PropertyTypeException(
                        "TN Part must be 0 or greater than 0.",
                        tnPart,
                        buildSystemMessage(tnPart,"0",new Integer(maxValue).toString(),"OUT_BOUNDS_INT"));
                }
            }
            catch(NumberFormatException e)
            {
                throw new PropertyTypeException("TN Parts must be numeric",
                    tnPart,
                    buildSystemMessage(null,null,"VLD_NUMB"));
            }
            // The decimal width of the limit sets the width of the part. A longer part is first
            // rewritten through NumberUtil.getInt, and shorter parts are then left-padded with
            // zeros; e.g. with a limit of 31, the part "3" becomes "03".
            String maxValString = ""+maxValue;
            if(tnPart.length() > maxValString.length())
                tnPart = ""+NumberUtil.getInt(tnPart);
            for(;tnPart.length() < maxValString.length();)
                tnPart = "0"+tnPart;
            if(sb.toString().length() != 0)
                sb.append(" ");
            sb.append(tnPart);
        }
        // A two-part TN is widened to four parts by inserting "0 00 " at offset 4. That offset
        // falls right after the first part and its space when the first part is three characters
        // wide; e.g. "012 03" becomes "012 0 00 03".
        if(tokenCount == 2)
            sb.insert(4,"0 00 ");
        return sb.toString();
    }

    /**
     * Shorthand for messages with at most two parameters.
     */
    private SystemMessage buildSystemMessage(String value, String secondValue, String code)
    {
        return buildSystemMessage(value,secondValue,null,code);
    }
    
    /**
     * Parameters are keyed "0", "1" and "2" by position; a null argument leaves its parameter
     * null, and that null is still passed to add.
     */
    private SystemMessage buildSystemMessage(String value, String secondValue, String thirdValue, String code)
    {
        SystemMessageParameter firstParam = null;
        SystemMessageParameter secondParam = null;
        SystemMessageParameter thirdParam = null;
        if(value != null)
            firstParam = new SystemMessageParameter("0", value);
        if(secondValue != null)
            secondParam = new SystemMessageParameter("1", secondValue);
        if(thirdValue != null)
            thirdParam = new SystemMessageParameter("2",thirdValue);
        
        BOCollection boc = new BOCollection();		
        boc.add(firstParam);
        boc.add(secondParam);		
        boc.add(thirdParam);
        return new SystemMessage(null, code, boc);
    }
}
