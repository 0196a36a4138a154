/*
 * SQLException that can carry the exception behind a pool failure; interrupted() reports whether
 * that cause was an InterruptedException.
 */
package strata.common.service.jdbc;

import java.sql.SQLException;

public class ConnectionPoolException extends java.sql.SQLException {
	private Exception embeddedException;
	
	public ConnectionPoolException() {
		super();
	}
	
	public ConnectionPoolException(Exception exc, String message) {
		super(message);
		this.embeddedException = exc;
	}
	
	public Exception getEmbeddedException() {
		return embeddedException;
	}
	
	public boolean interrupted() {
		return (embeddedException instanceof InterruptedException);
	}
}
