/*
 * Sort direction codes; each code is the index of its display name in names.
 */
package strata.common.bo;

public interface SortParamType 
{
	public static final int ASCENDING = 0;
	public static final int DESCENDING = 1;
	
	public static final String[] names =
		{
			"ASCENDING",
			"DESCENDING"
		};
}
