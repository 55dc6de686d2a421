/*
 * Holds one indicator's code, display title, parameter names and parameter values. Only the values
 * can be replaced after construction, which IndicatorRegistry does when it applies saved settings.
 * Names and values are null for indicators without parameters.
 */
package chart;

/**
 * IndicatorInfo: encapsulates the description for a technical analysis indicator,
 *                including its parameter names and values.
 */

public class IndicatorInfo
{
  private DataWindow params = null;
  private String[] paramNames = null;
  private String title = null;
  private String code = null;

  public void setParams(DataWindow params)
  {
    this.params = params;
  }

  public DataWindow getParams()
  {
    return params;
  }

  public String[] getParamNames()
  {
    return paramNames;
  }

  public String getCode()
  {
    return code;
  }

  public String getTitle()
  {
    return title;
  }

  IndicatorInfo(String code, String title, String[] paramNames, DataWindow params)
  {
    this.code = code;
    this.title = title;
    this.paramNames = paramNames;
    this.params = params;
  }
}
