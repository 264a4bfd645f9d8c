package zalmevel.core.preferences;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import zalmevel.ZalmeVel;
import zalmevel.UI;
import zalmevel.core.gui.renderer.ConstructsCellRenderer;
import zalmevel.core.gui.tools.Colors;
import zalmevel.core.gui.tools.Dialogs;
import zalmevel.profiles.Profile;
import zalmevel.profiles.Profiles;
import zalmevel.tools.Toolkit;
import zalmevel.tools.enroll.Infrastructure;
import zalmevel.tools.i18n.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataListener;

/**
 * Properties Dialog
 */
public class UserPreferencesDialog extends JDialog implements ActionListener {
	/**
	 * Color chooser
	 */
	public class ColorChooser implements ActionListener {
		/** selected color */
		private Color color;
		/** dialog to adopt */
		private UserPreferencesDialog dialog;
		/** color property */
		private String key;
		/** color label */
		private JLabel label;
		/** properties */
		private UserPreferences prop;
		
		/**
		 * default constructor
		 * @param dialog
		 * @param color
		 * @param colorLabel
		 * @param key
		 */
		public ColorChooser(UserPreferencesDialog dialog, Color color, JLabel colorLabel, String key) {
			this.dialog = dialog;
			this.color=color;
			this.label=colorLabel;
			this.key=key;
			// Color changes go to the shared UserPreferences instance as soon as a color is
			// picked, not when the dialog closes.
			this.prop = UserPreferences.instance(); 
		}
		
		/** (overridden) @see ActionListener#actionPerformed(ActionEvent) */
		@Override
		public void actionPerformed(ActionEvent e) {
			Color color;
			color = JColorChooser.showDialog(dialog,Messages.getString("PlotSettingsDialog.0"),this.color); //$NON-NLS-1$
			// The chooser returns null on cancel, and the previous color and stored property then
			// stay unchanged.
			if(color==null) {
				return;
			}
			this.color=color;
			label.setBackground(color);
			label.setToolTipText(color.toString());
			// Stores the packed ARGB value as a signed decimal string, so opaque red becomes
			// "-65536".
			prop.put(key,String.valueOf(color.getRGB()));
			updatePreview();
		}
	}
	
	/**
	 * combo box model over the available interview profiles
	 */
	private final class ProfilesComboBoxModel implements ComboBoxModel {
		/** selection changed listener */
		private List<ListDataListener> listeners;
		/** all available profiles */
		private List<Profile> profiles;
		/** selected profile */
		private Object selectedItem;
		
		/**
		 * initializes this model
		 */
		public ProfilesComboBoxModel(List<Profile> profiles) {
			listeners = new ArrayList<ListDataListener>();
			this.profiles = profiles;
		}
		
		/**
		 * (overridden)
		 * @see javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
		 */
		@Override
		public void addListDataListener(ListDataListener l) {
			listeners.add(l);
		}
		
		/**
		 * (overridden)
		 * @see javax.swing.ListModel#getElementAt(int)
		 */
		@Override
		public Object getElementAt(int index) {
			return profiles.get(index);
		}
		
		/**
		 * (overridden)
		 * @see javax.swing.ComboBoxModel#getSelectedItem()
		 */
		@Override
		public Object getSelectedItem() {
			return selectedItem;
		}
		
		/**
		 * (overridden)
		 * @see javax.swing.ListModel#getSize()
		 */
		@Override
		public int getSize() {
			return profiles.size();
		}
		
		/**
		 * (overridden)
		 * @see javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
		 */
		@Override
		public void removeListDataListener(ListDataListener l) {
			listeners.remove(l);
		}
		
		/**
		 * (overridden)
		 * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
		 */
		@Override
		public void setSelectedItem(Object anItem) {
			selectedItem = anItem;
		}
		
	}
	
	/** logger */
	private static final Logger logger = 
		Logger.getLogger(ZalmeVel.class.getName());
	
	/** closes this dialog */
	private JButton buttonClose = new JButton(Messages.getString("PropertiesDialog.OK")); //$NON-NLS-1$
	
	/** select panel home directory */
	private JButton buttonHomeDir = new JButton(Messages.getString("PropertiesDialog.Select")); //$NON-NLS-1$
	
	/** Select directory for plots */
	private JButton buttonPlotsDir = new JButton(Messages.getString("PropertiesDialog.Select")); //$NON-NLS-1$
	
