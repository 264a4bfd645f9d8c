/*
 * Loads one named interview profile as a table of texts and answers lookups from it: phase screen
 * and help texts, the two pole questions, a similarity threshold in percent and suggested element
 * names. The constructor reads everything once, preferring a UTF-8 file in the user's PROFILES_DIR
 * over a classpath resource of the same name, so the getters never touch the disk. Only report
 * writes, appending a line with the elapsed seconds to a per-profile log in REPORTS_DIR. Profiles
 * builds one Profile for each profile file it finds.
 */
package zalmevel.profiles;

import zalmevel.core.preferences.UserPreferences;
import zalmevel.tools.Toolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * An interview profile: the texts each phase shows, the questions for the two poles, the
 * PEGASUS threshold and suggested elements. A profile is read from PROFILES_DIR/name.properties
 * where that file exists, else from the profiles shipped with the program.
 */
public class Profile {

	/**
	 * The phases of an interview.
	 */
	public enum RealmType {
		prepare, elements, constructs, rating, fullcontext, fullcontext_constructs
	}

	private String name;
	private Properties texts = new Properties();

	public Profile(String name) {
		this.name = name;
		// The name is used unchanged as the base file name, so "fc" looks for fc.properties in the
		// folder named by PROFILES_DIR.
		File file = new File(UserPreferences.instance().getProperty("PROFILES_DIR"), name + ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
		// With no user file, the resource is resolved relative to this class's package;
		// try-with-resources closes whichever stream was opened.
		try (InputStream in = file.exists() ? new FileInputStream(file) : Profile.class.getResourceAsStream(name + ".properties")) { //$NON-NLS-1$
			// Reading through an InputStreamReader with UTF-8 keeps non-ASCII texts intact, where
			// Properties.load(InputStream) would decode ISO-8859-1.
			texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			// Read failures surface as an unchecked IllegalArgumentException carrying the
			// IOException as cause, so callers need no checked handling.
			throw new IllegalArgumentException("Cannot read profile " + name, e); //$NON-NLS-1$
		}
	}

	public String getName() {
		return name;
	}

	public String getScreenText(RealmType realm) {
		// The key is "screen." plus the enum constant's name, e.g.
		// "screen.fullcontext_constructs"; a missing key gives the empty string.
		return texts.getProperty("screen." + realm, ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getHelpText(RealmType realm) {
		return texts.getProperty("help." + realm, ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getEmergentQuestion() {
		// There is no default here, so a profile without question.emergent yields null.
		return texts.getProperty("question.emergent"); //$NON-NLS-1$
	}

	public String getOppositeQuestion() {
		return texts.getProperty("question.opposite"); //$NON-NLS-1$
	}

	/**
	 * @return the PEGASUS threshold in percent: pairs this similar are reported
	 */
	public double getPegasus() {
		// A missing key falls back to "80"; a value that is not a number makes parseDouble throw
		// NumberFormatException.
		return Double.parseDouble(texts.getProperty("pegasus", "80")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the suggested element names, separated by ';' in the profile
	 */
	List<String> getElementNames() {
		List<String> names = new ArrayList<String>();
		// Example: "Mother; ;Father" splits into "Mother", " " and "Father"; the blank piece is
		// skipped and the others trimmed, giving [Mother, Father]. A missing key gives "", whose
		// single empty piece is skipped, so the list is empty.
		for(String s: texts.getProperty("elements", "").split(";")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if(s.trim().length() > 0)
				names.add(s.trim());
		return names;
	}

	/**
	 * Appends a line to the profile's protocol in REPORTS_DIR: the seconds since startTime and
	 * the text.
	 */
	public void report(long startTime, String text) {
		File dir = new File(UserPreferences.instance().getProperty("REPORTS_DIR")); //$NON-NLS-1$
		// The true flag opens the file in append mode, so each call adds one line to name.log; a
		// missing REPORTS_DIR makes the open fail into the catch, which only prints the trace.
		try (Writer out = new FileWriter(new File(dir, name + ".log"), true)) { //$NON-NLS-1$
			// Integer division truncates to whole seconds: 3,500 ms after startTime the line reads
			// "3s " followed by the text.
			out.write((System.currentTimeMillis() - startTime) / 1000 + "s " + text + Toolkit.lineSep()); //$NON-NLS-1$
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
