/*
 * Key for ReportDefGroup holding reportGroupSID, which ReportDefGroup.getSID returns and which may
 * be null.
 */
package strata.common.bo;

public class ReportDefGroupBOKey extends BOKey
{
  static final long serialVersionUID = 4017019290994123186L;
  
  public Integer reportGroupSID;

  public ReportDefGroupBOKey() {}

  public ReportDefGroupBOKey(Integer reportGroupSID)
  {
    this.reportGroupSID = reportGroupSID;
  }
}
