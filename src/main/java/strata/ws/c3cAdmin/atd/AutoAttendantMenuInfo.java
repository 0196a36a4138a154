/*
 * Serializable menu record holding an SID, ID, name, description and subscriber, plus the menu's
 * array of AutoAttendantMenuActionInfo entries and one AutoAttendantPromptInfo. The actions array
 * and the prompt are held by reference through plain setters. toString prints the header fields
 * and then each action.
 */
package strata.ws.c3cAdmin.atd;

import java.io.Serializable;

public class AutoAttendantMenuInfo implements Serializable
{
	private int menuSID;
	private int menuID;
	private String menuName;
	private String menuDescription;
	private String subscriber;
	
	private AutoAttendantMenuActionInfo[] menuActions;
	private AutoAttendantPromptInfo prompt;
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer("Auto Attendant Menu Info:\n")
				.append("\tMenu SID = " + menuSID + "\n")
				.append("\tMenu Name = " + menuName + "\n")
				.append("\tMenu Description = " + menuDescription + "\n");
		
		// A null menuActions skips the loop. Each action's toString text is appended directly,
		// with no separator or newline added here.
		if(menuActions != null)
		{
			for(AutoAttendantMenuActionInfo aamai : menuActions)
			{
				buf.append(aamai);
			}
		}

		return buf.toString();
	}
	
	
	public int getMenuID() {
		return menuID;
	}
	public void setMenuID(int menuID) {
		this.menuID = menuID;
	}
	public AutoAttendantPromptInfo getPrompt() {
		return prompt;
	}
	public void setPrompt(AutoAttendantPromptInfo prompt) {
		this.prompt = prompt;
	}
	public int getMenuSID() {
		return menuSID;
	}
	public void setMenuSID(int menuSID) {
		this.menuSID = menuSID;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public String getMenuDescription() {
		return menuDescription;
	}
	public void setMenuDescription(String menuDescription) {
		this.menuDescription = menuDescription;
	}
	public AutoAttendantMenuActionInfo[] getMenuActions() {
		return menuActions;
	}
	public void setMenuActions(AutoAttendantMenuActionInfo[] autoAttendantMenuActionInfos) {
		this.menuActions = autoAttendantMenuActionInfos;
	}


	public String getSubscriber() {
		return subscriber;
	}


	/**
	 * Stores the given string as is, with no check for null or empty.
	 */
	public void setSubscriber(String _subscriber) {
		this.subscriber = _subscriber;
	}
	
	
}
