/*
 * Turns auto attendant info objects into strata.common.bo.atd business objects by reading the
 * stored object through BO.read when the info carries a SID and then copying fields from the info
 * onto it. getAtdSchedulePeriod builds its frequency list by calling getAtdSchedulePeriodFrequency
 * once per frequency info. getAtdBehavior also loads the linked prompt, schedule period and menu
 * by their SIDs. The int overloads only read an object by key. Read failures are caught, their
 * stack trace is printed and the method carries on.
 */
package strata.ws.c3cAdmin.atd;

import java.util.ArrayList;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.atd.AtdBehavior;
import strata.common.bo.atd.AtdBehaviorBOKey;
import strata.common.bo.atd.AtdMenu;
import strata.common.bo.atd.AtdMenuBOKey;
import strata.common.bo.atd.AtdPrompt;
import strata.common.bo.atd.AtdPromptBOKey;
import strata.common.bo.atd.AtdSchedulePeriod;
import strata.common.bo.atd.AtdSchedulePeriodBOKey;
import strata.common.bo.atd.AtdSchedulePeriodFrequency;

public class AutoAttendantUtils {
	
	/**
	 * Starts from a blank period and swaps in the stored one when a period SID is given, so fields
	 * not set below keep their stored values; if the read throws, the blank period is used
	 * instead.
	 */
	public static AtdSchedulePeriod getAtdSchedulePeriod(AutoAttendantSchedulePeriodInfo info) {
		AtdSchedulePeriod period = new AtdSchedulePeriod();
		if(info.getPeriodSID() != null){
			try {
				period = (AtdSchedulePeriod) BO.read(new AtdSchedulePeriodBOKey(info.getPeriodSID().intValue()));
			} catch (NoSuchBOException e) {
				e.printStackTrace();
			} catch (BOException e) {
				e.printStackTrace();
			}
		}
		
		// The ID is copied only when present, so a loaded period keeps its own ID when the info
		// leaves it null.
		if(info.getSchedulePeriodID() != null){
			period.setAtdSchedulePeriodID(info.getSchedulePeriodID());
		}
		
		// Dates and mailbox are copied even when null, so a null in the info clears the stored
		// value.
		period.setStartDate(info.getStartDate());
		period.setEndDate(info.getEndDate());
		period.setMailboxNumber(info.getDnSipUri());
		
		// The frequency list is always replaced, so null frequencies in the info give an empty
		// list rather than the stored frequencies.
		List<AtdSchedulePeriodFrequency> freqList = new ArrayList<AtdSchedulePeriodFrequency>();
		
		if(info.getFrequencies() != null){ 
			for (AutoAttendantSchedulePeriodFrequencyInfo freq : info.getFrequencies()) {
				freqList.add(getAtdSchedulePeriodFrequency(freq));
			}
		}
		period.setFrequencies(freqList);
		
		return period;
	}
	
	/**
	 * Always builds a new frequency without reading a stored one; start and end times come
	 * straight from the info's week-second values.
	 */
	public static AtdSchedulePeriodFrequency getAtdSchedulePeriodFrequency(
			AutoAttendantSchedulePeriodFrequencyInfo info) {
		AtdSchedulePeriodFrequency frequency = new AtdSchedulePeriodFrequency();
		if(info.getPeriodSID() != null){
			frequency.setAtdSchedulePeriodID(info.getPeriodSID());
		}
		if(info.getFrequencySID() != null){
			frequency.setFrequencySID(info.getFrequencySID());
		}
		frequency.setStartTime(info.getStartWeekSeconds());
		frequency.setEndTime(info.getEndWeekSeconds());
		return frequency;
	}

	/**
	 * Same load-then-overwrite pattern as the schedule period: a stored behavior is read when a
	 * behavior SID is given, and a blank one is used if there is none or the read throws.
	 */
	public static AtdBehavior getAtdBehavior(AutoAttendantBehaviorInfo info) {
		AtdBehavior behavior = new AtdBehavior();
		if(info.getBehaviorSID() != null){
			try {
				behavior = (AtdBehavior) BO.read(new AtdBehaviorBOKey(info.getBehaviorSID().intValue()));
			} catch (NoSuchBOException e) {
				e.printStackTrace();
			} catch (BOException e) {
				e.printStackTrace();
			}
		}

		if(info.getBehaviorID() != null){
			behavior.setAtdBehaviorID(info.getBehaviorID());
		}
		behavior.setBehaviorName(info.getBehaviorName());
		behavior.setBehaviorDescription(info.getBehaviorDescription());
		behavior.setAtdRefMenuTypeID(info.getReferenceMenuTypeID());
		behavior.setPkCustomer(info.getPkCustomer());
		behavior.setMailboxNumber(info.getDnSipUri());
		behavior.setEnabled(info.isEnabled());

		// All three reads share one try block, so a failure on the prompt read skips the period
		// and menu reads and leaves those links as they were on the behavior.
		try {
			if(info.getPromptSID() != null){
				AtdPrompt prompt = (AtdPrompt) (Object) BO.read (new AtdPromptBOKey(info.getPromptSID()));
				behavior.setAtdPrompt(prompt);
			}
			if(info.getPeriodSID() != null){
				AtdSchedulePeriod period = (AtdSchedulePeriod) BO.read(new AtdSchedulePeriodBOKey(info.getPeriodSID().intValue()));
				behavior.setAtdSchedulePeriod(period);
			}
			if (info.getMenuSID() != null) {
				AtdMenu menu = (AtdMenu) (Object) BO.read(new AtdMenuBOKey(info.getMenuSID()));
				behavior.setAtdMenu(menu);
			}
		} catch (NoSuchBOException e) {
			e.printStackTrace();
		} catch (BOException e) {
			e.printStackTrace();
		}
		
		return behavior;
	}

	public static AtdMenu getAtdMenu(
			AutoAttendantMenuInfo autoAttendantMenuInfo) {
		// The nested prompt info must be non-null, or the getName call below throws
		// NullPointerException.
		AutoAttendantPromptInfo promptInfo = autoAttendantMenuInfo.getPrompt();
		AtdPrompt prompt = new AtdPrompt();
		prompt.setName(promptInfo.getName());
		prompt.setDesc(promptInfo.getDescription());
		prompt.setMediaFormat(promptInfo.getMediaFormat());
		
		AtdMenu menu = new AtdMenu();
		menu.setName(autoAttendantMenuInfo.getMenuName());
		menu.setDescription(autoAttendantMenuInfo.getMenuDescription());
		return null;
	}

	/**
	 * Builds the key from the given SID and returns null when the read throws.
	 */
	public static AtdSchedulePeriod getAtdSchedulePeriod(int autoAttendantSID) {
		AtdSchedulePeriod period = null;
		try {
			period = (AtdSchedulePeriod) BO.read(new AtdSchedulePeriodBOKey(autoAttendantSID));
		} catch (NoSuchBOException e) {
			e.printStackTrace();
		} catch (BOException e) {
			e.printStackTrace();
		}
		return period;
	}

	/**
	 * Builds the key from the given SID and returns null when the read throws.
	 */
	public static AtdBehavior getAtdBehavior(int autoAttendantSID) {
		AtdBehavior behavior = null;
		try {
			behavior = (AtdBehavior) BO.read(new AtdBehaviorBOKey(autoAttendantSID));
		} catch (NoSuchBOException e) {
			e.printStackTrace();
		} catch (BOException e) {
			e.printStackTrace();
		}
		return behavior;
	}
}
