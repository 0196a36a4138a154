/*
 * Builds a passay validator from the rule list given to the package-private constructor and turns
 * the first failing rule's error code into a PasswordException carrying a SystemMessage key. If no
 * rule fails, the method returns normally. The constructor's minimum length and the fixed 24 serve
 * only as message arguments.
 */
package strata.common.service.password;

import java.util.List;

import org.passay.PasswordData;
import org.passay.Rule;
import org.passay.RuleResultDetail;

import strata.common.bo.SystemMessage;

/**
 * This is password validator class<br>
 * 
 * Uses passay.
 * 
 * @see PasswordService 
 *
 */
public class PasswordValidator
{
	private int minLength;
	
	private List<Rule> rules = null;
	
	/**
	 * Only fills the argument of the TOO_LONG message; whether a password is too long is decided
	 * by the supplied rules.
	 */
	private final Integer MAX_LENGHT = 24;
	
	PasswordValidator(List<Rule> rules, int minLengthPass)
	{
		this.rules = rules;
		
		this.minLength = minLengthPass;
	}
	
	/**
	 * Method validates the password based on the rules 
	 * 
	 * @param userName
	 * @param password
	 * @exception PasswordException - An exception is thrown if the password doesn't meet the rules
	 *  that were set upon instantiation of this class.
	 */
	public void validatePassword(String userName, String password) throws PasswordException
	{
		org.passay.PasswordValidator passwordValidator = new org.passay.PasswordValidator(rules);

		PasswordData passwordData = new PasswordData(password);
		
		// Each validate call reruns every rule. Only the first detail picks the message, so any
		// later failures go unreported.
		if (!passwordValidator.validate(passwordData).getDetails().isEmpty())
		{	
			switch(passwordValidator.validate(passwordData).getDetails().get(0).getErrorCode())
			{
			case "TOO_SHORT" :
				throw new PasswordException(new SystemMessage("VLD_PASS_LENGTH", new String[]{String.valueOf(minLength)})) ;
			case "TOO_LONG" :
				throw new PasswordException(new SystemMessage("VLD_PASS_MAX_LENGTH", new String[]{String.valueOf(MAX_LENGHT)}));
			case "INSUFFICIENT_SPECIAL" :
				throw new PasswordException(new SystemMessage("VLD_PW_SPECIAL"));
			case "INSUFFICIENT_UPPERCASE" :
				throw new PasswordException(new SystemMessage("VLD_UPPERCASE_CHAR"));
			case "INSUFFICIENT_DIGIT" :
				throw new PasswordException(new SystemMessage("VLD_NUMERICAL_DIGITS"));
			case "ILLEGAL_MATCH" :
				throw new PasswordException(new SystemMessage("VLD_DISALLOW_ANY_CHAR_THAN_3", new String[]{passwordValidator.validate(passwordData).getDetails().get(0).getParameters().get("match").toString()}));
			case "ILLEGAL_WORD" :
				String matchingWord = passwordValidator.validate(passwordData).getDetails().get(0).getParameters().get("matchingWord").toString();
				// Tells a username fragment from a dictionary word by containment; for example,
				// user "admin1" with matched word "admin" gets the username message.
				if (userName.contains(matchingWord)){
					throw new PasswordException(new SystemMessage("VLD_DISALLOW_ANY_PART_USERNAME", new String[]{matchingWord}));
				} else {									
					throw new PasswordException(new SystemMessage("VLD_DISALLOW_DICTIONARY_WORDS", new String[]{matchingWord}));
				}
			default:
				// Codes not mapped above are reported as passay's own error code and message text
				// joined as "CODE :message".
				String errorPassay = passwordValidator.validate(passwordData).getDetails().get(0).getErrorCode();
				String messagePassay = passwordValidator.getMessages(passwordValidator.validate(passwordData)).get(0);
				throw new PasswordException(new SystemMessage("VLD_PASS_ERROR", new String[]{errorPassay+" :"+messagePassay})) ;
			}
		}		
	}
}
