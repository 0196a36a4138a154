package strata.util;

/**
 * A convenience wrapper for <code>StringBuffer</code>, this class supports
 * string-chaining operations analogous to those familiar when using 
 * <code>System.out.println()</code>.  Further, it supports automatic indenting
 * for each new line of text written.
 *
 */
public final class IndentedStringBuffer 
{
    /** The underlying <code>StringBuffer</code>, for efficient string building */
    private StringBuffer buffer;
    
    /**
     * The string inserted for each level of indentation.
     */
    private final static String indentString = "    ";
    
    /**
     * The number of times <code>indentString</code> is appended at the level
     * of the current line end (newline).  This number is adjusted with 
     * <code>indent()</code> and <code>outdent()</code> methods.
     */
    private int indentLevel;
    
    /**
     * Create a new indented string buffer.
     * @param size initial buffer size.  If a sufficiently large size
     * is selected, expensive calls to reallocate memory for the underlying
     * buffer can be avoided.
     */
    public IndentedStringBuffer(int size)
    {
        buffer = new StringBuffer(size);
    }
    
    /**
     * Increase the current level of indenting.  This is cumulative and must
     * be reversed with <code>outdent()</code>.
     */
    public void indent()
    {
        indentLevel++;
        buffer.append(indentString);
    }
    
    private void doIndent()
    {
        for (int i=0; i < indentLevel; i++)
            buffer.append(indentString);
    }
    
    /**
     * Decrease the current level of indenting.  This is cumulative as well.
     */
    public void outdent()
    {
        if (indentLevel == 0) return;
        indentLevel--;
        buffer.setLength(buffer.length() - indentString.length());
    }
    
    /**
     * Append a newline character to the buffer.  Further operations will be
     * indented.
     */
    public IndentedStringBuffer newLine()
    {
        buffer.append("\n");
        doIndent();
        return this;
    }
    
    public IndentedStringBuffer append(Object obj)
    {
        buffer.append(obj);
        return this;
    }
    
    public IndentedStringBuffer append(String str)
    {
        buffer.append(str);
        return this;
    }
    
    public IndentedStringBuffer append(boolean b)
    {
        buffer.append(b);
        return this;
    }
    
    public IndentedStringBuffer append(char c)
    {
        buffer.append(c);
        return this;
    }
    
    public IndentedStringBuffer append(int i)
    {
        buffer.append(i);
        return this;
    }
    
    public IndentedStringBuffer append(long l)
    {
        buffer.append(l);
        return this;
    }
    
    public IndentedStringBuffer append(float f)
    {
        buffer.append(f);
        return this;
    }
    
    public IndentedStringBuffer append(double d)
    {
        buffer.append(d);
        return this;
    }
    
    /**
     * @return the current string buffer data
     */
    public String toString()
    {
        return buffer.toString();
    }
}
