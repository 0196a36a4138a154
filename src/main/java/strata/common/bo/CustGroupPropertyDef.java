package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.SequenceNumbered;
import strata.util.StringUtil;
import strata.util.Unimplemented;

/**
 * The customer group property definition data, that is, one static
 * customer-to-group-property definition.
 */
public class CustGroupPropertyDef extends BO implements PropertyDef, SequenceNumbered  {
	/**
	 * Starts at 0 rather than null so getPropertyTypePackageID can unbox it. Because the field is
	 * public, assigning null would make that getter throw.
	 */
	public Integer propertyTypePackageSID = new Integer(0);       // fk
	public String propertyTypeCode;       							//fk
	/**
	 * Starts empty, so getDefaultValue returns "" until a value is set. setDefaultValue accepts
	 * null as it is.
	 */
	public String defaultValue = "";
	/**
	 * Both maps are keyed by locale string. When a map is null, its getter returns "" instead of
	 * looking anything up.
	 */
	public HashMap abbreviations;
	public HashMap descriptions;
	public Integer sequence = new Integer(0);

	/**
	 * Create and initialize the BO with an empty <code>UserPropertyDefBOKey</code>.
	 */
	public CustGroupPropertyDef() {
		// The property name lives in this key, and getKey casts to this type. Replacing the key
		// with another type breaks getName and setName.
		BOKey primaryKey = new UserPropertyDefBOKey();
		setBOKey(primaryKey);
	}

    /**
	 * Get the <code>UserPropertyDefBOKey</code>
	 *
	 * @return the <code>UserPropertyDefBOKey</code>
	 */
	public UserPropertyDefBOKey getKey() {
		return (UserPropertyDefBOKey)getBOKey();
	}


	/**
	 * Set the property name
	 *
	 * @param pName the property name
	 */
	public void setName (String pName) {
		getKey().setName(pName);
	}

	/**
	 * Retrieve the property name
	 *
	 * @return the property name
	 */
	public String getName () {
		return getKey().getName();
	}

	/**
	 * Set the property default value
	 *
	 * @param pValue the property default value
	 */
	public void setDefaultValue(String pValue) {
		defaultValue = pValue;
	}



	/**
	 * Retrieve the property default value
	 *
	 * @return the property default value
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Retrieve the abbreviation for the default locale.
	 *
	 * @return the abbreviation
	 */

	public String getAbbreviation() {
		return getAbbreviation(Locale.getDefault().toString());
	}

	/**
	 * Retrieve the abbreviation, falling back through the next locales
	 * until a non-empty one is found.
	 *
	 * @param pLocaleString  the locale string of this abbreviation
	 * @return the abbreviation
	 */
	public String getAbbreviation(String pLocaleString) {
		String abb = "";

		if (abbreviations == null) {
			return abb;
		}

		String localeString = pLocaleString;
		// Tries the exact locale first. If the entry is missing or empty, walks the DBUtil
		// next-locale chain until a non-empty value turns up or the chain ends. The result can
		// still be null or empty.
		abb = (String) abbreviations.get(localeString);

		if (StringUtil.isEmpty(abb)) do {
			if (!DBUtil.isNextLocale(localeString)) {
				// reached the last locale value
				break;
			}
			localeString = DBUtil.getNextLocaleString(localeString);
			abb = (String) abbreviations.get(localeString);
		} while (StringUtil.isEmpty(abb));

		return abb;
	}


	/**
	 * Retrieve the description for the default locale.
	 *
	 * @return the description
	 */

	public String getDescription() {
		return getDescription(Locale.getDefault().toString());
	}


	/**
	 * Retrieve the description, falling back through the next locales
	 * until a non-empty one is found.
	 *
	 * @param pLocaleString  the locale string of this description
	 * @return the description
	 */

	public String getDescription(String pLocaleString) {
		String desc = "";

		if (descriptions == null) {
			return desc;
		}

		String localeString = pLocaleString;
		// Uses the same fallback walk as getAbbreviation, applied to the descriptions map.
		desc = (String) descriptions.get(localeString);

		if (StringUtil.isEmpty(desc)) do {
			if (!DBUtil.isNextLocale(localeString)) {
				// no more locale values
				break;
			}

			localeString = DBUtil.getNextLocaleString(localeString);
			desc = (String) descriptions.get(localeString);
		} while (StringUtil.isEmpty(desc));

		return desc;
	}

	/**
	 * Set the property type.  NOT used is this implementation.
	 * A dummy method for interface implementation.
	 *
	 * @param pType the property type.
	 */
	public void setType(strata.util.PropertyType pType) {
		// Always throws. The type is derived from the package SID and type code instead.
		throw new Unimplemented();
	}

	/**
	 * Retrieve the property type code.
	 *
	 * @return the property type code.
	 */
	public String getPropertyTypeCode() {
		return propertyTypeCode;
	}

	/**
	 * Retrieve the property type package.
	 *
	 * @return the property type package.
	 */
	public int getPropertyTypePackageID() {
		return propertyTypePackageSID.intValue();
	}

	/**
	 * Retrieve the property type. this method is needed for interface implementation.
	 *
	 * @return the property type.
	 */
	public strata.util.PropertyType getType() {
		// Resolved through PropertyTypeManager on every call; the result is not cached.
		return PropertyTypeManager.getType( propertyTypePackageSID, propertyTypeCode);
	}


	/**
	 * Compares this definition with another one by name.
	 *
	 * @param propertyInstance compare object.
    *
    * @return negative, zero or positive
	 */
	public int compareTo(Object propertyInstance) {
		CustGroupPropertyDef propDef = (CustGroupPropertyDef)propertyInstance;
		// Throws ClassCastException for other types. Both names must be non-null.
		return getName().compareTo(propDef.getName());
	}


	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Calls getType, so every toString goes through the type lookup.
		sb.append("type=").append(getType().getName()).append(", ");
		sb.append("name=").append(getName()).append(",");
		sb.append("defaultValue=").append(getDefaultValue()).append("]");
		return sb.toString();
	}

	/**
	 * Get sequence.
	 * 
	 * @return the sequence value
	 */
	public Integer getSequence() {
		return this.sequence;
	}

}
