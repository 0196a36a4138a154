/*
 * Declares the two-way speed-dial profile mapping, with a shared instance for callers.
 */
package strata.nortel.service.opi.translation;

import com.genband.ws.speeddial.SpeedDialSystemProfileDO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.serviceprofile.SpeedDialSystemProfile;

public interface SpeedDialMapper {
	
	/**
	 * Mappers.getMapper loads the class named SpeedDialMapperImpl in this package by reflection.
	 */
	SpeedDialMapper INSTANCE = Mappers.getMapper( SpeedDialMapper.class );
	SpeedDialSystemProfileDO toSpeedDialSystemProfile(SpeedDialSystemProfile sp);
	SpeedDialSystemProfile fromSpeedDialSystemProfile(SpeedDialSystemProfileDO spDO);
	
}
