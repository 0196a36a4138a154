/*
 * Holds one parsed form view: a view type plus a map of property names to string values.
 * Properties are filled one line at a time through addProperty, then read back by exact name or
 * counted by a substring match on the names.
 */
package strata.pswitch.ss5e;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 *  This class is helper class for the Parser to understand the character of the views pre-defined in AUDIT
 */

public class SS5EParserFormView implements Serializable
{
    private Map properties ;
    private String viewType;
    

    public SS5EParserFormView(String viewType)
    {
        this.viewType = viewType;
        // A TreeMap keeps the property names sorted, so toString prints them in key order and
        // getPatternCount walks them in that order.
        properties = new TreeMap();
    }
    
    public void addProperty(String name, String value)
    {
        properties.put(name,value);
    }
    
    public String getPropertyValue(String tspPropName)
    {        
        return (String)properties.get(tspPropName);
    }
    
    /**
     * Counts property names, not values, that contain the pattern anywhere. For example, names
     * TN1.TN, TN2.TN and MODE with pattern "TN" give 2.
     */
    public int getPatternCount(String pattern)
    {
        int counter = 0;
        String key = pattern;
        String val;
        for(Iterator i=properties.keySet().iterator();i.hasNext(); )
        {
            val= (String)i.next();
            if(val.indexOf(key)>-1)
            {
                counter++;
            }
        }        
        return counter;
    }
    
    public String getViewType()
    {
        return viewType;
    }
    
    /*
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append("Form View - ["+viewType+"]");
        buffer.append("\n Properties:"+ properties);
        
        return buffer.toString();      
    }

}
