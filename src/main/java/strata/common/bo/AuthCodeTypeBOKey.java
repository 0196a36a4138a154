/*
 * Key for an auth code type, made of a switch type string and an auth type string; the no-argument
 * constructor leaves both null.
 */
package strata.common.bo;

public class AuthCodeTypeBOKey extends BOKey
{
   static final long serialVersionUID = 4969153334919205524L;
   
   public String switchType;
   public String authType;

   public AuthCodeTypeBOKey()
   {
   }

   public AuthCodeTypeBOKey(String switchType, String authType)
   {
      this.switchType = switchType;
      this.authType = authType;
   }
}
