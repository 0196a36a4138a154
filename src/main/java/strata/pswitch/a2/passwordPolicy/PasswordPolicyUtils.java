/*
 * Holds fixed lists of numeric strings that serve as the allowed choices for password policy
 * settings: minimum length 4 to 10, minimum digits and minimum characters 0 to 10, and maximum
 * failed logins 1 to 10. The static initializer fills each list once, in ascending order, from the
 * VALUE_ constants, so each entry is the same string as the matching constant.
 */
package strata.pswitch.a2.passwordPolicy;

import java.util.ArrayList;

public class PasswordPolicyUtils
{
	public static final String EMPTY_STRING = "";

	public static final String VALUE_0 = "0";
	public static final String VALUE_1 = "1";
	public static final String VALUE_2 = "2";
	public static final String VALUE_3 = "3";
	public static final String VALUE_4 = "4";
	public static final String VALUE_5 = "5";
	public static final String VALUE_6 = "6";
	public static final String VALUE_7 = "7";
	public static final String VALUE_8 = "8";
	public static final String VALUE_9 = "9";
	public static final String VALUE_10 = "10";

	/**
	 * minPwdLength is created here, while the other three lists are created inside the static
	 * block. All four references are final, but the lists stay mutable ArrayLists, so a caller
	 * that adds or removes entries changes the choices every other caller sees.
	 */
	public static final ArrayList<String> minPwdLength = new ArrayList<String>();
	public static final ArrayList<String> minDigits;
	public static final ArrayList<String> minChars;	
	public static final ArrayList<String> maxFailedLogin;

	static
	{
		minPwdLength.add(VALUE_4);
		minPwdLength.add(VALUE_5);
		minPwdLength.add(VALUE_6);
		minPwdLength.add(VALUE_7);
		minPwdLength.add(VALUE_8);
		minPwdLength.add(VALUE_9);
		minPwdLength.add(VALUE_10);
		
		minDigits = new ArrayList<String>();
		minDigits.add(VALUE_0);
		minDigits.add(VALUE_1);
		minDigits.add(VALUE_2);
		minDigits.add(VALUE_3);
		minDigits.add(VALUE_4);
		minDigits.add(VALUE_5);
		minDigits.add(VALUE_6);
		minDigits.add(VALUE_7);
		minDigits.add(VALUE_8);
		minDigits.add(VALUE_9);
		minDigits.add(VALUE_10);
		
		minChars = new ArrayList<String>();
		minChars.add(VALUE_0);
		minChars.add(VALUE_1);
		minChars.add(VALUE_2);
		minChars.add(VALUE_3);
		minChars.add(VALUE_4);
		minChars.add(VALUE_5);
		minChars.add(VALUE_6);
		minChars.add(VALUE_7);
		minChars.add(VALUE_8);
		minChars.add(VALUE_9);
		minChars.add(VALUE_10);
		
		// The failed-login choices start at 1, unlike minDigits and minChars, which start at 0.
		maxFailedLogin = new ArrayList<String>();
		maxFailedLogin.add(VALUE_1);
		maxFailedLogin.add(VALUE_2);
		maxFailedLogin.add(VALUE_3);
		maxFailedLogin.add(VALUE_4);
		maxFailedLogin.add(VALUE_5);
		maxFailedLogin.add(VALUE_6);
		maxFailedLogin.add(VALUE_7);
		maxFailedLogin.add(VALUE_8);
		maxFailedLogin.add(VALUE_9);
		maxFailedLogin.add(VALUE_10);
	};
}