	/** Select Adobe Reader Executable */
	private JButton buttonAdobeDir = new JButton(Messages.getString("PropertiesDialog.Select")); //$NON-NLS-1$
	
	/** Profiles Directory Browser */
	private JButton buttonProfileDir = new JButton(Messages.getString("PropertiesDialog.Select")); //$NON-NLS-1$
	
	/** Reports Directory Browser */
	private JButton buttonReportsDir = new JButton(Messages.getString("PropertiesDialog.Select")); //$NON-NLS-1$
	
	/** Standard Colors */
	private JButton buttonSetStandardColors = new JButton(Messages.getString("RestoreDefaults")); //$NON-NLS-1$
	
	/** Prompt before exit? */
	private JCheckBox checkExit = new JCheckBox(Messages.getString(
			"PropertiesDialog.ConfirmExit")); //$NON-NLS-1$
	
	/** Hide numerical predictions */
	private JCheckBox checkHideNumbers = new JCheckBox(Messages.getString(
			"PropertiesDialog.HideNums")); //$NON-NLS-1$
	
	/** Dock elements */
	private JCheckBox checkDockElements = new JCheckBox(Messages.getString(
			"PropertiesDialog.DockElements")); //$NON-NLS-1$
	
	/** Shows taskbar */
	private JCheckBox checkShowTaskbar = new JCheckBox(Messages.getString(
			"3_UserPreferencesDialog.TasksShow")); //$NON-NLS-1$
	
	/** PCA unrotated */
	private JCheckBox checkPCAUnrotated = new JCheckBox(Messages.getString(
			"3_UserPreferencesDialog.PCARotation")); //$NON-NLS-1$
	
	/** Allows to start with a profile */
	private JCheckBox checkStartWithProfile = new JCheckBox(Messages.getString(
			"3_UserPreferencesDialog.Start")); //$NON-NLS-1$
	
	/** Use Median Imputation */
	private JCheckBox checkMedianImputation = new JCheckBox(Messages.getString(
			"3_UserPreferencesDialog.MedianImputation")); //$NON-NLS-1$
	
	/** Profiles combo selection */
	private JComboBox comboProfiles;
	
	/** labels to show */
	private JLabel[] exLabels;
	
	/** user properties */
	private UserPreferences properties;
	
	/** start with the default interview */
	private JRadioButton radioDefaultInterview = new JRadioButton(Messages.getString("3_UserPreferencesDialog.0")); //$NON-NLS-1$
	
	/** start with the FC interview */
	private JRadioButton radioFC = new JRadioButton(Messages.getString("3_UserPreferencesDialog.1")); //$NON-NLS-1$
	
	/** start with the River interview */
	private JRadioButton radioRiver = new JRadioButton(Messages.getString("3_UserPreferencesDialog.2")); //$NON-NLS-1$
	
	/** start with a selected profile */
	private JRadioButton radioSelProfile = new JRadioButton(Messages.getString("3_UserPreferencesDialog.3")); //$NON-NLS-1$
	
	/** tabbed pane */
	private JTabbedPane tabPane;
	
	/** Text field containing the directory for home */
	private JTextField txtHomeDir = new JTextField();
	
	/** Text field containing the directory for Plots */
	private JTextField txtPlotsDir = new JTextField();
	
	/** Text field containing the Adobe Reader Executable */
	private JTextField txtAdobeDir = new JTextField();
	
	/** Text for the Profile Directory */
	private JTextField txtProfileDir = new JTextField();
	
	/** Text for the Reports Directory */
	private JTextField txtReportsDir = new JTextField();
	
	/** Change the size of all the fonts that are used in the GUI */
	private JFormattedTextField fontSize = new JFormattedTextField(NumberFormat.getIntegerInstance());
	
	/**
	 * default constructor with no arguments
	 */
	private UserPreferencesDialog() {
	}
	
	/**
	 * initializes this dialog with the given user preferences
	 * @param properties
	 *           user preferences to edit; the UI is only built if not null
	 */
	public UserPreferencesDialog(UserPreferences properties) {
		super(UI.instance());
		this.properties = properties;
		/* check before init */
		if(properties != null) {
			this.initUI();
		}
	}
	
