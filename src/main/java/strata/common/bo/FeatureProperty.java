/*
 * Describes one property of a switch feature: its type codes, display sequence, default value,
 * abbreviation, folder, flags and locale-keyed description maps. A FeaturePropertyBOKey of
 * property code, feature code and switch type identifies it. Description lookups try the requested
 * locale and then walk DBUtil's locale chain, and subscriber descriptions fall back further to the
 * plain description. Setting the default value marks the object modified only when the value
 * really changes, and SEQUENCE_COMPARATOR orders properties by their sequence.
 */
package strata.common.bo;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.StringUtil;

/**
 * FeatureProperty is a realization of the strata.pswitch.FeatureProperty interface.
 */
@SuppressWarnings("all")
public class FeatureProperty extends BO implements strata.pswitch.FeatureProperty {

static final long serialVersionUID = -5166799160084794470L;
    public String		propertyTypeCode;
    public String		pkLocaleCode;
    public Integer		sequence;
    public String		defaultValue;
    public String		abbreviation;
    /**
     * Maps a locale code string to the short description text; getDescription reads only this map,
     * so when it is null every description lookup gives "".
     */
    public HashMap      shortDescriptions;
    public Integer		propertyTypePkgSID;
    public String		folderName;
    /**
     * Kept as a Boolean that may stay null; getValidValuesFlag reads null as false.
     */
    public Boolean      validValuesFlag;
    public boolean      isCalculatedProperty;
    /**
     * Maps a locale code string to the subscriber-facing text; a miss here falls back to
     * getDescription().
     */
    public HashMap      subscriberDescriptions;
// Constructor based on unique Feature Property Key
    public FeatureProperty() {

        // initValues gives the type code, sequence, default value, abbreviation and package SID
        // non-null starting values; pkLocaleCode, folderName and both description maps stay null.
        initValues();
        this.setBOKey( new FeaturePropertyBOKey() );

    }
    public FeatureProperty( FeaturePropertyBOKey key ) {

        initValues();
        this.setBOKey( key );
    }

    public FeatureProperty (String featurePropertyCode, String featureCode, String switchType) {

        this(new FeaturePropertyBOKey(featurePropertyCode,featureCode,switchType));

    }

    public static final SequenceComparator SEQUENCE_COMPARATOR = new SequenceComparator();
    /**
     * Gives 0 when either sequence is null, otherwise compares the Integer sequences, so sequences
     * 3 and 5 give a negative result and 3 sorts first.
     */
    public static class SequenceComparator implements Comparator, Serializable {
        static final long serialVersionUID = -5166799160084794470L;
        public int compare(Object object1, Object object2) {


            strata.pswitch.FeatureProperty prop1 = (strata.pswitch.FeatureProperty) object1;
            strata.pswitch.FeatureProperty prop2 = (strata.pswitch.FeatureProperty) object2;
            if ( (prop1.getSequence() == null) || (prop2.getSequence() == null)){
                return 0;
            }
            return prop1.getSequence().compareTo(prop2.getSequence());

        }
    }

    /**
     * Does nothing; descriptions are read only from the shortDescriptions map.
     */
    public void setDescription( String descr ) {
    }
    public String getDescription() {
        // Uses the JVM default locale in its toString form, such as "en_US", as the map key.
        return getDescription( java.util.Locale.getDefault().toString() );
    }


    /**
     * Tries the exact locale first, and if that text is empty asks DBUtil for the next locale in
     * the chain until one gives non-empty text or the chain ends; the last lookup is returned, so
     * an absent key with no further locale gives the null that HashMap.get returns.
     */
    public String getDescription( String localeCode ) {



    	String retval = "";

    	if ( shortDescriptions == null) return "";

    		retval = (String) shortDescriptions.get( localeCode );

    		if ( StringUtil.isEmpty( retval ) ) {

	            while ( DBUtil.isNextLocale( localeCode ) ) {

	            	// The parameter itself is advanced, so each pass asks DBUtil for the locale
	            	// after the one just tried.
	            	localeCode = DBUtil.getNextLocaleString( localeCode );
	                retval = (String) shortDescriptions.get( localeCode );

	                if ( !StringUtil.isEmpty( retval ) ) break;
	            }
	    	}



        return retval;
    }
    public void setAbbreviation( String abbr ) {
        abbreviation = abbr;
    }
    public String getAbbreviation() {
        return abbreviation;
    }
    private void initValues() {

        propertyTypeCode = new String( "" );
        sequence = new Integer( 0 );
        defaultValue = new String( "" );
        abbreviation = new String( "" );
        propertyTypePkgSID = new Integer( 0 );

    }

