/*
 * Holds one icon classification as read by Gson: a raw attribute string, a map parsed lazily from
 * it, and a list of IconGlossaryEntry items. The static deepCopy methods build new glossaries and
 * new entries instead of sharing entries.
 */
package com.wellatec.gospray.model.iconglossary;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconGlossary
{
    private String iconClassification;
    /**
     * Read from and written to the JSON field named icattribute.
     */
    @SerializedName("icattribute")
    private String icAttribute;
    private Map<String, List<String>> icAttributes;
    private List<IconGlossaryEntry> iconList;

    public String getClassification() { return iconClassification; }
    public void setClassification(String iconClassification) { this.iconClassification = iconClassification; }
    public String getIcAttribute() { return icAttribute; }
    public void setIcAttribute(String icAttribute) { this.icAttribute = icAttribute; }
    public Map<String, List<String>> getIcAttributes() {
        // Parses at most once, and only when raw text is present; with a null or empty icAttribute
        // the result stays null.
        if (icAttributes == null && !TextUtils.isEmpty(icAttribute)) {
            parseIcAttributes();
        }

        return icAttributes;
    }
    public List<IconGlossaryEntry> getIconList()
    {
        return iconList;
    }

    public void setIconList(List<IconGlossaryEntry> iconList)
    {
        this.iconList = iconList;
    }

    public static IconGlossary deepCopy(IconGlossary iconGlossary)
    {
        IconGlossary returnCopy = new IconGlossary();

        // Only the raw string is copied; the copy builds its own map on its first getIcAttributes
        // call.
        returnCopy.setIcAttribute(iconGlossary.getIcAttribute());
        returnCopy.setClassification(iconGlossary.getClassification());

        List<IconGlossaryEntry> copyList = new ArrayList<>();

        // A glossary whose icon list is null makes this loop throw a NullPointerException.
        for (IconGlossaryEntry entry : iconGlossary.getIconList())
        {
            IconGlossaryEntry entryCopy = IconGlossaryEntry.deepCopy(entry);

            copyList.add(entryCopy);
        }

        returnCopy.setIconList(copyList);

        return returnCopy;
    }

    public static List<IconGlossary> deepCopy(List<IconGlossary> iconGlossaries)
    {
        List<IconGlossary> returnList = new ArrayList<>();

        for (IconGlossary glossary : iconGlossaries)
        {
            IconGlossary entry = IconGlossary.deepCopy(glossary);

            returnList.add(entry);
        }

        return returnList;
    }

    private void parseIcAttributes() {
        if (icAttributes == null) {
            icAttributes = new HashMap<>();
        }

        // Format is key=v1,v2;key2=v3: "size=10,20;shape=round" gives size→[10, 20] and
        // shape→[round]. Segments without '=' are skipped, and a repeated key keeps its last
        // value.
        String[] icAttributeList = icAttribute.split(";");

        for (int i = 0; i < icAttributeList.length; i++) {
            String attribute = icAttributeList[i];
            if (attribute.contains("=")) {
                // Only the text between the first and second '=' becomes the value; "size=" gives
                // a list holding one empty string.
                String[] attributeSplit = attribute.split("=", -1);

                String[] dimensions = attributeSplit[1].split(",");

                ArrayList<String> dimensionList = new ArrayList<String>(Arrays.asList(dimensions));

                icAttributes.put(attributeSplit[0], dimensionList);
            }
        }
    }
}
