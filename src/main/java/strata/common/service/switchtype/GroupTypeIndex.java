/*
 * Pairs a group type with the code taken from its key, captured once at construction;
 * SwitchTypeIndex keys its group type map by that same code.
 */
package strata.common.service.switchtype;

import java.io.Serializable;

import strata.common.bo.GroupType;
import strata.common.bo.SwitchTypeBO;

/**
 * An index for group (relationship) types.
 */
public class GroupTypeIndex implements Serializable {

    static final long serialVersionUID = 8420218461043909479L;

    private GroupType groupType;
    private String groupTypeCode;
    
    
    /**
     * A null group type fails here with a NullPointerException, since its key is read immediately.
     */
    public GroupTypeIndex(SwitchTypeBO st, GroupType groupType) {
        this.groupType = groupType;
        this.groupTypeCode = groupType.getKey().groupTypeCode;
    }
    
    /**
     * @return Returns the groupType.
     */
    public GroupType getGroupType() {
        return groupType;
    }
    /**
     * @return Returns the groupTypeCode.
     */
    public String getGroupTypeCode() {
        return groupTypeCode;
    }
    
}
