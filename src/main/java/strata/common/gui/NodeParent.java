/*
 * Contract for types that supply a Vector of abstract actions.
 */
package strata.common.gui;

import java.util.Vector;

public interface NodeParent {
  Vector getAbstractActionsList();
}
