/*
 * Wraps one log entry built from a map of named fields and formats it for display: date and time
 * strings, a first-line message, thread parts, and a per-type description with small and large
 * icons. Descriptions and icons are loaded from resources on first use for each type and kept in
 * static fields shared by every instance, so later messages of the same type reuse them. Types are
 * matched by comparing LogType references with ==.
 */
package strata.admin;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.Icon;

import strata.common.service.log.LogType;
import strata.common.service.resource.ResourceManager;
import strata.common.service.time.TimeManager;
import strata.util.Util;

public final class LogMessage {

	/**
	 * Small icon caches, one per type, each null until the first call to getSmallIconType for that
	 * type fills it.
	 */
	private static Icon errorSmallIconType = null;
	private static Icon warningSmallIconType = null;
	private static Icon infoSmallIconType = null;
	private static Icon unknownSmallIconType = null;
	private static Icon faultSmallIconType = null;
	private static Icon debugSmallIconType = null;
	private static Icon debugHighSmallIconType = null;

	/**
	 * Large icon caches, filled the same way by getBigIconType.
	 */
	private static Icon errorBigIconType = null;
	private static Icon warningBigIconType = null;
	private static Icon infoBigIconType = null;
	private static Icon unknownBigIconType = null;
	private static Icon faultBigIconType = null;
	private static Icon debugLowBigIconType = null;
	private static Icon debugHighBigIconType = null;

	/**
	 * Description caches filled lazily by getTypeDescription; profile has a description here but
	 * no icon fields above.
	 */
	private static String errorTypeDescription = null;
	private static String warningTypeDescription = null;
	private static String infoTypeDescription = null;
	private static String faultTypeDescription = null;
	private static String profileTypeDescription = null;
	private static String unknownTypeDescription = null;
	private static String debugLowTypeDescription = null;
	private static String debugHighTypeDescription = null;

	private Date dateObject;
	private LogType type;
	private String message;
	private String thread;
	private String stackTrace;

	/**
	 * Each instance owns its own formatters in the default locale: short date style for getDate
	 * and medium time style for getTime.
	 */
	private DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
	private DateFormat tf = DateFormat.getTimeInstance(DateFormat.MEDIUM);

	/**
	 * Reads each field from the map by key; type, message, thread and stackTrace are stored as
	 * given, including null when the key is absent. Only the date falls back, to the current
	 * server time, when the "date" key is missing.
	 */
	public LogMessage(HashMap messageDef) {

		if (messageDef.containsKey("date")) {
			this.dateObject = (Date) messageDef.get("date");
		} else {
			this.dateObject = TimeManager.getServerTime();
		}

		this.type = (LogType) messageDef.get("type");
		this.message = (String) messageDef.get("message");
		this.thread = (String) messageDef.get("thread");
		this.stackTrace = (String) messageDef.get("stackTrace");
	}

	/**
	 * Formats only the date part of dateObject; the empty-string branch covers a null format
	 * result.
	 */
	public String getDate() {
		String dateTime = df.format(this.dateObject);

		if (dateTime != null) {
			return dateTime;
		} else {
			return "";
		}
	}

	public String getTime() {
		String dateTime = tf.format(this.dateObject);

		if (dateTime != null) {
			return dateTime;
		} else {
			return "";
		}
	}

	/**
	 * Joins the two parts with one space, so a short date is followed by a medium time.
	 */
	public String getDateTime() {
		return getDate() + " " + getTime();
	}

	public LogType getType() {
		return this.type;
	}

