package strata.sa.macro;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.util.Parser;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;

/**
 * Turns macro text into the pieces each macro type needs; MacroResolver substitutes station data
 * into them.
 */
public class MacroParser implements Parser
{
	/**
	 * Parses a Macro according to its macro type.
	 * 
	 * @param input The Macro to parse
	 * @return The parsed data for the macro type (a String array, a
	 * 		   ParsedSIPDeviceMacro array or an Integer), or null if the
	 * 		   input is null.
	 * @throws ParserNotReadyException Raised if the macro type is unknown.
	 */
	@Override
	public Object parse(Object input) throws ParserException,
			ParserNotReadyException
	{
		// Any input that is not a Macro fails this cast with ClassCastException.
		Macro macro = (Macro) input;

		if (macro != null)
		{
			switch (macro.getMacroType())
			{
			case Macro.ENDPOINT:
				return parseEndPoint(macro.getMacroString());
			case Macro.SIP_DEVICE:
				return parseSipDeviceMacro(macro.getMacroString());
			case Macro.FEATURE_PROMPT:
				return parseStationFeatureMacro(macro.getMacroString());
			case Macro.DN:
				return parseDNMacro(macro.getMacroString());
			case Macro.NAME:
				return parseNameMacro(macro.getMacroString());
			case Macro.RANDOM:
				return parseRandomDigitsMacro(macro.getMacroString());
			case Macro.DOMAIN:
				return parseDomainMacro(macro.getMacroString());
			case Macro.CONCAT:
				return parseConcatMacro(macro.getMacroString());
			default:
				throw new ParserNotReadyException("Parser not init'd properly; MacroType="+ macro.getMacroType());
			}
		}
		else
			return null;
	}

	/**
	 * This method takes in the Endpoint Macro and returns it as a String array,
	 * because we have one Java Parser that needs to be able to determoine the
	 * type of MACRO it is parsing. The assuption that this method makes is that
	 * the Endpoint is always one of:
	 * <LI>
	 * <UL>=ENDPOINT()</UL>
	 * <UL>=ENDPOINT(IPAddress)</UL>
	 * <UL>=ENDPOINT(SLOT/Address)</UL>
	 * <UL>=ENDPOINT(IPAddress,Model)</UL>
	 * <UL>=ENDPOINT(SLOT/Address,Model)</UL>
	 * </LI>
	 * 
	 * @param macro The macro to parse
	 * @return The String array representing the macro parsed. The translation
	 *         is <LI>
	 *         <UL>[0] = Address Information</UL>
	 *         <UL>[1] = The Model String enclosed in %, or %</UL>
	 *         </LI>
	 */
	private String[] parseEndPoint(String macro)
	{
		// initialize values
		int macroNdx = macro.indexOf("=ENDPOINT(");

		// check if valid
		if (macroNdx == -1)
		{
			// Only the all-upper or all-lower case prefix is found; any other spelling returns
			// null.
			macroNdx = macro.indexOf("=endpoint(");
		}

		// length of data
		int macroLth = 10;

		// start of data
		int workNdx = macroNdx + macroLth;
		String oeType = null;
		
		String[] macroArray;
		String[] oeData = new String[2];

		// case 1: we found macro
		if (macroNdx >= 0)
		{
			// endpoint of our macro
			int endNdx = macro.indexOf(")", workNdx);

			// The address runs up to the first ")" after the prefix; without one, indexOf gives -1
			// and substring throws.
			oeType = macro.substring(workNdx, endNdx);

			// split the macro by the commas
			macroArray = oeType.split(",");
			// With three or more parts, the whole text, commas included, becomes the address and
			// the model is the bare "%".
			if (macroArray.length == 2)
			{
				/*
				 * split the data into their Strings 0 = Address Information [1]
				 * = % %
				 */
				oeData[0] = macroArray[0];
				Pattern p = Pattern.compile("[^a-zA-Z0-9 \\/\\-_\\.@]+",Pattern.CASE_INSENSITIVE);

				Matcher m = p.matcher(macroArray[1]);
				if (m.find())
				{
					Display.message(new SystemMessage("INV_TEMP_OR_NO_ENDPOINTS_DEF"));
					return null;
				}
				
				// Escape underscores with "\\_" before percent is appended.
				macroArray[1] = macroArray[1].replaceAll("_","\\\\_");				
				// Trimmed only after the character check and escaping, so spaces around the model
				// are accepted.
				macroArray[1] = macroArray[1].trim();
				oeData[1] = "%"+macroArray[1]+"%";
			}
			else
			{
				// initialize the data for the operating environment
				oeData[0] = oeType;
				oeData[1] = "%";
			}
			return oeData;
		}
		else
			return null;
	}

