/*
 * Checked report error that can keep the exception that caused it in embeddedException.
 */
package strata.common.service.report;

public class ReportException  extends Exception {
	protected Exception embeddedException=null;
	
	public ReportException() {
		super();
	}
	public ReportException(String msg) {
		super(msg);
	}
	public ReportException(Exception e, String msg) {
		this(msg);
		embeddedException = e;
	}
	
}
