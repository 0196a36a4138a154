/*
 * Focus event that also carries two flags, isValid, initially true, and valueFormatted, initially
 * false, which code handling the event can set and read.
 */
package strata.common.gui;

import java.awt.Component;
import java.awt.event.FocusEvent;

public class PropTypeFocusEvent extends FocusEvent 
{   private boolean isValid=true;
    private boolean valueFormatted = false;
  
    public PropTypeFocusEvent(Component source,int id) 
    {
        
        super(source,id);
        
    }
    public PropTypeFocusEvent(Component source,int id, boolean temp) 
    {
        
        super(source,id,temp);
        
    }
    public void setIsValid(boolean b)
    {
        isValid=b;
    }
    
    public boolean isValid()
    {
        return isValid;
    }

   public void setValueFormatted( boolean valueFormatted)
   {
	this.valueFormatted = valueFormatted;
	return;
   }

   public boolean isValueFormatted()
   {
	return this.valueFormatted;
   }
   
   
}
