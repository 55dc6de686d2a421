/*
 * Holds one instrument's price alert: up to seven thresholds on last price, bid, percent change
 * and volume, plus a bitmask of notification choices. Thresholds are set and read by label through
 * setAttribute and getAttribute. Each successful threshold set also hands the alert to the
 * instrument's addEntry. checkThresholds compares the instrument's current quote columns with
 * every set threshold and reports each breach to the shared log and to vetoable-change listeners.
 * saveSettings and the Properties constructor use the same prefixed keys.
 */
package com.branotia.qg.portfolio;

import com.branotia.quote.data.Quote;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;

import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class PriceAlert implements ColumnNames, Cloneable {

  /**
   * Zero means unset for volume, last and bid; the two percent fields use Float.MIN_VALUE as unset
   * instead, so a limit of 0% can be stored.
   */
  int volume;
  float highLast;
  float lowLast;
  float lowBid;
  float lowVarPercent;
  float highVarPercent;
  float highBid;
  /**
   * Set only through setTriggered, read by getAttribute("Status") as Triggered or Active, and
   * carried over by clone.
   */
  private boolean triggered;
  /**
   * Supplies current quote values to checkThresholds and receives addEntry calls from
   * setAttribute; a clone shares the same reference.
   */
  private final DataStore instrument;

  /**
   * Each index is the position of its label in alertLabels; checkThresholds passes it to logAlert
   * to pick the label text.
   */
  public static final int STATUS_INDEX=0;
  public static final int LOW_LAST_INDEX=1;
  public static final int LOW_BID_INDEX=2;
  public static final int LOW_VAR_PERCENT_INDEX=3;
  public static final int HIGH_LAST_INDEX=4;
  public static final int HIGH_BID_INDEX=5;
  public static final int HIGH_VAR_PERCENT_INDEX=6;
  public static final int VOLUME_INDEX=7;
  public static final int NOTIFY_INDEX=8;
  public static final int BEEP_INDEX=9;
  public static final int EMAIL_INDEX=10;

  /**
   * Keys for setAttribute and getAttribute, which match them by reference. Entries 1 to 7 are the
   * thresholds that saveSettings persists, and entries 8 to 10 map to bits 1, 2 and 4 of action.
   */
  public static final String[] alertLabels = {
    "Status",
    "Low_Last",
    "Low_Bid",
    "Low_Var_%",
    "High_Last",
    "High_Bid",
    "High_Var_%",
    "Volume",
    "Notify",
    "Beep",
    "E-mail" };

  /**
   * A single message list shared by every PriceAlert; logAlert appends to it.
   */
  public static final Vector log = new Vector();
  /**
   * The last notification mask set on any alert; each new alert starts with it as its action.
   */
  public static int globalAction = 0;
  /**
   * Bit 1 is Notify, bit 2 Beep and bit 4 E-mail; the constructor overwrites this initializer with
   * globalAction.
   */
  public int action = 1;

  public String toString() {
    return "Alert (" + instrument + ") -" +
           " ll:" + lowLast +
           ", lb:" + lowBid + ", lv:" + lowVarPercent +
           ", hl:" + highLast +
           ", hb:" + highBid + ", hv:" + highVarPercent +
           ", vol:" + volume + ", act:" + action;
  }

  /**
   * Object.clone makes a shallow copy: thresholds, action and triggered are copied, and the
   * instrument reference is shared.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Writes the seven thresholds at indices 1 to 7 as float strings under pfx plus the label and
   * skips unset ones. It then writes the whole action mask under pfx plus "action", so the three
   * flags are not stored separately.
   */
  public void saveSettings(Properties store, String pfx) {
    for (int i = 1; i < alertLabels.length - 3; i++) {
      Object value;
      if ((value = getAttribute(alertLabels[i])) != null) {
        store.put(pfx + alertLabels[i], Float.toString(((Quote) value).getValue()));
      }
    }
    // save preference for notification, sounds, e-mails
    store.put(pfx + "action", Integer.toString(action));
  }

  public boolean isTriggered() {
    return triggered;
  }

  void setTriggered() {
    triggered = true;
  }

  /**
   * Keys are compared with ==, so attrib must be the same interned string, such as an alertLabels
   * entry or an equal literal. Returns FALSE for a null value and null for an unknown key or
   * "Status". Returns TRUE for the three flags. For a threshold, it stores the value and returns
   * addEntry's result.
   */
  public Object setAttribute(Object attrib, Object value) {

    Boolean status = Boolean.FALSE;

    if (value == null) return status;

    // cannot modify status

    if (attrib == "Low_Last") {
      float val = new Quote(value, -1L).getValue();
      if (val != 0) {
        lowLast = val;
        status = new Boolean(lowLast != 0 && instrument.addEntry(this));
      }
    } else if (attrib == "Low_Bid") {
      float val = new Quote(value, -1L).getValue();
      if (val != 0) {
        lowBid = val;
        status = new Boolean(lowBid != 0 && instrument.addEntry(this));
      }
    } else if (attrib == "Low_Var_%") {
      float val = new Quote(value, -1L).getValue();
      if (val != Float.MIN_VALUE) {
        lowVarPercent = val;
        status = new Boolean(lowVarPercent != Float.MIN_VALUE && instrument.addEntry(this));
      }
    } else if (attrib == "High_Last") {
      float val = new Quote(value, -1L).getValue();
      if (val != 0) {
        highLast = val;
        status = new Boolean(highLast != 0 && instrument.addEntry(this));
      }
    } else if (attrib == "High_Bid") {
      float val = new Quote(value, -1L).getValue();
      if (val != 0) {
        highBid = val;
        status = new Boolean(highBid != 0 && instrument.addEntry(this));
      }
    } else if (attrib == "High_Var_%") {
      float val = new Quote(value, -1L).getValue();
      if (val != Float.MIN_VALUE) {
        highVarPercent = val;
        status = new Boolean(highVarPercent != Float.MIN_VALUE && instrument.addEntry(this));
      }
    } else if (attrib == "Volume") {
      float val = new Quote(value, -1L).getValue();
      // The assignment runs before the second test, so a value such as 0.5 truncates to 0, clears
      // the volume threshold and returns FALSE.
      if ((val != 0) && ((volume = (int) val) != 0)) {
        status = new Boolean(instrument.addEntry(this));
      }
    } else if (attrib == "Notify") {
      if (((Boolean) value).booleanValue()) {
        // Updates this alert's bit and copies the whole mask to globalAction.
        globalAction = (action |= 1);
      } else {
        globalAction = (action &= ~1);
      }
      status = Boolean.TRUE;
    } else if (attrib == "Beep") {
      if (((Boolean) value).booleanValue()) {
        // For example, action 1 with Beep true gives 3 for both action and globalAction.
        globalAction = (action |= 2);
      } else {
        globalAction = (action &= ~2);
      }
      status = Boolean.TRUE;
    } else if (attrib == "E-mail") {
      if (((Boolean) value).booleanValue()) {
        try {
          // A listener may veto turning e-mail on; the bit then stays clear, yet TRUE is still
          // returned.
          AppUtils.vetoableSupport.fireVetoableChange("alert.e-mail", null, "alert.e-mail");
          globalAction = (action |= 4);
        } catch (PropertyVetoException pve) {
          pve.printStackTrace();
        }
      } else {
        globalAction = (action &= ~4);
      }
      status = Boolean.TRUE;
    } else {
      status = null;
    }

    return status;
  }

  /**
   * Returns a Quote for each set threshold and null for unset ones, which is how saveSettings
   * skips them. The flags come from the action bits and Status from triggered. Keys are matched by
   * reference, as in setAttribute.
   */
  public Object getAttribute(Object attrib) {

    if (attrib == "Status") {
      return (triggered ? "Triggered" : "Active");
    }

    if (attrib == "Low_Last") {
      return (lowLast != 0 ? new Quote(new Float(lowLast), -1L) : null);
    }
    if (attrib == "Low_Bid") {
      return (lowBid != 0 ? new Quote(new Float(lowBid), -1L) : null);
    }
    if (attrib == "Low_Var_%") {
      return (lowVarPercent != Float.MIN_VALUE ? new Quote(new Float(lowVarPercent), -1L) : null);
    }

    if (attrib == "High_Last") {
      return (highLast != 0 ? new Quote(new Float(highLast), -1L) : null);
    }
    if (attrib == "High_Bid") {
      return (highBid != 0 ? new Quote(new Float(highBid), -1L) : null);
    }
    if (attrib == "High_Var_%") {
      return (highVarPercent != Float.MIN_VALUE ? new Quote(new Float(highVarPercent), -1L) : null);
    }

    if (attrib == "Volume") {
      return (volume != 0 ? new Quote(new Integer(volume), -1L) : null);
    }

    if (attrib == "Notify") {
      return new Boolean((action & 1) != 0);
    }
    if (attrib == "Beep") {
      return new Boolean((action & 2) != 0);
    }
    if (attrib == "E-mail") {
      return new Boolean((action & 4) != 0);
    }

    return null;
  }

  // instrument quote columns: 0 = % change, 1 = last, 2 = bid, 5 = volume
  protected synchronized Vector checkThresholds() {

    // Low limits fire on a strictly smaller column value and high limits on a strictly larger one.
    // The result holds one log line per breach, in field order. For example, lowLast 10 and lowBid
    // 10 with last 9.5 and bid 9.8 give two entries. A null column value skips that test, and
    // triggered is left unchanged.
    Vector alerts = new Vector();
    Quote instAttribute;

    if (lowLast != 0 &&
        (instAttribute = (Quote) instrument.getValue(1)) != null) {
      if (instAttribute.getValue() < lowLast) {
        alerts.addElement(logAlert(LOW_LAST_INDEX, instAttribute, lowLast));
      }
    }

    if (lowBid != 0 &&
        (instAttribute = (Quote) instrument.getValue(2)) != null) {
      if (instAttribute.getValue() < lowBid) {
        alerts.addElement(logAlert(LOW_BID_INDEX, instAttribute, lowBid));
      }
    }

    if (lowVarPercent != Float.MIN_VALUE &&
        (instAttribute = (Quote) instrument.getValue(0)) != null) {
      if (instAttribute.getValue() < lowVarPercent) {
        alerts.addElement(logAlert(LOW_VAR_PERCENT_INDEX, instAttribute, lowVarPercent));
      }
    }

    if (highLast != 0 &&
        (instAttribute = (Quote) instrument.getValue(1)) != null) {
      if (instAttribute.getValue() > highLast) {
        alerts.addElement(logAlert(HIGH_LAST_INDEX, instAttribute, highLast));
      }
    }

    if (highBid != 0 &&
        (instAttribute = (Quote) instrument.getValue(2)) != null) {
      if (instAttribute.getValue() > highBid) {
        alerts.addElement(logAlert(HIGH_BID_INDEX, instAttribute, highBid));
      }
    }

    if (highVarPercent != Float.MIN_VALUE &&
        (instAttribute = (Quote) instrument.getValue(0)) != null) {
      if (instAttribute.getValue() > highVarPercent) {
        alerts.addElement(logAlert(HIGH_VAR_PERCENT_INDEX, instAttribute, highVarPercent));
      }
    }

    if (volume != 0 &&
        (instAttribute = (Quote) instrument.getValue(5)) != null) {
      // The comparison is against the int limit, so a volume equal to the limit does not fire.
      if (instAttribute.getValue() > volume) {
        alerts.addElement(logAlert(VOLUME_INDEX, instAttribute, volume));
      }
    }

    return alerts;
  }

  /**
   * Builds a timestamped line with the label, limit and actual quote, appends it to the shared log
   * and fires an "alert.log" vetoable change. A veto is printed and ignored, so the line is still
   * logged and returned.
   */
  private String logAlert(int index, Quote instAttrib, float value) {
    String alert = AppUtils.dateTimeFormat.format(new Date())
                   + " -> " + instrument + " - " + alertLabels[index]
                   + " Alert - limit:" + value
                   + " actual:" + instAttrib + "";
    log.addElement(alert);
    try {
      AppUtils.vetoableSupport.fireVetoableChange("alert.log", null, alert);
    } catch (PropertyVetoException pve) {
      pve.printStackTrace();
    }
    return alert;
  }

  /**
   * Restores what saveSettings wrote under pfx and removes each key it reads from store. Values go
   * through setAttribute, so they also reach instrument.addEntry. A malformed number throws
   * NumberFormatException.
   */
  public PriceAlert(DataStore instrument, Properties store, String pfx) {
    this(instrument);
    for (int i = 1; i < alertLabels.length - 3; i++) {
      if (store.containsKey(pfx + alertLabels[i])) {
        setAttribute(alertLabels[i],
                     new Float((String) store.remove(pfx + alertLabels[i])));
      }
    }
    // restore preference for notification, sounds, e-mails
    if (store.containsKey(pfx + "action")) {
      // This runs after this(instrument), so a saved mask replaces the globalAction default; it is
      // not copied back into globalAction.
      action = Integer.parseInt((String) store.remove(pfx + "action"));
    }
  }

  /**
   * Starts with every threshold unset, using zero defaults and Float.MIN_VALUE for the percent
   * fields, and takes its action from globalAction.
   */
  public PriceAlert(DataStore instrument) {
    lowVarPercent = highVarPercent = Float.MIN_VALUE;
    triggered = false;
    this.instrument = instrument;
    action = globalAction;
  }

}
