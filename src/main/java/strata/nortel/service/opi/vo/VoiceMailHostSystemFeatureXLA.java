package strata.nortel.service.opi.vo;

import com.nortelnetworks.ws.vm.VMHostDO;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Natural-key feature holding a voicemail host (its address and whether it is a node or a domain). The name is passed to FeatureXLANaturalKey.
 */
@SuppressWarnings("serial")
public class VoiceMailHostSystemFeatureXLA extends FeatureXLANaturalKey implements Serializable {

	private String host;
	private String hostType;

	public VoiceMailHostSystemFeatureXLA() {
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHostType() {
		return hostType;
	}

	public void setHostType(String hostType) {
		this.hostType = hostType;
	}

	/**
	 * Takes host and host type from the A2 data object.
	 */
	public VoiceMailHostSystemFeatureXLA(String name, VMHostDO value) {
		super(name);
		if (value != null) {
			this.host = value.getHost();
			this.hostType = value.getHostType();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		if (!super.equals(o))
			return false;
		VoiceMailHostSystemFeatureXLA other = (VoiceMailHostSystemFeatureXLA) o;
		return Arrays.deepEquals(new Object[] { host, hostType }, new Object[] { other.host, other.hostType });
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + Arrays.deepHashCode(new Object[] { host, hostType });
	}

	@Override
	public String toString() {
		return "VoiceMailHostSystemFeatureXLA(" + "host=" + host + ", " + "hostType=" + hostType + ")";
	}
}
