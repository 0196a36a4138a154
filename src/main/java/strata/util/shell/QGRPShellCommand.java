/*
 * Builds a "qgrp" servord command from the shell arguments and, while constructing it, pulls out
 * the identifier the query targets: a directory number (dn), a terminal string (len) or a group
 * number. The first argument picks how the rest is parsed, and whether GNFC is enabled on the
 * switch decides if an integer is read as a group number. getCommandResult tags the switch reply
 * with whichever identifier was found. validate rejects commands with no identifier and, for
 * non-administrators, asks the station admin service about dn or len access.
 */
package strata.util.shell;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.session.Session;
import strata.util.EnhancedStringTokenizer;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class QGRPShellCommand extends ServordShellCommand {

	SwitchSummary switchSummary;
	String groupNumber;
	
	public QGRPShellCommand(Integer pkSwitch, String[] args) {
		super(pkSwitch, args);
		
		// Each argument gets a leading space, so args {"CPU","5"} give " CPU 5" and the command
		// "qgrp CPU 5".
		String argStr = "";
		for (int i=0; i < args.length; i++)
			argStr += " " + args[i];

		// figure out if the identifier is a DN or LEN or if there isn't one
		switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		this.command = "qgrp" + argStr;
		// Must run after switchSummary is loaded, because the parsing reads its GNFC flag; the
		// return value is ignored and the results live in the dn, len and groupNumber fields.
		findIdentifier(argStr);
	}


	@Override
	public CommandResult getCommandResult(Object retval) {
		// Precedence is dn, then len, then group number; with none set the reply carries no
		// identifier.
		if (!StringUtil.isEmpty(dn))
			return new CommandResult(retval, dn, "dn");
		else if (!StringUtil.isEmpty(len))
			return new CommandResult(retval, len, "len");
		else if (!StringUtil.isEmpty(groupNumber))
			return new CommandResult(retval, groupNumber, "groupNumber");
		else 
			return new CommandResult(retval, null, null);
	}
	
	private String findIdentifier(String str) {
		EnhancedStringTokenizer st = new EnhancedStringTokenizer(str);
		if(st.hasMoreTokens()) {
			String gtype = st.nextToken();
			if ("CPU".equalsIgnoreCase(gtype) || "SCU".equalsIgnoreCase(gtype)) {
				// next is a group number or a LEN
				if (st.hasMoreTokens()) {
					String token = st.nextToken();
					// With GNFC off or a non-integer token, the token and all remaining tokens
					// become len; only with GNFC on is an integer such as "7" kept as the group
					// number.
					if (!switchSummary.isGNFCEnabled() || !NumberUtil.isInteger(token)) {
						len = token + " " + st.remainingTokens();
						return len;
					} else {
						groupNumber = token;
						return token;
					}
				}
			} else if ("HNT".equalsIgnoreCase(gtype) || "KSH".equalsIgnoreCase(gtype) || "MDN".equalsIgnoreCase(gtype)) {
				// next is a dirn of any size
				if (st.hasMoreTokens()) {
					String token = st.nextToken();
					// A non-numeric token, or one followed by more than one token, is parsed as
					// terminal info; otherwise dn is stored as the parsed number's string form
					// rather than the raw token.
					if (!NumberUtil.isLong(token) || st.countTokens() > 1)
						return getTerminalInfo(token + " " + st.remainingTokens());
					else {
						dn = NumberUtil.getLong(token) + "";
						return token;
					}
				}
			} else if ("QBS".equalsIgnoreCase(gtype) || 
					"GIC".equalsIgnoreCase(gtype) || 
					"GIAC".equalsIgnoreCase(gtype)){
				// the next is terminal information
				return getTerminalInfo(st.remainingTokens());
			}
		}
		
		return null;
		
	}
	
	/**
	 * Sets and returns a group number if the first token is an integer and GNFC is on; otherwise
	 * it builds len from the first token plus following ones.
	 */
	private String getTerminalInfo(String str){
		EnhancedStringTokenizer st = new EnhancedStringTokenizer(str);
		if (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (!switchSummary.isGNFCEnabled() || !NumberUtil.isInteger(token)) {
				StringBuffer sb = new StringBuffer(token);
				if (st.hasMoreTokens()) {
					token = st.nextToken();
					if (NumberUtil.isInteger(token)) {
						// there are more tokens and the one we're looking at is an rck
						sb.append(" ");
						sb.append(token);
						// The count of tokens left after the integer decides how many more are
						// appended: for "a 1 b c" two remain, so len is "a 1 b". With zero or one
						// left, len is just "a 1". With three or four left, three more are
						// appended. With more than four, len is not set, though the built string
						// is still returned.
						switch (st.countTokens()) {
							case 0:
								len = sb.toString();
								break;
							case 1:
								len = sb.toString();
								break;
							case 2:
								sb.append(" ");
								sb.append(st.nextToken());
								len = sb.toString();
								break;
							case 3:
								sb.append(" ");
								sb.append(st.nextToken());
								sb.append(" ");
								sb.append(st.nextToken());
								sb.append(" ");
								sb.append(st.nextToken());
								len = sb.toString();
								break;
							case 4:
								sb.append(" ");
								sb.append(st.nextToken());
								sb.append(" ");
								sb.append(st.nextToken());
								sb.append(" ");
								sb.append(st.nextToken());
								len = sb.toString();
								break;
						}
					} else {
						// A non-integer second token gives a two-token len, such as "a b".
						sb.append(" ");
						sb.append(token);
						len = sb.toString();
					}
					return sb.toString();
				}
			} else {
				groupNumber = token;
				return token;
			}
		}
		// Reached on empty input, or on a single token that is not a group number; nothing is
		// recorded.
		return null;
	}
	
	@Override
	public boolean validate() {
		if (!super.validate())
			return false;
		
		// Every qgrp command needs at least one identifier, whatever the caller's role.
		if (StringUtil.isEmpty(dn) && StringUtil.isEmpty(len) && groupNumber == null )
			return false;

		Session session = Session.getCurrentSession();
		if (session.getIdentity().isSystemAdministrator()) return true;
		
		StationAdminService service = this.getSAService();
		// Without the service, a non-administrator can only pass with a group number alone.
		if (service == null && (!StringUtil.isEmpty(dn) || !StringUtil.isEmpty(len)))
			return false;
		if (service != null) {
			if (!StringUtil.isEmpty(dn)) {
				try {
					// A failed remote check is logged and counts as denied.
					return service.doesUserHaveAccessToDN(dn);
				} catch (RemoteException e) {
					Log.error(e,"Error checking access to DN");
					return false;
				}
			} else if (!StringUtil.isEmpty(len)) {
				try {
					return service.doesUserHaveAccessToOE(len);
				} catch (RemoteException e) {
					Log.error(e,"Error checking access to Endpoint");
					return false;
				}
			}
		}
		
		// Group-number-only requests reach here and are allowed without an access check.
		return true; // if we're down here, then it's not applicable 
	}

	
}
