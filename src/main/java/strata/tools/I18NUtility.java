package strata.tools;

import java.util.Locale;

public class I18NUtility {
	
	// note will return the corresponding local when only a 2 char language code is passed in...will not be accurate for a country such as Canada.
	public static String getC3CProperLocaleString(String partialLocaleCode)
	{
		String locale = "en_US";	// default
	
		// en is specified
		if(partialLocaleCode.startsWith("en") || partialLocaleCode.endsWith("US"))
			locale = "en_US";
		// de is specified
		else if(partialLocaleCode.startsWith("de") || partialLocaleCode.endsWith("DE"))
			locale = "de";
		// fr is specified
		else if(partialLocaleCode.startsWith("fr") || partialLocaleCode.endsWith("FR"))
			locale = "fr";
		// it is specified
		else if(partialLocaleCode.startsWith("it") || partialLocaleCode.endsWith("IT"))
			locale = "it";			
		// es is specified
		else if(partialLocaleCode.startsWith("es"))
			locale = "es_419";						
		
		return locale;		
	}

	// note will return the corresponding local when only a 2 char language code is passed in...will not be accurate for a country such as Canada.
	public static Locale getC3CProperLocale(Locale _locale)
	{
		String locale = getC3CProperLocaleString(_locale.toString());
			
		
		if(locale != null && locale.length() > 0)
		{
			// "es_419" splits into language "es" and region "419". Single codes such as "de"
			// become a language-only Locale.
			if(locale.indexOf("_") > -1)
			{
				String[] parts = locale.split("_");
				return new Locale(parts[0], parts[1]);
			}
			else
			{
				return new Locale(locale);
			}
		}

		// fall back to US English
		return Locale.US;
	}	
}
