/*
 * An OE subtype built in one step from switch and customer identifiers: the constructor fills the
 * inherited OE fields plus customerId and switchId, and attaches a new OEBOKey.
 */
package strata.common.bo;

public class EndPointFinder extends OE
{
    public String customerId;
    public String switchId;

    public EndPointFinder(String switchTypeCode, Integer pkSwitch, String switchId, String code, String lineCardCode, Integer pkCustomer, String customerId, String type)
    {
        super();
        this.switchTypeCode = switchTypeCode;
        this.pkSwitch = pkSwitch;
        this.switchId = switchId;
        this.code = code;
        this.lineCardCode = lineCardCode;
        this.pkCustomer = pkCustomer;
        this.customerId = customerId;
        this.type = type;
        setBOKey(new OEBOKey());
    }

    public String getCustomerId()
    {
        return customerId;
    }
    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    public String getSwitchId()
    {
       return switchId;
   }

    /**
     * Assigns switchId, the value that getSwitchId returns.
     */
    public void setToDate(String switchId)
    {
       this.switchId = switchId;
   }

}
