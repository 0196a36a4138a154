package strata.common.gui;

/**
 * Classes which implement Explorable are expected to
 * implement their own interface with the user
 * for the purposes of something, and to then clear their
 * interface and call the exploreDone method
 */

// ---------------------------------------------------------------------------

public interface Explorable 
{


/**
 * Called by the Explorable object when it is done
 * with its thing, be that display only, or
 * selection or otherwise.
 */ 

public abstract void exploreDone();

 

} // End of Interface Explorable
