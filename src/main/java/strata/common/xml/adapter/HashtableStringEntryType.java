package strata.common.xml.adapter;

/**
 * JAXB class for Hashtable key and entry.  <code>HashtableStringType</code> cannot be used to
 * marshall directly from a Hashtable since a Hashtable contains no items...these classes need to be 
 * extended to perform the marshalling hand-crafted.
 * 
 */
public class HashtableStringEntryType {
	
	/** Element to accept a String key*/
	public String key;

	/** Element to accept a String value*/
	public String value;
	
	
	/**
	 * Create an empty JAXB entry.
	 */
	public HashtableStringEntryType() {
	}

	
	/**
	 * Create a JAXB entry to hold a key and value.
	 * 
	 * @param key
	 * 		The key
	 * 
	 * @param value
	 * 		The value
	 */
	public HashtableStringEntryType(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
