/*
 * Computes price and volume indicators as static methods over PriceBars, each returning one or
 * more float arrays that start later than the input by the bars the indicator needs to warm up.
 * The longer indicators build on shared helpers: the oscillators, bands and directional measures
 * combine simple and exponential moving averages and rolling minimum and maximum. Several methods
 * return null when a window is below 1 or longer than the data. Callers must know how far each
 * output array is shifted to line it up with its bars.
 */
package chart;

import static quote.PriceBars.CLOSE_FIELD;
import static quote.PriceBars.HIGH_FIELD;
import static quote.PriceBars.LOW_FIELD;
import static quote.PriceBars.OPEN_FIELD;

import javax.swing.JTextArea;

import quote.PriceBars;

/**
 * This class contains all the financial models and indirectly tells us about their applications
 */
public class TechnicalIndicators {

	/**
	 * Returns one running total per bar after the first, so results[i] is the sum of the deltas
	 * for bars 1 to i+1. Example: closes 10 then 12, with a low of 11 at the second bar, give
	 * delta 12 - min(10, 11) = 2.
	 */
	public static final float[] accumulateSwingDeltas(PriceBars input) {
		int i;
		float sumToDate = 0f;
		float lastSum = 0f;
		float delta;
		float lastCl;
		float newCl;
		
		float[] results = new float[input.getQuoteCount() - 1];
		
		for (i = 0; i < input.getQuoteCount() - 1; i++) {
			newCl = input.getValue(CLOSE_FIELD, i + 1);
			lastCl = input.getValue(CLOSE_FIELD, i);
			// A rise subtracts the smaller of the previous close and the new bar's low; a fall the
			// larger of the previous close and its high, and an unchanged close adds nothing.
			if (newCl > lastCl) {
				delta = newCl - Math.min(lastCl, input.getValue(LOW_FIELD, i + 1));
			}
			else if (newCl < lastCl) {
				delta = newCl - Math.max(lastCl, input.getValue(HIGH_FIELD, i + 1));
			}
			else {
				delta = 0f;
			}
			sumToDate += delta;
			lastSum = sumToDate;
			results[i] = lastSum;
		}
		
		return results;
	}
	
	/**
	 * Output index i covers bars i to i+length-1, so it lines up with bar i+length-1; a window
	 * whose highest high equals its lowest low divides by zero.
	 */
	public static final float[] williamsR(PriceBars input, int length) {
		float[] hi = TechnicalIndicators.rollingMaximum(input, HIGH_FIELD, length);
		float[] lo = TechnicalIndicators.rollingMinimum(input, LOW_FIELD, length);
		int i;
		float[] results = new float[hi.length];
		
		for (i = 0; i < hi.length; i++) {
			// Uses the close at the last bar of window i; a high of 20, a low of 10 and a close of
			// 15 give (20-15)/10*100 = 50.
			results[i] = (hi[i] - input.getValue(CLOSE_FIELD, i + length - 1)) / (hi[i] - lo[i]) * 100f;
		}

		return results;
	}

	/**
	 * Returns null unless shorter is below longer; otherwise returns the percent gap between a
	 * fast and a slow exponential average, one value per bar.
	 */
	public static final float[] percentDiffOfAverages(PriceBars bars, int shorter,int longer) {
		int[] closes;
		float[] results;
		float[] smaShort; 
		float[] smaLong;
		int i;
		
		if (shorter >= longer) {
			return null;
		}
		
		// These are the bar volumes, which the int overload of exponentialMovingAverage smooths.
		closes = bars.getVolumes();
		
		smaShort = exponentialMovingAverage(closes, shorter);
		
		smaLong = exponentialMovingAverage(closes, longer);
		
		results = new float[smaShort.length];
		
		for (i = 0; i < smaShort.length; i++) {
			// Both averages have one entry per bar, so index i pairs them directly; a fast value
			// of 110 over a slow value of 100 gives 10.
			results[i] = (smaShort[i] - smaLong[i]) * 100f / smaLong[i];
		}
		
		return results;
	}
	
