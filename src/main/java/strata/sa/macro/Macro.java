/*
 * Pairs a macro's raw text with an integer type code. MacroParser.parse switches on that code to
 * pick a parsing routine and throws ParserNotReadyException for any value outside ENDPOINT through
 * CONCAT, including NOT_READY. The string constants mark macro text for MacroResolver and the SIP
 * device parser.
 */
package strata.sa.macro;

public class Macro
{
	/**
	 * Default for the type field below; no case in MacroParser.parse matches it, so parsing a
	 * macro left at this value throws.
	 */
	public static final int NOT_READY = -1;
	public static final int ENDPOINT = 1;
	public static final int SIP_DEVICE = 2;
	public static final int FEATURE_PROMPT = 3;
	public static final int DN = 4;
	public static final int NAME = 5;
	public static final int RANDOM = 6;
	public static final int DOMAIN = 7;
	public static final int CONCAT = 8;

	/**** FOUNDRY MACROS ****/
	public static final String ENDPOINT_MACRO = "=ENDPOINT()";
	public static final String FEATURE_PROMPT_MACRO = "=FP(";
	public static final String DN_MACRO = "=DN(";
	public static final String NAME_MACRO = "=NAME(";
	public static final String RANDOM_MACRO = "=RANDOM(";
	public static final String DOMAIN_MACRO = "=DOMAIN(";
	public static final String CONCAT_MACRO = "=CONCAT(";

	public static final String SIPDEVICE_MACRO_START = "{#";
	/**
	 * Passed to String.split as a regular expression, hence the escaped dot; "A.B" splits into
	 * code "A" and prompt "B".
	 */
	public static final String SIPDEVICE_MACRO_SEPARATOR = "\\.";
	public static final String SIPDEVICE_MACRO_END = "#}";
	/**
	 * Splits a SIP device macro into tokens before their braces are counted.
	 */
	public static final String SIPDEVICE_MACRO_DELIMITER = ";";
	
	private int macroType = NOT_READY;
	private String macroString = null;
	
	public Macro(int macroType, String macroString)
	{
		this.macroType = macroType;
		this.macroString = macroString;
	}
	
	/**
	 * @return the macroString
	 */
	public String getMacroString()
	{
		return macroString;
	}

	/**
	 * @param macroString the macroString to set
	 */
	public void setMacroString(String macroString)
	{
		this.macroString = macroString;
	}

	/**
	 * @return the macroType
	 */
	public int getMacroType()
	{
		return macroType;
	}

	/**
	 * @param macroType the macroType to set
	 */
	public void setMacroType(int macroType)
	{
		this.macroType = macroType;
	}
}
