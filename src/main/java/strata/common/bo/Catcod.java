package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

/**
 * Provides business logic for catcod objects, like Auth Groups.
 */
public class Catcod extends BO {
  static final long serialVersionUID = -8176149081546937922L;


  //model attributes
  public String description;

  /**
   * Create a new instance
   */
  public Catcod() {
    setBOKey(new CatcodBOKey());
  }

  /**
   * Get the key
   * @return the key
   */
  public CatcodBOKey getKey() {
    return (CatcodBOKey)getBOKey();
  }

  /**
   * Get the switch primary key
   * @return the Switch primary key
   */
  public Integer getPkSwitch() {
    // pkSwitch and catcod live in the key, not in fields. Their setters change the object's
    // identity and never raise the modified flag.
    return getKey().getPKSwitch();
  }

  /**
   * Set the switch primary key
   * @param pkSwitch The primary key of the switch
   */
  public void setPkSwitch(Integer pkSwitch) {
    getKey().setPKSwitch(pkSwitch);
  }

  /**
   * Get the catcod
   * @return the catcod
   */
  public String getCatcod() {
    return getKey().getCatcod();
  }

  /**
   * Set the Catcod
   * @param authGroup the Catcod to set
   */
  public void setCatcod(String authGroup) {
    getKey().setCatcod(authGroup);
  }

  /**
   * Get the description
   * @return The description
   */
  public String getDescription() {
    return description;
  }

  /** Sets the description
   * @param v the description to set
   */
  public void setDescription(String v) {
     // description is the only field that goes through change tracking.
     if (didItChange(description, v)) {
       description = v;
       setIsModified(true);
     }
  }

  /**
   * Get the switch ID
   * @return the switch ID.
   */
  public String getSwitchID(){
    return SwitchManager.getSwitchManager().getSwitchSummary(getPkSwitch()).
        getSwitchId();
  }

  /**
   * Get the switch type code
   * @param pkSwitch The switch primary key
   * @return the switch type code.
   */
  public String getSwitchTypeCode(Integer pkSwitch) {
    // Looks up the switch passed as the argument, not this object's own pkSwitch.
    return SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).
        getSwitchTypeCode();
  }
}
