/*
 * Gson model for one tip family: description texts, a Features block of spec strings, an
 * ExactApply block of mode flags and a list of part numbers with image names. Fields without
 * @SerializedName match JSON keys by field name, while the nested classes map keys that contain
 * spaces or symbols. The only logic is getStrainerMesh(Context), which joins the mesh count with a
 * localized label for display.
 */
package com.wellatec.gospray.model.nozzlemodel;

import android.content.Context;

import com.wellatec.gospray.R;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class TipInfo {
    /**
     * Top-level common-use text, distinct from the "Common Use" key inside Features.
     */
    private String commonUse;
    private Features features;
    /**
     * Stays null when the JSON lacks this key, as do features and partNumbers.
     */
    private ExactApply exactApply;
    private List<PartNumbers> partNumbers;
    private String familyDescription;
    private String familyName;
    private String family;

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getFamilyDescription() {
        return familyDescription;
    }

    public void setFamilyDescription(String familyDescription) {
        this.familyDescription = familyDescription;
    }

    public String getCommonUse() {
        return commonUse;
    }

    public void setCommonUse(String commonUse) {
        this.commonUse = commonUse;
    }

    public ExactApply getExactApply() {
        return exactApply;
    }

    public void setExactApply(ExactApply exactApply) {
        this.exactApply = exactApply;
    }

    public Features getFeatures() {
        return features;
    }

    public void setFeatures(Features features) {
        this.features = features;
    }

    public List<PartNumbers> getPartNumbers() {
        return partNumbers;
    }

    public void setPartNumbers(List<PartNumbers> partNumbers) {
        this.partNumbers = partNumbers;
    }

    /**
     * Flags for the application modes a family supports, read from keys such as "15Hz PWM" and
     * "AutoSelect A/B"; a missing key leaves its flag false.
     */
    public class ExactApply {
        @SerializedName("15Hz PWM")
        private boolean pwm15;
        @SerializedName("30Hz PWM")
        private boolean pwm30;
        @SerializedName("AutoSelect A/B")
        private boolean autoSelectAB;
        @SerializedName("Conventional")
        private boolean conventional;

        public boolean isPwm15() {
            return pwm15;
        }

        public void setPwm15(boolean pwm15) {
            this.pwm15 = pwm15;
        }

        public boolean isPwm30() {
            return pwm30;
        }

        public void setPwm30(boolean pwm30) {
            this.pwm30 = pwm30;
        }

        public boolean isAutoSelectAB() {
            return autoSelectAB;
        }

        public void setAutoSelectAB(boolean autoSelectAB) {
            this.autoSelectAB = autoSelectAB;
        }

        public boolean isConventional() {
            return conventional;
        }

        public void setConventional(boolean conventional) {
            this.conventional = conventional;
        }
    }

    /**
     * Display strings for the family's specs, each read from a key such as "Body Material" or
     * "Pressure Range".
     */
    public class Features {
        @SerializedName("Common Use")
        private String commonUse;
        @SerializedName("Pattern")
        private String pattern;
        @SerializedName("Technology")
        private String technology;
        @SerializedName("Body Material")
        private String bodyMaterial;
        @SerializedName("Orifice Material")
        private String orificeMaterial;
        @SerializedName("Spray Angle")
        private String sprayAngle;
        @SerializedName("Pressure Range")
        private String pressureRange;
        /**
         * Read as an int, unlike the string specs, so a missing key leaves 0.
         */
        @SerializedName("StrainerMesh")
        private int strainerMesh;

        @SerializedName("Configuration")
        private String configuration;

        public String getCommonUse() {
            return commonUse;
        }

        public void setCommonUse(String commonUse) {
            this.commonUse = commonUse;
        }

        public String getPattern() {
            return pattern;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        public String getTechnology() {
            return technology;
        }

        public void setTechnology(String technology) {
            this.technology = technology;
        }

        public String getBodyMaterial() {
            return bodyMaterial;
        }

        public void setBodyMaterial(String bodyMaterial) {
            this.bodyMaterial = bodyMaterial;
        }

        public String getOrificeMaterial() {
            return orificeMaterial;
        }

        public void setOrificeMaterial(String orificeMaterial) {
            this.orificeMaterial = orificeMaterial;
        }

        public String getSprayAngle() {
            return sprayAngle;
        }

        public void setSprayAngle(String sprayAngle) {
            this.sprayAngle = sprayAngle;
        }

        public String getPressureRange() {
            return pressureRange;
        }

        public void setPressureRange(String pressureRange) {
            this.pressureRange = pressureRange;
        }

        public String getConfiguration() {
            return configuration;
        }

        public void setConfiguration(String configuration) {
            this.configuration = configuration;
        }

        /**
         * Raw count; the Context overload gives the display text.
         */
        public int getStrainerMesh() {
            return strainerMesh;
        }

        public void setStrainerMesh(int strainerMesh) {
            this.strainerMesh = strainerMesh;
        }

        /**
         * Formats with the default locale as the count, a space, then the mesh_text string
         * resource, so 50 becomes "50 " plus that label and a missing mesh shows "0 " plus the
         * label.
         */
        public String getStrainerMesh(Context context) {
            return String.format(Locale.getDefault(), "%d %s", strainerMesh, context.getString(R.string.mesh_text));
        }
    }

    /**
     * One orderable part: its part number and image name, matched to JSON keys by field name.
     */
    public class PartNumbers {
        private String partNumber;
        private String imageName;

        public String getPartNumber() {
            return partNumber;
        }

        public void setPartNumber(String partNumber) {
            this.partNumber = partNumber;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }
    }

}
