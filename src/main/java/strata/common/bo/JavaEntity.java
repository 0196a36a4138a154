/*
 * Business object for a Java class name and locale code pair, carried in a JavaEntityBOKey, with a
 * short description. All constructors end by installing a key, empty or built from the two values.
 */
package strata.common.bo;

import java.io.Serializable;

public class JavaEntity extends BO implements Serializable {

  static final long serialVersionUID = -1584412940152947980L;

  public String shortDescription;

  /**
   * Constructor for a JavaEntity with an empty key.
   */
  public JavaEntity() {
    setBOKey(new JavaEntityBOKey());
  }

  public JavaEntity(JavaEntityBOKey key) {
    setBOKey(key);
  }

  public JavaEntity(String javaClass, String pkLocaleCode) {
    this(new JavaEntityBOKey(javaClass, pkLocaleCode));
  }

  public JavaEntityBOKey getKey() {
    return (JavaEntityBOKey)getBOKey();
  }

}
