/*
 * Orders IndicatorInfo entries by code, ignoring letter case, so ParamPanel can list them
 * alphabetically.
 */
package chart;

import java.util.Comparator;

class NameComparator implements Comparator{
    private final ParamPanel paramPanel;
    
    public int compare(Object info1,Object info2)
    {String name1= ((IndicatorInfo)info1).getCode();
     String name2= ((IndicatorInfo)info2).getCode();
     return name1.compareToIgnoreCase(name2);
     } 
    
    NameComparator(ParamPanel pp){
	paramPanel = pp;
    }
}
