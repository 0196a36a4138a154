package strata.util;

/**
 * Interface for stated objects (objects capable of having a state). This
 * interface exists to make the idea of state more general. Not all objects
 * require states, and performance should not be paid for by these.
 * 
 */
public interface Stateful {
    
   /**
     * Sets the state of this object
     *
     * @param state the new state of this object
     */
    void setState(State state);

    /**
     * Gets the state of this object
     *
     * @return State the current state of this object
     */
    State getState();

    
}
