/*
 * Builds a fixed-size tabbed preferences dialog whose editable components carry a client property
 * naming the AppUtils.properties key they edit, and writes edited values back by walking the
 * component tree. Saving compares each tagged value with the stored property, removes keys whose
 * new value is blank, stores the rest, and fires a vetoable change per stored key to the
 * look-and-feel and proxy listeners registered once in the static block. One instance is kept in a
 * static field and reused by show while its dialog is still on screen; otherwise a new one is
 * built, rereading every field from the properties. Static accessors expose the provider box,
 * providers, dialog and save routine to other classes in the package.
 */
package com.branotia.qg.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;

//=====================================================================================================
public class PreferencesDialog implements ColumnNames {
    //-----------------------------------------------------------------------------------------------------------
    private static int lastTabIndex = 0;

    public static final String MAC_LOOK_AND_FEEL = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
    public static final String MOTIF_LOOK_AND_FEEL = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    /**
     * Resolved once when the class is initialised; it is also the fallback when no look.and.feel
     * property is stored, so with nothing saved the second radio button starts selected.
     */
    public static final String DEFAULT_LOOK_AND_FEEL = UIManager.getCrossPlatformLookAndFeelClassName();
    public static final String WINDOWS_LOOK_AND_FEEL = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

    /**
     * Replaced by a new dialog whenever show is called while the previous one is not showing, so
     * the tab and field state of a closed dialog is discarded.
     */
    private static PreferencesDialog instance = null;

    /**
     * Package-visible so show can select a tab by title; tab indexes follow the order of addTab
     * calls in initDialog.
     */
    final JTabbedPane tabs = new JTabbedPane();
    private final JDialog dialog;

    /**
     * Preferred size shared by every text field and the provider combo box on the tabs built in
     * initDialog.
     */
    private final Dimension fieldSize = new Dimension(130, 20);
    private final Dimension maxSize = new Dimension(1000, 1000);

    /**
     * Each row pairs a button label with a look-and-feel class name; the class name becomes the
     * radio button's action command, which is the value saved under look.and.feel.
     */
    private final String lookAndFeels[][] = {
            {"Windows", WINDOWS_LOOK_AND_FEEL},
            {"Metal (cross-platform)", DEFAULT_LOOK_AND_FEEL},
            {"Macintosh", MAC_LOOK_AND_FEEL},
            {"Motif (unix)", MOTIF_LOOK_AND_FEEL}
    };

    /**
     * Only the first row feeds the combo box, so the stored account.index must be a position
     * within that row.
     */
    private final Object providers[][] = {
            {
                    "Datek", "E-Trade", "SureTrade", "Fidelity",
                    "www.iii.co.uk"
            }
    };

    private final JComboBox providerBox = new JComboBox(providers[0]);

    /**
     * Each row is label, property key, default; the default string is parsed with Boolean.valueOf
     * when no value is stored.
     */
    private final String options[][] = {
            {"Confirm Entry Deletion", "confirm.stock.delete", "true"},
            {"Confirm List Deletion", "confirm.list.delete", "true"},
            {"Display Country Code", "display.country.extension", "true"},
            {"Display Stock Symbol", "display.only.symbol", "false"},
            {"Display Fractions", "display.fractions", "false"},
            {"Pause when iconified", "pause.iconified", "false"}
    };

    /**
     * Client property name used to tag a component with the property key it edits; saveFields
     * saves only components carrying it and does not descend into them.
     */
    final String clientKey = "cf";

    //-----------------------------------------------------------------------------------------------------------
    static {
        // Runs once when the class is loaded, before any dialog exists, so both listeners receive
        // every vetoable change fired by saveFields in any instance.
        AppUtils.vetoableSupport.addVetoableChangeListener(new LookAndFeelListener());
        AppUtils.vetoableSupport.addVetoableChangeListener(new ProxySettingListener());
    }

