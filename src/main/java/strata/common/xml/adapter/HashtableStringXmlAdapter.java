package strata.common.xml.adapter;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JAXB marshal/unmarshaller for a Hashtable of strings.
 * 
 *
 */
public final class HashtableStringXmlAdapter extends XmlAdapter<HashtableStringType, Hashtable> {

	/**
	 * @param arg0
	 *             Hashtable to be bound
	 * @return HashtableStringType JAXB object
	 * @exception Exception
	 * @see XmlAdapter for more details
	 */
	public HashtableStringType marshal(Hashtable arg0) throws Exception {
		HashtableStringType returnHt = new HashtableStringType();
		Iterator iterator = arg0.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			returnHt.add(new HashtableStringEntryType((String) entry.getKey(), (String) entry.getValue()));
		}
		return returnHt;
	}

	/**
	 * @param arg0
	 *             HashtableStringType JAXB object to be bound
	 * @return Hashtable
	 * @exception Exception
	 * @see XmlAdapter for more details
	 */
	public Hashtable unmarshal(HashtableStringType arg0) throws Exception {
		Hashtable<String, String> table = new Hashtable<String, String>();
		// An empty table is marshalled without any entries
		if (arg0.entry == null) {
			return table;
		}
		for (HashtableStringEntryType e : arg0.entry) {
			table.put(e.key, e.value);
		}
		return table;
	}

}
