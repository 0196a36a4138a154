/*
 * Three-part key for a property type parameter: parameterCode, which PropertyTypePrm exposes as
 * its name, plus propertyTypePkgSID and propertyTypeCode. The constructor takes them in that
 * order, unlike PropertyTypeBOKey, which takes the code first.
 */
package strata.common.bo;

public class PropertyTypePrmBOKey extends BOKey  {
    
    static final long serialVersionUID = 6517876775872994065L;

    public PropertyTypePrmBOKey() {
    }

    public PropertyTypePrmBOKey(String parameterCode, Integer propertyTypePkgSID, String propertyTypeCode) {
        this.parameterCode = parameterCode;
        this.propertyTypePkgSID = propertyTypePkgSID;
        this.propertyTypeCode = propertyTypeCode;
    }

    public String  parameterCode;

    public Integer  propertyTypePkgSID;

    public String  propertyTypeCode;
}
