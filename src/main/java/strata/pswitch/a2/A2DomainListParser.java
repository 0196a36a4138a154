package strata.pswitch.a2;

import java.util.Iterator;
import java.util.Map;

import strata.common.bo.A2Domain;
import strata.common.service.log.Log;
import strata.util.ParserException;
import strata.util.PropertyTypeException;

/**
 * Shared part of the A2 data import parsers that take a map of A2Domain to the items read from the
 * AS for it: each domain's list under one config name is replaced by configName[i].name (and
 * .description when the item has one), in the AS's order, and the domain is stored.
 */
abstract class A2DomainListParser {

	/**
	 * The items of one domain as name/description pairs; a null description is not written.
	 */
	protected abstract String[][] getEntries(Object items);

	/**
	 * Writes every domain of the map, then drops the cached property types that list them.
	 */
	protected void parse(Map map, String configName, String displayName, String[] cachedTypes) throws ParserException {
		if (map == null) {
			throw new ParserException("No " + displayName + " data to parse");
		}
		for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			try {
				storeEntries((A2Domain) entry.getKey(), configName, displayName, getEntries(entry.getValue()));
			} catch (IllegalStateException ise) {
				throw new ParserException(ise.getMessage());
			}
		}
		for (String type : cachedTypes) {
			strata.common.service.propertytype.PropertyTypeManager.clearCache(24, type);
		}
	}

	protected static void storeEntries(A2Domain domain, String configName, String displayName, String[][] entries) {
		domain.getConfig().removeChild(configName);
		for (int i = 0; i < entries.length; i++) {
			try {
				Log.info(displayName + ": " + entries[i][0] + " for domain: " + domain.getName());
				domain.setPropertyValue(configName + "[" + i + "].name", entries[i][0]);
				if (entries[i][1] != null) {
					domain.setPropertyValue(configName + "[" + i + "].description", entries[i][1]);
				}
			} catch (PropertyTypeException pte) {
				Log.error(pte, "Error setting values for AS Domain " + displayName + "<" + entries[i][0] + ">");
			}
		}
		try {
			domain.store();
		} catch (Exception e) {
			Log.error(e, "Error saving AS Domain.");
			throw new IllegalStateException("Error saving AS Domain " + domain.getName(), e);
		}
	}
}
