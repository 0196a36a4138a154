/*
 * Session lookup failure carrying the message key SESS_NOT_FOUND.
 */
package strata.common.service.session;

public final class NoSuchSessionException extends SessionException {
	static final long serialVersionUID = -3366278529200644189L;

	NoSuchSessionException() {
		super("SESS_NOT_FOUND");
	}
}