    //-----------------------------------------------------------------------------------------------------------
    public static final void show(Frame frame, boolean modal, String tabTitle, String accountName) {
        // A dialog that is still visible, such as a non-modal one left open, is reused instead of
        // rebuilt.
        if (instance == null || !instance.dialog.isShowing()) {
            instance = new PreferencesDialog(frame, modal);
        }

        // An unknown title makes indexOfTab return -1, which clears the tab selection; a null
        // title restores the tab left selected last time.
        instance.tabs.setSelectedIndex(tabTitle != null ? instance.tabs.indexOfTab(tabTitle) : lastTabIndex);
        if (accountName != null) instance.providerBox.setSelectedItem(accountName);
        // For a modal dialog show blocks until it closes, so the dialog is listed in openWindows
        // only while open and the tab recorded afterwards is the one the user ended on; for a
        // non-modal dialog show returns at once and both steps happen immediately.
        BaseWindow.openWindows.addElement(instance.dialog);
        instance.dialog.show();
        lastTabIndex = instance.tabs.getSelectedIndex();
        BaseWindow.openWindows.removeElement(instance.dialog);
    }

    //-----------------------------------------------------------------------------------------------------------
    private void saveFields(Container top) {
        Object value;
        String key;

        Component comps[] = top.getComponents();
        for (int i = 0; i < comps.length; i++) {
            // Only JComponents can hold the key, and a non-String client property would fail this
            // cast with a ClassCastException.
            key = (comps[i] instanceof JComponent) ? (String) ((JComponent) comps[i]).getClientProperty(clientKey) : null;
            if (key != null) {
                // JPasswordField is a subclass of JTextField, so it must be tested first or its
                // text would be read through getText.
                if (comps[i] instanceof JPasswordField) {
                    value = String.valueOf(((JPasswordField) comps[i]).getPassword());
                } else if (comps[i] instanceof JTextField) {
                    value = ((JTextField) comps[i]).getText();
                } else if (comps[i] instanceof JCheckBox) {
                    // A Boolean never equals the stored String, so the comparison below treats
                    // every tagged check box as changed and each save rewrites it as "true" or
                    // "false" and fires its event.
                    value = new Boolean(((JCheckBox) comps[i]).isSelected());
                } else if (comps[i] instanceof JRadioButton && ((JRadioButton) comps[i]).isSelected()) {
                    value = ((JRadioButton) comps[i]).getActionCommand();
                } else continue;

                String oldValue = AppUtils.properties.getProperty(key);

                // oldValue is null when the key was never stored, so any non-blank value, such as
                // a port field's default, is written on the first save.
                if (!value.equals(oldValue)) {
                    // A blank or whitespace-only value removes the key and fires no change event.
                    if (value.toString().trim().length() == 0) {
                        AppUtils.properties.remove(key);
                    } else {
                        AppUtils.properties.put(key, value.toString());

                        try {
                            // The property is already stored at this point, so a veto only prints
                            // its stack trace and does not restore the old value.
                            AppUtils.vetoableSupport.fireVetoableChange(key, oldValue, value);
                        } catch (PropertyVetoException pve) { pve.printStackTrace(); }
                    }
                }
            } else if (comps[i] instanceof Container) {
                // Untagged containers such as panels and the tabbed pane are descended into, which
                // is how fields nested several panels deep are found.
                saveFields((Container) comps[i]);
            }
        }
        // Sits after the loop of every call, recursive ones included, so one save applies the
        // proxy settings once for each container visited.
        AppUtils.applyProxySettings();
    }

