/*
 * Applies a batch of authorization-code actions to one switch. Each action's code is first flagged
 * for a database update where needed. When any action needs the switch, one switch task sends a
 * 4v18 form command for each such action, checks every reply for "OK", and emits progress
 * messages. Failed actions are removed from the shared collection. The actions left afterwards get
 * a final status code and processing state 3 and are stored, so executeImpl and the anonymous task
 * must work on the same collection in that order.
 */
package strata.pswitch.ss5e;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.SystemMessage;
import strata.common.service.job.SwitchJob;
import strata.common.service.pswitch.SwitchTask;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

public class SS5EBulkAuthCodeJob extends SwitchJob
{
	/**
	 * Shared with the anonymous switch task, which removes failed actions from it before the store
	 * loop walks it.
	 */
	private BOCollection actions;

	public static final int PROCESSING_ERROR = 234;

	static final long serialVersionUID = -205202294394258050L;

	public SS5EBulkAuthCodeJob(BOCollection actions)
	{
		// The collection must hold at least one action, because the first action's auth code
		// supplies the switch key for the whole batch and every action is sent over that one
		// switch.
		super(((AuthCodeAction) actions.get(0)).getAuthCode().getPKSwitch());
		setIsForeground(true);
		this.actions = actions;
	}

	/**
	 * Builds one 4v18 form command whose verb comes from the action type: new, chg or out. For
	 * example, an activation with group 10, code 5555, mfcos 1 and afcos 2 yields
	 * form="4v18"&"new",athgrp="10",athcode="5555",mfcos="1",afcos="2",new!. Deactivation leaves
	 * out both class-of-service fields. An action that matches none of the three checks yields an
	 * empty string.
	 */
	private String getSwitchCommand(AuthCodeAction action)
	{
		StringBuffer buf = new StringBuffer(200);
		AuthCode code = action.getAuthCode();
		if (action.isActivate())
		{
			buf.append("form=\"4v18\"&\"new\",")
					.append("athgrp=\"").append(code.getAuthGroupCode()).append("\",")
					.append("athcode=\"").append(code.getAuthCode()).append("\",")
					.append("mfcos=\"").append(code.getMFCOS()).append("\",")
					.append("afcos=\"").append(code.getAFCOS()).append("\",")
					.append("new!");
		}
		else if (action.isModify())
		{
			buf.append("form=\"4v18\"&\"chg\",")
					.append("athgrp=\"").append(code.getAuthGroupCode()).append("\",")
					.append("athcode=\"").append(code.getAuthCode()).append("\",")
					.append("mfcos=\"").append(code.getMFCOS()).append("\",")
					.append("afcos=\"").append(code.getAFCOS()).append("\",")
					.append("chg!");
		}
		else if (action.isDeactivate())
		{
			buf.append("form=\"4v18\"&\"out\",")
					.append("athgrp=\"").append(code.getAuthGroupCode()).append("\",")
					.append("athcode=\"").append(code.getAuthCode()).append("\",")
					.append("out!");
		}
		return buf.toString();
	}

	protected Object executeImpl() throws IOException, RemoteException, InterruptedException, SwitchUnavailable, BOException
	{
		boolean requiresSwitchUpdate = false;

		Iterator actionIter = actions.iterator();
		while (actionIter.hasNext())
		{
			AuthCodeAction action = (AuthCodeAction) actionIter.next();
			AuthCode code = action.getAuthCode();
			// Marks each code as modified only when its action needs a database update, and ORs
			// the switch flags so that one switch task covers the whole batch.
			code.setIsModified(action.requiresDatabaseUpdate());
			requiresSwitchUpdate = requiresSwitchUpdate || action.requiresSwitchUpdate();
		}

		setPercentComplete(10);

		// When no action needs the switch, the task is skipped and every action goes straight to
		// the store loop.
		if (requiresSwitchUpdate)
		{
			SwitchTask task = new SwitchTask(pkSwitch)
			{
				public Object run(SessionSwitchConnection conn) throws IOException, InterruptedException, Timeout, SwitchUnavailable
				{
					StringBuffer messages = new StringBuffer();
					Iterator iter = SS5EBulkAuthCodeJob.this.actions.iterator();
					while (iter.hasNext())
					{
						AuthCodeAction action = (AuthCodeAction) iter.next();
						AuthCode code = action.getAuthCode();
						// A processing notice is emitted for every action, including actions that
						// need no switch work.
						SS5EBulkAuthCodeJob.this.emitSystemMessage("ATH_CODE_PROC", new String[]{code.getAuthCode(),
						                                                 SS5EBulkAuthCodeJob.this.getSwitchID()});
						if (action.requiresSwitchUpdate())
						{
							conn.sendln(SS5EBulkAuthCodeJob.this.getSwitchCommand(action));
							String resp = conn.expectPrompt();

							// Any reply without "OK" counts as a failure. Action types 2 and 0 get
							// status 1 and 0 respectively, and other types keep their status.
							if (resp.indexOf("OK") == -1)
							{
								if (action.actionTypeCode == 2)
								{
									action.getAuthCode().setStatusCode(1);
								}
								else if (action.actionTypeCode == 0)
								{
									action.getAuthCode().setStatusCode(0);
								}

								action.addMessage(new SystemMessage("AUTHCODE_FAILED", new String[]{code.getAuthCode(), resp}));
								SS5EBulkAuthCodeJob.this.emitSystemMessage(new SystemMessage("AUTHCODE_FAILED", new String[]{code.getAuthCode()}));
								messages.append("AuthCode: " + code.getAuthCode() + " failed to process.\n");
								// failed actions are dropped so they are not stored below
								iter.remove();
								continue;
							}
							else
							{
								SS5EBulkAuthCodeJob.this.emitSystemMessage(new SystemMessage("AUTHCODE_PROCESSED", new String[]{code.getAuthCode()}));
								continue;
							}
						}
						else if (action.requiresDatabaseUpdate())
						{
							SS5EBulkAuthCodeJob.this.emitSystemMessage(new SystemMessage("AUTHCODE_PROCESSED", new String[]{code.getAuthCode()}));
						}
						else
						{
							SS5EBulkAuthCodeJob.this.emitSystemMessage(new SystemMessage("AUTHCODE_NO_ACTION", new String[]{code.getAuthCode()}));
						}
					}

					return messages.toString();
				}
			};

			Object response = task.execute();
			response.toString();
		}

		Iterator storeIter = actions.iterator();
		while (storeIter.hasNext())
		{
			AuthCodeAction action = (AuthCodeAction) storeIter.next();
			// Every action still in the collection, including those that needed no switch work,
			// gets status 2 for type 2 and 1 otherwise, then processing state 3, and is stored.
			if (action.actionTypeCode == 2)
			{
				action.getAuthCode().setStatusCode(2);
			}
			else
			{
				action.getAuthCode().setStatusCode(1);
			}
			action.setProcessingState(3);
			action.store();
		}

		setExitStatus(0);
		return null;
	}
}
