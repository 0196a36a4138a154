/*
 * Serializable holder for one key: its SID, its key number and the FeatureInfo array bound to it.
 * toString nests each feature's multi-line text under an indexed label.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class KeyInfo implements Serializable {

	private int keySID;
	private int keyNumber;
	private FeatureInfo[] features;
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Key SID = " + keySID + "\n");
		buf.append("Key Number = " + keyNumber + "\n");
		if (features != null) {
			for (int i = 0; i < features.length; i++) {
				// toString is called on each element directly, so every element must be non-null.
				// FeatureInfo text already ends in a newline, so the extra one here leaves a blank
				// line between features.
				buf.append("Feature["+ i + "] = " + features[i].toString() + "\n");
			}
		}
		
		return buf.toString();
	}

	public int getKeyNumber() {
		return keyNumber;
	}
	public void setKeyNumber(int keyNumber) {
		this.keyNumber = keyNumber;
	}
	public FeatureInfo[] getFeatures() {
		return features;
	}
	public void setFeatures(FeatureInfo[] features) {
		this.features = features;
	}

	public int getKeySID() {
		return keySID;
	}

	public void setKeySID(int keySID) {
		this.keySID = keySID;
	}
}
