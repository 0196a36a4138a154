/*
 * Describes an auth code type identified by switch type and auth type; its description accessors
 * read and write shortDesc.
 */
package strata.common.bo;

public class AuthCodeType extends BO
{
   static final long serialVersionUID = 4612970190499897372L;
   
   public String shortDesc;

   public AuthCodeType()
   {
      // The default key starts with both switchType and authType null.
      this.setBOKey(new AuthCodeTypeBOKey());
   }

   public AuthCodeType(AuthCodeTypeBOKey key)
   {
      this.setBOKey(key);
   }

   public AuthCodeTypeBOKey getKey()
   {
      return (AuthCodeTypeBOKey) this.getBOKey();
   }

   public void setDescription(String description)
   {
      this.shortDesc = description;
   }

   public String getDescription()
   {
      return this.shortDesc;
   }
}
