/*
 * Business object tying an ICM group name to a switch key and an IDP key. Every getter and setter
 * reads or writes the ICMGroupIDPBOKey that the constructor installs, so all of its data lives in
 * that key.
 */
package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

public class ICMGroupIDP extends BO {

  /** Construct a new ICMGroupIDP. */
	public ICMGroupIDP() {
    setBOKey(new ICMGroupIDPBOKey());
  }

  public ICMGroupIDPBOKey getKey() {
  	return (ICMGroupIDPBOKey)getBOKey();
  }

  public String getICMGroupName() {
  	return getKey().getICMGroupName();
  }

  public Integer getPkSwitch() {
  	return getKey().getPkSwitch();
  }

  public Integer getPkIDP() {
  	return getKey().getPkIDP();
  }

  public void setICMGroupName(String icmGroupName) {
  	getKey().setICMGroupName(icmGroupName);
  }

  public void setPkSwitch(Integer pkSwitch) {
  	getKey().setPkSwitch(pkSwitch);
  }

  public void setPkIDP(Integer pkIDP) {
  	getKey().setPkIDP(pkIDP);
  }

  /**
   * @return the switch id of the switch this group belongs to
   */
  public String getSwitchID() {
    // Resolves the switch summary by this group's pkSwitch through the SwitchManager singleton on
    // every call, so the result follows whatever that manager currently holds.
    return SwitchManager.getSwitchManager().getSwitchSummary(getPkSwitch()).getSwitchId();
  }

}
