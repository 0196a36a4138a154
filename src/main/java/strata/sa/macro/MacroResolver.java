package strata.sa.macro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PropertyType;
import strata.common.bo.Station;
import strata.common.service.log.Log;
import strata.pswitch.CallListUtils;
import strata.util.StringUtil;

/**
 * Replaces macro text with values from one Station; every failure returns the input text
 * unchanged.
 */
public class MacroResolver
{
	private MacroParser mp = new MacroParser();
	/**
	 * Overwritten by each resolve method that parses into it, including nested
	 * resolveFeaturePromptMacro calls.
	 */
	private String[] parsedProperties;
	private Station station;

	/**
	 * @param station The Station object to use for data retrieval by the
	 *            resolver.
	 */
	public MacroResolver(Station station)
	{
		this.station = station;
	}

	/**
	 * This method resolves all macros with the exception of SIP Device macros,
	 * based on the data found on the provided Station object.
	 * 
	 * @param searchVal The value to be evaluated.
	 * @return String with resolved macro data if a macro exists, or the 
	 * 		  searchVal string without changes.
	 */
	public String getResolvedMacro(String searchVal)
	{
		// Only values that begin with one of these prefixes are resolved; ENDPOINT and SIP device
		// macros come back unchanged.
		if (searchVal.startsWith(Macro.DN_MACRO))
			return resolveDNMacro(searchVal);
		else if (searchVal.startsWith(Macro.NAME_MACRO))
			return resolveNameMacro(searchVal);
		else if (searchVal.startsWith(Macro.RANDOM_MACRO))
			return resolveRandomMacro(searchVal);
		else if (searchVal.startsWith(Macro.DOMAIN_MACRO))
			return resolveDomainMacro(searchVal);
		else if (searchVal.startsWith(Macro.CONCAT_MACRO))
			return resolveConcatMacro(searchVal);
		else if (searchVal.startsWith(Macro.FEATURE_PROMPT_MACRO))
			return resolveFeaturePromptMacro(searchVal);
		return searchVal;
	}

	/**
	 * This method is used to find and replace the =DN() Macro with the
	 * appropriate value from the Station's feature data.
	 * 
	 * @param searchVal The value to be evaluated.
	 * @return The value of the resolved macro if it exists or the searchVal
	 *         without changes.
	 */
	private String resolveDNMacro(String searchVal)
	{
		String stationDN = "";

		try
		{
			Macro macro = new Macro(Macro.DN, searchVal);
			parsedProperties = (String[]) mp.parse(macro);

			if (parsedProperties == null) return searchVal;
			// A2 takes the first DN from the first USER feature's call list; DMS100 uses the
			// station DN; other switch types leave the macro unresolved.
			if ("A2".equals(station.getSwitchTypeCode()))
			{
				FeatureMember fm = (FeatureMember) station.getFeatureMembersOnStation("USER").get(0);
				CallListUtils clu = new CallListUtils();
				String[] dnList = clu.getCallListEntryDNvalues(fm.getPropertyValue("DIRECTORY_NUMBERS"));
				if (dnList.length > 0)
					stationDN = dnList[0];
			}
			else if ("DMS100".equals(station.getSwitchTypeCode()))
				stationDN = station.getDirectoryNumber();

			if (StringUtil.isEmpty(stationDN)) return searchVal;

			// A first value of 0 keeps the leading digits and 1 keeps the trailing ones. With DN
			// "1234567", "=DN(0,3)" gives "123" and "=DN(1,4)" gives "4567". A count at least the
			// DN length gives the whole DN.
			int firstVal = Integer.parseInt(parsedProperties[0]);
			int secondVal = Integer.parseInt(parsedProperties[1]);
			int dnLength = stationDN.length();
			String retVal = "";

			if (firstVal == 0)
			{
				if (secondVal < dnLength)
					retVal = stationDN.substring(0, secondVal);
				else
					retVal = stationDN;
				return retVal;
			}
			else if (firstVal == 1)
			{
				if (dnLength > secondVal)
					retVal = stationDN.substring((dnLength - secondVal),
							dnLength);
				else
					retVal = stationDN;
				return retVal;
			}

			return searchVal;
		}
		catch (NumberFormatException e)
		{
			// Non-numeric parameters return the text unchanged without logging.
			return searchVal;
		}
		catch (Exception e)
		{
			Log.error(e);
			return searchVal;
		}
	}

