package strata.common.xml.adapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JAXB marshal/unmarshaller for a HashMap of strings.
 * 
 *
 */
public final class HashMapStringXmlAdapter extends XmlAdapter<HashMapStringType, java.util.HashMap> {


	/**
	 * @param arg0
	 *             HashMap to be bound
	 * @return HashMapStringType JAXB object
	 * @exception Exception
	 * @see XmlAdapter for more details
	 */
	public HashMapStringType marshal(java.util.HashMap arg0) throws Exception {
		
		HashMapStringType returnHt = new HashMapStringType();	
		Set<Map.Entry<String,String>> values = arg0.entrySet();
		Iterator iterator = values.iterator();
	      while (iterator.hasNext()) {
	            Map.Entry entry = (Map.Entry)iterator.next();        
	            String key = (String) entry.getKey();
	            String value = (String) entry.getValue();   
				HashMapStringEntryType htEntry = new HashMapStringEntryType(key, value);
				returnHt.add(htEntry);
	        }
		return returnHt;
			
	}

	/**
	 * @param arg0
	 *             HashMapStringType JAXB object to be bound
	 * @return HashMap
	 * @exception Exception
	 * @see XmlAdapter for more details
	 */
	public HashMap unmarshal(HashMapStringType arg0) throws Exception {
		
		HashMap<String, String> map = new HashMap<String, String>();
		// An empty map is marshalled without any entries
		if (arg0.getEntry() == null) {
			return map;
		}
		for (HashMapStringEntryType e : arg0.getEntry()) {
			map.put(e.getKey(), e.getValue());
		}
		return map;

	}

}
