/*
 * Loads nozzle rows from a JSON array and pairs a larger B tip with a smaller A tip of the same
 * family. A pair qualifies when the two tips' joint operating window fits a requested application
 * rate, droplet-size range, and either a top speed or a top pressure. Each public search builds B
 * candidates first, then builds A candidates for each B from rows with a smaller tip. It keeps
 * same-family pairs whose combined minimum speed passes the NozzleUtil checks, and records each
 * pair's combined minimum and maximum speeds. Inside one tip, candidates come from index scans
 * over that tip's rows, checking droplet class against the range and speed or pressure against a
 * bound. Every lookup reads the single allNozzlesList, so its row order shapes every result.
 */
package com.wellatec.gospray.model.nozzlemodel;

import com.wellatec.gospray.utils.CommonUtils;
import com.wellatec.gospray.utils.NozzleUtil;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The row list is only read after construction, so one instance can serve repeated searches.
 */
public final class AutoSelectTipFactory {

    /**
     * Families tried for every tip, in this order. A tip can yield at most one candidate per
     * family, and candidates for a tip follow this order.
     */
    private static final List<String> nozzleFamilies = new ArrayList<>();
    /**
     * A B candidate whose tip equals this value is skipped in both search modes. The test is exact
     * double equality.
     */
    private static final double LOWEST_TIP_SIZE = 0.015;
    /**
     * Rows in JSON order. The scans that stop at the first tip not smaller than B's cover all
     * smaller tips only when rows are ordered by ascending tip.
     */
    private List<NozzleAutoSelect> allNozzlesList;

    static {
        nozzleFamilies.add("PSHFQ40");
        nozzleFamilies.add("PSLDXQ20");
        nozzleFamilies.add("PSLDTQ10");
        nozzleFamilies.add("PSLDMQ20");
        nozzleFamilies.add("PSLDAQ10");
        nozzleFamilies.add("PSGAT10");
        nozzleFamilies.add("PSSTCQ10");
        nozzleFamilies.add("PSULDQ20");
        nozzleFamilies.add("PS3DQ00");
    }

    /**
     * Jackson maps the JSON array onto NozzleAutoSelect objects, and malformed JSON or a type
     * mismatch surfaces as IOException. Arrays.asList wraps the array in a fixed-size list, so
     * rows cannot be added or removed afterwards.
     */
    public AutoSelectTipFactory(String jsonData) throws IOException {
        final ObjectMapper mapper = new ObjectMapper();
        final NozzleAutoSelect[] tempNozzlelist
                = mapper.readValue(jsonData, NozzleAutoSelect[].class);
        allNozzlesList = Arrays.asList(tempNozzlelist);
    }

    /**
     * Speed mode. B tips come from rows whose speed at the rate passes isMaxSpeedValid, and A tips
     * come from smaller tips whose speeds sit around B's speed window. totalApplicationRate serves
     * both as a key into each row's rate map and, parsed as a number, in the combined speed math,
     * so its text must match the map keys exactly. Returns an empty list when nothing qualifies.
     */
    public List<AutoSelectABTip> getABNozzlesByMaxSpeed(String totalApplicationRate, String maxSpeed,
                                                        String minimumDropletSize, String maximumDropletSize,
                                                        String secondaryTankRatePercent, boolean isSeconaryTankOn) {
        List<AutoSelectABTip> aAutoSelectABTipList = new ArrayList<>();
        List<AutoSelectTip> bNozzleCandidates = getBNozzleCandidatesForMaxSpeed(totalApplicationRate,
                maxSpeed, minimumDropletSize, maximumDropletSize);

        for (AutoSelectTip NozzleB : bNozzleCandidates) {
            // A candidates depend on this B's minimum and maximum speeds, so they are rebuilt for
            // every B.
            List<AutoSelectTip> aNozzleCandidates = getANozzleCandidatesForMaxSpeed(NozzleB, totalApplicationRate,
                    minimumDropletSize, maximumDropletSize);
            for (AutoSelectTip NozzleA : aNozzleCandidates) {
                // A candidates are produced for every family, so only same-family pairs survive
                // here.
                if (NozzleB.getFamily().equals(NozzleA.getFamily())) {

                    double minSpeed = getCombinedMinSpeed(totalApplicationRate,
                            secondaryTankRatePercent,
                            isSeconaryTankOn,
                            NozzleA, NozzleB);

                    if (NozzleUtil.isCombinedMinSpeedValid(isSeconaryTankOn,
                            minSpeed,
                            NozzleB.getMinSpeed(),
                            NozzleB.getMaxSpeed())) {
                        // Only pairs that pass the minimum-speed check go on to the maximum-speed
                        // lookup.
                        double maxSpeed1 = getCombinedMaxSpeed(totalApplicationRate,
                                secondaryTankRatePercent,
                                isSeconaryTankOn,
                                NozzleA, NozzleB);

                        aAutoSelectABTipList.add(new AutoSelectABTip(NozzleA,
                                NozzleB, minSpeed, maxSpeed1));

                    }
                }

            }
        }
        return aAutoSelectABTipList;
    }