    //-----------------------------------------------------------------------------------------------------------
    private JPanel createAccountsPanel() {

        JPanel holder = new JPanel();
        holder.setLayout(new BoxLayout(holder, BoxLayout.Y_AXIS));

        JComponent panel = new JPanel(new GridBagLayout());

        panel.setBorder(BorderFactory.createTitledBorder("Quote Providers"));

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        int index = Integer.parseInt(AppUtils.properties.getProperty("account.index", "0"));

        holder.add(panel);

        providerBox.setSelectedIndex(index);
        providerBox.setPreferredSize(fieldSize);

        AppUtils.addGridBagComponent(panel, providerBox, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        AppUtils.addGridBagComponent(panel, new JLabel("Login:"), 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        final JPasswordField passwordField = new JPasswordField();
        // Neither the login nor the password field, nor the save check box, is tagged with
        // clientKey, so saveFields ignores them.
        final JTextField loginField = new JTextField();

        loginField.setPreferredSize(fieldSize);

        AppUtils.addGridBagComponent(panel, loginField, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        AppUtils.addGridBagComponent(panel, new JLabel("Password:"), 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        passwordField.setPreferredSize(fieldSize);

        AppUtils.addGridBagComponent(panel, passwordField, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        final JCheckBox box = new JCheckBox("Save Login and Password");

        AppUtils.addGridBagComponent(panel, box, 0, 3, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        ActionListener l = new LoginSelectionListener(this, loginField, passwordField, box);

        providerBox.addActionListener(l);
        // Invoked once with a null event so the login fields match the provider selected before
        // the user changes anything.
        l.actionPerformed(null);

        // A tall strut in the vertical BoxLayout takes the spare height, keeping the titled panel
        // at the top of the tab; the other tabs do the same.
        holder.add(Box.createVerticalStrut(1000));

        return holder;
    }

    //-----------------------------------------------------------------------------------------------------------
    private JPanel createNetworkPanel() {

        JPanel panel, holder = new JPanel(new GridBagLayout());

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////

        panel = new JPanel(new GridBagLayout());

        // Proxy panel in row 0 and SOCKS panel in row 1, each with weights 0.5, so the two share
        // the tab's space evenly.
        AppUtils.addGridBagComponent(holder, panel, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 0.5, 0.5, 5, 5, 5, 5);

        panel.setBorder(BorderFactory.createTitledBorder("Proxy"));

        JCheckBox enableAuth, enableSocks, enableProxy;
        JLabel proxyHost, proxyPort, authLogin, authPassword;
        JTextField proxyHostField, proxyPortField, authLoginField, authPasswordField;

        enableProxy = new JCheckBox("Enable Proxy");
        // Comparing against the literal keeps a missing property from throwing and leaves the box
        // unchecked.
        enableProxy.setSelected("true".equals(AppUtils.properties.getProperty("proxySet")));
        enableProxy.putClientProperty(clientKey, "proxySet");

        AppUtils.addGridBagComponent(panel, enableProxy, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        proxyHost = new JLabel("Proxy Host:");

        AppUtils.addGridBagComponent(panel, proxyHost, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        proxyHostField = new JTextField(AppUtils.properties.getProperty("http.proxyHost"));
        proxyHostField.setPreferredSize(fieldSize);
        proxyHostField.putClientProperty(clientKey, "http.proxyHost");

        AppUtils.addGridBagComponent(panel, proxyHostField, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        proxyPort = new JLabel("Proxy Port:");

        AppUtils.addGridBagComponent(panel, proxyPort, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        // The default is shown only; it becomes a stored property on the first save because it
        // differs from the absent value.
        proxyPortField = new JTextField(AppUtils.properties.getProperty("http.proxyPort", "80"));
        proxyPortField.setPreferredSize(fieldSize);
        proxyPortField.putClientProperty(clientKey, "http.proxyPort");

        AppUtils.addGridBagComponent(panel, proxyPortField, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        // Kept because panel is reassigned next; the authorization panel is nested inside the
        // proxy panel at row 3, spanning both columns.
        JPanel proxyPanel = panel;

        panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder("Proxy Authorization"));

        AppUtils.addGridBagComponent(proxyPanel, panel, 0, 3, 2, 3, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH, 0, 0, 5, 5, 5, 5);

        enableAuth = new JCheckBox("Enable Proxy Authorization");
        enableAuth.setSelected("true".equals(AppUtils.properties.getProperty("proxy.authSet")));
        enableAuth.putClientProperty(clientKey, "proxy.authSet");

        AppUtils.addGridBagComponent(panel, enableAuth, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        authLogin = new JLabel("Proxy Login:");

        AppUtils.addGridBagComponent(panel, authLogin, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        authLoginField = new JTextField(AppUtils.properties.getProperty("proxy.login"));
        authLoginField.setPreferredSize(fieldSize);
        authLoginField.putClientProperty(clientKey, "proxy.login");

        AppUtils.addGridBagComponent(panel, authLoginField, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        authPassword = new JLabel("Proxy Password:");

        AppUtils.addGridBagComponent(panel, authPassword, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        // A plain JTextField, so saveFields reads it through getText and the value is stored as
        // entered.
        authPasswordField = new JTextField(AppUtils.properties.getProperty("proxy.password"));
        authPasswordField.setPreferredSize(fieldSize);
        authPasswordField.putClientProperty(clientKey, "proxy.password");

        AppUtils.addGridBagComponent(panel, authPasswordField, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        ActionListener l = new AuthFieldToggleListener(this, authLogin, enableAuth, authLoginField, authPassword, authPasswordField);
        enableAuth.addActionListener(l);
        // Called with a null event so the authorization fields start in the state matching the
        // stored proxy.authSet value.
        l.actionPerformed(null);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////

        panel = new JPanel(new GridBagLayout());

        AppUtils.addGridBagComponent(holder, panel, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.SOUTH, 0.5, 0.5, 5, 5, 5, 5);
        panel.setBorder(BorderFactory.createTitledBorder("SOCKS"));

        JLabel socksHost, socksPort;

        enableSocks = new JCheckBox("Enable SOCKS");
        enableSocks.setSelected("true".equals(AppUtils.properties.getProperty("socksProxySet")));
        enableSocks.putClientProperty(clientKey, "socksProxySet");

        AppUtils.addGridBagComponent(panel, enableSocks, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        socksHost = new JLabel("SOCKS Host:");

        AppUtils.addGridBagComponent(panel, socksHost, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        JTextField socksHostField = new JTextField(AppUtils.properties.getProperty("socksProxyHost"));
        socksHostField.setPreferredSize(fieldSize);
        socksHostField.putClientProperty(clientKey, "socksProxyHost");

        AppUtils.addGridBagComponent(panel, socksHostField, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        socksPort = new JLabel("SOCKS Port:");

        AppUtils.addGridBagComponent(panel, socksPort, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        JTextField socksPortField = new JTextField(AppUtils.properties.getProperty("socksProxyPort", "1080"));
        socksPortField.setPreferredSize(fieldSize);
        socksPortField.putClientProperty(clientKey, "socksProxyPort");

        AppUtils.addGridBagComponent(panel, socksPortField, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        // Also receives the proxy check box, so the SOCKS settings are wired to the proxy setting
        // as well as their own.
        l = new AuthToggleListener(this, socksHost, enableSocks, socksHostField, socksPort, socksPortField, enableProxy);
        enableSocks.addActionListener(l);
        l.actionPerformed(null);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////

        l = new EnableDependentsListener(
                this,
                proxyHost, enableProxy, proxyHostField, proxyPort,
                proxyPortField, enableAuth, authLogin,
                authLoginField, authPassword, authPasswordField, enableSocks
        );

        enableProxy.addActionListener(l);
        // This initial run comes after those of the authorization and SOCKS listeners, and this
        // listener is given their check boxes among its components.
        l.actionPerformed(null);

        return
                holder;
    }

    //-----------------------------------------------------------------------------------------------------------
    private JPanel createRegistrationPanel() {

        JPanel tableau, holder = new JPanel();
        holder.setLayout(new BoxLayout(holder, BoxLayout.Y_AXIS));
        JTextField field;

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        (tableau = new JPanel(new GridBagLayout())).setBorder(BorderFactory.createTitledBorder("Registration"));

        holder.add(tableau);

        JTextArea textarea = new JTextArea("Enter your name, e-mail address\n" +
                "and the license key you received\n" +
                "in your registration confirmation.\n\n" +
                "(or visit http://registration.example/quote/)\n");

        textarea.setEditable(false);
        textarea.setOpaque(false);

        AppUtils.addGridBagComponent(tableau, textarea, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        AppUtils.addGridBagComponent(tableau, new JLabel("Name:"), 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        field = new JTextField();
        field.setPreferredSize(fieldSize);
        field.setText(AppUtils.properties.getProperty("user.name"));
        field.putClientProperty(clientKey, "user.name");

        AppUtils.addGridBagComponent(tableau, field, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        AppUtils.addGridBagComponent(tableau, new JLabel("E-Mail:"), 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        field = new JTextField();
        field.setPreferredSize(fieldSize);
        field.setText(AppUtils.properties.getProperty("user.e-mail"));
        field.putClientProperty(clientKey, "user.e-mail");

        AppUtils.addGridBagComponent(tableau, field, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        AppUtils.addGridBagComponent(tableau, new JLabel("Key:"), 0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        field = new JTextField();
        field.setPreferredSize(fieldSize);
        field.setText(AppUtils.properties.getProperty("user.regkey"));
        field.putClientProperty(clientKey, "user.regkey");

        AppUtils.addGridBagComponent(tableau, field, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        holder.add(Box.createVerticalStrut(1000));

        return
                holder;
    }

    //-----------------------------------------------------------------------------------------------------------
    private JPanel createOptionsPanel() {

        JPanel tableau, holder = new JPanel();
        holder.setLayout(new BoxLayout(holder, BoxLayout.Y_AXIS));

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        (tableau = new JPanel(new GridLayout(0, 1, 10, 5))).setBorder(BorderFactory.createTitledBorder("Options"));

        holder.add(tableau);

        JCheckBox checkBox;

        for (int x = 0; x < options.length; x++) {
            // Any stored value other than "true", ignoring case, gives an unchecked box.
            checkBox = new JCheckBox(options[x][0], null, Boolean.valueOf(AppUtils.properties.getProperty(options[x][1], options[x][2])).booleanValue());
            checkBox.putClientProperty(clientKey, options[x][1]);
            tableau.add(checkBox);
        }

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        (tableau = new JPanel(new GridLayout(4, 1, 10, 5))).setBorder(BorderFactory.createTitledBorder("Look and Feel"));

        holder.add(tableau);

        JRadioButton radioButton;
        ButtonGroup buttonGroup = new ButtonGroup();

        String lnf = AppUtils.properties.getProperty("look.and.feel",
                DEFAULT_LOOK_AND_FEEL);

        for (int x = 0; x < lookAndFeels.length; x++) {
            radioButton = new JRadioButton(lookAndFeels[x][0]);
            tableau.add(radioButton);
            buttonGroup.add(radioButton);
            // All buttons share one key; saveFields stores the action command of whichever is
            // selected.
            radioButton.putClientProperty(clientKey, "look.and.feel");
            radioButton.setActionCommand(lookAndFeels[x][1]);
            // If the stored class name matches no entry, no button starts selected, and saveFields
            // then stores nothing for look.and.feel until one is picked.
            if (lnf.equals(lookAndFeels[x][1])) radioButton.setSelected(true);
        }

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        holder.add(Box.createVerticalStrut(1000));

        return
                holder;
    }

    /**
     * Static accessors taking an instance give other classes in the package access to private
     * members of a given dialog.
     */
    static JComboBox getProviderBox(PreferencesDialog id) {
        return id.providerBox;
    }

    static Object[][] getProviders(PreferencesDialog id) {
        return id.providers;
    }

    static void saveFieldsFrom(PreferencesDialog id, Container top) {
        id.saveFields(top);
    }

    static JDialog getDialog(PreferencesDialog id) {
        return id.dialog;
    }

    //-----------------------------------------------------------------------------------------------------------
    protected void initDialog() {
        JPanel buttonPanel;
        JButton button;

        dialog.setSize(400, 500);

        AppUtils.centerOnScreen(dialog);

        dialog.setResizable(false);

        dialog.getContentPane().add("Center", tabs);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        tabs.addTab("Preferences", null, createOptionsPanel());

        // Tab order fixes the indexes used by lastTabIndex: options 0, network 1, accounts 2.
        tabs.addTab("Network", null, createNetworkPanel());

        tabs.addTab("Accounts", null, createAccountsPanel());

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // create button panel

        buttonPanel = new JPanel();

        Dimension buttonSize = new Dimension(80, 25);

        button = new JButton("OK");
        button.setPreferredSize(buttonSize);
        buttonPanel.add(button);
        button.addActionListener(new SaveAndCloseListener(this));

        button = new JButton("Cancel");
        button.setPreferredSize(buttonSize);
        buttonPanel.add(button);
        button.addActionListener(new CancelListener(this));

        button = new JButton("Apply");
        button.setPreferredSize(buttonSize);
        buttonPanel.add(button);
        button.addActionListener(new ContentPaneListener(this));

        // Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape triggers the listener
        // whichever child has focus.
        dialog.getRootPane()
                .registerKeyboardAction(new CloseDialogListener(this),
                        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        dialog.getContentPane().add("South", buttonPanel);
    }

    //-----------------------------------------------------------------------------------------------------------
    private PreferencesDialog(Frame frame, boolean modal) {
        // Private, so show is the only place new instances are created.
        dialog = new

                JDialog(frame,

                "Stock & Chart Version 2.0 Configuration",

                modal);

        // All tabs and buttons are built here, so every new instance reads current property values
        // into its fields.
        initDialog();
    }
}
//=====================================================================================================