	/**
	 * Action method 'Select Home Dir'
	 * @param txtHomeDir
	 * @throws HeadlessException
	 */
	private void actionSelectDir(JTextField txtHomeDir) throws HeadlessException {
		JFileChooser chooser = Dialogs.buildDirectoryChooser();
		// The chooser opens in the directory currently stored. The text field shows the new value
		// only after the user approves a choice.
		chooser.setCurrentDirectory(new File(UserPreferences.instance().getProperty("EXAMPLE_DIR")));
		int choice = chooser.showOpenDialog(this);
		if (choice == JFileChooser.APPROVE_OPTION) {
		    File file = chooser.getSelectedFile();
		    properties.setProperty("EXAMPLE_DIR",file.toString());
		    txtHomeDir.setText(properties.getProperty("EXAMPLE_DIR"));
		}
	}
	
	/**
	 * Action method 'Select Plots Dir'
	 * @param txtPlotsDir
	 * @throws HeadlessException
	 */
	private void actionSelectDirPlots(JTextField txtPlotsDir) {
		JFileChooser chooser = Dialogs.buildDirectoryChooser();
		chooser.setCurrentDirectory(new File(UserPreferences.instance().getProperty("PLOTS_DIR")));
		int choice = chooser.showOpenDialog(this);
		if (choice == JFileChooser.APPROVE_OPTION) {
		    File file = chooser.getSelectedFile();
		    properties.setProperty("PLOTS_DIR",file.toString());
		    txtPlotsDir.setText(properties.getProperty("PLOTS_DIR"));
		}
	}
	
	/**
	 * Action method 'Select Reports Dir'
	 * @param txtReportsDir
	 * @throws HeadlessException
	 */
	private void actionSelectDirReports(JTextField txtReportsDir) {
		JFileChooser chooser = Dialogs.buildDirectoryChooser();
		chooser.setCurrentDirectory(new File(UserPreferences.instance().getProperty("REPORTS_DIR")));
		int choice = chooser.showOpenDialog(this);
		if (choice == JFileChooser.APPROVE_OPTION) {
		    File file = chooser.getSelectedFile();
		    properties.setProperty("REPORTS_DIR",file.toString());		    
		    txtReportsDir.setText(properties.getProperty("REPORTS_DIR"));
		}
	}
	
	/**
	 * Action method 'Select Adobe Reader Executable'
	 * @param txtAdobeDir
	 * @throws HeadlessException
	 */
	private void actionSelectAdobeReader(JTextField txtAdobeDir) {
		JFileChooser chooser = Dialogs.buildExeFileChooser();
		chooser.setCurrentDirectory(new File(UserPreferences.instance().getProperty("ADOBE_READER_PATH")));
		int choice = chooser.showOpenDialog(this);
		if (choice == JFileChooser.APPROVE_OPTION) {
		    File file = chooser.getSelectedFile();
		    properties.setProperty("ADOBE_READER_PATH",file.toString());
		    txtAdobeDir.setText(properties.getProperty("ADOBE_READER_PATH"));
		}
	}
	
	/**
	 * Action method 'Select Profile Dir'
	 * @param txtProfileDir
	 * @throws HeadlessException
	 */
	private void actionSelectDirProfiles(JTextField txtProfileDir) {
		JFileChooser chooser = Dialogs.buildDirectoryChooser();
		chooser.setCurrentDirectory(new File(UserPreferences.instance().getProperty("PROFILES_DIR")));
		int choice = chooser.showOpenDialog(this);
		if (choice == JFileChooser.APPROVE_OPTION) {
		    File file = chooser.getSelectedFile();
		    properties.setProperty("PROFILES_DIR",file.toString());
		    txtProfileDir.setText(properties.getProperty("PROFILES_DIR"));
		}
	}
	
