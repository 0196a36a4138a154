package strata.common.service.sa;

/**
 * This interface provides a higher level of referral to the columns of a table
 * displaying group information. In most cases, an array of objects may be
 * created with each object in the array representing a single row of data from
 * a specified table. Each element in the array represents a single column for a
 * row. The specific column definitions are provided here to make them available
 * to other classes. 
 */
public interface GroupRowDescriptor {
    
    /**
     * The status column, which is an image rendering of the group status.
     */
    static final int STATUS_COLUMN              = 0;
    
    /**
     * The combination of the group SID followed by the group version.
     */
    static final int SID_VER_COLUMN             = 1;
    
    /**
     * The name associated with this group.
     */
    static final int NAME_COLUMN                = 2;
    
    /**
     * The type of group that this record represents.
     */
    static final int TYPE_COLUMN                = 3;
    
    /**
     * The total count of members associated with the group.
     */
    static final int MBR_CNT_COLUMN             = 4;
    
    /**
     * The user-provided description of the group.
     */
    static final int DESCR_COLUMN               = 5;
    
    /**
     * The order SID captured when the group was created.
     */
    static final int ORDER_SID_COLUMN           = 6;
    
    /**
     * The customer ID associated with this group.
     */
    static final int CUST_ID_COLUMN             = 7;
    
    /**
     * The type of switch this group is associated with.
     */
    static final int SWITCH_TYPE_COLUMN         = 8;
    
    /**
     * The ID of the specific switch associated with this group.
     */
    static final int SWITCH_ID_COLUMN           = 9;
    
    /**
     * The total number of columns displayed in the table.
     */
    static final int TABLE_COL_COUNT            = 10;
}
