/*
 * Keeps the settings as one shared Properties object. The constructor fills in defaults, the
 * user's file then overrides the keys it contains, and store() writes everything back, defaults
 * included. Values are kept as strings, and the typed getters parse them on each call, so a
 * changed setting takes effect at its next read. Other code reaches the settings only through
 * instance().
 */
package zalmevel.core.preferences;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import zalmevel.ZalmeVel;

/**
 * The user's settings, read at first use from a properties file in the user's home directory
 * and written there by store().
 */
public class UserPreferences extends Properties {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(ZalmeVel.class.getName());

	/**
	 * Built on the first call of instance(), which reads the file and makes the folders once.
	 */
	private static UserPreferences instance;

	private File file;

	/**
	 * Sets the defaults, then reads the user's file where there is one, and makes the folders
	 * that it names.
	 */
	UserPreferences() {
		String home = System.getProperty("user.home"); //$NON-NLS-1$
		// A hidden file directly in the home directory, while the folders below go under a
		// separate directory named zalmevel.
		file = new File(home, ".zalmevel.properties"); //$NON-NLS-1$
		File dir = new File(home, "zalmevel"); //$NON-NLS-1$
		setProperty("EXAMPLE_DIR", new File(dir, "grids").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("PLOTS_DIR", new File(dir, "plots").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("PROFILES_DIR", new File(dir, "profiles").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("REPORTS_DIR", new File(dir, "reports").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("FONT_SIZE", "14"); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("CONFIRM_EXIT", "YES"); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("PCA_UNROTATED", "NO"); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("ADOBE_READER_PATH", ""); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("STARTUP_PROFILE", ""); //$NON-NLS-1$ //$NON-NLS-2$
		initStdColors();
		// A missing file is normal on a first run and leaves the defaults; a file that cannot be
		// read is logged and start-up goes on. Keys absent from the file keep their defaults.
		if(file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				load(in);
			} catch (IOException e) {
				logger.log(Level.WARNING, "Cannot read " + file, e); //$NON-NLS-1$
			}
		}
		// Runs after the load, so the folders made are the ones the user set; mkdirs leaves
		// existing folders alone.
		for(String key: new String[] {"EXAMPLE_DIR", "PLOTS_DIR", "PROFILES_DIR", "REPORTS_DIR"}) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			new File(getProperty(key)).mkdirs();
	}

	public static synchronized UserPreferences instance() {
		if(instance == null)
			instance = new UserPreferences();
		return instance;
	}

	/**
	 * Sets the standard colors, as signed decimal ARGB values and HSB parts.
	 */
	public void initStdColors() {
		// getRGB includes the alpha byte, so an opaque color is stored as a negative number (this
		// one becomes -52), and getColorProperty reads it back with its alpha.
		setProperty("ELEMENT_COLOR", String.valueOf(new Color(255, 255, 204).getRGB())); //$NON-NLS-1$
		setProperty("SCALE_COLOR", String.valueOf(new Color(204, 230, 255).getRGB())); //$NON-NLS-1$
		setProperty("CONSTRUCT_HUE", "210"); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("CONSTRUCT_SATURATION", "60"); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("CONSTRUCT_BRIGHTNESS_MIN", "30"); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("CONSTRUCT_BRIGHTNESS_MAX", "100"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Color getColorProperty(String key) {
		// trim lets values with spaces around them parse; a missing key gives a
		// NullPointerException from trim, and text that is no number gives a
		// NumberFormatException.
		return new Color(Integer.parseInt(getProperty(key).trim()), true);
	}

	public int getIntegerProperty(String key) {
		return Integer.parseInt(getProperty(key).trim());
	}

	public float getFloatProperty(String key) {
		return Float.parseFloat(getProperty(key).trim());
	}

	public int getFontSize() {
		return getIntegerProperty("FONT_SIZE"); //$NON-NLS-1$
	}

	public UserPreferencesDialog createPropertiesDialog() {
		return new UserPreferencesDialog(this);
	}

	/**
	 * Writes the settings to the user's file.
	 */
	public void store() {
		try (OutputStream out = new FileOutputStream(file)) {
			// Properties.store writes this comment and a timestamp line as the file's header.
			store(out, "ZalmeVel"); //$NON-NLS-1$
		} catch (IOException e) {
			logger.log(Level.WARNING, "Cannot write " + file, e); //$NON-NLS-1$
		}
	}
}