    /**
     * Pressure mode. It works like the speed search, except that B candidates come from every tip
     * grouped by tip, and A candidates are bounded by B's pressures. A pair also needs
     * isTipABMaxPressureValid to accept both tips' maximum pressures against the requested
     * maxPressure.
     */
    public List<AutoSelectABTip> getABNozzlesByMaxPressure(String totalApplicationRate,
                                                           double maxPressure,
                                                           String minimumDropletSize,
                                                           String maximumDropletSize,
                                                           String secondaryTankRatePercent,
                                                           boolean isSeconaryTankOn) {
        List<AutoSelectABTip> aAutoSelectABTipList = new ArrayList<>();
        List<AutoSelectTip> bNozzleCandidates = getBNozzleCandidatesForMaxPressure(totalApplicationRate,
                maxPressure, minimumDropletSize, maximumDropletSize);

        for (AutoSelectTip NozzleB : bNozzleCandidates) {
            List<AutoSelectTip> aNozzleCandidates = getANozzleCandidatesForMaxPressure(NozzleB, totalApplicationRate,
                    minimumDropletSize, maximumDropletSize);

            for (AutoSelectTip NozzleA : aNozzleCandidates) {
                if (NozzleB.getFamily().equals(NozzleA.getFamily())) {
                    double minSpeed = getCombinedMinSpeed(totalApplicationRate,
                            secondaryTankRatePercent,
                            isSeconaryTankOn,
                            NozzleA, NozzleB);

                    // Both checks must pass, and && skips the pressure check once the speed check
                    // fails.
                    if (NozzleUtil.isCombinedMinSpeedValid(isSeconaryTankOn,
                            minSpeed,
                            NozzleB.getMinSpeed(),
                            NozzleB.getMaxSpeed())
                            && NozzleUtil.isTipABMaxPressureValid(NozzleA.getMaxPressure(),
                            NozzleB.getMaxPressure(),
                            maxPressure)) {
                        double maxSpeed = getCombinedMaxSpeed(totalApplicationRate,
                                secondaryTankRatePercent,
                                isSeconaryTankOn,
                                NozzleA, NozzleB);

                        aAutoSelectABTipList.add(new AutoSelectABTip(NozzleA,
                                NozzleB, minSpeed, maxSpeed));
                    }
                }
            }
        }
        return aAutoSelectABTipList;
    }

    /**
     * Works in two stages. The first keeps one row per tip that has a speed for the rate and
     * passes the speed cap. The second runs a per-family droplet and speed index search over all
     * rows of each kept tip. maxSpeed is parsed with Double.valueOf, which throws
     * NumberFormatException on non-numeric text.
     */
    private List<AutoSelectTip> getBNozzleCandidatesForMaxSpeed(String totalApplicationRate,
                                                                String maxSpeed,
                                                                String minimumDropletSize,
                                                                String maximumDropletSize) {
        List<NozzleAutoSelect> filteredByRateAndSpeed =
                filterNozzlesByApplicationRateAndMaxSpeed(totalApplicationRate, maxSpeed);

        return filterBNozzlesByDropletSizeRangeAndSpeed(filteredByRateAndSpeed, totalApplicationRate,
                Double.valueOf(maxSpeed), minimumDropletSize, maximumDropletSize);
    }

    /**
     * Unlike the speed path, there is no pre-filter, so every tip group is examined.
     */
    private List<AutoSelectTip> getBNozzleCandidatesForMaxPressure(String totalApplicationRate,
                                                                   double maxPressure,
                                                                   String minimumDropletSize,
                                                                   String maximumDropletSize) {
        return filterBNozzlesByDropletSizeRangeAndPressure(groupBNozzlesByTip(), totalApplicationRate,
                maxPressure, minimumDropletSize, maximumDropletSize);
    }

