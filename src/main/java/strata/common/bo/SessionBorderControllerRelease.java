/*
 * Release of a session border controller type, keyed by release name and SBC type, with a
 * free-text description.
 */
package strata.common.bo;

public class SessionBorderControllerRelease extends BO {

  static final long serialVersionUID = 1863410494901039632L;

  public String description;

  public SessionBorderControllerRelease() {
    super();
    setBOKey(new SessionBorderControllerReleaseBOKey());
  }

  public SessionBorderControllerRelease(SessionBorderControllerReleaseBOKey key) {
    super();
    setBOKey(key);
  }

  /**
   * Arguments are release then type, the same order passed to the key constructor.
   */
  public SessionBorderControllerRelease(String release, String sbcType) {
    this(new SessionBorderControllerReleaseBOKey(release, sbcType));
  }

  public SessionBorderControllerReleaseBOKey getKey() {
    return (SessionBorderControllerReleaseBOKey) getBOKey();
  }
}
