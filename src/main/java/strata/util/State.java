/*
 * Declares the two hooks a state exposes, enter and exit, without implementations.
 */
package strata.util;

public interface State {

    void enter();

    void exit();

}
