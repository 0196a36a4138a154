/*
 * Serializable description of one menu action. It holds the action's ID and SID, the SID of a menu
 * to jump to, and an action reference and a trigger reference, each with an array of
 * AutoAttendantMenuActionParamInfo parameters. Setters keep the arrays by reference. The class
 * defines no toString, so printing it uses Object's default.
 */
package strata.ws.c3cAdmin.atd;

import java.io.Serializable;

public class AutoAttendantMenuActionInfo implements Serializable
{
	private int menuActionID;
	private int menuActionSID;
	/**
	 * All IDs are primitive int, so unset ones read as 0 rather than null.
	 */
	private int jumpToMenuSID;
	
	private int refActionSID;
	private AutoAttendantMenuActionParamInfo[] refActionsParams;
	
	private int refTriggerSID;
	private AutoAttendantMenuActionParamInfo[] refTriggersParams;
	
	public int getMenuActionID() {
		return menuActionID;
	}
	public void setMenuActionID(int menuActionID) {
		this.menuActionID = menuActionID;
	}
	public int getMenuActionSID() {
		return menuActionSID;
	}
	public void setMenuActionSID(int menuActionSID) {
		this.menuActionSID = menuActionSID;
	}
	public int getJumpToMenuSID() {
		return jumpToMenuSID;
	}
	public void setJumpToMenuSID(int jumpToMenuSID) {
		this.jumpToMenuSID = jumpToMenuSID;
	}
	public int getRefActionSID() {
		return refActionSID;
	}
	public void setRefActionSID(int refActionSID) {
		this.refActionSID = refActionSID;
	}
	public AutoAttendantMenuActionParamInfo[] getRefActionsParams() {
		return refActionsParams;
	}
	/**
	 * The array is stored as given, not copied, so later changes through the caller's reference
	 * show up here.
	 */
	public void setRefActionsParams(
			AutoAttendantMenuActionParamInfo[] actionParams) {
		this.refActionsParams = actionParams;
	}
	public int getRefTriggerSID() {
		return refTriggerSID;
	}
	public void setRefTriggerSID(int refTriggerSID) {
		this.refTriggerSID = refTriggerSID;
	}
	public AutoAttendantMenuActionParamInfo[] getRefTriggersParams() {
		return refTriggersParams;
	}
	public void setRefTriggersParams(
			AutoAttendantMenuActionParamInfo[] triggerParams) {
		this.refTriggersParams = triggerParams;
	}
	
}
