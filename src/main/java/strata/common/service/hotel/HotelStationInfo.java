package strata.common.service.hotel;

import java.io.Serializable;

/**
 * A Information of a hotel station
 *
 */
public class HotelStationInfo implements HotelStationStatus, Serializable
{
    /**
     * -1 marks an SID not yet assigned. The constructor sets the hotel SID; the station SID needs
     * setStationSID.
     */
    private int hotelSID = -1;
    /**
     * All three statuses start at DN_ERROR and keep it until checkStation assigns one. A check
     * that fails early leaves the later ones there.
     */
    private int extensionStatus = DN_ERROR;
    private int hotelStationSID = -1;
    /**
     * A null extension is rated valid, while null data or voice numbers are rated not specified.
     */
    private String extension = null;
    private String voiceDNString = null;
    private String dataDNString = null;
    /**
     * Appended to the IN_DNO lookup, so set it before a changed directory number is checked.
     */
    private Integer pkCustomer = null;
    private int voiceDNStatus = DN_ERROR;
    private int dataDNStatus = DN_ERROR;

    /**
     * Constructs a HotelStationInfo for the given Hotel
     *
     * @param  hotelSid    the SID of the hotel
     */
    public HotelStationInfo(int hotelSid) {
        super();
        hotelSID = hotelSid;
    }

    /**
     * Sets the Extension for this Station Information
     *
     * @param  extension    the extension number
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Gets the extension number
     *
     * @return returns the extension number
     */
    public String getExtension() {
        return this.extension;
    }

    /**
     * Gets the hotelSID for this Hotel Information
     *
     * @return    The HotelSID value
     */
    public int getHotelSID() {
        return hotelSID;
    }

    /**
     * Sets the extension Status
     *
     * @param  stat The new ExtensionStatus value
     */
    public void setExtensionStatus(int stat) {
        extensionStatus = stat;
    }

    /**
     * Gets the Extension Status of this object
     *
     * @return    The ExtensionStatus value
     */
    public int getExtensionStatus() {
        return extensionStatus;
    }

    /**
     * sets the Hotel station SID
     *
     * @param  stationSid The new HotelStationSID value
     */
    public void setStationSID(int stationSid) {
        hotelStationSID = stationSid;
    }

    /**
     * Gets the hotel station SID
     *
     * @return    The HotelStationSID value
     */
    public int getStationSID() {
        return hotelStationSID;
    }

    /**
     * Sets the Voice DN String attribute of the HotelStationInfo object
     *
     * @param  dn The new VoiceDNString value
     */
    public void setVoiceDNString(String dn) {
        voiceDNString = dn;
    }

    /**
     * Gets the Voice Directory Number for this Hotel Station
     *
     * @return    The VoiceDNString value
     */
    public String getVoiceDNString() {
        return voiceDNString;
    }

    /**
     * Sets the DataDNString attribute of the HotelStationInfo object
     *
     * @param  dn The new DataDNString value
     */
    public void setDataDNString(String dn) {
        dataDNString = dn;
    }

    /**
     * Gets the DataDNString attribute of the HotelStationInfo object
     *
     * @return    The DataDNString value
     */
    public String getDataDNString() {
        return dataDNString;
    }

    /**
     * Sets the DataDNStatus attribute of the HotelStationInfo object
     *
     * @param  stat The new DataDNStatus value
     */
    public void setDataDNStatus(int stat) {
        dataDNStatus = stat;
    }

    /**
     * Gets the DataDNStatus attribute of the HotelStationInfo object
     *
     * @return    The DataDNStatus value
     */
    public int getDataDNStatus() {
        return dataDNStatus;
    }

    /**
     * Sets the VoiceDNStatus attribute of the HotelStationInfo object
     *
     * @param  stat The new VoiceDNStatus value
     */
    public void setVoiceDNStatus(int stat) {
        voiceDNStatus = stat;
    }

    public int getVoiceDNStatus() {
        return voiceDNStatus;
    }
    /**
     * sets the pkCustomer
     * @param pkCustomer the customer key
     */
    public void setPKCustomer(Integer pkCustomer){
        this.pkCustomer=pkCustomer;
    }
     /**
      * gets the pkCustomer
      * @return the customer key
      */
     public Integer getPKCustomer(){
         return this.pkCustomer;
     }
}