    /**
     * Collects rows whose tip is below B's, keyed by tip so each tip appears once. A later row
     * with the same tip replaces the value but keeps the first insertion position. Only the tip
     * matters downstream, because the filter reloads every row of each tip.
     */
    private List<AutoSelectTip> getANozzleCandidatesForMaxSpeed(AutoSelectTip NozzleB,
                                                                String totalApplicationRate,
                                                                String minimumDropletSize,
                                                                String maximumDropletSize) {
        List<AutoSelectTip> smallerTips = new ArrayList<>();
        Map<Double, NozzleAutoSelect> smallerNozzles = new LinkedHashMap<>();

        for (NozzleAutoSelect nozzle : allNozzlesList) {
            if (nozzle.getTip() < NozzleB.getTip()) {
                smallerNozzles.put(nozzle.getTip(), nozzle);
            } else {
                // Stops at the first row whose tip is not smaller than B's, which relies on the
                // row order noted on allNozzlesList.
                break;
            }
        }

        // With no smaller tips, B has no A partner, and the empty list makes the caller's inner
        // loop do nothing.
        if (smallerNozzles.isEmpty()) {
            return smallerTips;
        }

        return filterANozzlesByDropletSizeRangeAndSpeed(new ArrayList<>(smallerNozzles.values()),
                totalApplicationRate, NozzleB.getMinSpeed(), NozzleB.getMaxSpeed(),
                minimumDropletSize, maximumDropletSize);
    }

    /**
     * A rows are bounded by B's minimum and maximum pressures, and their speeds are later checked
     * against B's minimum speed.
     */
    private List<AutoSelectTip> getANozzleCandidatesForMaxPressure(AutoSelectTip NozzleB,
                                                                   String totalApplicationRate,
                                                                   String minimumDropletSize,
                                                                   String maximumDropletSize) {
        return filterANozzlesByDropletSizeRangeAndPressure(groupANozzlesByTip(NozzleB.getTip()),
                totalApplicationRate, NozzleB.getMinSpeed(), NozzleB.getMinPressure(),
                NozzleB.getMaxPressure(), minimumDropletSize,
                maximumDropletSize);
    }

    /**
     * Keeps, per tip, the first row that has a speed for the exact rate key and passes
     * isMaxSpeedValid. A tip is marked as seen only after one of its rows passes, so a failing row
     * does not block later rows of the same tip. Tips are compared through String.valueOf, so 0.04
     * becomes the text "0.04".
     */
    private List<NozzleAutoSelect> filterNozzlesByApplicationRateAndMaxSpeed(String totalApplicationRate,
                                                                             String maxSpeed) {
        List<NozzleAutoSelect> result = new ArrayList<>();
        Set<String> uniqueSet = new HashSet<>();

        for (NozzleAutoSelect nozzle : allNozzlesList) {
            Double speedValue = nozzle.getApplicationRateMap().get(totalApplicationRate);
            if (null != speedValue && !uniqueSet.contains(String.valueOf(nozzle.getTip()))
                    && NozzleUtil.isMaxSpeedValid(maxSpeed, speedValue)) {
                result.add(nozzle);
                uniqueSet.add(String.valueOf(nozzle.getTip()));
            }

        }
        return result;
    }

    /**
     * Groups all rows by tip text, keeping first-seen tip order and the rows' list order within
     * each group. That inner order defines the indices used by the droplet searches.
     */
    private Map<String, List<NozzleAutoSelect>> groupBNozzlesByTip() {
        Map<String, List<NozzleAutoSelect>> allNozzlesGrouped = new LinkedHashMap<>();

        for (NozzleAutoSelect nozzle : allNozzlesList) {
            String key = String.valueOf(nozzle.getTip());

            if (allNozzlesGrouped.containsKey(key)) {
                allNozzlesGrouped.get(key).add(nozzle);
            } else {
                List<NozzleAutoSelect> newList = new ArrayList<>();
                newList.add(nozzle);
                allNozzlesGrouped.put(key, newList);
            }
        }
        return allNozzlesGrouped;
    }

