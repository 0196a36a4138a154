/*
 * Converts emergency numbers between one data object and two value forms. The plain number holds
 * its aliases as an array, while the data object holds them as a list, so that property is
 * converted by hand after the bean copy. The location number is copied by bean properties alone.
 * The two array methods walk the input in order, and the list method passes each element to the
 * single location mapper.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.EmergencyNumberDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.E911EmergencyNumber;
import strata.nortel.service.opi.vo.E911LocationEmergencyNumber;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class E911EmergencyNumberMapperImpl implements E911EmergencyNumberMapper {

	@Override
	public EmergencyNumberDO mapToEmergencyNumberDO(E911EmergencyNumber value) {
		if (value == null) {
			return null;
		}
		EmergencyNumberDO result = new EmergencyNumberDO();
		// Spring's copyProperties skips a property whose types are not assignable, and an alias
		// array cannot go into a list, so the aliases are set on the next line.
		BeanUtils.copyProperties(value, result);
		// the data object keeps its aliases as a list
		result.setEmergencyAlias(value.getEmergencyAlias() == null ? null : Arrays.asList(value.getEmergencyAlias()));
		return result;
	}

	@Override
	public EmergencyNumberDO mapToEmergencyNumberDO(E911LocationEmergencyNumber value) {
		if (value == null) {
			return null;
		}
		EmergencyNumberDO result = new EmergencyNumberDO();
		BeanUtils.copyProperties(value, result);
		// This path has no alias step, so only properties that match in name and type reach the
		// data object.
		return result;
	}

	@Override
	public E911EmergencyNumber mapToE911EmergencyNumber(EmergencyNumberDO value) {
		if (value == null) {
			return null;
		}
		E911EmergencyNumber result = new E911EmergencyNumber();
		BeanUtils.copyProperties(value, result);
		// toArray with an empty String array returns a new array sized to the list; an alias list
		// of "x" and "y" becomes a two-element array in the same order.
		result.setEmergencyAlias(value.getEmergencyAlias() == null ? null : (String[]) value.getEmergencyAlias().toArray(new String[0]));
		return result;
	}

	@Override
	public E911LocationEmergencyNumber mapToE911LocationEmergencyNumber(EmergencyNumberDO value) {
		if (value == null) {
			return null;
		}
		E911LocationEmergencyNumber result = new E911LocationEmergencyNumber();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public List<String> mapToEmergencyNumbers(EmergencyNumberDO[] value) {
		// A null array gives null, not an empty list; an empty array gives an empty list.
		if (value == null) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (EmergencyNumberDO number : value) {
			names.add(number.getName());
		}
		return names;
	}

	@Override
	public List<E911LocationEmergencyNumber> mapToE911LocationEmergencyNumberList(EmergencyNumberDO[] value) {
		if (value == null) {
			return null;
		}
		List<E911LocationEmergencyNumber> numbers = new ArrayList<E911LocationEmergencyNumber>();
		for (EmergencyNumberDO number : value) {
			// Each element goes through the single-item mapper, so a null element becomes a null
			// entry in the list instead of being dropped.
			numbers.add(mapToE911LocationEmergencyNumber(number));
		}
		return numbers;
	}
}
