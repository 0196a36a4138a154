/*
 * Serializable base for requests whose action code is validated once at construction. Subclasses
 * carry out the request against order data and report which item it concerns.
 */
package strata.common.service.sa;

import java.io.Serializable;

import strata.common.bo.ConfigurationActionConstants;

public abstract class ActionRequest implements Serializable, ConfigurationActionConstants {

	static final long serialVersionUID = -418190360844020510L;
	protected int actionType;

	public ActionRequest(int actionType) {
		// Only codes 0 to 3 are accepted, and anything else throws IllegalArgumentException, so a
		// built request always holds one of these four. By the predicates below, 0 is activate, 1
		// modify and 2 deactivate; 3 is accepted but matches none of them.
		switch (actionType) {
		case 0:
		case 1:
		case 2:
		case 3:
			this.actionType = actionType;
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	public int getActionType() {
		return actionType;
	}

	public boolean isModify() {
		return actionType == 1;
	}

	public boolean isDeactivate() {
		return actionType == 2;
	}

	public boolean isActivate() {
		return actionType == 0;
	}

	public abstract void performRequest(
		OrderComponentRequest request,
		OrderComponents dateTime)
		throws OrderAccessException, OrderException;

	public abstract Object getItemIdentifier();
}
