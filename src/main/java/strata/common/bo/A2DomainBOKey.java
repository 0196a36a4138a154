/*
 * Identifies an A2 domain by switch, customer and the domain's own SID, with the customer part
 * held by CustomerBOKey.
 */
package strata.common.bo;

public class A2DomainBOKey extends CustomerBOKey {
   static final long serialVersionUID = 2108379987561070966L;
   public Integer domain_sid;
   public Integer pkSwitch;

   public A2DomainBOKey(){
   }

   public A2DomainBOKey(Integer pkSwitch, Integer pkCustomer, Integer domain_sid){
      super(pkCustomer);
      this.pkSwitch = pkSwitch;
      this.domain_sid = domain_sid;
   }

   public Integer getPkSwitch(){
      return pkSwitch;
   }

   public Integer getDomainSID(){
      return domain_sid;
   }
}
