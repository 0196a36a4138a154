package strata.common.bo;

/**
 * BO key for CICM class
 */
public class CICMBOKey extends BOKey
{
  static final long serialVersionUID = 2108379987561070966L;
  /**
   * Null until set by the Integer constructor or by CICM.setSID.
   */
  public Integer cicmSID;

  /**
   * Constructor
   */
  public CICMBOKey()
  {
    super();

  }

  /**
   * Constructor for cicmSID
   * @param sid the new CICM SID to use
   */
  public CICMBOKey(Integer sid)
  {
    super();
    cicmSID = sid;
  }

  /**
   * Get the CICM SID
   * @return the CICM SID
   */
  public Integer getCICMSid()
  {
    return cicmSID;
  }
}
