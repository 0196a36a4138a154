/*
 * Key for DPATCAT, made up of the IDP id kept by the parent key plus the code. The default
 * constructor leaves both unset.
 */
package strata.common.bo;

public class DPATCATBOKey extends IDPBOKey
{
    static final long serialVersionUID = 6777533344240971933L;
    public Integer dpatcatCode;
    
    public DPATCATBOKey()
    {
    }

    public DPATCATBOKey(Integer pkIDP, Integer dpatcatCode)
    {
        super(pkIDP);
        this.dpatcatCode = dpatcatCode;
    }

    public Integer getDpatcatCode() {
        return dpatcatCode;
    }

    public void setDpatcatCode(Integer dpatcatCode) {
        this.dpatcatCode = dpatcatCode;
    }

}
