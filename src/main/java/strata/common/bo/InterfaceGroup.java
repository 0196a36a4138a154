/*
 * Business object for an interface group on a switch, holding its number and switch key, and
 * exposed as a TL1Entity. A gateway SwitchSummary can be attached separately and is held apart
 * from the key.
 */
package strata.common.bo;

import strata.tl1.TL1Entity;

public class InterfaceGroup
    extends BO
    implements TL1Entity {
  
  static final long serialVersionUID = -7980866609908286103L;

  public Integer interfaceGroupNumber;
  
  public Integer pkSwitch;
  
  /**
   * Kept only in memory by this class; nothing here fills it, so it stays null until
   * setGatewaySummary is called.
   */
  private SwitchSummary gatewaySummary;

  public InterfaceGroup() {
    setBOKey(new InterfaceGroupBOKey());
  }
  
  public void setGatewaySummary(SwitchSummary gatewaySummary) {
    this.gatewaySummary = gatewaySummary;
  }
  
  public SwitchSummary getGatewaySummary() {
    return gatewaySummary;
  }
  
  public InterfaceGroupBOKey getKey() {
    return (InterfaceGroupBOKey)getBOKey();
  }

  public void setInterfaceGroupNumber(Integer interfaceGroupNumber) {
    this.interfaceGroupNumber = interfaceGroupNumber;
  }
  
  public Integer getInterfaceGroupNumber() {
    return interfaceGroupNumber;
  }
  
  public void setPkSwitch(Integer pkSwitch) {
    this.pkSwitch = pkSwitch;
  }
  
  public Integer getPkSwitch() {
    return pkSwitch;
  }
}
