package strata.sipdevice.util.customXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JAXB adapter for the locale-keyed name/description maps of the SIP device definitions and
 * templates: each map is written as a list of entries, the key (a locale string such as "en_US")
 * as an attribute and the text as the element's value.
 */
public class MapAdaptor extends XmlAdapter<MapAdaptor.MapEntries, HashMap>
{
	public MapAdaptor()
	{}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class MapEntries
	{
		@XmlElement(name = "entry")
		public List<MapEntry> entries = new ArrayList<MapEntry>();
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class MapEntry
	{
		@XmlAttribute(name = "key")
		public String key;
		@XmlValue
		public String value;
	}

	public HashMap unmarshal(MapEntries v) throws Exception
	{
		if (v == null)
			return null;
		HashMap map = new HashMap();
		for (MapEntry e : v.entries)
			map.put(e.key, e.value);
		return map;
	}

	public MapEntries marshal(HashMap v) throws Exception
	{
		if (v == null)
			return null;
		MapEntries entries = new MapEntries();
		for (Iterator it = v.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry me = (Map.Entry) it.next();
			MapEntry e = new MapEntry();
			e.key = me.getKey() == null ? null : me.getKey().toString();
			e.value = me.getValue() == null ? null : me.getValue().toString();
			entries.entries.add(e);
		}
		return entries;
	}
}
