/*
 * Key pairing a directory number string with a switch key; both stay null with the no-argument
 * constructor.
 */
package strata.common.bo;

public class DirectoryNumberBOKey extends BOKey
{
    static final long serialVersionUID = -4374357180070978138L;

    public String directoryNumber;
    public Integer pkSwitch;

    public DirectoryNumberBOKey()
    {
    }

    public DirectoryNumberBOKey(String dn, Integer pkSwit)
    {
        this.directoryNumber = dn;
        this.pkSwitch = pkSwit;
    }
}
