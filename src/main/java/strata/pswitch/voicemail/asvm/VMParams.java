package strata.pswitch.voicemail.asvm;

import java.io.Serializable;

/**
 * One value an ASVM server offers for a setting of a voicemail switch (a profile, an
 * organization, ...): the setting's code, the server's key for the value, and the value. Two are
 * equal when all four fields are, which is how the stored values are synchronized with the
 * server's.
 */
public class VMParams implements Serializable
{
	private int pkSwitch;
	private String code;
	private int key;
	private String value;

	public int getPkSwitch() { return pkSwitch; }
	public void setPkSwitch(int pkSwitch) { this.pkSwitch = pkSwitch; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public int getKey() { return key; }
	public void setKey(int key) { this.key = key; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }

	public boolean equals(Object o)
	{
		if (!(o instanceof VMParams)) {
			return false;
		}
		VMParams p = (VMParams) o;
		return pkSwitch == p.pkSwitch && key == p.key && equal(code, p.code) && equal(value, p.value);
	}

	private static boolean equal(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode()
	{
		return 31 * (31 * pkSwitch + key) + (value == null ? 0 : value.hashCode());
	}
}
