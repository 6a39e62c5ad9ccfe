/*
 * Builds the About screen from an XML preference resource, adds translator credits read from a raw
 * text resource into the translations category, and attaches click listeners to the contact,
 * translation-help and website entries. When AppConfig.hideExternalLinks is set, the
 * translation-help and website entries are removed after their listeners are attached. onStart
 * reports a page view to Analytics.
 */
package obnotix.android.shared.minipiano;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import nl.obnotix.tools.credits.translators.TranslatorCredits;
import obnotix.android.shared.tools.analytics.Analytics;

public class AboutActivity extends PreferenceActivity {

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		addPreferencesFromResource(R.xml.about);
		
		PreferenceScreen prefsScreen = getPreferenceScreen();
		
		PreferenceCategory prefCat = (PreferenceCategory)findPreference("pref_cat_translations");
		// The raw resource is read into a byte array sized by available() and decoded with the
		// platform default charset. An IOException leaves the category without translator entries,
		// but the screen still loads.
		try {
			TranslatorCredits credits = new TranslatorCredits(Locale.getDefault());
			InputStream stream = getResources().openRawResource(R.raw.credits);
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			credits.addTranslators(this, prefCat, new String(buffer));
		} catch (IOException e) {}
		
		findPreference(getString(R.string.key_about_contact_me)).setOnPreferenceClickListener(new ContactMeClickListener(this));
		Preference p = findPreference(getString(R.string.key_about_help_translate));
		p.setOnPreferenceClickListener(new TranslateHelpClickListener(this));
		p.setSummary(p.getSummary().toString()+" http://crowdin.net/project/example-android-apps/invite");
		
		Preference website = findPreference(getString(R.string.key_realistic_piano_website_pref));
		website.setOnPreferenceClickListener(new WebsiteClickListener(this));
		
		// Each preference is removed from its own parent category, so prefCat is pointed at the
		// about category before the website entry is removed.
		if( AppConfig.hideExternalLinks ) {
			
			prefCat.removePreference(p);
			prefCat = (PreferenceCategory)prefsScreen.findPreference("pref_cat_about");
			prefCat.removePreference(website);
		}
		
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		Analytics.trackPage("About");
	}
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    }
    
    /**
     * Returns an ACTION_VIEW intent for a URL read from a string resource without starting it, so
     * callers launch it themselves.
     */
    public static Intent createCrowdinIntent( Context ctx ) {
	Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW);
	browserIntent.setData(Uri.parse(ctx.getString(R.string.crowdin_url)));
	return browserIntent;
    }

}
