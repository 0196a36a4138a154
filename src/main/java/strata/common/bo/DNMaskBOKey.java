/*
 * Key of a customer id and a masked DN, stored in this class's own fields; the constructor does
 * not pass the id to the parent key.
 */
package strata.common.bo;

public class DNMaskBOKey extends CustomerBOKey
{
  static final long serialVersionUID = 2108379987561070966L;

  public Integer pkCustomerID;
  public String maskedDN;
  
  public DNMaskBOKey()
  {
    
  }

  public DNMaskBOKey(Integer cust, String dn)
  {
    this.pkCustomerID = cust;
    this.maskedDN     = dn;
  }
}