	/**
	 * This method is used to find and replace the =NAME() Macro with the
	 * appropriate value from the Station's feature data.
	 * 
	 * @param searchVal The value to be evaluated.
	 * @return The value of the resolved macro if it exists or the searchVal
	 *         without changes.
	 */
	private String resolveNameMacro(String searchVal)
	{
		try
		{
			Macro macro = new Macro(Macro.NAME, searchVal);
			parsedProperties = (String[]) mp.parse(macro);

			if (parsedProperties == null) return searchVal;
			if (station.p_address == null) return searchVal;

			// Names are lower-cased; "=NAME(first.last)" gives both names joined by a dot. A comma
			// form such as "=NAME(first,last)" parses to one element and stays unresolved.
			String firstName = station.p_address.getFirstName().toLowerCase();
			String lastName = station.p_address.getLastName().toLowerCase();

			if (StringUtil.isEmpty(firstName) && StringUtil.isEmpty(lastName))
				return searchVal;

			if (parsedProperties[0].equalsIgnoreCase("first"))
			{
				if (parsedProperties.length == 1)
					return firstName;
				else if (parsedProperties[1].equalsIgnoreCase("last"))
					return firstName + "." + lastName;
				else
					return searchVal;
			}
			else if (parsedProperties[0].equalsIgnoreCase("last"))
			{
				if (parsedProperties.length == 1)
					return lastName;
				else if (parsedProperties[1].equalsIgnoreCase("first"))
					return lastName + "." + firstName;
				else
					return searchVal;
			}
			else
				return searchVal;
		}
		catch (Exception e)
		{
			Log.error(e);
			return searchVal;
		}
	}

	/**
	 * This method is used to find and replace the =RANDOM() Macro with the
	 * appropriate numeric value.
	 * 
	 * @param searchVal The value to be evaluated.
	 * @return The value of the resolved macro if it exists or the searchVal
	 *         without changes.
	 */
	private String resolveRandomMacro(String searchVal)
	{
		String randomVal = "";

		try
		{
			Macro macro = new Macro(Macro.RANDOM, searchVal);
			int num = (Integer) mp.parse(macro);

			// Zero and negative counts leave the macro unchanged; zero also covers a non-numeric
			// count. randDigits needs at least 1.
			if (num > 0) randomVal = randDigits(num);

			if (StringUtil.isEmpty(randomVal))
				return searchVal;
			else
				return randomVal;
		}
		catch (Exception e)
		{
			Log.error(e);
			return searchVal;
		}
	}

	/**
	 * This method is used to find and replace the =DOMAIN() Macro with the
	 * appropriate value from the Station's feature data.
	 * 
	 * @param searchVal The value to be evaluated.
	 * @return The value of the resolved macro if it exists or the searchVal
	 *         without changes.
	 */
	private String resolveDomainMacro(String searchVal)
	{
		String domain = "";

		try
		{
			Macro macro = new Macro(Macro.DOMAIN, searchVal);
			// Kept local so the nested resolveFeaturePromptMacro call, which overwrites the
			// parsedProperties field, cannot change it.
			String[] parsedProperties = (String[]) mp.parse(macro);

			if (parsedProperties == null) return searchVal;

			if ("A2".equals(station.getSwitchTypeCode()))
			{
				// Without an '@', indexOf gives -1 and the whole DN becomes the domain.
				int indexAt = station.getDirectoryNumber().indexOf('@');
				domain = station.getDirectoryNumber().substring(indexAt + 1);
				
			} 
			else if ("DMS100".equals(station.getSwitchTypeCode())) 
			{
				domain = station.getSIPDomainName();
			}

			if (StringUtil.isEmpty(domain))
				return searchVal;
			else if (parsedProperties.length == 1)
			{
				// "=DOMAIN(user)" gives "user@" plus the domain; "=DOMAIN()" gives the domain
				// alone.
				if (!parsedProperties[0].equals(""))
					return parsedProperties[0] + "@" + domain;
				else
					return domain;
			}
			else
			{
				// Reuses the feature-prompt lookup by renaming the leading "DOMAIN" in the text to "FP",
				// so "=DOMAIN(ABC.XYZ)" becomes "=FP(ABC.XYZ)". An unresolved prompt leaves the
				// whole macro as is.
				String prompt = resolveFeaturePromptMacro(searchVal.replaceFirst("DOMAIN", "FP"));
				if (PropertyType.isMacro(prompt))
					return searchVal;
				else
					return prompt + '@' + domain;
			}
		}
		catch (Exception e)
		{
			Log.error(e);
			return searchVal;
		}
	}

