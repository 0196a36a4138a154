/*
 * Declares paired getters and setters over a station's stored fields, including its SID and
 * version, so code can read or change a station without depending on its concrete class. The
 * directory number has a getter but no setter.
 */
package strata.common.bo;

import java.util.Date;

/**
 * Access to the fields of a station.
 */
public interface StationState {

    String getStationTypeCode();

    void setStationTypeCode(String stationTypeCode);


    String getStationModelCode();

    void setStationModelCode(String stationModelCode);

    String getStationDescription();

    void setStationDescription(String stationDescription);

    String getStationLocation();

    void setStationLocation(String stationLocation);

    Integer getPkSwitch();

    void setPkSwitch(Integer pkSwitch);

    String getSwitchTypeCode();

    void setSwitchTypeCode(String switchTypeCode);

    boolean isTemplate();

    void setIsTemplate(boolean isTemplate);

    Integer getUserFolderSID();

    void setUserFolderSID(Integer userFolderSID);

    Integer getPkCustomer();

    void setPkCustomer(Integer pkCustomer);

    /**
     * Together with getStationVersion, this gives the same two numbers that a StationBOKey holds.
     */
    int getStationSID();

    void setStationSID(int stationSID);

    int getStationVersion();

    void setStationVersion(int stationVersion);

    Date getActiveDateTime();

    void setActiveDateTime(Date activeDateTime);

    int getStatusCode();

    void setStatusCode(int statusCode);

    /*
     * Directory number of the station's line.
     */
    String getDirectoryNumber();


}
