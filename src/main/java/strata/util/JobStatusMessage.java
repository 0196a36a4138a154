/*
 * One entry of a job's message log: a state change, a SystemMessage or a typed text. toString
 * writes it as DATE=, TYPE= and MESSAGE lines, and appendFromString reads such lines back one at a
 * time, filling whichever field a line holds.
 */
package strata.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;

public class JobStatusMessage implements Serializable {

    static final long serialVersionUID = -5184315378768096916L ;

    /**
     * The four built-in types; toString writes MESSAGE= for them and MESSAGE: for any other type.
     */
    public static final String STATE_CHANGE = "STATE CHANGE";
    public static final String ERROR = "ERROR";
    public static final String WARNING = "WARNING";
    public static final String INFO = "INFO";
    
    /**
     * Construction time, unless appendFromString parses a DATE= line.
     */
    private Date date = new Date();

    private String type;

    private int oldState;

    private int newState;

    private String msg;

    private SystemMessage systemMessage;

    /**
     * Both states are used as indexes into AbstractJob.stateNames when the entry is printed.
     */
    JobStatusMessage (int oldState, int newState) {
        this.type = STATE_CHANGE;
        this.oldState = oldState;
        this.newState = newState;
    }

    /**
     * Fills at most one field: the first key found, checked in the order DATE=, TYPE=, MESSAGE=,
     * MESSAGE:.
     */
    JobStatusMessage(String  fromString) {
        appendFromString(fromString);
    }

    /**
     * Checks the keys in a fixed order and handles only the first one found, taking its value up
     * to the next newline or the end. Returns true when a key was handled, and false when none is
     * present or the date fails to parse. Dates use the same SHORT/MEDIUM default-zone format as
     * toString, so parsing matches output made under the same locale and zone.
     */
    public boolean appendFromString(String fromString) {
    
    	DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		df.setTimeZone(TimeZone.getDefault());
		int strtNdx = fromString.indexOf("DATE=");
		int endNdx = -1;

		if (strtNdx > -1) {
			endNdx = fromString.indexOf("\n", strtNdx);
			try {
				if (endNdx > -1) {
					date = df.parse(fromString.substring(strtNdx + 5, endNdx));
				} else {
					date = df.parse(fromString.substring(strtNdx + 5));
				}
			} catch (ParseException e) {
				Log.error(e, "Unable to rebuild JobStatusMessage date for " + fromString);
				return false;
			}
			return true;
		}

		strtNdx = fromString.indexOf("TYPE=");
		if (strtNdx > -1) {
			// 17 is the length of "TYPE=STATE CHANGE", so only text after the full marker is kept;
			// for other types, 5 skips "TYPE=".
			int stateChangeNdx = fromString.indexOf("TYPE=" + STATE_CHANGE);
			if (stateChangeNdx > -1) {
				endNdx = fromString.indexOf("\n", stateChangeNdx);
				if (endNdx > -1) {
					type = fromString.substring(stateChangeNdx + 17, endNdx);
				} else {
					type = fromString.substring(stateChangeNdx + 17);
				}
			} else {
				endNdx = fromString.indexOf("\n", strtNdx);
				if (endNdx > -1) {
					type = fromString.substring(strtNdx + 5, endNdx);
				} else {
					type = fromString.substring(strtNdx + 5);
				}
			}
			return true;
		}

		// 8 is the length of both "MESSAGE=" and "MESSAGE:", the two separators that toString
		// writes.
		strtNdx = fromString.indexOf("MESSAGE=");
		if (strtNdx > -1) {
			endNdx = fromString.indexOf("\n", strtNdx);
			if (endNdx > -1) {
				msg = fromString.substring(strtNdx + 8, endNdx);
			} else {
				msg = fromString.substring(strtNdx + 8);
			}
			return true;
		}

		strtNdx = fromString.indexOf("MESSAGE:");
		if (strtNdx > -1) {
			endNdx = fromString.indexOf("\n", strtNdx);
			if (endNdx > -1) {
				msg = fromString.substring(strtNdx + 8, endNdx);
			} else {
				msg = fromString.substring(strtNdx + 8);
			}
			return true;
		}

		return false;
    }

    /**
     * The text stays in the SystemMessage; getMessage and toString read it from there.
     */
    public JobStatusMessage (SystemMessage systemMessage) {
        type = systemMessage.getMessageType();
        this.systemMessage = systemMessage;
    }

    JobStatusMessage (String type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public Date getDate () {
        return date;
    }

    public String getType () {
        return type;
    }

    public String getMessage() {
        if (systemMessage != null) {
            return systemMessage.getMessage();
        }
        return msg;
    }

    /**
     * Each entry is two newlines followed by " DATE=", " TYPE=" and " MESSAGE" lines, each key
     * preceded by one space. An INFO entry with the text "done" ends with "\n TYPE=INFO\n
     * MESSAGE=done".
     */
    public String toString () {
        StringBuffer sb = new StringBuffer ();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		df.setTimeZone(TimeZone.getDefault());
        sb.append("\n\n DATE="+df.format(date));
        sb.append("\n TYPE="+type);
        sb.append("\n MESSAGE");
        if (type.equals(STATE_CHANGE) || type.equals(ERROR) || type.equals(INFO) || type.equals(WARNING)){
            sb.append("=");
        } else {
            sb.append(":");
        }
        // State changes are written as prose built from AbstractJob.stateNames, so parsing one
        // back yields only a plain message.
        if (type.equals(STATE_CHANGE)) {
            sb.append ("Job state changed from " + AbstractJob.stateNames[oldState]
                      + " to " + AbstractJob.stateNames[newState] + ".");
        } else {
        	if (systemMessage != null) {
                sb.append(systemMessage.getMessage());
        	} else {
        		sb.append(msg);
	        }
        }
        
        return sb.toString ();
    }
}