    /**
     * Same grouping, limited to the rows before the first row whose tip reaches bNozzleTip.
     */
    private Map<String, List<NozzleAutoSelect>> groupANozzlesByTip(double bNozzleTip) {
        Map<String, List<NozzleAutoSelect>> smallerNozzlesGrouped = new LinkedHashMap<>();

        for (NozzleAutoSelect nozzle : allNozzlesList) {
            if (nozzle.getTip() >= bNozzleTip) {
                break;
            }
            String key = String.valueOf(nozzle.getTip());

            if (smallerNozzlesGrouped.containsKey(key)) {
                smallerNozzlesGrouped.get(key).add(nozzle);
            } else {
                List<NozzleAutoSelect> newList = new ArrayList<>();
                newList.add(nozzle);
                smallerNozzlesGrouped.put(key, newList);
            }
        }
        return smallerNozzlesGrouped;
    }

    /**
     * Returns rows whose tip equals the argument exactly (double ==), in list order, or an empty
     * list when none match.
     */
    public List<NozzleAutoSelect> getNozzlesByTip(double tip) {
        List<NozzleAutoSelect> childrenNozzles = new ArrayList<>();

        for (NozzleAutoSelect nozzle : allNozzlesList) {
            if (nozzle.getTip() == tip) {
                childrenNozzles.add(nozzle);
            }
        }
        return childrenNozzles;
    }

    /**
     * For each pre-filtered tip, reloads every row of that tip and, per family, finds two row
     * indices. The first scans from the end for a row with droplet class in range and speed at the
     * rate at most maxSpeed. The second scans from the start for the first row with droplet class
     * in range. A candidate is made only when both indices exist and the start-side row has a
     * speed for the rate.
     */
    private List<AutoSelectTip> filterBNozzlesByDropletSizeRangeAndSpeed(
            List<NozzleAutoSelect> filteredBNozzles,
            String totalApplicationRate, Double maxSpeed,
            String minimumDropletSize, String maximumDropletSize) {

        List<AutoSelectTip> autoSelectTipList = new ArrayList<>();

        for (NozzleAutoSelect BNozzle : filteredBNozzles) {
            List<NozzleAutoSelect> nozzlesByTip = getNozzlesByTip(BNozzle.getTip());
            // Skips the tip equal to LOWEST_TIP_SIZE. An empty group would leave both index
            // searches at -1 anyway.
            if (nozzlesByTip.isEmpty() || BNozzle.getTip() == LOWEST_TIP_SIZE) {
                continue;
            }

            for (String family : nozzleFamilies) {
                // Speeds line up index-for-index with dropletSizeValues, because both walk
                // nozzlesByTip in the same order.
                List<Double> hardCodedSpeedValues = getMaxSpeeds(nozzlesByTip, totalApplicationRate);
                List<String> dropletSizeValues = getDropletSizes(nozzlesByTip, family);

                // Find the min and max droplet size indices for the B nozzle
                int dropletB = findMinDropletSizeForNozzleB(dropletSizeValues, minimumDropletSize,
                        maximumDropletSize,
                        hardCodedSpeedValues, maxSpeed);
                // This test is weaker than the one above, so whenever dropletB is found this index
                // is found too, and it is never greater than dropletB.
                int dropletB2 = findMaxDropletSizeForNozzleB(dropletSizeValues, minimumDropletSize,
                        maximumDropletSize);

                // findMaxDropletSizeForNozzleB ignores speeds, so a row with no speed for the rate
                // is rejected here instead.
                if (dropletB != -1 && dropletB2 != -1 && null != hardCodedSpeedValues.get(dropletB2)) {

                    double tipSize = BNozzle.getTip();
                    // The part name uses the tip times 100, passed through
                    // CommonUtils.roundDecimal with 2 and turned into text. For example, 0.025
                    // times 100 is about 2.5.
                    double roundDecimal = CommonUtils.roundDecimal(
                            tipSize * 100, 2);

                    AutoSelectTip autoSelectTip = new AutoSelectTip(tipSize,
                            family,
                            NozzleUtil.createNozzlePartName(
                                    family,
                                    String.valueOf(roundDecimal)),
                            dropletSizeValues.get(dropletB),
                            dropletSizeValues.get(dropletB2),
                            nozzlesByTip.get(dropletB2).getPressure(),
                            nozzlesByTip.get(dropletB).getPressure(),
                            hardCodedSpeedValues.get(dropletB2),
                            hardCodedSpeedValues.get(dropletB));

                    autoSelectTipList.add(autoSelectTip);
                }
            }
        }
        return autoSelectTipList;
    }

