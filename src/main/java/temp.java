import com.branotia.quote.data.SecurityItem;
import com.branotia.qg.ui.MarketWatchFrame;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JFrame;

import logo.LogoWindow;

class temp implements ColumnNames {

	static JFrame frame  = new JFrame("dummy");
	static MarketWatchFrame qgList;
	public static boolean ready = false;

    public static final String DIR_NAME = ".test";

    public void loadSettings() throws Exception{
        // Settings live under the process working directory, so a different launch folder means a
        // fresh, empty settings tree.
        AppUtils.workDir = new File(System.getProperty("user.dir"), DIR_NAME);
        if (!AppUtils.workDir.exists()) {
            AppUtils.workDir.mkdirs();
        }
        AppUtils.baseDir = new File(AppUtils.workDir, "cache");
        if (!AppUtils.baseDir.exists()) {
            AppUtils.baseDir.mkdirs();
        }
        // A missing or unreadable config file is skipped silently, so the defaults already in
        // AppUtils.properties stay in force.
        File config = new File(AppUtils.workDir, "config.rc");
        if (config.exists() && config.canRead()) {
            FileInputStream in = new FileInputStream(config);
            try {
                AppUtils.properties.load(in);
            } finally {
                in.close();
            }
        }
        qgList = new MarketWatchFrame(frame);
        // keep the frame on top on Windows
        if (System.getProperty("os.name").toLowerCase().startsWith("window")) {
            JUtil.setWindowAlwaysOnTop(JUtil.getHwnd(frame.getTitle()), true);
        }

        System.out.println("after QGList");
        // here we load global parameters
        File globalFile = new File(AppUtils.workDir, "global.dat");
        if (globalFile.exists() && globalFile.canRead()) {
            Properties gp = new Properties();
            FileInputStream in = new FileInputStream(globalFile);
            try {
                gp.load(in);
            } finally {
                in.close();
            }
            Enumeration elements = SecurityItem.items.elements();
            while (elements.hasMoreElements()) {
                SecurityItem o = (SecurityItem) elements.nextElement();
                // Each security item reads its entry under a key made of its string form, a dot,
                // its market name and a trailing bar.
                o.loadFrom(gp,
                         o + "." + names[o.market] + '|');
            }
            // Runs only when the global parameter file was read, so defaults never trigger this
            // refresh.
            AppUtils.applyProxySettings();
        }
    }

	public static void main(String[] args) throws Exception {
		LogoWindow lw = new LogoWindow(frame);
		lw.runLogo();
		// The logo stays up until all settings are loaded, and only then is hidden and released,
		// also when loading fails.
		try {
			new temp().loadSettings();
		} finally {
			lw.setVisible(false);
			lw.stop();
			lw.dispose();
		}
	}
}
