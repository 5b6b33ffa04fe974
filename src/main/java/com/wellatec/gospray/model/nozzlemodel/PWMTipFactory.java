/*
 * Turns a JSON nozzle catalog into PWM tip suggestions for one application rate and maximum speed.
 * The constructor parses the JSON once into NozzleCentimeters or NozzleInches objects held in
 * allNozzlesList, and the queries start from that list. Single-tip queries derive one NozzleChild
 * per nozzle type for the rate and keep those whose max speed lies within 0.9 below the requested
 * speed. They then expand each child's droplet sizes into PWMTip rows that pass a TipComparator.
 * A/B queries split each surviving parent tip into two catalog tips that sum to it, pair children
 * of those tips by pressure and droplet size, and link each pair to its parent.
 */
package com.wellatec.gospray.model.nozzlemodel;

import com.wellatec.gospray.nozzle.Droplet;
import com.wellatec.gospray.utils.NozzleUtil;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class PWMTipFactory {
    private ObjectMapper mapper = new ObjectMapper();
    /**
     * Picks the centimeter or inch classes at parse time and is fixed once constructed.
     */
    private boolean isMetric;
    private List<NozzleType> allNozzlesList;
    private String jsonString;

    /**
     * Parsing happens here, so a malformed catalog fails the constructor with an IOException
     * instead of failing a later query.
     */
    public PWMTipFactory(String json, boolean metric) throws IOException {
        jsonString = json;
        this.isMetric = metric;
        getAllNozzles();
    }

    /**
     * Children are narrowed by droplet only when it has a preference; ComparatorBySize then keeps
     * non-empty sizes equal to the preferred one, or any non-empty size when there is no
     * preference.
     */
    public List<PWMTip> getCombinedPWMTipsByDropletSize(String applicationRate, String maxSpeed, Droplet droplet) throws IOException {
        return createCombinedNozzle(getChildren(applicationRate, maxSpeed, droplet), new ComparatorBySize(droplet));
    }

    /**
     * No droplet is passed, so only rate and speed filter the children; the comparator keeps sizes
     * of children whose pressure equals the argument exactly.
     */
    public List<PWMTip> getCombinedPWMTipsByPressure(String applicationRate, String maxSpeed, double pressure) throws IOException {
        return createCombinedNozzle(getChildren(applicationRate, maxSpeed, null), new ComparatorByPressure(pressure));
    }

    /**
     * Rate and speed filters always run; the droplet filter is skipped for a null droplet or one
     * without a preference.
     */
    private List<NozzleChild> getChildren(String applicationRate, String maxSpeed, Droplet droplet) throws IOException {
        List<NozzleChild> children = filterByMaxSpeed(filterByApplicationRate(applicationRate), maxSpeed);
        if (droplet != null && droplet.hasPreference()) {
            children = filterByDropletSize(children, droplet);
        }
        return children;
    }

    /**
     * Each child's sizes and names are parallel lists, and index i of one pairs with index i of
     * the other. A child with three sizes can add up to three rows, each with the child's tip,
     * pressure, flow rate and speeds, plus a part name built from droplet name and tip.
     */
    private List<PWMTip> createCombinedNozzle(List<NozzleChild> children, TipComparator comparator) {
        List<PWMTip> pwmTipsFamilyLists = new ArrayList<>();
        for (NozzleChild child : children) {
            for (int i = 0; i < child.getDropletSizes().size(); i++) {
                String size = child.getDropletSizes().get(i);
                if (comparator.check(child, size)) {
                    String tip = child.getTip();
                    String dropletName = child.getDropletNames().get(i);
                    pwmTipsFamilyLists.add(new PWMTip(tip, dropletName, NozzleUtil.createNozzlePartName(dropletName, tip), child.getPressure(), child.getFlowRate(), size, child.getSpeeds()));
                }
            }
        }
        return pwmTipsFamilyLists;
    }

    /**
     * Pairs come from getABTips, and only children of both tips whose sizes at the same index
     * equal droplet.getSize() survive.
     */
    public List<List<PWMTip>> getABPairByDropletSize(String applicationRate, String maxSpeed, Droplet droplet) throws IOException {
        List<List<Double>> tipPairs = getABTips(applicationRate, maxSpeed);
        return filterABTipsByDropletSize(applicationRate, maxSpeed, tipPairs, droplet.getSize());
    }

    /**
     * Same pair search, but only children at exactly this pressure are matched, and any non-empty
     * shared size qualifies.
     */
    public List<List<PWMTip>> getABPairByPressure(String applicationRate, String maxSpeed, double pressure) throws IOException {
        List<List<Double>> tipPairs = getABTips(applicationRate, maxSpeed);
        return filterABTipsByPressure(applicationRate, maxSpeed, tipPairs, pressure);
    }

    /**
     * Returns the first rate- and speed-filtered child whose parsed tip equals result, or null, so
     * A/B tips can carry a null parent. Example: halves "2" and "3" give 5.0 and match a child
     * with tip "5".
     */
    public PWMTip getPWMTipParent(double result, String applicationRate, String maxSpeed) throws IOException {
        List<NozzleChild> children = filterByMaxSpeed(filterByApplicationRate(applicationRate), maxSpeed);
        for (NozzleChild child : children) {
            double childTip = Double.valueOf(child.getTip());
            if (childTip == result) {
                String tipSize = child.getTip();
                return new PWMTip(tipSize, null, null, child.getPressure(), child.getFlowRate(), null, child.getSpeeds(), null);
            }
        }
        return null;
    }

    private void getAllNozzles() throws IOException {
        allNozzlesList = new ArrayList<>();
        if (isMetric) {
            NozzleCentimeters[] nozzlesCmList = mapper.readValue(jsonString,
                    NozzleCentimeters[].class);
            allNozzlesList.addAll(Arrays.asList(nozzlesCmList));
        } else {
            NozzleInches[] nozzlesInList = mapper.readValue(jsonString,
                    NozzleInches[].class);
            allNozzlesList.addAll(Arrays.asList(nozzlesInList));
        }
    }

    /**
     * Nothing is dropped here: each nozzle type yields one child, in catalog order; a non-numeric
     * rate throws NumberFormatException.
     */
    private List<NozzleChild> filterByApplicationRate(String applicationRate) throws IOException {
        List<NozzleChild> nozzleSlimList = new ArrayList<>();
        for (NozzleType nozzle : allNozzlesList) {
            nozzleSlimList.add(nozzle.childFromApplicationRate(Double.parseDouble(applicationRate)));
        }
        return nozzleSlimList;
    }

    private List<NozzleChild> filterByMaxSpeed(List<NozzleChild> children, String maxSpeed) {
        // The kept range is inclusive at both ends, [maxSpeed - 0.9, maxSpeed]. For "12", max
        // speeds from about 11.1 up to 12.0 stay, while 11.0 and 12.5 are dropped.
        double speedValue = Double.parseDouble(maxSpeed);
        double speedValueRange = speedValue - 0.9;
        List<NozzleChild> nozzlesResult = new ArrayList<>();
        for (NozzleChild nozzleSlim : children) {
            if ((nozzleSlim.maxSpeed() >= speedValueRange) && (nozzleSlim.maxSpeed() <= speedValue)) {
                nozzlesResult.add(nozzleSlim);
            }
        }
        return nozzlesResult;
    }

    private List<NozzleChild> filterByDropletSize(List<NozzleChild> children, Droplet droplet) {
        List<NozzleChild> nozzlesResult = new ArrayList<>();
        for (NozzleChild nozzleSlim : children) {
            if (nozzleSlim.hasDropletSize(droplet.getSize())) {
                nozzlesResult.add(nozzleSlim);
            }
        }
        return nozzlesResult;
    }

    /**
     * For a non-null droplet with a preference, only a non-empty size equal to droplet.getSize()
     * passes. Without a preference, an empty size fails and any other size passes.
     */
    private boolean compareDropletSize(Droplet droplet, String size) {
        if ((droplet != null && droplet.hasPreference()) || size.isEmpty())
            return !size.isEmpty() && size.equals(droplet.getSize());
        else return true;
    }

    /***
     * 1. Get Parent tips
     * 2. Get all tips
     * 3. Get AB pairs
     ***/
    public List<List<Double>> getABTips(String applicationRate, String maxSpeed) throws IOException {
        // Example with catalog tips {1, 2, 3, 4} and parents {4, 5}. Parent 4 yields [1, 3] and
        // [2, 2]. Lesser tip 3 would give greater tip 1, already recorded as a lesser tip, so [3,
        // 1] is skipped. Parent 5 then yields [1, 4] and [2, 3]. uniqueTipSet persists across
        // parents, and contains uses exact double equality.
        List<List<Double>> allPairs = new ArrayList<>();
        Set<Double> uniqueTipSet = new HashSet<>();
        Set<Double> parentTips = getParentTips(applicationRate, maxSpeed);
        Set<Double> allTips = getAllTips();
        for (double parent : parentTips) {
            for (double lesserTip : allTips) {
                if (lesserTip > parent) {
                    continue;
                }
                double greaterTip = parent - lesserTip;
                if (allTips.contains(greaterTip) && !uniqueTipSet.contains(greaterTip)) {
                    List<Double> tipPair = new ArrayList<>();
                    tipPair.add(lesserTip);
                    tipPair.add(greaterTip);
                    allPairs.add(tipPair);
                    uniqueTipSet.add(lesserTip);
                }
            }
        }
        return allPairs;
    }

    /**
     * Tips of the rate- and speed-filtered children, parsed to double, sorted ascending and
     * deduplicated.
     */
    public Set<Double> getParentTips(String applicationRate, String maxSpeed) throws IOException {
        List<NozzleChild> result = filterByApplicationRate(applicationRate);
        result = filterByMaxSpeed(result, maxSpeed);
        Set<Double> childTips = new TreeSet<>();
        for (NozzleChild slim : result) {
            childTips.add(Double.valueOf(slim.getTip()));
        }
        return childTips;
    }

    /**
     * Every catalog tip, whatever the rate or speed, sorted and deduplicated; these are the
     * candidate halves.
     */
    public Set<Double> getAllTips() throws IOException {
        Set<Double> uniqueTipSet = new TreeSet<>();
        for (NozzleType pwmTip : allNozzlesList) {
            uniqueTipSet.add(Double.valueOf(pwmTip.getTip()));
        }
        return uniqueTipSet;
    }

    /**
     * Selects nozzle types whose parsed tip equals tip exactly and derives their child for the
     * rate; no speed filter applies to these halves.
     */
    public List<NozzleChild> getNozzlesByTip(String applicationRate, double tip) throws IOException {
        List<NozzleType> results = new ArrayList<>();
        for (NozzleType pwmTip : allNozzlesList) {
            if (Double.valueOf(pwmTip.getTip()) == tip) {
                results.add(pwmTip);
            }
        }
        List<NozzleChild> childResults = new ArrayList<>();
        for (NozzleType nozzle : results) {
            childResults.add(nozzle.childFromApplicationRate(Double.parseDouble(applicationRate)));
        }
        return childResults;
    }

    /**
     * Emits one row per index whose family name matches and whose size is neither null nor empty;
     * rows have no tip or part name and a flow rate of 0.
     */
    public List<PWMTip> getTipsByFamilyName(List<NozzleChild> availableNozzleList, String selectedDropletFamily) {
        List<PWMTip> result = new ArrayList<>();
        for (NozzleChild child : availableNozzleList) {
            for (int i = 0; i < child.getDropletNames().size(); i++) {
                String availableFamilyName = child.getDropletNames().get(i);
                String availableDropletSize = child.getDropletSizes().get(i);
                if (availableFamilyName.equals(selectedDropletFamily) && availableDropletSize != null && !availableDropletSize.isEmpty())
                    result.add(new PWMTip(null, availableFamilyName, null, child.getPressure(), 0, availableDropletSize, child.getSpeeds()));
            }
        }
        return result;
    }

    /***
     * For a given list of A/B pairs we need to check the following
     * 1. For any pair their size should be same
     * 2. Their dropletSize should be equal to the given droplet size
     ***/
    private List<List<PWMTip>> filterABTipsByDropletSize(String applicationRate, String maxSpeed, List<List<Double>> selectedPairs, String dropletSize) throws IOException {
        // Second-tip children are keyed by pressure, so a later child at the same pressure
        // replaces an earlier one. Each first-tip child at a shared pressure is compared index by
        // index with its partner. Every index where both sizes equal dropletSize adds an [A, B]
        // list, so one pair can appear more than once.
        List<List<PWMTip>> matchingPairs = new ArrayList<>();
        for (List<Double> pair : selectedPairs) {
            double tip1 = pair.get(0);
            double tip2 = pair.get(1);
            List<NozzleChild> nozzleList1 = getNozzlesByTip(applicationRate, tip1);
            List<NozzleChild> nozzleList2 = getNozzlesByTip(applicationRate, tip2);
            Map<Double, NozzleChild> matchList1 = new HashMap<>();
            for (NozzleChild nozzle : nozzleList2) {
                matchList1.put(nozzle.getPressure(), nozzle);
            }
            for (NozzleChild slim1 : nozzleList1) {
                if (matchList1.containsKey(slim1.getPressure())) {
                    NozzleChild slim2 = matchList1.get(slim1.getPressure());
                    for (int i = 0; i < slim1.getDropletSizes().size(); i++) {
                        String slim1DropletSize = slim1.getDropletSizes().get(i);
                        String slim2DropletSize = slim2.getDropletSizes().get(i);
                        if (slim1DropletSize.equals(dropletSize) && slim1DropletSize.equals(slim2DropletSize)) {
                            List<PWMTip> apairWithParent = new ArrayList<>();
                            String a_tipSize = slim1.getTip();
                            String b_tipSize = slim2.getTip();
                            // The parent tip is the sum of the halves, e.g. "2" and "3" look up
                            // 5.0.
                            double tipResult = Double.valueOf(a_tipSize) + Double.valueOf(b_tipSize);
                            PWMTip parentPWMTip = getPWMTipParent(tipResult, applicationRate, maxSpeed);
                            String a_droplet_name = slim1.getDropletNames().get(i);
                            PWMTip a_nozzle = new PWMTip(a_tipSize, a_droplet_name, NozzleUtil.createNozzlePartName(a_droplet_name, a_tipSize), slim1.getPressure(), slim1.getFlowRate(), slim1DropletSize, slim1.getSpeeds(), parentPWMTip);
                            String b_droplet_name = slim2.getDropletNames().get(i);
                            PWMTip b_nozzle = new PWMTip(b_tipSize, b_droplet_name, NozzleUtil.createNozzlePartName(b_droplet_name, b_tipSize), slim2.getPressure(), slim2.getFlowRate(), slim2DropletSize, slim2.getSpeeds(), parentPWMTip);
                            apairWithParent.add(a_nozzle);
                            apairWithParent.add(b_nozzle);
                            matchingPairs.add(apairWithParent);
                        }
                    }
                }
            }
        }
        return matchingPairs;
    }

    /***
     * For a given list of A/B pairs we need to check the following
     * 1. For any pair their size should be same
     * 2. Validate if both the part have same pressure
     ***/
    private List<List<PWMTip>> filterABTipsByPressure(String applicationRate, String maxSpeed, List<List<Double>> selectedPairs, double pressure) throws IOException {
        // Only the requested pressure is used, so each tip pair contributes at most one child per
        // side. Every index with equal, non-empty sizes adds an [A, B] list that shares its
        // parent.
        List<List<PWMTip>> matchingPairs = new ArrayList<>();
        for (List<Double> pair : selectedPairs) {
            double tip1 = pair.get(0);
            double tip2 = pair.get(1);
            List<NozzleChild> nozzleList1 = getNozzlesByTip(applicationRate, tip1);
            List<NozzleChild> nozzleList2 = getNozzlesByTip(applicationRate, tip2);
            Map<Double, NozzleChild> slimMap1 = new HashMap<>();
            for (NozzleChild slim1 : nozzleList1) {
                slimMap1.put(slim1.getPressure(), slim1);
            }
            Map<Double, NozzleChild> slimMap2 = new HashMap<>();
            for (NozzleChild slim2 : nozzleList2) {
                slimMap2.put(slim2.getPressure(), slim2);
            }
            if (slimMap1.containsKey(pressure) && slimMap2.containsKey(pressure)) {
                NozzleChild slim1 = slimMap1.get(pressure);
                NozzleChild slim2 = slimMap2.get(pressure);
                for (int i = 0; i < slim1.getDropletSizes().size(); i++) {
                    String slim1DropletSize = slim1.getDropletSizes().get(i);
                    String slim2DropletSize = slim2.getDropletSizes().get(i);
                    if (slim1DropletSize.equals(slim2DropletSize) && !slim1DropletSize.isEmpty()) {
                        List<PWMTip> apairWithParent = new ArrayList<>();
                        String a_tipSize = slim1.getTip();
                        String b_tipSize = slim2.getTip();
                        double tipResult = Double.valueOf(a_tipSize) + Double.valueOf(b_tipSize);
                        PWMTip parentPWMTip = getPWMTipParent(tipResult, applicationRate, maxSpeed);
                        String a_droplet_name = slim1.getDropletNames().get(i);
                        PWMTip a_nozzle = new PWMTip(a_tipSize, a_droplet_name, NozzleUtil.createNozzlePartName(a_droplet_name, a_tipSize), slim1.getPressure(), slim1.getFlowRate(), slim1DropletSize, slim1.getSpeeds(), parentPWMTip);
                        String b_droplet_name = slim2.getDropletNames().get(i);
                        PWMTip b_nozzle = new PWMTip(b_tipSize, b_droplet_name, NozzleUtil.createNozzlePartName(b_droplet_name, b_tipSize), slim2.getPressure(), slim2.getFlowRate(), slim2DropletSize, slim2.getSpeeds(), parentPWMTip);
                        apairWithParent.add(a_nozzle);
                        apairWithParent.add(b_nozzle);
                        matchingPairs.add(apairWithParent);
                    }
                }
            }
        }
        return matchingPairs;
    }

    /**
     * Decides, per droplet size, whether createCombinedNozzle turns a child's index into a PWMTip.
     */
    interface TipComparator {
        boolean check(NozzleChild nozzleChild, String sizes);
    }

    /**
     * Non-static because it calls the factory's compareDropletSize; the child argument is ignored.
     */
    class ComparatorBySize implements TipComparator {
        private Droplet droplet;

        public ComparatorBySize(Droplet droplet) {
            this.droplet = droplet;
        }

        @Override
        public boolean check(NozzleChild nozzleChild, String sizes) {
            return compareDropletSize(droplet, sizes);
        }
    }

    /**
     * Passes only when the child's pressure equals the stored one exactly and the size is
     * non-empty.
     */
    class ComparatorByPressure implements TipComparator {
        private double pressure;

        public ComparatorByPressure(double pressure) {
            this.pressure = pressure;
        }

        @Override
        public boolean check(NozzleChild nozzleChild, String sizes) {
            return (nozzleChild.getPressure() == pressure) && !sizes.isEmpty();
        }
    }
}
