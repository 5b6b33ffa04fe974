/*
 * Finds which spray tips can deliver a requested application rate at a given speed and spacing, in
 * metric (lpm, bar) or US (gpm, psi) units. initDataConversions must run first, because both
 * searches read the pressure lists and lookup maps it fills. Without it, the search throws inside
 * its try block and returns an empty SearchResult. Each search computes one required flow and
 * keeps the tips whose flow and computed pressure fall inside their limits. It writes per-tip
 * results (pressure, nearby pressures, performance table) onto the SprayDatabase entries from
 * SprayDatabaseHelper, and records which droplet classes occurred near the computed pressure.
 */
package com.wellatec.gospray.nozzle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.SearchResult;
import com.wellatec.gospray.model.nozzlemodel.SprayDatabase;
import com.wellatec.gospray.model.nozzlemodel.SprayDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConventionalSearchCalculation {
    private final Context context;

    private String[] pressuresUS;
    private String[] pressuresMetric;
    /**
     * Template of droplet class codes, all "false". Each search copies it into its SearchResult,
     * so the marks made for one result never reach the template or later results.
     */
    private HashMap<String, String> dropletAvailable;
    /**
     * Maps a listed psi value to the name passed to SprayDatabase.getValueOfMethod, whose return
     * value is stored as the droplet code for that pressure.
     */
    private HashMap<Integer, String> dropConvUS;
    /**
     * Keys are Double, so a bar value from pressuresMetric finds a name only if Double.parseDouble
     * yields exactly one of these keys; "1.5" gives 1.5, for example.
     */
    private HashMap<Double, String> dropConvMetric;
    private HashMap<String, String> dropWordConv;

    public ConventionalSearchCalculation(Context context) {
        this.context = context;
    }

    /**
     * Loads both pressure lists from resources and builds the lookup maps. Call it before
     * calculateMetre or calculateUstfUsag; calling it again rebuilds every map from scratch.
     */
    public void initDataConversions() {
        pressuresUS = context.getResources().getStringArray(R.array.pressures_us);
        pressuresMetric = context.getResources().getStringArray(R.array.pressures_metric);
        dropletAvailable = new HashMap<String, String>();
        dropletAvailable.put("XF", "false");
        dropletAvailable.put("VF", "false");
        dropletAvailable.put("F", "false");
        dropletAvailable.put("M", "false");
        dropletAvailable.put("C", "false");
        dropletAvailable.put("VC", "false");
        dropletAvailable.put("XC", "false");
        dropletAvailable.put("UC", "false");
        dropConvUS = new HashMap<Integer, String>();
        dropConvUS.put(150, "DC150");
        dropConvUS.put(125, "DC125");
        dropConvUS.put(115, "DC115");
        dropConvUS.put(100, "DC100");
        dropConvUS.put(90, "DC90");
        dropConvUS.put(80, "DC80");
        dropConvUS.put(70, "DC70");
        dropConvUS.put(60, "DC60");
        dropConvUS.put(50, "DC50");
        dropConvUS.put(40, "DC40");
        dropConvUS.put(30, "DC30");
        dropConvUS.put(20, "DC20");
        dropConvUS.put(15, "DC15");

        dropConvMetric = new HashMap<Double, String>();
        dropConvMetric.put(9.0, "DC9");
        dropConvMetric.put(8.0, "DC8");
        dropConvMetric.put(7.0, "DC7");
        dropConvMetric.put(6.0, "DC6");
        dropConvMetric.put(5.0, "DC5");
        dropConvMetric.put(4.0, "DC4");
        dropConvMetric.put(3.0, "DC3");
        dropConvMetric.put(2.0, "DC2");
        dropConvMetric.put(1.5, "DC1_5");
        dropConvMetric.put(1.0, "DC1");
        dropConvMetric.put(0.7, "DC0_7");
        dropWordConv = new HashMap<String, String>();
        dropWordConv.put("XF", "Extremely Fine");
        dropWordConv.put("VF", "Very Fine");
        dropWordConv.put("F", "Fine");
        dropWordConv.put("M", "Medium");
        dropWordConv.put("C", "Coarse");
        dropWordConv.put("VC", "Very Coarse");
        dropWordConv.put("XC", "Extremely Coarse");
        dropWordConv.put("UC", "Ultra Coarse");
    }

    /**
     * tipSpacing is divided by 100 to get the metre value used below. density must be a numeric
     * string. dropDownFilter is a droplet code, or "0" for no filter. Any exception, such as a
     * non-numeric density, yields an empty SearchResult without logging.
     */
    public SearchResult calculateMetre(double tipSpacing, double speed,
                                              double applicationRate, String density,String dropDownFilter){


        try {

            double tipSpacingMetres = tipSpacing/100.0;

            final SprayDatabase[] sprayDatabase=SprayDatabaseHelper.getInstance(context);
            SearchResult sr=new SearchResult();
            List<SprayDatabase> sb=new ArrayList<>();
            sr.setDropletSizesAvilable(new HashMap<>(dropletAvailable));
            // With tipSpacing 100, applicationRate 10 and speed 50, tipSpacingMetres is 1.0 and q_cal
            // is 1.0 × 10 × 50 / 600 ≈ 0.833 lpm.
            double q_cal=(( tipSpacingMetres*applicationRate*speed*1)/(600));
            sr.setQcalc(q_cal);
            double ground_spd;

            // Every tip gets q_cal and the flow unit written onto it, including tips that the
            // checks below reject.
            for(int i=0;i<sprayDatabase.length;i++){

                SprayDatabase spd=sprayDatabase[i];
                spd.setqCal(q_cal);
                spd.setFlowRateUnit("lpm");

                // Both flow limits are inclusive.
                if(sr.getQcalc()<=spd.getMaxFlowLPM() && sr.getQcalc()>=spd.getMinFlowLPM()){

                    // pressure needed for the required flow, scaled from the nozzle's reference point
                    double pressureTmp=Math.pow(Math.pow((Double.parseDouble(density)),0.5)*
                            sr.getQcalc(),2)*spd.getRefPressBAR()/Math.pow(spd.getRefFlowLPM(),2);
                    // The square root of density is squared again, so pressure = density × q² ×
                    // refPress / refFlow². With density 1, q 0.833, refPress 3 and refFlow 0.8,
                    // this gives 0.694 × 3 / 0.64 ≈ 3.26 bar. Unlike the US search, the value is
                    // not rounded.
                    spd.setPressure(pressureTmp);
                    // Inclusive pressure range; a tip outside it is dropped even though its flow
                    // fits.
                    if(spd.getPressure()<=(spd.getMaxPressBAR()*(1.00)) && spd.getPressure()>=(spd.getMinPressBAR()*(1.00))){
                        List<HashMap<String,String>> map_nearby = new ArrayList<HashMap<String, String>>();
                        HashMap<String,String> map_prev = null;

                        List<HashMap<String,String>> performanceRangeMap=new ArrayList<HashMap<String, String>>();
                        // Becomes true only if a nearby entry's droplet code equals the filter,
                        // ignoring case.
                        boolean hasMatchingDropFilter=false;
                        // Caps the nearby selection at one trigger per tip.
                        int fourthLprsCount=0;
                        // One pass over the listed pressures builds the full performance table
                        // and, at most once, the nearby pair.
                        for(String str:pressuresMetric){
                            double pressureValue=Double.parseDouble(str);
                            HashMap<String,String>map=new HashMap<String,String>();
                            String droplet=spd.getValueOfMethod(dropConvMetric.get(pressureValue));
                            map.put("droplet",""+droplet);
                            map.put("pressure",""+pressureValue);
                            map.put("word",dropWordConv.get(map.get("droplet")));

                            // Flow at this pressure is refFlow × √(pressure / refPress). For
                            // example, 0.8 lpm at 3 bar evaluated at 1.5 bar gives about 0.566,
                            // and with applicationRate 10 and tipSpacingMetres 1.0 this gives
                            // 0.566 × 600 / 10 / 1 ≈ 33.9. A zero application rate or tip spacing
                            // gives Infinity or NaN rather than an exception.
                            ground_spd=(Math.sqrt(pressureValue/spd.getRefPressBAR())*spd.getRefFlowLPM()*600)/applicationRate/tipSpacingMetres;
                            // Each listed pressure gets its own entry in resource order, with
                            // every value stored as a string.
                            HashMap<String,String> performanceRangeMapValue=new HashMap<String, String>();
                            performanceRangeMapValue.put("droplet",""+droplet);
                            performanceRangeMapValue.put("pressure",""+pressureValue);
                            performanceRangeMapValue.put("word",dropWordConv.get(map.get("droplet")));
                            performanceRangeMapValue.put("groundSpeed",""+ground_spd);
                            performanceRangeMap.add(performanceRangeMapValue);

                            // first listed pressure below the calculated one, together with the one before it
                            if(spd.getPressure()>pressureValue && fourthLprsCount<1){
                                // Once the count reaches 1, later pressures never join the pair.
                                // The test uses >, so a listed pressure equal to the calculated
                                // one is not picked, unlike in the US search.
                                fourthLprsCount++;
                                map_nearby.add(map);

                                // Droplet classes are marked available before the filter decides
                                // whether the tip is kept. A class therefore shows up in the
                                // result even when every tip carrying it is filtered out.
                                if (!TextUtils.isEmpty(map.get("droplet"))) {
                                    sr.getDropletSizesAvilable().put(map.get("droplet"), "true");
                                }

                                if (map.get("droplet").equalsIgnoreCase(dropDownFilter)) {
                                    hasMatchingDropFilter = true;
                                }

                                // map_prev is null only when the very first listed pressure
                                // triggers; in that case the pair holds one entry.
                                if (fourthLprsCount == 1 && map_prev != null) {
                                    map_nearby.add(map_prev);

                                    if (!TextUtils.isEmpty(map_prev.get("droplet"))) {
                                        sr.getDropletSizesAvilable().put(map_prev.get("droplet"), "true");
                                    }

                                    if (map_prev.get("droplet").equalsIgnoreCase(dropDownFilter)) {
                                        hasMatchingDropFilter = true;
                                    }
                                }
                            }
                            // Remembered so that the next trigger can add the entry listed just
                            // before it.
                            map_prev = map;

                        }
                        spd.setPressureUnit("bar");
                        spd.setNearbyPressures(map_nearby);
                        spd.setPerformanceRangeMap(performanceRangeMap);

                        // "0" turns the droplet filter off; otherwise the tip is kept only if one
                        // of its nearby entries matched.
                        if (dropDownFilter.equalsIgnoreCase("0") || hasMatchingDropFilter) {
                            sb.add(spd);
                        }
                    }
                }

            }
            // Tips stay in database order, since nothing here sorts them.
            sr.setTips(sb);
            return sr;

        }   catch (Exception e) {

            return new SearchResult();
        }
    }

    /**
     * US counterpart of calculateMetre, using gpm and psi, with tipSpacing used as given rather
     * than divided by 100. For unit 2, speed is multiplied by the factor and each ground speed is
     * divided by the same factor.
     */
    SearchResult calculateUstfUsag( final int spinnerUnit, double tipSpacing, double speed, double applicationRate, String density,String dropDownFilter ){


        // spinnerUnit is compared only with ReadingSelection.READING_USTF; any other value takes
        // the plain gpm path.
        try {

            // unit 2 uses a different area basis
            if(spinnerUnit==ReadingSelection.READING_USTF){
                // Speed 5 becomes about 217.8, and q_cal grows by the same factor.
                speed=speed * 43.561161631;
            }

            final SprayDatabase[] sprayDatabase=SprayDatabaseHelper.getInstance(context);


            Log.e("sprayDatabase   : "," "+sprayDatabase);

            SearchResult sr=new SearchResult();
            List<SprayDatabase> sb=new ArrayList<>();
            sr.setDropletSizesAvilable(new HashMap<>(dropletAvailable));
            // For example, tipSpacing 15, applicationRate 10 and speed 20 give 15 × 10 × 20 / 5940 ≈
            // 0.505 gpm.
            double q_cal=(( tipSpacing*applicationRate*speed*1)/(5940));
            sr.setQcalc(q_cal);
            double ground_spd;

            for(int i=0;i<sprayDatabase.length;i++){

                SprayDatabase spd=sprayDatabase[i];
                spd.setqCal(q_cal);
                spd.setFlowRateUnit("gpm");


                // Both gpm flow limits are inclusive.
                if((sr.getQcalc()<=spd.getMaxFlowGPM()) && sr.getQcalc()>=spd.getMinFlowGPM()){

                    // density is given in lb/gal; 8.34 is the weight of water
                    spd.setPressure(Math.round(Math.pow(Math.pow((
                            (Double.parseDouble(density) / 8.34)), 0.5) * sr.getQcalc(), 2) * spd.getRefPressPSI() / Math.pow(spd.getRefFlowGPM(), 2)));
                    // Dividing by 8.34 makes the density factor 1 for water. With density 8.34, q
                    // 0.505, refPress 40 and refFlow 0.4, the pressure is 0.255 × 40 / 0.16 ≈
                    // 63.8, stored as 64 psi. The rounding happens before this range check.
                    if((spd.getPressure()<=(spd.getMaxPressPSI()*(1.00))) && (spd.getPressure()>=(spd.getMinPressPSI()*(1.00)))) {

                        List<HashMap<String,String>> map_nearby = new ArrayList<HashMap<String, String>>();
                        HashMap<String,String> map_prev = null;
                        List<HashMap<String,String>> performanceRangeMap=new ArrayList<HashMap<String, String>>();

                        boolean hasMatchingDropFilter=false;
                        int fourthLprsCount=0;
                        for(String str:pressuresUS){
                            double pressureValue=Double.parseDouble(str);
                            HashMap<String,String>map=new HashMap<String,String>();
                            // The cast drops any fraction of the listed value before the lookup.
                            String droplet=spd.getValueOfMethod(dropConvUS.get((int) pressureValue));

                            map.put("droplet",""+droplet);
                            map.put("pressure",""+pressureValue);
                            map.put("word",dropWordConv.get(map.get("droplet")));

                            // For example, 0.4 gpm at 40 psi evaluated at 40 psi, with
                            // applicationRate 10 and tipSpacing 15, gives 0.4 × 5940 / 10 / 15 = 15.84.
                            ground_spd=(Math.sqrt(pressureValue/spd.getRefPressPSI())*spd.getRefFlowGPM()*5940)/applicationRate/tipSpacing;
                            // Undoes the factor applied to speed at the top, so ground speeds come
                            // back in the units the caller gave.
                            if(spinnerUnit==ReadingSelection.READING_USTF){
                                ground_spd=ground_spd/43.561161631;
                            }

                            HashMap<String,String> performanceRangeMapValue=new HashMap<String, String>();
                            performanceRangeMapValue.put("droplet",""+droplet);
                            performanceRangeMapValue.put("pressure",""+pressureValue);
                            performanceRangeMapValue.put("word",dropWordConv.get(map.get("droplet")));
                            performanceRangeMapValue.put("groundSpeed",""+ground_spd);
                            performanceRangeMap.add(performanceRangeMapValue);

                            // Uses >=, so a calculated pressure equal to a listed one selects that
                            // entry; the metric search requires a strictly lower pressure.
                            if (spd.getPressure() >= pressureValue && fourthLprsCount < 1) {
                                fourthLprsCount++;
                                map_nearby.add(map);

                                if (!TextUtils.isEmpty(map.get("droplet"))) {
                                    sr.getDropletSizesAvilable().put(map.get("droplet"), "true");
                                }

                                if (map.get("droplet").equalsIgnoreCase(dropDownFilter)) {
                                    hasMatchingDropFilter = true;
                                }

                                if (fourthLprsCount == 1 && map_prev != null) {
                                    map_nearby.add(map_prev);

                                    if (!TextUtils.isEmpty(map_prev.get("droplet"))) {
                                        sr.getDropletSizesAvilable().put(map_prev.get("droplet"), "true");
                                    }

                                    if (map_prev.get("droplet").equalsIgnoreCase(dropDownFilter)) {
                                        hasMatchingDropFilter = true;
                                    }
                                }
                            }
                            map_prev = map;
                        }
                        spd.setPressureUnit("psi");
                        spd.setPerformanceRangeMap(performanceRangeMap);
                        spd.setNearbyPressures(map_nearby);

                        if (dropDownFilter.equalsIgnoreCase("0") || hasMatchingDropFilter) {
                            sb.add(spd);
                        }
                    }
                }
            }

            sr.setTips(sb);
            return sr;
        }   catch (Exception e) {
            // Unlike the metric search, the failure message is logged before an empty result is
            // returned.
            Log.e("", "" + e.getMessage());
            return new SearchResult();
        }

    }
}