	/**
	 * @return a Panel showing the color definitions for elements and
	 *          constructs
	 */
	private JPanel buildColorsPanel() {
		// One row of seven cells with a 2 pixel horizontal gap, matching the seven preview labels
		// below.
		GridLayout gridlayout = new GridLayout(1,7,2,0);
		JPanel examples = new JPanel(gridlayout);{
			exLabels = new JLabel[7];
			for(int i=0;i<exLabels.length;i++) {	
				// Maps the seven preview slots to construct values 1, 1, 2, 3, 4, 5, 5 on the 1..5
				// scale. Both end values appear twice, once with the sample text and once blank,
				// as set in updatePreview.
				int value = (i==0)?(1):(i==6)?(5):i;
				exLabels[i] = new ConstructsCellRenderer(value,1,5,false);	
				examples.add(exLabels[i]);
			}
			// updatePreview reads exLabels, so it may run only after the array is filled here. The
			// color and slider listeners created later in this method rely on the same order.
			// tabPane is still null at this point, which updatePreview tolerates.
			updatePreview();
		}
		
		/* layout properties */
		Color color;
		
		// Five columns: label, gap, control, gap, button. The preview panel spans all five through
		// builder.append(examples,5).
		FormLayout layout = new FormLayout("right:pref:grow,4dlu,pref:grow,4dlu,right:default",""); //$NON-NLS-1$ //$NON-NLS-2$
		UserPreferences prop = UserPreferences.instance(); 
		DefaultFormBuilder builder = new DefaultFormBuilder(layout); 
		builder.setDefaultDialogBorder();
		builder.setLeftToRight(true);
		
		/* here goes the panel */
		builder.appendSeparator(Messages.getString("Elements")); //$NON-NLS-1$
		color = prop.getColorProperty("ELEMENT_COLOR");
		makeColorRow(builder,Messages.getString("Background"),color,"ELEMENT_COLOR"); //$NON-NLS-1$
		
		builder.appendSeparator(Messages.getString("Constructs")); //$NON-NLS-1$
		// The hue slider spans 0..359 and the saturation slider below spans 0..100.
		makeNumericalRow(builder,Messages.getString("Hue"),prop.getFloatProperty("CONSTRUCT_HUE"),"CONSTRUCT_HUE",0,359); //$NON-NLS-1$
		makeNumericalRow(builder,Messages.getString("Saturation"),prop.getFloatProperty("CONSTRUCT_SATURATION"),"CONSTRUCT_SATURATION",0,100); //$NON-NLS-1$
		
		makeMinMaxNumericalRow(builder,Messages.getString("Gradient"),prop);
		
		buttonSetStandardColors.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Restoring defaults rebuilds the whole dialog instead of updating this one. The
				// standard colors are set first so the new dialog reads them. Then this dialog is
				// disposed, and the replacement opens on the second tab, the colors tab added in
				// initUI.
				UserPreferences.instance().initStdColors();
				UserPreferencesDialog.this.dispose();
				UserPreferencesDialog dialog = UserPreferences.instance().createPropertiesDialog();
				dialog.setLocationRelativeTo(null);
				dialog.getTabPane().setSelectedIndex(1);
				dialog.setVisible(true);
			}
		});
		
		builder.append(examples,5);
		builder.nextLine();
		
		builder.appendSeparator(Messages.getString("PropertiesDialog.6")); //$NON-NLS-1$
		color = prop.getColorProperty("SCALE_COLOR");
		makeColorRow(builder,Messages.getString("ScaleBG"),color,"SCALE_COLOR"); //$NON-NLS-1$
		
		// A growing row aligned to the bottom, which pushes the restore button to the lower edge
		// of the panel.
		builder.appendRow("bottom:32dlu:grow");
		// Two empty labels fill the leading columns so the restore button lands in the
		// right-aligned button column.
		builder.append(new JLabel(), new JLabel(),
        buttonSetStandardColors);
		
		builder.nextLine();
		
		return builder.getPanel();
	}
	
	/**
	 * Creates the panel where general properties are set like directories,
	 * check box options and font size
	 * @return
	 */
	private JPanel buildGeneralPanel() {
		FormLayout layout = new FormLayout("right:pref,2dlu,fill:max(200dlu;pref):grow,2dlu,right:default","");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		
		/* here goes the panel */
		builder.setDefaultDialogBorder();
		builder.setLeftToRight(true);
		
		builder.appendSeparator(Messages.getString("Directories")); //$NON-NLS-1$
		builder.append(Messages.getString("PropertiesDialog.3")); //$NON-NLS-1$
		builder.append(txtHomeDir);
		builder.append(buttonHomeDir);
		builder.nextLine();
		
		builder.append(Messages.getString("PropertiesDialog.5")); //$NON-NLS-1$
		builder.append(txtPlotsDir);
		builder.append(buttonPlotsDir);
		builder.nextLine();
		
		builder.append(Messages.getString("PropertiesDialog.Profiles")); //$NON-NLS-1$
		builder.append(txtProfileDir);
		builder.append(buttonProfileDir);
		builder.nextLine();
		
		builder.append(Messages.getString("PropertiesDialog.Reports")); //$NON-NLS-1$
		builder.append(txtReportsDir);
		builder.append(buttonReportsDir);
		builder.nextLine();
		
		builder.append(Messages.getString("PropertiesDialog.Reader")); //$NON-NLS-1$
		builder.append(txtAdobeDir);
		builder.append(buttonAdobeDir);
		builder.nextLine();
		
		builder.appendSeparator(Messages.getString("PropertiesDialog.6")); //$NON-NLS-1$
		builder.append("", checkDockElements); //$NON-NLS-1$
		builder.nextLine();
		builder.append("", checkPCAUnrotated); //$NON-NLS-1$
		builder.nextLine();
		builder.append("", checkShowTaskbar); //$NON-NLS-1$
		builder.nextLine();
		builder.append("", checkHideNumbers); //$NON-NLS-1$
		builder.nextLine();
		builder.append("", checkMedianImputation); //$NON-NLS-1$
		builder.nextLine();
		
		builder.append("", checkExit); //$NON-NLS-1$
		builder.nextLine();
		
		/* startup profile */
		builder.appendSeparator();
		builder.append("", checkStartWithProfile); //$NON-NLS-1$
		builder.nextLine();
		builder.append("", radioDefaultInterview); //$NON-NLS-1$
		builder.nextLine();
		builder.append("", radioFC); //$NON-NLS-1$
		builder.nextLine();
		builder.append("", radioRiver); //$NON-NLS-1$
		builder.nextLine();
		builder.append("", radioSelProfile); //$NON-NLS-1$
		builder.nextLine();
		builder.append("", comboProfiles); //$NON-NLS-1$
		builder.nextLine();
		
		/* font size settings */
		builder.appendSeparator();
		builder.append(Messages.getString("UI.FontSize"));
		fontSize.setValue(UserPreferences.instance().getFontSize());
		fontSize.setColumns(10);
		builder.append(fontSize);
		
		return builder.getPanel();
	}
	
	/**
	 * 
	 * @return brightness range
	 */
	private int getBrightnessRange() {
	    return UserPreferences.instance().getIntegerProperty("CONSTRUCT_BRIGHTNESS_MAX") - UserPreferences.instance().getIntegerProperty("CONSTRUCT_BRIGHTNESS_MIN"); 
	}
	
	/**
	 * retrieves the string value of the given property or "YES" if not found
	 * @param propertyName
	 * @return property value
	 */
	private String getProperty(String propertyName) {
		String prop = properties.getProperty(propertyName);
		// A missing property counts as "YES", so every check box synchronized through
		// synchCheckBoxProperties starts selected until "NO" is stored.
		prop = (prop == null)?("YES"):(prop); //$NON-NLS-1$
		return prop;
	}
	
	/**
	 * @return the tabPane
	 */
	public JTabbedPane getTabPane() {
		return tabPane;
	}
	
	/**
	 * Configures components for general settings
	 */
	private void initGeneralComponents() {
		/* setup properties for directories */
		txtHomeDir.setText(properties.getProperty("EXAMPLE_DIR")); 
		txtHomeDir.setEditable(false);
		buttonHomeDir.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				actionSelectDir(txtHomeDir);
			}
		});
		txtProfileDir.setText(properties.getProperty("PROFILES_DIR"));		
		txtProfileDir.setEditable(false);
		buttonProfileDir.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				actionSelectDirProfiles(txtProfileDir);
			}
		});
		buttonClose.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The font size is taken as the field's text on close and stored together with all
				// other preferences. The other settings were already put into the preferences as
				// each control changed.
				dispose();
				properties.setProperty("FONT_SIZE", fontSize.getText());
				properties.store();
			}
		});
		
		/* setup properties for plot directories */
		txtPlotsDir.setText(properties.getProperty("PLOTS_DIR")); 
		
		txtPlotsDir.setEditable(false);
		buttonPlotsDir.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				actionSelectDirPlots(txtPlotsDir);
			}
		});
		
		/* Configure Adobe Reader */
		txtAdobeDir.setText(properties.getProperty("ADOBE_READER_PATH")); 
		
		txtAdobeDir.setEditable(false);
		buttonAdobeDir.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				actionSelectAdobeReader(txtAdobeDir);
			}
		});

		/* Setup Reports Directory */
		txtReportsDir.setText(properties.getProperty("REPORTS_DIR")); 
		
		txtReportsDir.setEditable(false);
		buttonReportsDir.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				actionSelectDirReports(txtReportsDir);
			}
		});
		
		/* profiles */
		comboProfiles = new JComboBox(new ProfilesComboBoxModel(Profiles.instance().getInterviewProfiles()));
		comboProfiles.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				Profile p = (Profile)comboProfiles.getSelectedItem();
				// Prefixes the name with "$$" so synchProfileSelection can tell a named profile
				// apart from the fixed "$DEFAULT", "$FC" and "$RIVER" values.
				properties.setProperty("STARTUP_PROFILE", "$$" + p.getName()); //$NON-NLS-1$
			}
		});
		comboProfiles.setEnabled(false);
		checkStartWithProfile.addActionListener(this);
		// In the demo infrastructure the startup profile option cannot be changed.
		checkStartWithProfile.setEnabled(!Infrastructure.instance().isDemo());
		
		/* startup profile radio buttons */
		ButtonGroup bg = new ButtonGroup();
		radioDefaultInterview.addActionListener(this);
		radioFC.addActionListener(this);
		radioRiver.addActionListener(this);
		radioSelProfile.addActionListener(this);
		bg.add(radioDefaultInterview);
		bg.add(radioFC);
		bg.add(radioRiver);
		bg.add(radioSelProfile);
		// Needs comboProfiles and the radio buttons created above, because it enables and selects
		// them from the stored STARTUP_PROFILE.
		synchProfileSelection();
		
		synchCheckBoxProperties(checkShowTaskbar,"SHOW_TASKBAR");
		synchCheckBoxProperties(checkExit,"CONFIRM_EXIT");
		synchCheckBoxProperties(checkHideNumbers,"HIDE_NUMBERS");
		synchCheckBoxProperties(checkDockElements,"DOCK_ELEMENTS");
		synchCheckBoxProperties(checkPCAUnrotated,"PCA_UNROTATED");
		synchCheckBoxProperties(checkMedianImputation,"MEDIAN_IMPUTATION");
	}
	
	/**
	 * updates profile selection buttons and UI given current property value
	 */
	private void synchProfileSelection() {
		String prop = this.getProperty("STARTUP_PROFILE");
		// Only the empty string turns the startup profile off. A missing key reads as "YES"
		// through getProperty, which selects the check box while no radio button matches.
		if(prop.equals("")) { //$NON-NLS-1$
			checkStartWithProfile.setSelected(false);
			radioDefaultInterview.setEnabled(false);
			radioFC.setEnabled(false);
			radioRiver.setEnabled(false);
			radioSelProfile.setEnabled(false);
			comboProfiles.setEnabled(false);
		}
		else {
			checkStartWithProfile.setSelected(true);
			radioDefaultInterview.setEnabled(true);
			radioDefaultInterview.setSelected(prop.equals("$DEFAULT")); //$NON-NLS-1$
			radioFC.setEnabled(true);
			radioFC.setSelected(prop.equals("$FC")); //$NON-NLS-1$
			radioRiver.setEnabled(true);
			radioRiver.setSelected(prop.equals("$RIVER")); //$NON-NLS-1$
			radioSelProfile.setEnabled(true);
			// STARTUP_PROFILE holds one of "$DEFAULT", "$FC", "$RIVER", "$$" followed by a profile
			// name, or the empty string for no startup profile. These must match the values
			// written in actionProfile, actionCheckProfiles and the combo listener.
			radioSelProfile.setSelected(prop.startsWith("$$")); //$NON-NLS-1$
			comboProfiles.setEnabled(prop.startsWith("$$")); //$NON-NLS-1$
			if(prop.startsWith("$$")) { //$NON-NLS-1$
				// Strips the two-character "$$" prefix to look the profile up by name, so
				// "$$Alpha" looks up "Alpha".
				Profile p = Profiles.instance().getInterviewProfile(prop.substring(2));
				comboProfiles.setSelectedItem(p);
			}
		}
	}
	
	/**
	 * initializes GUI
	 */
	private void initUI() {
		
		/* components */
		initGeneralComponents();
		
		JPanel general = buildGeneralPanel();
		
		JPanel colors = buildColorsPanel();
		
		/* close this dialog */
		JPanel buttons = ButtonBarFactory.buildRightAlignedBar(buttonClose);
		buttons.setBorder(Borders.TABBED_DIALOG_BORDER);
		
		tabPane = new JTabbedPane();
		tabPane.addTab(Messages.getString("InfoPanel.OtherProp"),general); //$NON-NLS-1$
		tabPane.addTab(Messages.getString("PlotSettingsDialog.52"),colors); //$NON-NLS-1$
		// Gives the tabbed pane the same border as the button bar.
		tabPane.setBorder(buttons.getBorder());
		
		getContentPane().add(tabPane,BorderLayout.CENTER);
		getContentPane().add(buttons,BorderLayout.SOUTH);
		
		setTitle(Messages.getString("PropertiesDialog.Properties")); //$NON-NLS-1$
		pack();
	}
	
	/**
	 * creates and adds a color row based on the given text and color
	 * @param builder
	 *           the builder this color property row should be add to
	 * @param text
	 *           header text
	 * @param color
	 *           color to visualize
	 * @param key
	 *           color property
	 */
	private void makeColorRow(DefaultFormBuilder builder, String text, Color color, String key) {
		JLabel colorLabel;
		
		/* here goes the row */
		builder.append(new JLabel(text));
		colorLabel = new JLabel() {

			private static final long serialVersionUID = 9170481271550281993L;

			@Override			
			public Color getForeground() {
				// The text color follows the background so the sample text stays readable after
				// each color change.
				return Colors.getVisibleForegroundColor(this.getBackground());
			}
		};
		colorLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		colorLabel.setBackground(color);
		colorLabel.setOpaque(true);
		colorLabel.setText("Text"); //$NON-NLS-1$
		colorLabel.setHorizontalAlignment(JLabel.CENTER);
		colorLabel.setToolTipText(color.toString());
		builder.append(colorLabel);
		JButton button = new JButton(Messages.getString("PlotSettingsDialog.56")); //$NON-NLS-1$
		button.addActionListener(new ColorChooser(this,color,colorLabel,key));
		builder.append(button);
		builder.nextLine();
	}
	
	/**
	 * creates and adds the construct brightness gradient row; the slider
	 * shows 100 minus the minimal brightness
	 * @param builder
	 * @param text
	 * @param prop
	 */
	private void makeMinMaxNumericalRow(DefaultFormBuilder builder, String text, UserPreferences prop) {
		final JLabel valueLabel = new JLabel();
		valueLabel.setHorizontalAlignment(JLabel.CENTER);
		final JSlider slider = new JSlider(0,100);
		
		// The slider is inverted against the stored minimum brightness: a stored
		// CONSTRUCT_BRIGHTNESS_MIN of 30 shows as 70, and 0 shows as 100.
		slider.setValue(100-UserPreferences.instance().getIntegerProperty("CONSTRUCT_BRIGHTNESS_MIN"));
		valueLabel.setText(String.valueOf(slider.getValue()));
		
		/* add listener to showing the value at the label */
		slider.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {					
					// Reverses the inversion before storing, so moving the slider to 70 writes
					// "30". The label beside it keeps showing the slider value, not the stored
					// one.
					int val = -slider.getValue()+100;
					String valstr = String.valueOf(val);
					UserPreferences.instance().setProperty("CONSTRUCT_BRIGHTNESS_MIN", valstr);
					valueLabel.setText(String.valueOf(slider.getValue()));
					updatePreview();
			}
		});
		
		/* last but not least, add the updated slider to the row */
		builder.append(new JLabel(text),valueLabel,slider);
		builder.nextLine();
	}
	
	/**
	 * creates and adds a numerical row to the given builder
	 * @param builder
	 *           the builder this numerical property row should be add to
	 * @param text
	 *           the text for the property
	 * @param key 
	 * @param max 
	 * @param min 
	 * @param value
	 *           the initial value
	 */
	private void makeNumericalRow(DefaultFormBuilder builder, String text, float value, final String key, int min, int max) {
		builder.append(new JLabel(text));
		final JLabel valueLabel = new JLabel();
		valueLabel.setHorizontalAlignment(JLabel.CENTER);
		builder.append(valueLabel);
		final JSlider slider = new JSlider(min,max);
		
		// The slider starts from the integer value while the label shows the stored text, so the
		// two agree only when the property holds a plain integer.
		slider.setValue(UserPreferences.instance().getIntegerProperty(key));
		valueLabel.setText(UserPreferences.instance().getProperty(key));
		
		/* add listener to showing the value at the label */
		slider.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				String valstr = String.valueOf(slider.getValue());
				UserPreferences.instance().setProperty(key,valstr);
				valueLabel.setText(valstr);
				updatePreview();
			}
		});
		builder.append(slider);
		builder.nextLine();
	}
	
	/**
	 * selects the box from the property and stores changes as "YES"/"NO"
	 * @param box
	 * @param propstr
	 */
	private void synchCheckBoxProperties(final JCheckBox box, final String propstr) {
		String prop = this.getProperty(propstr);
		// Only the exact text "YES" selects the box, matching the "YES"/"NO" values its listener
		// writes back.
		box.setSelected(prop.equals("YES")); //$NON-NLS-1$
		
		/* add listener */
		box.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String newval = (box.isSelected())?("YES"):("NO"); //$NON-NLS-1$ //$NON-NLS-2$
				properties.setProperty(propstr,newval);
			}
		});
	}
	
	/**
	 * updates this dialog and all open components
	 */
	private void updatePreview() {
		// Each color or slider change also refreshes every open component through
		// Toolkit.updateComponentTree.
		logger.log(Level.INFO,"Updating Component Tree"); //$NON-NLS-1$
		
		/* updates this dialog */
		for(int i=0;i<exLabels.length;i++) {
			// Only the two end labels carry sample text; the inner ones get a single space.
			exLabels[i].setText((i==0)||(i==6)?("Text"):(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if(tabPane != null) {
			tabPane.repaint();
		}
		
		/* update all open components */
		Toolkit.updateComponentTree();
	}
	
	/** (overridden) @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if(source instanceof JRadioButton) {
			actionProfile(e);
		}
		else if(source instanceof JCheckBox) {
			actionCheckProfiles(e);
		}
	}
	
	/**
	 * stores the startup profile for the selected radio button
	 * @param e
	 */
	private void actionProfile(ActionEvent e) {
		Object source = e.getSource();
		// The combo box is usable only while the profile radio button is the source.
		comboProfiles.setEnabled(source == radioSelProfile);
		if(source == radioDefaultInterview) {
			properties.setProperty("STARTUP_PROFILE", "$DEFAULT"); //$NON-NLS-1$
		}
		else if(source == radioFC) {
			properties.setProperty("STARTUP_PROFILE", "$FC"); //$NON-NLS-1$
		}
		else if(source == radioRiver) {
			properties.setProperty("STARTUP_PROFILE", "$RIVER"); //$NON-NLS-1$
		}
		if(source == radioSelProfile) {
			// Choosing the profile radio button stores "$DEFAULT". A "$$" value is written only
			// once the combo box reports an item change.
			properties.setProperty("STARTUP_PROFILE", "$DEFAULT"); //$NON-NLS-1$
		}
	}
	
	/**
	 * enables or disables the startup profile selection
	 * @param e
	 */
	private void actionCheckProfiles(ActionEvent e) {
		Object source = e.getSource();
		
		/* only check enabled/not */
		if(source == checkStartWithProfile) {
			if(checkStartWithProfile.isSelected()) {
				radioDefaultInterview.setEnabled(true);
				radioFC.setEnabled(true);
				radioRiver.setEnabled(true);
				radioSelProfile.setEnabled(true);
				// Turning the option on always resets to the default interview. The combo box
				// stays disabled until the profile radio button is chosen.
				comboProfiles.setEnabled(false);
				radioDefaultInterview.setSelected(true);
				properties.setProperty("STARTUP_PROFILE", "$DEFAULT"); //$NON-NLS-1$
			}
			else {
				radioDefaultInterview.setEnabled(false);
				radioFC.setEnabled(false);
				radioRiver.setEnabled(false);
				radioSelProfile.setEnabled(false);
				comboProfiles.setEnabled(false);
				radioDefaultInterview.setSelected(false);
				// Stores the empty string that synchProfileSelection reads as no startup profile.
				properties.setProperty("STARTUP_PROFILE", ""); //$NON-NLS-1$
			}
		}
	}
}
