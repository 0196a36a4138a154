package strata.common.service.sa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.util.IndentedStringBuffer;
import strata.util.StationValidationUtil;

/**
 * Holds one directory number and the DNUsage entries that record where it is used. Most methods
 * match usages by station UID and key number rather than by Key instance, so an earlier and a
 * current instance of the same key count as the same key.
 */
public class DNStatus implements Serializable, Cloneable {
	
	static final long serialVersionUID = 7530788919088571454L;

	private String directoryNumber;
	private Date date;
	private Integer pkCustomer;
	private ArrayList usages = new ArrayList(1);
	private Integer pkSwitch;
	private boolean ported;
	private boolean inInventory = false;
	
	public DNStatus () {
	}

	public void setDN(String dn) {
		this.directoryNumber = dn;
	}
	
	public String getDN() {
		return directoryNumber;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setPKCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}
	
	public Integer getPKCustomer() {
		return pkCustomer;
	}
	
	public boolean isPorted() {
		return ported;
	}
	
	public void setPorted(boolean ported) {
		this.ported = ported;
	}
	
	/**
	 * Returns the uses of this DN.
	 * 
	 * @return List of DNUsage instances
	 */
	public List getUsages() {
		return usages;
	}

	/**
	 * Returns the inInventory flag
	 * 
	 * @return inInventory boolean
	 */
	public boolean isInInventory() {
		return inInventory;
	}

	public void setInInventory(boolean inInventory) {
		this.inInventory = inInventory;
	}

	/**
	 * Returns the number of usages in usages list
	 * @return usages size
	 */
	public int getUsageCount() {
		return usages.size();
	}
	
	public String toString() {
		IndentedStringBuffer buffer = new IndentedStringBuffer(1000);
		buffer.append("DNStatus: ").newLine();
		buffer.indent();
		buffer.append("directoryNumber=").append(directoryNumber).newLine()
		      .append("inInventory=").append(inInventory).newLine()
		      .append("date=").append(date).newLine()
		      .append("pkCustomer=").append(pkCustomer).newLine()
		      .append("usages=[");
		buffer.indent();
		for (Iterator i = usages.iterator(); i.hasNext();) {
			DNUsage usage = (DNUsage) i.next();
			buffer.append(usage.toString()).newLine();
		}
		buffer.outdent();
		buffer.append("]").newLine();
		buffer.outdent();
		return buffer.toString();
	}
	
	public Object clone() throws CloneNotSupportedException {
		DNStatus ret = (DNStatus) super.clone();
		// The copy gets its own list, so adding or removing usages on it leaves the original list
		// intact; the DNUsage objects inside are still shared.
		ret.usages = new ArrayList(usages);
		return ret;
	}

	/**
	 * Add new Dn usage to the list of usages
	 * 
	 * @param usage
	 */
	public void addUsage(DNUsage usage) {
		usages.add(usage);
	}


