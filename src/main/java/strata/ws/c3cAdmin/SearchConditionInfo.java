/*
 * Serializable pair of a field name and a comparison expression string, with a toString that
 * prints them as a tab-indented block under a SearchCondition header.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class SearchConditionInfo implements Serializable {

	private String comparisonExpression;
	private String fieldName;
	
	/**
	 * SearchRequestInfo.toString appends this text for each condition, so the header line
	 * separates the conditions in that output.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("SearchCondition\n");
		buf.append("\tField Name = " + fieldName + "\n");
		buf.append("\tComparison Expression = " + comparisonExpression + "\n");
		return buf.toString();
	}


	public String getComparisonExpression() {
		return comparisonExpression;
	}

	public void setComparisonExpression(String comparisonExpression) {
		this.comparisonExpression = comparisonExpression;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
}
