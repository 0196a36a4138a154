package strata.common.xml.adapter;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB class for a HashMap of strings.  A HashMap cannot be used to
 * marshall directly since it exposes no items...these classes need to be 
 * extended to perform the marshalling hand-crafted.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "HashMapStringType")
public class HashMapStringType {
        
	/** List of entries for the map */
	@XmlElement
	List<HashMapStringEntryType> entry;

	
	/**
	 * Add a key and value entry to the map.
	 * 
	 * @param htEntry
	 * 		The JAXB entry to add
	 * 
	 */
	public void add(HashMapStringEntryType htEntry) {
		if (entry==null) {
			entry = new Vector();
		}
		entry.add(htEntry);
	}


	/**
	 * Get the list of entries from this object.
	 * 
	 * @return
	 * 		The list of entrys
	 */
	public List<HashMapStringEntryType> getEntry() {
		return entry;
	}

}