	/**
	 * Creates and add a DN usage to the list of usages. If a usage for the same
	 * key instance and feature code already exists, that usage is returned.
	 * 
	 * @param key
	 * @param featureCode
	 */
	public DNUsage addUsage(Key key, String featureCode) {
		// An existing usage is returned only when it holds this very Key instance. A usage with
		// the same station UID, key number and feature code but another Key instance is dropped
		// and replaced by a new one holding the given key; at most one such entry is removed per
		// call.
		for (Iterator i = usages.iterator(); i.hasNext();) {
			DNUsage usage = (DNUsage) i.next();
			if (usage.getKey() == key && usage.getFeatureCode().equals(featureCode)) 
				{
				return usage;
			}
			else {
				if ((key.getParentStation().getUID().equals(usage.getStationUID()))
				    && key.getNumber() == usage.getKeyNumber()
				    && usage.getFeatureCode().equals(featureCode)) {

					i.remove();
					break;
				}
			}			
		}
		DNUsage dnUsage = new  DNUsage(key, featureCode);
		usages.add(dnUsage);
		return dnUsage;
	}
	
	
	/**
	 * Determine DN uses on a station.
	 * 
	 * @param newKey for which uses of DN should be determined,
	 * @param formerKey former version of newKey, optional
	 */
	public void determineUsage(Key newKey, Key formerKey) {
		// SDN usages are reconciled on every call. The other features are tried in a fixed order,
		// and the first one present on newKey decides the usage and ends the method. Each feature
		// passed over has its formerKey usage removed; features later in the order are left
		// untouched.
		addRemoveSDNUsage(newKey);
		// DLH (pilot and appearance)
		FeatureMember ftDLH = newKey.findFeatureMember("DLH");
		if (ftDLH != null) {
			addRemoveMLHTypeUsage(newKey, ftDLH);
			return;
		}
		removePreviousUsage(formerKey, "DLH");
		//MLH
		FeatureMember ftMLH = newKey.findFeatureMember("MLH");
		if (ftMLH != null) {
			addRemoveMLHTypeUsage(newKey, ftMLH);
			return;
		}
		removePreviousUsage(formerKey, "MLH");
		//MDN
		FeatureMember ftMDN = newKey.findFeatureMember("MDN");
		if (ftMDN != null) {
			addRemoveMDNTypeUsage(newKey, ftMDN);
			return;
		}
		removePreviousUsage(formerKey, "MDN");
		//DNH (DMS100 only)
		FeatureMember ftDNH = newKey.findFeatureMember("DNH");
		// A DNH member on any switch other than DMS100 counts as absent, so evaluation moves on to
		// MDNL.
		if (ftDNH != null && ftDNH.getSwitchType().equals("DMS100")) {
			addRemoveMDNTypeUsage(newKey, ftDNH);
			return;
		}
		removePreviousUsage(formerKey, "DNH");
		//----- MDNL for 5e
		FeatureMember ftMDNL = newKey.findFeatureMember("MDNL");
		if (ftMDNL != null) {
			addRemove5EUsage(newKey, ftMDNL);
			return;
		}
		removePreviousUsage(formerKey, "MDNL");
		//----- 5ESS DN
		if (newKey.getParentStation().getSwitchTypeCode().equals("5ESS")) {
			FeatureMember ft5EDN = newKey.findFeatureMember("DN");
			if (ft5EDN != null) {
				addRemove5EDNUsage(newKey, ft5EDN);		
			}
			else {
				removePreviousUsage(formerKey, "DN");
			}
			return;
		}
		//remaining usages are for DMS stations ...
		//MADN ...
		FeatureMember ftMADN = newKey.findFeatureMember("MADN");
		if (ftMADN != null) {
			addRemoveMADNUsage(newKey, ftMADN);
			return;
		}
		else {
			removePreviousUsage(formerKey, "MADN");
		}
		//DMS DN
		FeatureMember ftDN = newKey.findFeatureMember("DN");
		if (ftDN != null) {
			addRemoveDMSUsage(newKey, ftDN);
			return;
		}
		removePreviousUsage(formerKey, "DN");
	}
	
	 /**
     * Remove previous usage if present
     * 
     * @param formerKey key for which old usage needs to be removed 
     * @param ftCode feature code of usage 
     */
    private void removePreviousUsage(Key formerKey,String ftCode) {
        // formerKey is optional. Only a feature present on the former key causes a removal,
        // matched by that key's station UID and key number.
        if (formerKey == null)
            return;
        if (formerKey.findFeatureMember(ftCode) != null)
            removeUsage(formerKey, ftCode);
    }


	/**
	 * Add or remove a "DN" Usage to the list of usages
	 * 
	 * @param key
	 * @param ftDMS
	 */
	public void addRemoveDMSUsage(Key key, FeatureMember ftDMS) {
		if (ftDMS.getPropertyValue("DN").equals(directoryNumber)) {
			addUsage(key, ftDMS.getFeatureCode());
		} else {
			removeUsage(key, ftDMS.getFeatureCode());
		}
	}
		
