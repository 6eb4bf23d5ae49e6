/*
 * Gives the base rules screen an asset URL: file:android_asset/ followed by the rules_html string.
 */
package fr.selrerex.jallalor;

import fr.selrerex.cgandroidapp.activities.CGActivityRules;

public class ActivityRules extends CGActivityRules
{
	@Override
	public String getRulesUrl() 
	{
		String rules_html = getString(R.string.rules_html);		
		return "file:android_asset/"+rules_html;		
	}
	
	
}
