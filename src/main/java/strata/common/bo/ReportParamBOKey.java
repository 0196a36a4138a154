/*
 * Key for a ReportParam holding its reportParamSID, which stays null with the no-argument
 * constructor.
 */
package strata.common.bo;

public class ReportParamBOKey extends BOKey
{
  static final long serialVersionUID = -8429481011430171546L;
  
  public Integer reportParamSID;

  public ReportParamBOKey() {}

  public ReportParamBOKey(Integer reportParamSID)
  {
    this.reportParamSID = reportParamSID;
  }

}
