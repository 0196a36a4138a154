/*
 * A named MSS group on a switch, with a free-text customer group and a list of MSSCust
 * associations. The group name and switch id are kept in an MSSBOKey. getMSSCusts creates the
 * association list on first use, while getCustomerAssociations exposes the raw field.
 */
package strata.common.bo;

import java.util.Collection;

public class MSS extends BO {
    static final long serialVersionUID = 7082469272442722243L;

    public String customerGroup;

    public BOCollection customerAssociations;

    public MSS() {
        setBOKey(new MSSBOKey());
    }

    /**
    * Lazy creation of the customer association list.
    * @return Collection
    */
    public Collection getMSSCusts() {
        if(customerAssociations == null) {
            customerAssociations = new BOCollection();
        }
        return customerAssociations;
    }

    /**
     * A null argument is ignored. Otherwise the customer goes into the list that getMSSCusts
     * creates if needed.
     */
    public void add(MSSCust bo) {
        if(bo != null) {
            getMSSCusts().add(bo);
        }
    }

    public MSSBOKey getKey() {
        return(MSSBOKey) getBOKey();
    }

    public String getMSSGroupName() {
        return getKey().getMSSGroupName();
    }

    public Integer getPkSwitch() {
        return getKey().getPkSwitch();
    }

    public String getCustGroup() {
        return customerGroup;
    }

    public void setMSSGroupName(String mssGroupName) {
        getKey().setMSSGroupName(mssGroupName);
    }

    public void setPkSwitch(Integer pkSwitch) {
        getKey().setPkSwitch(pkSwitch);
    }

    public void setCustGroup(String customerGroup) {
        this.customerGroup = customerGroup;
    }

    /**
     * Unlike getMSSCusts, this returns null until a list has been set or created.
     */
    public BOCollection getCustomerAssociations() {
        return customerAssociations;
    }

    public void setCustomerAssociations(BOCollection customerAssociations) {
        this.customerAssociations = customerAssociations;
    }

}