    /**
     * For each smaller tip and each family, finds two indices. From the start, the first in-range
     * row whose speed is below B's minSpeed. From the end, the last in-range row whose speed lies
     * strictly between minSpeed and maxSpeed. Example: with B's window 8 to 14 and in-range speeds
     * [6, 9, 12, 15], the indices are 0 and 2. The two conditions are disjoint, so the indices
     * always differ.
     */
    private List<AutoSelectTip> filterANozzlesByDropletSizeRangeAndSpeed(
            List<NozzleAutoSelect> tips, String totalApplicationRate, double minSpeed,
            double maxSpeed,
            String minimumDropletSize, String maximumDropletSize) {

        List<AutoSelectTip> autoSelectTips = new ArrayList<>();

        for (NozzleAutoSelect tip : tips) {
            List<NozzleAutoSelect> nozzlesByTip = getNozzlesByTip(tip.getTip());
            if (nozzlesByTip.isEmpty()) {
                continue;
            }

            for (String family : nozzleFamilies) {
                List<Double> hardCodedSpeedValues = getMaxSpeeds(nozzlesByTip, totalApplicationRate);
                List<String> dropletSizeValues = getDropletSizes(nozzlesByTip, family);

                int dropletA = findMinDropletSizeBySpeedForNozzleA(dropletSizeValues,
                        minimumDropletSize, maximumDropletSize,
                        hardCodedSpeedValues, minSpeed);
                int dropletA2 = findMaxDropletSizeBySpeedForNozzleA(dropletSizeValues,
                        minimumDropletSize, maximumDropletSize,
                        hardCodedSpeedValues, minSpeed, maxSpeed);

                // Both searches already require a non-null speed, so no extra null check is needed
                // here.
                if (dropletA != -1 && dropletA2 != -1) {

                    double tipSize = tip.getTip();
                    double roundDecimal = CommonUtils.roundDecimal(
                            tipSize * 100, 2);

                    AutoSelectTip autoSelectTip = new AutoSelectTip(tipSize,
                            family,
                            NozzleUtil.createNozzlePartName(
                                    family,
                                    String.valueOf(roundDecimal)),
                            dropletSizeValues.get(dropletA2),
                            dropletSizeValues.get(dropletA),
                            nozzlesByTip.get(dropletA).getPressure(),
                            nozzlesByTip.get(dropletA2).getPressure(),
                            hardCodedSpeedValues.get(dropletA),
                            hardCodedSpeedValues.get(dropletA2));
                    autoSelectTips.add(autoSelectTip);
                }
            }
        }
        return autoSelectTips;
    }

    /**
     * For each tip group except LOWEST_TIP_SIZE, and each family, finds two indices. From the end,
     * the last in-range row with pressure at most maxPressure. From the start, the first in-range
     * row. Speeds at the rate are then read from those two rows, and the family is dropped if
     * either speed is missing.
     */
    private List<AutoSelectTip> filterBNozzlesByDropletSizeRangeAndPressure(
            Map<String, List<NozzleAutoSelect>> groupedNozzles,
            String totalApplicationRate, Double maxPressure,
            String minimumDropletSize,
            String maximumDropletSize) {

        List<AutoSelectTip> autoSelectTips = new ArrayList<>();

        for (Map.Entry<String, List<NozzleAutoSelect>> entry : groupedNozzles.entrySet()) {
            List<NozzleAutoSelect> nozzlesByTip = entry.getValue();
            if (nozzlesByTip.isEmpty()) {
                continue;
            }

            // Group keys are String.valueOf(tip), and parsing that text gives back the same
            // double, so the exact comparison still works.
            if (Double.valueOf(entry.getKey()) == LOWEST_TIP_SIZE) {
                continue;
            }

            for (String family : nozzleFamilies) {
                // The pressure list aligns by index with the droplet list, because both follow the
                // group's row order.
                List<Double> hardCodedPressureValues = getPressures(nozzlesByTip);
                List<String> dropletSizeValues = getDropletSizes(nozzlesByTip, family);

                int dropletB = findMinDropletSizeForNozzleB(dropletSizeValues, minimumDropletSize,
                        maximumDropletSize,
                        hardCodedPressureValues, maxPressure);
                // This test is weaker than the one above, so a found dropletB implies a found
                // dropletB2 at an index no greater than dropletB.
                int dropletB2 = findMaxDropletSizeForNozzleB(dropletSizeValues, minimumDropletSize,
                        maximumDropletSize);

                if (dropletB != -1 && dropletB2 != -1) {

                    Double maxSpeed = nozzlesByTip.get(dropletB2).getApplicationRateMap()
                            .get(totalApplicationRate);

                    Double minSpeed = nozzlesByTip.get(dropletB).getApplicationRateMap()
                            .get(totalApplicationRate);

                    // A row may lack the rate key. In that case only this family is skipped, and
                    // the loop continues with the next family.
                    if (null == maxSpeed || null == minSpeed) {
                        continue;
                    }

                    double tipSize = Double.valueOf(entry.getKey());
                    double roundDecimal = CommonUtils.roundDecimal(
                            tipSize * 100, 2);

                    AutoSelectTip autoSelectTip = new AutoSelectTip(tipSize,
                            family,
                            NozzleUtil.createNozzlePartName(
                                    family,
                                    String.valueOf(roundDecimal)),
                            dropletSizeValues.get(dropletB),
                            dropletSizeValues.get(dropletB2),
                            hardCodedPressureValues.get(dropletB2),
                            hardCodedPressureValues.get(dropletB),
                            maxSpeed,
                            minSpeed);
                    autoSelectTips.add(autoSelectTip);
                }
            }
        }

        return autoSelectTips;
    }

