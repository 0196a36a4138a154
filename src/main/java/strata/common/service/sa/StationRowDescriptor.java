package strata.common.service.sa;

/** 
  * A class descriptor for station rows.
  */
 public interface StationRowDescriptor 
 {
    // These constants define the order of columns in a station row.
    static final int STATUS_COLUMN = 0;
    /**
     * Values are consecutive column indexes from zero, so inserting a column means renumbering
     * every later constant.
     */
    static final int SID_VER_COLUMN = 1;
    static final int DN_COLUMN = 2;
    static final int OE_COLUMN = 3;
    static final int DESCR_COLUMN = 4;
    static final int GRP_SID_COLUMN = 5;
    static final int CUST_ID_COLUMN = 6;
    static final int SWITCH_COLUMN = 7;
    static final int TEMPLATE_COLUMN = 8;
    static final int ORDER_SID_COLUMN = 9;
 }
