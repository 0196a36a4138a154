package strata.common.service.pswitch.switchEntity;

import java.io.Serializable;

import strata.util.XMLUtil;

/**
 * summary for VMGs.
 * @deprecated no longer a separate SWE type
 */
@Deprecated
public class SwitchEntityVmgSummary extends SwitchEntitySummary implements Serializable {
  private static final long serialVersionUID = -7403225905018835770L;

  final String THIS_CLASS = "SwitchEntityVmgSummary";

  // Accessor parameters
  private String gwc;
  /**
   * This field hides the inherited ltid. toXml reads this field, and this class never assigns it.
   */
  private String ltid;

  
  /**
   * Constructor
   */
  public SwitchEntityVmgSummary() {
    super();
  }

  @Override
  public void finalize() throws Throwable {
  }

  /**
   * Dumps the summary to a simple string.
   */
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer(500);
    buffer.append(super.toString());
    // Only shortName and vmg are shown beyond the superclass output.
    buffer.append('\n').append("SwitchEntityVmgSummary").append('\n').append("shortName: " + shortName).append('\n').append(
        "vmg: " + vmg);
    return buffer.toString();
  }
  
  // Accessor methods
  
  /**
   * @return Returns the gwc.
   */
  public String getGwc() {
    return this.gwc;
  }
  /**
   * @param gwc The gwc to set.
   */
  public void setGwc(String gwc) {
    this.gwc = gwc;
  }

  /**
   * XML structure is....
   * <SwitchEntitySummaryInfo>
   *  <clli></clli>
   *  <gwc></gwc>
   *  <LTIDs></LTIDs>
   *  <longName></longName>
   *  <ltid></ltid>
   *  <ltnumber></ltnumber>
   *  <nodeName></nodeName>
   *  <sesmId></sesmId>
   *  <shortName></shortName>
   *  <vmg></vmg>
   * </SwitchEntitySummaryInfo>
   */
  @Override
  public String toXml() {
    StringBuffer buffer = new StringBuffer(2000);

    buffer.append("<SwitchEntitySummaryInfo>");
    buffer.append(super.toXml());
      
    // Only clli, gwc, ltid and vmg carry values, and the other listed elements are written empty.
    // A null field is handled by XMLUtil.createTag.
    buffer.append(
        XMLUtil.createTag("<clli>", "</clli>", this.clli))
      .append(XMLUtil.createTag("<gwc>", "</gwc>", this.gwc))
      .append("<LTIDs/>")
      .append("<longName/>")
      .append(XMLUtil.createTag("<ltid>", "</ltid>", this.ltid))
      .append("<ltnumber/>")
      .append("<nodeName/>")
      .append("<sesmId/>")
      .append("<shortName/>")
      .append(XMLUtil.createTag("<vmg>", "</vmg>", this.vmg));
      
    buffer.append("</SwitchEntitySummaryInfo>");
    
    return buffer.toString();
   }

  
  @Override
  public String getResourceValue() {
    // For a VMG summary the resource value is the vmg, while the resource type comes from the
    // superclass.
    return this.vmg;
  }
  
}