	/**
	 * Resolves the localized text for this type, loading each resource only once per type. Any
	 * type without its own branch, including null, falls through to the unknown text.
	 */
	public String getTypeDescription() {
		String result = "";

		if (this.type == LogType.ERROR_TYPE) {
			if (LogMessage.errorTypeDescription == null) {
				LogMessage.errorTypeDescription = ResourceManager.getString(this, "errorTypeDescription");
			}

			result = LogMessage.errorTypeDescription;
		}
		else if (this.type == LogType.WARNING_TYPE) {
			if (LogMessage.warningTypeDescription == null) {
				LogMessage.warningTypeDescription = ResourceManager.getString(this, "warningTypeDescription");
			}

			result = LogMessage.warningTypeDescription;
		}
		else if (this.type == LogType.INFO_TYPE) {
			if (LogMessage.infoTypeDescription == null) {
				LogMessage.infoTypeDescription = ResourceManager.getString(this, "infoTypeDescription");
			}

			result = LogMessage.infoTypeDescription;
		} else if (this.type == LogType.DEBUG_LOW_TYPE) {
			if (LogMessage.debugLowTypeDescription == null) {
				LogMessage.debugLowTypeDescription = ResourceManager.getString(this, "debugLowTypeDescription");
			}

			result = LogMessage.debugLowTypeDescription;
		} else if (this.type == LogType.DEBUG_HIGH_TYPE) {
			if (LogMessage.debugHighTypeDescription == null) {
				LogMessage.debugHighTypeDescription = ResourceManager.getString(this, "debugHighTypeDescription");
			}

			result = LogMessage.debugHighTypeDescription;
		} else if (this.type == LogType.FAULT_TYPE) {
			if (LogMessage.faultTypeDescription == null) {
				LogMessage.faultTypeDescription = ResourceManager.getString(this, "faultTypeDescription");
			}

			result = LogMessage.faultTypeDescription;
		} else if (this.type == LogType.PROFILE_TYPE) {
			if (LogMessage.profileTypeDescription == null) {
				LogMessage.profileTypeDescription = ResourceManager.getString(this, "profileTypeDescription");
			}

			result = LogMessage.profileTypeDescription;
		} else {
			if (LogMessage.unknownTypeDescription == null) {
				LogMessage.unknownTypeDescription = ResourceManager.getString(this, "unknownTypeDescription");
			}

			result = LogMessage.unknownTypeDescription;

			// Replaces only the first '%' with the type in quotes: a text of Unknown type % for
			// type X becomes Unknown type "X". A text without '%' is returned unchanged.
			if (result.indexOf('%') >= 0) {
				result = result.substring(0, result.indexOf('%')) + "\"" + this.type + "\"" + result.substring(result.indexOf('%') + 1);
			}
		}

		return result;
	}

	/**
	 * Picks the small icon for this type through the same lazy cache; PROFILE_TYPE has no branch
	 * here and so gets the unknown icon.
	 */
	public Icon getSmallIconType() {
		Icon result = null;

		if (this.type == LogType.ERROR_TYPE) {
			if (LogMessage.errorSmallIconType == null) {
				LogMessage.errorSmallIconType = Util.getIcon(ResourceManager.getString(this, "errorSmallIconType"));
			}

			result = LogMessage.errorSmallIconType;
		}
		else if (this.type == LogType.WARNING_TYPE) {
			if (LogMessage.warningSmallIconType == null) {
				LogMessage.warningSmallIconType = Util.getIcon(ResourceManager.getString(this, "warningSmallIconType"));
			}

			result = LogMessage.warningSmallIconType;
		}
		else if (this.type == LogType.INFO_TYPE) {
			if (LogMessage.infoSmallIconType == null) {
				LogMessage.infoSmallIconType = Util.getIcon(ResourceManager.getString(this, "infoSmallIconType"));
			}

			result = LogMessage.infoSmallIconType;
		} else if (this.type == LogType.DEBUG_LOW_TYPE) {
			// The debug-low small icon is cached in debugSmallIconType but loaded from the
			// debugLowSmallIconType resource key.
			if (LogMessage.debugSmallIconType == null) {
				LogMessage.debugSmallIconType = Util.getIcon(ResourceManager.getString(this, "debugLowSmallIconType"));
			}

			result = LogMessage.debugSmallIconType;
		} else if (this.type == LogType.DEBUG_HIGH_TYPE) {
			if (LogMessage.debugHighSmallIconType == null) {
				LogMessage.debugHighSmallIconType = Util.getIcon(ResourceManager.getString(this, "debugHighSmallIconType"));
			}

			result = LogMessage.debugHighSmallIconType;
		} else if (this.type == LogType.FAULT_TYPE) {
			if (LogMessage.faultSmallIconType == null) {
				LogMessage.faultSmallIconType = Util.getIcon(ResourceManager.getString(this, "faultSmallIconType"));
			}

			result = LogMessage.faultSmallIconType;
		} else {
			if (LogMessage.unknownSmallIconType == null) {
				LogMessage.unknownSmallIconType = Util.getIcon(ResourceManager.getString(
						this,
						"unknownSmallIconType"));
			}

			result = LogMessage.unknownSmallIconType;
		}

		return result;
	}

