/*
 * Key for OE objects, holding one integer SID that stays null by default.
 */
package strata.common.bo;

public class OEBOKey
    extends BOKey
{
  static final long serialVersionUID = 9042015086834638339L;
	public Integer oeSID;
  public OEBOKey()
	{

	}

	public OEBOKey(Integer oeID)
	{
		oeSID = oeID;
	}

}
