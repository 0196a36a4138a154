/*
 * Identifies a package member by the inherited package key plus a member SID.
 */
package strata.sa.featurePackage;

public class VoiceFeaturePackageMemberBOKey extends VoiceFeaturePackageBOKey {
  
  static final long serialVersionUID = 2108379987561070966L;
  
  public Integer memberSid;
  
  /**
   * Leaves memberSid null; callers such as the member's setSID assign it later.
   */
  public VoiceFeaturePackageMemberBOKey() {
    super();
  }
  
  public VoiceFeaturePackageMemberBOKey(Integer sid) {
    super();
    memberSid = sid;
  }

  public Integer getMemberSID() {
    return memberSid;
  }
  
  public Integer getPkgSid(){
	  return this.pkgSid;
  }
}
