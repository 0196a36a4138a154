/*
 * Key of a DirectoryPropertyMember holding dirPropMbrSID, which getSID returns and
 * DirectoryPropertyMember.clearKey resets to null.
 */
package strata.common.bo;

public class DirectoryPropertyMemberBOKey extends BOKey
{
    static final long serialVersionUID = 3868710973745088852L;

    public Integer dirPropMbrSID;

    public DirectoryPropertyMemberBOKey()
    {
    }

    public DirectoryPropertyMemberBOKey(Integer dirPropMbrSID)
    {
        this.dirPropMbrSID = dirPropMbrSID;
    }

    public Integer getSID()
    {
        return dirPropMbrSID;
    }
}
