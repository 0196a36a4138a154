package strata.sa.group.groupwizard.a2;

/**A2: This class is a data model class for TeenService.
 */

public class TeenServiceTableItem 
{
    /**
     * One table row for a station; the panel edits ringtone and primary in place.
     */
    private String dn; //physical directory number
    private String userId;  //The userId (name) of the user with this directory number
    private String groupName;
    private String ringtone;
    /**
     * User id of the group's primary member; setPrimaryMember gives every item the same value.
     */
    private String primary;
    /**
     * Sent with pkSwitch to the ringtone editor to narrow its choices.
     */
    private String ringtoneProfile;
    /**
     * Shown with the version as "SID-version" in the ID column.
     */
    private int stationSID;
    private int stationVersion;
    /**
     * Shown in the hidden PKSWITCH column, which the cell editor reads.
     */
    private int pkSwitch;


    /**
     * Parameter order follows the call in setStationActions; the values are stored as given, with
     * no checks.
     */
    public TeenServiceTableItem(String dn, String userId, String groupName, String ringtone, String primary, 
                                String ringtoneProfile, int stationSId, int stationVersion, int pkSwitch)
    {
            this.dn = dn;
            this.userId = userId;
            this.groupName = groupName;
            // An empty string means no ringtone chosen yet and keeps Finish disabled.
            this.ringtone = ringtone;
            this.primary = primary;
            this.ringtoneProfile = ringtoneProfile;
            this.stationSID = stationSId;
            this.stationVersion = stationVersion;
            this.pkSwitch = pkSwitch;
    }

    /**
     * @return the ringtoneProfile
     */
    public String getRingtoneProfile() 
    {
        return ringtoneProfile;
    }

    /**
     * @param ringtoneProfile the ringtoneProfile to set
     */
    public void setRingtoneProfile(String ringtoneProfile) 
    {
        this.ringtoneProfile = ringtoneProfile;
    }
    

    /**
     * @return the dn
     */
    public String getDn() 
    {
        return dn;
    }

    /**
     * @param dn the dn to set
     */
    public void setDn(String dn) 
    {
        this.dn = dn;
    }   
    
 
    /**
     * @return the userId
     */
    public String getUserId() 
    {
        return userId;
    }


    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) 
    {
        this.userId = userId;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() 
    {
        return groupName;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) 
    {
        this.groupName = groupName;
    }

    /**
     * @return the primary
     */
    public String getPrimary() 
    {
        return primary;
    }

    /**
     * @param primary the primary to set
     */
    public void setPrimary(String primary) 
    {
        this.primary = primary;
    }

    /**
     * @return the ringtone
     */
    public String getRingtone() 
    {
        return ringtone;
    }

    /**
     * @param ringtone the ringtone to set
     */
    public void setRingtone(String ringtone) 
    {
        this.ringtone = ringtone;
    }
    
    /**
     * @return the stationSId
     */
    public int getStationSID() 
    {
        return stationSID;
    }

    /**
     * @param stationSId the stationSId to set
     */
    public void setStationSID(int stationSId) 
    {
        this.stationSID = stationSId;
    }

    /**
     * @return the stationVersion
     */
    public int getStationVersion() 
    {
        return stationVersion;
    }

    /**
     * @param stationVersion the stationVersion to set
     */
    public void setStationVersion(int stationVersion) 
    {
        this.stationVersion = stationVersion;
    }

    /**
     * @return the pkSwitch
     */
    public int getPkSwitch() 
    {
        return pkSwitch;
    }

    /**
     * @param pkSwitch the pkSwitch to set
     */
    public void setPkSwitch(int pkSwitch) 
    {
        this.pkSwitch = pkSwitch;
    }


} //end class