    /**
     * For each smaller tip group and each family, takes the last and the first in-range rows whose
     * pressure is at most B's maximum pressure. Speeds at the rate are read from both rows. The
     * tip is kept only if NozzleUtil.isTipASpeedRangeValid accepts those speeds against B's
     * minimum speed.
     */
    private List<AutoSelectTip> filterANozzlesByDropletSizeRangeAndPressure(
            Map<String, List<NozzleAutoSelect>> groupedNozzles,
            String totalApplicationRate, double minSpeed,
            double minPressure, double maxPressure,
            String minimumDropletSize,
            String maximumDropletSize) {

        List<AutoSelectTip> autoSelectTips = new ArrayList<>();

        for (Map.Entry<String, List<NozzleAutoSelect>> entry :
                groupedNozzles.entrySet()) {
            List<NozzleAutoSelect> nozzles = entry.getValue();
            if (nozzles.isEmpty()) {
                continue;
            }

            for (String family : nozzleFamilies) {
                List<Double> hardCodedPressureValues = getPressures(nozzles);
                List<String> dropletSizeValues = getDropletSizes(nozzles, family);

                int dropletA = findMinDropletSizeByPressureForNozzleA(
                        dropletSizeValues,
                        minimumDropletSize, maximumDropletSize,
                        hardCodedPressureValues, maxPressure);
                // Both searches test the same droplet and pressure condition from opposite ends.
                // So either both indices are found or neither is, and dropletA2 is never greater
                // than dropletA.
                int dropletA2 = findMaxDropletSizeByPressureForNozzleA(
                        dropletSizeValues,
                        minimumDropletSize, maximumDropletSize,
                        hardCodedPressureValues, minPressure, maxPressure);

                if (dropletA != -1 && dropletA2 != -1) {

                    Double maxSpeed = nozzles.get(dropletA2).getApplicationRateMap()
                            .get(totalApplicationRate);

                    Double minSpeedValue = nozzles.get(dropletA).getApplicationRateMap()
                            .get(totalApplicationRate);

                    if (null == maxSpeed || null == minSpeedValue) {
                        continue;
                    }

                    // Receives the row speeds plus B's minimum speed. A rejection drops only this
                    // family for this tip.
                    if (NozzleUtil.isTipASpeedRangeValid(maxSpeed, minSpeedValue, minSpeed)) {

                        double tipSize = Double.valueOf(entry.getKey());
                        double roundDecimal = CommonUtils.roundDecimal(
                                tipSize * 100, 2);

                        AutoSelectTip autoSelectTip = new AutoSelectTip(tipSize,
                                family,
                                NozzleUtil.createNozzlePartName(
                                        family,
                                        String.valueOf(roundDecimal)),
                                dropletSizeValues.get(dropletA),
                                dropletSizeValues.get(dropletA2),
                                hardCodedPressureValues.get(dropletA2),
                                hardCodedPressureValues.get(dropletA),
                                maxSpeed,
                                minSpeedValue);
                        autoSelectTips.add(autoSelectTip);
                    }
                }
            }
        }
        return autoSelectTips;
    }

    /**
     * Returns the droplet class per row for one family. A row whose droplet map lacks the family
     * contributes null, which keeps indices aligned with the rows.
     */
    private List<String> getDropletSizes(List<NozzleAutoSelect> nozzlesList, String family) {
        List<String> dropletSizeValues = new ArrayList<>();
        for (NozzleAutoSelect nozzle : nozzlesList) {
            dropletSizeValues.add(nozzle.getDropletSizeMap().get(family));
        }
        return dropletSizeValues;
    }

