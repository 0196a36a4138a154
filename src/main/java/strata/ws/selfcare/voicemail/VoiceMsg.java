/*
 * Serializable record of one voicemail message, with its id, sender TN, received time, read
 * marker, URI, voiceMsgUrl, duration and state held in public fields whose accessors store values
 * as given.
 */
package strata.ws.selfcare.voicemail;

import java.io.Serializable;

public class VoiceMsg implements Serializable
{
  public String voicemailID;
  public String senderTN;
  public long receivedDTM;
  /**
   * The read marker is kept as a String, not a boolean, so its values are whatever the caller
   * sets.
   */
  public String read;
  public String messageURI;
  /**
   * The only field with a non-null default: a new message returns an empty string from
   * getVoiceMsgUrl until one is set.
   */
  public String voiceMsgUrl = "";
  public long duration;
  public String msgState;

  public VoiceMsg()
  {
  }

  public String getMessageURI() {
        return messageURI;
    }

    public void setMessageURI(String messageURI) {
        this.messageURI = messageURI;
    }

    public String getVoicemailID() {
		return voicemailID;
	}

	public void setVoicemailID(String voicemailID) {
		this.voicemailID = voicemailID;
	}

	public String getSenderTN() {
		return senderTN;
	}

	public void setSenderTN(String senderTN) {
		this.senderTN = senderTN;
	}

	public long getReceivedDTM() {
		return receivedDTM;
	}

	public void setReceivedDTM(long receivedDTM) {
		this.receivedDTM = receivedDTM;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
  public String getMsgState() {
		return msgState;
	}

	/**
	 * Writes msgState even though the parameter is named msgStatus.
	 */
	public void setMsgState(String msgStatus) {
		this.msgState = msgStatus;
	}

    public String getVoiceMsgUrl() {
        return voiceMsgUrl;
    }

    public void setVoiceMsgUrl(String voiceMsgUrl) {
        this.voiceMsgUrl = voiceMsgUrl;
    }

}
