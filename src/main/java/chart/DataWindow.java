/*
 * Holds up to five float parameters for an indicator in a fixed five-slot array. Every constructor
 * allocates its own array and zero-fills the slots it is not given. Integer reads truncate toward
 * zero through a cast, so 2.9 reads as 2.
 */
package chart;

public class DataWindow{
    private float values[];
    
    private final int size = 5;

    public boolean sameAs(DataWindow p){
	// Equality is exact float comparison on all five slots. Two windows differing only in unused
	// trailing zeros still compare equal.
	if ( (values[0] == p.getValue(0)) && 
	     (values[1] == p.getValue(1)) && 
	     (values[2] == p.getValue(2)) && 
	     (values[3] == p.getValue(3)) && 
	     (values[4] == p.getValue(4))) 
	    return true;
	else 
	    return false;
    }
    
    public int getIntValue(int i){
	return  (int) getValue(i);
    }
    public float getValue(int i){
	return values[i];
    }
    
    public String[] toStrings(){
       	String strValues[];
	
	// The array always has five slots, so five strings are returned even when fewer values were
	// supplied.
	strValues = new String[values.length];
	for (int i = 0;i < strValues.length; i++)
	    strValues[i]= String.valueOf(values[i]);
	return strValues;
    }
 
    public DataWindow(float v[]) {
	values= new float[size];
	int count;
	
	// At most five values are copied. A three-element array leaves slots 3 and 4 at 0, and a
	// seven-element array drops its last two.
	count = v.length > size ? size : v.length;
	for (int i = 0;i < count;i++)
	    values[i] = v[i];
    }   
    
    public DataWindow(float v1, float v2,float v3, float v4, float v5) {
	values= new float[size];
	values[0] = v1;
	values[1] = v2;
	values[2] = v3;
	values[3] = v4;
	values[4] = v5;
    }
    
    public DataWindow(float v1, float v2,float v3, float v4) {
	values= new float[size];
	values[0] = v1;
	values[1] = v2;
	values[2] = v3;
	values[3] = v4;
	values[4] = 0.0f;
    }
    
    public DataWindow(float v1, float v2,float v3) {
	values= new float[size];
	values[0] = v1;
	values[1] = v2;
	values[2] = v3;
	values[3] = values[4] = 0.0f;
    }
    
    public DataWindow(DataWindow p){
	values = new float[size];
	for (int i =0;i< size;i++)
	    values[i] = p.getValue(i);
    }
    
    public DataWindow()
    {values= new float[size];
         
     for (int i =0;i< size;i++)
	   values[i] = 0.0f;
    }
}