    /**
     * Returns the speed at the rate key per row, with null where the row has no entry,
     * index-aligned with the rows.
     */
    private List<Double> getMaxSpeeds(List<NozzleAutoSelect> nozzlesList, String totalApplicationRate) {
        List<Double> speeds = new ArrayList<>();
        for (NozzleAutoSelect nozzle : nozzlesList) {
            speeds.add(nozzle.getApplicationRateMap().get(totalApplicationRate));
        }
        return speeds;
    }

    private List<Double> getPressures(List<NozzleAutoSelect> nozzlesList) {
        List<Double> pressures = new ArrayList<>();
        for (NozzleAutoSelect nozzle : nozzlesList) {
            pressures.add(nozzle.getPressure());
        }
        return pressures;
    }

    /**
     * Returns the flow of the first row with this tip whose pressure equals minPressure exactly.
     * When no row matches, 0.0 is returned, and a zero flow then enters the combined speed.
     */
    private double getFlowRateByTipAndPressure(double tip, double minPressure) {
        List<NozzleAutoSelect> nozzleData = getNozzlesByTip(tip);
        for (NozzleAutoSelect nozzle : nozzleData) {
            if (nozzle.getPressure() == minPressure) {
                return nozzle.getFlow();
            }
        }
        return 0.0;
    }