    public FeaturePropertyBOKey getKey() {
        return (FeaturePropertyBOKey) getBOKey();

    }
    public String toString() {
        return "FeatureProperty: "+getKey().featurePropertyCode;

    }

    public void setDefaultValue( String value ) {
        // didItChange comes from BO; the modified flag is raised only on a real change, so setting
        // the same value twice marks nothing.
        if ( didItChange( defaultValue, value ) ) {
            defaultValue = value;
            setIsModified( true );
        }
    }

    public String getDefaultValue() {
        // Replaces a null default with "" and stores it, so callers never get null.
        if ( defaultValue == null ) {
            defaultValue = "";
        }
        return defaultValue;
    }


    public void setName(String value) {
            getKey().featurePropertyCode = value;
    }
    public String getName() {
            return getKey().featurePropertyCode;
    }

    public strata.util.PropertyType getType() {
        // Resolved on each call from the package SID and type code, so changing either setter
        // changes the type returned; setType below ignores its argument.
        return PropertyTypeManager.getType( propertyTypePkgSID, propertyTypeCode );
    }

    public void setType(strata.util.PropertyType type) {

    }

    public String getPropertyTypeCode() {
        return propertyTypeCode;

    }
    public void setPropertyTypeCode(String value) {
        propertyTypeCode = value;

    }

    public int getPropertyTypePackageID(){
        // Auto-unboxes the Integer, so propertyTypePkgSID must be non-null here; initValues starts
        // it at 0.
        return propertyTypePkgSID;

    }

    public void setPropertyTypePackageID(Integer value){
        propertyTypePkgSID = value;

    }

    public void setPkLocaleCode(String value){
        pkLocaleCode = value;

    }

    public String getPkLocaleCode(){
        return pkLocaleCode;

    }

    public void setSequence(Integer seq){
        sequence = seq;

    }

    public Integer getSequence(){
        return sequence;

    }
    public void setFolderName(String aFolderName) { this.folderName = aFolderName; }
    public String getFolderName() { return this.folderName; }

    public void setValidValuesFlag(boolean validValuesFlag) { this.validValuesFlag = new Boolean(validValuesFlag); }

    /**
     * A null flag counts as false.
     */
    public boolean getValidValuesFlag() { return this.validValuesFlag != null && this.validValuesFlag.booleanValue(); }

    public boolean isCalculatedProperty() {
        return this.isCalculatedProperty;
    }

    public void setCalculatedProperty(boolean value) {

        this.isCalculatedProperty = value;

    }

    public String getFeaturePropertyCode() {

    	// The property code lives in the key, so this and getName read and write the same field.
    	return getName();

    }

    public String getFeatureCode( ) {

    	return getKey().featureCode;

    }

    public String getSwitchTypeCode( ) {

    	return getKey().switchType;

    }

	public String getSubscriberDescription() {
		// Uses the fixed "en_US" locale, unlike getDescription(), which uses the JVM default.
		return getSubscriberDescription("en_US") ;
	}

    /**
     * Walks the locale chain over subscriberDescriptions in the same way getDescription walks
     * shortDescriptions.
     */
    public String getSubscriberDescription( String localeCode ) {



    	String retval = "";

    	if ( subscriberDescriptions == null) return "";

    		retval = (String) subscriberDescriptions.get( localeCode );

    		if ( StringUtil.isEmpty( retval ) ) {

	            while ( DBUtil.isNextLocale( localeCode ) ) {

	            	localeCode = DBUtil.getNextLocaleString( localeCode );
	                retval = (String) subscriberDescriptions.get( localeCode );

	                if ( !StringUtil.isEmpty( retval ) ) break;
	            }
	    	}



        // When no subscriber text is found, falls back to the short description in the JVM default
        // locale, not in the locale that was requested.
        return StringUtil.isEmpty(retval)?getDescription():retval;
    }

}
