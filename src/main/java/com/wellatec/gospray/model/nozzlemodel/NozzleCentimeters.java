/*
 * Holds one nozzle's data in flat fields and answers rate lookups from them. The data is a tip
 * label, the two numbers lpm and bar, five string values, and five doubles for each of twenty
 * application rates from 40 to 420 in steps of 20. No constructor other than the implicit
 * no-argument one exists, so every value arrives through a setter. speedsForApplicationRate maps
 * an exact rate to that rate's five doubles in the order Min, 25, 50, 75, Max.
 * childFromApplicationRate packs that array with the droplet names, the five string values, lpm,
 * bar and tip into a new NozzleChild. Setters must run before these lookups, because unset doubles
 * read as 0.0 and unset strings as null.
 */
package com.wellatec.gospray.model.nozzlemodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NozzleType with a fixed field layout and is final, so it cannot be subclassed. Adding
 * a rate means adding five fields, their accessors and a matching branch in
 * speedsForApplicationRate.
 */
public final class NozzleCentimeters implements NozzleType {
	/**
	 * Label returned by getTip and passed unchanged to every NozzleChild; it stays null until
	 * setTip is called.
	 */
	private String tip;
	/**
	 * Read only by its getter and by childFromApplicationRate, which forwards it unchanged; it is
	 * 0.0 until setLpm is called.
	 */
	private double lpm;
	/**
	 * Backs both getBar and the interface method getPressure, so setBar is the only way to change
	 * the pressure reported through NozzleType.
	 */
	private double bar;
	/**
	 * First of five string values that getDropletSizes returns in declaration order. Each one
	 * lines up with the literal label at the same index in getDropletNames, so reordering either
	 * list breaks that pairing.
	 */
	private String pshfq40;
	private String psldxq20;
	private String psldtq10;
	private String psldmq20;
	private String ps3dq00;
	/**
	 * Each rate group holds five values that speedsForApplicationRate reads as one array in the
	 * order Min, 25, 50, 75, Max; this group answers a rate of exactly 40.
	 */
	private double fortyMin;
	private double forty25;
	private double forty50;
	private double forty75;
	private double fortyMax;
	/**
	 * Group returned for a rate of exactly 60.
	 */
	private double sixtyMin;
	private double sixty25;
	private double sixty50;
	private double sixty75;
	private double sixtyMax;
	/**
	 * Group returned for a rate of exactly 80.
	 */
	private double eightyMin;
	private double eighty25;
	private double eighty50;
	private double eighty75;
	private double eightyMax;
	private double oneHundredMin;
	private double oneHundred25;
	private double oneHundred50;
	private double oneHundred75;
	private double oneHundredMax;
	private double oneHundredTwentyMin;
	private double oneHundredTwenty25;
	private double oneHundredTwenty50;
	private double oneHundredTwenty75;
	private double oneHundredTwentyMax;
	private double oneHundredFortyMin;
	private double oneHundredForty25;
	private double oneHundredForty50;
	private double oneHundredForty75;
	private double oneHundredFortyMax;
	private double oneHundredSixtyMin;
	private double oneHundredSixty25;
	private double oneHundredSixty50;
	private double oneHundredSixty75;
	private double oneHundredSixtyMax;
	private double oneHundredEightyMin;
	private double oneHundredEighty25;
	private double oneHundredEighty50;
	private double oneHundredEighty75;
	private double oneHundredEightyMax;
	/**
	 * Group returned for 200; the naming pattern continues in steps of 20 up to fourHundredTwenty,
	 * twenty groups and a hundred doubles in all.
	 */
	private double twoHundredMin;
	private double twoHundred25;
	private double twoHundred50;
	private double twoHundred75;
	private double twoHundredMax;
	private double twoHundredTwentyMin;
	private double twoHundredTwenty25;
	private double twoHundredTwenty50;
	private double twoHundredTwenty75;
	private double twoHundredTwentyMax;
	private double twoHundredFortyMin;
	private double twoHundredForty25;
	private double twoHundredForty50;
	private double twoHundredForty75;
	private double twoHundredFortyMax;
	private double twoHundredSixtyMin;
	private double twoHundredSixty25;
	private double twoHundredSixty50;
	private double twoHundredSixty75;
	private double twoHundredSixtyMax;
	private double twoHundredEightyMin;
	private double twoHundredEighty25;
	private double twoHundredEighty50;
	private double twoHundredEighty75;
	private double twoHundredEightyMax;
	private double threeHundredMin;
	private double threeHundred25;
	private double threeHundred50;
	private double threeHundred75;
	private double threeHundredMax;
	private double threeHundredTwentyMin;
	private double threeHundredTwenty25;
	private double threeHundredTwenty50;
	private double threeHundredTwenty75;
	private double threeHundredTwentyMax;
	private double threeHundredFortyMin;
	private double threeHundredForty25;
	private double threeHundredForty50;
	private double threeHundredForty75;
	private double threeHundredFortyMax;
	private double threeHundredSixtyMin;
	private double threeHundredSixty25;
	private double threeHundredSixty50;
	private double threeHundredSixty75;
	private double threeHundredSixtyMax;
	private double threeHundredEightyMin;
	private double threeHundredEighty25;
	private double threeHundredEighty50;
	private double threeHundredEighty75;
	private double threeHundredEightyMax;
	private double fourHundredMin;
	private double fourHundred25;
	private double fourHundred50;
	private double fourHundred75;
	private double fourHundredMax;
	/**
	 * Last group, for 420; any higher rate falls through to the zero array.
	 */
	private double fourHundredTwentyMin;
	private double fourHundredTwenty25;
	private double fourHundredTwenty50;
	private double fourHundredTwenty75;
	private double fourHundredTwentyMax;
	/**
	 * Builds a new ArrayList on each call from the five string fields in fixed order, so callers
	 * may modify the result without touching this object. Fields never set appear as null entries,
	 * since ArrayList accepts null.
	 */
	@Override
	public List<String> getDropletSizes() {
		// Because the list is built fresh, it reflects the string fields at the moment of the
		// call, and later setter calls do not alter lists already returned.
		List<String> dropletSizes = new ArrayList<>();
		dropletSizes.add(pshfq40);
		dropletSizes.add(psldxq20);
		dropletSizes.add(psldtq10);
		dropletSizes.add(psldmq20);
		dropletSizes.add(ps3dq00);
		return dropletSizes;
	}
	/**
	 * Returns the same field as getBar, so the two values can never differ.
	 */
	@Override
	public double getPressure() {
		return bar;
	}
	@Override
	public String getTip() {
		return tip;
	}
	/**
	 * Stores the label without checks, so whatever is passed, null included, reaches every
	 * NozzleChild built afterwards.
	 */
	public void setTip(String tip) {
		this.tip = tip;
	}
	public double getBar() {
		return bar;
	}
	/**
	 * Changes the value reported by both getBar and getPressure, and the bar given to children
	 * built later. Children built earlier received the old primitive value when they were
	 * constructed.
	 */
	public void setBar(double bar) {
		this.bar = bar;
	}
	public double getLpm() {
		return lpm;
	}
	/**
	 * Accepts any double, including negative values and NaN, and forwards it as given to later
	 * children.
	 */
	public void setLpm(double lpm) {
		this.lpm = lpm;
	}
	/**
	 * Accessors for the five string values; each setter replaces one entry of the list that
	 * getDropletSizes builds on its next call.
	 */
	public String getPshfq40() {
		return pshfq40;
	}
	/**
	 * Stored as given; null is allowed and shows up as a null entry in getDropletSizes.
	 */
	public void setPshfq40(String pshfq40) {
		this.pshfq40 = pshfq40;
	}
	public String getPsldxq20() {
		return psldxq20;
	}
	public void setPsldxq20(String psldxq20) {
		this.psldxq20 = psldxq20;
	}
	public String getPsldtq10() {
		return psldtq10;
	}
	public void setPsldtq10(String psldtq10) {
		this.psldtq10 = psldtq10;
	}
	public String getPsldmq20() {
		return psldmq20;
	}
	public void setPsldmq20(String psldmq20) {
		this.psldmq20 = psldmq20;
	}
	/**
	 * ps3dq00 is the last of the five, at index 4 in both getDropletSizes and getDropletNames.
	 */
	public String getPs3dq00() {
		return ps3dq00;
	}
	public void setPs3dq00(String ps3dq00) {
		this.ps3dq00 = ps3dq00;
	}
	/**
	 * Accessors for the rate groups all follow one pattern: a plain getter and setter per field
	 * with no range checks. Any double, including negative values and NaN, is stored and later
	 * returned inside the rate array.
	 */
	public double getFortyMin() {
		return fortyMin;
	}
	/**
	 * Affects only the first element of the array returned for rate 40.
	 */
	public void setFortyMin(double fortyMin) {
		this.fortyMin = fortyMin;
	}
	public double getForty25() {
		return forty25;
	}
	public void setForty25(double forty25) {
		this.forty25 = forty25;
	}
	public double getForty50() {
		return forty50;
	}
	public void setForty50(double forty50) {
		this.forty50 = forty50;
	}
	public double getForty75() {
		return forty75;
	}
	public void setForty75(double forty75) {
		this.forty75 = forty75;
	}
	public double getFortyMax() {
		return fortyMax;
	}
	/**
	 * Sets the fifth and last element of the array returned for rate 40.
	 */
	public void setFortyMax(double fortyMax) {
		this.fortyMax = fortyMax;
	}
	public double getSixtyMin() {
		return sixtyMin;
	}
	public void setSixtyMin(double sixtyMin) {
		this.sixtyMin = sixtyMin;
	}
	public double getSixty25() {
		return sixty25;
	}
	public void setSixty25(double sixty25) {
		this.sixty25 = sixty25;
	}
	public double getSixty50() {
		return sixty50;
	}
	public void setSixty50(double sixty50) {
		this.sixty50 = sixty50;
	}
	public double getSixty75() {
		return sixty75;
	}
	public void setSixty75(double sixty75) {
		this.sixty75 = sixty75;
	}
	public double getSixtyMax() {
		return sixtyMax;
	}
	public void setSixtyMax(double sixtyMax) {
		this.sixtyMax = sixtyMax;
	}
	public double getEightyMin() {
		return eightyMin;
	}
	public void setEightyMin(double eightyMin) {
		this.eightyMin = eightyMin;
	}
	public double getEighty25() {
		return eighty25;
	}
	public void setEighty25(double eighty25) {
		this.eighty25 = eighty25;
	}
	public double getEighty50() {
		return eighty50;
	}
	public void setEighty50(double eighty50) {
		this.eighty50 = eighty50;
	}
	public double getEighty75() {
		return eighty75;
	}
	public void setEighty75(double eighty75) {
		this.eighty75 = eighty75;
	}
	public double getEightyMax() {
		return eightyMax;
	}
	public void setEightyMax(double eightyMax) {
		this.eightyMax = eightyMax;
	}
	/**
	 * Worked case: after setOneHundredMin(6.0) and setOneHundredMax(12.0),
	 * speedsForApplicationRate(100) returns {6.0, 0.0, 0.0, 0.0, 12.0}, because the three middle
	 * values are still unset.
	 */
	public double getOneHundredMin() {
		return oneHundredMin;
	}
	public void setOneHundredMin(double oneHundredMin) {
		this.oneHundredMin = oneHundredMin;
	}
	public double getOneHundred25() {
		return oneHundred25;
	}
	public void setOneHundred25(double oneHundred25) {
		this.oneHundred25 = oneHundred25;
	}
	public double getOneHundred50() {
		return oneHundred50;
	}
	public void setOneHundred50(double oneHundred50) {
		this.oneHundred50 = oneHundred50;
	}
	public double getOneHundred75() {
		return oneHundred75;
	}
	public void setOneHundred75(double oneHundred75) {
		this.oneHundred75 = oneHundred75;
	}
	public double getOneHundredMax() {
		return oneHundredMax;
	}
	public void setOneHundredMax(double oneHundredMax) {
		this.oneHundredMax = oneHundredMax;
	}
	/**
	 * The 120 group is read only by the fifth branch of speedsForApplicationRate.
	 */
	public double getOneHundredTwentyMin() {
		return oneHundredTwentyMin;
	}
	public void setOneHundredTwentyMin(double oneHundredTwentyMin) {
		this.oneHundredTwentyMin = oneHundredTwentyMin;
	}
	public double getOneHundredTwenty25() {
		return oneHundredTwenty25;
	}
	public void setOneHundredTwenty25(double oneHundredTwenty25) {
		this.oneHundredTwenty25 = oneHundredTwenty25;
	}
	public double getOneHundredTwenty50() {
		return oneHundredTwenty50;
	}
	public void setOneHundredTwenty50(double oneHundredTwenty50) {
		this.oneHundredTwenty50 = oneHundredTwenty50;
	}
	public double getOneHundredTwenty75() {
		return oneHundredTwenty75;
	}
	public void setOneHundredTwenty75(double oneHundredTwenty75) {
		this.oneHundredTwenty75 = oneHundredTwenty75;
	}
	public double getOneHundredTwentyMax() {
		return oneHundredTwentyMax;
	}
	public void setOneHundredTwentyMax(double oneHundredTwentyMax) {
		this.oneHundredTwentyMax = oneHundredTwentyMax;
	}
	public double getOneHundredFortyMin() {
		return oneHundredFortyMin;
	}
	public void setOneHundredFortyMin(double oneHundredFortyMin) {
		this.oneHundredFortyMin = oneHundredFortyMin;
	}
	public double getOneHundredForty25() {
		return oneHundredForty25;
	}
	public void setOneHundredForty25(double oneHundredForty25) {
		this.oneHundredForty25 = oneHundredForty25;
	}
	public double getOneHundredForty50() {
		return oneHundredForty50;
	}
	public void setOneHundredForty50(double oneHundredForty50) {
		this.oneHundredForty50 = oneHundredForty50;
	}
	public double getOneHundredForty75() {
		return oneHundredForty75;
	}
	public void setOneHundredForty75(double oneHundredForty75) {
		this.oneHundredForty75 = oneHundredForty75;
	}
	public double getOneHundredFortyMax() {
		return oneHundredFortyMax;
	}
	public void setOneHundredFortyMax(double oneHundredFortyMax) {
		this.oneHundredFortyMax = oneHundredFortyMax;
	}
	public double getOneHundredSixtyMin() {
		return oneHundredSixtyMin;
	}
	public void setOneHundredSixtyMin(double oneHundredSixtyMin) {
		this.oneHundredSixtyMin = oneHundredSixtyMin;
	}
	public double getOneHundredSixty25() {
		return oneHundredSixty25;
	}
	public void setOneHundredSixty25(double oneHundredSixty25) {
		this.oneHundredSixty25 = oneHundredSixty25;
	}
	public double getOneHundredSixty50() {
		return oneHundredSixty50;
	}
	public void setOneHundredSixty50(double oneHundredSixty50) {
		this.oneHundredSixty50 = oneHundredSixty50;
	}
	public double getOneHundredSixty75() {
		return oneHundredSixty75;
	}
	public void setOneHundredSixty75(double oneHundredSixty75) {
		this.oneHundredSixty75 = oneHundredSixty75;
	}
	public double getOneHundredSixtyMax() {
		return oneHundredSixtyMax;
	}
	public void setOneHundredSixtyMax(double oneHundredSixtyMax) {
		this.oneHundredSixtyMax = oneHundredSixtyMax;
	}
	/**
	 * The 180 group is read only by the eighth branch.
	 */
	public double getOneHundredEightyMin() {
		return oneHundredEightyMin;
	}
	public void setOneHundredEightyMin(double oneHundredEightyMin) {
		this.oneHundredEightyMin = oneHundredEightyMin;
	}
	public double getOneHundredEighty25() {
		return oneHundredEighty25;
	}
	public void setOneHundredEighty25(double oneHundredEighty25) {
		this.oneHundredEighty25 = oneHundredEighty25;
	}
	public double getOneHundredEighty50() {
		return oneHundredEighty50;
	}
	public void setOneHundredEighty50(double oneHundredEighty50) {
		this.oneHundredEighty50 = oneHundredEighty50;
	}
	public double getOneHundredEighty75() {
		return oneHundredEighty75;
	}
	public void setOneHundredEighty75(double oneHundredEighty75) {
		this.oneHundredEighty75 = oneHundredEighty75;
	}
	public double getOneHundredEightyMax() {
		return oneHundredEightyMax;
	}
	public void setOneHundredEightyMax(double oneHundredEightyMax) {
		this.oneHundredEightyMax = oneHundredEightyMax;
	}
	/**
	 * The 200 group is read by the branch for rate 200, the ninth of the twenty exact matches.
	 */
	public double getTwoHundredMin() {
		return twoHundredMin;
	}
	public void setTwoHundredMin(double twoHundredMin) {
		this.twoHundredMin = twoHundredMin;
	}
	public double getTwoHundred25() {
		return twoHundred25;
	}
	public void setTwoHundred25(double twoHundred25) {
		this.twoHundred25 = twoHundred25;
	}
	public double getTwoHundred50() {
		return twoHundred50;
	}
	public void setTwoHundred50(double twoHundred50) {
		this.twoHundred50 = twoHundred50;
	}
	public double getTwoHundred75() {
		return twoHundred75;
	}
	public void setTwoHundred75(double twoHundred75) {
		this.twoHundred75 = twoHundred75;
	}
	public double getTwoHundredMax() {
		return twoHundredMax;
	}
	public void setTwoHundredMax(double twoHundredMax) {
		this.twoHundredMax = twoHundredMax;
	}
	public double getTwoHundredTwentyMin() {
		return twoHundredTwentyMin;
	}
	public void setTwoHundredTwentyMin(double twoHundredTwentyMin) {
		this.twoHundredTwentyMin = twoHundredTwentyMin;
	}
	public double getTwoHundredTwenty25() {
		return twoHundredTwenty25;
	}
	public void setTwoHundredTwenty25(double twoHundredTwenty25) {
		this.twoHundredTwenty25 = twoHundredTwenty25;
	}
	public double getTwoHundredTwenty50() {
		return twoHundredTwenty50;
	}
	public void setTwoHundredTwenty50(double twoHundredTwenty50) {
		this.twoHundredTwenty50 = twoHundredTwenty50;
	}
	public double getTwoHundredTwenty75() {
		return twoHundredTwenty75;
	}
	public void setTwoHundredTwenty75(double twoHundredTwenty75) {
		this.twoHundredTwenty75 = twoHundredTwenty75;
	}
	public double getTwoHundredTwentyMax() {
		return twoHundredTwentyMax;
	}
	public void setTwoHundredTwentyMax(double twoHundredTwentyMax) {
		this.twoHundredTwentyMax = twoHundredTwentyMax;
	}
	public double getTwoHundredFortyMin() {
		return twoHundredFortyMin;
	}
	public void setTwoHundredFortyMin(double twoHundredFortyMin) {
		this.twoHundredFortyMin = twoHundredFortyMin;
	}
	public double getTwoHundredForty25() {
		return twoHundredForty25;
	}
	public void setTwoHundredForty25(double twoHundredForty25) {
		this.twoHundredForty25 = twoHundredForty25;
	}
	public double getTwoHundredForty50() {
		return twoHundredForty50;
	}
	public void setTwoHundredForty50(double twoHundredForty50) {
		this.twoHundredForty50 = twoHundredForty50;
	}
	public double getTwoHundredForty75() {
		return twoHundredForty75;
	}
	public void setTwoHundredForty75(double twoHundredForty75) {
		this.twoHundredForty75 = twoHundredForty75;
	}
	public double getTwoHundredFortyMax() {
		return twoHundredFortyMax;
	}
	public void setTwoHundredFortyMax(double twoHundredFortyMax) {
		this.twoHundredFortyMax = twoHundredFortyMax;
	}
	/**
	 * The 260 group is read only by the twelfth branch.
	 */
	public double getTwoHundredSixtyMin() {
		return twoHundredSixtyMin;
	}
	public void setTwoHundredSixtyMin(double twoHundredSixtyMin) {
		this.twoHundredSixtyMin = twoHundredSixtyMin;
	}
	public double getTwoHundredSixty25() {
		return twoHundredSixty25;
	}
	public void setTwoHundredSixty25(double twoHundredSixty25) {
		this.twoHundredSixty25 = twoHundredSixty25;
	}
	public double getTwoHundredSixty50() {
		return twoHundredSixty50;
	}
	public void setTwoHundredSixty50(double twoHundredSixty50) {
		this.twoHundredSixty50 = twoHundredSixty50;
	}
	public double getTwoHundredSixty75() {
		return twoHundredSixty75;
	}
	public void setTwoHundredSixty75(double twoHundredSixty75) {
		this.twoHundredSixty75 = twoHundredSixty75;
	}
	public double getTwoHundredSixtyMax() {
		return twoHundredSixtyMax;
	}
	public void setTwoHundredSixtyMax(double twoHundredSixtyMax) {
		this.twoHundredSixtyMax = twoHundredSixtyMax;
	}
	public double getTwoHundredEightyMin() {
		return twoHundredEightyMin;
	}
	public void setTwoHundredEightyMin(double twoHundredEightyMin) {
		this.twoHundredEightyMin = twoHundredEightyMin;
	}
	public double getTwoHundredEighty25() {
		return twoHundredEighty25;
	}
	public void setTwoHundredEighty25(double twoHundredEighty25) {
		this.twoHundredEighty25 = twoHundredEighty25;
	}
	public double getTwoHundredEighty50() {
		return twoHundredEighty50;
	}
	public void setTwoHundredEighty50(double twoHundredEighty50) {
		this.twoHundredEighty50 = twoHundredEighty50;
	}
	public double getTwoHundredEighty75() {
		return twoHundredEighty75;
	}
	public void setTwoHundredEighty75(double twoHundredEighty75) {
		this.twoHundredEighty75 = twoHundredEighty75;
	}
	public double getTwoHundredEightyMax() {
		return twoHundredEightyMax;
	}
	public void setTwoHundredEightyMax(double twoHundredEightyMax) {
		this.twoHundredEightyMax = twoHundredEightyMax;
	}
	/**
	 * The 300 group is read by the fourteenth branch; its values stay 0.0 until these setters run.
	 */
	public double getThreeHundredMin() {
		return threeHundredMin;
	}
	public void setThreeHundredMin(double threeHundredMin) {
		this.threeHundredMin = threeHundredMin;
	}
	public double getThreeHundred25() {
		return threeHundred25;
	}
	public void setThreeHundred25(double threeHundred25) {
		this.threeHundred25 = threeHundred25;
	}
	public double getThreeHundred50() {
		return threeHundred50;
	}
	public void setThreeHundred50(double threeHundred50) {
		this.threeHundred50 = threeHundred50;
	}
	public double getThreeHundred75() {
		return threeHundred75;
	}
	public void setThreeHundred75(double threeHundred75) {
		this.threeHundred75 = threeHundred75;
	}
	public double getThreeHundredMax() {
		return threeHundredMax;
	}
	public void setThreeHundredMax(double threeHundredMax) {
		this.threeHundredMax = threeHundredMax;
	}
	public double getThreeHundredTwentyMin() {
		return threeHundredTwentyMin;
	}
	public void setThreeHundredTwentyMin(double threeHundredTwentyMin) {
		this.threeHundredTwentyMin = threeHundredTwentyMin;
	}
	public double getThreeHundredTwenty25() {
		return threeHundredTwenty25;
	}
	public void setThreeHundredTwenty25(double threeHundredTwenty25) {
		this.threeHundredTwenty25 = threeHundredTwenty25;
	}
	public double getThreeHundredTwenty50() {
		return threeHundredTwenty50;
	}
	public void setThreeHundredTwenty50(double threeHundredTwenty50) {
		this.threeHundredTwenty50 = threeHundredTwenty50;
	}
	public double getThreeHundredTwenty75() {
		return threeHundredTwenty75;
	}
	public void setThreeHundredTwenty75(double threeHundredTwenty75) {
		this.threeHundredTwenty75 = threeHundredTwenty75;
	}
	public double getThreeHundredTwentyMax() {
		return threeHundredTwentyMax;
	}
	public void setThreeHundredTwentyMax(double threeHundredTwentyMax) {
		this.threeHundredTwentyMax = threeHundredTwentyMax;
	}
	public double getThreeHundredFortyMin() {
		return threeHundredFortyMin;
	}
	public void setThreeHundredFortyMin(double threeHundredFortyMin) {
		this.threeHundredFortyMin = threeHundredFortyMin;
	}
	public double getThreeHundredForty25() {
		return threeHundredForty25;
	}
	public void setThreeHundredForty25(double threeHundredForty25) {
		this.threeHundredForty25 = threeHundredForty25;
	}
	public double getThreeHundredForty50() {
		return threeHundredForty50;
	}
	public void setThreeHundredForty50(double threeHundredForty50) {
		this.threeHundredForty50 = threeHundredForty50;
	}
	public double getThreeHundredForty75() {
		return threeHundredForty75;
	}
	public void setThreeHundredForty75(double threeHundredForty75) {
		this.threeHundredForty75 = threeHundredForty75;
	}
	public double getThreeHundredFortyMax() {
		return threeHundredFortyMax;
	}
	public void setThreeHundredFortyMax(double threeHundredFortyMax) {
		this.threeHundredFortyMax = threeHundredFortyMax;
	}
	/**
	 * The 360 group is read only by the seventeenth branch.
	 */
	public double getThreeHundredSixtyMin() {
		return threeHundredSixtyMin;
	}
	public void setThreeHundredSixtyMin(double threeHundredSixtyMin) {
		this.threeHundredSixtyMin = threeHundredSixtyMin;
	}
	public double getThreeHundredSixty25() {
		return threeHundredSixty25;
	}
	public void setThreeHundredSixty25(double threeHundredSixty25) {
		this.threeHundredSixty25 = threeHundredSixty25;
	}
	public double getThreeHundredSixty50() {
		return threeHundredSixty50;
	}
	public void setThreeHundredSixty50(double threeHundredSixty50) {
		this.threeHundredSixty50 = threeHundredSixty50;
	}
	public double getThreeHundredSixty75() {
		return threeHundredSixty75;
	}
	public void setThreeHundredSixty75(double threeHundredSixty75) {
		this.threeHundredSixty75 = threeHundredSixty75;
	}
	public double getThreeHundredSixtyMax() {
		return threeHundredSixtyMax;
	}
	public void setThreeHundredSixtyMax(double threeHundredSixtyMax) {
		this.threeHundredSixtyMax = threeHundredSixtyMax;
	}
	public double getThreeHundredEightyMin() {
		return threeHundredEightyMin;
	}
	public void setThreeHundredEightyMin(double threeHundredEightyMin) {
		this.threeHundredEightyMin = threeHundredEightyMin;
	}
	public double getThreeHundredEighty25() {
		return threeHundredEighty25;
	}
	public void setThreeHundredEighty25(double threeHundredEighty25) {
		this.threeHundredEighty25 = threeHundredEighty25;
	}
	public double getThreeHundredEighty50() {
		return threeHundredEighty50;
	}
	public void setThreeHundredEighty50(double threeHundredEighty50) {
		this.threeHundredEighty50 = threeHundredEighty50;
	}
	public double getThreeHundredEighty75() {
		return threeHundredEighty75;
	}
	public void setThreeHundredEighty75(double threeHundredEighty75) {
		this.threeHundredEighty75 = threeHundredEighty75;
	}
	public double getThreeHundredEightyMax() {
		return threeHundredEightyMax;
	}
	public void setThreeHundredEightyMax(double threeHundredEightyMax) {
		this.threeHundredEightyMax = threeHundredEightyMax;
	}
	/**
	 * Group for rate 400, the nineteenth branch.
	 */
	public double getFourHundredMin() {
		return fourHundredMin;
	}
	public void setFourHundredMin(double fourHundredMin) {
		this.fourHundredMin = fourHundredMin;
	}
	public double getFourHundred25() {
		return fourHundred25;
	}
	public void setFourHundred25(double fourHundred25) {
		this.fourHundred25 = fourHundred25;
	}
	public double getFourHundred50() {
		return fourHundred50;
	}
	public void setFourHundred50(double fourHundred50) {
		this.fourHundred50 = fourHundred50;
	}
	public double getFourHundred75() {
		return fourHundred75;
	}
	public void setFourHundred75(double fourHundred75) {
		this.fourHundred75 = fourHundred75;
	}
	public double getFourHundredMax() {
		return fourHundredMax;
	}
	public void setFourHundredMax(double fourHundredMax) {
		this.fourHundredMax = fourHundredMax;
	}
	/**
	 * The 420 group is the highest rate handled; setting it has no effect on any lookup for rates
	 * above 420.
	 */
	public double getFourHundredTwentyMin() {
		return fourHundredTwentyMin;
	}
	public void setFourHundredTwentyMin(double fourHundredTwentyMin) {
		this.fourHundredTwentyMin = fourHundredTwentyMin;
	}
	public double getFourHundredTwenty25() {
		return fourHundredTwenty25;
	}
	public void setFourHundredTwenty25(double fourHundredTwenty25) {
		this.fourHundredTwenty25 = fourHundredTwenty25;
	}
	public double getFourHundredTwenty50() {
		return fourHundredTwenty50;
	}
	public void setFourHundredTwenty50(double fourHundredTwenty50) {
		this.fourHundredTwenty50 = fourHundredTwenty50;
	}
	public double getFourHundredTwenty75() {
		return fourHundredTwenty75;
	}
	public void setFourHundredTwenty75(double fourHundredTwenty75) {
		this.fourHundredTwenty75 = fourHundredTwenty75;
	}
	public double getFourHundredTwentyMax() {
		return fourHundredTwentyMax;
	}
	/**
	 * Sets the last element of the last group, read as index 4 of the array for rate 420.
	 */
	public void setFourHundredTwentyMax(double fourHundredTwentyMax) {
		this.fourHundredTwentyMax = fourHundredTwentyMax;
	}
	/**
	 * Matches the rate by exact double equality against the twenty values 40 through 420 and
	 * returns a new array holding that group's five values. The int literals are widened to
	 * double, so 100.0 matches 100, while 100.5, 110, 0, negative rates and NaN match no branch.
	 * Because a new array is allocated on every call, writing into the result does not change the
	 * stored fields.
	 */
	@Override
	public double[] speedsForApplicationRate(double applicationRate) {
		// Branches are tested top to bottom. All twenty literals differ, so at most one can match,
		// and the order affects only how many comparisons run.
		if (applicationRate == 40) {
			return new double[]{fortyMin, forty25, forty50, forty75, fortyMax};
		} else if (applicationRate == 60) {
			return new double[]{sixtyMin, sixty25, sixty50, sixty75, sixtyMax};
		} else if (applicationRate == 80) {
			return new double[]{eightyMin, eighty25, eighty50, eighty75, eightyMax};
		} else if (applicationRate == 100) {
			// Example: rate 100 passes the fourth comparison and returns the oneHundred group,
			// whereas 99.999 fails all twenty tests and reaches the final else.
			return new double[]{oneHundredMin, oneHundred25, oneHundred50, oneHundred75, oneHundredMax};
		} else if (applicationRate == 120) {
			return new double[]{oneHundredTwentyMin, oneHundredTwenty25, oneHundredTwenty50, oneHundredTwenty75, oneHundredTwentyMax};
		} else if (applicationRate == 140) {
			return new double[]{oneHundredFortyMin, oneHundredForty25, oneHundredForty50, oneHundredForty75, oneHundredFortyMax};
		} else if (applicationRate == 160) {
			return new double[]{oneHundredSixtyMin, oneHundredSixty25, oneHundredSixty50, oneHundredSixty75, oneHundredSixtyMax};
		} else if (applicationRate == 180) {
			return new double[]{oneHundredEightyMin, oneHundredEighty25, oneHundredEighty50, oneHundredEighty75, oneHundredEightyMax};
		} else if (applicationRate == 200) {
			return new double[]{twoHundredMin, twoHundred25, twoHundred50, twoHundred75, twoHundredMax};
		} else if (applicationRate == 220) {
			return new double[]{twoHundredTwentyMin, twoHundredTwenty25, twoHundredTwenty50, twoHundredTwenty75, twoHundredTwentyMax};
		} else if (applicationRate == 240) {
			return new double[]{twoHundredFortyMin, twoHundredForty25, twoHundredForty50, twoHundredForty75, twoHundredFortyMax};
		} else if (applicationRate == 260) {
			return new double[]{twoHundredSixtyMin, twoHundredSixty25, twoHundredSixty50, twoHundredSixty75, twoHundredSixtyMax};
		} else if (applicationRate == 280) {
			return new double[]{twoHundredEightyMin, twoHundredEighty25, twoHundredEighty50, twoHundredEighty75, twoHundredEightyMax};
		} else if (applicationRate == 300) {
			return new double[]{threeHundredMin, threeHundred25, threeHundred50, threeHundred75, threeHundredMax};
		} else if (applicationRate == 320) {
			return new double[]{threeHundredTwentyMin, threeHundredTwenty25, threeHundredTwenty50, threeHundredTwenty75, threeHundredTwentyMax};
		} else if (applicationRate == 340) {
			return new double[]{threeHundredFortyMin, threeHundredForty25, threeHundredForty50, threeHundredForty75, threeHundredFortyMax };
		} else if (applicationRate == 360) {
			return new double[]{threeHundredSixtyMin, threeHundredSixty25, threeHundredSixty50, threeHundredSixty75, threeHundredSixtyMax};
		} else if (applicationRate == 380) {
			return new double[]{threeHundredEightyMin, threeHundredEighty25, threeHundredEighty50, threeHundredEighty75, threeHundredEightyMax};
		} else if (applicationRate == 400) {
			return new double[]{fourHundredMin, fourHundred25, fourHundred50, fourHundred75, fourHundredMax};
		} else if (applicationRate == 420) {
			// Highest supported rate; anything above it falls through.
			return new double[]{fourHundredTwentyMin, fourHundredTwenty25, fourHundredTwenty50, fourHundredTwenty75, fourHundredTwentyMax};
		} else {
			// Unsupported rates get five zeros rather than null or an exception. A supported rate
			// whose group was never set also yields five zeros, so callers cannot tell the two
			// cases apart from the array alone.
			return new double[]{0, 0, 0, 0, 0};
		}
	}
	/**
	 * Performs the rate lookup and bundles its array with the names, the current string values,
	 * lpm, bar and tip into a new NozzleChild, in that argument order. The rate itself is
	 * forwarded unchanged, even when it matched no branch and the array is all zeros.
	 */
	@Override
	public NozzleChild childFromApplicationRate(double applicationRate) {
		// Each call receives its own freshly allocated array, so no array is handed to two
		// children.
		double[] helper = speedsForApplicationRate(applicationRate);
		// getDropletNames and getDropletSizes both return new lists built in the same fixed order,
		// which keeps label index i paired with value index i in the child.
		return new NozzleChild(applicationRate, helper, getDropletNames(), getDropletSizes(), lpm, bar, tip);
	}
	/**
	 * Returns the five fixed labels that match the string fields by position, built fresh on every
	 * call. Unlike getDropletSizes it reads no object state, so it never contains null.
	 */
	public List<String> getDropletNames() {
		List<String> dropletSizes = new ArrayList<>();
		dropletSizes.add("PSHFQ40");
		dropletSizes.add("PSLDXQ20");
		dropletSizes.add("PSLDTQ10");
		dropletSizes.add("PSLDMQ20");
		// Fifth label, paired with ps3dq00. A sixth string field would need a label here and an
		// entry in getDropletSizes at the same index.
		dropletSizes.add("PS3DQ00");
		return dropletSizes;
	}
}
