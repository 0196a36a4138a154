/*
 * Composite BO key naming one LCCOpt by feature code, switch type and station type code; all three
 * are public fields.
 */
package strata.common.bo;

public class LCCOptBOKey extends BOKey
{
    static final long serialVersionUID = 7047559321443105997L;
    
    public String featureCode;
    public String switchType;
    public String stationTypeCode;

    /**
     * Leaves all three fields null; the BO key is filled in later.
     */
    public LCCOptBOKey()
    {
    }
    
    public LCCOptBOKey(String featureCode, String switchType,
                       String stationTypeCode)
    {
        this.featureCode = featureCode;
        this.switchType = switchType;
        this.stationTypeCode = stationTypeCode;
    }
}
