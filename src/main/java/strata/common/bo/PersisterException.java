package strata.common.bo;

import java.sql.SQLException;

import strata.util.NestedException;

/**
 * Checked exception for exceptions returned by persisters. Typically, this
 * exception is used to wrap exceptions from sub-systems.
 *
 * @see Persister
 */
public class PersisterException extends NestedException {
	static final long serialVersionUID = -4577489867394704927L;

	/**
	 * Null unless set through a SystemMessage constructor or setSystemMessage.
	 */
	private SystemMessage sm;

	public final static int UNIQUE_CONSTRAINT = 1;
	public final static int INSUFFICIENT_PRIVILEGES = 1031;
	public final static int ROLE_EXISTS = 1920;
	public final static int INTEGRITY_CONSTRAINT = 2292;
	/**
	 * False unless a caller sets it; this class only stores the flag.
	 */
	private boolean customerSaveException = false;

	/**
	 * Create a new PersisterException with nested exception.
	 *
	 * @param e
	 *            Nested exception
	 */
	public PersisterException(Exception e) {
		// The message is the empty string, not the nested exception's message.
		this("");
		nestedException = e;
	}

	/**
	 * Create a new PersisterException with a nested cause that may be any Throwable.
	 */
	public PersisterException(Throwable t) {
		this(t instanceof Exception ? (Exception) t : new Exception(t));
	}

	/**
	 * Create a new PersisterException with the given message.
	 *
	 * @param msg
	 *            The message describing this exception.
	 */
	public PersisterException(String msg) {
		super(msg);
	}

	/**
	 * Create a new PersisterException with the given message and nested
	 * exception.
	 *
	 * @param e
	 *            Nested exception
	 *
	 * @param msg
	 *            The message describing this exception.
	 */
	public PersisterException(Exception e, String msg) {
		super(msg);
		nestedException = e;
	}

	/**
	 * Create a new PersisterException with the given SystemMessage and nested
	 * exception.
	 *
	 * @param e
	 *            Nested exception
	 *
	 * @param sm
	 *            The SystemMessage describing this exception.
	 */
	public PersisterException(Exception e, SystemMessage sm) {
		// The message text comes from the SystemMessage, so sm must not be null.
		this(sm.getMessage());
		nestedException = e;
		this.sm = sm;
	}

	/**
	 * Create a new PersisterException with the given SystemMessage and message.
	 *
	 * @param msg
	 *            The message describing this exception.
	 *
	 * @param sm
	 *            The SystemMessage describing this exception.
	 */
	public PersisterException(String msg, SystemMessage sm) {
		super(msg);
		this.sm = sm;
	}

	/**
	 * Create a new PersisterException with the given SystemMessage, message,
	 * and nested exception.
	 *
	 * @param e
	 *            Nested exception
	 *
	 * @param msg
	 *            The message describing this exception.
	 *
	 * @param sm
	 *            The SystemMessage describing this exception.
	 */
	public PersisterException(Exception e, String msg, SystemMessage sm) {
		super(msg);
		this.sm = sm;
		nestedException = e;
	}

	/**
	 * Get the SystemMessage for this exception.
	 */
	public SystemMessage getSystemMessage() {
		return this.sm;
	}

	/**
	 * Set the SystemMessage for this exception.
	 */
	public void setSystemMessage(SystemMessage sm) {
		this.sm = sm;
	}

	/**
	 * Returns the nested exception only when it is an SQLException, otherwise null. Constructors
	 * taking only a message leave nothing nested.
	 */
	public SQLException getSQLException() {
		if (nestedException instanceof SQLException) {
			return (SQLException) nestedException;
		}
		return null;
	}

	/**
	 * @return the customerSaveException
	 */
	public boolean isCustomerSaveException() {
		return customerSaveException;
	}

	/**
	 * @param customerSaveException
	 *            the customerSaveException to set
	 */
	public void setCustomerSaveException(boolean customerSaveException) {
		this.customerSaveException = customerSaveException;
	}
}