	/**
	 * Add or remove a "DLH" or "MLH" Usage to the list of usages
	 * 
	 * @param key
	 * @param ftMLHType
	 */
	public void addRemoveMLHTypeUsage(Key key, FeatureMember ftMLHType) {
		String ftCode = ftMLHType.getFeatureCode();
		if (ftMLHType.getPropertyValue("DN").equals(directoryNumber)) {
			DNUsage newUsage = addUsage(key, ftCode);
			// The pilot flag is only ever set here, never cleared, so a reused usage keeps a flag
			// set earlier.
			if (ftMLHType.getPropertyValue("PILOT").equals("Y")) {
				newUsage.setPilot(true);
			}

		} else {
			removeUsage(key, ftCode);
		}
	}

	/**
	 * Add or remove a "MDN" Usage to the list of usages
	 * 
	 * @param key
	 * @param ftMDN
	 */
	public void addRemoveMDNTypeUsage(Key key, FeatureMember ftMDN) {
		FeatureMember ftDN = key.findFeatureMember("DN");
		if (ftDN == null)
		    return;
		// The match uses the key's DN member, not the MDN or DNH member. On a match the MDN-type
		// usage replaces the plain DN usage and carries MDNTYPE as its detail.
		if (ftDN.getPropertyValue("DN").equals(directoryNumber)) {
			DNUsage usage = addUsage(key, ftMDN.getFeatureCode());
			usage.setDetail(ftMDN.getPropertyValue("MDNTYPE"));
			removeUsage(key, ftDN.getFeatureCode());
		} else {
			removeUsage(key, ftMDN.getFeatureCode());
		}
	}
	
	/**
	 * Add or remove a "MADN" Usage to the list of usages
	 * 
	 * @param key
	 * @param ftMADN
	 */
	public void addRemoveMADNUsage(Key key, FeatureMember ftMADN) {
		FeatureMember ftDN = key.findFeatureMember("DN");
		if (ftDN == null)
		    return;
		if (ftDN.getPropertyValue("DN").equals(directoryNumber)) {
			// A matching MADN clears every usage of this DN on all stations and keys, so this MADN
			// usage is the only one left.
			removeAllUsages();
			addUsage(key, ftMADN.getFeatureCode());
		} else {
			removeUsage(key, ftMADN.getFeatureCode());
		}
	}
	
	/**
	 * Add or remove a "SDN" Usage to the list of usages
	 * 
	 * @param key
	 */
	public void addRemoveSDNUsage(Key key) {
		if (isSDNUsage(key)) {
			addSDNUsage(key);
		} else {
			removeUsageFeatureLike(key, "SDN");
		}
	}
	
	/**
	 * Add or remove a 5ESS "DN" usage
	 * 
	 * @param key
	 * @param ft5EDN DN feature member
	 */
	public void addRemove5EDNUsage(Key key, FeatureMember ft5EDN) {
	    // 5ESS members carry the number in TN rather than DN. The usage is always stored under the
	    // code "DN" and keeps the member's properties and station type code.
	    if (ft5EDN.getPropertyValue("TN").equals(directoryNumber)) {
			DNUsage newUsage = addUsage(key, "DN");
			newUsage.setPropertyValues(ft5EDN);
			newUsage.setStationTypeCode(ft5EDN.getStationTypeCode());  
		}
		else {
		    removeUsage(key, "DN");
		}
	}
	
	/**
	 * Add or remove a 5ESS usage such as "MDNL"
	 * 
	 * @param key
	 * @param ft5E feature member holding the TN
	 */
	public void addRemove5EUsage(Key key, FeatureMember ft5E) {
		if (ft5E.getPropertyValue("TN").equals(directoryNumber)) {
			addUsage(key, ft5E.getFeatureCode());
		}
		else {
		    removeUsage(key, ft5E.getFeatureCode());
		}
	}

	
	/**
	 * Check if any SDN feature member on the given key uses this DN.
	 *  
	 * @param key Key
	 */
	private boolean isSDNUsage(Key key) {
			HashMap sdnMap = StationValidationUtil.getFeatureMembersOnKey(key, "SDN");
		for (Iterator iter = sdnMap.values().iterator(); iter.hasNext();) {
			FeatureMember anSDN = (FeatureMember) iter.next();
			if (anSDN.getPropertyValue("DN").equals(directoryNumber))
				return true;
		}
		return false;
	
	}