	/**
	 * Ratio of the close range over a window to the summed absolute close-to-close changes across
	 * the same span.
	 */
	public static final float[] verticalHorizontalFilter(PriceBars input, int length) {
		float[] hi = TechnicalIndicators.rollingMaximum(input, CLOSE_FIELD, length);
		float[] lo = TechnicalIndicators.rollingMinimum(input, CLOSE_FIELD, length);
		int i;
		float[] numerators = new float[hi.length];
		float[] changes = new float[input.getQuoteCount() - 1];
		float[] sums;
		float[] results;
		float currentSum = 0f;
		
		for (i = 0; i < hi.length; i++) {
			numerators[i] = Math.abs(hi[i] - lo[i]);
		}
		for (i = 0; i < input.getQuoteCount() - 1; i++) {
			changes[i] = Math.abs(input.getValue(CLOSE_FIELD, i + 1) - input.getValue(CLOSE_FIELD, i));
		}
		
		for (i = 0; i < length; i++) {
			currentSum += changes[i];
		}
		
		// Changes has n-1 entries, so n-length windows of length changes fit; for example, n 10
		// and length 3 give 7 sums.
		sums = new float[input.getQuoteCount() - length];
		
		sums[0] = currentSum;
		// Slides the window by one change each step: drop the oldest change and add the newest,
		// giving input.getQuoteCount()-length sums in all.
		for (i = 1; i < changes.length - length + 1; i++) {
			currentSum -= changes[i-1];
			currentSum += changes[i+length-1];
			sums[i] = currentSum;
		}
		
		results = new float[sums.length];
		
		for (i = 0; i < sums.length; i++) {
			// sums[i] adds changes i to i+length-1, spanning closes i to i+length, and
			// numerators[i+1] is the range of closes i+1 to i+length, so both end at bar i+length.
			results[i] = numerators[i+1] / sums[i];
		}
		
		return results;
	}
	
