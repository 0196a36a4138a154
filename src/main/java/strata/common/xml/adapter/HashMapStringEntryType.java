package strata.common.xml.adapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * JAXB class for a HashMap key and entry.  <code>HashMapStringType</code> cannot be used to
 * marshall directly from a HashMap since a HashMap exposes no items...these classes need to be 
 * extended to perform the marshalling hand-crafted.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class HashMapStringEntryType {
	
	/** Element to accept a String key*/
	public String key;

	/** Element to accept a String value*/
	public String value;
	
	
	/**
	 * Create an empty JAXB entry.
	 */
	public HashMapStringEntryType() {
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
	public HashMapStringEntryType(String key, String value) {
		this.key = key;
		this.value = value;
	}


	public String getKey() {
		return key;
	}


	public String getValue() {
		return value;
	}
}
