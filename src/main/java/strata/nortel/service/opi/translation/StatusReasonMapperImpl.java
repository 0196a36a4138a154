package strata.nortel.service.opi.translation;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.StatusReason;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class StatusReasonMapperImpl implements StatusReasonMapper {

	@Override
	public List<StatusReason> mapToStatusReasons(List<?> value) {
		if (value == null) {
			return null;
		}
		List<StatusReason> reasons = new ArrayList<StatusReason>();
		for (Object reason : value) {
			StatusReason result = new StatusReason();
			BeanUtils.copyProperties(reason, result);
			reasons.add(result);
		}
		return reasons;
	}
}
