/*
 * Service exception for password service failures, with an optional text message.
 */
package strata.common.service.password;

import strata.common.service.ServiceException;

public class PasswordServiceException extends ServiceException {
	
	public PasswordServiceException() {
	}
	
	public PasswordServiceException(String msg) {
		super(msg);
	}
			
} // end of class PasswordServiceException
