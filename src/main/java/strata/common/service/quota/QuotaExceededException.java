package strata.common.service.quota;

import strata.common.bo.SystemMessage;

/**
 * This exception is thrown whenever a quota 
 * or tiers limit has been exceeded. Some 
 * additional information about the quota limits
 * would be included into the exception.
 *
 */
public class QuotaExceededException extends Exception {

// the system message object
private SystemMessage sysMsg;

/**
 * Basic constructor.
 *
 */
public QuotaExceededException() {

}

/**
 * Constructor that accepts the resource code.
 *
 * @param sysMsgCode the system message resource code.
 *
 */
public QuotaExceededException(String sysMsgCode) {

  this.sysMsg = new SystemMessage(sysMsgCode);

}

/**
 * Constructor that accepts a resource code with specified
 * parameters (the text may provide the parameterized values).
 *
 * @param sysMsgCode the system message resource code.
 *
 * @param args the message argument strings.
 *
 */
public QuotaExceededException(String sysMsgCode, String[] args) {

  // The arguments fill the parameterized values in the text for this message code.
  this.sysMsg = new SystemMessage(sysMsgCode,args);

}

/**
 * Get the system message object that was created
 * using either the code, or the code and arguments.
 *
 * @return the system message object.
 *
 */
public SystemMessage getSystemMessage() {

  // Returns null when the exception was built with the no-argument constructor.
  return this.sysMsg;

}

/**
 * Get a more detailed message about the quota
 * limits that were exceeded.
 *
 * @return a string of error detail.
 *
 */
public String getMessageDetail() {

  // A missing message yields an empty string rather than null, so callers can append the detail
  // directly.
  if (this.sysMsg == null) {
    return("");
  }

  return(this.sysMsg.getMessage());

}

}
