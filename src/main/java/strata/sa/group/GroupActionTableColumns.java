/*
 * Declares fixed zero-based column indexes, 0 through 8, for a group action table; implementing
 * classes can use these names unqualified.
 */
package strata.sa.group;

public interface GroupActionTableColumns
{
	public static final int GROUP_ACTION_SID_COLUMN = 0;
	public static final int GROUP_ACTION_ERR_STATE_COLUMN = 1;
	public static final int GROUP_ACTION_TYPE_COLUMN = 2;
	public static final int GROUP_ACTION_STATE_COLUMN = 3;
	public static final int GROUP_ID_COLUMN = 4;
	public static final int GROUP_TYPE_COLUMN = 5;
	public static final int GROUP_NAME_COLUMN = 6;
	public static final int GROUP_DESCRIPTION_COLUMN = 7;
	/**
	 * The business object is the last column here, unlike the member action tables, which put it
	 * at index 0.
	 */
	public static final int GROUP_ACTION_BO_COLUMN = 8;
}
