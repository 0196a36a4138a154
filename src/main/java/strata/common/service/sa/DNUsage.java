package strata.common.service.sa;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.util.Property;

/**
 * Represents a usage of a DN.
 */
public class DNUsage implements Serializable {
	/**
	 * The key-based constructor keeps the Key itself. Station UID and SID are then read from its
	 * parent station, while the other fields keep the values copied at construction.
	 */
	private Key key;
	private Integer stationUID;
	private Integer pkSwitch;
	private Integer pkCustomer;
	private String switchID;
	private int keyNumber;
	private long keyMemberSID;
	private String featureCode;
	private String switchTypeCode;
	private boolean isPilot;
	private long featureMemberSID;
	private Object detail;
	private Integer stationSID;
	private Integer stationVersion;
	private String stationTypeCode;
	private boolean ported;
	private Map propertyMap;
	
	static final long serialVersionUID = -7513460620127992747L;
	
	public DNUsage() {
	}
	
	public DNUsage(Key key, String ftCode) {
		this.key = key;
		Station station = key.getParentStation();
		this.keyNumber = key.getNumber();
		this.keyMemberSID = key.getSID();
		this.pkCustomer = station.getPkCustomer();
		this.pkSwitch = station.getPkSwitch();
		// switchID is not taken from the station; it keeps this fixed text until setSwitchID is
		// called.
		this.switchID = "not implemented";
		this.switchTypeCode = station.getSwitchTypeCode();
		this.featureCode = ftCode;
		this.stationSID = new Integer(station.getStationSID());
		// For a station being modified, the version recorded is that of its scheduled active
		// station, not the one being edited.
		if (station.getStationAction().isModify()) {
			setStationVersion(new Integer(station.getStationAction().getScheduledActiveStation().getStationVersion()));
		}
		else {
			setStationVersion(new Integer(station.getStationVersion()));
		}
	}
	
	/**
	 * Indicate if this DN usage is persistent.
	 * 
	 * @return boolean
	 */
	public boolean isPersistent() {
	    // A usage without a key counts as persistent. With a key, a parent station SID of zero
	    // means not persistent.
	    return (key == null || key.getParentStation().getStationSID() != 0);
	}

	/**
	 * Returns the UID of the station of which this usage is part.
	 * 
	 * @return Integer
	 */
	public Integer getStationUID() {
		// While a key is held, the parent station's UID wins and setStationUID has no visible
		// effect.
		if (key != null) {
			return key.getParentStation().getUID();
		}
		else {
			return stationUID;
		}
	}

	/**
	 * Returns the feature code of this feature member which uses this DN.
	 * 
	 * @return String
	 */
	public String getFeatureCode() {
		return featureCode;
	}
	
	/**
	 * Returns the key for which this DN is used. This field is not called
	 * keyNumber to indicate that the actual key instance is held by this object.
	 * 
	 * @return Key
	 */
	public Key getKey() {
		return key;
	}
	
	/**
	 * Returns the key number for which this DN is used.
	 * 
	 * @return int
	 */
	public int getKeyNumber() {
		return keyNumber;
	}
		
	/**
	 * Returns the ID of the switch of this usage of the DN.
	 * 
	 * @return String
	 */
	public String getSwitchID() {
		return switchID;
	}

	/**
	 * feature code of the feature member using this DN
	 * 
	 * @param featureCode
	 */
	public void setFeatureCode(String featureCode) {
		this.featureCode = featureCode;
	}
	
	/**
	 * DN usage key
	 * 
	 * @param key
	 */
	public void setKey(Key key) {
		this.key = key;
	}
	
	/**
	 * Key number DN line is associated to
	 * 
	 * @param keyNumber
	 */
	public void setKeyNumber(int keyNumber) {
		this.keyNumber = keyNumber;
	}
	
	/**
	 * UID of parent line station
	 * 
	 * @param stationUID
	 */
	public void setStationUID(Integer stationUID) {
		this.stationUID = stationUID;
	}

	/**
	 * unique switch id
	 * 
	 * @param switchID
	 */
	public void setSwitchID(String switchID) {
		this.switchID = switchID;
	}
	
	public String getSwitchTypeCode() {
		return switchTypeCode;
	}
	
	public void setSwitchTypeCode(String switchTypeCode) {
		this.switchTypeCode = switchTypeCode;
	}
	
