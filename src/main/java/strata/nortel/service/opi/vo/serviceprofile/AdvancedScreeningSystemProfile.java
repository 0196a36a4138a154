/*
 * Holds three limits and five routing switches for a service profile: ring lists, numbers per ring
 * list and routes per user. The limits are boxed Integers that start at 0, and the switches start
 * false. A fresh instance therefore passes validate(), and only a setter given null makes it fail.
 * validate() checks the limits in a fixed order and throws on the first missing one.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import org.springframework.util.ObjectUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;
import strata.common.bo.SystemMessage;
import strata.util.ValidationException;

@SuppressWarnings("serial")
@Data
@EqualsAndHashCode(callSuper = true)
public class AdvancedScreeningSystemProfile extends ServiceProfile implements Serializable {
	public AdvancedScreeningSystemProfile() {

	}

	/**
	 * Boxed so a caller can clear it to null, which is the only state validate() rejects; 0 counts
	 * as present.
	 */
	private Integer maxRinglists = 0;
	private Integer maxTelNumPerRinglist = 0;
	/**
	 * Routing switches stay off until a setter turns them on.
	 */
	private boolean presenceRoutingEnabled = false;
	private boolean busyRoutingEnabled = false;
	private boolean noAnswerRoutingEnabled = false;
	private Integer maxRoutesPerUser = 0;
	private boolean unreachableRoutingEnabled = false;
	private boolean notLoggedInRoutingEnabled = false;

	public Integer getMaxRinglists() {
		return maxRinglists;
	}

	public void setMaxRinglists(Integer maxRinglists) {
		this.maxRinglists = maxRinglists;
	}

	public Integer getMaxTelNumPerRinglist() {
		return maxTelNumPerRinglist;
	}

	public void setMaxTelNumPerRinglist(Integer maxTelNumPerRinglist) {
		this.maxTelNumPerRinglist = maxTelNumPerRinglist;
	}

	public Integer getMaxRoutesPerUser() {
		return maxRoutesPerUser;
	}

	public void setMaxRoutesPerUser(Integer maxRoutesPerUser) {
		this.maxRoutesPerUser = maxRoutesPerUser;
	}

	/**
	 * Spring's ObjectUtils.isEmpty treats an Integer as empty only when it is null, so 0 or a
	 * negative number passes. With maxRinglists and maxRoutesPerUser both null, only the ring list
	 * error is thrown, because the checks stop at the first failure.
	 */
	public void validate() throws strata.util.ValidationException {
		if (ObjectUtils.isEmpty(maxRinglists)) {
			SystemMessage systemMessage = new SystemMessage("MAXIMUM_NUMBER_RLISTS_REQUIRED");
			throw new ValidationException(systemMessage.getMessage());
		}
		if (ObjectUtils.isEmpty(maxTelNumPerRinglist)) {
			SystemMessage systemMessage = new SystemMessage("MAX_NUMBER_TEL_RTLIST_REQUIRED");
			throw new ValidationException(systemMessage.getMessage());
		}
		if (ObjectUtils.isEmpty(maxRoutesPerUser)) {
			SystemMessage systemMessage = new SystemMessage("MAXIMUM_NUMBER_ROUTE_REQUIRED");
			throw new ValidationException(systemMessage.getMessage());
		}
	}

	public boolean isPresenceRoutingEnabled() {
		return presenceRoutingEnabled;
	}

	public boolean isBusyRoutingEnabled() {
		return busyRoutingEnabled;
	}

	public boolean isNoAnswerRoutingEnabled() {
		return noAnswerRoutingEnabled;
	}

	public boolean isUnreachableRoutingEnabled() {
		return unreachableRoutingEnabled;
	}

	public boolean isNotLoggedInRoutingEnabled() {
		return notLoggedInRoutingEnabled;
	}

	public void setPresenceRoutingEnabled(boolean presenceRoutingEnabled) {
		this.presenceRoutingEnabled = presenceRoutingEnabled;
	}

	public void setBusyRoutingEnabled(boolean busyRoutingEnabled) {
		this.busyRoutingEnabled = busyRoutingEnabled;
	}

	public void setNoAnswerRoutingEnabled(boolean noAnswerRoutingEnabled) {
		this.noAnswerRoutingEnabled = noAnswerRoutingEnabled;
	}

	public void setUnreachableRoutingEnabled(boolean unreachableRoutingEnabled) {
		this.unreachableRoutingEnabled = unreachableRoutingEnabled;
	}

	public void setNotLoggedInRoutingEnabled(boolean notLoggedInRoutingEnabled) {
		this.notLoggedInRoutingEnabled = notLoggedInRoutingEnabled;
	}

}
