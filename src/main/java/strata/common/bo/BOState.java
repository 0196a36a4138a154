package strata.common.bo;

import java.io.Serializable;

// Sets the state of the BO.

public interface BOState
extends Serializable
{
	/**
	 * Copies this state onto the given BO.
	 */
	public void setStateOfBO(BO bo);
	public boolean isDifferentState(BOState stateArg);
}
