/*
 * Business object for a hotel, keyed by hotelSID. It holds the hotel's customer, switch,
 * voice-mail host, LL2 and hotel addresses, stream agent settings and a collection of HotelStation
 * objects. Most setters, along with adding or removing a station, mark the BO modified. The stream
 * agent tab flag is stored as a "Y"/"N" string and read back as a boolean.
 */
package strata.common.bo;

/**
 * This class represents a BO called 'Hotel' from database.
 */
public class Hotel extends BO {

    static final long serialVersionUID = 7282002968387157523L;

    public Integer vmailHostSID;

    public Integer pkCustomer;

    public String hotelName;

    public Integer switchSID;

    public Integer ll2UdpPort;

    public String ll2IpAddress;

    /**
     * Public and reassignable, so the accessors below treat a null collection as empty.
     */
    public BOCollection hotelStations = new BOCollection();

    private String switchTypeCode;

    public String hotelIP;

    public Integer hotelPort;

    public String streamAgentIP;

    public Integer streamAgentPort;

    public String enableStreamAgentTab;

    public Hotel() {
        // Each constructor ends in the key-taking one, so a Hotel always has a HotelBOKey; here
        // its hotelSID is null.
        this(new HotelBOKey());
    }

    public Hotel(HotelBOKey boKey) {
        setBOKey(boKey);
    }

    public Hotel(Integer pkHotel) {
        this(new HotelBOKey(pkHotel));
    }

    public HotelBOKey getKey() {
        return (HotelBOKey) getBOKey();
    }

    public Integer getHotelSID() {
        return getKey().hotelSID;
    }

    public Integer getVmailHostSID() {
        return vmailHostSID;
    }

    public void setVmailHostSID(Integer sId) {
        vmailHostSID = sId;
        // Marking the BO modified on every setter call lets the change be detected even when the
        // value is unchanged.
        setIsModified(true);
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String name) {
        hotelName = name;
        setIsModified(true);
    }

    public Integer getSwitchSID() {
        return switchSID;
    }

    public Integer getCustomer() {
        return pkCustomer;
    }

    public void setCustomer(Integer cust) {
        pkCustomer = cust;
        setIsModified(true);
    }

    public void setSwitchSID(Integer sId) {
        switchSID = sId;
        setIsModified(true);
    }

    public Integer getLL2UdpPort() {
        return ll2UdpPort;
    }

    public void setLL2UdpPort(Integer portVal) {
        ll2UdpPort = portVal;
        setIsModified(true);
    }

    public String getLL2IpAddress() {
        return ll2IpAddress;
    }

    public void setLL2IpAddress(String ipAddress) {
        ll2IpAddress = ipAddress;
        setIsModified(true);
    }

    public BOCollection getHotelStations() {
        // Lazily recreates the collection if it was nulled, so add and delete never see null.
        if (hotelStations == null) {
            hotelStations = new BOCollection();
        }
        return hotelStations;
    }

    public int getStationCount() {
        if (hotelStations == null) {
            // Reports zero for a null collection without creating one, unlike getHotelStations.
            return 0;
        }
        return hotelStations.size();
    }

    public void addHotelStation(HotelStation newHotelStation) {
        getHotelStations().add(newHotelStation);
        // The BO is marked modified even if the station was already present.
        setIsModified(true);
    }

    public void deleteHotelStation(HotelStation htlStation) {
        getHotelStations().remove(htlStation);
        // The BO is marked modified even when the station was not in the collection and nothing
        // was removed.
        setIsModified(true);
    }

    public String getSwitchTypeCode() {
        return switchTypeCode;
    }

    public void setSwitchTypeCode(String sTypeCode) {
        // Unlike the other setters, this one does not mark the BO modified.
        this.switchTypeCode = sTypeCode;
    }

    public String getHotelIP() {
        return hotelIP;
    }

    public void setHotelIP(String IPAddress) {
        hotelIP = IPAddress;
        setIsModified(true);
    }

    public Integer getHotelPort() {
        return hotelPort;
    }

    public void setHotelPort(Integer port) {
        hotelPort = port;
        setIsModified(true);
    }

    public String getStreamAgentIP() {
        return streamAgentIP;
    }

    public void setStreamAgentIP(String IPAddress) {
        streamAgentIP = IPAddress;
        setIsModified(true);
    }

    public Integer getStreamAgentPort() {
        return streamAgentPort;
    }

    public void setStreamAgentPort(Integer port) {
        streamAgentPort = port;
        setIsModified(true);
    }

    public boolean getEnableStreamAgentTab() {
        // Only "Y" in either case yields true; for example null, "", "N" and "yes" all give false.
        if (enableStreamAgentTab == null || enableStreamAgentTab.equals("")) {
            return false;
        } else {
            if (enableStreamAgentTab.equalsIgnoreCase("Y")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Private so the flag can only be set to "Y" or "N" through enableStreamAgentTab.
     */
    private void setEnableStreamAgentTab(String value) {
        enableStreamAgentTab = value;
    }

    public void enableStreamAgentTab(boolean status) {
        if (status)
            setEnableStreamAgentTab("Y");
        else
            setEnableStreamAgentTab("N");
    }

    /**
     * This method returns the value of this BO as String.
     */
    public String toString() {
        // The 500-character capacity is only an initial size; the buffer grows if needed.
        StringBuffer strBuff = new StringBuffer(500);

        strBuff.append("\n\n     This is information of a HOTEL  ");
        strBuff.append("\n HOTEL NAME = " + getHotelName());
        strBuff.append("\n HOTEL CUSTOMER = " + getCustomer());
        strBuff.append("\n HOTEL SWITCH ID = " + getSwitchSID());
        strBuff.append("\n HOTEL VOICE MAIL ID = " + getVmailHostSID());
        // This "HOTEL PORT" line prints the LL2 UDP port, not hotelPort; hotel IP, hotel port and
        // stream agent fields are not printed.
        strBuff.append("\n HOTEL PORT = " + getLL2UdpPort());
        strBuff.append("\n HOTEL IP ADDR = " + getLL2IpAddress() + "\n\n");
        return strBuff.toString();
    }

}
