package strata.common.bo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.util.Command;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchType;
import strata.pswitch.connection.SwitchConnection;
import strata.sa.SwapException;
import strata.util.AbstractJob;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SwapAction extends ActionBO implements MessageContainer {
	static final long serialVersionUID = 5937640334482069606L;

	@XmlElement(nillable = true)
	public String description = "";

	public int orderSID;
	private Order order;

	@XmlElementWrapper(name = "swapList")
	@XmlElement(type = SwapActionLink.class, nillable = true, name = "swapParticipant")
	protected LinkedList swapList = new LinkedList();

	protected transient Stack undoStack;

	@XmlElementWrapper(name = "actionMesssages")
	@XmlElement(type = SwapActionMsg.class, nillable = true, name = "actionMessage")
	public BOCollection actionMessages;

	@XmlElement(nillable = true)
	public boolean updateSwitch = true;

	private static final int UP = -1;
	private static final int DOWN = 1;

	public SwapAction() {
		super();
		setBOKey(new SwapActionBOKey());
	}

	public int getSwapSID() {
		return ((SwapActionBOKey) this.getBOKey()).swapActionSID;
	}

	public SwapActionBOKey getKey() {
		return (SwapActionBOKey) this.getBOKey();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		if (didItChange(this.description, description)) {
			String oldDescription = this.description;
			this.description = description;
			firePropertyChange("order.swap.description", oldDescription,
					description);
		}
	}

	public void setOrder(Order _order) {
		// Listeners are moved off the previous order so it stops receiving this swap's events.
		if (order != null) {
			this.removePropertyChangeListener(this.order);
			this.removeModelChangeListener(this.order);
		}
		order = _order;
		this.addPropertyChangeListener(order);
		this.addModelChangeListener(order);

	}

	public Order getOrder() {
		// An explicit order wins. Otherwise the first link whose station action has an order
		// supplies it, and an empty list gives null.
		if (order != null)
			return order;

		Iterator i = this.getSwapList().iterator();
		while (i.hasNext()) {
			SwapActionLink sal = (SwapActionLink) i.next();
			StationAction sa = sal.getStationAction();
			if (sa.getOrder() != null)
				return sa.getOrder();
		}
		return null;
	}

	public void setOrderSID(int sid) {
		orderSID = sid;
	}

	public int getOrderSID() {
		return orderSID;
	}

	/**
	 * Add the order's <code>StationAction</code>s with the given station SID
	 * to this swap.
	 * 
	 * @param stationSID
	 *            int
	 * @see StationAction#getStationSID()
	 */
	public void add(int stationSID) throws SwapException {

		// Without an order nothing is added. Each match goes through add(StationAction), which
		// skips actions already in the swap.
		if (getOrder() != null) {
			Iterator i = this.getOrder().getStationActions().iterator();
			while (i.hasNext()) {
				StationAction sa = (StationAction) i.next();
				if (sa.getStationSID() == stationSID) {
					add(sa);
				}
			}
		}
	}

	/**
	 * <p>
	 * Add a <code>StationAction</code> to this swap.
	 * </p>
	 * 
	 * @param action
	 *            <code>StationAction</code>
	 * @return the new link, or <code>null</code> if the action is not part
	 *         of the order or is already in the swap
	 */
	public SwapActionLink add(StationAction action) throws SwapException {
		String futureOE = "";
		String futureTerminalID = "";

		// Membership in the order is checked only when an order is known.
		if (getOrder() != null && !getOrder().getStationActions().contains(action)) {
			Log.debug("Attempt to add a StationAction to a SwapAction that is not a part of the Order...");
			return null;
		}

		// contains compares by identity, not by equals.
		if (contains(action)) {
			return null;
		}

		if (action.getAvailableStation().isModifiable
				&& action.getAvailableStation().isSwappable) {

			// Unprocessed stations with pending OE edits can't be swapped
			if (!action.isProcessed() && action.getOEAction() != null) {
				BOCollection boc = new BOCollection();
				SystemMessageParameter smp = new SystemMessageParameter(
						"0", action.getDirectoryNumber());
				boc.add(smp);
				throw new SwapException(new SystemMessage(null,
						"VLD_NO_OE_EDITS", boc));
			}

			// Only one of the two future values is filled: the terminal ID for ISDNKSET models,
			// the OE code otherwise. The other stays empty.
			if (action.getStationModelCode().equals("ISDNKSET")) {
				futureTerminalID = action.getOriginalTerminalID();
			} else {
				futureOE = action.getOriginalOECode();
			}

			// The new link closes the loop: the previous last link moves to
			// this station, and this station moves to the first link's end point
			String loopOE = "";
			// For example, with links A and B, adding C sets B's future value to C's original
			// value and gives the new link A's original value as its loop value.
			if (getSwapList().size() > 0) {
				if (((SwapActionLink) swapList.getLast()).getStationAction()
						.getStationModelCode().equals("ISDNKSET")) {
					((SwapActionLink) swapList.getLast()).futureTerminalID = futureTerminalID;
					loopOE = ((SwapActionLink) swapList.getFirst())
							.getStationAction().getOriginalTerminalID();
				} else {
					((SwapActionLink) swapList.getLast()).futureOE = futureOE;
					loopOE = ((SwapActionLink) swapList.getFirst())
							.getStationAction().getOriginalOECode();
				}
			}

			SwapActionLink sal = new SwapActionLink(action, this, loopOE);
			this.swapList.add(sal);

			// Processed actions are linked without revalidating, marking the swap modified or
			// firing an event.
			if (!action.isProcessed()) {
				this.validate();
				setIsModified(true);
				action.fireModelChange("order.swap.addStation");
			}

			return sal;

		} else {
			BOCollection boc = new BOCollection();
			SystemMessageParameter smp = new SystemMessageParameter("0",
					action.getDirectoryNumber());
			boc.add(smp);
			throw new SwapException(new SystemMessage(null,
					"SWAP_NOT_ALLOWED", boc));
		}
	}

	/**
	 * Determines if the swap contains the specified station action.
	 * 
	 * @param action
	 *            The station action.
	 * @return Returns <code>true</code> if the swap contains the specified
	 *         station action.
	 */
	public boolean contains(StationAction action) {
		Iterator i = getSwapList().iterator();
		while (i.hasNext()) {
			SwapActionLink sal = (SwapActionLink) i.next();
			if (action == sal.getStationAction())
				return true;
		}
		return false;
	}

	private void removeLink(SwapActionLink link, boolean fireEvent) {
		remove(link.getStationAction(), fireEvent);
		setFutureOEs();
	}

	public void removeLink(SwapActionLink link) {
		removeLink(link, true);
	}

	private void remove(StationAction action, boolean fireEvent) {
		Iterator i = getSwapList().iterator();
		while (i.hasNext()) {
			SwapActionLink sal = (SwapActionLink) i.next();
			StationAction sa = sal.getStationAction();
			// Every link holding this exact action is removed. Validation runs and the swap is
			// marked modified even when nothing matched.
			if (sa == action) {
				i.remove();
			}
		}
		this.validate();
		setIsModified(true);
		if (fireEvent)
			action.fireModelChange("order.swap.removeStation");
	}

	/**
	 * <p>
	 * Remove a <code>StationAction</code> from this swap.
	 * </p>
	 * 
	 * @param action
	 *            <code>StationAction</code>
	 */
	public void remove(StationAction action) {
		remove(action, true);
	}

	private void insertLink(int index, SwapActionLink sal) {
		// An empty list accepts only index 0, so any requested position is reset to it.
		if (getSwapList().size() == 0) {
			index = 0;
		}
		LinkedList list = this.getSwapList();
		list.add(index, sal);
		this.validate();
	}

	public void moveLink(int newPosition, SwapActionLink sal) {
		removeLink(sal);
		insertLink(newPosition, sal);
		setFutureOEs();
	}

	public void moveLink(int currentIndex, int change) {
		if (getSwapList().size() <= 1) {
			return;
		}
		// A negative change counts as UP; zero or positive counts as DOWN. Moving the first link
		// up or the last link down swaps the first and last links, so [A,B,C,D] becomes [D,B,C,A].
		// Only the first link's removal fires a removeStation event.
		int swapDirection = getSwapDirection(change);
		int plannedIndex = -1;

		// If this is a wrap around
		if (currentIndex == 0 && swapDirection == UP
				|| (currentIndex == getSwapList().size() - 1 && swapDirection == DOWN)) {

			// Cache the first link
			SwapActionLink firstLink = (SwapActionLink) getSwapList().get(0);

			// Remove the first link
			removeLink(firstLink);

			// Cache the last link
			SwapActionLink lastLink = (SwapActionLink) getSwapList().get(
					getSwapList().size() - 1);

			// Remove the last link
			removeLink(lastLink, false);

			// Calculate the swap spaces between
			plannedIndex = getSwapList().size();

			// Place last link first
			insertLink(0, lastLink);

			// Place first link last
			insertLink(getSwapList().size(), firstLink);
		} else {

			// Simple movement between intermediate links
			plannedIndex = currentIndex + change;
			// Outside the wrap case, currentIndex + change must lie between 0 and size - 1.
			// Otherwise the insert throws IndexOutOfBoundsException after the link has already
			// been removed.
			SwapActionLink sal = (SwapActionLink) getSwapList()
					.get(currentIndex);
			removeLink(sal, false);
			insertLink(plannedIndex, sal);
		}
		// Each removeLink already recomputed future values for an intermediate list. This final
		// pass is the one that matches the new order.
		setFutureOEs();
		this.fireModelChange("order.swap.linkMoved");
	}

	private int getSwapDirection(int value) {
		if (value < 0) {
			return UP;
		}
		return DOWN;
	}

	private void setFutureOEs() {
		/*
		 * Each link's future OE (terminal ID for ISDNKSET stations) is the
		 * original value of the next link; the last link takes the first
		 * link's. A single link has no future value.
		 */
		SwapActionLink nextLink = null;
		LinkedList list = this.getSwapList();

		if (list.size() == 1) {
			if (((SwapActionLink) list.get(0)).getStationAction()
					.getStationModelCode().equals("ISDNKSET")) {
				((SwapActionLink) list.get(0)).setFutureTerminalID("");
			} else {
				((SwapActionLink) list.get(0)).setFutureOE("");
			}
		} else {
			// The walk runs backwards and wraps to index 0. For [A,B,C], C takes A's original
			// value, B takes C's and A takes B's. An empty list skips the loop and changes
			// nothing.
			for (int i = list.size() - 1; i >= 0; i--) {
				SwapActionLink currentLink = (SwapActionLink) list.get(i);

				if (i == list.size() - 1) {
					nextLink = (SwapActionLink) list.get(0);
				} else {
					nextLink = (SwapActionLink) list.get(i + 1);
				}
				if (currentLink.getStationAction().getStationModelCode()
						.equals("ISDNKSET")) {
					currentLink.setFutureTerminalID(nextLink
							.getStationAction().getOriginalTerminalID());
				} else {
					currentLink.setFutureOE(nextLink.getStationAction()
							.getOriginalOECode());
				}
			}
		}
	}

	public LinkedList getSwapList() {
		return swapList;
	}

	protected StringBuffer dumpChild(String indent, StringBuffer sb) {
		sb.append(indent + "SwapAction.  status: " + this.getProcessingStateCode()
				+ "\n");
		sb.append(indent + "\tincluded actions:\n");
		sb
				.append(indent
						+ "\t"
						+ "DN           Original End Point       Future End Point"
						+ "Current End Point\n");
		sb
				.append(indent
						+ "\t"
						+ "-----------------------------------------------------------\n");
		Iterator i = swapList.listIterator();

		while (i.hasNext()) {
			SwapActionLink sal = (SwapActionLink) i.next();
			StationAction sa = sal.getStationAction();
			// This dump shows terminal IDs in its columns, while dump() shows OE codes.
			sb.append(indent + "\t"
					+ sa.getTargetStation().getDirectoryNumber() + indent
					+ "   " + sa.getOriginalTerminalID()
					+ indent + "   " + sal.getFutureTerminalID() + indent + "   "
					+ sa.getCurrentTerminalID() + "\n");
		}
		sb.append("\n");
		sb.append(indent + "\tSwap Action Messages:\n");
		sb
				.append(indent
						+ "\t-----------------------------------------------------------\n");
		if (this.getMessages().size() < 1) {
			sb.append(indent + "\t\tNo StationSwap Messages Attached\n");
		} else {
			Iterator i1 = this.getMessages().iterator();
			while (i1.hasNext()) {
				SwapActionMsg swm = (SwapActionMsg) i1.next();
				sb.append(indent + "\t\t" + swm.getMessage() + "\n");
			}
		}
		return sb;
	}

	public String dump() {
		StringBuffer sb = new StringBuffer();
		sb.append("SwapAction.  status: " + this.getProcessingStateCode()
				+ "\n");
		sb.append("\tincluded actions:\n");
		sb
				.append("\t"
						+ "DN           Original End Point       Future End Point         Current End Point\n");
		sb
				.append("\t"
						+ "-----------------------------------------------------------\n");
		Iterator i = swapList.listIterator();

		while (i.hasNext()) {
			SwapActionLink sal = (SwapActionLink) i.next();
			StationAction sa = sal.getStationAction();
			sb.append("\t" + sa.getTargetStation().getDirectoryNumber() + "   "
					+ sa.getOriginalOECode() + "   " + sal.futureOE + "   "
					+ sa.getOECode() + "\n");
		}
		sb.append("\n");
		sb.append("\tSwap Action Messages:\n");
		sb
				.append("\t-----------------------------------------------------------\n");
		if (this.getMessages().size() < 1) {
			sb.append("\t\tNo StationSwap Messages Attached\n");
		} else {
			Iterator i1 = this.getMessages().iterator();
			while (i1.hasNext()) {
				SwapActionMsg swm = (SwapActionMsg) i1.next();
				sb.append("\t\t" + swm.getMessage() + "\t\t"
						+ swm.getStationSID() + "\n");
			}
		}

		return sb.toString();
	}

	/**
	 * Validate the <code>SwapAction</code>.
	 */
	@Override
	public void validate() {
		// A processed swap keeps its messages and processing state unchanged.
		if (this.isProcessed())
			return;

		// Earlier validation and info messages are cleared first so repeated validation doesn't
		// pile them up. Switch and processing error messages are kept.
		this.removeMessages("VLDERR");
		this.removeMessages("INFO");

		if (getSwapList().size() <= 0) {
			this.addMessage(new SwapActionMsg("VLD_EMPTY_SWAP"));
			// An empty swap stops here in state 2, because every check below reads the first link.
			setProcessingState(2);
			return;
		}

		// More than 32 IBN links returns after one message. This skips the remaining checks and
		// puts the swap in state 2.
		if (getSwapList().size() > 32) {
			String type = ((SwapActionLink) getSwapList().getFirst())
					.getStationAction().getSetCategory();
			if (type.equals("IBN")) {
				this.addMessage(new SwapActionMsg("VLD_IBN_32"));
				setProcessingState(2);
				return;
			}
		}

		// A single link is reported, but validation goes on.
		if (getSwapList().size() == 1) {
			this.addMessage(new SwapActionMsg("VLD_ONE_SAL", ((SwapActionLink) getSwapList()
					.getFirst()).getStationAction().getStationSID()));
		}

		// The first link is the reference for the switch, customer, set category and 5ESS OE type
		// comparisons.
		SwapActionLink sal1 = (SwapActionLink) getSwapList().getFirst();
		StationAction sa1 = sal1.getStationAction();
		Integer pkSwitch = sa1.getPkSwitch();

		boolean checkDMS = true;
		Iterator i = getSwapList().listIterator();

		while (i.hasNext()) {
			SwapActionLink sal = (SwapActionLink) i.next();
			StationAction sa = sal.getStationAction();

			if (!pkSwitch.equals(sa.getPkSwitch())) {
				this.addMessage(new SwapActionMsg("VLD_SAME_SW", sal
						.getStationAction().getStationSID()));
			}
			// && binds tighter than ||, so checkDMS only limits the DMS100 branch. EWSD and 1AESS
			// stations are looked up every time.
			if (checkDMS && sa.getSwitchTypeCode().equalsIgnoreCase("DMS100")
					&& !sa.getSetCategory().equals("IBN")
					&& !sa.getSetCategory().equals("ISDN")
					|| sa.getSwitchTypeCode().equalsIgnoreCase("EWSD")
					|| sa.getSwitchTypeCode().equalsIgnoreCase("1AESS")) {
				try {
					StationAdminManager.instance()
							.getDMSTempLen(sa.getPkSwitch(), sa
									.getSetCategory(), sa
									.getProcessingDateTime());
				} catch (NoSuchBOException e) {
					this.addMessage(new SwapActionMsg("NO_TMP_LEN", sal
							.getStationAction().getStationSID()));
					// After the first missing temporary length, DMS100 stations are not looked up
					// again, so they get NO_TMP_LEN at most once.
					checkDMS = false;

				}

			}
		}

		Iterator i1 = getSwapList().listIterator();
		while (i1.hasNext()) {
			SwapActionLink sal = (SwapActionLink) i1.next();
			StationAction sa = sal.getStationAction();
			Station st = sa.getTargetStation();

			/*
			 * Check to see that the station action is on a DMS100, 5ESS, EWSD
			 * or 1AESS switch.
			 */
			if (!sa.getSwitchTypeCode().equalsIgnoreCase("DMS100")
					&& !sa.getSwitchTypeCode().equalsIgnoreCase("5ESS")
					&& !sa.getSwitchTypeCode().equalsIgnoreCase("EWSD")
					&& !sa.getSwitchTypeCode().equalsIgnoreCase("1AESS")) {
				this.addMessage(new SwapActionMsg("VLD_SWAP_SWITCH",
						new String[] { sa.getSwitchTypeCode() }, sal
								.getStationAction().getStationSID()));
			}

			/*
			 * Check that all of the stations are in the same customer sid.
			 */
			Integer pkCustomer = ((SwapActionLink) getSwapList().getFirst())
					.getStationAction().getPkCustomer();
			if (!pkCustomer.equals(sa.getPkCustomer())) {
				this.addMessage(new SwapActionMsg("VLD_SAME_CUST", sal
						.getStationAction().getStationSID()));
			}

			/*
			 * Check to see that the station action is modify only.
			 */
			if (!sa.isModify()) {
				this.addMessage(new SwapActionMsg("VLD_ONLY_ACTIVE", sal
						.getStationAction().getStationSID()));
			}

			/*
			 * Check to see that stations are same type (KSET, SLT etc...).
			 */
			String type = ((SwapActionLink) getSwapList().getFirst())
					.getStationAction().getSetCategory();
			if (!type.equals(sa.getSetCategory())) {
				this.addMessage(new SwapActionMsg("VLD_SAME_TYPE", sal
						.getStationAction().getStationSID()));
			}

			/*
			 * A station whose SCU controlling LEN is its own terminal and that
			 * also has SCL can't be swapped.
			 */
			FeatureMember fm = st.findFeatureMember("SCU");
			if (fm != null) {
				if (fm.hasProperty("CONTLEN")) {
					String value = fm.getPropertyValue("CONTLEN");
					if (value.equals(st.getTerminal())) {
						if (st.findFeatureMember("SCL") != null)
							this.addMessage(new SwapActionMsg("VLD_NO_SCUC", sal
									.getStationAction().getStationSID()));
					}
				}
			}

			/*
			 * Check if the station has a MDNL feature. If so, swapping disallowed.
			 */
			if (st.findFeatureMember("MDNL") != null) {
				this.addMessage(new SwapActionMsg("DN_MDNL_SWAP", sal
						.getStationAction().getStationSID()));
			}

			/*
			 * Check if the station has a MLHG feature. If so, swapping
			 * disallowed.
			 */
			if (st.findFeatureMember("MLHG") != null) {
				this.addMessage(new SwapActionMsg("VLD_MLHG_SWAP", sal
						.getStationAction().getStationSID()));
			}

			/*
			 * Check if the station has pilot number set to Y.
			 */
			FeatureMember fm1 = st.findFeatureMember("DNH");
			FeatureMember fm2 = st.findFeatureMember("DLH");
			FeatureMember fm3 = st.findFeatureMember("MLH");

			if ((fm1 != null && fm1.getPropertyValue("PILOT").equals("Y"))
					|| (fm2 != null && fm2.getPropertyValue("PILOT").equals("Y"))
					|| (fm3 != null && fm3.getPropertyValue("PILOT").equals("Y"))) {
				this.addMessage(new SwapActionMsg("VLD_NO_PILOT", sal
						.getStationAction().getStationSID()));
			}

			/*
			 * A station whose CPU LEN is its own terminal can't be swapped.
			 */
			FeatureMember fm4 = st.findFeatureMember("CPU");
			if (fm4 != null) {

				if (fm4.hasProperty("CPU_LEN")) {
					String value = fm4.getPropertyValue("CPU_LEN");
					if (value.equals(st.getTerminal())) {
						this.addMessage(new SwapActionMsg("VLD_NO_CPUC", sal
								.getStationAction().getStationSID()));
					}
				}
			}

			/*
			 * Check if the station has the SIMRING feature.
			 */
			if (st.findFeatureMember("SIMRING") != null) {
				this.addMessage(new SwapActionMsg("VLD_NO_SIMRING_SWAP"));
			}

			/*
			 * Check if the station has the SLU feature.
			 */
			if (st.findFeatureMember("SLU") != null) {
				this.addMessage(new SwapActionMsg("VLD_NO_SLU_SWAP"));
			}

			/*
			 * Check if the station has the CDC feature.
			 */
			if (st.findFeatureMember("CDC") != null) {
				this.addMessage(new SwapActionMsg("VLD_NO_CDC_SWAP"));
			}

			/*
			 * Check if the station has Secondary Directory Numbers, then it can not
			 * be swapped until removed.
			 */
			if (stationHasSDN(st)) {
				this.addMessage(new SwapActionMsg("VLD_NO_SDN_SWAP"));
			}

			/*
			 * Check to see if the station has N or D as OECode if so, swap not
			 * allowed
			 */
			if (sa.getSwitchTypeCode().equalsIgnoreCase("5ESS")) {
				// substring(0, 1) cannot fail here because startsWith has already matched a
				// one-letter prefix.
				if (sa.getOECode().startsWith("N")
						|| sa.getOECode().startsWith("D")) {
					this.addMessage(buildSwapMessage("VLD_NO_OE_SWAPS", sa
							.getOECode().substring(0, 1), sal.getStationAction()
							.getStationSID()));
				}
			}

			/*
			 * Check to see if the station is a 5ESS and it's OECodes are of
			 * different types ie. E and G
			 */
			if (sa.getSwitchTypeCode().equalsIgnoreCase("5ESS")) {
				// Mixing E and G OE codes against the first link is flagged. The message carries
				// both first letters, this station's first and then the first link's.
				if (sa.getOECode().startsWith("E")) {
					if (sa1.getOECode().startsWith("G")) {
						String[] values = { sa.getOECode().substring(0, 1),
								sa1.getOECode().substring(0, 1) };
						this.addMessage(buildSwapMessage2("VLD_OE_TYPE_SWAP",
								values, sal.getStationAction().getStationSID()));
					}
				} else if (sa.getOECode().startsWith("G")) {
					if (sa1.getOECode().startsWith("E")) {
						String[] values = { sa.getOECode().substring(0, 1),
								sa1.getOECode().substring(0, 1) };
						this.addMessage(buildSwapMessage2("VLD_OE_TYPE_SWAP",
								values, sal.getStationAction().getStationSID()));
					}
				}
			}

			/*
			 * Check if the 5ESS station is not a real station and swapping is not
			 * allowed.
			 */
			if (sa.getSwitchTypeCode().equalsIgnoreCase("5ESS")
					&& sa.getStationTypeCode().equals("VIRTUAL")) {
				this.addMessage(new SwapActionMsg("VLD_5ESS_VIRT_STN_SWAP"));
			}

			/*
			 * DMS100 ISDN sets need a terminal ID to be swapped.
			 */
			if (sa.getSwitchTypeCode().equalsIgnoreCase("DMS100")
					&& sa.getStationTypeCode().equals("ISDNKSET")) {
				String ltid = sa.getTargetStation().getTerminalID();
				if (ltid == null || ltid.equals(""))
					this.addMessage(new SwapActionMsg("VLD_DMS_LTID_REQ", sa
							.getStationSID()));
			}

		}
		// Only VLDERR messages force state 2. Other message types still allow state 0, which
		// getReadyCount reports as ready.
		if (this.validationMessagesExist()) {
			this.setProcessingState(2);
		} else {
			setProcessingState(0);
		}
	}

	/**
	 * Sets the processing state of the swap action.
	 * 
	 * @param state
	 *            Swap action processing state.
	 */
	@Override
	public void setProcessingState(int state) {
		// super is called in both branches; the swap.state event fires only on a real change.
		if (this.getProcessingState() != state) {
			int oldState = getProcessingState();
			super.setProcessingState(state);
			firePropertyChange("swap.state", oldState, state);
		} else {
			super.setProcessingState(state);
		}
	}

	public SystemMessage add(SystemMessage message) {
		return addMessage(message);
	}

	@Override
	public SystemMessage addMessage(SystemMessage message) {
		// Every message is stored as a SwapActionMsg, copying it if needed, so removeMessages and
		// switchOrErrorMessagesExist can cast every entry.
		if (!(message instanceof SwapActionMsg)) {
			SwapActionMsg messageCopy = new SwapActionMsg(message);
			getMessages().addOrRestore(messageCopy);
			return messageCopy;
		}
		getMessages().addOrRestore(message);
		return message;
	}

	@Override
	public int removeMessages(String messageType) {
		int msgCount = 0;
		Iterator messages = this.getMessages().iterator();
		while (messages.hasNext()) {
			SwapActionMsg msg = (SwapActionMsg) messages.next();
			String msgType = msg.getMessageType();
			if (msgType.equals(messageType)) {
				messages.remove();
				msgCount++;
			}
		}
		return msgCount;
	}

	public BOCollection getMessages() {
		if (actionMessages == null) {
			actionMessages = new BOCollection();
		}
		return actionMessages;
	}

	public boolean validationMessagesExist() {
		Iterator i = getMessages().iterator();
		while (i.hasNext()) {
			SystemMessage sm = (SystemMessage) i.next();
			if (sm.getMessageType().equals("VLDERR")) {
				return true;
			}
		}
		return false;
	}

	public boolean hasProcessingErrors() {
		return switchOrErrorMessagesExist();
	}

	public boolean switchOrErrorMessagesExist() {
		Iterator i = getMessages().iterator();
		while (i.hasNext()) {
			SwapActionMsg sm = (SwapActionMsg) i.next();
			if (sm.getMessageType().equals("SWTCMERR")
					|| sm.getMessageType().equals("ERROR")) {
				return true;
			}
		}
		return false;
	}

	public String getSwitchID() {
		// Switch details come from the first link; an empty swap yields an empty ID here and null
		// from the other getters.
		if (this.getSwapList().size() > 0) {
			SwapActionLink sal = (SwapActionLink) this.getSwapList()
					.getFirst();
			return sal.getStationAction().getSwitchID();
		} else
			return "";
	}

	public Integer getSwitchSID() {
		if (this.getSwapList().size() > 0) {
			SwapActionLink sal = (SwapActionLink) this.getSwapList()
					.getFirst();
			return sal.getStationAction().getSwitchSID();
		} else
			return null;
	}

	public boolean updateSwitch() {
		return updateSwitch;
	}

	public boolean getUpdateSwitch() {
		return updateSwitch;
	}

	public void setUpdateSwitch(boolean state) {
		// Any change marks the swap modified, but the event fires only when switch updates are
		// turned on.
		if (this.updateSwitch != state) {
			this.setIsModified(true);
			boolean oldState = updateSwitch;
			updateSwitch = state;
			if (state)
				firePropertyChange("order.updateDB", oldState, state);
		}
	}

	public SwitchType getSwitchType() {
		if (this.getSwapList().size() > 0) {
			SwapActionLink sal = (SwapActionLink) this.getSwapList()
					.getFirst();
			return sal.getStationAction().getSwitchType();
		} else
			return null;
	}

	/**
	 * getSwitch
	 * 
	 * @return Switch
	 */
	public Switch getSwitch() throws UnknownSwitch {
		return (SwitchManager.getSwitchManager().getSwitch(this
				.getSwitchSID()));
	}
	
	public int getReadyCount() {
		if (this.getProcessingState() == 0) {
			return 1;
		} else {
			return 0;
		}
	}

	  /*
	   * A swap action determines its own status by revalidating itself.
	   */
	  public void computeProcessingState() {
		  this.validate();
	  }
	  
	  public String getStationType() {
		  // getFirst throws NoSuchElementException when the swap has no links.
		  SwapActionLink sal = (SwapActionLink) getSwapList().getFirst();
		  StationAction sa = sal.getStationAction();
		  return sa.getStationTypeCode();
	  }

	  public Collection getCommandList() throws UnknownSwitch {
		  ArrayList commandList = new ArrayList();
		  SwitchCommandFactory factory = getSwitch().getCommandFactory();
		  Collection commands = factory.getStationSwapCommands(this, getStationType());
		  commandList.addAll(commands);
		  return commandList;
	  }

	  public void executeCommandList(SwitchConnection conn) throws UnknownSwitch {
		  executeCommandList(conn, null);
	  }
	  
	/*
	 * Executes the swap commands in order, pushing each successful one on the
	 * undo stack. On the first failure the executed commands are undone in
	 * reverse order.
	 */
	  public void executeCommandList(SwitchConnection conn, AbstractJob job )  throws UnknownSwitch {

		  // Switch and processing errors from an earlier run are cleared before the commands run
		  // again.
		  this.removeMessages("SWTCMERR");
		  this.removeMessages("ERROR");
		  getUndoStack().clear();

		  Collection commands = getCommandList();
		  boolean hasErrors = false;
		  boolean success = true;
		  Iterator i = commands.iterator();
		  while (i.hasNext()) {
			  Command comm = (Command)i.next();
			  // doCommand returns true when the command failed. A command is pushed for undo only
			  // after it succeeds, so the failing command itself is never undone.
			  hasErrors = comm.doCommand(conn);
			  if ( !hasErrors ) {
				  getUndoStack().push(comm);
			  } else {
				  success = false;
				  if (job != null)
					  job.emitSystemMessage(new SystemMessage(null, "ERR_PROC_SWAP",
							  new String[] {this.getSwitchID()}));
				  break;
			  }
		  }

		  if (hasErrors) {
			  if (job != null)
				  job.emitSystemMessage(new SystemMessage(null, "ROLLBACK_SWAP",
						  new String[] {this.getSwitchID()}));
			  // The stack pops in reverse push order, so commands are undone newest first. After
			  // this loop hasErrors holds only the result of the last undo; the success message
			  // also requires that no earlier undo failed.
			  boolean undoFailed = false;
			  while (getUndoStack().size() > 0) {
				  Command comm = (Command) getUndoStack().pop();
				  hasErrors = comm.undoCommand(conn);
				  if (hasErrors) {
					  undoFailed = true;
					  if (job != null)
						  job.emitSystemMessage(new SystemMessage(null, "ROLLBK_SWAP_ERR", new String[] {this.getSwitchID()}));
				  }
			  }
			  if (!hasErrors && !undoFailed) {
				  if (job != null)
					  job.emitSystemMessage(new SystemMessage(null, "ROLLBK_SWAP_SUCC",
							  new String[] {this.getSwitchID()}));
			  }
		  }
		  
		  // State 3 is set only when every command ran without error, and an empty command list
		  // counts as success. After a rollback the state is left as it was.
		  if ( success )
			  this.setProcessingState(3);
	  }

	  private boolean stationHasSDN(Station station) {
		  if (station.findFeatureMember("SDN") != null
				  || station.findFeatureMember("SDN2") != null
				  || station.findFeatureMember("SDN3") != null
				  || station.findFeatureMember("SDN4") != null
				  || station.findFeatureMember("SDN5") != null
				  || station.findFeatureMember("SDN6") != null) {
			  return true;
		  }
		  return false;
	  }

	  public Stack getUndoStack() {
		  if (undoStack == null) {
			  undoStack = new Stack();
		  }
		  return undoStack;
	  }
	  
	/**
	 * push and pop both work on the head of the list, which makes it last-in-first-out. pop on an
	 * empty stack throws NoSuchElementException, so callers check size first.
	 */
	class Stack extends LinkedList {
		@Override
		public void push(Object obj) {
			addFirst(obj);
		}

		@Override
		public Object pop() {
			return removeFirst();
		}
	}

	private SwapActionMsg buildSwapMessage(String code, String value,
			int stationSID) {
		return new SwapActionMsg(null, code, new String[] { value },
				stationSID);

	}

	private SwapActionMsg buildSwapMessage2(String code, String[] values,
			int stationSID) {
		return new SwapActionMsg(null, code, values, stationSID);

	}

	@Override
	public String getEditorClassName() {
		return "strata.sa.order.SwapEditorPanel";
	}

}
