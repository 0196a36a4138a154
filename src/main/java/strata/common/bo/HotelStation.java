/*
 * Business object for one station in a hotel, tied back to it by hotelSID and carrying switch and
 * station type codes, data and voice directory numbers and an extension. Every setter marks the BO
 * modified, whether or not the value changed.
 */
package strata.common.bo;

/**
 * This class represents a BO called 'HotelStation' from database. This
 * represents a station in the Hotel.
 */
public class HotelStation extends BO {

    static final long serialVersionUID = -5626378376153495110L;

    public String dataDirectoryNumber;

    public String switchTypeCode;

    public String stationTypeCode;

    public Integer hotelSID;

    public String voiceDirectoryNumber;

    public String extension;

    public HotelStation() {
        this(new HotelStationBOKey());
    }

    public HotelStation(String switchType) {
        this(new HotelStationBOKey());
        // Because the switch type goes through its setter, a station built this way starts out
        // marked modified.
        setSwitchTypeCode(switchType);
    }

    public HotelStation(HotelStationBOKey boKey) {
        // All constructors end here, so every station has a HotelStationBOKey, with a null SID
        // unless one is passed.
        setBOKey(boKey);
    }

    public HotelStation(Integer pkHotelStation) {
        this(new HotelStationBOKey(pkHotelStation));
    }

    public HotelStationBOKey getKey() {
        return (HotelStationBOKey) getBOKey();
    }

    public Integer getHotelSID() {
        return hotelSID;
    }

    public void setHotelSID(Integer hotelSID) {
        this.hotelSID = hotelSID;
        // Changing the owning hotel marks the station modified like any other field.
        setIsModified(true);
    }

    public String getSwitchTypeCode() {
        return switchTypeCode;
    }

    public void setSwitchTypeCode(String switchTp) {
        switchTypeCode = switchTp;
        setIsModified(true);
    }

    public String getStationTypeCode() {
        return stationTypeCode;
    }

    public void setStationTypeCode(String stationTp) {
        stationTypeCode = stationTp;
        setIsModified(true);
    }

    public String getDataDirectoryNumber() {
        return dataDirectoryNumber;
    }

    public void setDataDirectoryNumber(String direcNum) {
        dataDirectoryNumber = direcNum;
        setIsModified(true);
    }

    public String getVoiceDirectoryNumber() {
        return voiceDirectoryNumber;
    }

    public void setVoiceDirectoryNumber(String voiceNum) {
        voiceDirectoryNumber = voiceNum;
        setIsModified(true);
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String ext) {
        extension = ext;
        setIsModified(true);
    }

}
