/*
 * Identifies an ad hoc schedule parameter definition by the inherited mnemonic plus a mutable
 * parameter name.
 */
package strata.common.bo;

public class AdSchdParmDefBOKey extends AdSchdEntryDefBOKey
{
	static final long serialVersionUID = -8149860356185287192L;
    public String name;

    public AdSchdParmDefBOKey()
    {
        super();
    }

    public AdSchdParmDefBOKey(String mnemonic, String name)
    {
        super(mnemonic);
        this.name = name;
    }

}
