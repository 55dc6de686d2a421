import com.branotia.quote.data.GlobalParam;
import com.branotia.qg.ui.QGList;
import com.branotia.qg.util.Settings;
import com.branotia.qg.util.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JFrame;

import logo.LogoWindow;

class temp implements Constants {

	static JFrame frame  = new JFrame("dummy");
	static QGList qgList;
	public static boolean ready = false;

    public static final String DIR_NAME = ".test";

    public void loadSettings() throws Exception{
        // Settings live under the process working directory, so a different launch folder means a
        // fresh, empty settings tree.
        Settings.homeDir = new File(System.getProperty("user.dir"), DIR_NAME);
        if (!Settings.homeDir.exists()) {
            Settings.homeDir.mkdirs();
        }
        Settings.cacheDir = new File(Settings.homeDir, "cache");
        if (!Settings.cacheDir.exists()) {
            Settings.cacheDir.mkdirs();
        }
        // A missing or unreadable config file is skipped silently, so the defaults already in
        // Settings.config stay in force.
        File config = new File(Settings.homeDir, "config.rc");
        if (config.exists() && config.canRead()) {
            FileInputStream in = new FileInputStream(config);
            Settings.config.load(in);
            in.close();
        }
        qgList = new QGList(frame);
        // keep the frame on top on Windows
        if (System.getProperty("os.name").toLowerCase().startsWith("window")) {
            JUtil.setWindowAlwaysOnTop(JUtil.getHwnd(frame.getTitle()), true);
        }

        System.out.println("after QGList");
        // here we load global parameters
        File globalFile = new File(Settings.homeDir, "global.dat");
        if (globalFile.exists() && globalFile.canRead()) {
            Properties gp = new Properties();
            FileInputStream in = new FileInputStream(globalFile);
            gp.load(in);
            in.close();
            Enumeration elements = GlobalParam.all.elements();
            while (elements.hasMoreElements()) {
                GlobalParam o = (GlobalParam) elements.nextElement();
                // Each parameter reads its entry under a key made of its string form, a dot, its
                // type name and a trailing bar.
                o.load(gp,
                         o + "." + typeNames[o.type] + '|');
            }
            // Runs only when the global parameter file was read, so defaults never trigger this
            // refresh.
            Settings.update();
        }
    }

	public static void main(String[] args) throws Exception {
		LogoWindow lw = new LogoWindow(frame);
		lw.runLogo();
		// The logo stays up until all settings are loaded, and only then is hidden and released.
		new temp().loadSettings();
		lw.setVisible(false);
		lw.stop();
		lw.dispose();
	}
}
