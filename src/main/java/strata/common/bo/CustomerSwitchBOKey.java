/*
 * Key for a customer-switch pairing: the parent customer key plus a switch PK. The two-argument
 * constructor hands the customer PK to the parent.
 */
package strata.common.bo;

public class CustomerSwitchBOKey extends CustomerBOKey
{
  static final long serialVersionUID = -2723633062206272680L;

  public Integer pkSwitch;
  
  /**
   * Leaves both the inherited customer PK and the switch PK unset.
   */
  public CustomerSwitchBOKey()
  {
    
  }

  public CustomerSwitchBOKey(Integer pkCustomer, Integer pkSwitch)
  {
    super(pkCustomer);

    this.pkSwitch = pkSwitch;
  }
  
    public Integer getPkSwitch()
    {
        return pkSwitch;
    }
    
    public void setPkSwitch(Integer pkSwitch)
    {
        this.pkSwitch = pkSwitch;
    }
 }
