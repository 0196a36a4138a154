/*
 * Key for SessionBorderControllerProperty, identified by a single property SID.
 */
package strata.common.bo;

public class SessionBorderControllerPropertyBOKey extends BOKey {
    static final long serialVersionUID = -4328014376540319085L;

    public Integer propertySID;

    public SessionBorderControllerPropertyBOKey() {
        super();
    }
}
