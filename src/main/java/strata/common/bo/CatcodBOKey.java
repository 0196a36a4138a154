package strata.common.bo;

/**
 * BO Key for the CCD2_Catcod
 */
public class CatcodBOKey extends SwitchBOKey {
  static final long serialVersionUID = 1954303058633655254L;

  /**
   * Constructor
   */
  public CatcodBOKey() {
  }

  /**
   * Constructor for switch primary key and catcod
   * @param pkSwitch the primary key of the switch
   * @param catcod the category code
   */
  public CatcodBOKey(Integer pkSwitch, String catcod) {
    // pkSwitch is not declared here and is inherited from SwitchBOKey. Together with catcod, it
    // identifies a Catcod.
    this.pkSwitch=pkSwitch;
    this.catcod=catcod;
  }

  /**
   * The catcod number.
   * This is the primary key of the catcod object.
   */
  public String catcod;

  /**
   * Get the catcod code
   * @return the catcod code
   */
  public String getCatcod() {
    // Null when built with the no-arg constructor.
    return catcod;
  }

  /**
   * Set the catcod code
   * @param catcod the catcod code
   */
  public void setCatcod(String catcod) {
    // A plain assignment with no modified tracking; Catcod.setCatcod writes through to here.
    this.catcod = catcod;
  }

  /**
   * Get the switch primary key.
   * @return the Switch Primary key
   */
  public Integer getPKSwitch() {
     return pkSwitch;
  }

  /**
   * Set the switch primary key.
   * @param pkSwitch the Switch Primary key
   */
  public void setPKSwitch(Integer pkSwitch) {
     this.pkSwitch = pkSwitch;
  }
}