	/**
	 * Only the name macd, in any letter case, is checked: the second value must exceed the first
	 * by at least 1, or the message is shown and false returned. Every other name passes.
	 */
	public static boolean validateMacdInput(String indicatorName, DataWindow set, JTextArea messageArea) {
		if (indicatorName.equalsIgnoreCase("macd")) {
			if (set.getValue(1) - set.getValue(0) < 1f) {
				messageArea.setText("Error:\nLong must be greater than short by 1");
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Each bar after the first gets a true range and a buying pressure, which is the close minus
	 * the lower of its low and the prior close. Their averages over three windows give three
	 * ratios, which are blended with the shortest window weighted most.
	 */
	public static final float[] trueRangeOscillator(PriceBars input, int length1, int length2, int length3) {
		float[] tr = new float[input.getQuoteCount() - 1];
		float[] bpr = new float[input.getQuoteCount() - 1];
		int i;
		float[] tr_sum1;
		float[] tr_sum2;
		float[] tr_sum3;
		float[] apr = input.getValues(CLOSE_FIELD);
		float[] apr_bpr = new float[tr.length];
		float[] apr_bpr_sum1;
		float[] apr_bpr_sum2;
		float[] apr_bpr_sum3;
		float[] tro1;
		float[] tro2;
		float[] tro3;
		float[] results;
		
		for (i = 0; i < input.getQuoteCount() - 1; i++) {
			// True range of bar i+1: the largest of its own high-low span and its distances from
			// the prior close.
			tr[i] = Math.max(
					Math.max(Math.abs(input.getValue(HIGH_FIELD, i + 1) - input.getValue(LOW_FIELD, i + 1)),
							Math.abs(input.getValue(HIGH_FIELD, i + 1) - input.getValue(CLOSE_FIELD, i))),
							Math.abs(input.getValue(CLOSE_FIELD, i) - input.getValue(LOW_FIELD, i + 1)));
			
			bpr[i] = Math.min(input.getValue(LOW_FIELD, i + 1), input.getValue(CLOSE_FIELD, i));
		}
		// These are averages rather than sums, but each ratio below divides two averages over the
		// same window, so the window length cancels.
		tr_sum1 = TechnicalIndicators.simpleMovingAverage(tr, length1);
		tr_sum2 = TechnicalIndicators.simpleMovingAverage(tr, length2);
		tr_sum3 = TechnicalIndicators.simpleMovingAverage(tr, length3);
		
		for (i = 0; i < tr.length; i++) {
			apr_bpr[i] = apr[i + 1] - bpr[i];
		}
		apr_bpr_sum1 = TechnicalIndicators.simpleMovingAverage(apr_bpr, length1);
		apr_bpr_sum2 = TechnicalIndicators.simpleMovingAverage(apr_bpr, length2);
		apr_bpr_sum3 = TechnicalIndicators.simpleMovingAverage(apr_bpr, length3);
		
		tro1 = new float[tr_sum1.length];
		tro2 = new float[tr_sum2.length];
		tro3 = new float[tr_sum3.length];
		for (i = 0; i < tro1.length; i++) {
			tro1[i] = apr_bpr_sum1[i] / tr_sum1[i];
		}
		for (i = 0; i < tro2.length; i++) {
			tro2[i] = apr_bpr_sum2[i] / tr_sum2[i];
		}
		for (i = 0; i < tro3.length; i++) {
			tro3[i] = apr_bpr_sum3[i] / tr_sum3[i];
		}
		
		
		results = new float[tro3.length];
		
		for (i = 0; i < tro3.length; i++) {
			// The weights are the products of the other two lengths, so with 7, 14 and 28 they are
			// 392, 196 and 98 out of 686. The index shifts align every ratio at the same last bar,
			// which holds only when length3 is at least length1 and length2.
			results[i] = (length3 * length2 * tro1[i + length3 - length1] + length3 * length1 * tro2[i + length3 - length2] + length1 * length2 * tro3[i]) / (length3 * length2 + length2 * length1 + length3 * length1) * 100f;
		}
		return results;
	}
	
	
	/**
	 * Returns null for a window below 1 or longer than the input; otherwise keeps a running sum
	 * and returns n-windowSize+1 means. Example: [1,2,3,4] with window 2 gives [1.5,2.5,3.5].
	 */
	public static final float[] simpleMovingAverage(int[] input, int windowSize) {
		int i;
		float sum = 0;
		int length = input.length;
		
		if (length < windowSize || windowSize < 1) {
			return null;
		}
		
		float[] results = new float[length - windowSize + 1];

		for (i = 0; i < windowSize; i++) {
			sum += input[i];
		}
		results[0] = sum / windowSize;
		for (i = 1; i < length - windowSize + 1; i++) {
			sum += input[i+windowSize-1];
			sum -= input[i-1];
			results[i] = sum / windowSize;
		}
		
		return results;
	}
	
	/**
	 * Same running-sum average as the int version, for float input.
	 */
	public static final float[] simpleMovingAverage(float[] input, int windowSize) {
		int i;
		float sum = 0;
		int length = input.length;
		
		if (length < windowSize || windowSize < 1) {
			return null;
		}
		
		float[] results = new float[length - windowSize + 1];

		for (i = 0; i < windowSize; i++) {
			sum += input[i];
		}
		results[0] = sum / windowSize;
		for (i = 1; i < length - windowSize + 1; i++) {
			sum += input[i+windowSize-1];
			sum -= input[i-1];
			results[i] = sum / windowSize;
		}
		
		return results;
	}
	
	/**
	 * Percent of the absolute close change in each window of windowSize changes that came from
	 * rises; needs at least windowSize+1 bars, or returns null.
	 */
	public static final float[] percentUpMoves(PriceBars input, int windowSize) {
		float[] differences;
		int timeIndex;
		float[] results;
		float gains = 0;
		float losses = 0;
		int index;
		
		if (input.getQuoteCount() < windowSize + 1) {
			return null;
		}
		differences = new float[input.getQuoteCount() - 1];
		results = new float[input.getQuoteCount() - windowSize];
		
		for (timeIndex = 0; timeIndex < input.getQuoteCount() - 1; timeIndex++) {
			differences[timeIndex] = input.getValue(CLOSE_FIELD, timeIndex + 1) - input.getValue(CLOSE_FIELD, timeIndex);
		}		
		for (index = 0; index < windowSize; index++) {
			if (differences[index] > 0f) {
				gains += differences[index];
			}
			else {
				// A zero change lands here but adds nothing, so flat bars weigh on neither side; a
				// window of only flat bars gives 0/0, which is NaN.
				losses -= differences[index];
			}
		}
		
		results[0] = gains / (gains + losses) * 100;
		
		for (index = windowSize; index < differences.length; index++) {
			// see if we need to add a new gain/loss
			if (differences[index] > 0f) {
				gains += differences[index];
			}
			else {
				losses -= differences[index];
			}
			// see if we need to remove the leading gain/loss
			if (differences[index - windowSize] > 0f) {
				gains -= differences[index - windowSize];
			}
			else {
				losses += differences[index - windowSize];
			}

			// With window 3, index 3 adds change 3 and drops change 0, so result 1 covers changes
			// 1 to 3.
			results[index - windowSize + 1] = gains / (gains + losses) * 100;
		}
		
		return results;
	}
	
	/**
	 * Result j is the percent change from close j to close j+periods; 100 then 110 gives 10.
	 */
	public static final float[] rateOfChange(PriceBars input, int periods) {

		int i;
		float retVal;
		float[] results = new float[input.getQuoteCount() - periods];
		float closingPriceAgo;
			
		for (i = periods; i < input.getQuoteCount(); i++) {
			closingPriceAgo = input.getValue(CLOSE_FIELD, i - periods);
			retVal = (input.getValue(CLOSE_FIELD, i) - closingPriceAgo) / closingPriceAgo * 100f;
			results[i - periods] = retVal;
		}
		
		return results;
	}
	
	/**
	 * The body is signed, positive for a rise, and smoothed by the exponential average. The output
	 * has one value per bar, or is null when windowSize is below 1 or above the bar count.
	 */
	public static final float[] averageCandleBody(PriceBars input, int windowSize) {
		float[] bodySizes = new float[input.getQuoteCount()];
		int i;
		int length = input.getQuoteCount();
		
		for (i = 0; i < length; i++) {
			bodySizes[i] = input.getValue(CLOSE_FIELD, i) - input.getValue(OPEN_FIELD, i);
		}
		
		return exponentialMovingAverage(bodySizes, windowSize);
	}
	
	/**
	 * Running total of each bar's fractional close change times that bar's volume; results[i]
	 * covers up to bar i+1, so at least two bars are needed. Example: closes 100 then 102 with
	 * volume 500 give 0.02*500 = 10.
	 */
	public static final float[] cumulativeWeightedReturn(PriceBars input) {
		int i;
		float[] results = new float[input.getQuoteCount() - 1];
		float prices[] = input.getValues(CLOSE_FIELD);
		
		results[0] = (prices[1] - prices[0]) / prices[0] * input.getVolume(1);
		for (i = 1; i < prices.length - 1; i++) {
			results[i] = results[i-1] + (prices[i+1] - prices[i]) / prices[i] * input.getVolume(i + 1);
		}
		
		return results;
	}
		
	public static final float[] percentDiffOfCloseAverages(PriceBars bars, int shorter,int longer) {
		float[] closes;
		float[] results;
		float[] smaShort; 
		float[] smaLong;
		int i;
		
		if (shorter >= longer) {
			return null;
		}
		
		closes = bars.getValues(CLOSE_FIELD);
		
		// Both averages are exponential, like percentDiffOfAverages but on
		// closes.
		smaShort = exponentialMovingAverage(closes, shorter);
		
		smaLong = exponentialMovingAverage(closes, longer);
		
		results = new float[smaShort.length];
		
		for (i = 0; i < smaShort.length; i++) {
			results[i] = (smaShort[i] - smaLong[i]) * 100f / smaLong[i];
		}
		
		return results;
	}
	
	/**
	 * Adds the bar's volume on a higher close, subtracts it on a lower one and carries the total
	 * on an equal close, one value per bar.
	 */
	public static final float[] onBalanceVolume(PriceBars input) {
		float[] results = new float[input.getQuoteCount()];
		int i;

		// always takes the volume on first day
		results[0] = input.getVolume(0);

		for (i = 1; i < results.length; i++) {
			if (input.getValue(CLOSE_FIELD, i) > input.getValue(CLOSE_FIELD, i - 1)) {
				results[i] = results[i-1] + input.getVolume(i);
				continue;
			}
			if (input.getValue(CLOSE_FIELD, i) < input.getValue(CLOSE_FIELD, i - 1)) {
				results[i] = results[i-1] - input.getVolume(i);
				continue;
			}
			results[i] = results[i-1];
		}
		
		return results;
	}
	
	/**
	 * Close as a percent of the close momentum bars earlier; 100 means unchanged, and result j
	 * ends at bar j+momentum.
	 */
	public static final float[] momentumRatio(PriceBars input, int momentum) {
		int i;
		float[] results = new float[input.getQuoteCount() - momentum];
		
		for (i = momentum; i < input.getQuoteCount(); i++) {
			results[i - momentum] = input.getValue(CLOSE_FIELD, i) / input.getValue(CLOSE_FIELD, i - momentum) * 100f;
		}
		
		return results;
	}
	
	/**
	 * Gap in price units between the fast and slow exponential averages of the closes, one value
	 * per bar; returns null unless shorter is below longer.
	 */
	public static final float[] averageDifference(PriceBars bars, int shorter,int longer) {
		float[] closes;
		float[] results;
		float[] smaShort; 
		float[] smaLong;
		int i;
		
		if (shorter >= longer) {
			return null;
		}
		
		closes = bars.getValues(CLOSE_FIELD);
		
		smaShort = exponentialMovingAverage(closes, shorter);
		
		smaLong = exponentialMovingAverage(closes, longer);
		
		results = new float[smaShort.length];
		
		for (i = 0; i < smaShort.length; i++) {
			results[i] = smaShort[i] - smaLong[i];
		}
		
		return results;
	}

	/**
	 * Window i spans values i to i+length-1, and each window is scanned in full, so the cost grows
	 * with bars times length.
	 */
	public static final float[] rollingMinimum(PriceBars input, int column, int length) {
		float[] dimension = input.getValues(column);
		float[] results = new float[dimension.length - length + 1];
		
		float currentMin;
		
		for (int i = 0; i < dimension.length - length + 1; i++) {
			currentMin = Float.MAX_VALUE;
			for (int j = 0; j < length; j++) {
				if (dimension[i+j] < currentMin) {
					currentMin = dimension[i+j];
				}
			}
			results[i] = currentMin;
		}
		
		return results;
	}
	
	/**
	 * Returns two arrays: the close's position within the window's high-low range, smoothed and
	 * given as a percent, and its exponential average as the signal.
	 */
	public static final float[][] percentDiffWithSignal(PriceBars input, int length, int smooth, int signalLength) {
		float[] hi = rollingMaximum(input, HIGH_FIELD, length);
		float[] lo = rollingMinimum(input, LOW_FIELD, length);
		int i;
		float[] numerators = new float[hi.length];
		float[] denominators = new float[hi.length];
		float[] sums;
		float[] signal;
		float currentN = 0f;
		float currentD = 0f;
		float[][] results = new float[2][];
		
		for (i = 0; i < hi.length; i++) {
			numerators[i] = input.getValue(CLOSE_FIELD, length - 1 + i) - lo[i];
			denominators[i] = hi[i] - lo[i];
		}
		
		for (i = 0; i < smooth; i++) {
			currentN += numerators[i];
			currentD += denominators[i];
		}
		
		sums = new float[numerators.length - smooth + 1];
		
		// Numerators and denominators are summed separately over smooth windows before dividing,
		// so the result is a ratio of sums, not an average of ratios. Example: numerators 2 and 4
		// over ranges of 10 and 10 give 6/20*100 = 30.
		sums[0] = currentN / currentD * 100f;
		for (i = smooth; i < numerators.length; i++) {
			currentN += numerators[i] - numerators[i - smooth];
			currentD += denominators[i] - denominators[i - smooth];
			sums[i - smooth + 1] = currentN / currentD * 100f;
		}

		// Same length as sums, or null when sums is shorter than signalLength.
		signal = exponentialMovingAverage(sums, signalLength);
		
		results[0] = sums;
		results[1] = signal;
		
		return results;
	}

	public static final float[] rollingMaximum(PriceBars input,int column, int length) {
		float[] dimension = input.getValues(column);
		float[] results = new float[dimension.length - length + 1];
		
		float currentMax;
		
		for (int i = 0; i < dimension.length - length + 1; i++) {
			// Starts from 0, so a window holding only negative values yields 0.
			currentMax = 0f;
			for (int j = 0; j < length; j++) {
				if (dimension[i + j] > currentMax) {
					currentMax = dimension[i + j];
				}
			}
			results[i] = currentMax;
		}
		
		return results;
	}
	
	/**
	 * Seeds with the first input and blends each later value with weight 2/(1+windowSize), keeping
	 * one output per input. Window 3 gives weight 0.5, so [2,4,6] becomes [2,3,4.5].
	 */
	public static final float[] exponentialMovingAverage(int[] input, int windowSize) {
		float smoothingCoeff;
		float[] results;
		int length = input.length;
		
		if (length < windowSize || windowSize < 1) {
			return null;
		}
		smoothingCoeff = 2f / (1 + windowSize);
		results = new float[length];
		
		results[0] = input[0];
		for (int index = 1; index < length; index++) {
			results[index] = results[index-1]  * (1f - smoothingCoeff);
			results[index] += (input[index] * smoothingCoeff);
		}
		
		return results;
	}

	/**
	 * Float twin of the int version; windowSize only sets the weight and the minimum input length.
	 */
	public static final float[] exponentialMovingAverage(float[] input, int windowSize) {
		float smoothingCoeff;
		float[] results;
		int length = input.length;
		
		if (length < windowSize || windowSize < 1) {
			return null;
		}
		smoothingCoeff = 2f / (1 + windowSize);
		results = new float[length];
		
		results[0] = input[0];
		for (int index = 1; index < length; index++) {
			results[index] = results[index-1]  * (1f - smoothingCoeff);
			results[index] += (input[index] * smoothingCoeff);
		}
		
		return results;
	}
	
	public static final float[][] directionalMovement(PriceBars bars, int length) {
		int barCount = bars.getQuoteCount();
		
		// The two averaging passes over length need this: the first leaves barCount-length values,
		// and the second needs at least length of them.
		if (barCount < 2 * length || length < 1) {
			return null;
		}
		
		float[] dmP = new float[barCount - 1];
		float[] dmN = new float[barCount - 1];
		float[] tr = new float[barCount - 1];
		float currentHi;
		float currentLo;
		float previousHi;
		float previousLo;
		float[] dip;
		float[] din;
		float[] adx;
		float[] smoothdmP;
		float[] smoothdmN;
		float[] smoothedTR;
		float[][] results;
		int i;
		
		for (i = 0; i < dmP.length; i++) {
			dmP[i] = 0.0f;
			dmN[i] = 0.0f;
			
			currentHi = bars.getValue(HIGH_FIELD, i + 1);
			currentLo = bars.getValue(LOW_FIELD, i + 1);
			previousHi = bars.getValue(HIGH_FIELD, i);
			previousLo = bars.getValue(LOW_FIELD, i);
			
			// Only the larger outward move counts: an up move records plus movement and a down
			// move records minus movement. When both occur with equal size, neither is recorded.
			if (currentHi > previousHi) {
				if (currentLo < previousLo) {
					if ((currentHi - previousHi) > (previousLo - currentLo)) {
						dmP[i] = currentHi - previousHi;
					}
					else if ((currentHi - previousHi) < (previousLo - currentLo)) {
						dmN[i] = previousLo - currentLo;
					}
				}
				else {
					dmP[i] = currentHi - previousHi;
				}
			}
			else {
				if (currentLo < previousLo) {
					dmN[i] = previousLo - currentLo;
				}
			}
			
			tr[i] = Math.max(Math.max(Math.abs(currentHi - currentLo), Math.abs(currentHi - bars.getValue(CLOSE_FIELD, i))), Math.abs(bars.getValue(CLOSE_FIELD, i) - currentLo));
		}
			
		smoothdmP = simpleMovingAverage(dmP, length);
		smoothdmN = simpleMovingAverage(dmN, length);
		smoothedTR = simpleMovingAverage(tr, length);
		
		dip = new float[smoothdmP.length];
		din = new float[smoothdmN.length];
		adx = new float[smoothdmN.length];
		
		for (i = 0; i < dip.length; i++) {
			dip[i] = smoothdmP[i] / smoothedTR[i] * 100f;
			din[i] = smoothdmN[i] / smoothedTR[i] * 100f;

			// Gap between the two directional values as a percent of their sum, made positive;
			// equal values give 0.
			adx[i] = (din[i] - dip[i]) / (din[i] + dip[i]) * 100f;
			if (adx[i] < 0) {
				adx[i] = -adx[i];
			}
		}
		
		results = new float[3][];

		// The second pass leaves barCount-2*length+1 values, ending at the same bar as dip and
		// din.
		adx = simpleMovingAverage(adx, length);
		
		results[0] = dip;
		results[1] = din;
		results[2] = adx;
		
		return results;
		
	}
	
	/**
	 * Net rise minus fall as a percent of total movement over each window of periods changes;
	 * returns null unless 1 <= periods < bar count. Gains of 3 and losses of 1 give (3-1)/4*100 =
	 * 50.
	 */
	public static final float[] chandeMomentumOscillator(PriceBars input, int periods) {
		int length = input.getQuoteCount();
		float[] gains;
		float[] losses;
		float[] results;
		int index;
		float gainSum = 0f;
		float lossSum = 0f;
		
		if (periods < 1 || length <= periods) {
			return null;
		}
		
		gains = new float[length - 1];
		losses = new float[length - 1];
		results = new float[length - periods];
		
		for (index = 0; index < length - 1; index++) {
			float diff = input.getValue(CLOSE_FIELD, index + 1) - input.getValue(CLOSE_FIELD, index);
			
			gains[index] = 0.0f;
			losses[index] = 0.0f;
			
			if (diff > 0) {
				gains[index] = diff;
			}
			else if (diff < 0) {
				losses[index] = -diff;
			}
		}
		
		for (index = 0; index < periods; index++) {
			gainSum += gains[index];
			lossSum += losses[index];
		}
		
		results[0] = (gainSum - lossSum) / (gainSum + lossSum) * 100f;
		
		// Each step drops change index-1 and adds change index-1+periods, keeping a window of
		// periods changes.
		for (index = 1; index < length - periods; index++) {
			gainSum -= gains[index - 1];
			gainSum += gains[index - 1 + periods];
			lossSum -= losses[index - 1];
			lossSum += losses[index - 1 + periods];
			results[index] = (gainSum - lossSum) / (gainSum + lossSum) * 100f;
		}
		
		
		
		
		return results;
	}
	
	/**
	 * Compares the newest typical price with its average, scaled by 0.15 times an average of
	 * absolute deviations; each deviation is measured only for the last bar of its window.
	 */
	public static final float[] typicalPriceDeviationRatio(PriceBars input, int length) {
		float[] aps = new float[input.getQuoteCount()];
		int i;
		float sma[];
		float dev[];
		float[] meanDevs;
		float[] results;
		
		for (i = 0; i < input.getQuoteCount(); i++) {
			aps[i] = (input.getValue(HIGH_FIELD, i) + input.getValue(LOW_FIELD, i) + input.getValue(CLOSE_FIELD, i)) / 3.0f;
		}
		
		sma = simpleMovingAverage(aps, length);
		
		dev = new float[sma.length];
		
		for (i = 0; i < sma.length; i++) {
			dev[i] = Math.abs(aps[i + length - 1] - sma[i]);
		}
		
		meanDevs = simpleMovingAverage(dev, length);
		
		results = new float[meanDevs.length];
		
		for (i = 0; i < meanDevs.length; i++) {
			// meanDevs[i] ends at dev i+length-1, which is bar i+2*length-2, so the price and
			// average indexes are shifted to that same bar.
			results[i] = (float) ((aps[i + 2*length - 2] - sma[i + length - 1]) / (0.15 * meanDevs[i]));
		}
		
		return results;
	}
	
	/**
	 * Returns null for too few bars or a length below 1; otherwise returns three arrays of
	 * n-length+1 values: the average typical price and the bands above and below it.
	 */
	public static final float[][] bollingerBands(PriceBars input, int length, float threshold) {
		int dataLength = input.getQuoteCount();
		float[] aps;
		int i;
		float[] sma;
		int j;
		float var;
		float stdev;
		float[] upper;
		float[] lower;
		float[][] results;
		
		if (dataLength < length || length < 1) {
			return null;
		}
		
		aps = new float[dataLength];
		
		for (i = 0; i < dataLength; i++) {
			aps[i] = (input.getValue(HIGH_FIELD, i) + input.getValue(LOW_FIELD, i) + input.getValue(CLOSE_FIELD, i)) / 3.0f;
		}
		
		sma = simpleMovingAverage(aps, length);
		
		upper = new float[sma.length];
		lower = new float[sma.length];
		
		for (i = 0; i < sma.length; i++) {
			var = 0f;
			for (j = 0; j < length; j++) {
				var += (aps[i+j] - sma[i]) * (aps[i+j]- sma[i]);
			}
			// Population deviation, dividing by length, scaled by threshold. Values 1, 2 and 3
			// with threshold 2 give mean 2, a deviation of sqrt(2/3), about 0.816, and a
			// half-width near 1.63.
			stdev = (float) Math.sqrt(var / length) * threshold;
			
			upper[i] = sma[i] + stdev;
			lower[i] = sma[i] - stdev;
		}
		
		results = new float[3][];
		
		results[0] = sma;
		results[1] = upper;
		results[2] = lower;
		
		return results;
	}
	
	/**
	 * Close position between the bands: 0 at the lower band, 100 at the upper, and outside that
	 * range beyond the bands. Result i uses the close at bar i+length-1.
	 */
	public static final float[] bollingerPercentB(PriceBars input, int length, float threshold) {
		float[][] bands = bollingerBands(input, length, threshold);
		float[] results = new float[bands[0].length];
		
		for (int i = 0; i < results.length; i++) {
			results[i] = (input.getValue(CLOSE_FIELD, i + length - 1) - bands[2][i]) / (bands[1][i] - bands[2][i]) * 100f;
		}
		
		return results;
	}
	
}
