/*
 * Identifies an auth group by switch key and group name, with accessors that read and write the
 * public fields directly.
 */
package strata.common.bo;

public class AuthGroupBOKey extends BOKey
{
   static final long serialVersionUID = 6987351748025891231L;

   public String authGroup;
   public Integer pkSwitch;

   public AuthGroupBOKey()
   {
   }

   /**
    * Takes pkSwitch first and authGroup second.
    */
   public AuthGroupBOKey(Integer pkSwitch, String authGroup)
   {
      this.pkSwitch = pkSwitch;
      this.authGroup = authGroup;
   }

   public String getAuthGroup()
   {
      return this.authGroup;
   }

   public void setAuthGroup(String authGroup)
   {
      this.authGroup = authGroup;
   }

   public Integer getPKSwitch()
   {
      return this.pkSwitch;
   }

   public void setPKSwitch(Integer pkSwitch)
   {
      this.pkSwitch = pkSwitch;
   }
}
