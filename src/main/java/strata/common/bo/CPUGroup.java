package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

/**
 * BO for the CCD2_CPUGroup
 */
public class CPUGroup extends BO {
  static final long serialVersionUID = 6615446910505121676L;

  //model attributes
  public Integer pkCustomer;
  /**
   * Fields are public; direct assignment skips the modified flag that the setters raise.
   */
  public Integer pkSwitch;
  public String name;

  /**
   * Create a new instance
   */
  public CPUGroup() {
    setBOKey(new CPUGroupBOKey());
  }

  /**
   * Retrieve the model key
   * @return The model key
   */
  public CPUGroupBOKey getKey() {
    return (CPUGroupBOKey)getBOKey();
  }

  /**
   * Get the name
   * @return name cpu group name
   */
  public String getName(){
    return name;
  }

  /**
   * Set the group name
   * @param name The group name to set
   */
  public void setName(String name)  {
    if(didItChange(this.name, name))  {
       this.name = name;
       setIsModified(true);
    }
  }

  /**
   * Get the switch primary key
   * @return the switch pk
   */
  public Integer getPkSwitch(){
    return pkSwitch;
  }

  /**
   * Set the switch primary key
   * @param pkSwitch The Primary key of the switch
   */
  public void setPkSwitch(Integer pkSwitch)  {
    if(didItChange(this.pkSwitch, pkSwitch))  {
       this.pkSwitch = pkSwitch;
       setIsModified(true);
    }
  }


  /**
   * Get the customer primary key
   * @return the customer pk
   */
  public Integer getPkCustomer()  {
    return pkCustomer;
  }

  /**
   * Set the customer primary key
   * @param pkCustomer the customers pk
   */
  public void setPkCustomer(Integer pkCustomer)  {
    if(didItChange( this.pkCustomer, pkCustomer))  {
      this.pkCustomer = pkCustomer;
      setIsModified(true);
    }
  }

  /**
   * Get the switch ID for this group
   * @return the switch ID
   */
  public String getSwitchID()  {
    // Looks up the switch summary through SwitchManager on every call instead of caching it. The
    // result therefore follows whatever pkSwitch holds at call time.
    return SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).
        getSwitchId();
  }
}
