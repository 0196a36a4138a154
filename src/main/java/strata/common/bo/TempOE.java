/*
 * Business object whose data all lives in its TempOEBOKey. The OE SID and set category are read
 * from the key, and setSwitchType writes into the key, so changing the switch type changes the
 * key's contents.
 */
package strata.common.bo;

public class TempOE extends BO
{
	static final long serialVersionUID = 8893366556612233073L;
    // constructor
    public TempOE()
    {
        // The default key leaves the SID, set category and switch type null.
        this(new TempOEBOKey());
    }
    public TempOE(TempOEBOKey boKey)
    {
        super();
        setBOKey(boKey);
    }

    public TempOE(Integer oeSID, String setCategory)
    {
        this(new TempOEBOKey(oeSID, setCategory));
    }
    
    public TempOEBOKey getKey()
    {
        return (TempOEBOKey)getBOKey();
    }
    
    public Integer getOESID()
    {
        return this.getKey().getOESID();
    }

    public String getSetCategory()
    {
        return this.getKey().setCategory;
    }
    public void setSwitchType(String switchtype)
    {
        this.getKey().setSwitchType(switchtype);
    }
}
