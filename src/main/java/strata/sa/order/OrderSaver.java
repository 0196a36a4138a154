/*
 * Validates an order, stores it and fires an audit event. If the order has any station or group
 * actions, it then sends summaries of them as local events. save returns true only if every step
 * from storing through event firing completes. A validation failure, a BOException or any other
 * exception gives false, and every path except a BOException without a message also shows a
 * message. Audit failures are only logged, so they never change the result.
 */
package strata.sa.order;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.BOException;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMemento;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.OrderActionEvent;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.sa.StationSummaryView;
import strata.sa.StationUtil;
import strata.util.Nonserializing;
import strata.util.ParamSet;

/**
 * Validates, stores and audits an order, then notifies the station browser
 * and group explorer of its station and group actions.
 */
public class OrderSaver implements Nonserializing {
	private Order order;

	public OrderSaver(Order order) {
		this.order = order;
	}

	public boolean save() {
		try {
			// If validate throws a RuntimeException, the method stops before anything is stored
			// and shows the "ORD_VAL" message.
			this.order.validate();
		}
		catch (RuntimeException re) {
			Log.error(re);
			Display.message(new SystemMessage("ORD_VAL"));
			return false;
		}
		try {
			this.order.storeCompressed();
			// audit runs only after storeCompressed returns normally. It catches its own
			// exceptions, so it cannot make a stored order return false.
			this.audit(this.order);
			if (this.order.getStationActions().size() > 0 || this.order.getGroupActions().size() > 0) {
				ParamSet params = new ParamSet();
				// Both lists are built and set even if one kind of action is empty. Each listener
				// therefore gets both the "INFO" and "GROUP_ACTION_INFO" keys.
				ArrayList<StationSummaryView> stationViews = new ArrayList<StationSummaryView>();
				ArrayList<GroupActionMemento> grpActionMementoes = new ArrayList<GroupActionMemento>();
				Iterator<StationAction> stnIter = this.order.getStationActions().iterator();
				while(stnIter.hasNext()){
					StationAction stnAction = stnIter.next();
					stationViews.add(StationUtil.getStationSummaryView(stnAction));
				}
				
				Iterator<GroupAction> grpIter = this.order.getGroupActions().iterator();
				while(grpIter.hasNext()){
					GroupAction grpAction = grpIter.next();
					grpActionMementoes.add(grpAction.createMemento());
				}
				params.setObjectParam("INFO", stationViews);
				params.setObjectParam("GROUP_ACTION_INFO", grpActionMementoes);
				// The same ParamSet instance is passed to both the station browser and group
				// explorer events.
				EventRegistry.getEventRegistry().fireLocalEvent("StationBrowser", params);
				EventRegistry.getEventRegistry().fireLocalEvent("GroupExplorer", params);

			}
			return true;
		}
		catch (BOException be) {
			// A BOException with no system message returns false without logging or displaying
			// anything.
			if (be.getSystemMessage() != null) {
				Display.message(be.getSystemMessage());
			}
			return false;
		}
		catch (Exception e) {
			// This also catches exceptions thrown after storeCompressed succeeded, such as those
			// from building summaries or firing events. In that case the method returns false even
			// though the order is already stored.
			Log.error(e);
			Display.message(new SystemMessage("ORD_SAVE"));
			return false;
		}
	}

	private void audit(Order orderToAudit) {
		try {
			// The event carries the current session's client interface along with the order.
			if (AuditEventManager.isEnabled()) {
				AuditEventManager.fireAuditEvent(new OrderActionEvent((Session.getCurrentSession().getClientInfo()
						.getClientInterface()), orderToAudit));
			}
		}
		catch (Exception e) {
			Log.error(e, "** UNABLE TO AUDIT TRAIL " + OrderActionEvent.AUDIT_TYPE + " EVENT ***");
		}

	}
}
