/*
 * Serializable search request: start and end indexes, a sort field and sort type, and an array of
 * SearchConditionInfo. Its toString prints the paging and sort lines, then each condition's block
 * in array order.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class SearchRequestInfo implements Serializable {

	/**
	 * The indexes are Integer, so either can be null when a caller leaves paging unset; no check
	 * ties startIndex to endIndex.
	 */
	private Integer endIndex;
	private SearchConditionInfo[] searchConditions;
	private String sortByField;
	private String sortType;
	private Integer startIndex;
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Start Index = " + startIndex + "\n");
		buf.append("End Index = " + endIndex + "\n");
		buf.append("Sort By Field = " + sortByField + "\n");
		buf.append("Sort Type = " + sortType + "\n");
		
		if (searchConditions != null) {
			for (int i = 0; i < searchConditions.length; i++) {
				// append(Object) adds the condition's own multi-line toString. A null element adds
				// the text "null" with no newline.
				buf.append(searchConditions[i]);
			}
		}
		
		
		return buf.toString();
	}
	public Integer getEndIndex() {
		return endIndex;
	}
	public void setEndIndex(Integer endIndex) {
		this.endIndex = endIndex;
	}
	public SearchConditionInfo[] getSearchConditions() {
		return searchConditions;
	}
	public void setSearchConditions(SearchConditionInfo[] searchConditions) {
		this.searchConditions = searchConditions;
	}
	public String getSortByField() {
		return sortByField;
	}
	public void setSortByField(String sortByField) {
		this.sortByField = sortByField;
	}
	public String getSortType() {
		return sortType;
	}
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	public Integer getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}
	
	
	
}
