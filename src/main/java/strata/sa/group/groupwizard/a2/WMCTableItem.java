/*
 * Holds one member row of the WMC role table: the station's directory number, user id, group name,
 * role, principal, and station SID, version and switch key, exposed through plain getters and
 * setters. Items are built with an empty role and principal, the role is edited through the table
 * or rewritten when a principal is chosen, and the principal field is set for all items together.
 */
package strata.sa.group.groupwizard.a2;

/**
 * A TableItem contains data for a single row of the table.
 */
public class WMCTableItem
{
    private String dn;
    private String userId;
    private String groupName;
    /**
     * Either "Principal", "Participant" or a value typed into the table; the step sends it as the
     * ROLE value of the WMC feature.
     */
    private String role;
    /**
     * The group's chosen principal user id, stored the same on every item.
     */
    private String principal;
    /**
     * Shown together with stationVersion as "SID-version" in the table's ID column.
     */
    private int stationSID;
    private int stationVersion;
    private int pkSwitch;
    
    
    /**
     * constructor
     * @param dn Station directory number
     * @param userId Name of the user
     * @param groupName
     * @param role 
     * @param principal
     * @param stationSID
     * @param stationVersion
     * @param pkSwitch
     */
    public WMCTableItem(String dn, String userId, String groupName, String role, String principal, int stationSID, int stationVersion, int pkSwitch)
    {
        this.dn = dn;
        this.userId = userId;
        this.groupName = groupName;
        this.role = role;
        this.principal = principal;
        this.stationSID = stationSID;
        this.stationVersion = stationVersion;
        this.pkSwitch = pkSwitch;
    }
    
    
    public String getDn()
    {
        return dn;
    }
    public void setDn(String dn)
    {
        this.dn = dn;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getRole()
    {
        return role;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public int getStationSID()
    {
        return stationSID;
    }

    public void setStationSID(int stationSID)
    {
        this.stationSID = stationSID;
    }

    public int getStationVersion()
    {
        return stationVersion;
    }

    public void setStationVersion(int stationVersion)
    {
        this.stationVersion = stationVersion;
    }

    public int getPkSwitch()
    {
        return pkSwitch;
    }

    public void setPkSwitch(int pkSwitch)
    {
        this.pkSwitch = pkSwitch;
    }


    public String getPrincipal()
    {
        return principal;
    }


    public void setPrincipal(String principal)
    {
        this.principal = principal;
    }
}
