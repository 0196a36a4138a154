/*
 * BO key for a line restriction: the switch key inherited from SwitchBOKey plus a line class code
 * kept in the lineRestriction field.
 */
package strata.common.bo;

public class LineRestrictionBOKey extends SwitchBOKey
{
    
    static final long serialVersionUID = 8087165899637686566L;

	public String lineRestriction;

    public LineRestrictionBOKey()
	{
	}
    
    public LineRestrictionBOKey(Integer pkSwitch, String lineClassCode)
	{
	    // pkSwitch is declared in SwitchBOKey and is filled here next to the class code.
	    this.pkSwitch = pkSwitch;
        this.lineRestriction = lineClassCode;
	}

    /**
     * The class code accessors read and write the lineRestriction field, the same value
     * LineRestriction calls its name.
     */
    public String getLineClassCode()
    {
        return lineRestriction;
    }
    public void setLineClassCode(String lineClassCode)
    {
        this.lineRestriction = lineClassCode;
    }
    public Integer getPKSwitch()
    {
    	return this.pkSwitch;
    }
    public void setPKSwitch(Integer pkSwitch)
    {
    	this.pkSwitch = pkSwitch;
    }
}
