/*
 * Key for one enumerated value: propertyTypeElement, which PropertyTypeEnum exposes as its code,
 * plus the owning type's propertyTypeCode and propertyTypePkgSID.
 */
package strata.common.bo;

public class PropertyTypeEnumBOKey extends BOKey  {
    
    static final long serialVersionUID = 1173816773739571340L;

    public PropertyTypeEnumBOKey() {
    }

    public PropertyTypeEnumBOKey(String propertyTypeElement, String propertyTypeCode, Integer propertyTypePkgSID) {
        this.propertyTypeElement = propertyTypeElement;
        this.propertyTypeCode = propertyTypeCode;
        this.propertyTypePkgSID = propertyTypePkgSID;
    }

    public String  propertyTypeElement;

    public String  propertyTypeCode;

    public Integer  propertyTypePkgSID;
}
