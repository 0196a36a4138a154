/*
 * Extends the OE key with a set category and a switch type. The SID is stored by the OEBOKey
 * constructor and read back from its oeSID field. Neither constructor sets the switch type, so it
 * stays null until setSwitchType is called.
 */
package strata.common.bo;

public class TempOEBOKey extends OEBOKey
{
	static final long serialVersionUID = -6084763784416226056L;
    public String setCategory;
    public String switchType;
    
    public TempOEBOKey() 
    {
        super();
    }

    public TempOEBOKey(Integer oeSID, String setCategory) 
    {
        super(oeSID);
        this.setCategory = setCategory;
    }


    public Integer getOESID()
    {
        return this.oeSID;
    }
    
    public String getSetCategory()
    {
        return this.setCategory;
    }
    public String getSwitchType()
    {
        return this.switchType;
    }
    public void setSwitchType(String switchtype)
    {
        this.switchType = switchtype;
    }
}
