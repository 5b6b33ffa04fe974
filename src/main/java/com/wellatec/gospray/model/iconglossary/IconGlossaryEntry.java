/*
 * Describes one glossary icon as read by Gson. It keeps the raw attribute string and the raw
 * secondary-icon string, and turns them into a map and a list the first time each is asked for.
 * deepCopy copies only the raw strings, so each copy parses its own collections later.
 */
package com.wellatec.gospray.model.iconglossary;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconGlossaryEntry
{
    public static final int VALUE_INDEX = 1;
    public static final int IDENTIFIER_INDEX = 0;

    private String iconName;
    private String iconText;
    /**
     * Bound to the JSON field iattribute.
     */
    @SerializedName("iattribute")
    private String iAttribute;
    private Map<String, List<String>> iAttributes;
    /**
     * Bound to the JSON field iconImage rather than image.
     */
    @SerializedName("iconImage")
    private String image;
    private String secondaryText;
    private String secondaryIcons;
    private List<String> secondaryIconList;
    private String operatorsManual;

    public String getIconName() { return iconName; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public String getIconText() {
        return iconText;
    }
    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public String getIAttribute()
    {
        return iAttribute;
    }

    public void setIAttribute(String iAttribute)
    {
        this.iAttribute = iAttribute;
    }

    /**
     * Never returns null: empty or null raw text gives an empty map. Once built, the map is kept,
     * so a later setIAttribute call does not change it.
     */
    public Map<String, List<String>> getIAttributes() {
        if (iAttributes == null) {
            if (!TextUtils.isEmpty(iAttribute)) {
                parseIAttributes();
            }
            else {
                this.iAttributes = new HashMap<>();
            }
        }

        return iAttributes;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setSecondaryIcons(String iconString) {
        this.secondaryIcons = iconString;
    }

    public String getSecondaryIcons() {
        return this.secondaryIcons;
    }

    public String getOperatorsManual() { return operatorsManual; }

    public void setOperatorsManual(String operatorsManual) { this.operatorsManual = operatorsManual; }

    public List<String> getSecondaryIconList() {

        // Parsed on the first call and cached; a null or empty secondaryIcons string gives an
        // empty list.
        if (secondaryIconList == null) {
            parseSecondaryIcons();
        }

        return secondaryIconList;
    }

    public static IconGlossaryEntry deepCopy(IconGlossaryEntry entry)
    {
        IconGlossaryEntry returnEntry = new IconGlossaryEntry();

        // The parsed map and list are not carried over; the copy rebuilds them from these strings
        // when they are asked for.
        returnEntry.setIAttribute(entry.getIAttribute());
        returnEntry.setIconName(entry.getIconName());
        returnEntry.setIconText(entry.getIconText());
        returnEntry.setImage(entry.getImage());
        returnEntry.setSecondaryIcons(entry.getSecondaryIcons());
        returnEntry.setSecondaryText(entry.getSecondaryText());
        returnEntry.setOperatorsManual(entry.getOperatorsManual());

        return returnEntry;
    }

    private void parseIAttributes() {
        if (iAttributes == null) {
            iAttributes = new HashMap<>();
        }

        // Uses the same key=v1,v2;key2=v3 format as the glossary: "pos=1,2;tag=x" gives pos→[1, 2]
        // and tag→[x], and segments without '=' are dropped.
        String[] icAttributeList = iAttribute.split(";");

        for (int i = 0; i < icAttributeList.length; i++) {
            String attribute = icAttributeList[i];
            if (attribute.contains("=")) {
                String[] attributeSplit = attribute.split("=", -1);

                // Values are not trimmed, so "pos=1, 2" stores "1" and " 2".
                String[] dimensions = attributeSplit[1].split(",");

                ArrayList<String> dimensionList = new ArrayList<String>(Arrays.asList(dimensions));

                iAttributes.put(attributeSplit[0], dimensionList);
            }
        }
    }

    private void parseSecondaryIcons() {
        if (secondaryIconList == null) {
            secondaryIconList = new ArrayList<>();
        }

        // Leaves the empty list created above in place when there is nothing to split.
        if (TextUtils.isEmpty(secondaryIcons)) {
            return;
        }

        // Splits on commas without trimming: "a,b" gives [a, b], and a trailing comma adds no
        // empty element.
        String[] iconStringList = secondaryIcons.split(",");

        // Replaces the empty list created above with the split result.
        secondaryIconList = new ArrayList<>(Arrays.asList(iconStringList));
    }

}
