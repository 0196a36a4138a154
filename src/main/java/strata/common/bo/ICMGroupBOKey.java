package strata.common.bo;

/**
 * Key for ICMGroup
 *
 */
public class ICMGroupBOKey extends BOKey {

    static final long serialVersionUID = -7875401541386253088L;

    /**
     * Name and switch key form the key, while ICMGroup.equals compares only the name, ignoring
     * case.
     */
    public String ICMGroupName;

    public Integer pkSwitch;

    public String getICMGroupName() {
        return ICMGroupName;
    }

    public void setICMGroupName(String groupName) {
        ICMGroupName = groupName;
    }

    /**
     * @return Returns the pkSwitch.
     */
    public Integer getPkSwitch() {
        return pkSwitch;
    }

    /**
     * @param pkSwitch
     *            The pkSwitch to set.
     */
    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

}
