/*
 * Stores a nozzle's speed table for twenty fixed application rates, along with five droplet-size
 * strings and its tip, psi and gpm values, and turns one rate into a NozzleChild. Each rate owns
 * five doubles in the order Min, 25, 50, 75, Max. speedsForApplicationRate picks the group whose
 * rate equals the argument exactly and copies it into a fresh five-element array.
 * childFromApplicationRate combines that array with the two parallel droplet lists and the gpm,
 * psi and tip fields. All state is plain mutable fields filled through setters, so callers must
 * set values before building a child: an unset double reads 0.0 and an unset string reads null.
 */
package com.wellatec.gospray.model.nozzlemodel;

import java.util.ArrayList;
import java.util.List;

public final class NozzleInches
    implements NozzleType
{
    /**
     * The hundred doubles from here to eightyMax form twenty groups of five, one group per rate.
     * Within a group the fields sit in the same order as the returned array: Min goes to index 0,
     * 25 to 1, 50 to 2, 75 to 3 and Max to 4. A group that is never set returns five zeros, which
     * is the same result as an unknown rate.
     */
    private double twoPointFiveMin;
    private double twoPointFive25;
    private double twoPointFive50;
    private double twoPointFive75;
    private double twoPointFiveMax;
    private double fiveMin;
    private double five25;
    private double five50;
    private double five75;
    private double fiveMax;
    private double sevenPointFiveMin;
    private double sevenPointFive25;
    private double sevenPointFive50;
    private double sevenPointFive75;
    private double sevenPointFiveMax;
    private double tenMin;
    private double ten25;
    private double ten50;
    private double ten75;
    private double tenMax;
    private double twelvePointFiveMin;
    private double twelvePointFive25;
    private double twelvePointFive50;
    private double twelvePointFive75;
    private double twelvePointFiveMax;
    private double fifteenMin;
    private double fifteen25;
    private double fifteen50;
    private double fifteen75;
    private double fifteenMax;
    private double seventeenPointFiveMin;
    private double seventeenPointFive25;
    private double seventeenPointFive50;
    private double seventeenPointFive75;
    private double seventeenPointFiveMax;
    private double twentyMin;
    private double twenty25;
    private double twenty50;
    private double twenty75;
    private double twentyMax;
    private double twentyTwoPointFiveMin;
    private double twentyTwoPointFive25;
    private double twentyTwoPointFive50;
    private double twentyTwoPointFive75;
    private double twentyTwoPointFiveMax;
    private double twentyFiveMin;
    private double twentyFive25;
    private double twentyFive50;
    private double twentyFive75;
    private double twentyFiveMax;
    private double twentySevenPointFiveMin;
    private double twentySevenPointFive25;
    private double twentySevenPointFive50;
    private double twentySevenPointFive75;
    private double twentySevenPointFiveMax;
    private double thirtyMin;
    private double thirty25;
    private double thirty50;
    private double thirty75;
    private double thirtyMax;
    private double thirtyTwoPointFiveMin;
    private double thirtyTwoPointFive25;
    private double thirtyTwoPointFive50;
    private double thirtyTwoPointFive75;
    private double thirtyTwoPointFiveMax;
    private double thirtyFiveMin;
    private double thirtyFive25;
    private double thirtyFive50;
    private double thirtyFive75;
    private double thirtyFiveMax;
    private double thirtySevenPointFiveMin;
    private double thirtySevenPointFive25;
    private double thirtySevenPointFive50;
    private double thirtySevenPointFive75;
    private double thirtySevenPointFiveMax;
    /**
     * Groups step by 2.5 up to forty. The groups below then step by 10, so rates such as 42.5 or
     * 45 have no fields and no branch.
     */
    private double fortyMin;
    private double forty25;
    private double forty50;
    private double forty75;
    private double fortyMax;
    private double fiftyMin;
    private double fifty25;
    private double fifty50;
    private double fifty75;
    private double fiftyMax;
    private double sixtyMin;
    private double sixty25;
    private double sixty50;
    private double sixty75;
    private double sixtyMax;
    private double seventyMin;
    private double seventy25;
    private double seventy50;
    private double seventy75;
    private double seventyMax;
    private double eightyMin;
    private double eighty25;
    private double eighty50;
    private double eighty75;
    private double eightyMax;
    /**
     * These five strings feed getDropletSizes in declaration order. Each one pairs by position
     * with the fixed label of matching spelling in getDropletNames.
     */
    private String pshfq40;
    private String psldxq20;
    private String psldtq10;
    private String psldmq20;
    private String ps3dq00;
    /**
     * Passed unchanged to NozzleChild by childFromApplicationRate and also returned through the
     * NozzleType getTip method.
     */
    private String tip;
    /**
     * Read both by getPsi and by the interface method getPressure, so the two getters always
     * agree. It is also passed into every NozzleChild.
     */
    private double psi;
    /**
     * Only gpm's getter and setter and childFromApplicationRate read or write it. It is passed
     * straight through, with no arithmetic applied in this class.
     */
    private double gpm;

    /**
     * Maps a rate to its five speeds by exact double equality, testing rates in ascending order.
     * The first match wins, and each rate appears once, so order does not change the result. Every
     * call builds a new array, so a caller can change the result without touching the stored
     * fields. Each branch literal is exactly representable in binary. A computed rate that is one
     * rounding step off, or a NaN, matches nothing and gets the zero array.
     */
    @Override
    public double[] speedsForApplicationRate(final  double applicationRate) {

        // Integer literals in the later branches, such as 5 or 40, are widened to double before
        // the comparison, so an argument of 5.0 matches the second branch.
        if (applicationRate == 2.5) {
            // For example, after setTwoPointFiveMin(3.1) and setTwoPointFiveMax(7.4), a rate of
            // 2.5 yields {3.1, 0, 0, 0, 7.4} if the middle three fields are still unset.
            return new double[] { twoPointFiveMin, twoPointFive25, twoPointFive50, twoPointFive75, twoPointFiveMax };
        }
        else if (applicationRate == 5) {
            return new double[] { fiveMin, five25, five50, five75, fiveMax };
        }
        else if (applicationRate == 7.5) {
            return new double[] { sevenPointFiveMin, sevenPointFive25, sevenPointFive50, sevenPointFive75, sevenPointFiveMax };
        }
        else if (applicationRate == 10) {
            return new double[] { tenMin, ten25, ten50, ten75, tenMax };
        }
        else if (applicationRate == 12.5) {
            return new double[] { twelvePointFiveMin, twelvePointFive25, twelvePointFive50, twelvePointFive75, twelvePointFiveMax };
        }
        else if (applicationRate == 15) {
            return new double[] { fifteenMin, fifteen25, fifteen50, fifteen75, fifteenMax };
        }
        else if (applicationRate == 17.5) {
            return new double[] { seventeenPointFiveMin, seventeenPointFive25, seventeenPointFive50, seventeenPointFive75, seventeenPointFiveMax };
        }
        else if (applicationRate == 20) {
            return new double[] { twentyMin, twenty25, twenty50, twenty75, twentyMax };
        }
        else if (applicationRate == 22.5) {
            return new double[] { twentyTwoPointFiveMin, twentyTwoPointFive25, twentyTwoPointFive50, twentyTwoPointFive75, twentyTwoPointFiveMax };
        }
        else if (applicationRate == 25) {
            return new double[] { twentyFiveMin, twentyFive25, twentyFive50, twentyFive75, twentyFiveMax };
        }
        else if (applicationRate == 27.5) {
            return new double[] { twentySevenPointFiveMin, twentySevenPointFive25, twentySevenPointFive50, twentySevenPointFive75, twentySevenPointFiveMax };
        }
        else if (applicationRate == 30) {
            return new double[] { thirtyMin, thirty25, thirty50, thirty75, thirtyMax };
        }
        else if (applicationRate == 32.5) {
            return new double[] { thirtyTwoPointFiveMin, thirtyTwoPointFive25, thirtyTwoPointFive50, thirtyTwoPointFive75, thirtyTwoPointFiveMax };
        }
        else if (applicationRate == 35) {
            return new double[] { thirtyFiveMin, thirtyFive25, thirtyFive50, thirtyFive75, thirtyFiveMax };
        }
        else if (applicationRate == 37.5) {
            // The only branch split over two lines. It still builds the same five-element
            // Min-to-Max array as every other branch.
            return new double[] { thirtySevenPointFiveMin, thirtySevenPointFive25, thirtySevenPointFive50, thirtySevenPointFive75, 
                thirtySevenPointFiveMax };
        }
        else if (applicationRate == 40) {
            return new double[] { fortyMin, forty25, forty50, forty75, fortyMax };
        }
        else if (applicationRate == 50) {
            return new double[] { fiftyMin, fifty25, fifty50, fifty75, fiftyMax };
        }
        else if (applicationRate == 60) {
            return new double[] { sixtyMin, sixty25, sixty50, sixty75, sixtyMax };
        }
        else if (applicationRate == 70) {
            return new double[] { seventyMin, seventy25, seventy50, seventy75, seventyMax };
        }
        else if (applicationRate == 80) {
            return new double[] { eightyMin, eighty25, eighty50, eighty75, eightyMax };
        }
        else {
            // An unknown rate returns zeros, not null and not an exception. Callers therefore
            // cannot tell this case apart from a known rate whose group was never set, except by
            // the rate itself.
            return new double[] { 0, 0, 0, 0, 0 };
        }
    }

    /**
     * Builds one child snapshot for the given rate. The speeds array and both droplet lists are
     * freshly built on this call. gpm, psi and tip are read at call time, so later setter calls do
     * not alter a child that already exists.
     */
    @Override
    public NozzleChild childFromApplicationRate(final double applicationRate) {
        // Goes through speedsForApplicationRate rather than reading fields directly, so an
        // unmatched rate gives the child an all-zero speed array.
        final double[] speeds = speedsForApplicationRate(applicationRate);
        // The names list and the sizes list are built in the same order, so index i of one
        // describes index i of the other when NozzleChild receives them.
        return new NozzleChild(applicationRate, speeds, getDropletNames(), getDropletSizes(), gpm, psi, tip);
    }

    public List<String> getDropletNames() {
        List<String> S_names = new ArrayList<String>();
        S_names.add("PSHFQ40");
        S_names.add("PSLDXQ20");
        S_names.add("PSLDTQ10");
        S_names.add("PSLDMQ20");
        S_names.add("PS3DQ00");
        return S_names;
    }

    /**
     * Collects the five droplet strings in the same positional order as getDropletNames. Unset
     * entries are added as null rather than skipped, so the list always has five elements and the
     * pairing by index holds.
     */
    @Override
    public List<String> getDropletSizes() {
        List<String> S_sizes = new ArrayList<String>();
        S_sizes.add(pshfq40);
        S_sizes.add(psldxq20);
        S_sizes.add(psldtq10);
        S_sizes.add(psldmq20);
        S_sizes.add(ps3dq00);
        return S_sizes;
    }

    /**
     * Returns the same psi field as getPsi, so setPsi changes what this interface method reports.
     */
    @Override
    public double getPressure() {
        return psi;
    }
    
    /**
     * Each of these accessor pairs reads or writes one droplet string used by getDropletSizes. The
     * setters do no checks, so null or empty values pass through into the list.
     */
    public String getPshfq40() {
        return pshfq40;
    }
    
    public void setPshfq40(final String new_pshfq40) {
        pshfq40 = new_pshfq40;
    }
    
    public String getPsldxq20() {
        return psldxq20;
    }
    
    public void setPsldxq20(final String new_psldxq20) {
        psldxq20 = new_psldxq20;
    }
    
    public String getPsldtq10() {
        return psldtq10;
    }
    
    public void setPsldtq10(final String new_psldtq10) {
        psldtq10 = new_psldtq10;
    }
    
    public String getPsldmq20() {
        return psldmq20;
    }
    
    public void setPsldmq20(final String new_psldmq20) {
        psldmq20 = new_psldmq20;
    }
    
    public String getPs3dq00() {
        return ps3dq00;
    }
    
    public void setPs3dq00(final String new_ps3dq00) {
        ps3dq00 = new_ps3dq00;
    }
    
    /**
     * setTip below accepts any string, including null. The value reaches the child unchanged.
     */
    @Override
    public String getTip() {
        return tip;
    }
    
    public void setTip(final String new_tip) {
        tip = new_tip;
    }
    
    /**
     * setPsi performs no range check. A negative or NaN value is stored and then reported by
     * getPressure as well.
     */
    public double getPsi() {
        return psi;
    }
    
    public void setPsi(final double new_psi) {
        psi = new_psi;
    }
    
    /**
     * The gpm pair is the only way to change this value. It is read again on each
     * childFromApplicationRate call.
     */
    public double getGpm() {
        return gpm;
    }
    
    public void setGpm(final double new_gpm) {
        gpm = new_gpm;
    }
    
    /**
     * The 2.5 group accessors run from here down to setTwoPointFiveMax. Each setter writes one
     * slot of the array returned for a rate of 2.5, in Min, 25, 50, 75, Max order, and no setter
     * checks that the five values are ordered.
     */
    public double getTwoPointFiveMin() {
        return twoPointFiveMin;
    }
    
    public void setTwoPointFiveMin(final double new_twoPointFiveMin) {
        twoPointFiveMin = new_twoPointFiveMin;
    }
    
    public double getTwoPointFive25() {
        return twoPointFive25;
    }
    
    public void setTwoPointFive25(final double new_twoPointFive25) {
        twoPointFive25 = new_twoPointFive25;
    }
    
    public double getTwoPointFive50() {
        return twoPointFive50;
    }
    
    public void setTwoPointFive50(final double new_twoPointFive50) {
        twoPointFive50 = new_twoPointFive50;
    }
    
    public double getTwoPointFive75() {
        return twoPointFive75;
    }
    
    public void setTwoPointFive75(final double new_twoPointFive75) {
        twoPointFive75 = new_twoPointFive75;
    }
    
    public double getTwoPointFiveMax() {
        return twoPointFiveMax;
    }
    
    public void setTwoPointFiveMax(final double new_twoPointFiveMax) {
        twoPointFiveMax = new_twoPointFiveMax;
    }
    
    /**
     * The five group accessors fill the second branch of speedsForApplicationRate. A value set
     * here is visible on the next call, because the array is rebuilt from the fields each time.
     */
    public double getFiveMin() {
        return fiveMin;
    }
    
    public void setFiveMin(final double new_fiveMin) {
        fiveMin = new_fiveMin;
    }
    
    public double getFive25() {
        return five25;
    }
    
    public void setFive25(final double new_five25) {
        five25 = new_five25;
    }
    
    public double getFive50() {
        return five50;
    }
    
    public void setFive50(final double new_five50) {
        five50 = new_five50;
    }
    
    public double getFive75() {
        return five75;
    }
    
    public void setFive75(final double new_five75) {
        five75 = new_five75;
    }
    
    public double getFiveMax() {
        return fiveMax;
    }
    
    public void setFiveMax(final double new_fiveMax) {
        fiveMax = new_fiveMax;
    }
    
    /**
     * These accessors back the 7.5 branch. Slot 0 is sevenPointFiveMin and slot 4 is
     * sevenPointFiveMax.
     */
    public double getSevenPointFiveMin() {
        return sevenPointFiveMin;
    }
    
    public void setSevenPointFiveMin(final double new_sevenPointFiveMin) {
        sevenPointFiveMin = new_sevenPointFiveMin;
    }
    
    public double getSevenPointFive25() {
        return sevenPointFive25;
    }
    
    public void setSevenPointFive25(final double new_sevenPointFive25) {
        sevenPointFive25 = new_sevenPointFive25;
    }
    
    public double getSevenPointFive50() {
        return sevenPointFive50;
    }
    
    public void setSevenPointFive50(final double new_sevenPointFive50) {
        sevenPointFive50 = new_sevenPointFive50;
    }
    
    public double getSevenPointFive75() {
        return sevenPointFive75;
    }
    
    public void setSevenPointFive75(final double new_sevenPointFive75) {
        sevenPointFive75 = new_sevenPointFive75;
    }
    
    public double getSevenPointFiveMax() {
        return sevenPointFiveMax;
    }
    
    public void setSevenPointFiveMax(final double new_sevenPointFiveMax) {
        sevenPointFiveMax = new_sevenPointFiveMax;
    }
    
    /**
     * The ten group accessors feed the array returned when the rate equals 10.0.
     */
    public double getTenMin() {
        return tenMin;
    }
    
    public void setTenMin(final double new_tenMin) {
        tenMin = new_tenMin;
    }
    
    public double getTen25() {
        return ten25;
    }
    
    public void setTen25(final double new_ten25) {
        ten25 = new_ten25;
    }
    
    public double getTen50() {
        return ten50;
    }
    
    public void setTen50(final double new_ten50) {
        ten50 = new_ten50;
    }
    
    public double getTen75() {
        return ten75;
    }
    
    public void setTen75(final double new_ten75) {
        ten75 = new_ten75;
    }
    
    public double getTenMax() {
        return tenMax;
    }
    
    public void setTenMax(final double new_tenMax) {
        tenMax = new_tenMax;
    }
    
    /**
     * The 12.5 group accessors cover index 0 through index 4 of that rate's array.
     */
    public double getTwelvePointFiveMin() {
        return twelvePointFiveMin;
    }
    
    public void setTwelvePointFiveMin(final double new_twelvePointFiveMin) {
        twelvePointFiveMin = new_twelvePointFiveMin;
    }
    
    public double getTwelvePointFive25() {
        return twelvePointFive25;
    }
    
    public void setTwelvePointFive25(final double new_twelvePointFive25) {
        twelvePointFive25 = new_twelvePointFive25;
    }
    
    public double getTwelvePointFive50() {
        return twelvePointFive50;
    }
    
    public void setTwelvePointFive50(final double new_twelvePointFive50) {
        twelvePointFive50 = new_twelvePointFive50;
    }
    
    public double getTwelvePointFive75() {
        return twelvePointFive75;
    }
    
    public void setTwelvePointFive75(final double new_twelvePointFive75) {
        twelvePointFive75 = new_twelvePointFive75;
    }
    
    public double getTwelvePointFiveMax() {
        return twelvePointFiveMax;
    }
    
    public void setTwelvePointFiveMax(final double new_twelvePointFiveMax) {
        twelvePointFiveMax = new_twelvePointFiveMax;
    }
    
    /**
     * The fifteen group accessors are read only through their getters or through
     * speedsForApplicationRate when the rate is 15.
     */
    public double getFifteenMin() {
        return fifteenMin;
    }
    
    public void setFifteenMin(final double new_fifteenMin) {
        fifteenMin = new_fifteenMin;
    }
    
    public double getFifteen25() {
        return fifteen25;
    }
    
    public void setFifteen25(final double new_fifteen25) {
        fifteen25 = new_fifteen25;
    }
    
    public double getFifteen50() {
        return fifteen50;
    }
    
    public void setFifteen50(final double new_fifteen50) {
        fifteen50 = new_fifteen50;
    }
    
    public double getFifteen75() {
        return fifteen75;
    }
    
    public void setFifteen75(final double new_fifteen75) {
        fifteen75 = new_fifteen75;
    }
    
    public double getFifteenMax() {
        return fifteenMax;
    }
    
    public void setFifteenMax(final double new_fifteenMax) {
        fifteenMax = new_fifteenMax;
    }
    
    /**
     * These accessors serve the 17.5 group. As with every group, a value left at 0.0 is
     * indistinguishable in the array from a value deliberately set to zero.
     */
    public double getSeventeenPointFiveMin() {
        return seventeenPointFiveMin;
    }
    
    public void setSeventeenPointFiveMin(final double new_seventeenPointFiveMin) {
        seventeenPointFiveMin = new_seventeenPointFiveMin;
    }
    
    public double getSeventeenPointFive25() {
        return seventeenPointFive25;
    }
    
    public void setSeventeenPointFive25(final double new_seventeenPointFive25) {
        seventeenPointFive25 = new_seventeenPointFive25;
    }
    
    public double getSeventeenPointFive50() {
        return seventeenPointFive50;
    }
    
    public void setSeventeenPointFive50(final double new_seventeenPointFive50) {
        seventeenPointFive50 = new_seventeenPointFive50;
    }
    
    public double getSeventeenPointFive75() {
        return seventeenPointFive75;
    }
    
    public void setSeventeenPointFive75(final double new_seventeenPointFive75) {
        seventeenPointFive75 = new_seventeenPointFive75;
    }
    
    public double getSeventeenPointFiveMax() {
        return seventeenPointFiveMax;
    }
    
    public void setSeventeenPointFiveMax(final double new_seventeenPointFiveMax) {
        seventeenPointFiveMax = new_seventeenPointFiveMax;
    }
    
    /**
     * The twenty group accessors are used for a rate argument of exactly 20.0.
     */
    public double getTwentyMin() {
        return twentyMin;
    }
    
    public void setTwentyMin(final double new_twentyMin) {
        twentyMin = new_twentyMin;
    }
    
    public double getTwenty25() {
        return twenty25;
    }
    
    public void setTwenty25(final double new_twenty25) {
        twenty25 = new_twenty25;
    }
    
    public double getTwenty50() {
        return twenty50;
    }
    
    public void setTwenty50(final double new_twenty50) {
        twenty50 = new_twenty50;
    }
    
    public double getTwenty75() {
        return twenty75;
    }
    
    public void setTwenty75(final double new_twenty75) {
        twenty75 = new_twenty75;
    }
    
    public double getTwentyMax() {
        return twentyMax;
    }
    
    public void setTwentyMax(final double new_twentyMax) {
        twentyMax = new_twentyMax;
    }
    
    /**
     * These accessors back the 22.5 rate. Setters store any double given, including negatives.
     */
    public double getTwentyTwoPointFiveMin() {
        return twentyTwoPointFiveMin;
    }
    
    public void setTwentyTwoPointFiveMin(final double new_twentyTwoPointFiveMin) {
        twentyTwoPointFiveMin = new_twentyTwoPointFiveMin;
    }
    
    public double getTwentyTwoPointFive25() {
        return twentyTwoPointFive25;
    }
    
    public void setTwentyTwoPointFive25(final double new_twentyTwoPointFive25) {
        twentyTwoPointFive25 = new_twentyTwoPointFive25;
    }
    
    public double getTwentyTwoPointFive50() {
        return twentyTwoPointFive50;
    }
    
    public void setTwentyTwoPointFive50(final double new_twentyTwoPointFive50) {
        twentyTwoPointFive50 = new_twentyTwoPointFive50;
    }
    
    public double getTwentyTwoPointFive75() {
        return twentyTwoPointFive75;
    }
    
    public void setTwentyTwoPointFive75(final double new_twentyTwoPointFive75) {
        twentyTwoPointFive75 = new_twentyTwoPointFive75;
    }
    
    public double getTwentyTwoPointFiveMax() {
        return twentyTwoPointFiveMax;
    }
    
    public void setTwentyTwoPointFiveMax(final double new_twentyTwoPointFiveMax) {
        twentyTwoPointFiveMax = new_twentyTwoPointFiveMax;
    }
    
    /**
     * The twenty-five group accessors hold slots 0 to 4 for a rate of 25.
     */
    public double getTwentyFiveMin() {
        return twentyFiveMin;
    }
    
    public void setTwentyFiveMin(final double new_twentyFiveMin) {
        twentyFiveMin = new_twentyFiveMin;
    }
    
    public double getTwentyFive25() {
        return twentyFive25;
    }
    
    public void setTwentyFive25(final double new_twentyFive25) {
        twentyFive25 = new_twentyFive25;
    }
    
    public double getTwentyFive50() {
        return twentyFive50;
    }
    
    public void setTwentyFive50(final double new_twentyFive50) {
        twentyFive50 = new_twentyFive50;
    }
    
    public double getTwentyFive75() {
        return twentyFive75;
    }
    
    public void setTwentyFive75(final double new_twentyFive75) {
        twentyFive75 = new_twentyFive75;
    }
    
    public double getTwentyFiveMax() {
        return twentyFiveMax;
    }
    
    public void setTwentyFiveMax(final double new_twentyFiveMax) {
        twentyFiveMax = new_twentyFiveMax;
    }
    
    /**
     * These accessors serve the 27.5 group, the eleventh branch tested in
     * speedsForApplicationRate.
     */
    public double getTwentySevenPointFiveMin() {
        return twentySevenPointFiveMin;
    }
    
    public void setTwentySevenPointFiveMin(final double new_twentySevenPointFiveMin) {
        twentySevenPointFiveMin = new_twentySevenPointFiveMin;
    }
    
    public double getTwentySevenPointFive25() {
        return twentySevenPointFive25;
    }
    
    public void setTwentySevenPointFive25(final double new_twentySevenPointFive25) {
        twentySevenPointFive25 = new_twentySevenPointFive25;
    }
    
    public double getTwentySevenPointFive50() {
        return twentySevenPointFive50;
    }
    
    public void setTwentySevenPointFive50(final double new_twentySevenPointFive50) {
        twentySevenPointFive50 = new_twentySevenPointFive50;
    }
    
    public double getTwentySevenPointFive75() {
        return twentySevenPointFive75;
    }
    
    public void setTwentySevenPointFive75(final double new_twentySevenPointFive75) {
        twentySevenPointFive75 = new_twentySevenPointFive75;
    }
    
    public double getTwentySevenPointFiveMax() {
        return twentySevenPointFiveMax;
    }
    
    public void setTwentySevenPointFiveMax(final double new_twentySevenPointFiveMax) {
        twentySevenPointFiveMax = new_twentySevenPointFiveMax;
    }
    
    /**
     * The thirty group accessors feed the array for a rate of 30.0.
     */
    public double getThirtyMin() {
        return thirtyMin;
    }
    
    public void setThirtyMin(final double new_thirtyMin) {
        thirtyMin = new_thirtyMin;
    }
    
    public double getThirty25() {
        return thirty25;
    }
    
    public void setThirty25(final double new_thirty25) {
        thirty25 = new_thirty25;
    }
    
    public double getThirty50() {
        return thirty50;
    }
    
    public void setThirty50(final double new_thirty50) {
        thirty50 = new_thirty50;
    }
    
    public double getThirty75() {
        return thirty75;
    }
    
    public void setThirty75(final double new_thirty75) {
        thirty75 = new_thirty75;
    }
    
    public double getThirtyMax() {
        return thirtyMax;
    }
    
    public void setThirtyMax(final double new_thirtyMax) {
        thirtyMax = new_thirtyMax;
    }
    
    /**
     * These accessors back the 32.5 rate group, which keeps the same five-slot layout as the
     * others.
     */
    public double getThirtyTwoPointFiveMin() {
        return thirtyTwoPointFiveMin;
    }
    
    public void setThirtyTwoPointFiveMin(final double new_thirtyTwoPointFiveMin) {
        thirtyTwoPointFiveMin = new_thirtyTwoPointFiveMin;
    }
    
    public double getThirtyTwoPointFive25() {
        return thirtyTwoPointFive25;
    }
    
    public void setThirtyTwoPointFive25(final double new_thirtyTwoPointFive25) {
        thirtyTwoPointFive25 = new_thirtyTwoPointFive25;
    }
    
    public double getThirtyTwoPointFive50() {
        return thirtyTwoPointFive50;
    }
    
    public void setThirtyTwoPointFive50(final double new_thirtyTwoPointFive50) {
        thirtyTwoPointFive50 = new_thirtyTwoPointFive50;
    }
    
    public double getThirtyTwoPointFive75() {
        return thirtyTwoPointFive75;
    }
    
    public void setThirtyTwoPointFive75(final double new_thirtyTwoPointFive75) {
        thirtyTwoPointFive75 = new_thirtyTwoPointFive75;
    }
    
    public double getThirtyTwoPointFiveMax() {
        return thirtyTwoPointFiveMax;
    }
    
    public void setThirtyTwoPointFiveMax(final double new_thirtyTwoPointFiveMax) {
        thirtyTwoPointFiveMax = new_thirtyTwoPointFiveMax;
    }
    
    /**
     * The thirty-five group accessors serve the fourteenth branch.
     */
    public double getThirtyFiveMin() {
        return thirtyFiveMin;
    }
    
    public void setThirtyFiveMin(final double new_thirtyFiveMin) {
        thirtyFiveMin = new_thirtyFiveMin;
    }
    
    public double getThirtyFive25() {
        return thirtyFive25;
    }
    
    public void setThirtyFive25(final double new_thirtyFive25) {
        thirtyFive25 = new_thirtyFive25;
    }
    
    public double getThirtyFive50() {
        return thirtyFive50;
    }
    
    public void setThirtyFive50(final double new_thirtyFive50) {
        thirtyFive50 = new_thirtyFive50;
    }
    
    public double getThirtyFive75() {
        return thirtyFive75;
    }
    
    public void setThirtyFive75(final double new_thirtyFive75) {
        thirtyFive75 = new_thirtyFive75;
    }
    
    public double getThirtyFiveMax() {
        return thirtyFiveMax;
    }
    
    public void setThirtyFiveMax(final double new_thirtyFiveMax) {
        thirtyFiveMax = new_thirtyFiveMax;
    }
    
    /**
     * These accessors hold the 37.5 group, which is returned by the two-line branch in
     * speedsForApplicationRate.
     */
    public double getThirtySevenPointFiveMin() {
        return thirtySevenPointFiveMin;
    }
    
    public void setThirtySevenPointFiveMin(final double new_thirtySevenPointFiveMin) {
        thirtySevenPointFiveMin = new_thirtySevenPointFiveMin;
    }
    
    public double getThirtySevenPointFive25() {
        return thirtySevenPointFive25;
    }
    
    public void setThirtySevenPointFive25(final double new_thirtySevenPointFive25) {
        thirtySevenPointFive25 = new_thirtySevenPointFive25;
    }
    
    public double getThirtySevenPointFive50() {
        return thirtySevenPointFive50;
    }
    
    public void setThirtySevenPointFive50(final double new_thirtySevenPointFive50) {
        thirtySevenPointFive50 = new_thirtySevenPointFive50;
    }
    
    public double getThirtySevenPointFive75() {
        return thirtySevenPointFive75;
    }
    
    public void setThirtySevenPointFive75(final double new_thirtySevenPointFive75) {
        thirtySevenPointFive75 = new_thirtySevenPointFive75;
    }
    
    public double getThirtySevenPointFiveMax() {
        return thirtySevenPointFiveMax;
    }
    
    public void setThirtySevenPointFiveMax(final double new_thirtySevenPointFiveMax) {
        thirtySevenPointFiveMax = new_thirtySevenPointFiveMax;
    }
    
    /**
     * The forty group accessors serve the last rate in the 2.5-step run. Any rate above forty and
     * below fifty matches no group.
     */
    public double getFortyMin() {
        return fortyMin;
    }
    
    public void setFortyMin(final double new_fortyMin) {
        fortyMin = new_fortyMin;
    }
    
    public double getForty25() {
        return forty25;
    }
    
    public void setForty25(final double new_forty25) {
        forty25 = new_forty25;
    }
    
    public double getForty50() {
        return forty50;
    }
    
    public void setForty50(final double new_forty50) {
        forty50 = new_forty50;
    }
    
    public double getForty75() {
        return forty75;
    }
    
    public void setForty75(final double new_forty75) {
        forty75 = new_forty75;
    }
    
    public double getFortyMax() {
        return fortyMax;
    }
    
    public void setFortyMax(final double new_fortyMax) {
        fortyMax = new_fortyMax;
    }
    
    /**
     * The fifty group accessors serve the first of the four ten-step rates.
     */
    public double getFiftyMin() {
        return fiftyMin;
    }
    
    public void setFiftyMin(final double new_fiftyMin) {
        fiftyMin = new_fiftyMin;
    }
    
    public double getFifty25() {
        return fifty25;
    }
    
    public void setFifty25(final double new_fifty25) {
        fifty25 = new_fifty25;
    }
    
    public double getFifty50() {
        return fifty50;
    }
    
    public void setFifty50(final double new_fifty50) {
        fifty50 = new_fifty50;
    }
    
    public double getFifty75() {
        return fifty75;
    }
    
    public void setFifty75(final double new_fifty75) {
        fifty75 = new_fifty75;
    }
    
    public double getFiftyMax() {
        return fiftyMax;
    }
    
    public void setFiftyMax(final double new_fiftyMax) {
        fiftyMax = new_fiftyMax;
    }
    
    /**
     * The sixty group accessors feed the array for a rate of 60.0.
     */
    public double getSixtyMin() {
        return sixtyMin;
    }
    
    public void setSixtyMin(final double new_sixtyMin) {
        sixtyMin = new_sixtyMin;
    }
    
    public double getSixty25() {
        return sixty25;
    }
    
    public void setSixty25(final double new_sixty25) {
        sixty25 = new_sixty25;
    }
    
    public double getSixty50() {
        return sixty50;
    }
    
    public void setSixty50(final double new_sixty50) {
        sixty50 = new_sixty50;
    }
    
    public double getSixty75() {
        return sixty75;
    }
    
    public void setSixty75(final double new_sixty75) {
        sixty75 = new_sixty75;
    }
    
    public double getSixtyMax() {
        return sixtyMax;
    }
    
    public void setSixtyMax(final double new_sixtyMax) {
        sixtyMax = new_sixtyMax;
    }
    
    /**
     * The seventy group accessors serve the nineteenth branch.
     */
    public double getSeventyMin() {
        return seventyMin;
    }
    
    public void setSeventyMin(final double new_seventyMin) {
        seventyMin = new_seventyMin;
    }
    
    public double getSeventy25() {
        return seventy25;
    }
    
    public void setSeventy25(final double new_seventy25) {
        seventy25 = new_seventy25;
    }
    
    public double getSeventy50() {
        return seventy50;
    }
    
    public void setSeventy50(final double new_seventy50) {
        seventy50 = new_seventy50;
    }
    
    public double getSeventy75() {
        return seventy75;
    }
    
    public void setSeventy75(final double new_seventy75) {
        seventy75 = new_seventy75;
    }
    
    public double getSeventyMax() {
        return seventyMax;
    }
    
    public void setSeventyMax(final double new_seventyMax) {
        seventyMax = new_seventyMax;
    }
    
    /**
     * The eighty group accessors serve the highest rate this class knows. Anything above eighty
     * returns the zero array.
     */
    public double getEightyMin() {
        return eightyMin;
    }
    
    public void setEightyMin(final double new_eightyMin) {
        eightyMin = new_eightyMin;
    }
    
    public double getEighty25() {
        return eighty25;
    }
    
    public void setEighty25(final double new_eighty25) {
        eighty25 = new_eighty25;
    }
    
    public double getEighty50() {
        return eighty50;
    }
    
    public void setEighty50(final double new_eighty50) {
        eighty50 = new_eighty50;
    }
    
    public double getEighty75() {
        return eighty75;
    }
    
    public void setEighty75(final double new_eighty75) {
        eighty75 = new_eighty75;
    }
    
    public double getEightyMax() {
        return eightyMax;
    }
    
    public void setEightyMax(final double new_eightyMax) {
        eightyMax = new_eightyMax;
    }
}
