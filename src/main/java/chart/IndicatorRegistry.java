/*
 * Builds a table of the known indicators keyed by code, each with default parameters, then
 * overwrites those defaults with values saved in Start.appProperties. The property "indi" lists
 * the saved codes separated by commas, and each code's own property holds that indicator's values,
 * also comma separated. saveIndicator writes both properties and replaces the table entry, while
 * getIndicator and getIndicators read the table.
 */
package chart;

import java.util.Enumeration;
import java.util.Hashtable;

import main.StringUtil;
import main.Start;

public class IndicatorRegistry
{
  private Hashtable indicators = null;

  /**
   * Builds the parameter-name array passed to IndicatorInfo; its length is the count of named
   * parameters, for example three for sma3.
   */
  private String[] makeNames(String s1, String s2, String s3, String s4)
  {
    String[] ret = new String[4];
    ret[0] = s1;
    ret[1] = s2;
    ret[2] = s3;
    ret[3] = s4;

    return ret;
  }

  private String[] makeNames(String s1, String s2, String s3)
  {
      String[] ret = new String[3];
      ret[0] = s1;
      ret[1] = s2;
      ret[2] = s3;
      
    return ret;
  }

  private String[] makeNames(String s1, String s2)
  {
      String[] ret = new String[2];
      ret[0] = s1;
      ret[1] = s2;
      
    return ret;
  }

  private String[] makeNames(String s1)
  {
      String[] ret = new String[1];
      ret[0] = s1;
      
    return ret;
  }

  /**
   * Returns null for a code that was never registered.
   */
  public IndicatorInfo getIndicator(String s)
  {
    return (IndicatorInfo)this.indicators.get(s);
  }

  /**
   * Replaces the table entry and writes the indicator's values to Start.appProperties under its
   * code.
   */
  public void saveIndicator(IndicatorInfo info)
  {
    String code = info.getCode();
    this.indicators.put(code, info);
    String[] paramValues = info.getParams().toStrings();
    String keys = Start.appProperties.getProperty("indi", "");
    // The code's own property doubles as the marker that it is already listed, so resaving an
    // indicator does not add it to "indi" twice; from an empty "indi", saving kdj gives ",kdj".
    if (Start.appProperties.getProperty(code, null) == null)
      keys = keys + "," + code;
    String values = "";
    // Each value gets a leading comma: values "a", "b", "c" are stored as ",a,b,c".
    for (int i = 0; i < paramValues.length; i++)
      values = values + "," + paramValues[i];
    Start.appProperties.setProperty("indi", keys);
    Start.appProperties.setProperty(code, values);
  }

  public Enumeration getIndicators()
  {
    return this.indicators.elements();
  }

  public int count()
  {
    return this.indicators.size();
  }

  /**
   * All defaults are registered before saved values are read, because the loop at the end looks up
   * each saved code with getIndicator.
   */
  public IndicatorRegistry()
  {
    this.indicators = new Hashtable();
    
    IndicatorInfo Info;
    
    //Indicators without parameters
    register(new IndicatorInfo("obv", "OBV", null, null));
    register(new IndicatorInfo("volumn", "Volumn", null, null));
    register(new IndicatorInfo("wsad", "WSAD", null, null));
    register(new IndicatorInfo("pvt", "PVT", null, null));
    
    // Every DataWindow carries four values; unused places are filled with 0.
    DataWindow defaultInfo = new DataWindow(5F, 10F, 25F, 0F);
    Info =new IndicatorInfo("sma3", "Simple Moving Average", makeNames("Short","Middle","Long"),defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(20F, 2F, 0F, 0F);
    Info =new IndicatorInfo("bollinger", "Bollinger Band", makeNames("Period","n"),defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(7F, 0F, 0F, 0F);
    Info =new IndicatorInfo("rsi", "RSI",makeNames("Short"), defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(5F, 5F, 3F,0F);
    Info =new IndicatorInfo("kdj", "KDJ", makeNames("%K","%D","%K-Slow"),defaultInfo);
    register(Info);  
    defaultInfo = new DataWindow(12F, 26F, 0F, 0F);
    Info =new IndicatorInfo("macd", "MACD", makeNames("Short","Long"),defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(14F, 0F, 0F, 0F);
    Info =new IndicatorInfo("wr", "W%R", makeNames("period"), defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(6F, 12F, 0F, 0F);
    Info =new IndicatorInfo("rmi", "RMI", makeNames("Short","Long"), defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(14F, 0F, 0F, 0F);
    Info =new IndicatorInfo("mtm", "MTM", makeNames("Period"),defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(14F, 0F, 0F, 0F);
    Info =new IndicatorInfo("cmo", "CMO", makeNames("Period"),defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(10F, 20F, 0F, 0F);
    Info =new IndicatorInfo("pos", "POS", makeNames("Short","Long"),defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(10F, 20F, 0F, 0F);
    Info =new IndicatorInfo("vos", "VOS", makeNames("Short","Long"),defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(14F, 0F, 0F, 0F);
    Info =new IndicatorInfo("dmi", "DMI", makeNames("Period"),defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(14F, 0F, 0F, 0F);
    Info =new IndicatorInfo("vhf", "VHF", makeNames("Period"),defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(20F, 50F, 100F, 0F);
    Info =new IndicatorInfo("uos", "UOS", makeNames("Short","Middle","Long"),defaultInfo);
    register(Info);
    defaultInfo = new DataWindow(20F, 2F, 0F, 0F);
    Info =new IndicatorInfo("bb", "%BB", makeNames("Period","n"),defaultInfo);
    register(Info);
    // Saved settings override the defaults: each listed code is looked up, given the parsed values
    // and resaved, which rewrites its property but leaves "indi" as it was, since that code's
    // property already exists.
    String property = Start.appProperties.getProperty("indi", null);
    String[] indicators = null;
    if (property != null)
      indicators = StringUtil.splitString(property, ',');
    String code;
    float[] values;
    if ((indicators != null) && (indicators.length > 0))
    {
      for (int i = 0; i < indicators.length; i++)
      {
        code = indicators[i];
        property = Start.appProperties.getProperty(code, null);
        values = StringUtil.parseFloats(property, ',');
        Info = getIndicator(code);
        Info.setParams(new DataWindow(values));
        saveIndicator(Info);
      }
    }
  }

  /**
   * Unlike saveIndicator, stores the entry in the table only and writes nothing to
   * Start.appProperties.
   */
  private void register(IndicatorInfo info)
  {
    this.indicators.put(info.getCode(), info);
  }
}