	/**
	 * Create SDN usage for given key 
	 * 
	 * @param key Key
	 */
    private void addSDNUsage(Key key) {
			HashMap sdnMap = StationValidationUtil.getFeatureMembersOnKey(key, "SDN");
	    HashMap sdnUsageMap = new HashMap(); 
		// One usage is added per SDN feature code that carries this DN. SDN usages whose member no
		// longer carries the DN are not removed here.
		for (Iterator iter = sdnMap.keySet().iterator(); iter.hasNext();) {
			String ftCode = (String) iter.next();
			FeatureMember anSDN = (FeatureMember) sdnMap.get(ftCode);
			if (anSDN.getPropertyValue("DN").equals(directoryNumber)) {
				sdnUsageMap.put(ftCode, anSDN);
			}
		}
		for (Iterator iter = sdnUsageMap.keySet().iterator(); iter.hasNext();) {
		 	String ftCode = (String) iter.next();
		 	addUsage(key, ftCode);
		}
    }
    
    /**
	 * Remove all the usages of a feature code on the given key from the list of usages
	 * 
	 * for example: to remove all DLH members from DN usages 
	 * removeUsage(key, "DLH");
	 * @param key
	 * @param featureCode
	 */
	public void removeUsage(Key key, String featureCode) {
		// Matches by station UID and key number, so usages created with an earlier instance of the
		// key are removed too. Every match goes, removed through the iterator to keep the loop
		// valid.
		for (Iterator i = usages.iterator(); i.hasNext();) {
			DNUsage usage = (DNUsage) i.next();
			Integer stationUID = key.getParentStation().getUID();
			if ((stationUID.equals(usage.getStationUID())) 
					&& key.getNumber() == usage.getKeyNumber() 
					&& usage.getFeatureCode().equals(featureCode)) {
				i.remove();
			}
		}
	}
	
	/**
	 * Remove all the usages on the given key whose feature code starts with
	 * the given prefix from the list of usages
	 * 
	 * for example: to remove all SDN members from DN usages 
	 * removeUsageFeatureLike(key, "SDN");
	 * @param key
	 * @param ftCodeStart
	 */
	public void removeUsageFeatureLike(Key key, String ftCodeStart) {
		for (Iterator i = usages.iterator(); i.hasNext();) {
			DNUsage usage = (DNUsage) i.next();
			Integer stationUID = key.getParentStation().getUID();
			if ((stationUID.equals(usage.getStationUID())) 
					&& key.getNumber() == usage.getKeyNumber() 
					&& usage.getFeatureCode().startsWith(ftCodeStart)) {
				i.remove();
			}
		}
	}

	/**
	 * Remove all the usages of a key from the list of dn usages 
	 * 
	 * @param key
	 */
	public void removeUsages(Key key) {
		for (Iterator i = usages.iterator(); i.hasNext();) {
			DNUsage usage = (DNUsage) i.next();
			Integer stationUID = key.getParentStation().getUID();
			if ((stationUID.equals(usage.getStationUID())) 
					&& key.getNumber() == usage.getKeyNumber()) {	
				i.remove();
			}
		}
	}
	
	public void removeAllUsages() {
		usages.clear();
	}
	
	
	
	
	/**
	 * @return Returns the pkSwitch.
	 */
	public Integer getPkSwitch() {
		return pkSwitch;
	}
	/**
	 * @param pkSwitch The pkSwitch to set.
	 */
	public void setPkSwitch(Integer pkSwitch) {
		this.pkSwitch = pkSwitch;
	}
}
