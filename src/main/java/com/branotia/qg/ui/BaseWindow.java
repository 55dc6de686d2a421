/*
 * Builds a Swing window shell, either its own JFrame or a supplied JApplet, from a keyed resource
 * table that subclasses return through loadDefaults. The menu bar, toolbar, status bar and popup
 * menus are assembled by looking up keys formed from an item name plus a suffix such as Label,
 * Action, Image, Tooltip, Object or Menu. The constructor picks the container and the built-in
 * actions, and initWindow must run next: it loads the table, indexes actions by name, then builds
 * the parts chosen by flag bits. Controls are wired to a matching Action when one is registered,
 * otherwise to this object's actionPerformed. Geometry and toolbar/status visibility are written
 * to AppUtils.properties when the frame closes and read back by initWindow.
 */
package com.branotia.qg.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import chart.ClassNameFallback;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.BorderedButton;
import com.branotia.qg.util.BorderedToggleButton;
import com.branotia.qg.util.ColumnNames;

abstract public class BaseWindow implements SwingConstants, MouseListener, WindowListener, ActionListener, ColumnNames {

	/**
	 * Set in the constructor from AppUtils.timeoutMillis.
	 */
	Long windowId;

	
	/**
	 * Width and height start at zero; initWindow uses them to size the window when no geometry is
	 * saved, and to size a non-resizable frame that has saved geometry.
	 */
	final protected Dimension defaultSize = new Dimension();
	
	/**
	 * initWindow indexes whatever this returns by each action's "Name" value, so an override that
	 * adds actions makes them reachable from Action resource keys.
	 */
	public Action[] getActions() {
		return actions;
	}
	
	/**
	 * Each row is a key/value pair, row[0] the key and row[1] the value; the default is empty, so
	 * every lookup then returns null.
	 */
	protected Object[][] loadDefaults() {
		return new Object[0][];
	}

	/**
	 * Rows are put in order, so a duplicate key keeps the later row's value; the capacity is the
	 * row count but at least 1.
	 */
	protected void initResourceTable() {
		Object[][] defaults = loadDefaults();
		values = new Hashtable(Math.max(defaults.length, 1));
		for(int i = 0; i < defaults.length; i++)
			values.put(defaults[i][0], defaults[i][1]);
	}

