/*
 * Key of an authorization action message: a primitive int id that defaults to 0.
 */
package strata.common.bo;

public class AuthActionMsgBOKey extends BOKey
{
	public int authActionMsgSID;

	public AuthActionMsgBOKey()
	{
	}

	public AuthActionMsgBOKey(int authActionMsgSID)
	{
		this.authActionMsgSID = authActionMsgSID;
	}
}
