/*
 * Serializable value object that carries one station's summary data for display: identity and
 * version, directory number, OE, description, order details, template flag, customer, switch and
 * folder keys, and status. Apart from plain accessors it has two pieces of behaviour. getStationID
 * joins two of the fields with "-", and a MAC address list grows through addMacAddress.
 */
package strata.sa;

import java.io.Serializable;
import java.util.ArrayList;

public class StationSummaryView implements Serializable
{
    private String status;
    //general
    private String sid;
    private String version;
    private String dn;
    
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    /**
     * Starts empty and is returned directly by getMacAddresses, so changes callers make to that
     * list change this object.
     */
    private ArrayList<String> macAddresses = new ArrayList<String>();
    
	private String oe;
	private String description;  
	// order info
	private String orderSID;
	/**
	 * Holds 0 until setAction is called.
	 */
	private int action;
	
    /**
     * False until setIsTemplate(true) is called.
     */
    private boolean template;
    
	private Integer pkCustomer;
	private Integer pkSwitch;
	private Integer userFolderSID;

    public boolean isTemplate() {
        return template;
    }
    
    public void setIsTemplate(boolean b) {
        template = b;
    }
    
    public String getSid() {
        return sid;
    }
    public void setSid(String newSid) {
        sid = newSid;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String newVersion) {
        version = newVersion;
    }
    public String getDn() {
        return dn;
    }
    public void setDn(String newDn) {
        dn = newDn;
    }
    public java.lang.String getOe() {
        return oe;
    }
    public void setOe(java.lang.String newOe) {
        oe = newOe;
    }
    public java.lang.String getDescription() {
        return description;
    }
    public void setDescription(java.lang.String newDescription) {
        description = newDescription;
    }

	public String getOrderSID() {
		return orderSID;
	}
	public void setOrderSID(String orderSID) {
		this.orderSID = orderSID;
	}
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public java.lang.Integer getPkCustomer() {
        return pkCustomer;
    }
    public void setPkCustomer(java.lang.Integer newPkCustomer) {
        pkCustomer = newPkCustomer;
    }
    public java.lang.Integer getPkSwitch() {
        return pkSwitch;
    }
    public void setPkSwitch(java.lang.Integer pkSwitchVal) {
        pkSwitch = pkSwitchVal;
    }
    public Integer getUserFolderSID() {
        return userFolderSID;
    }
    public void setUserFolderSID(Integer staGroupSID) {
        this.userFolderSID = staGroupSID;
    }
    
    /**
     * Built from the user folder SID and the version; folder 7 with version "2" gives "7-2", and
     * an unset folder SID appears as "null".
     */
    public String getStationID() { return getUserFolderSID() + "-" + getVersion(); }
    
    public ArrayList<String> getMacAddresses()
    {
        return macAddresses;
    }

    /**
     * Appends as given, so duplicates are kept in order.
     */
    public void addMacAddress(String macAddress)
    {
        this.macAddresses.add(macAddress);
    }
}
