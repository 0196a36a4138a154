/*
 * Key of a DirectoryInfo, holding its dirInfoSID; getSID returns it, or null when the key was
 * built with the no-argument constructor.
 */
package strata.common.bo;

public class DirectoryInfoBOKey extends BOKey
{
    static final long serialVersionUID = -6048714415954161402L;

    public Integer dirInfoSID;

    public DirectoryInfoBOKey()
    {
    }

	public DirectoryInfoBOKey(Integer dirInfoSID)
    {
        this.dirInfoSID = dirInfoSID;
    }

    public Integer getSID()
    {
        return dirInfoSID;
    }
}
