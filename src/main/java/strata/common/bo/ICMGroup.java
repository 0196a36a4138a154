/*
 * Business object for an ICM group on a switch. The group name and switch key live in its
 * ICMGroupBOKey and are read and written through it. The block, icmType and tgID are plain fields.
 * Equality and hashing use the group name only.
 */
package strata.common.bo;

/**
 * ICM group on a switch, identified by its group name.
 *
 */
public class ICMGroup extends BO {

    static final long serialVersionUID = -4289165128183284769L;

    private String icmBlock;

    private String icmType;

    private String tgID;

    /**
     * Creates a new empty ICMGroup instance
     */
    public ICMGroup() {
        setBOKey(new ICMGroupBOKey());
    }

    public boolean equals(Object obj) {

        if (!(obj instanceof ICMGroup)) {
            return false;
        }

        ICMGroup otherICMGroup = (ICMGroup) obj;
        // Only group names are compared, ignoring case, so groups with the same name on different
        // switches count as equal.
        return (getICMGroupName().equalsIgnoreCase(otherICMGroup.getICMGroupName()));
    }

    public int hashCode() {
        // The hash depends on the group name alone, as equals does.
        return getICMGroupName().hashCode();
    }

    public ICMGroupBOKey getKey() {
        return (ICMGroupBOKey) getBOKey();
    }

    public String getICMGroupName() {
        return getKey().getICMGroupName();
    }

    public Integer getPkSwitch() {
        return getKey().getPkSwitch();
    }

    public String getICMBlock() {
        return icmBlock;
    }

    public void setICMGroupName(String icmGroupName) {
        // The name is stored in the key, so renaming a group changes its equality and hash; a
        // group already in a hash-based collection changes its hash too.
        getKey().setICMGroupName(icmGroupName);
    }

    public void setPkSwitch(Integer pkSwitch) {
        getKey().setPkSwitch(pkSwitch);
    }

    public void setICMBlock(String icmBlock) {
        this.icmBlock = icmBlock;
    }

    public String getIcmType() {
        return icmType;
    }

    public void setIcmType(String icmType) {
        this.icmType = icmType;
    }

    public String getTgID() {
        return tgID;
    }

    public void setTgID(String tgID) {
        this.tgID = tgID;
    }

}
