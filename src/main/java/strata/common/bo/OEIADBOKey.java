/*
 * Extends the IAD key, whose iadSID it fills, with OE and interface group SIDs; all three are set
 * through the constructor or the setters that OEIAD.propagateKeys calls.
 */
package strata.common.bo;

public class OEIADBOKey
    extends IADBOKey
{
  static final long serialVersionUID = -6668344962511095187L;
  public Integer oeSID;
  public Integer igSID;
	public OEIADBOKey()
	{

 }
  /**
   * Arguments come in group, IAD, OE order, unlike the field declarations.
   */
  public OEIADBOKey(Integer igSID, Integer iadSID, Integer oeSID)
	{
      this.igSID = igSID;
      this.iadSID = iadSID;
      this.oeSID = oeSID;
 }
  public void setOESID(Integer oeSID)
  {
    this.oeSID = oeSID;
  }
  public void setIGSID(Integer igSID)
  {
    this.igSID = igSID;
  }
  public void setIADSID(Integer iadSID)
  {
    this.iadSID = iadSID;
  }
}
