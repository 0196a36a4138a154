/*
 * Key for an auth code, adding its SID to the base BOKey.
 */
package strata.common.bo;

public class AuthCodeBOKey extends BOKey
{
   static final long serialVersionUID = -1820845828594938398L;
   
   public Integer authSID;
}
