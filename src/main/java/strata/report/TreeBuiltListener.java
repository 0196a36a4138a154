package strata.report;

import javax.swing.tree.DefaultTreeModel;

/**
 * Listener interface that will listen for when a DefaultTreeModel is built. 
 */

public interface TreeBuiltListener {

	/**
	 * Receives the finished tree model once it has been built.
	 */
	public void setTreeModel(DefaultTreeModel treeModel);

}
