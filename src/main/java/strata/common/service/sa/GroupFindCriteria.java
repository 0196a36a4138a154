/*
 * Holds the optional filters for a group search, where a null field means that filter is unset and
 * empty strings are turned into null. Name, description, OE and directory-number setters turn the
 * user wildcards * and ? into % and _. setGroupID parses either a bare SID or a SID-version pair
 * and records in allValid whether parsing succeeded. setTerminal routes a value to either the OE
 * filter or the terminal ID, using the switch type of the selected switch to decide. Extra group
 * properties go into a lazily created map sorted by name.
 */
package strata.common.service.sa;

import java.io.Serializable;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TreeMap;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;

/**
 * This class holds all the possible search variables for Group BOs.
 */
public class GroupFindCriteria implements Serializable {

    private Integer pkCustomerResourceProfile;
    private String customerResourceProfileName;
    private Integer servProvID;
    private Integer pkCustomer;
    private Integer pkSwitch;
    private Integer groupSID;

    private String oeCode;
    private String groupID;
    private Integer groupVersion;
    private String MemberDN;
    private String PrimaryDN;
    /**
     * Only setGroupID changes this: it resets it to true at the start of each non-empty parse and
     * sets it to false on a number-format failure.
     */
    private boolean allValid = true;
    private String description;
    
    private String switchTypeCode;
    private boolean usingGroupExplorer = false;

    private String groupTypeCode;
    private String groupName;

    /**
     * Stays null until getGroupPropertyMap or addGroupProperty first needs it.
     */
    private Map groupPropertyMap;

    private Integer memberKey;
    
    private String huntDN;
    
    private String terminalID;
    private String terminal;
    
    /**
     * The raw text as typed, before wildcard translation; it is set only when a non-empty name or
     * description is given.
     */
    private String nameNoReplacements;
    private String descriptionNoReplacements;

    private String euiAdminUserId;

    private boolean excludePlannedGroups;

    public GroupFindCriteria() {
    }

    public void setPkCustomer(Integer pkCustomer) {
        this.pkCustomer = pkCustomer;
    }

    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

    public void setGroupSID(Integer groupSID) {
        this.groupSID = groupSID;
    }

    public void setOE(String oe) {
        // Null and the empty string both clear the OE filter.
        if (oe == null || oe.equals("")) {
            oeCode = null;
        }
        else {
            oeCode = replaceWildcards(oe);
        }
    }


    public boolean everythingIsValid() {
        return allValid;
    }

    public void setGroupID(String groupID) {
        // The SID and version come from the ID, so an empty ID clears all three.
        if (groupID == null || groupID.equals("")) {
            this.groupID = null;
            this.groupSID = null;
            this.groupVersion = null;

        }
        else {
            allValid = true;
            // A missing dash, or a dash only in first position, takes the single-number path, so
            // "-5" parses as SID -5 with no version and "123" gives SID 123.
            if (groupID.indexOf('-') <= 0) {

                // a single number is provided
                try {
                    this.groupSID = new Integer(groupID);
                    this.groupID = groupID;
                    this.groupVersion = null;
                }
                catch (NumberFormatException nfe) {
                    allValid = false;
                    this.groupID = null;
                    groupSID = null;
                    groupVersion = null;

                    // On a non-numeric ID, all three fields are cleared and a message is shown
                    // before returning, so no partial result remains.
                    Display.message(new SystemMessage("FF_INVAL"));
                    return;
                }
            }
            else {

                // ID-VER combination
                StringTokenizer t = new StringTokenizer(groupID);
                try {
                    // For "123-4" this gives SID 123 and version 4; any tokens after the second
                    // are ignored, so "123-4-5" gives the same result.
                    groupSID = new Integer(t.nextToken("-"));
                    try {
                        groupVersion = new Integer(t.nextToken("-"));
                    }
                    catch (NoSuchElementException nsee) {
                        // A trailing dash such as "123-" leaves no second token, so the search
                        // uses the SID without a version.
                        groupVersion = null;
                    }
                    this.groupID = groupID;
                }
                catch (NumberFormatException nfe) {
                    // A non-numeric part on either side of the dash, as in "12a-3", lands here.
                    this.groupID = null;
                    groupSID = null;
                    groupVersion = null;

                    Display.message(new SystemMessage("FF_INVAL"));
                    allValid = false;
                    return;
                }
            }
        }
    }


    public void setPrimaryDN(String DN) {
        if (DN == null || DN.equals("")) {
            PrimaryDN = null;
        }
        else {
            // Dashes are stripped before wildcard translation, so "555-12*4" becomes "55512*4" and
            // then "55512%4".
            StringTokenizer st = new StringTokenizer(DN, "-");
            PrimaryDN = "";
            while (st.hasMoreTokens()) {
                PrimaryDN = PrimaryDN + st.nextToken();
            }
            DN = PrimaryDN;

            PrimaryDN = replaceWildcards(DN);
        }
    }

    /**
     * Unlike setPrimaryDN, the value is stored as given, with no dash removal or wildcard
     * translation.
     */
    public void setRawPrimaryDN(String directoryNumber) {
        if (directoryNumber == null || directoryNumber.equals("")) {
            PrimaryDN = null;
        }
        else {
            PrimaryDN = directoryNumber;
        }
    }


    public void setDescription(String desc) {

        if ((desc == null) || desc.equals("")) {
            description = null;
        }
        else {
            this.descriptionNoReplacements = desc;
            description = replaceWildcards(desc);
        }
    }