	/**
	 * Large-icon counterpart of getSmallIconType, with the same branches and the same fallback to
	 * the unknown icon.
	 */
	public Icon getBigIconType() {
		Icon result = null;

		if (this.type == LogType.ERROR_TYPE) {
			if (LogMessage.errorBigIconType == null) {
				LogMessage.errorBigIconType = Util.getIcon(ResourceManager.getString(this, "errorBigIconType"));
			}

			result = LogMessage.errorBigIconType;
		}
		else if (this.type == LogType.WARNING_TYPE) {
			if (LogMessage.warningBigIconType == null) {
				LogMessage.warningBigIconType = Util.getIcon(ResourceManager.getString(this, "warningBigIconType"));
			}

			result = LogMessage.warningBigIconType;
		}
		else if (this.type == LogType.INFO_TYPE) {
			if (LogMessage.infoBigIconType == null) {
				LogMessage.infoBigIconType = Util.getIcon(ResourceManager.getString(this, "infoBigIconType"));
			}

			result = LogMessage.infoBigIconType;
		} else if (this.type == LogType.DEBUG_LOW_TYPE) {
			if (LogMessage.debugLowBigIconType == null) {
				LogMessage.debugLowBigIconType = Util.getIcon(ResourceManager.getString(this, "debugLowBigIconType"));
			}

			result = LogMessage.debugLowBigIconType;
		} else if (this.type == LogType.DEBUG_HIGH_TYPE) {
			if (LogMessage.debugHighBigIconType == null) {
				LogMessage.debugHighBigIconType = Util.getIcon(ResourceManager.getString(this, "debugHighBigIconType"));
			}

			result = LogMessage.debugHighBigIconType;
		} else if (this.type == LogType.FAULT_TYPE) {
			if (LogMessage.faultBigIconType == null) {
				LogMessage.faultBigIconType = Util.getIcon(ResourceManager.getString(this, "faultBigIconType"));
			}

			result = LogMessage.faultBigIconType;
		} else {
			if (LogMessage.unknownBigIconType == null) {
				LogMessage.unknownBigIconType = Util.getIcon(ResourceManager.getString(this, "unknownBigIconType"));
			}

			result = LogMessage.unknownBigIconType;
		}

		return result;
	}

	public String getMessage() {
		return this.message;
	}

	/**
	 * Returns the text before the first newline, so "Disk full\nat X" gives "Disk full". A message
	 * with no newline, or one that starts with a newline, is returned whole, because only a
	 * position above zero cuts it.
	 */
	public String getShortMessage() {
		String message = getMessage();

		int pos = message.indexOf('\n');

		String result;

		if (pos > 0) {
			result = message.substring(0, pos);
		} else {
			result = message;
		}

		return result;
	}

	public String getThread() {
		return this.thread;
	}

	/**
	 * The three thread getters parse a string shaped like "Thread[main,5,main]". The name lies
	 * between '[' and the first comma, the priority between the first and last comma, and the
	 * group between the last comma and ']', giving "main", "5" and "main".
	 */
	public String getThreadName() {
		String thread = getThread();
		return thread.substring(thread.indexOf('[') + 1, thread.indexOf(','));
	}

	public String getThreadPriority() {
		String thread = getThread();
		return thread.substring(thread.indexOf(',') + 1, thread.lastIndexOf(','));
	}

	public String getThreadGroup() {
		String thread = getThread();
		return thread.substring(thread.lastIndexOf(',') + 1, thread.indexOf(']'));
	}

	public String getStackTrace() {
		return this.stackTrace;
	}

	/**
	 * Dumps every field on one line and ends with a newline, so successive messages print on
	 * separate lines.
	 */
	@Override
	public String toString() {
		return "LogMessage[date: " + getDate() +
			" time: " + getTime() +
			" type: " + this.type +
			" message: " + this.message +
			" thread: " + this.thread +
			" stackTrace: " + this.stackTrace +
			"]\n";
	}
}
