/*
 * Wraps an AdvancedStationQuery in a single-column tree table whose root AdvancedQueryTreeNode
 * builds the whole query tree, and whose every cell is editable.
 */
package strata.sa.advancedquery;

import strata.common.gui.treetable.TreeTableModel;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.AdvancedStationQuery;

public class AdvancedQueryModel extends TreeTableModel {
    public AdvancedQueryModel (AdvancedStationQuery aSQuery ) {
        super (new AdvancedQueryTreeNode (aSQuery));

        this.cNames = new String [] {
            ResourceManager.getString (this, "tableCol1")
        };

        this.cTypes = new Class [] {
            TreeTableModel.class
        };
    }

    /**
     * Every cell reports editable, whatever the node or column, the tree column included.
     */
    public boolean isCellEditable (Object node, int column) {
        return true;
    }
}
