package main;

public class Range
{
	public float pointY;
	public float pointX;
	/**
	 * The constructor takes x first, then y.
	 */
	public Range(float x,float y)
	{
		pointX = x;
		pointY = y;
	}
}
