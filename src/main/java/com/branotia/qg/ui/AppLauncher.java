package com.branotia.qg.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JApplet;

import com.branotia.quote.data.SecurityItem;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;

public class AppLauncher
   implements ActionListener,ColumnNames
{

        /** The main data window. */
    static MarketWatchFrame mainWindow;

    public static boolean shuttingDown=false;

    public static final String dataDirName=".QuoteGrabber2";

        /**
         * Disposes all open windows and saves the application state.
         * Exits the application unless it runs as an applet.
         */
    protected static final void shutdown() {
        try {
            // Windows are disposed from the last to the first, so any window that removes itself
            // from openWindows on disposal does not shift the indexes still to be visited.
            for (int i=BaseWindow.openWindows.size()-1;i>=0;i--)
                 ((Window) BaseWindow.openWindows.elementAt(i)).dispose();
            // The state is saved after the windows are disposed, so whatever their close handlers
            // write into the properties is included.
            AppLauncher.saveAll();
        }
        catch (Exception ex) { ex.printStackTrace(); }
        finally {
            // This runs in finally so that a failure while disposing or saving still ends the
            // process; an applet must leave exiting to its browser.
            if (!(AppUtils.hasApplet())) System.exit(0);
        }
    }

        /**
         * Saves the security data to "global.dat" and the configuration
         * to "config.rc" in the work directory. Login data of entries
         * that are not marked to be saved is removed first.
         * Does nothing when running as an applet.
         * @param dummy not used
         */
    public static void saveState(String dummy) {
        if(AppUtils.hasApplet()) return;

        StringBuffer sb = new StringBuffer();
        for (Enumeration en=SecurityItem.items.elements();
        en.hasMoreElements();) {
            SecurityItem item = (SecurityItem)en.nextElement();
            // Each item is written under a key prefix built from its string form and its market
            // name, which initialize() rebuilds in the same way to read it back.
            item.appendTo(sb,item+"."+names[item.market]+'|');
        }
        try {
            FileOutputStream fout =
             new FileOutputStream(new File(AppUtils.workDir,"global.dat"));

            try {
                // getBytes() uses the platform default charset, and initialize() reads the file with
                // Properties.load, so characters outside ISO-8859-1 may not survive the round trip.
                fout.write(sb.toString().getBytes());
            }
            finally { fout.close(); }
        }
        catch (Exception ex) { ex.printStackTrace(); }
        for (Enumeration en=AppUtils.properties.keys();en.hasMoreElements();) {
            String key=(String)en.nextElement();
            // Only "X.save" keys whose value is not "true" go on; for those, the login, password
            // and save flag of base X are dropped before config.rc is written.
            if (!(key.endsWith(".save")) ||
             Boolean.valueOf(AppUtils.properties.getProperty(key)).booleanValue())
             continue;
            // The base is cut at the last dot, so "broker.save" yields "broker" and "a.b.save"
            // yields "a.b".
            String baseKey=key.substring(0,key.lastIndexOf('.'));

            AppUtils.properties.remove(baseKey+".password");
            AppUtils.properties.remove(baseKey+".login");
            AppUtils.properties.remove(baseKey+".save");
        }
        try {
            FileOutputStream fout =
             new FileOutputStream(new File(AppUtils.workDir,"config.rc"));

            try {
                // Properties.save writes the version string as a header comment and swallows IO
                // errors itself.
                AppUtils.properties.save(fout,TreeUtils.getVersion());
            }
            finally { fout.close(); }
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

        /**
         * Saves the application state.
         */
    public static void saveAll() {
        AppLauncher.saveState(null);
    }

        /**
         * Handles miscellaneous action events originated from this class.
         */
    public void actionPerformed(ActionEvent e) {
        if ("Quit".equals(e.getActionCommand())) AppLauncher.shutdown();
        else if ("timeout".equals(e.getActionCommand()))
        ((Thread) e.getSource()).interrupt();
    }

        /**
         * Creates the work directories, loads the configuration,
         * creates the main window and loads the saved security data.
         * Invoked by the constructor.
         */
    public void initialize()
       throws Exception
    {
        if (AppUtils.hasApplet()) {

                System.out.println("I am an Applet!");
        }
        else {
                // The data directory sits under the user's home directory and is created together
                // with its cache subdirectory when either is missing.
                AppUtils.workDir = new File(System.getProperty("user.home"),
                 AppLauncher.dataDirName);
                if (!(AppUtils.workDir.exists())) AppUtils.workDir.mkdirs();
                AppUtils.baseDir = new File(
                 AppUtils.workDir,"cache");
                if (!(AppUtils.baseDir.exists())) AppUtils.baseDir.mkdirs();
                File cfile = new File(AppUtils.workDir,"config.rc");
                // A missing or unreadable config.rc is skipped silently, leaving the defaults in
                // place.
                if (cfile.exists() && cfile.canRead()) {
                        FileInputStream fin = new FileInputStream(cfile);
                        AppUtils.properties.load(fin);
                        fin.close();
                }
        }
        // The main window is built after the configuration is loaded, so it can read the stored
        // settings; saved security data is applied only after that.
        mainWindow = new MarketWatchFrame(this);
        if(!(AppUtils.hasApplet())) {
                File infile = new File(
                 AppUtils.workDir,"global.dat");
                if (infile.exists() && infile.canRead()) {
                Properties data = new Properties();
                FileInputStream fis = new FileInputStream(infile);

                data.load(fis);
                fis.close();
                for (Enumeration en=SecurityItem.items.elements();
                en.hasMoreElements();) {
                        SecurityItem item = (SecurityItem)en.nextElement();
                        // The key prefix has to match the one saveState writes, or the stored
                        // values are not found.
                        item.loadFrom(data,item+"."+names[item.market]+'|');
                }
        }
        // Proxy settings are applied only when not running as an applet, after the configuration
        // has been read.
        AppUtils.applyProxySettings();
        }
    }

    public AppLauncher(JApplet assoc)
       throws Exception
    {
         // The applet has to be set before initialize(), because hasApplet() decides which
         // branches run there.
         AppUtils.applet = assoc;
         initialize();
    }

}
