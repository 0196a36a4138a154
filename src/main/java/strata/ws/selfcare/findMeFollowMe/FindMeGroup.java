/*
 * Serializable holder for a find-me group's settings: five numbered member DN slots, the main and
 * voicemail DNs, a search type, enable flags, a no-answer timer and an array of TODProperties time
 * blocks. Each accessor just reads or writes one field with no checks, so callers own the meaning
 * and consistency of the values.
 */
package strata.ws.selfcare.findMeFollowMe;

import java.io.Serializable;

public class FindMeGroup implements Serializable
{
	private boolean findMeAvailable = false;
    /**
     * The five member slots are separate fields rather than a list; each is set and read on its
     * own, may stay null, and nothing keeps them packed or unique.
     */
    private String memberDn___0;
    private String memberDn___1;
    private String memberDn___2;
    private String memberDn___3;
    private String memberDn___4;
    private String mainDN;
    private String voiceMailDN;
    private String searchType;
    private boolean enable;
    private  boolean todEnable;
    /**
     * Starts at 15 for a new group; setNoAnsTimer accepts any int, including zero or negative
     * values.
     */
    private int noAnsTimer = 15;
    /**
     * Starts as an empty array, so a new group returns a zero-length array rather than null;
     * setTodProps stores the caller's array reference itself, so later changes to that array show
     * here.
     */
    private TODProperties [] todProps = new TODProperties[0];

	public FindMeGroup()
	{
	}

    public String getMemberDn___0() {
		return memberDn___0;
	}
	public void setMemberDn___0(String memberDn___0) {
			this.memberDn___0 = memberDn___0;
	}
	public String getMemberDn___1() {
		return memberDn___1;
	}
	public void setMemberDn___1(String memberDn___1) {
				this.memberDn___1 = memberDn___1;
	}
	public String getMemberDn___2() {
		return memberDn___2;
	}
	public void setMemberDn___2(String memberDn___2) {
				this.memberDn___2 = memberDn___2;
    }
    public String getMemberDn___3() {
		return memberDn___3;
	}
	public void setMemberDn___3(String memberDn___3) {
			this.memberDn___3 = memberDn___3;
	}
    public String getMemberDn___4() {
		return memberDn___4;
	}
	public void setMemberDn___4(String memberDn___4) {
			this.memberDn___4 = memberDn___4;
	}
	public String getMainDN() {
		return mainDN;
	}
	public void setMainDN(String mainDN) {
					this.mainDN = mainDN;
	}
	public String getVoiceMailDN() {
		return voiceMailDN;
	}
	public void setVoiceMailDN(String voiceMailDN) {
				this.voiceMailDN = voiceMailDN;
	}
    public String getSearchType() {
		return searchType;
	}
	public void setSearchType(String searchType) {
			this.searchType = searchType;
	}
    public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
				this.enable = enable;
	}
	public int getNoAnsTimer() {
			return noAnsTimer;
    }
	public void setNoAnsTimer(int noAnsTimer) {
					this.noAnsTimer = noAnsTimer;
	}
	public boolean isFindMeAvailable() {
		return findMeAvailable;
	}
	public void setFindMeAvailable(boolean findMeAvailable) {
		this.findMeAvailable = findMeAvailable;
	}
	public boolean isTodEnable() {
		return todEnable;
	}
	public void setTodEnable(boolean todEnable) {
		this.todEnable = todEnable;
	}
	public TODProperties[] getTodProps() {
		return todProps;
	}
	public void setTodProps(TODProperties[] todProps) {
		this.todProps = todProps;
	}
}
