/*
 * Declares a key-value context map that implementers store into, look up and clear.
 */
package strata.util;

public interface
    ContextMapHost
{
    void 
        putInContextMap(Object key, Object value);
    
    Object 
        getFromContextMap(Object key);
 
    void 
        clearContextMap();
   
}
