/*
 * Tree node that fills itself with placeholder children. Each constructor call adds three children
 * named "New Node 0" to "New Node 2", and each child repeats this step. A static counter shared by
 * all instances allows only four such expansions in total, which ends the recursion.
 */
package strata.common.gui.treetable;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class BasicTreeNode extends DefaultMutableTreeNode {
  private static int stepCount = 4;
  private static int currentCount = 0;

  public BasicTreeNode( Object obj) {
    super( obj);
    this.getChildren();
  }
  public void setUserObject( Object obj) {
    super.setUserObject( obj);
  }
  public Vector getKids() { return children; }

  public String toString() {
    Object userObject = this.getUserObject();
    String str = userObject == null ? null : userObject.toString();
    // "Basic Node" is shown when there is no user object or its toString returns null.
    if ( str == null ) {
      return "Basic Node";
    }
    // else return str!
    return str;
  }
  protected void getChildren() {
    // Once four expansions have run anywhere, later nodes get no children.
    if ( currentCount < stepCount ) {
      currentCount++;
      for ( int i = 0; i < 3; i++  ) {
        BasicTreeNode node = new BasicTreeNode( "New Node " + i);
        this.add( node);
      }
    }
  }
}
