package strata.common.bo;

/**
 * BO key for the CPU Group.
 */
public class CPUGroupBOKey extends BOKey
{
  static final long serialVersionUID = 6154574988236810819L;
  public Integer cpuGrpSID;

  /**
   * Constructor
   */
  public CPUGroupBOKey()
  {
    super();
  }

  /**
   * Constructor for primary key
   * @param cpuGrpSID CPU group SID
   */
  public CPUGroupBOKey(Integer cpuGrpSID)
  {
    // Java inserts the implicit super() call, so this matches the other constructor, which calls
    // it explicitly.
    this.cpuGrpSID = cpuGrpSID;
  }
}
