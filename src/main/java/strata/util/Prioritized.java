package strata.util;

/**
* An object which has a priority for service.
* Used by PriorityServer to model prioritized services.
* 
*/
public interface Prioritized {
    
    /**
     * PriorityServer places these objects in its waiting queue.
     */
    public void setPriority (int priority);
    public int getPriority ();
    
}