	static {
		// Runs once when the class loads, before any window exists; the "look.and.feel" property
		// overrides the default, which is the cross-platform look in an applet and the system look
		// otherwise, and a failure only prints a trace.
		components = new Hashtable();
		try {
			ClassNameFallback.installLookAndFeel(AppUtils.properties.getProperty("look.and.feel", AppUtils.hasApplet() ? UIManager.getCrossPlatformLookAndFeelClassName() : UIManager.getSystemLookAndFeelClassName()));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void finalize() throws Throwable {
		System.out.println(appName + " finalized");
		super.finalize();
	}

	/**
	 * Moves the toolbar and status bar only if they are currently in the old content pane, but
	 * always moves the center panel, keeping the same BorderLayout positions; the menu bar is
	 * handed across too.
	 */
	protected void replaceWindow(RootPaneContainer replace) {
		Container c1 = ((RootPaneContainer)window).getContentPane(), c2 = replace.getContentPane();
		if(c1.isAncestorOf(statusBar)) {
			c1.remove(statusBar);
			c2.add(statusBar, BorderLayout.SOUTH);
		} if(c1.isAncestorOf(toolBar)) {
			c1.remove(toolBar);
			c2.add(toolBar, BorderLayout.NORTH);
		}
		c1.remove(centerPanel);
		c2.add(centerPanel, BorderLayout.CENTER);
		// Going to an applet assumes the current window is a JFrame, which is then disposed; going
		// to a frame assumes the current window is a JApplet, and the new frame takes the applet's
		// bounds.
		if(replace instanceof JApplet) {
			((JApplet)replace).setJMenuBar(((JFrame)window).getJMenuBar());
			((JFrame)window).setJMenuBar(null);
			((JFrame)window).dispose();
		} else if(replace instanceof JFrame) {
			((JFrame)replace).setJMenuBar(((JApplet)window).getJMenuBar());
			((JApplet)window).setJMenuBar(null);
			((Container)replace).setBounds(window.getBounds());
		}
		// The old container is validated after its children were removed, and only then does
		// window point at the replacement.
		window.validate();
		window = (Container)replace;
		window.setVisible(true);
		window.validate();
	}

	/**
	 * Only a JFrame is disposed; an applet window is left alone.
	 */
	protected void disposeWindow() {
		if(window instanceof JFrame)
			((JFrame)window).dispose();
	}

	protected void setWindowTitle(String s) {
		if(window instanceof JFrame)
			((JFrame)window).setTitle(s);
	}

	public void bringToFront() {
		if(window instanceof JFrame)
			((JFrame)window).toFront();
	}

	/**
	 * Hook for subclasses; both mousePressed and mouseReleased call it because platforms differ on
	 * which of the two events reports the popup trigger.
	 */
	protected void onPopupTrigger(MouseEvent mouseevent) {
	}

	public void mousePressed(MouseEvent mouseevent) {
		if(mouseevent.isPopupTrigger())
			onPopupTrigger(mouseevent);
	}

	public void mouseReleased(MouseEvent mouseevent) {
		if(mouseevent.isPopupTrigger())
			onPopupTrigger(mouseevent);
	}

	public void mouseExited(MouseEvent mouseevent) {
	}

	public void mouseEntered(MouseEvent mouseevent) {
	}

	public void mouseClicked(MouseEvent mouseevent) {
	}

	/**
	 * Builds the same four-label bar as addStatusBar but only returns it, without placing it in
	 * the window or reading the saved visibility property.
	 */
	protected JPanel createStatusBar(int gridx) {
		statusBar = new JPanel();
		statusBar.setLayout(new GridBagLayout());
		primaryLabel = new JLabel();
		primaryLabel.setBackground(statusBar.getBackground());
		primaryLabel.setForeground(Color.blue);
		primaryLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		primaryLabel.setPreferredSize(new Dimension(50, 20));
		primaryLabel.setFont(ColumnNames.STATUS_FONT);
		// primaryLabel is pinned at grid cell 0,0; the other labels use
		// GridBagConstraints.RELATIVE, so they line up after it in the order they are added.
		AppUtils.addGridBagComponent(statusBar, primaryLabel, 0, 0, 1, 1, 2, 17, 0.5D, 0.5D, 2, 2, 2, 1);
		secondaryLabel = new JLabel();
		secondaryLabel.setHorizontalAlignment(SwingConstants.CENTER);
		secondaryLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		secondaryLabel.setPreferredSize(new Dimension(60, 20));
		AppUtils.addGridBagComponent(statusBar, secondaryLabel, GridBagConstraints.RELATIVE, 0, 1, 1, 0, 10, 0.0D, 0.0D, 2, 1, 2, 1);
		tertiaryLabel = new JLabel();
		tertiaryLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		tertiaryLabel.setPreferredSize(new Dimension(60, 20));
		AppUtils.addGridBagComponent(statusBar, tertiaryLabel, GridBagConstraints.RELATIVE, 0, 1, 1, 0, 10, 0.0D, 0.0D, 2, 1, 2, 1);
		infoLabel = new JLabel();
		infoLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		infoLabel.setVerticalAlignment(SwingConstants.CENTER);
		infoLabel.setBackground(statusBar.getBackground());
		infoLabel.setPreferredSize(new Dimension(50, 20));
		AppUtils.addGridBagComponent(statusBar, infoLabel, GridBagConstraints.RELATIVE, 0, 1, 1, 0, 10, 0.0D, 0.0D, 2, 1, 2, 2);
		return statusBar;
	}

	/**
	 * The bar is always built, even when it stays hidden, so the status toggle can add it later.
	 */
	protected void addStatusBar() {
		statusBar = new JPanel();
		statusBar.setLayout(new GridBagLayout());
		primaryLabel = new JLabel();
		primaryLabel.setBackground(statusBar.getBackground());
		primaryLabel.setForeground(Color.blue);
		primaryLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		primaryLabel.setPreferredSize(new Dimension(50, 20));
		primaryLabel.setFont(ColumnNames.STATUS_FONT);
		AppUtils.addGridBagComponent(statusBar, primaryLabel, 0, 0, 1, 1, 2, 17, 0.5D, 0.5D, 2, 2, 2, 1);
		secondaryLabel = new JLabel();
		secondaryLabel.setHorizontalAlignment(SwingConstants.CENTER);
		secondaryLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		secondaryLabel.setPreferredSize(new Dimension(60, 20));
		AppUtils.addGridBagComponent(statusBar, secondaryLabel, GridBagConstraints.RELATIVE, 0, 1, 1, 0, 10, 0.0D, 0.0D, 2, 1, 2, 1);
		tertiaryLabel = new JLabel();
		tertiaryLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		tertiaryLabel.setPreferredSize(new Dimension(60, 20));
		AppUtils.addGridBagComponent(statusBar, tertiaryLabel, GridBagConstraints.RELATIVE, 0, 1, 1, 0, 10, 0.0D, 0.0D, 2, 1, 2, 1);
		infoLabel = new JLabel();
		infoLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		infoLabel.setVerticalAlignment(SwingConstants.CENTER);
		infoLabel.setBackground(statusBar.getBackground());
		infoLabel.setPreferredSize(new Dimension(50, 20));
		AppUtils.addGridBagComponent(statusBar, infoLabel, GridBagConstraints.RELATIVE, 0, 1, 1, 0, 10, 0.0D, 0.0D, 2, 1, 2, 2);
		// Any value other than exactly "true" hides the bar and unchecks the "status" menu item,
		// so that item must exist in the menus whenever the property is false.
		if(!"true".equals(AppUtils.properties.getProperty(appName + ".status", "true")))
			((JMenuItem)menuItems.get("status")).setSelected(false);
		else
			((RootPaneContainer)window).getContentPane().add(statusBar, BorderLayout.SOUTH);
	}

	/**
	 * Example for id "print": it reads printLabel, printImage, printObject, printAction and
	 * printTooltip; with no printAction the command is "print", and with no Action of that name
	 * actionPerformed runs printWindow.
	 */
	protected AbstractButton configureButton(AbstractButton button, String id) {
		String text = getString(id + "Label");
		Object image = loadResource(id + "Image");
		button.setAlignmentY(0.5F);
		// An image wins over the label; the Image key holds a resource path whose bytes
		// loadResource reads.
		if(image != null)
			button.setIcon(new ImageIcon((byte[])image));
		else if(text != null)
			button.setText(text);
		// Buttons don't take focus when clicked, so a focused text field keeps the keyboard.
		button.setRequestFocusEnabled(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		Object data = getObject(id + "Object");
		if(data != null)
			button.putClientProperty("QG_object", data);
		String actionName = getString(id + "Action");
		if(actionName == null)
			actionName = id;
		button.setActionCommand(actionName);
		Action action;
		if((action = (Action)actionsByName.get(actionName)) != null)
			button.addActionListener(action);
		else
			button.addActionListener(this);
		String tip;
		if((tip = getString(id + "Tooltip")) != null)
			button.setToolTipText(tip);
		// components is static, so an id built again by a later window replaces the earlier entry.
		components.put(id, button);
		return button;
	}

	/**
	 * Unlike a button, a text field with no registered Action gets no fallback listener; it is
	 * disabled instead.
	 */
	protected JTextField createTextField(String id) {
		JTextField textField = new JTextField();
		Object data = getObject(id + "Object");
		if(data != null)
			textField.putClientProperty("QG_object", data);
		String sw = null, sh = null;
		int w;
		int h;
		// Size is fixed only when both Height and Width keys exist; a non-numeric value makes
		// parseInt throw NumberFormatException.
		if((sh = getString(id + "Height")) != null && (sw = getString(id + "Width")) != null) {
			w = Integer.parseInt(sw);
			h = Integer.parseInt(sh);
			textField.setMaximumSize(new Dimension(w, h));
			textField.setMinimumSize(new Dimension(w, h));
			textField.setPreferredSize(new Dimension(w, h));
		}
		String actionName = getString(id + "Action");
		if(actionName == null)
			actionName = id;
		Action action;
		if((action = (Action)actionsByName.get(actionName)) != null) {
			textField.setActionCommand(actionName);
			textField.addActionListener(action);
		} else
			textField.setEnabled(false);
		String tip;
		if((tip = getString(id + "Tooltip")) != null)
			textField.setToolTipText(tip);
		components.put(id, textField);
		return textField;
	}

	/**
	 * Entry prefixes: '+' makes a checked checkbox item, '-' an unchecked one, '_' a radio item in
	 * the current group, and "__" a preselected radio item; a separator ends the current radio
	 * group.
	 */
	protected JMenu createMenu(String menuName) {
		String menuLabel = getString(menuName + "Label");
		String actionName = getString(menuName + "Action");
		JMenu menu = new JMenu(menuLabel);
		String mnemonic;
		if((mnemonic = getString(menuName + "Mnemonic")) != null)
			menu.setMnemonic(mnemonic.charAt(0));
		Object data = getObject(menuName + "Object");
		if(data != null)
			menu.putClientProperty("QG_object", data);
		ButtonGroup buttongroup = null;
		String entriesKey = menuName + "Menu";
		// Every menu named here must have a String[] under its name plus "Menu", or the loop
		// dereferences null.
		String menuEntries[] = (String[])getObject(entriesKey);
		for(int j = 0; j < menuEntries.length; j++) {
			JMenuItem menuItem = null;
			String itemName = menuEntries[j];
			Object itemData = null;
			if(itemName == "-") {
				menu.addSeparator();
				buttongroup = null;
			} else {
				// An entry that has its own Menu key becomes a submenu, built recursively under
				// its unstripped name.
				if(getObject(itemName + "Menu") == null) {
					String baseName;
					char c;
					// strip the '_', '+' and '-' prefix markers from the key
					for(baseName = itemName; (c = baseName.charAt(0)) == '_' || c == '+' || c == '-'; baseName = baseName.substring(1)) ;
					String itemLabel = getString(baseName + "Label");
					String itemAccelerator = getString(baseName + "Accelerator");
					String itemMnemonic = getString(baseName + "Mnemonic");
					String itemAction = getString(baseName + "Action");
					itemData = getObject(baseName + "Object");
					// An entry with no Label key shows its raw name and is forced into an
					// unchecked checkbox by the added '-'; for example, "zoom" becomes a checkbox
					// labelled "zoom".
					if(itemLabel == null) {
						itemLabel = itemName;
						itemName = '-' + itemName;
					}
					switch(itemName.charAt(0)) {
						case '-':
						case '+':
							menuItem = new JCheckBoxMenuItem(itemLabel);
							((JCheckBoxMenuItem)menuItem).setState(itemName.charAt(0) == '+');
							break;

						case '_':
							menuItem = new JRadioButtonMenuItem(itemLabel);
							// Reads the second character, so a radio entry needs at least two
							// characters.
							if(itemName.charAt(1) == '_')
								menuItem.setSelected(true);
							if(buttongroup == null)
								buttongroup = new ButtonGroup();
							buttongroup.add(menuItem);
							break;

						default:
							menuItem = new JMenuItem(itemLabel);
							break;
					}
					if(itemAccelerator != null)
						menuItem.setAccelerator(KeyStroke.getKeyStroke(itemAccelerator.charAt(0), InputEvent.CTRL_MASK, false));
					if(itemMnemonic != null)
						menuItem.setMnemonic(itemMnemonic.charAt(0));
					Object itemImage = loadResource(baseName + "Menuimage");
					if(itemImage != null) {
						menuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
						menuItem.setIcon(new ImageIcon((byte[])itemImage));
					}
					// Fallback order for the command is the item's own Action, then the menu's
					// Action shared by all its items, then the stripped name.
					if(itemAction == null && actionName != null)
						itemAction = actionName;
					else if(itemAction == null)
						itemAction = baseName;
					menuItem.setActionCommand(itemAction);
					Action action;
					if((action = (Action)actionsByName.get(itemAction)) != null) {
						menuItem.addActionListener(action);
						action.addPropertyChangeListener(new MenuItemBinder(this, menuItem));
						// The action's current enabled state is copied now; later property changes
						// of the action go to the MenuItemBinder.
						menuItem.setEnabled(action.isEnabled());
					} else
						menuItem.addActionListener(this);
					if(itemData != null)
						menuItem.putClientProperty("QG_object", itemData);
					else
						menuItem.putClientProperty("QG_object", new Integer(j));
					// Registered under the stripped name here; the lines below may register the
					// same item again under its raw, prefixed name or as "menu.item".
					menuItems.put(baseName, menu.add(menuItem));
				} else
					menuItem = menu.add(createMenu(itemName));
				menuItem.putClientProperty("QG_parent", menu);
				// Items of a menu that carries its own payload are keyed as menuName.itemName;
				// otherwise a plain item is keyed by its raw name and a submenu is not added
				// again.
				if(menu.getClientProperty("QG_object") != null)
					menuItems.put(menuName + '.' + itemName, menuItem);
				else if(!(menuItem instanceof JMenu))
					menuItems.put(itemName, menuItem);
			}
		}

		return menu;
	}

	/**
	 * The "menubar" key must hold a String[] of top-level menu names, and each top menu is also
	 * stored in menuItems under its name.
	 */
	protected JMenuBar createMenuBar() {
		JMenuBar menubar = new JMenuBar();
		String menuEntries[] = (String[])getObject("menubar");
		for(int j = 0; j < menuEntries.length; j++)
			menuItems.put(menuEntries[j], menubar.add(createMenu(menuEntries[j])));

		return menubar;
	}

	/**
	 * Tokens of the "toolbar" string are split on whitespace; "-" adds a separator and ends the
	 * radio group, and a Label key whose value is exactly "" yields a text field instead of a
	 * button.
	 */
	protected void buildToolBarIn(JToolBar jtoolbar, Container container) {
		String toolNames = getString("toolbar");
		if(toolNames == null)
			toolNames = "";
		ButtonGroup buttongroup = null;
		for(StringTokenizer stringtokenizer = new StringTokenizer(toolNames); stringtokenizer.hasMoreTokens();) {
			String name = stringtokenizer.nextToken();
			if(!name.equals("-")) {
				AbstractButton button;
				if("".equals(getString(name + "Label")))
					jtoolbar.add(createTextField(name));
				else {
					// "_a" is a grouped toggle and "__a" a preselected grouped toggle; "#a" is a
					// toggle outside any group and "#_a" a preselected one, each stripped to "a"
					// before configureButton.
					if(name.charAt(0) == '_') {
						if(buttongroup == null)
							buttongroup = new ButtonGroup();
						button = new BorderedToggleButton();
						if(name.charAt(1) == '_') {
							button.setSelected(true);
							name = name.substring(1);
						}
						buttongroup.add(button);
						name = name.substring(1);
					} else if(name.charAt(0) == '#') {
						button = new BorderedToggleButton();
						if(name.charAt(1) == '_') {
							button.setSelected(true);
							name = name.substring(1);
						}
						name = name.substring(1);
					} else {
						buttongroup = null;
						button = new BorderedButton("");
					}
					jtoolbar.add(configureButton(button, name));
				}
			} else {
				jtoolbar.addSeparator();
				buttongroup = null;
			}
		}

		// The toolbar is added to the given container with no layout constraint; a false property
		// needs a "toolbar" menu item.
		if(!"true".equals(AppUtils.properties.getProperty(appName + '.' + "toolbar", "true")))
			((JMenuItem)menuItems.get("toolbar")).setSelected(false);
		else
			container.add(jtoolbar);
	}

	/**
	 * Same parsing as buildToolBarIn, but with no '#' form; placement depends on the window type,
	 * NORTH in a BorderLayout pane and unconstrained in a JWindow.
	 */
	protected void buildToolBar(JToolBar jtoolbar) {
		String toolNames = getString("toolbar");
		if(toolNames == null)
			toolNames = "";
		ButtonGroup buttongroup = null;
		for(StringTokenizer stringtokenizer = new StringTokenizer(toolNames); stringtokenizer.hasMoreTokens();) {
			String name = stringtokenizer.nextToken();
			if(!name.equals("-")) {
				AbstractButton button;
				if("".equals(getString(name + "Label")))
					jtoolbar.add(createTextField(name));
				else {
					if(name.charAt(0) == '_') {
						if(buttongroup == null)
							buttongroup = new ButtonGroup();
						button = new BorderedToggleButton();
						if(name.charAt(1) == '_') {
							button.setSelected(true);
							name = name.substring(1);
						}
						buttongroup.add(button);
						name = name.substring(1);
					} else {
						buttongroup = null;
						button = new BorderedButton();
					}
					jtoolbar.add(configureButton(button, name));
				}
			} else {
				jtoolbar.addSeparator();
				buttongroup = null;
			}
		}

		if(!"true".equals(AppUtils.properties.getProperty(appName + '.' + "toolbar", "true")))
			((JMenuItem)menuItems.get("toolbar")).setSelected(false);
		else if(window instanceof JWindow)
			((JWindow)window).getContentPane().add(jtoolbar);
		else
			((RootPaneContainer)window).getContentPane().add(jtoolbar, BorderLayout.NORTH);
	}

	protected void printWindow() {
		PrintJob printjob;
		// The toolkit shows a print dialog and returns null if the user cancels; the content pane
		// is then painted onto the page graphics, and end() finishes the job.
		if((printjob = AppUtils.toolkit.getPrintJob(AppUtils.getFrame(window), "test", null)) != null) {
			Graphics g;
			if((g = printjob.getGraphics()) != null) {
				((RootPaneContainer)window).getContentPane().paint(g);
				g.dispose();
			}
			printjob.end();
		}
	}

	/**
	 * The "popup" key lists menu names separated by whitespace, each needing its own Menu key;
	 * with no such key popupMenus stays null.
	 */
	protected void createPopupMenus() {
		String names = getString("popup");
		if(names != null) {
			StringTokenizer tok = new StringTokenizer(names);
			popupMenus = new JPopupMenu[tok.countTokens()];
			for(int i = 0; tok.hasMoreTokens(); i++)
				popupMenus[i] = createMenu(tok.nextToken()).getPopupMenu();

		}
	}

	/**
	 * The value is a resource path resolved by the runtime subclass's class, so a relative path is
	 * looked up in that subclass's package; any read failure prints a trace and returns null, so
	 * callers fall back to text.
	 */
	protected byte[] loadResource(String name) {
		String value = getString(name);
		if(value != null) {
			try {
				return AppUtils.readStream(getClass().getResourceAsStream(value));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Throws ClassCastException if the key holds a non-String such as a menu array, and
	 * NullPointerException if initResourceTable hasn't run yet.
	 */
	protected String getString(String name) {
		return (String)values.get(name);
	}

	protected Object getObject(String name) {
		return values.get(name);
	}

	/**
	 * Only String arguments are shown, and they go to the primary status label.
	 */
	public void update(Observable o, Object arg) {
		if(arg instanceof String)
			setStatusText((String)arg);
	}

	public void setStatusText(String text) {
		setLabelText(text, 0);
	}

	/**
	 * Position 0 is guarded against a missing status bar, positions 1 and 2 assume the bar was
	 * built, and any other position is ignored.
	 */
	public void setLabelText(String text, int pos) {
		switch(pos) {
			case 0: // '\0'
				if(statusBar != null && primaryLabel != null)
					primaryLabel.setText(text);
				break;

			case 1: // '\001'
				secondaryLabel.setText(text);
				break;

			case 2: // '\002'
				tertiaryLabel.setText(text);
				break;
		}
	}

	protected void toggleComponent(JComponent component) {
		// A component that is in the pane is removed only while it shows; one that is absent is
		// added at NORTH if it is the toolbar or SOUTH if it is the status bar, and any other
		// component is not added.
		if(((RootPaneContainer)window).getContentPane().isAncestorOf(component) || component.isShowing()) {
			if(component.isShowing())
				((RootPaneContainer)window).getContentPane().remove(component);
		} else if(component == toolBar)
			((RootPaneContainer)window).getContentPane().add(component, BorderLayout.NORTH);
		else if(component == statusBar)
			((RootPaneContainer)window).getContentPane().add(component, BorderLayout.SOUTH);
		window.validate();
	}

	public void windowDeactivated(WindowEvent windowevent) {
	}

	public void windowActivated(WindowEvent windowevent) {
	}

	public void windowDeiconified(WindowEvent windowevent) {
	}

	public void windowIconified(WindowEvent windowevent) {
	}

	/**
	 * Saves bounds as "x:y:width:height", for example "10:20:640:480", which initWindow parses
	 * with ':'; visibility is stored as "true" or "false" to match the exact "true" checks. Only
	 * frames get this listener, so applet windows save nothing.
	 */
	public void windowClosed(WindowEvent windowevent) {
		AppUtils.properties.put(appName + '.' + "geometry", window.getBounds().x + ":" + window.getBounds().y + ":" + window.getBounds().width + ":" + window.getBounds().height);
		if(toolBar != null)
			AppUtils.properties.put(appName + '.' + "toolbar", String.valueOf(((RootPaneContainer)window).getContentPane().isAncestorOf(toolBar)));
		if(statusBar != null)
			AppUtils.properties.put(appName + '.' + "status", String.valueOf(((RootPaneContainer)window).getContentPane().isAncestorOf(statusBar)));
	}

	public void windowClosing(WindowEvent windowevent) {
		System.out.println("windowClosing");
		// Pairs with the addElement in the constructor.
		openWindows.removeElement(window);
	}

	public void windowOpened(WindowEvent windowevent) {
	}

	public void actionPerformed(ActionEvent actionevent) {
		// Any command that starts with "print" prints, and exit disposes whichever frame or
		// JWindow is current; unmatched commands are only logged.
		if(actionevent.getActionCommand().startsWith("print"))
			printWindow();
		else if(actionevent.getActionCommand().equals("exit") && (window instanceof JFrame))
			((JFrame)window).dispose();
		else if(actionevent.getActionCommand().equals("exit") && (window instanceof JWindow))
			((JWindow)window).dispose();
		else if(actionevent.getActionCommand().equals("stock-news")) {
			// Also records show_news as "1" in the shared properties.
			MarketWatchFrame.newsFrame.setVisible(true);
			AppUtils.properties.setProperty("show_news", "1");
		} else if(actionevent.getActionCommand().equals("applet-switch")) {
			// The class is compared exactly, so a JFrame subclass never switches back into the
			// applet; only the applet's own window pops out into a frame, so without an applet the
			// window stays as it is.
			if(window.getClass() == JFrame.class && AppUtils.applet != null)
				replaceWindow((JApplet)AppUtils.applet);
			else if(window instanceof JApplet)
				replaceWindow(new JFrame());
		} else
			System.out.println("USELESS EVENT:" + actionevent.getActionCommand());
	}

	/**
	 * The window is added to openWindows, and windowClosing takes it out again.
	 */
	public BaseWindow(JApplet japplet) {
		// appName is the runtime class name, so keys such as appName + ".geometry" are separate
		// for each subclass.
		appName = getClass().getName();
		menuItems = new Hashtable();
		actionsByName = new Hashtable();
		// initWindow indexes these actions by name; subclasses reach them through getActions.
		actions = (new Action[] {new ToolbarToggleAction(this), new StatusToggleAction(this), new AboutAction(this), new ViewHelpAction(this)});
		this.windowId = new Long(AppUtils.timeoutMillis);
		if(japplet != null)
			window = japplet;
		else {
			// A frame built here stays hidden until shown, and DISPOSE_ON_CLOSE makes closing it
			// dispose it, which then fires windowClosed and saves the settings.
			window = new JFrame();
			((JFrame)window).setIconImage(AppUtils.portfolioImage);
			((JFrame)window).setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		openWindows.addElement(window);
	}

	/**
	 * With no applet, the window gets its own JFrame.
	 */
	public BaseWindow() {
		this(null);
	}

	/**
	 * Bit 8 builds the menu bar, bit 1 the toolbar and bit 4 the status bar; for example, 13
	 * builds all three. The menu bar comes first because the toolbar and status steps look up the
	 * "toolbar" and "status" menu items.
	 */
	protected void initWindow(int i) {
		initResourceTable();
		Action actionArray[] = getActions();
		for(int j = 0; j < actionArray.length; j++)
			actionsByName.put(actionArray[j].getValue("Name"), actionArray[j]);
		window.addMouseListener(this);
		((RootPaneContainer)window).getRootPane().registerKeyboardAction(new ViewHelpAction(this), appName, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		if(window instanceof JFrame)
			((JFrame)window).addWindowListener(this);
		((RootPaneContainer)window).getContentPane().setLayout(new BorderLayout());
		((RootPaneContainer)window).getRootPane().setBackground(Color.lightGray);
		// Not in a JFrame, the window is cast to JApplet, so a JWindow here would throw
		// ClassCastException when bit 8 is set.
		if((i & 8) != 0) {
			if(window instanceof JFrame)
				((JFrame)window).setJMenuBar(createMenuBar());
			else
				((JApplet)window).setJMenuBar(createMenuBar());
		}
		if((i & 1) != 0)
			buildToolBar(toolBar = new JToolBar());
		else {
			// Without a toolbar, its menu toggle is disabled and unchecked; the status case below
			// does the same.
			JMenuItem jmenuitem;
			if((jmenuitem = (JMenuItem)menuItems.get("toolbar")) != null) {
				jmenuitem.setEnabled(false);
				jmenuitem.setSelected(false);
			}
		}
		if((i & 4) != 0)
			addStatusBar();
		else {
			JMenuItem jmenuitem;
			if((jmenuitem = (JMenuItem)menuItems.get("status")) != null) {
				jmenuitem.setEnabled(false);
				jmenuitem.setSelected(false);
			}
		}
		createPopupMenus();
		String s;
		// Saved geometry is used only while the window has no width yet; a resizable frame takes
		// all four saved numbers, and otherwise the saved position is kept with defaultSize.
		if(window.getBounds().width == 0 && (s = AppUtils.properties.getProperty(appName + '.' + "geometry")) != null) {
			int array[] = AppUtils.parseIntArray(s, ':');
			if(window instanceof JFrame && ((JFrame)window).isResizable())
				window.setBounds(AppUtils.clampToScreen(new Rectangle(array[0], array[1], array[2], array[3])));
			else if(defaultSize != null)
				window.setBounds(AppUtils.clampToScreen(new Rectangle(array[0], array[1], defaultSize.width, defaultSize.height)));
		} else if(defaultSize != null) {
			// With no saved geometry, the window takes defaultSize and is centered.
			window.setSize(defaultSize.width, defaultSize.height);
			AppUtils.centerOnScreen(window);
		}
		// Added last; subclasses fill this panel, and replaceWindow carries it to a new container.
		centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		((RootPaneContainer)window).getContentPane().add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Static and shared by every window, keyed by the button or field id.
	 */
	static protected final Hashtable components;
	protected Object resources[][];
	protected Action actions[];
	protected HelpView helpWindow;
	/**
	 * The resource table; it is null until initResourceTable runs.
	 */
	protected Hashtable values;
	protected final Hashtable actionsByName;
	/**
	 * Menus and items keyed by name, as registered in createMenu and createMenuBar.
	 */
	protected final Hashtable menuItems;
	/**
	 * Holds the top-level containers, not BaseWindow objects.
	 */
	public static final Vector openWindows = new Vector();
	JPopupMenu popupMenus[];
	JLabel tertiaryLabel;
	JLabel secondaryLabel;
	JLabel primaryLabel;
	protected String appName;
	protected JLabel infoLabel;
	protected JToolBar toolBar;
	protected JPanel centerPanel;
	protected JPanel statusBar;
	/**
	 * The current top-level container; replaceWindow can swap it between a JFrame and a JApplet.
	 */
	protected Container window;
}
