package strata.common.bo;

public class JavaEntityBOKey extends BOKey {

  static final long serialVersionUID = 4248426891365828601L;

  /**
   * Together with pkLocaleCode this forms the key. The no-argument constructor leaves both null.
   */
  public String javaClass;

  public String pkLocaleCode;

  /**
   * Constructor for a default <code>JavaEntityBOKey</code> object
   */
  public JavaEntityBOKey() {}

  /**
   * Constructor for a <code>JavaEntityBOKey</code> object based on the given
   * Java class and locale code
   */
  public JavaEntityBOKey(String javaClass, String pkLocaleCode) {
    this.javaClass = javaClass;
    this.pkLocaleCode = pkLocaleCode;
  }
}
