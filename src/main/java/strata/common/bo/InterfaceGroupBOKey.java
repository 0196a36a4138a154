package strata.common.bo;

public class InterfaceGroupBOKey extends BOKey {
  
  static final long serialVersionUID = -9069526424302920340L;

  /**
   * Null when built with the no-argument constructor, unlike IDPBOKey, which defaults to 0.
   */
  public Integer interfaceGroupSID;

  /**
   * Constructor for an InterfaceGroupBOKey with no information
   */
  public InterfaceGroupBOKey() {}
  
  /**
   * Constructor for an InterfaceGroupBOKey with the given SID
   * @param interfaceGroupSID
   */
  public InterfaceGroupBOKey(Integer interfaceGroupSID) {
    this.interfaceGroupSID = interfaceGroupSID;
  }
}
