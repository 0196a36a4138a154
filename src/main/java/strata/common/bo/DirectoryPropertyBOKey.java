/*
 * Key of a DirectoryProperty: the customer key inherited from CustomerBOKey plus dirPropSID. The
 * one-argument constructor leaves the customer part as CustomerBOKey's default constructor sets
 * it.
 */
package strata.common.bo;

public class DirectoryPropertyBOKey extends CustomerBOKey
{
    static final long serialVersionUID = -8624485107076691721L;

    public Integer dirPropSID;

    public DirectoryPropertyBOKey()
    {
    }

    public DirectoryPropertyBOKey(Integer dirPropSID)
    {
        this.dirPropSID = dirPropSID;
    }

    public DirectoryPropertyBOKey(Integer pkCustomer, Integer dirPropSID)
    {
        super(pkCustomer);
        this.dirPropSID = dirPropSID;
    }

    public Integer getSID()
    {
        return dirPropSID;
    }
}
