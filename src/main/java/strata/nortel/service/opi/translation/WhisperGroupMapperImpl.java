package strata.nortel.service.opi.translation;

import com.genband.ws.whisper.WhisperGroupDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.WhisperGroup;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class WhisperGroupMapperImpl implements WhisperGroupMapper {

	@Override
	public WhisperGroupDO whisperGroupToWhisperGroupDO(WhisperGroup value) {
		if (value == null) {
			return null;
		}
		WhisperGroupDO result = new WhisperGroupDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public WhisperGroup whisperGroupDOToWhisperGroup(WhisperGroupDO value) {
		if (value == null) {
			return null;
		}
		WhisperGroup result = new WhisperGroup();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
