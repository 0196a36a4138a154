/*
 * Key for DSLAM, holding its integer sid.
 */
package strata.common.bo;

  public class DSLAMBOKey extends BOKey {

    static final long serialVersionUID = 3222915427966542943L;

    public Integer dslamSid;

    public DSLAMBOKey() {}
    public DSLAMBOKey(Integer dslamSid) {
      this.dslamSid = dslamSid;
    }

    public Integer getDslamSid() {
      return dslamSid;
    }
  }
   /* end of DSLAMBOKey.java */
