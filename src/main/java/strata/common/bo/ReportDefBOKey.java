/*
 * Key for ReportDef holding its reportDefSID, which stays null when built with the no-argument
 * constructor.
 */
package strata.common.bo;

public class ReportDefBOKey extends BOKey
{
    static final long serialVersionUID = -1507726997502555197L;
    
    public Integer reportDefSID;

    public ReportDefBOKey() {}

    public ReportDefBOKey(Integer reportDefSID)
    {
      this.reportDefSID = reportDefSID;
    }

    public Integer getSID()
    {
      return reportDefSID;
    }
}
