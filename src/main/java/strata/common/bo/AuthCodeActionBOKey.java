/*
 * Extends the order key with the auth action SID, which AuthCodeAction copies onto each message it
 * holds.
 */
package strata.common.bo;

public class AuthCodeActionBOKey extends OrderBOKey
{
   static final long serialVersionUID = -1890849828544437398L;
   
   public int authActionSID;
}
