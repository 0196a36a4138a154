package strata.common.bo;

import java.util.ArrayList;
import java.util.Iterator;

import strata.tl1.TL1Entity;

/**
 * IAD or "Integrated Access Device", attached to a gateway switch.
 */

public class IAD extends BO implements TL1Entity {

    static final long serialVersionUID = -931702356242386536L;

    public Integer iadNumber;

    public Integer pkSwitch;

    public Integer pkCustomer;

    public Integer virtualPathID;

    public Integer virtualChannelID;

    public Integer atmCardSlot;

    public Integer atmPortNumber;

    public String accountInfo;

    public Integer bufferMin;

    public Integer bufferMax;

    public Integer heartbeatInterval;

    public String profileSource;

    public Integer profileID;

    public String configurationID;

    /**
     * Primitive flags default to false, so a new IAD is inactive and single-cell.
     */
    public boolean isActive;

    public boolean multiCell;

    public Integer eofInterval;

    public Integer heartbeatRetry;

    public Integer interfaceGroupSID;

    public String serviceType;

    public String mediaEncoding;

    /**
     * Set by none of the constructors; getOEs needs it to be set first.
     */
    private SwitchSummary gatewaySummary;

    public IAD() {
        setBOKey(new IADBOKey());
    }

    /**
     * Copies only the customer's primary key, which assumes the customer's key is a CustomerBOKey.
     */
    public IAD(Customer customer) {
        setBOKey(new IADBOKey());
        this.pkCustomer = ((CustomerBOKey) customer.getKey()).pkCustomerID;
    }

    public IADBOKey getKey() {
        return (IADBOKey) getBOKey();
    }

    /**
     * Sets the gatewaySummary attribute of the IAD object
     *
     * @param gatewaySummary
     *            The gatewaySummary to set
     */
    public void setGatewaySummary(SwitchSummary gatewaySummary) {
        this.gatewaySummary = gatewaySummary;
    }

    /**
     * Gets the gatewaySummary attribute of the IAD object
     *
     * @return The gatewaySummary value
     */
    public SwitchSummary getGatewaySummary() {
        return gatewaySummary;
    }

    /**
     * Sets the pkSwitch attribute of the IAD object
     *
     * @param pkSwitch
     *            The pkSwitch to set
     */
    public void setPkSwitch(Integer pkSwitch) {
        // None of the IAD setters marks the object modified; they are plain assignments.
        this.pkSwitch = pkSwitch;
    }

    /**
     * Gets the pkSwitch attribute of the IAD object
     *
     * @return The pkSwitch value
     */
    public Integer getPkSwitch() {
        return pkSwitch;
    }

    /**
     * Sets the IAD attribute of the IAD object
     *
     * @param iadNumber
     *            The iadNumber to set
     */
    public void setIADNumber(Integer iadNumber) {
        this.iadNumber = iadNumber;
    }

    /**
     * Gets the IAD attribute of the IAD object
     *
     * @return The iadNumber value
     */
    public Integer getIADNumber() {
        return iadNumber;
    }

    /**
     * Sets the customer attribute of the IAD object
     *
     * @param pkCustomerID
     *            The pkCustomerID to set
     */
    public void setPkCustomer(Integer pkCustomerID) {
        this.pkCustomer = pkCustomerID;
    }

    /**
     * Gets the customer attribute of the IAD object
     *
     * @return The pkCustomerID value
     */
    public Integer getPkCustomer() {
        return pkCustomer;
    }

    /**
     * Sets the virtualPathID attribute of the IAD object
     *
     * @param virtualPathID
     *            The virtualPathID to set
     */
    public void setVirtualPathID(Integer virtualPathID) {
        this.virtualPathID = virtualPathID;
    }

    /**
     * Gets the virtualPathID attribute of the IAD object
     *
     * @return The virtualPathID value
     */
    public Integer getVirtualPathID() {
        return virtualPathID;
    }

    /**
     * Sets the virtualChannelID attribute of the IAD object
     *
     * @param virtualChannelID
     *            The virtualChannelID to set
     */
    public void setVirtualChannelID(Integer virtualChannelID) {
        this.virtualChannelID = virtualChannelID;
    }

    /**
     * Gets the virtualChannelID attribute of the IAD object
     *
     * @return The virtualChannelID value
     */
    public Integer getVirtualChannelID() {
        return virtualChannelID;
    }

    /**
     * Sets the atmCardSlot attribute of the IAD object
     *
     * @param atmCardSlot
     *            The atmCardSlot to set
     */
    public void setATMCardSlot(Integer atmCardSlot) {
        this.atmCardSlot = atmCardSlot;
    }

    /**
     * Gets the atmCardSlot attribute of the IAD object
     *
     * @return The atmCardSlot value
     */
    public Integer getATMCardSlot() {
        return atmCardSlot;
    }

    /**
     * Sets the atmPortNumber attribute of the IAD object
     *
     * @param atmPortNumber
     *            The atmPortNumber to set
     */
    public void setATMPortNumber(Integer atmPortNumber) {
        this.atmPortNumber = atmPortNumber;
    }

    /**
     * Gets the atmPortNumber attribute of the IAD object
     *
     * @return The atmPortNumber value
     */
    public Integer getATMPortNumber() {
        return atmPortNumber;
    }

