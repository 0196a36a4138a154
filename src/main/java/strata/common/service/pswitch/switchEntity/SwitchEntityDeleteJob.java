/*
 * Runs the deletion of one switch entity as a job that reports progress to a StatusListener. For a
 * non-template entity, execute builds a SwitchEntityConfig, applies processDeleteSwitchEntityRules
 * and commits that transaction. It then reverses the config tree, marks every node persistent and
 * deleted, and stores it through SwitchEntityStorer in a second transaction. Depending on the
 * transaction state afterwards, it either reports failure or removes the database row for
 * templates and emulator entities and reports completion. Rule violations reach the listener one
 * message each.
 */
package strata.common.service.pswitch.switchEntity;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SwitchEntityConfigBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.switchEntity.SwitchEntityActionVisitor;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.transactionManager.Transactions;
import strata.ejb.switchEntityservice.SwitchEntityReader;
import strata.ejb.switchEntityservice.SwitchEntityStorer;
import strata.util.AbstractJob;
import strata.util.RuleViolationException;

/**
 * Deletes a switch entity. Override processDeleteSwitchEntityRules(SwitchEntityConfig config)
 * to set up some delete rules.
 */
public class SwitchEntityDeleteJob extends AbstractJob implements SwitchEntityDeleteValidation {
	private static final long serialVersionUID = -63532713243956479L;
	/**
	 * Marked transient, so it is left out when the job is serialized; execute creates it.
	 */
	transient SwitchEntityStorer storer = null;
	SwitchEntitySummary summary;
	SwitchSummary gatewaySummary;
	String switchID = null;
	StringBuffer buf = new StringBuffer(300);
	Integer pkSwitch = null;
	Integer pkServProv = null;
	Integer pkCust = null;
	/**
	 * Set by execute for non-template entities only and passed to setComplete on the normal paths.
	 */
	SwitchEntityConfig sec=null;;

	public SwitchEntityDeleteJob(SwitchEntitySummary switchEntitySummary, StatusListener listener, Integer pkServProv, Integer pkCust ) throws RemoteException {
		this.summary = switchEntitySummary;
		this.statusListener = listener;
		this.switchID = switchEntitySummary.getSwitchID();
		// pkSwitch is resolved once here from the summary's switch ID through SwitchManager.
		pkSwitch = SwitchManager.getSwitchManager().getSwitchSummary(switchID).pkSwitch;
		// Stores a new Integer of the same value, and null stays null.
		this.pkServProv = pkServProv==null?null:new Integer(pkServProv.intValue());
		this.pkCust = pkCust==null?null:new Integer(pkCust.intValue());
	}

	public SwitchEntityDeleteJob(SwitchEntitySummary switchEntitySummary, Integer pkServProv, Integer pkCust ) throws RemoteException {
		this.summary = switchEntitySummary;
		this.switchID = switchEntitySummary.getSwitchID();
		pkSwitch = SwitchManager.getSwitchManager().getSwitchSummary(switchID).pkSwitch;
		this.pkServProv = pkServProv==null?null:new Integer(pkServProv.intValue());
		this.pkCust = pkCust==null?null:new Integer(pkCust.intValue());
	}

