/*
 * Groups a voice feature package member's properties into named folders and serves as the root
 * object of the foldered tree. It asks the Voicemail service for the folder names that belong to
 * the member's feature code and switch type, then files each property under the folder whose name
 * it carries. The constructor must load the folders before grouping. The root label is a resource
 * string keyed by the feature code.
 */
package strata.sa.featurePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.BOCollection;
import strata.common.service.StrataClient;
import strata.common.service.resource.ResourceManager;
import strata.common.service.voicemail.VoicemailService;

public class FolderedSystems{

	private String vmSystems = "";

	private List<String> folderedSystemCollection = null;
	
	private BOCollection featurePackageMemberProperties;

	private HashMap valueMap = new HashMap();

	public FolderedSystems(VoiceFeaturePackageMember member) {
		vmSystems = ResourceManager.getString(this,member.getFeatureCode());
		// Must run before setFolderedTemplateGroups, which groups nothing while the folder list is
		// null.
		setFolderedSystems(member.getFeatureCode(),member.getSwitchTypeCode());
		this.featurePackageMemberProperties = member.featurePackageMemberProperties;
		setFolderedTemplateGroups();
	}//FolderedSystems

	public String getName(){
		return vmSystems;
	}//getName

	public String toString(){
		return getName();
	}//toString

	public List<String> getFolderedSystems(){
		return folderedSystemCollection;
	}//getFolderedSystems
	
	public BOCollection getVoiceFeaturePackageMemberProperties()
	{
		// Created lazily so grouping never iterates a null collection.
		if(featurePackageMemberProperties == null)
			featurePackageMemberProperties = new BOCollection();
		return featurePackageMemberProperties;
	}//getVoiceFeaturePackageMemberProperties
	
	public void setVoiceFeaturePackageMemberProperties(BOCollection featurePackageMemberProperties){
		this.featurePackageMemberProperties = featurePackageMemberProperties;
	}//setVoiceFeaturePackageMemberProperties

	public void setFolderedSystems(String featureCode,String switchType){
		try
		{
			// Any failure in the service lookup or the call is swallowed, leaving the folder list
			// as it was (null on first call).
			VoicemailService vms = (VoicemailService)StrataClient.getService("Voicemail");
			folderedSystemCollection = vms.getPropertyFolders(featureCode,switchType);
		}catch(Exception e)
		{}
	}//setFolderedSystems

	
	/**
	 * Every folder gets an entry, even an empty one; properties with a blank folder name, or a
	 * name matching no folder exactly (case-sensitive), are filed nowhere. For example, folders
	 * [Greetings, Mailbox] with properties A in Greetings, B blank and C in Mailbox give Greetings
	 * -> [A] and Mailbox -> [C].
	 */
	public void setFolderedTemplateGroups()
	{
		if (getFolderedSystems() == null)
			return;
		Iterator vmIter = getFolderedSystems().iterator();

		while(vmIter.hasNext())
		{
			String vmSystem = (String)vmIter.next();
			ArrayList vmProperties = new ArrayList();
			Iterator iter = getVoiceFeaturePackageMemberProperties().iterator();
			while (iter.hasNext())
			{
				VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty) iter.next();
				if (StringUtils.isNotBlank(prop.getFolderName()))
				{
					if (prop.getFolderName().equals(vmSystem))
					{
						vmProperties.add(prop);
					}//if
				}//if
			} //while
			valueMap.put(vmSystem,vmProperties);
		}
	}//setFolderedTemplateGroups
	
	public ArrayList getPropertiesForSelectedSystem(String vmSystem)
	{			
		// Returns null for a folder name that was not in the service's list.
		return (ArrayList)valueMap.get(vmSystem);
	}//getPropertiesForSelectedSystem
}//FolderedSystems
