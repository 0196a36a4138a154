/*
 * Key holding the single sbcType string that identifies a session border controller type; the
 * no-argument constructor leaves it null, and getSbcType returns it as stored.
 */
package strata.common.bo;

public class SessionBorderControllerTypeBOKey extends BOKey
{
    static final long serialVersionUID = -6534466995091141546L;


    //---FIELDS---//
    public String sbcType;

    //---CTOR---//
    public SessionBorderControllerTypeBOKey()
    {
        super();
    }

    public SessionBorderControllerTypeBOKey(String sbcType)
    {
        super();
        this.sbcType = sbcType;
    }

    //---ACCESSORS---//
    public String getSbcType()
    {
        return sbcType;
    }
}
