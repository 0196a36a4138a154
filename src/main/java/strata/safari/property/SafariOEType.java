/*
 * Validates and normalises a property value against a fixed character set, with wildcards allowed
 * only on request. Each call first reads the "allowWildcards" parameter: a value containing '*' or
 * '?' is returned trimmed when that parameter is "True" in any case, and rejected otherwise. Any
 * other value must match letters, digits, hyphen, underscore, dot and space in full. validateValue
 * and formatValue both run formatOE, and each rejection raises a PropertyTypeException carrying a
 * SystemMessage with a code.
 */
package strata.safari.property;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class SafariOEType extends SimplePropertyType {
	static final long serialVersionUID = 2055066883506815272L;

	/**
	 * Overwritten on every formatOE call, so it reflects only the parameter read by the latest
	 * call.
	 */
	private boolean wildCardsAllowed = false;
	private transient Matcher matcher;
	private transient Pattern compiler;
	private transient Pattern[] patterns;

	/**
	 * Discards the formatted result; a value is valid when formatOE returns without throwing, and
	 * its exception passes through unchanged.
	 */
	public void validateValue(String value, Object context)
			throws PropertyTypeException {
		try {
			formatOE(value);
		}
		catch(PropertyTypeException e) {
			throw e;
		}
	}

	public String formatValue(String value, Object context)
			throws PropertyTypeException {
		return formatOE(value);
	}

	protected String formatOE(String value) throws PropertyTypeException {
		String allowWildcards;
		try {
			// A missing parameter counts as null, which turns wildcards off.
			allowWildcards = this.getParameterValue("allowWildcards");
		} catch (ParameterNotFoundException pnfe) {
			allowWildcards = null;
		}

		if (allowWildcards != null &&
				allowWildcards.equalsIgnoreCase("True")) {
			wildCardsAllowed = true;
		}		
		else {
			wildCardsAllowed = false;
		}		
		
		// Check for wildcard characters. If they are allowed, return the
		// trimmed value.
		if ((value.indexOf('*') >= 0) || (value.indexOf('?') >= 0)) {
			// Wildcard values skip the character check, so "ab*c!" is accepted when wildcards are
			// allowed.
			if (wildCardsAllowed)
				return value.trim();
			else
				throw new PropertyTypeException("Wildcard characters are not allowed." , value.trim(), buildSystemMessage(null, null, "VLD_NO_WILD"));
		}
		
		// compiler is null before the first call and after deserialisation, since it is transient,
		// so the pattern array is rebuilt then and reused afterwards.
		if (compiler == null) {
			// The trailing * also lets the empty string match. For example, "mta-1.host_a" matches
			// and "mta@1" does not.
			String regExp = "[-0-9a-zA-Z_. ]*";
			patterns = new Pattern[1];
			try {
				patterns[0] = Pattern.compile(regExp);
			}
			catch (Exception e) {
				Log.error(e, "C3CE00489-Bad pattern defined in PropertyType.");
			}
		}
		compiler = Pattern.compile(patterns[0].pattern());
		matcher = compiler.matcher(value);
		// matches() checks the whole string, and the value comes back untrimmed, unlike in the
		// wildcard branch.
		if (matcher.matches())
			return value;
		else {
			throw new PropertyTypeException("Not a valid Safari MTA FQDN." , value, buildSystemMessage(null, null, "VLD_SAFARI_MTAFQDN"));
		}
	}

	private SystemMessage buildSystemMessage(String value, String value2, String code) {
		return buildSystemMessage(value, value2, null, code);
	}
	/**
	 * Non-null values become parameters keyed "0", "1" and "2". add is called for all three slots,
	 * including null ones.
	 */
	private SystemMessage buildSystemMessage(String value, String value2, String value3, String code) {
		SystemMessageParameter smp = null;
		SystemMessageParameter smp2 = null;
		SystemMessageParameter smp3 = null;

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
