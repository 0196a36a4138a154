/*
 * Key for an ACDRS property record identified by pkAcdrs, which is 0 unless a value is given to
 * the constructor.
 */
package strata.common.bo;

public class ACDRSPropertyBOKey extends BOKey {
  static final long serialVersionUID = -3365058002182840784L;

	public Integer pkAcdrs = new Integer(0);

  public ACDRSPropertyBOKey() {
  }

  public ACDRSPropertyBOKey (Integer pkAcdrs) {
    this.pkAcdrs = pkAcdrs;
  }

  public Integer getPkAcdrs() {
    return pkAcdrs;
  }

}
