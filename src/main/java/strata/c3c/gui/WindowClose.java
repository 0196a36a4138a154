/*
 * Single-method contract for objects that can be closed on request.
 */
package strata.c3c.gui;

public interface WindowClose {
    public void close();
}
