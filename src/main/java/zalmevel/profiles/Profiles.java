/*
 * Builds, once per run, the list of interview profiles: the built-in "fc" first, then one for each
 * .properties file in PROFILES_DIR not already listed. It also gathers every profile's suggested
 * element names into a single list of Elements. Both lists are filled in the private constructor
 * and handed out directly by the getters.
 */
package zalmevel.profiles;

import zalmevel.core.grid.Element;
import zalmevel.core.preferences.UserPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The interview profiles: the full-context profile "fc" and each profile file in PROFILES_DIR.
 */
public class Profiles {

	private static Profiles instance;

	private List<Profile> profiles = new ArrayList<Profile>();
	private List<Element> elements = new ArrayList<Element>();

	private Profiles() {
		profiles.add(new Profile("fc")); //$NON-NLS-1$
		// listFiles returns null when the folder is missing or unreadable, which leaves "fc" as
		// the only profile.
		File[] files = new File(UserPreferences.instance().getProperty("PROFILES_DIR")).listFiles(); //$NON-NLS-1$
		if(files != null) {
			for(File f: files) {
				String name = f.getName().replaceFirst("\\.properties$", ""); //$NON-NLS-1$ //$NON-NLS-2$
				// The name check skips a user fc.properties, since "fc" is already listed and its
				// constructor reads that file anyway; files with other extensions are ignored.
				if(f.getName().endsWith(".properties") && getInterviewProfile(name) == null) //$NON-NLS-1$
					profiles.add(new Profile(name));
			}
		}
		// Names repeated across profiles become separate Element objects, each created with the
		// same first argument 0.
		for(Profile p: profiles)
			for(String s: p.getElementNames())
				elements.add(new Element(0, s));
	}

	/**
	 * Synchronized so that two threads calling first cannot build two instances.
	 */
	public static synchronized Profiles instance() {
		if(instance == null)
			instance = new Profiles();
		return instance;
	}

	public List<Profile> getInterviewProfiles() {
		// The live list is returned, so a caller that changes it changes the shared state.
		return profiles;
	}

	/**
	 * @return the profile of that name, null if there is none
	 */
	public Profile getInterviewProfile(String name) {
		for(Profile p: profiles)
			if(p.getName().equals(name))
				return p;
		return null;
	}

	/**
	 * @return the suggested elements of all profiles
	 */
	public List<Element> getAllElements() {
		return elements;
	}
}