    /**
     * Sets the accountInfo attribute of the IAD object
     *
     * @param accountInfo
     *            The accountInfo to set
     */
    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    /**
     * Sets the bufferMin attribute of the IAD object
     *
     * @param bufferMin
     *            The bufferMin to set
     */
    public void setBufferMin(Integer bufferMin) {
        this.bufferMin = bufferMin;
    }

    public Integer getBufferMin() {
        return bufferMin;
    }

    /**
     * Sets the bufferMax attribute of the IAD object
     *
     * @param bufferMax
     *            The bufferMax to set
     */
    public void setBufferMax(Integer bufferMax) {
        this.bufferMax = bufferMax;
    }

    /**
     * Gets the bufferMax attribute of the IAD object
     *
     * @return The bufferMax value
     */
    public Integer getBufferMax() {
        return bufferMax;
    }

    /**
     * Sets the heartBeatInterval attribute of the IAD object
     *
     * @param heartbeatInterval
     *            The heartbeatInterval to set
     */
    public void setHeartbeatInterval(Integer heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    /**
     * Gets the heartBeatInterval attribute of the IAD object
     *
     * @return The heartbeatInterval value
     */
    public Integer getHeartbeatInterval() {
        return heartbeatInterval;
    }

    /**
     * Sets the profileSource attribute of the IAD object
     *
     * @param profileSource
     *            The profileSource to set
     */
    public void setProfileSource(String profileSource) {
        this.profileSource = profileSource;
    }

    /**
     * Gets the profileSource attribute of the IAD object
     *
     * @return The profileSource value
     */
    public String getProfileSource() {
        return profileSource;
    }

    /**
     * Sets the profileID attribute of the IAD object
     *
     * @param profileID
     *            The profileID to set
     */
    public void setProfileID(Integer profileID) {
        this.profileID = profileID;
    }

    /**
     * Gets the profileID attribute of the IAD object
     *
     * @return The profileID value
     */
    public Integer getProfileID() {
        return profileID;
    }

    /**
     * Sets the configurationID attribute of the IAD object
     *
     * @param configurationID
     *            The configurationID to set
     */
    public void setConfigurationID(String configurationID) {
        this.configurationID = configurationID;
    }

    /**
     * Gets the configurationID attribute of the IAD object
     *
     *
     * @return The configurationID value
     */
    public String getConfigurationID() {
        return configurationID;
    }

    /**
     * Sets the isActive attribute of the IAD object
     *
     * @param isActive
     *            The isActive to set
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Sets the multiCell attribute of the IAD object
     *
     * @param multiCell
     *            The multiCell to set
     */
    public void setMultiCell(boolean multiCell) {
        this.multiCell = multiCell;
    }

    public boolean getMultiCell() {
        return multiCell;
    }

    /**
     * Sets the eofInterval attribute of the IAD object
     *
     * @param eofInterval
     *            The eofInterval to set
     */
    public void setEOFInterval(Integer eofInterval) {
        this.eofInterval = eofInterval;
    }

    public Integer getEOFInterval() {
        return eofInterval;
    }

    /**
     * Sets the heartbeatRetry attribute of the IAD object
     *
     * @param heartbeatRetry
     *            The heartbeatRetry to set
     */
    public void setHeartbeatRetry(Integer heartbeatRetry) {
        this.heartbeatRetry = heartbeatRetry;
    }

    public Integer getHeartbeatRetry() {
        return heartbeatRetry;
    }

    /**
     * Sets the interfaceGroupSID attribute of the IAD object
     *
     * @param interfaceGroupSID
     *            The interfaceGroupSID to set
     */
    public void setInterfaceGroupSID(Integer interfaceGroupSID) {
        this.interfaceGroupSID = interfaceGroupSID;
    }

    public Integer getInterfaceGroupSID() {
        return interfaceGroupSID;
    }

    /**
     * Sets the serviceType attribute of the IAD object
     *
     * @param serviceType
     *            The serviceType to set
     */
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Sets the mediaEncoding attribute of the IAD object
     *
     * @param mediaEncoding
     *            The mediaEncoding to set
     */
    public void setMediaEncoding(String mediaEncoding) {
        this.mediaEncoding = mediaEncoding;
    }

    public String getMediaEncoding() {
        return mediaEncoding;
    }

    /**
     * Returns the OEs of the gateway switch that are linked to this IAD.
     */
    public Iterator getOEs() {
        // Walks every OEIAD of the gateway switch and keeps the OE of those whose IAD SID equals
        // this one.
        Switch gateway = gatewaySummary.getSwitch();
        // Sized for the worst case, where every OEIAD of the gateway belongs to this IAD.
        ArrayList oes = new ArrayList(gateway.getOEIADs().size());
        for (Iterator i = gateway.getOEIADs().iterator(); i.hasNext();) {
            OEIAD oeiad = (OEIAD) i.next();
            // Compared with equals on the OEIAD side, so each OEIAD must carry a non-null iadSID;
            // an IAD with a null SID matches nothing.
            if (oeiad.getKey().iadSID.equals(getIADSID())) {
                oes.add(oeiad.getOE());
            }
        }
        // A new list per call, in the order of the gateway's OEIAD collection; removing through
        // the iterator does not touch the gateway.
        return oes.iterator();
    }

    /**
     * Read from the key, so it stays null for an IAD built without a SID.
     */
    public Integer getIADSID() {
        return (((IADBOKey) getKey()).iadSID);
    }

}
