/*
 * Key for DSLAMPort, holding its integer sid.
 */
package strata.common.bo;

  public class DSLAMPortBOKey extends BOKey {

    static final long serialVersionUID = -6146614046519968586L;

    public Integer portSid;

    public DSLAMPortBOKey() {}
    public DSLAMPortBOKey(Integer portSid) {
      this.portSid = portSid;
    }

    public Integer getPortSid() {
      return portSid;
    }
  }
   /* end of DSLAMPortBOKey.java */
