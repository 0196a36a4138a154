package strata.sa.featurePackage;

/**
 * Key of a property of a voice feature package member: the member's SID and the property name.
 */
public class VoiceFeaturePackageMemberPropertyBOKey extends VoiceFeaturePackageMemberBOKey {

  static final long serialVersionUID = 2108379987561070967L;

  public String name;

  public VoiceFeaturePackageMemberPropertyBOKey() {
    super();
  }

  public VoiceFeaturePackageMemberPropertyBOKey(Integer memberSid) {
    super(memberSid);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