	public void execute() {
		setState(2);
		try {

			Date startTime = new Date();
			statusListener.sendStatusMessage("Job started [" + startTime.toString() + "]", 10);

			// This first transaction covers reading the entity and checking the delete rules.
			Transactions.beginUserTransaction( getTransactionProps() );

			boolean emulator = SwitchManager.getSwitchManager().getSwitchSummary(switchID).isEmulator();
			// an emulator's entity is read from the database, as SwitchEntityReadJob reads it, and its
			// delete is sent to the switch as well
			if( !summary.isTemplate()) {
				sec = emulator ? (SwitchEntityConfig) BO.read(new SwitchEntityConfigBOKey(summary.swEntConfigSid)) : new SwitchEntityConfig(summary,"DMS100",pkCust,pkServProv);
				sec.switchID = switchID;
				sec.pkSwitch = pkSwitch;
				// the customer and provider as SwitchEntityReadJob sets them: the database row keeps neither
				sec.setPkCustomer(pkCust);
				sec.setPkServiceProvider(pkServProv);
				// Links every node of the tree back to sec as its config manager.
				sec.getConfig().setConfigManagerDeep(sec);
				sec.statusListener = statusListener;
				if (!emulator)
					sec.p_config.acceptVisitor(new SwitchEntityReader());

				// check the validation rules 
				processDeleteSwitchEntityRules(sec);

				// Committed before the tree is reversed; the delete work runs in its own
				// transaction below.
				Transactions.commitUserTransaction( true );

				if( sec == null ) {
					statusListener.sendStatusMessage("NOTE: " + "Nothing found;" + " " + "Nothing deleted.");
					statusListener.setComplete(false, sec);
				}

				// The listener is cleared from sec while reverseDeep(true) builds the reversed
				// tree. Afterwards it is set on both the new tree's config manager and sec.
				StatusListener transfer = (StatusListener)sec.statusListener;
				sec.statusListener = null;
				Config p_config = sec.p_config.reverseDeep(true);
				((SwitchEntityConfig)p_config.getConfigManager()).statusListener = transfer;
				sec.statusListener = transfer;
				// The reversed tree replaces p_config, and its nodes are relinked to sec.
				sec.p_config = p_config;
				sec.getConfig().setConfigManagerDeep(sec);

				Transactions.beginUserTransaction( getTransactionProps() );
				// Every node is marked both persistent and deleted before the action visitor and
				// the storer run.
				sec.p_config.setIsPersistentDeep(true);
				sec.p_config.setIsDeletedDeep(true);
				storer = new SwitchEntityStorer(this, sec);
				SwitchEntityActionVisitor switchEntityActionVisitor = new SwitchEntityActionVisitor();
				sec.p_config.acceptVisitor(switchEntityActionVisitor);
				storer.store();
			}

			// A rollback flag, a missing transaction, or a NO_TRANSACTION status each end the job
			// with setComplete(false) and skip the database delete.
			if( Transactions.isUserTransactionRollback() ||
					Transactions.getUserTransaction() == null ||
					Transactions.getTransactionStatus() == javax.transaction.Status.STATUS_NO_TRANSACTION ) {
				setState(3);
				statusListener.sendStatusMessage("\nProcessing complete.\n", 100);
				statusListener.setComplete( false, sec );

			} else {
				// only delete from the database: a template, or an emulator's entity once its switch took the delete
				if ((emulator || summary.isTemplate()) && summary.swEntConfigSid != null) {
					// this completely deletes the bo
					BO.delete(new SwitchEntityConfigBOKey(summary.swEntConfigSid));
				}
				setState(3);
				// commit all the deletes
				if ( sec != null && sec.p_config != null ){
					// if we are deleting a custom route, reset the custom routes cache
					if (sec.p_config.getChildConfig("RoutesArray") !=null){
						sec.resetCustomActionsCache();
					}
					// Runs only for a non-template entity, since sec stays null for templates.
					sec.p_config.removeDeletedBOs();
				}
				statusListener.sendStatusMessage( "Job complete", 100 );
				statusListener.setComplete( true, sec );
			}


			// Commits the delete transaction after the listener has been told the outcome.
			Transactions.commitUserTransaction( true );

		} catch (RuleViolationException e) {
			Log.error( e );

			try {
				// Nothing has been deleted on this path; the open transaction is committed, and
				// then each violation's SystemMessage is sent.
				Transactions.commitUserTransaction( true );

				// send the validation messages
				Iterator<RuleViolationException> i = e.getViolations().iterator();
				for(Iterator<RuleViolationException> i1 = i; i1.hasNext();  ) {
					RuleViolationException violation = (RuleViolationException) i1.next();
					statusListener.sendStatusMessage(new SystemMessage(violation.getSystemMessage()));
				}
				statusListener.setComplete( false, this.gatewaySummary );

			} catch (Exception other) {
				Log.error( other );
				try {
					statusListener.sendStatusMessage(new SystemMessage("Error"));
					statusListener.setComplete( false, this.gatewaySummary );
				} catch (RemoteException ignore) {
					Log.error("Unable to complete SwitchEntityDeleteJob");
				}
			}

		} catch (Exception e) {
			// Any other failure also commits and then reports a generic "Error" message with
			// setComplete(false).
			Log.error( e );

			try {
				Transactions.commitUserTransaction( true );
				statusListener.sendStatusMessage(new SystemMessage("Error"));
				statusListener.setComplete( false, this.gatewaySummary );
			} catch (Exception other) {
				Log.error( other );
				try {
					statusListener.sendStatusMessage(new SystemMessage("Error"));
					statusListener.setComplete( false, this.gatewaySummary );
				} catch (RemoteException ignore) {
					Log.error("Unable to complete SwitchEntityDeleteJob");
				}
			}

		} finally {
			// Always sends the current time as the final status message; a RemoteException here is
			// ignored.
			Date currentTime = new Date();
			try {
				statusListener.sendStatusMessage(currentTime.toString());
			} catch (RemoteException ignore) {
			}
		}
	}

	/**
	 * Hook for subclasses to add delete validation rules
	 * @param config
	 * @throws RuleViolationException
	 */
	public void processDeleteSwitchEntityRules(SwitchEntityConfig config ) throws RuleViolationException {

	}

	/**
	 * Returns the transaction properties needed for a user transaction
	 * 
	 * @return Properties
	 */
	private static Properties getTransactionProps(){

		// Builds a new Properties object on each call, holding the transaction manager id and TLOG
		// entries passed to beginUserTransaction.
		Properties props = new Properties();
		props.put("TMGR.id","SwitchEntityDeleteJob");
		props.put("TLOG.url","fakeURL");
		props.put("TLOG.user","fakeUser");
		props.put("TLOG.password","fakePassword");
		props.put("TLOG.driver", "fakeDriver");

		return props;
	}
}