	/**
	 * Method used to resolve the =CONCAT() Macro with the appropriate value
	 * from either the Station object, or from the Feature data on the Station
	 * object containing macro data.
	 * 
	 * @param searchVal The macro that needs to be resolved.
	 * @return The resolved macro value if found, or searchVal without changes.
	 */
	private String resolveConcatMacro(String searchVal)
	{
		try
		{
			Macro macro = new Macro(Macro.CONCAT, searchVal);
			String[] properties = (String[]) mp.parse(macro);

			if (properties == null) return searchVal;

			// The sequence comes from parseConcatParameters: 0 means the first part is a feature,
			// 1 the second, and 2 both.
			int fpSequence = Integer.parseInt(properties[0]);

			switch (fpSequence)
			{
			case 0:
				/*
				 * if we have a feature and prompt first and then another data,
				 * then we just do a replace to put the other data at the end of
				 * the first one
				 */
				String searchFP = "=FP(" + properties[1] + ')';
				String resolvedPrompt = resolveFeaturePromptMacro(searchFP);

				// resolveFeaturePromptMacro returns its input on failure, so equality means
				// unresolved.
				if (resolvedPrompt.equals(searchFP))
					return searchVal;
				else
					return resolvedPrompt + properties[2];
			case 1:
				/*
				 * if we have another data first and then the feature prompt,
				 * then we just do a replace to put the other data in front of
				 * the feature
				 */
				searchFP = "=FP(" + properties[2] + ')';
				resolvedPrompt = resolveFeaturePromptMacro(searchFP);

				if (resolvedPrompt.equals(searchFP))
					return searchVal;
				else
					return properties[1] + resolvedPrompt;
			case 2:
				/*
				 * if we have two feature properties to concatenate we replace
				 * them one at a time we take the first feature property
				 */
				String searchFP1 = "=FP(" + properties[1] + ")";

				/*
				 * and we replace it for its contents
				 */
				String resolvedPrompt1 = resolveFeaturePromptMacro(searchFP1);

				/*
				 * and then we take the feature property, and replace it for its
				 * contents
				 */
				String searchFP2 = "=FP(" + properties[2] + ")";

				/*
				 * and we replace it for its contents
				 */
				String resolvedPrompt2 = resolveFeaturePromptMacro(searchFP2);

				// The text is left unchanged only when neither prompt resolves. When it mentions
				// both USERNAME and DOMAIN, the two values are joined with '@'.
				if (resolvedPrompt1.equals(searchFP1)
						&& resolvedPrompt2.equals(searchFP2))
					return searchVal;
				else
				{
					// see if we are trying to concatenate a username with a domain
					// if we don't have a username and a domain, we are done
					// if we do, we add an '@' between the 2 concated strings

					if (searchVal.contains("USERNAME") && searchVal.contains("DOMAIN"))
						return resolvedPrompt1 + "@" + resolvedPrompt2;
					else
						return resolvedPrompt1 + resolvedPrompt2;
				}
			default:
				// unknown sequence, leave the value unchanged
				return searchVal;
			}
		}
		catch (NumberFormatException e)
		{
			return searchVal;
		}
		catch (Exception e)
		{
			Log.error(e);
			return searchVal;
		}
	}

