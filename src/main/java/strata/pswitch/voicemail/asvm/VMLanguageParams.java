package strata.pswitch.voicemail.asvm;

import java.io.Serializable;

/**
 * One language an ASVM server offers: its display sequence (key), its value and its description.
 */
public class VMLanguageParams implements Serializable
{
	private int key;
	private String value;
	private String description;

	public int getKey() { return key; }
	public void setKey(int key) { this.key = key; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
