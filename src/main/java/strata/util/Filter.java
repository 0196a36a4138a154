package strata.util;

/**
 * Defines a filter for use in querying, searching, or similar data-selection
 * scenarios where a group of objects is passed into some routine and then
 * returned with members possibly removed based on this filter object.
 */
public interface Filter 
{
    /**
     * A filter that always returns true when checked for whether an
     * object "meets the criteria"
     */
    public static final Filter INCLUDE_ALL = Filters.INCLUDE_ALL;
    
    /**
     * A filter that always returns false when checked for whether an
     * object "meets the criteria"
     */
    public static final Filter INCLUDE_NONE = Filters.INCLUDE_NONE;
    
    /**
     * Return true if, for the given object, the filter's criteria are met.
     * @param searchItem the object to check
     * @return whether the object meets the criteria
     */
    public boolean meetsCriteria(Object searchItem);

	public static class Filters
	{
        public static final Filter INCLUDE_ALL = new Filter() 
        {
		    public boolean meetsCriteria(Object searchItem) 
		    {
		        return true;
		    }
		};
        
        public static final Filter INCLUDE_NONE = new Filter() 
        {
		    public boolean meetsCriteria(Object searchItem) 
		    {
		        return false;
		    }
		};

	}
}