	public long getKeyMemberSID() {
		return keyMemberSID;
	}
	
	
	public Integer getPkCustomer() {
		return pkCustomer;
	}

	public Integer getPkSwitch() {
		return pkSwitch;
	}
	
	/**
	 * key SID
	 * 
	 * @param keyMemberSID
	 */
	public void setKeyMemberSID(long keyMemberSID) {
		this.keyMemberSID = keyMemberSID;
	}

	/**
	 * Customer PK
	 * 
	 * @param pkCustomer
	 */
	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}

	/**
	 * Switch PK
	 * 
	 * @param pkSwitch
	 */
	public void setPkSwitch(Integer pkSwitch) {
		this.pkSwitch = pkSwitch;
	}
	
	public boolean isPorted() {
		return ported;
	}
	
	public void setPorted(boolean ported) {
		this.ported = ported;
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer(1000);
		buffer.append("[featureCode=").append(featureCode).append(", ");
		buffer.append("station=").append(getStationUID()).append(", ");
		buffer.append("key=").append(keyNumber).append(", ");
		buffer.append("pkCustomer=").append(pkCustomer).append(", ");
		buffer.append("switchID=").append(switchID).append(", ");
		buffer.append("]");
		return buffer.toString();
	}
	
	public boolean isPilot() {
		return isPilot;
	}
	
	public void setPilot(boolean value) {
		isPilot = value;
	}
	
	public long getFeatureMemberSID() {
	    return featureMemberSID;
	}
	
	public void setFeatureMemberSID(long fmSID) {
	    featureMemberSID = fmSID;
	}
	
	public void addProperty(String name, String val) {
		if (propertyMap == null) {
			// Created on first use; TreeMap keeps property names sorted.
			propertyMap = new TreeMap();
		}
		propertyMap.put(name, val);
	}
	
	/**
	 * Never returns null: a missing map or property yields an empty string.
	 */
	public String getPropertyValue (String propertyName) {
		if (propertyMap == null)
			return "";
		String propertyVal = (String) propertyMap.get(propertyName);
		return (propertyVal == null ? "" : propertyVal); 
	}
	
	public void setPropertyValues(FeatureMember dnFM){
		// A property name that occurs again overwrites the earlier value.
		for (Iterator i = dnFM.getProperties().iterator(); i.hasNext();) {
			Property p = (Property) i.next();
			addProperty(p.getName(), p.getValue());
		}
	}

    /**
     * Custom field that can be set for a DN usage.
     * 
     * @param detail
     */
    public void setDetail(Object detail) {
        this.detail = detail;
    }

    /**
     * @return Returns the detail.
     */
    public Object getDetail() {
        return detail;
    }
    
    public void setStationSID(Integer stationSID) {
    	this.stationSID = stationSID;
    }
    
    public Integer getStationSID() {
    	// The key constructor always sets stationSID, so the fallback to the key's station applies
    	// only to usages built another way. With neither set the result is null.
    	if (stationSID != null) {
    		return stationSID;
    	}
    	else if (key != null) {
    		return new Integer(key.getParentStation().getStationSID());
    	}
    	else {
    		return stationSID;
    	}
    }

	/**
	 * @return Returns the stationVersion.
	 */
	public Integer getStationVersion() {
		return stationVersion;
	}

	/**
	 * @param stationVersion The stationVersion to set.
	 */
	public void setStationVersion(Integer stationVersion) {
		this.stationVersion = stationVersion;
	}	
	
	/**
	 * @return Returns the stationTypeCode.
	 */
	public String getStationTypeCode() {
		return stationTypeCode;
	}

	/**
	 * @param stationTypeCode The stationTypeCode to set.
	 */
	public void setStationTypeCode(String stationTypeCode) {
		this.stationTypeCode = stationTypeCode;
	}
	
	
	/**
	 * True only for switch type 5ESS with station type VIRTUAL. The literals come first, so a null
	 * code gives false rather than an exception.
	 */
	public boolean isVirtual5ESSPrimaryDN() {
		
		// the station type code is only set for 5ESS "DN" usages
		if (("5ESS".equals(getSwitchTypeCode())) && ("VIRTUAL".equals(getStationTypeCode()))) 
			return true;
		
		return false;
	}
	
	
}
