/*
 * Named shortcut to a directory number for a customer, with descriptions keyed by locale string.
 * The name, number and description setters mark the object modified only when the value really
 * changes. Description lookup falls back through a chain of locales supplied by DBUtil.
 */
package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.util.StringUtil;

public class DNShortcut extends BO {
	public String shortcutName;
	public String shortcutDN;
	public Integer pkCustomer;
	public HashMap<String, String> descriptions = new HashMap<String, String>();

	public DNShortcut() {
		setBOKey(new DNShortcutBOKey());
	}

	public DNShortcutBOKey getKey() {
		return (DNShortcutBOKey) getBOKey();
	}

	public String getShortcutName() {
		return shortcutName;
	}

	public void setShortcutName(String name) {
		if (didItChange(this.shortcutName, name)) {
	    	shortcutName = name;
	    	setIsModified(true);
		}
	}

	public String getShortcutDN() {
		return shortcutDN;
	}

	public void setShortcutDN(String dn) {
		if (didItChange(this.shortcutDN, dn)) {
	    	shortcutDN = dn;
	    	setIsModified(true);
		}
	}

	public Integer getPkCustomer() {
		return pkCustomer;
	}

	/**
	 * Unlike the other setters, this one does not set the modified flag.
	 */
	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}


	public String getDescription() {
		return getDescription(Locale.getDefault().toString());
	}

	public void setDescription(String localeString, String description) {
		String oldDesc = this.descriptions.get(localeString);
		if (didItChange(oldDesc, description)) {
			this.descriptions.put(localeString, description);
	    	setIsModified(true);
		}
	}

	/**
	 * Exact lookup with no locale fallback; returns null when the locale has no entry.
	 */
	public String getDescriptionStrict(String localeString) {
		return this.descriptions.get(localeString);
	}

	/**
	 * If the locale's text is empty, it steps through DBUtil's next-locale chain until a non-empty
	 * text is found. If none is found, the result is whatever the last lookup returned, which may
	 * be null.
	 */
	public String getDescription(String localeString) {
		String retval = "";
		if (this.descriptions == null) {
			return "";
		} else {
			retval = this.descriptions.get(localeString);
			
			if (StringUtil.isEmpty(retval)) { //try next
				while (DBUtil.isNextLocale(localeString)) {
					localeString = DBUtil.getNextLocaleString(localeString);
					retval = descriptions.get(localeString);
					if (!StringUtil.isEmpty(retval)) {
						break;
					}
				}
			}
		}

		return retval;
	}

}
