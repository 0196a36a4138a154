/*
 * BO key for a line card; two keys are equal exactly when their line card codes are equal strings.
 */
package strata.common.bo;

public class LineCardBOKey extends BOKey 
{
    static final long serialVersionUID = -1414962118909989206L;
    
    public String lineCardCode;	
    public LineCardBOKey()
	{
	}
	public LineCardBOKey(String lineCardCode)
	{
		this.lineCardCode = lineCardCode;
	}
    public boolean equals(Object obj)
    {
        if (obj instanceof LineCardBOKey)
        {
            LineCardBOKey key = (LineCardBOKey)obj;
            // lineCardCode must not be null: equals dereferences it, and so does hashCode below.
            if (lineCardCode.equals(key.lineCardCode))
                return true;
        }
        return false;
    }
    public int hashCode()
    {
        // Uses the code's own hash, so it matches equals and works as a map key.
        return lineCardCode.hashCode();
    }
}