	private String[] parseStationFeatureMacro(String macro)
	{
		return getFeatureAndPrompt(macro);
	}

	private String[] parseDNMacro(String macro)
	{
		return getFeatureAndPrompt(macro);
	}

	private int parseRandomDigitsMacro(String macro)
	{
		int randomValue = 0;
		try
		{
			// A non-numeric count prints the stack trace and yields 0, which MacroResolver treats
			// as no value.
			randomValue = Integer.parseInt(getParenthetical(macro));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return randomValue;
	}

	private String[] parseDomainMacro(String macro)
	{
		// A dot anywhere in the text gives a two-element array; otherwise one element holds the
		// whole parenthetical, e.g. "=DOMAIN(a,b)" gives {"a,b"}.
		if (macro.contains("."))
		{
			return getFeatureAndPrompt(macro);
		}
		else
		{
			String[] values = new String[1];
			values[0] = getParenthetical(macro);
			return values;
		}
	}

	private String[] parseNameMacro(String macro)
	{
		if (macro.contains("."))
		{
			return getFeatureAndPrompt(macro);
		}
		else
		{
			String[] values = new String[1];
			values[0] = getParenthetical(macro);
			return values;
		}
	}

	private String[] parseConcatMacro(String macro)
	{
		return parseConcatParameters(macro);
	}

	/**
	 * This methos returns an array of objects that contain info about a SIP
	 * Device macro:
	 * <p>
	 * The SIP Device macro will be placed inside {# #}
	 * <p>
	 * The macro is a concat, so it will be broken up by ";">
	 * <p>
	 * The macro will contain both feature code and prompt (from the ones
	 * available in the SA Data).
	 * <p>
	 * 
	 * @param macro The macro to parse
	 * @return An array with one parsed macro for each ";" separated token.
	 */
	private ParsedSIPDeviceMacro[] parseSipDeviceMacro(String macro)
	{
		// initialize values
		String[] tokens;
		ParsedSIPDeviceMacro[] parsedMacros;

		// Each ";" part becomes one entry, so the array length equals the part count. An entry can
		// be null when a simple part lacks exactly one dot. Mismatched braces are only printed,
		// not rejected.
		tokens = macro.split(Macro.SIPDEVICE_MACRO_DELIMITER);

		parsedMacros = new ParsedSIPDeviceMacro[tokens.length];

		// check that the number of opening and closing braces is the same
		int ctr = 0;
		for (String token : tokens)
		{
			int openBraces = StringUtils.countMatches(token,Macro.SIPDEVICE_MACRO_START);
			int closedBraces = StringUtils.countMatches(token,Macro.SIPDEVICE_MACRO_END);
			
			if (openBraces != closedBraces)
			{
				System.out.println("Mismatched braces in SIP Device Macro Parser for macro " + token);
			}
			
			//Complex Macros
			if (openBraces > 1 && closedBraces > 1)
			{
				// Two or more of each marker means literal text mixed with several macros.
				parsedMacros[ctr++] = createComplexMacro (macro,token);
			}
			//Simple Macros
			else if (token.startsWith(Macro.SIPDEVICE_MACRO_START) && token.endsWith(Macro.SIPDEVICE_MACRO_END))
			{
				// One whole {#...#} part.
				parsedMacros[ctr++] = createSimpleMacro(token);
			}
			//Complex Macros
			else
			{
				// Literal text, with or without one embedded {#...#}.
				parsedMacros[ctr++] = createComplexMacro(macro,token);
			}
		}
		return parsedMacros;
	}
	
	private static boolean isParsedTokenMacroString(String macro,String token)
	{
		int index = macro.indexOf(token);
		if (macro.regionMatches(index - Macro.SIPDEVICE_MACRO_START.length(),Macro.SIPDEVICE_MACRO_START,0,Macro.SIPDEVICE_MACRO_START.length()) && 
				macro.regionMatches(index + token.length(),Macro.SIPDEVICE_MACRO_END,0,Macro.SIPDEVICE_MACRO_END.length()))
		{
			return true;
		}
		else
			return false;
	}
	private ParsedSIPDeviceMacro createSimpleMacro(String token)
	{
		// The pattern "[{#][#}]" matches any two-character pair from those sets, such as "{#",
		// "#}" or "##". Only the first non-empty piece is used. Example: "{#ABC.XYZ#}" gives code
		// "ABC" and prompt "XYZ".
		String[] parms = token.split(String.format("[%s][%s]",Macro.SIPDEVICE_MACRO_START, Macro.SIPDEVICE_MACRO_END));
		for (String parm : parms)
		{
			//Pattern is "MACRO_START MACRO_TEXT MACRO_SEPARATOR MACRO_TEXT
			if (parm != null && !parm.equals(""))
			{
				// Exactly one dot is required; "A.B.C" or "AB" gives null.
				String[] parsedParms = parm.split(Macro.SIPDEVICE_MACRO_SEPARATOR);
				if (parsedParms.length != 2)
				{
					return null;
				}
				else
				{
					return new ParsedSIPDeviceMacro(parsedParms[0],parsedParms[1]);
				}
			}
		}
		return null;
	}
	
	private ParsedSIPDeviceMacro createComplexMacro(String macro,String token)
	{
		String[] parms = token.split(String.format("[%s][%s]",Macro.SIPDEVICE_MACRO_START, Macro.SIPDEVICE_MACRO_END));
		ArrayList<ParsedSIPDeviceMacro> complexMacros = new ArrayList<ParsedSIPDeviceMacro>();
		int searchFrom = 0;
		for (String parm : parms)
		{
			if (!parm.equals(""))
			{
				//parsed token may be part of a simple macro
				int index = token.indexOf(parm, searchFrom);
				searchFrom = index + parm.length();
				// The position is looked up in the token, after the previous piece. regionMatches
				// returns false for a negative offset, so a piece at the very start counts as
				// literal. Example: "pre{#A.B#}post" gives literal "pre", macro A.B, literal
				// "post".
				if (token.regionMatches(index - Macro.SIPDEVICE_MACRO_START.length(),Macro.SIPDEVICE_MACRO_START,0,Macro.SIPDEVICE_MACRO_START.length()))
				{
					complexMacros.add(createSimpleMacro(parm));
				}
				else
				{
					complexMacros.add(new ParsedSIPDeviceMacro(parm));
				}
			}
		}
		return new ParsedSIPDeviceMacro(complexMacros);
	}
	
	/**
	 * This method is used to verify that a possible macro contains the proper
	 * syntax.
	 * 
	 * @param candidate The string to check.
	 * @return boolean true if the candidate is macro text, false otherwise.
	 */
	public boolean isMacro(String candidate)
	{
		int candidatePrefixNdx = candidate.indexOf("=");
		int candidateOpenNdx = candidate.indexOf("(");
		int candidateCloseNdx = candidate.indexOf(")");

		// Only the first "=", "(" and ")" are compared, so their order is all that is checked.
		if (candidatePrefixNdx < candidateOpenNdx && candidateOpenNdx < candidateCloseNdx)
			return true;
		else
			return false;
	}
	
	/**
	 * This method identifies a SIP Device Macro.
	 * 
	 * @param candidate The string to check.
	 *            
	 * @return boolean true if the candidate is macro text, false otherwise.
	 */
	public boolean isSIPDeviceMacro(String candidate)
	{
		// The counts must match before the order is checked.
		int openBraces = StringUtils.countMatches(candidate,Macro.SIPDEVICE_MACRO_START);
		int closedBraces = StringUtils.countMatches(candidate,Macro.SIPDEVICE_MACRO_END);
		
		//macro is incoherent
		if (openBraces != closedBraces)
		{
			return false;
		}
		
		// A string with neither marker fails, since both indexes are -1.
		int candidateOpenNdx = candidate.indexOf(Macro.SIPDEVICE_MACRO_START);
		int candidateCloseNdx = candidate.indexOf(Macro.SIPDEVICE_MACRO_END);
		
		//String has open before close
		if (candidateOpenNdx < candidateCloseNdx)
		{
			return true;
		}
		return false;
	}

	/**
	 * This method is used to verify that a possible complex macro contains the proper
	 * syntax.
	 * 
	 * @param candidate The string to check.
	 * @return boolean true if the candidate is macro text, false otherwise.
	 */
	public boolean isTemplateMacro(String candidate)
	{
		// Unlike isMacro, no closing ")" is required.
		int candidatePrefixNdx = candidate.indexOf("=");
		int candidateOpenNdx = candidate.indexOf("(");

		if (candidatePrefixNdx < candidateOpenNdx)
			return true;
		else
			return false;
	}

	/**
	 * This method is used to get the contents of the parenthetical expression
	 * in a macro.
	 * 
	 * @param macro The macro.
	 * @return String The parenthetical expression
	 */
	public String getParenthetical(String macro)
	{
		// Uses the first "(" and the first ")"; with no ")" substring throws. Example: "=RANDOM( 4
		// )" gives "4".
		int beginIndex = macro.indexOf("(");
		int endIndex = macro.indexOf(")");
		return macro.substring(beginIndex + 1, endIndex).trim();
	}

	/**
	 * This method is used to get the two parts of a macro.
	 * 
	 * @param macro The macro.
	 * @return values String Array containing the feature and prompt.
	 */
	public String[] getFeatureAndPrompt(String macro)
	{
		String[] values = null;

		// A dot anywhere in the macro wins over a comma; with neither, null is returned.
		if (macro.contains("."))
			return getParameters(getParenthetical(macro), ".", values);
		else if (macro.contains(","))
			return getParameters(getParenthetical(macro), ",", values);
		else
			return values;
	}

	/**
	 * @param macro The macro to parse.
	 * @param delimiter The delimiter to use when parsing the parameters.
	 * @return values String Array containing the two macro parts from the
	 *         provided string
	 */
	public String[] getParameters(String macro, String delimiter,String[] values)
	{
		// The values argument is replaced, so the caller's array is never filled. The split is at
		// the first delimiter only: "A.B.C" gives {"A", "B.C"}.
		values = new String[2];
		String firstParam = macro.substring(0, macro.indexOf(delimiter));
		String secondParam = macro.substring(macro.indexOf(delimiter)+ 1, macro.length());

		values[0] = firstParam.trim();
		values[1] = secondParam.trim();

		return values;
	}

	/**
	 * Method that takes apart a macro into its parts to serve as a parser for
	 * the Concat Macro values.
	 * 
	 * @param macro The macro to be parsed.
	 * @return - A String array with the following representation: 0 - which
	 *         parameters are features ("0" first, "1" second, "2" both),
	 *         1 - the first parameter, 2 - the second parameter
	 */
	public String[] parseConcatParameters(String macro)
	{
		// get the macro and split them up
		String stmt = getParenthetical(macro);
		// Only the first two comma parts are used and extra parts are ignored. Example:
		// "=CONCAT(ABC.XYZ, -x)" gives {"0", "ABC.XYZ", "-x"}; with no dot in either part the
		// result is null.
		String[] params;
		String[] finalValues;

		// make sure we have something
		if (!stmt.isEmpty())
			params = stmt.split(",");
		else
			return null;

		// we have at most 2 items to concatenate
		finalValues = new String[3];

		/*
		 * if we find only one parameter, then we must get out, because we need
		 * to concatenate two blocks of information if we can't get both we get
		 * out
		 */
		if (params.length < 2)
			return null;

		// case 1: we have two feature properties to concatenate
		if (params[0].contains(".") && params[1].contains("."))
		{
			// both parameters are features
			finalValues[0] = "2";

			// the first parameter
			finalValues[1] = params[0].trim();

			// the second parameter
			finalValues[2] = params[1].trim();

			return finalValues;
		}
		// case 2: the first parameter is a feature
		else if (params[0].contains("."))
		{
			// the first parameter is the feature
			finalValues[0] = "0";

			// the feature parameter
			finalValues[1] = params[0].trim();

			// the regular parameter
			finalValues[2] = params[1].trim();

			return finalValues;
		}
		// case 3: the second parameter is a feature
		else if (params[1].contains("."))
		{
			// the second parameter is the feature
			finalValues[0] = "1";

			// the nomral parameter
			finalValues[1] = params[0].trim();

			// the feature parameter
			finalValues[2] = params[1].trim();

			return finalValues;
		}
		else
			return null;
	}

	/**
	 * Not implemented.
	 */
	@Override
	public void reset()
	{}
}
