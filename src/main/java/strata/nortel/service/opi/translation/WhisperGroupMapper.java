package strata.nortel.service.opi.translation;

import com.genband.ws.whisper.WhisperGroupDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.WhisperGroup;

/**
 * Maps whisper groups between the A2 data object and the strata value object.
 */
public interface WhisperGroupMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	WhisperGroupMapper INSTANCE = Mappers.getMapper(WhisperGroupMapper.class);
	WhisperGroupDO whisperGroupToWhisperGroupDO(WhisperGroup value);
	WhisperGroup whisperGroupDOToWhisperGroup(WhisperGroupDO value);

}
