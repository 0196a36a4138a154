/*
 * Parses a station's voicemail data with the parser matching the customer's voice mail server
 * switch type (ASVM, IMPLICITY or UNISYS). The constructor creates just that one parser, and
 * parse() picks the same branch again to run it.
 */
package strata.pswitch.voicemail;

import strata.common.bo.Customer;
import strata.common.bo.Station;
import strata.pswitch.voicemail.asvm.ASVMVoicemailParser;
import strata.pswitch.voicemail.implicity.ImplicityVoicemailParser;
import strata.pswitch.voicemail.unisys.UnisysVoicemailParser;

public class VoiceMailParser {
	private Station station;
	private Customer customer;
	
	private ASVMVoicemailParser asvmvmp;
	private ImplicityVoicemailParser ivmp;
	private UnisysVoicemailParser uvmp;
	
	public VoiceMailParser(Station station, Customer customer) {
		this.station = station;
		this.customer = customer;
		
		// For any other type no parser is created, and parse() does nothing.
		if(customer.getVoiceMailServerSummary().getSwitchTypeCode().equals("ASVM")) {
			asvmvmp = new ASVMVoicemailParser(station, customer);
		} else if(customer.getVoiceMailServerSummary().getSwitchTypeCode().equals("IMPLICITY")) {
			ivmp = new ImplicityVoicemailParser(station, customer);
		} else if(customer.getVoiceMailServerSummary().getSwitchTypeCode().equals("UNISYS")) {
			uvmp = new UnisysVoicemailParser(station, customer);
		}
	}
	
	/**
	 * The switch type is read again here, so it must match the one seen by the constructor or a
	 * parser field left null would be called.
	 */
	public void parse() {
		if(customer.getVoiceMailServerSummary().getSwitchTypeCode().equals("ASVM")) {
			asvmvmp.parse();
		} else if(customer.getVoiceMailServerSummary().getSwitchTypeCode().equals("IMPLICITY")) {
			ivmp.parse();
		} else if(customer.getVoiceMailServerSummary().getSwitchTypeCode().equals("UNISYS")) {
			uvmp.parse();
		}
	}
}