    /**
     * Scans backwards and returns the highest index whose droplet class is in range and whose
     * value (speed or pressure, depending on the caller) is non-null and at most the cap, or -1.
     * Example: values [null, 12, 9, 7] with cap 10, all in range, return 3.
     */
    private int findMinDropletSizeForNozzleB(List<String> dropletSizeValues, String minimumDropletSize,
                                             String maximumDropletSize,
                                             List<Double> speeds, double maxSpeed) {
        for (int i = dropletSizeValues.size() - 1; i >= 0; i--) {
            Double speedValue = speeds.get(i);
            if (isDropletSizeInRange(dropletSizeValues.get(i),
                    minimumDropletSize, maximumDropletSize)
                    && (null != speedValue) && speedValue <= maxSpeed) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the lowest index whose droplet class is in range, looking at no speed or pressure,
     * or -1.
     */
    private int findMaxDropletSizeForNozzleB(List<String> dropletSizeValues,
                                             String minimumDropletSize, String maximumDropletSize) {
        for (int i = 0; i < dropletSizeValues.size(); i++) {
            if (isDropletSizeInRange(dropletSizeValues.get(i),
                    minimumDropletSize, maximumDropletSize)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the lowest in-range index whose speed is non-null and strictly below minSpeed, or
     * -1.
     */
    private int findMinDropletSizeBySpeedForNozzleA(List<String> dropletSizeValues,
                                                    String minimumDropletSize,
                                                    String maximumDropletSize, List<Double> speeds,
                                                    double minSpeed) {
        for (int i = 0; i < dropletSizeValues.size(); i++) {
            Double speedValue = speeds.get(i);
            if (isDropletSizeInRange(dropletSizeValues.get(i),
                    minimumDropletSize, maximumDropletSize)
                    && (null != speedValue) && speedValue < minSpeed) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the highest in-range index whose speed lies strictly inside minSpeed and maxSpeed,
     * or -1. A speed equal to either bound is excluded.
     */
    private int findMaxDropletSizeBySpeedForNozzleA(List<String> dropletSizeValues,
                                                    String minimumDropletSize,
                                                    String maximumDropletSize, List<Double> speeds,
                                                    double minSpeed, double maxSpeed) {
        for (int i = dropletSizeValues.size() - 1; i >= 0; i--) {
            Double speedValue = speeds.get(i);
            if (isDropletSizeInRange(dropletSizeValues.get(i),
                    minimumDropletSize, maximumDropletSize)
                    && (null != speedValue)
                    && speedValue > minSpeed && speedValue < maxSpeed) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the highest in-range index whose pressure is non-null and at most the cap passed as
     * maxSpeed, or -1. Callers pass B's maximum pressure here.
     */
    private int findMinDropletSizeByPressureForNozzleA(List<String> dropletSizeValues,
                                                       String minimumDropletSize,
                                                       String maximumDropletSize,
                                                       List<Double> pressures, double maxSpeed) {
        for (int i = dropletSizeValues.size() - 1; i >= 0; i--) {
            Double pressureValue = pressures.get(i);
            if (isDropletSizeInRange(dropletSizeValues.get(i),
                    minimumDropletSize, maximumDropletSize)
                    && (null != pressureValue) && pressureValue <= maxSpeed) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the lowest in-range index whose pressure is non-null and at most maxPressure, or -1.
     */
    private int findMaxDropletSizeByPressureForNozzleA(List<String> dropletSizeValues,
                                                       String minimumDropletSize,
                                                       String maximumDropletSize,
                                                       List<Double> pressures,
                                                       double minPressure, double maxPressure) {
        for (int i = 0; i < dropletSizeValues.size(); i++) {
            Double pressureValue = pressures.get(i);
            if (isDropletSizeInRange(dropletSizeValues.get(i),
                    minimumDropletSize, maximumDropletSize)
                    && (null != pressureValue) && pressureValue <= maxPressure) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares droplet classes by their integer ranks in NozzleUtil.dropletSizesValueMap,
     * inclusive at both ends. A row value, minimum or maximum missing from the map makes the test
     * false. Example: a row rank of 2 with bounds 1 and 3 gives true.
     */
    private boolean isDropletSizeInRange(String dropletSizeValue,
                                         String minimumDropletSize,
                                         String maximumDropletSize) {
        Integer dropVal = NozzleUtil.dropletSizesValueMap.get(dropletSizeValue);
        Integer minDropVal = NozzleUtil.dropletSizesValueMap.get(minimumDropletSize);
        Integer maxDropVal = NozzleUtil.dropletSizesValueMap.get(maximumDropletSize);
        return (null != dropVal) &&
                (null != minDropVal) && (null != maxDropVal)
                && (dropVal >= minDropVal) &&
                (dropVal <= maxDropVal);
    }

    /**
     * Runs both tips at the higher of their two minimum pressures, looks up each tip's flow at
     * exactly that pressure, and combines the flows with NozzleUtil.getCombinedSpeed. Example: A
     * minimum 20 and B minimum 30 give 30. The rate and percent strings go through Double.valueOf,
     * which throws on null or non-numeric text.
     */
    public double getCombinedMinSpeed(String totalApplicationRate, String secondaryTankRatePercent, boolean isSeconaryTankOn, AutoSelectTip NozzleA, AutoSelectTip NozzleB) {

        double minPressureTipA = NozzleA.getMinPressure();
        double minPressureTipB = NozzleB.getMinPressure();
        double minPressure = 0;

        if (minPressureTipA < minPressureTipB){
            minPressure = minPressureTipB;
        } else {
            minPressure = minPressureTipA;
        }

        double flow_rateA = getFlowRateByTipAndPressure(
                NozzleA.getTip(), minPressure);


        double flow_rateB = getFlowRateByTipAndPressure(
                NozzleB.getTip(), minPressure);

        double minSpeed = NozzleUtil.getCombinedSpeed(flow_rateA, flow_rateB,
                Double.valueOf(totalApplicationRate),
                Double.valueOf(secondaryTankRatePercent),
                isSeconaryTankOn);

        return minSpeed;
    }

    /**
     * Mirrors the minimum case using the lower of the two maximum pressures, so A 60 and B 80 give
     * 60. On equal values the branch takes A's, which is the same number.
     */
    public double getCombinedMaxSpeed(String totalApplicationRate, String secondaryTankRatePercent, boolean isSeconaryTankOn, AutoSelectTip NozzleA, AutoSelectTip NozzleB) {

        double maxPressureTipA = NozzleA.getMaxPressure();
        double maxPressureTipB = NozzleB.getMaxPressure();
        double maxPressure = 0;

        if (maxPressureTipA > maxPressureTipB){
            maxPressure = maxPressureTipB;
        } else {
            maxPressure = maxPressureTipA;
        }


        double flow_rateA = getFlowRateByTipAndPressure(NozzleA.getTip(), maxPressure);
        double flow_rateB = getFlowRateByTipAndPressure(NozzleB.getTip(), maxPressure);

        double maxSpeed = NozzleUtil.getCombinedSpeed(flow_rateA, flow_rateB,
                Double.valueOf(totalApplicationRate),
                Double.valueOf(secondaryTankRatePercent),
                isSeconaryTankOn);

        return maxSpeed;
    }

}
