/*
 * Builds a tree with a root and one node bound to VoiceFeaturePackagePanel, adds that node through
 * a license check on "VoiceFeaturePackage", and selects it in init.
 */
package strata.nms;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import strata.common.service.resource.ResourceManager;

/**
 * This class creates the tree structure for the voice feature package tool.
 */
public class VoiceFeaturePackageToolPanel extends NMSToolPanel {

    private static final long serialVersionUID = 1897419419144074621L;

    public void init() {
	super.init();

	// The path holds only the package node, so it must already be built when super.init() returns.
	TreePath path = new TreePath(voiceFeaturePackages);
	tr.setSelectionPath(path);
    }

    public void buildTreeNodes() {

	root = new DefaultMutableTreeNode(ResourceManager.getString(this,"root"));

	voiceFeaturePackages = new ExpTreeNode(getString("voiceFeaturePackages"),
					    "strata.nms.VoiceFeaturePackagePanel");
    }

    public void buildTreeGUI() {
	addItemIfLicensed(voiceFeaturePackages,"VoiceFeaturePackage");
    }
}