	/**
	 * Method that retrieves the Feature.Prompt Macro replacement value from the
	 * appropriate value from the Station's feature data.
	 * 
	 * @param searchVal The macro to resolve.
	 * @return The Feature.Prompt Macro replacement value or the searchVal
	 *         unchanged.
	 */
	@SuppressWarnings("unchecked")
	private String resolveFeaturePromptMacro(String searchVal)
	{
		String featureCode = "";
		String parsedPrompt = "";
		String prompt = "";
		// Fetched outside the try, so a failure here propagates to the caller.
		ArrayList<FeatureMember> list = (ArrayList) station.getFeatureMembersOnStation();

		try
		{
			Macro macro = new Macro(Macro.FEATURE_PROMPT, searchVal);
			parsedProperties = (String[]) mp.parse(macro);

			if (parsedProperties == null) return searchVal;

			featureCode = parsedProperties[0];
			parsedPrompt = parsedProperties[1];

			for (FeatureMember fm : list)
			{
				// The properties of every feature with this code are scanned in order, and the
				// first match wins.
				if (fm.getFeatureCode().equals(featureCode))
				{
					for (Iterator iter = fm.getProperties().iterator(); iter
							.hasNext();)
					{
						FeaturePropertyMember fpm = (FeaturePropertyMember) iter
								.next();

						// A2 compares against the abbreviation upper-cased with whitespace
						// removed, e.g. "Ring Time" becomes "RINGTIME".
						if ("A2".equals(station.getSwitchTypeCode()))
						{
							prompt = fpm.getAbbreviation().toUpperCase();
							prompt = StringUtils.deleteWhitespace(prompt);

							// DIRECTORYNUMBERS returns the first DN from the call list only when a
							// property whose abbreviation equals the prompt exactly is reached. An
							// empty list ends the search.
							if (parsedPrompt.equalsIgnoreCase("DIRECTORYNUMBERS"))
							{
								String stationDN = "";
								CallListUtils clu = new CallListUtils();
								String[] dnList = clu.getCallListEntryDNvalues(fm.
									getPropertyValue("DIRECTORY_NUMBERS"));
								
								if (dnList.length == 0)
									return searchVal;
								else 
								{
									if (parsedPrompt.equals(prompt))
									{
										stationDN = dnList[0];
										return stationDN;
									}
								}
							}							
						}
						else if ("DMS100".equals(station.getSwitchTypeCode()))
						{
							// DMS100 tries the property code first and falls back to the
							// abbreviation form.
							prompt = fpm.getFeaturePropertyCode();
							
							if (!parsedPrompt.equals(prompt))
							{
								prompt = fpm.getAbbreviation().toUpperCase();
								prompt = StringUtils.deleteWhitespace(prompt);
							}
						}

						// Checked before the match, so a password-typed property's value is never
						// returned; the search goes on with the next property.
						if (fpm.getType().getName().equalsIgnoreCase("PASSWORD_TYPE")
							|| fpm.getType().getName().equalsIgnoreCase(
								"PW_BOUNDED_STRING_0_20"))
						{
							continue;
						}

						// An empty value counts as unresolved.
						if (parsedPrompt.equals(prompt))
							return (!StringUtil.isEmpty(fpm.getValue())) ? fpm.getValue() : searchVal;
					}
				}
			}

			return searchVal;
		}
		catch (Exception e)
		{
			Log.error(e);
			return searchVal;
		}
	}

	/**
	 * This method is used to generate a string of digits with a length of the
	 * supplied integer.
	 * 
	 * @param length The length of the string of digits to generate.
	 * @return The string of randomly generated digits.
	 */
	public static String randDigits(int length)
	{
		Random rand = new Random();

		char[] digits = new char[length];
		// The first digit is 1-9, so there is no leading zero: length 4 gives 1000-9999. A length
		// below 1 throws.
		digits[0] = (char) (rand.nextInt(9) + '1');
		for (int i = 1; i < length; i++)
		{
			digits[i] = (char) (rand.nextInt(10) + '0');
		}
		return new String(digits);
	}
}
