/*
 * Key identifying a schedule entry definition by its mnemonic alone; AdSchdEntryDef.getMnemonic
 * reads this field directly.
 */
package strata.common.bo;

/**
 * The class strata.common.bo.AdSchdEntryDefBOKey.
 * 
 */
public class AdSchdEntryDefBOKey extends BOKey
{
	static final long serialVersionUID = -2537225741233210197L;

	public String mnemonic;

	/**
	 * Constructor
	 *  
	 */
	public AdSchdEntryDefBOKey()
	{
	}

	/**
	 * Constructor
	 * 
	 * @param mnemonic
	 */
	public AdSchdEntryDefBOKey(String mnemonic)
	{
		this.mnemonic = mnemonic;
	}
}