    /**
     * String.replace swaps every occurrence in one call, so each loop runs at most once; "AB*?"
     * becomes "AB%_".
     */
    private String replaceWildcards(String withWildcards) {
        String formatted = "";

        while (withWildcards.indexOf("*") >= 0) {
            formatted = "";
            formatted = withWildcards.replace('*', '%');
            withWildcards = formatted;
        }

        while (withWildcards.indexOf("?") >= 0) {
            formatted = "";
            formatted = withWildcards.replace('?', '_');
            withWildcards = formatted;
        }
        return withWildcards;
    }

    public void setUsingGroupExplorer(boolean usingGroupExplorer) {
        this.usingGroupExplorer = usingGroupExplorer;
    }

    public boolean isUsingGroupExplorer() {
        return usingGroupExplorer;
    }

    public void setSwitchTypeCode(String switchType) {
        switchTypeCode = switchType;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPkCustomer() {
        return pkCustomer;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        if (groupName == null || groupName.equals("")) {
            this.groupName = null;
        }
        else {
            this.nameNoReplacements = groupName;
            this.groupName = replaceWildcards(groupName);
        }
    }

    public String getNameNoReplacements() {
        return nameNoReplacements;
    }


    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public Integer getGroupSID() {
        return groupSID;
    }

    public String getOECode() {
        return oeCode;
    }

    public String getGroupID() {
        return groupID;
    }

    public Integer getGroupVersion() {
        return groupVersion;
    }

    public String getMemberDN() {
        return MemberDN;
    }

    public String getPrimaryDN() {
        return PrimaryDN;
    }

    public String getSwitchTypeCode() {
        return switchTypeCode;
    }

    public String getGroupTypeCode() {
        return groupTypeCode;
    }

    public void setGroupTypeCode(String groupTypeCode) {
        this.groupTypeCode = groupTypeCode;
    }

    /**
     * Returns the live map, so changes made by the caller change these criteria.
     */
    public Map getGroupPropertyMap() {
        if (groupPropertyMap == null) {
            groupPropertyMap = new TreeMap();
        }
        return groupPropertyMap;
    }

    public void addGroupProperty(String name, String value) {
        // A repeated property name overwrites the earlier value.
        getGroupPropertyMap().put(name, value);
    }

    public Integer getMemberKey() {
        return memberKey;
    }
    public void setMemberKey(Integer memberKey) {
        this.memberKey = memberKey;
    }

    public void setMemberDN(String DN) {
        if (DN == null || DN.equals("")) {
            MemberDN = null;
        }
        else {
            // Same dash removal and wildcard translation as setPrimaryDN, applied to the member
            // directory number.
            StringTokenizer st = new StringTokenizer(DN, "-");
            MemberDN = "";
            while (st.hasMoreTokens()) {
                MemberDN = MemberDN + st.nextToken();
            }
            DN = MemberDN;

            MemberDN = replaceWildcards(DN);
        }
    }
    public String getHuntDN() {
        return huntDN;
    }
    public void setHuntDN(String huntDN) {
        this.huntDN = huntDN;
    }

    public String getTerminal() {
        return terminal;
    }
    
    public String getTerminalID(){
        return this.terminalID;
    }

    /**
     * An empty terminal clears both the OE code and the terminal ID. A value with no wildcard
     * is classified through the switch type, so pkSwitch must be set first.
     */
    public void setTerminal(String terminal) {
        if(terminal == null || terminal.equals("")){
            this.oeCode = null;
            this.terminalID = null;
        }else{
            // A value with a wildcard goes straight to the OE filter without looking up the
            // switch.
            if(terminal.indexOf("*") >= 0 || terminal.indexOf("?") >= 0){
                setOE(terminal);
            } else if(isOE(terminal)){
                setOE(terminal);
            } else if(isTerminalID(terminal)){
                setTerminalID(terminal);
            }
        }
    }
    
    private boolean isOE(String terminal){
        return !isTerminalID(terminal);
    }

    private boolean isTerminalID(String terminal){
        SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);

        // The switch type registered for the selected switch's type code decides whether the value
        // counts as a terminal ID.
        return SwitchTypeManager.getSwitchType(summary.getSwitchTypeCode()).isTerminalID(terminal);
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public Integer getServiceProviderID(){
        return this.servProvID;
    }
    public void setServiceProviderID(Integer id){
        this.servProvID = id;
    }

    public String getDescNoReplacements() {
        return descriptionNoReplacements;
    }

    public String getEuiAdminUserId() {
        return euiAdminUserId;
    }

    public void setEuiAdminUserId(String euiAdminUserId) {
        this.euiAdminUserId = euiAdminUserId;
    }

    public Integer getPkCustomerResourceProfile() {
        return pkCustomerResourceProfile;
    }

    public void setPkCustomerResourceProfile(Integer pkCustomerResourceProfile) {
        this.pkCustomerResourceProfile = pkCustomerResourceProfile;
    }

    public String getCustomerResourceProfileName() {
        return customerResourceProfileName;
    }

    public void setCustomerResourceProfileName(String customerResourceProfileName) {
        this.customerResourceProfileName = customerResourceProfileName;
    }

    public boolean getExcludePlannedGroups() {
        return excludePlannedGroups;
    }

    public void setExcludePlannedGroups(boolean excludePlannedGroups) {
        this.excludePlannedGroups = excludePlannedGroups;
    }
}
