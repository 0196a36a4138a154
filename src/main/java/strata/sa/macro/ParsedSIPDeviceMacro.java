/*
 * Holds one parsed piece of SIP device macro text in one of three forms: a feature code with
 * prompt, literal text, or an ordered list of pieces built by MacroParser.createComplexMacro.
 * toString rebuilds the text, wrapping each code/prompt piece in "{#" and "#}" and emitting
 * literals unchanged.
 */
package strata.sa.macro;

import java.util.ArrayList;

public class ParsedSIPDeviceMacro 
{
	private String featureCode;
	private String featurePrompt;
	private String literalText;
	private boolean isLiteral;
	private boolean isCompoundMacro;
	/**
	 * Set only by the list constructor and null otherwise, so read it only when isCompoundMacro is
	 * true.
	 */
	private ArrayList<ParsedSIPDeviceMacro> compoundMacro;
	
	ParsedSIPDeviceMacro (String featureCode,String featurePrompt)
	{
		this.featureCode = featureCode;
		this.featurePrompt = featurePrompt;
		this.isLiteral = false;
		isCompoundMacro = false;
	}
	
	ParsedSIPDeviceMacro (String literal)
	{
		this.literalText = literal;
		this.isLiteral = true;
		this.isCompoundMacro = false;
	}
	
	ParsedSIPDeviceMacro (ArrayList <ParsedSIPDeviceMacro> compoundMacro)
	{
		this.compoundMacro = compoundMacro;
		this.isLiteral = false;
		this.isCompoundMacro = true;
	}
	
	public String getFeatureCode() 
	{
		return featureCode;
	}
	
	public String getFeaturePrompt() 
	{
		return featurePrompt;
	}

	public String getLiteralText() 
	{
		return literalText;
	}
	
	public boolean isLiteral() 
	{
		return isLiteral;
	}
	
	public boolean isCompoundMacro() 
	{
		return isCompoundMacro;
	}
	
	public ArrayList<ParsedSIPDeviceMacro> getCompoundMacro() 
	{
		return compoundMacro;
	}
	
	
	@Override
	public String toString() 
	{
		if (isCompoundMacro())
		{
			StringBuffer buffer = new StringBuffer();
			for (ParsedSIPDeviceMacro token : this.getCompoundMacro())
			{
				if (token.isLiteral())
				{
					buffer.append(token.getLiteralText());
				}
				else
				{
					// A non-literal piece is appended through its own toString, so it renders as,
					// for example, "{#A.B#}".
					buffer.append(token);
				}
			}
			return buffer.toString();
		}
		else
		{
			// Example: code "SIP" and prompt "USER" give "{#SIP.USER#}".
			return Macro.SIPDEVICE_MACRO_START + featureCode + "." + featurePrompt + Macro.SIPDEVICE_MACRO_END;
		}
	}

}
