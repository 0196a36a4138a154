/*
 * A key for MSS made of a group name and a switch id. No constructor assigns them, so both start
 * null.
 */
package strata.common.bo;

public class MSSBOKey extends BOKey{
    
    static final long serialVersionUID = 4583142256496783610L;
    public String MSSGroupName;
    public Integer pkSwitch;

    public String getMSSGroupName() {
        return MSSGroupName;
    }

    public void setMSSGroupName(String groupName) {
        MSSGroupName = groupName;
    }

    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

}
