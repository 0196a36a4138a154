/*
 * Treatment business object identified by a switch key and a name held in a TreatmentBOKey, with
 * originating and terminating descriptions. The description setters change the value and mark the
 * object modified only when the value differs.
 */
package strata.common.bo;

public class TreatmentBO extends BO
{
	static final long serialVersionUID = -6578409963120618887L;
	/**
	 * This field is separate from the key's name, which is what getName returns.
	 */
	public String name;
	public String origDescription;
	public String termDescription;
	public TreatmentBO()
	{
		super();
		// The empty key leaves getPkSwitch and getName null until another key is set.
		setBOKey(new TreatmentBOKey());
	}
	
	public TreatmentBOKey getKey()
	{
		return (TreatmentBOKey)getBOKey();
	}
	
	public String getPkSwitch()
	{
		return getKey().getPkSwitch();
	}
    
    public String getName()
	{
		return getKey().getName();
	}
    public void setOrigDescription(String _origDescription)
    {
    	// Stores the value and sets the modified flag only when didItChange reports a difference,
    	// so setting the same value leaves the flag untouched.
    	if (didItChange(this.origDescription, _origDescription))
        {
           this.setIsModified(true);
           this.origDescription = _origDescription;
        }
    }
    public void setTermDescription(String _termDescription)
    {
    	if (didItChange(this.termDescription, _termDescription))
        {
           this.setIsModified(true);
           this.termDescription = _termDescription;
        }
    }
    public String getOrigDescription()
    {
    	return this.origDescription;
    }
    public String getTermDescription()
    {
    	return this.termDescription;
    }
}
