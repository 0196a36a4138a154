package strata.nortel.property;

import java.util.Map;

import strata.util.PropertyTypeException;

/**
 * Like the {@link HomeLocale} property, but validating also accepts a comma separated value
 * ('country, language', ie UNITED STATES, US) whose first part is a known value.
 */
public class HomeCountry extends HomeLocale {
	static final long serialVersionUID = 7936122002847273047L;
	
	public HomeCountry() {
		this.configArrayName = "HomeCountrys";
		this.config = "HomeCountry";		
	}
	
	/**
	 *{@inheritDoc} 
	 */
	public void validateValue(String value, Object context) throws PropertyTypeException
	{
		if (context == null || value.length() == 0) return;
		Map valueMap = getValues(context);
		// An exact match is tried before the comma form.
		if (valueMap != null && valueMap.containsKey(value)) {
			return;
		}
		// also if the value map is null or empty then no restriction
		if (valueMap == null || valueMap.size() == 0) {
			return;
		}
		
		// or if the map only contains a blank value than no restriction
		if (valueMap.size() == 1 && valueMap.containsKey("")) {
			return;
		}
		// also is fine if the value contains separate country 
		// and language both separated by comma
		if (value != null && value.contains(",")) {
			String[] vals = value.split("\\,");
			// A bare "," splits to an empty array, hence the length check.
			if (vals.length > 0) {
				if (valueMap.containsKey(vals[0])) {
					return;
				}
			}
		}

		throw new PropertyTypeException("Invalid Value - context["+context+"]", value,
																 buildSystemMessage(value));
	}// end method

}
