/*
 * Leaf tree node for one report. The description becomes the displayed user object. The report's
 * name, definition SID and full definition object are kept, so callers can reach the definition
 * from the node.
 */
package strata.report;

import javax.swing.tree.DefaultMutableTreeNode;

import strata.common.bo.ReportDef;

/**
 * ReportTypeNode class which contain Report Name.
 *
 */

public class ReportTypeNode extends DefaultMutableTreeNode {
	private String nodeName;
	private Integer reportDefSid;
	private ReportDef reportDef;
	private String description;

	public ReportTypeNode() {
		this(null);
	}

	/**
	 * Uses the name as the description as well, with no SID or definition.
	 */
	public ReportTypeNode(String nodeName) {
		this(nodeName, nodeName, null, null);
	}

	public ReportTypeNode(String nodeDescription, String nodeName, Integer reportDefSid, ReportDef r) {
		super(nodeDescription);

		this.nodeName = nodeName;
		this.reportDefSid = reportDefSid;
		this.reportDef = r;
		this.description = nodeDescription;
	}

	public Integer getReportDefSid() {
		return reportDefSid;
	}

	public String getReportName() {
		return nodeName;
	}

	public String getDescription() {
		return description;
	}

	public ReportDef getReportDef() {
		return reportDef;
	}

}
