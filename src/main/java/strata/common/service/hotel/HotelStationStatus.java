package strata.common.service.hotel;

/**
 * Status codes for the extension and directory numbers of a hotel station.
 */
public interface HotelStationStatus {
 /**
  * Serialized station info stores these as plain ints. Keep the values unchanged.
  */
 public static final int DN_OTHER = 0;
 public static final int DN_IN_USE = 1;
 public static final int DN_NOT_AVAILABLE = 2;
 public static final int DN_VALID = 3;
 public static final int DN_NOT_SPECIFIED = 4;
 public static final int DN_ERROR = 5;

}
