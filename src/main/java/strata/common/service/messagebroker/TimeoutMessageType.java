package strata.common.service.messagebroker;

/**
 * This enum type contains the different operations of session
 * timers in the proxy servers.
 */
public enum TimeoutMessageType {
  /**
   * Timer corresponding to the amount of overall time before
   * a client session is forcibly ended.
   */
  MAX_TIMEOUT,

  /**
   * Timer corresponding to amount of time a session is left
   * inactive before being removed.
   */
  INACTIVE_TIMEOUT;
}
