/*
 * Key holding only propertyTypePkgSID, which PropertyTypePkg reads and writes through getID and
 * setID.
 */
package strata.common.bo;

public class PropertyTypePkgBOKey extends BOKey  {
    
    static final long serialVersionUID = 7405638212878534809L;

    public PropertyTypePkgBOKey() {
    }

    public PropertyTypePkgBOKey(Integer propertyTypePkgSID) {
        this.propertyTypePkgSID = propertyTypePkgSID;
    }

    public Integer  propertyTypePkgSID;
}
