/*
 * Runs as a SwitchJob: execute marks it RUNNING, checks the inherited pkSwitch and the Domain,
 * changes the database record, then hands the switch work to an A2DomainJob executed directly and
 * copies its exit status and message. Every outcome, success or failure, ends in finish, which
 * leaves the job PROCESSED.
 */
package strata.nortel.mcs;

import strata.common.bo.A2Domain;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.nortel.service.opi.A2DomainJob;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.StringUtil;

/**
 * Web service job that adds a customer's domain to an A2 or removes it, as the administrator's
 * A2 domain screens do. Parameters: "Switch" (the A2), "Domain" (the domain name), "Customer"
 * (the customer's key, for an add) and "Action" ("add" or "delete").
 */
public class CustomerDomainJob extends SwitchJob
{
	public static final String ADD = "add";
	public static final String DELETE = "delete";

	/**
	 * Exit codes for input this job rejects itself; failures while running use the inherited
	 * SWITCH_ERROR.
	 */
	public static final int MISSING_PARAMETER = 9901;
	public static final int UNKNOWN_DOMAIN = 9902;
	public static final int INVALID_ACTION = 9903;

	public CustomerDomainJob()
	{
		super();
	}

	public void execute()
	{
		setState(RUNNING);
		String domainName = getParameter("Domain");
		String action = getParameter("Action");
		if (pkSwitch == null || StringUtil.isEmpty(domainName)) {
			finish(MISSING_PARAMETER, "Switch and Domain are required");
			return;
		}
		try {
			A2DomainJob job;
			// Compared ignoring case, so "ADD" works; a missing Action matches neither branch and
			// ends as INVALID_ACTION.
			if (ADD.equalsIgnoreCase(action)) {
				A2Domain domain = new A2Domain();
				domain.setName(domainName);
				domain.setPkSwitch(pkSwitch);
				domain.setPkCustomer(NumberUtil.getInteger(getParameter("Customer")));
				// The record is stored before activation and stays stored if the A2DomainJob then
				// fails; likewise the delete below happens before deactivation.
				domain.store();
				job = new A2DomainJob(A2DomainJob.ACTIVATE, domain, null);
			}
			else if (DELETE.equalsIgnoreCase(action)) {
				A2Domain domain = OPIManager.getInstance().getA2Domain(domainName, pkSwitch);
				if (domain == null) {
					finish(UNKNOWN_DOMAIN, "Unknown domain " + domainName);
					return;
				}
				domain.delete();
				job = new A2DomainJob(A2DomainJob.DEACTIVATE, domain, null);
			}
			else {
				finish(INVALID_ACTION, "Action must be add or delete");
				return;
			}
			// The inner job reports progress through this job's status listener.
			job.setStatusListener(getStatusListener());
			job.execute();
			finish(job.getExitStatus(), job.getExitStatusMessage());
		}
		catch (Exception e) {
			Log.error(e, "Error running customer domain job for " + domainName);
			finish(SWITCH_ERROR, e.getMessage());
		}
	}

	private void finish(int status, String message)
	{
		setExitStatus(status);
		setExitStatusMessage(message);
		setState(PROCESSED);
	}
}
