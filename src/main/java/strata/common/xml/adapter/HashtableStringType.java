package strata.common.xml.adapter;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * JAXB class for a Hashtable of strings.  <code>HashtableStringType</code> cannot be used to
 * marshall directly from a Hashtable since a Hashtable contains no items...these classes need to be 
 * extended to perform the marshalling hand-crafted.
 * 
 *
 */
public class HashtableStringType {
        
	/** List of entries for the hashtable */
	@XmlElement
	List<HashtableStringEntryType> entry;

	
	/**
	 * Add a key and value entry to the hashtable.
	 * 
	 * @param htEntry
	 * 		The JAXB entry to add
	 * 
	 */
	public void add(HashtableStringEntryType htEntry) {
		if (entry==null) {
			entry = new Vector();
		}
		entry.add(htEntry);
	}

}
