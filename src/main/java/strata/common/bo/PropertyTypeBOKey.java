/*
 * Two-part key for a property type, made of its code and propertyTypePkgSID; PropertyType's
 * getName and getPackageID fall back to it.
 */
package strata.common.bo;

public class PropertyTypeBOKey extends BOKey  {
    
    static final long serialVersionUID = 1387600845087783133L;

    public PropertyTypeBOKey() {
    }

    public PropertyTypeBOKey(String propertyTypeCode, Integer propertyTypePkgSID) {
        this.propertyTypeCode = propertyTypeCode;
        this.propertyTypePkgSID = propertyTypePkgSID;
    }

    public String  propertyTypeCode;

    public Integer  propertyTypePkgSID;
}
