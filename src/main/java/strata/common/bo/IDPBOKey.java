package strata.common.bo;

public class IDPBOKey extends BOKey {
  
  static final long serialVersionUID = -7952067327796720769L;

  /**
   * Starts at 0, not null, when no IDP is given.
   */
  public Integer pkIDP = new Integer(0);

  /**
  * Constructor for a key with no IDP set.
  */
  public IDPBOKey() {
  }
  /**
  * Constructor for a key for the given IDP.
  */
  public IDPBOKey(Integer pkIDP) {
    this.pkIDP = pkIDP;
  }
}
