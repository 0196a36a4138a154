package strata.common.service.voicemail;

import java.io.Serializable;

/**
 * The recording of one voice message as a voicemail server returns it: the audio bytes and
 * their format (WAV, MP3).
 */
public class VoiceMessageData implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte[] fileData;
	private String fileType;

	public byte[] getFileData() {
		return fileData;
	}

	public void setFileData(byte[] fileData) {
		this.fileData = fileData;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}
