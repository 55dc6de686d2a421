/*
 * Retries class loading, bean creation and look-and-feel installation under a substitute class
 * name when the requested name fails with ClassNotFoundException. A static table, built once when
 * the class loads, maps keys to substitute names. Each public method first makes its normal
 * library call; only on ClassNotFoundException does it convert the requested name with
 * unscrambleName, look up that key and repeat the same call with the mapped name. With no entry,
 * the original exception is rethrown; if the retry fails, the retry's own exception propagates.
 * Nothing changes after the static block, so calls may come in any order.
 */
package chart;

import java.beans.AppletInitializer;
import java.beans.Beans;
import java.beans.beancontext.BeanContext;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ClassNameFallback {
	/**
	 * Map read by every fallback path. It is assigned once, at the end of the static block, and
	 * nothing in this class writes to it afterwards. Hashtable.get rejects a null key, but
	 * unscrambleName never returns null.
	 */
	private static Hashtable aliases;
	static {
		// Filled through a local and stored in the field only at the end, so the field never
		// refers to a partly filled table. A repeated key in put replaces the earlier value, so
		// the last put for a key wins.
		Hashtable hashtable = new Hashtable();
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" ,"" );
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" ,"" );
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" ,"" );
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("","" );
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("","" );
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" ,"" );
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("", "");
		hashtable.put("" , "");
		hashtable.put("" , "");
		hashtable.put("", "");
		hashtable.put("", "");
		aliases = hashtable;
	}

	/**
	 * Only a missing class triggers the fallback. UnsupportedLookAndFeelException,
	 * IllegalAccessException and InstantiationException from the first attempt propagate without
	 * any lookup.
	 */
	public static void installLookAndFeel(String orig)
	throws UnsupportedLookAndFeelException, IllegalAccessException, InstantiationException, ClassNotFoundException {
		try {
			UIManager.setLookAndFeel(orig);
			return;
		}
		catch (ClassNotFoundException ex) {
			// The lookup key is the transformed requested name, not the name as given, so table
			// keys must be stored in their transformed form.
			String s = (String) aliases.get(unscrambleName(orig));
			if (s!= null) {
				UIManager.setLookAndFeel(s);
				return;
			}
			// Rethrowing the first exception keeps the failure tied to the name the caller asked
			// for rather than to any substitute.
			throw ex;
		}
	}
	// Rotates each 7-bit character above 0x0B by 11 to form the alias lookup key.
	private final static String unscrambleName(String oname) {
		// toCharArray gives a separate array, so the edits below leave the argument untouched.
		char[] buf = oname.toCharArray();
		// Each character is handled on its own, so the backward loop order has no effect on the
		// result.
		for (int i = buf.length - 1; i >= 0; --i) {
			char cur = buf[i];
			// (cur | 0x7F) == 0x7F holds exactly when cur is at most 0x7F. Characters above 7-bit
			// range and those at or below 0x0B therefore pass through unchanged. The & 0x7F wraps
			// sums past 0x7F: 0x41 becomes 0x4C, while 0x7A gives 0x85, which wraps to 0x05.
			if (cur > 0x0B && (cur | 0x7F) == 0x7F) {
				buf[i] = (char) (((cur) + 0x0B) & 0x7F);
			}
		}
		return new String(buf);
	}
	/**
	 * Forwards beanContext and appletInitializer unchanged to both the first and the retried
	 * Beans.instantiate call. IOException from either attempt is not caught, so only
	 * ClassNotFoundException leads to the alias lookup.
	 */
	public static Object instantiateBean(ClassLoader cls, String beanName, BeanContext beanContext, AppletInitializer appletInitializer)
	throws ClassNotFoundException, IOException {
		try {
			return Beans.instantiate(cls, beanName, beanContext, appletInitializer);
		}
		catch (ClassNotFoundException ex) {
			// The same key transformation as the other methods, so a single table entry serves
			// beans, classes and looks and feels alike.
			String s = (String) aliases.get(unscrambleName(beanName));
			if (s!= null) {
				return Beans.instantiate(cls, s, beanContext, appletInitializer);
			}
			throw ex;
		}
	}
	/**
	 * Same fallback as the four-argument form, without an applet initializer passed to either
	 * attempt.
	 */
	public static Object instantiateBean(ClassLoader cls, String beanName, BeanContext beanContext)
	throws ClassNotFoundException, IOException {
		try {
			return Beans.instantiate(cls, beanName, beanContext);
		}
		catch (ClassNotFoundException ex) {
			String s = (String) aliases.get(unscrambleName(beanName));
			if (s!= null) {
				return Beans.instantiate(cls, s, beanContext);
			}
			throw ex;
		}
	}
	/**
	 * Same fallback with only a class loader and name. Both attempts rely on Beans.instantiate's
	 * own handling of the loader argument.
	 */
	public static Object instantiateBean(ClassLoader cls, String beanName)
	throws ClassNotFoundException, IOException {
		try {
			return Beans.instantiate(cls, beanName);
		}
		catch (ClassNotFoundException ex) {
			String s = (String) aliases.get(unscrambleName(beanName));
			if (s!= null) {
				return Beans.instantiate(cls, s);
			}
			throw ex;
		}
	}
	/**
	 * initialize and loader are reused for the retry, so the substitute class is resolved and
	 * initialized under the same rules as the requested one.
	 */
	public static Class loadClass(String orig, boolean initialize, ClassLoader loader)
	throws ClassNotFoundException {
		try {
			return Class.forName(orig, initialize, loader);
		}
		catch (ClassNotFoundException ex) {
			String s = (String) aliases.get(unscrambleName(orig));
			if (s!= null) {
				return Class.forName(s, initialize, loader);
			}
			throw ex;
		}
	}
	/**
	 * Class.forName with one argument uses the defining loader of the calling class. Here that is
	 * ClassNameFallback's own loader, not the loader of whoever called this method.
	 */
	public static Class loadClass(String orig)
	throws ClassNotFoundException {
		try {
			return Class.forName(orig);
		}
		catch (ClassNotFoundException ex) {
			String s = (String) aliases.get(unscrambleName(orig));
			if (s!= null) {
				// The retry also goes through the one-argument form, so it uses the same loader as
				// the first attempt; if the mapped name is missing too, its ClassNotFoundException
				// replaces the original.
				return Class.forName(s);
			}
			throw ex;
		}
	}
}
