/*
 * Holds the value that one feature member has for one feature property, keyed by feature member
 * SID, feature code, property code and switch. The definition, type, description and editability
 * are all reached through the owning FeatureMember's feature, so that member must be set before
 * most methods are called. setValue formats input through the property type, on DMS100 switches
 * can turn a LEN into a SIP endpoint code, stores the result, rolls data up to the member and
 * sends it a PropertyChangeEvent. getValue turns a general NCOS value into its display form and
 * recomputes calculated properties, and getEnumValues builds the choice list with a leading blank
 * entry.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.util.DescribedEnumValue;
import strata.util.GCHelper;
import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.StringUtil;

/**
 * FeaturePropertyMember is the center of details in how you find a member and his set of properties
 */

@SuppressWarnings("all")
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class FeaturePropertyMember extends BO
        implements BusinessState, Property, Comparable, GCHelper {

	static final long serialVersionUID = 4594324977059432404L;


	private final static String CALLPICKUPFEATURE = "CALLPICKUP";
	/**
	 * The owning member; getFeature, getFeatureProperty, isRequired and isEditable all go through
	 * it.
	 */
	private FeatureMember featureMember;
    @XmlElement(nillable=true)
    public String value;
	private static final String FPM_EXTERNAL_RINGTONE = "externalRingtone";
	private static final String FPM_INTERNAL_RINGTONE = "internalRingtone";


    public FeaturePropertyMember() {
        this(new FeaturePropertyMemberBOKey());
    }
    public FeaturePropertyMember(FeatureMember fm, String featurePropertyCode) {
    	
        this();
        getKey().featurePropertyCode = featurePropertyCode;
        getKey().featureCode = fm.featureCode;
        getKey().pkSwitch = fm.pkSwitch;
        // Must come before getFeatureProperty below, which looks the definition up through the
        // feature member.
        setFeatureMember(fm);
        // Registers this property with the member before the default value is filled in.
        fm.addProperty( this );
        if (this.getFeatureProperty() != null) {
            // The default is looked up per customer from the member's feature; for LATANAME, a
            // non-empty default LATA from the switch summary then replaces it.
            value = this.getFeature().getPropertyDefaultValue(this.getFeatureMember().getPkCustomer(),featurePropertyCode);
            
            if ( featurePropertyCode.equals( "LATANAME" ) ){
            	SwitchSummary swSum = fm.getSwitchSummary();
            	if (swSum != null){
            		String dv = swSum.getDefaultLata();
            		if ((dv != null) && (!dv.equals(""))) {
            			value = dv;
            		}
            	}
            	
            }
            
    	}
    }

    // Constructos
    public FeaturePropertyMember(FeaturePropertyMemberBOKey boKey) {
    	// Every constructor ends here, so the key is always set, while the feature member stays
    	// null until setFeatureMember is called.
    	setBOKey(boKey);
    }

    public FeaturePropertyMemberBOKey getKey() {
        return (FeaturePropertyMemberBOKey)this.getBOKey();
    }

    public int getFeatureMemberSID() {
        return this.getKey().getSID();
    }

    public void setFeatureMemberSID(int sid) {
        this.getKey().setSID( sid );
    }

    public String getFeatureCode() {
        return this.getKey().featureCode;
    }

    public void setFeatureCode(String code) {
        this.getKey().featureCode = code;
    }

    public String getFeaturePropertyCode() {
        return this.getKey().featurePropertyCode;
    }

    public void setFeaturePropertyCode(String code) {
        this.getKey().featurePropertyCode = code;
    }

    /**
     * compares this to other FeaturePropertyMember using FeatureProperty sequence
     * @param o the other FeaturePropertyMember
     * @return < 0 if this < o, == 0 if this == o, > 0 if this > o
     */
    public int compareTo ( Object o ) {
        // A null or definition-less other sorts after this one (-1); otherwise sequences are
        // compared, so 2 against 7 gives a negative result. This object's own definition and
        // sequence must be non-null.
        if ( o == null ) {
            return -1;
        }
        FeaturePropertyMember otherFPM = (FeaturePropertyMember)o;
        if ( otherFPM.getFeatureProperty() == null ) {
            return -1;
        }
        return this.getFeatureProperty().getSequence().compareTo(otherFPM.getFeatureProperty().getSequence());

    }

    public void setPropertyDef(PropertyDef pd) {
        // The argument must be a FeatureMember or a ClassCastException follows; getPropertyDef
        // returns the feature property, not the object given here.
        setFeatureMember((FeatureMember) pd);
    }

    public void setFeatureMember( FeatureMember featureMember ) {
        this.featureMember = featureMember;
    }

    public PropertyDef getPropertyDef() {
        return this.getFeatureProperty();
    }

    public FeatureMember getFeatureMember() {
        return featureMember;
    }

    public strata.pswitch.Feature getFeature() {
        return featureMember.getFeature();
    }

    public String getDescription() {
        return getFeatureProperty().getDescription();
    }

    public String getAbbreviation() {
        return getFeatureProperty().getAbbreviation();
    }

    public boolean businessStateEquals(BusinessState bo) throws ClassCastException {
        FeaturePropertyMember fpm = (FeaturePropertyMember) bo;
        // an NCOS reads with the description of its customer group's list, which a member outside an
        // order (the version in force) looks up without its group: only the NCOS itself is compared
        String value = getValue(), other = fpm.getValue();
        if (getPropertyDef().getName().equals("NCOS")) {
            // String.split takes a regular expression, and only the text before the first
            // separator is kept, so two NCOS values that differ only after the separator count as
            // equal.
            value = value.split(strata.common.property.NCOS.NCOSConcatenationString)[0];
            other = other.split(strata.common.property.NCOS.NCOSConcatenationString)[0];
        }
        // Any difference that Util.changed reports makes the business states unequal.
        if ( Util.changed(value, other) ) {
            return false;
        }

        return true;
    }



    /**
     * @return String representation
     */
    public String toString() {
        return "FeaturePropertyMember: "+getKey().featurePropertyCode+" : "+value;

    }


    public strata.pswitch.FeatureProperty getFeatureProperty() {
        return featureMember.getFeature().getProperty(getKey().featurePropertyCode);
    }

    public void setName(String value) {
        this.getKey().featurePropertyCode = value;
    }

    @XmlElement(nillable=true)
    public String getName() {
        return this.getKey().featurePropertyCode;
    }

    /**
     * Formats, may convert a LEN to an endpoint, then stores the value and notifies only when the
     * stored value changes; on a PropertyTypeException the value may be cleared and the exception
     * is always rethrown.
     */
    public void setValue( String _value ) throws PropertyTypeException {
        try {
            String newValue;
            // Set Value
            if (_value != null && !_value.equals("")) {
                // Null or empty input becomes "" without formatting; formatValue may throw
                // PropertyTypeException, which goes to the catch below.
                newValue = getType().formatValue(_value,this);
            } else {
                newValue = "";
            }
            
            // The formatted LEN is kept when the lookup finds no endpoint.
            if (shouldConvertToEndpointFormat(newValue)) {
            	String endpoint = getEndpointFromLEN(newValue, this.getStation().getPkSwitch());
            	if (!StringUtil.isEmpty(endpoint)) {
            		newValue = endpoint;
            	}
            }
            
            // Compared against the raw field, not getValue(), so the NCOS translation and
            // calculated-property recompute play no part here.
            if ( didItChange(value,newValue) ) {
            	
                setIsModified(true);
                String oldValue = value;
                value = newValue;
                // The member rolls up its parent data before any change event is sent.
                getFeatureMember().rollUpParentData();
                if ((oldValue == null) || (!oldValue.equals(newValue)) ) {
                    FeatureMember fm = getFeatureMember();
                    // For the DN feature's DN and TN properties, an old value with leading zeroes,
                    // as WSUtilities.hasLeadingZeroes reports, ends the call after the value is
                    // stored but before any event is sent.
                    if ((fm.featureCode.equals("DN")) && (getName().equals("DN")|| getName().equals("TN"))) {
                        if (WSUtilities.hasLeadingZeroes(oldValue)) {
                            return;
                        }
                    }
                    PropertyChangeEvent evt = new PropertyChangeEvent(this ,"feature.property.value", oldValue, newValue);
                    featureMember.propertyChange(evt);
                    // The call-pickup flag is set only after the event has been sent.
                    if (fm.getFeatureCode().equals(CALLPICKUPFEATURE)) {
                    	fm.isCallpickupEdited = true;
                    }
                }
            }
        } catch (PropertyTypeException pte) {
            // Clear value if not ok
            FeatureMember fm = getFeatureMember();
            if (fm.featureCode.equals("DN")) {
                value = value;
            }
            // The value is emptied only when the exception asks for clearing; otherwise the old
            // value stays.
            if ( pte.getClear() ) {
                value = "";
            }
            throw pte;
        }

    }
    
	/**
	 * Tells whether a LEN value of a DMS100 CPU_LEN or DLH/MLH LINK_LEN property should be converted to an endpoint
	 * @param endpoint the formatted value
	 * @return true if the value should be looked up as an endpoint
	 */
	private boolean shouldConvertToEndpointFormat(String endpoint) {
		// True only on a DMS100 switch, for CPU's CPU_LEN or DLH's or MLH's LINK_LEN, and only for
		// a non-empty value with no "/"; a value that already holds "/" is left as it is.
		return (this.getFeature().getSwitchTypeCode().equals("DMS100")
				&& ((this.getFeatureMember().featureCode.equals("CPU") && this.getName().equals("CPU_LEN"))
				|| (this.getFeatureMember().featureCode.equals("DLH") && this.getName().equals("LINK_LEN"))
				|| (this.getFeatureMember().featureCode.equals("MLH") && this.getName().equals("LINK_LEN")))
				&& (!StringUtil.isEmpty(endpoint) && !endpoint.contains("/")));
	}
	
	/**
	 * Looks up the SIP endpoint code for a LEN on the given switch
	 * @param len the LEN to look up
	 * @param pkSwitch the switch key
	 * @return the endpoint code, or "" if none was found
	 */
	private String getEndpointFromLEN(String len, Integer pkSwitch) {
		// Searches SIP endpoints that have this LEN on the given switch.
		EndPointFindCriteria criteria = new EndPointFindCriteria();
		criteria.setType("SIP");
		criteria.setLen(len);
		criteria.setPkSwitch(pkSwitch);
		String endpoint = "";
		try {
			BOCollection queriedOEs = AdminManager.getAdminManager().getService().getOEs(criteria);
			// When several endpoints match, the first one returned is used.
			if (queriedOEs.size() > 0) {
				endpoint = ((OE)queriedOEs.get(0)).code;
			}
		} catch (RemoteException | BOException e) {
			//just in case cannot find OE by LEN
		}
		// Gives "" when nothing matches or the lookup throws, which setValue reads as keep the
		// LEN.
		return endpoint;
	}

    public String getValue() {
        // Stores "" in place of null, so later reads of the field see "".
        if (value == null) {
            value = "";
        }
        // GC HACK
        if ( this.getPropertyDef().getName().equals( "NCOS" ) && ( value.indexOf( '-' ) == -1 ) ){
            // done for the feature module trying to make it work with NCOS being displayed as 3rd column
            // translate general value to specific value for NCOS
        	Iterator i = this.getPropertyDef().getType().getValues( this.featureMember).values().iterator();
        	while ( i.hasNext() ) {
            	Vector v = (Vector) i.next();
            	if ( v.contains( value ) ) {
                	// Returns without storing, so the field keeps the general value and the
                	// calculated-property step below is skipped.
                	return (String) v.elementAt( 2 );
            	}
        	}

        }
        if (this.getFeatureProperty().isCalculatedProperty()) {
            // A calculated property is recomputed from the type on every read and overwrites the
            // stored value.
            value = this.getPropertyDef().getType().getDefaultValue(this);
        }
        return value;
    }
    public Object getValueSID() {
        return this.getType().getValueSID(this,value);
    }

    public Collection getEnumValues() {
        ArrayList values = new ArrayList();
        FeatureMember fm = getFeatureMember();
        // The feature member is the lookup context when present, otherwise this property.
        Object ctx = this;
        if ( fm != null ) {
            ctx = fm;
        }
        Collection c =  getPropertyDef().getType().getValues(ctx).values();
        // GC Hack Alert
        int visibleColumn = PropertyUtil.getFirstVisibleColumn( this.getPropertyDef().getType() );
        // A negative result means no visible column was found, and column 1 is used instead; NCOS
        // always uses column 2.
        if ( visibleColumn < 0 ) {
            visibleColumn = 1;
        }
        if ( this.getPropertyDef().getName().equals( "NCOS" )  ) {
            visibleColumn = 2;
        }
        // END HACK
        if ((c!=null) && (c.size()>0)) {
            // Puts a blank choice first when the list is non-empty and has no "" of its own.
            if (!c.contains("")) {
                values.add("");
            }
        }
        Iterator i = c.iterator();
        while(i.hasNext()){
            Object value = i.next();
            // Described values show their abbreviation, Vector rows show the visible column, and
            // anything else is added as it is.
            if (value instanceof DescribedEnumValue) {
                values.add( ((DescribedEnumValue)value).getAbbreviation() );
            } else if (value instanceof Vector) {
                values.add(((Vector)value).get(visibleColumn)); // GC Hack Vector.has visible columns if > 1
            } else {
                values.add(value);
            }
        }

        return values;

    }
    public int getEnumValuesSize(){
        // Uses this property as the context, not the feature member as getEnumValues does, and
        // counts no added blank entry.
        return getPropertyDef().getType().getValues(this).size();
    }

    public boolean valueEquals(String _value) {
        return PropertyUtil.valueEqualsValue(this.getValue(), _value);

    }

    /**
     * Ignores its argument; the type always comes from the property definition.
     */
    public void setType(strata.util.PropertyType propertyType) {

    }

    public strata.util.PropertyType getType() {
        return getPropertyDef().getType();
    }

    public boolean isRequired() {
        return featureMember.propertyIsRequired( this.getPropertyDef() );
    }
    public void clearKey() {
        // With SID 0 the key never equals any other key, as FeaturePropertyMemberBOKey.equals
        // shows.
        this.getKey().featureMemberSID = 0;
    }
    public boolean isEditable() {
        return this.getFeatureMember().getFeature().isPropertyEditable( this );
    }

    public strata.common.bo.Station getStation() {
        return this.getFeatureMember().getStation();
    }

    public void appendStructure(IndentedStringBuffer buffer) {
        // Calls getValue(), so dumping can store "" or a recomputed calculated value into the
        // field.
        buffer.append("Prop [OID=").append(getOID()).append(", name=").append(getName()).append(", val=").append(getValue()).append(", SID=").append(getKey().getSID()).append("]").newLine();
    }

    public String dumpStructure() {
        // The initial buffer capacity is only a size hint.
        IndentedStringBuffer buf = new IndentedStringBuffer(100000);
        this.appendStructure(buf);
        return buf.toString();
    }
    public boolean isObscuredValue(){
        // Checks run in order: PIN-named properties of SIMRING are never obscured, a non-empty
        // SIP_PASSWD is, and then any name holding PASSWORD, PASSWD, PIN or SECRETCODE is, except
        // the exact name "resetpin".
        if (this.getFeatureCode().equals("SIMRING") && this.getName().toUpperCase().indexOf("PIN") != -1) {
            return false;
        } else if (this.getName().toUpperCase().equals("SIP_PASSWD") && ! StringUtil.isEmpty(getValue())) {
        	return true;
        } else if (this.getName().toUpperCase().indexOf("PASSWORD") != -1 || this.getName().toUpperCase().indexOf("PASSWD") != -1
                || this.getName().toUpperCase().indexOf("PIN") != -1 || this.getName().toUpperCase().indexOf("SECRETCODE") != -1) {
            // The comparison is case-sensitive, so "resetpin" is not obscured but "RESETPIN" is.
            if ( ! this.getName().equals( "resetpin" ) ) {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasFPMRingtone(String ringtone) {
    	// Compares the raw field, not getValue(), and matches only the externalRingtone and
    	// internalRingtone properties; ringtone must be non-null.
    	if (ringtone.equals(this.value) && 
				(FPM_EXTERNAL_RINGTONE.equals(this.getFeaturePropertyCode()) || FPM_INTERNAL_RINGTONE.equals(this.getFeaturePropertyCode()))) {
    		return true;
    	}
    	return false;
    }

    



}
