/*
 * Business object for one line card, identified only by the code stored in its LineCardBOKey.
 */
package strata.common.bo;

public class LineCard extends BO
{
    static final long serialVersionUID = -3706655355039635823L;
    
    public LineCard()
    {
        this(new LineCardBOKey());
    }
    public LineCard(LineCardBOKey boKey)
    {
        setBOKey(boKey);
    }
    public LineCard(String lineCardCode)
    {
        this(new LineCardBOKey(lineCardCode));
    }
    public LineCardBOKey getKey()
    {
        return (LineCardBOKey) this.getBOKey();
    }
    public String toString()
    {
        // Reads the code through getKey, so a null code prints as "Line Card: null".
        return "Line Card: "+getKey().lineCardCode;
    }
}
