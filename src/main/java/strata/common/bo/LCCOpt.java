/*
 * Business object for one LCCOpt row, identified by feature code, switch type and station type
 * code held in an LCCOptBOKey.
 */
package strata.common.bo;

public class LCCOpt extends BO
{
    static final long serialVersionUID = -1914020999312046511L;

    public LCCOpt()
    {
        super();
        setBOKey(new LCCOptBOKey());
    }

    public LCCOpt(LCCOptBOKey key)
    {
        super();
        setBOKey(key);
    }

    public LCCOpt(String featureCode, String switchType,
                  String stationTypeCode)
    {
        // The three values go straight into a new LCCOptBOKey and are not checked.
        this(new LCCOptBOKey(featureCode, switchType, stationTypeCode));
    }

    public LCCOptBOKey getKey()
    {
        return (LCCOptBOKey) this.getBOKey();
    }
}
