/*
 * Key for an AVS config, holding the avsCfgSID that AVSConfig.getSID returns.
 */
package strata.common.bo;

public class AVSConfigBOKey extends ConfigBOKey {
  static final long serialVersionUID = 6080462488350263462L;
  public Integer avsCfgSID;

  public AVSConfigBOKey() {
  }

  public AVSConfigBOKey (Integer avsCfgSID) {
     this.avsCfgSID = avsCfgSID;
  }
  
}
