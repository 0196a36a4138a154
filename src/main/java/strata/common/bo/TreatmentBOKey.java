/*
 * Key identifying a treatment by switch key and treatment name; the no-argument constructor leaves
 * both null.
 */
package strata.common.bo;

public class TreatmentBOKey extends BOKey
{
	static final long serialVersionUID = 3301255122060963676L;
    public String pkSwitch;
	public String name;
    
    public TreatmentBOKey()
    {
		super();
	}
	
	public TreatmentBOKey(String pkSwitch, String name)
	{
		super();
        this.pkSwitch = pkSwitch;
		this.name = name;
	}
	
	public String getPkSwitch()
	{
		return this.pkSwitch;
	}
    
    public String getName()
	{
		return this.name;
	}
}
