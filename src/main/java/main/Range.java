package main;

public class Range
{
	public float max;
	public float min;
	/**
	 * The constructor takes min first, then max.
	 */
	public Range(float min,float max)
	{
		this.min = min;
		this.max = max;
	}
}
