/*
 * Key for SessionBorderController: the SBC primary key plus the customer key held by
 * CustomerBOKey.
 */
package strata.common.bo;

public class SessionBorderControllerBOKey extends CustomerBOKey {

    static final long serialVersionUID = -702309832769698115L;

    public Integer pkSbc;

    public SessionBorderControllerBOKey() {
        super();
    }

    public SessionBorderControllerBOKey(Integer pk_sbc) {
        super();
        this.pkSbc = pk_sbc;
    }

    public SessionBorderControllerBOKey(Integer pk_sbc, Integer pkCustomer) {
        super(pkCustomer);
        this.pkSbc = pk_sbc;
    }
}
