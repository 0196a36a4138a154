/*
 * A key for MSSCust combining group name, customer id and switch id. Each setter stores its value
 * directly. All three start null, since nothing assigns them at construction.
 */
package strata.common.bo;

public class MSSCustBOKey extends BOKey {

    static final long serialVersionUID = -1560463515567535575L;

    public String MSSGroupName;
    public Integer pkCustomer;
    public Integer pkSwitch;

    public String getMSSGroupName() {
        return MSSGroupName;
    }

    public void setMSSGroupName(String groupName) {
        MSSGroupName = groupName;
    }

    public Integer getPkCustomer() {
        return pkCustomer;
    }

    public void setPkCustomer(Integer pkCustomer) {
        this.pkCustomer = pkCustomer;
    }

    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

}
