/*
 * Holds one record of product data read from JSON, together with values that a calculation
 * attaches to it afterwards. Gson fills the annotated fields by matching each @SerializedName key,
 * such as "RefPressPSI" or "DC0_7", so a key spelled differently in the data leaves that field at
 * its default. The fields with no annotation (pressure, the two unit names, qCal and two lists of
 * string maps) are filled through their setters, and a Gson instance built to skip fields without
 * @Expose leaves them out. getValueOfMethod is the only method with logic: it turns a DC column
 * name given as text into the matching getter call, so a caller can choose a column at run time.
 * Every other member stores or returns one field unchanged.
 */
package com.wellatec.gospray.model.nozzlemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SprayDatabase implements Serializable {
    /**
     * The part identifier arrives as a JSON number and is held as a boxed Double. The field is
     * therefore null when the key is missing, and getPartID then returns null rather than 0;
     * unboxing that result into a double throws NullPointerException.
     */
    @Expose
    @SerializedName("PartID")
    private Double partID;
    /**
     * Application, Family, FamilyName and TipPartNumber are kept as text exactly as the data gives
     * them. This class does no trimming, case change or validation on them.
     */
    @Expose
    @SerializedName("Application")
    private String application;
    @Expose
    @SerializedName("Family")
    private String family;
    @Expose
    @SerializedName("FamilyName")
    private String familyName;
    @Expose
    @SerializedName("TipPartNumber")
    private String tipPartNumber;
    /**
     * The six fields from Af to SA are plain strings bound to the keys shown. This class neither
     * parses nor checks their contents, so any value, including an empty string or null, is kept
     * as given.
     */
    @Expose
    @SerializedName("Af")
    private String af;
    @Expose
    @SerializedName("Aas")
    private String aas;
    @Expose
    @SerializedName("Au")
    private String au;
    @Expose
    @SerializedName("Eu")
    private String eu;
    @Expose
    @SerializedName("NA")
    private String nA;
    @Expose
    @SerializedName("SA")
    private String sA;
    /**
     * Each reference, minimum and maximum value is stored twice, once per unit, as separate Double
     * fields read from separate JSON keys. Nothing here converts between the two, so setting
     * RefPressPSI leaves RefPressBAR untouched, and the pair can disagree if only one side is
     * changed.
     */
    @Expose
    @SerializedName("RefPressPSI")
    private Double refPressPSI;
    @Expose
    @SerializedName("RefPressBAR")
    private Double refPressBAR;
    @Expose
    @SerializedName("RefFlowGPM")
    private Double refFlowGPM;
    @Expose
    @SerializedName("RefFlowLPM")
    private Double refFlowLPM;
    /**
     * The min and max pairs are never compared here. A record whose minimum exceeds its maximum,
     * or whose bounds are null, is accepted unchanged, so any range check is left to the code that
     * reads these values.
     */
    @Expose
    @SerializedName("MinPressPSI")
    private Double minPressPSI;
    @Expose
    @SerializedName("MinPressBAR")
    private Double minPressBAR;
    @Expose
    @SerializedName("MaxPressPSI")
    private Double maxPressPSI;
    @Expose
    @SerializedName("MaxPressBAR")
    private Double maxPressBAR;
    @Expose
    @SerializedName("MinFlowGPM")
    private Double minFlowGPM;
    @Expose
    @SerializedName("MinFlowLPM")
    private Double minFlowLPM;
    @Expose
    @SerializedName("MaxFlowGPM")
    private Double maxFlowGPM;
    @Expose
    @SerializedName("MaxFlowLPM")
    private Double maxFlowLPM;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON token: a number becomes a
     * Double, a string a String, and a JSON null stays null. Callers must test the type before
     * casting, because the same key can give different types from one record to the next.
     */
    @Expose
    @SerializedName("MaxSwathFT")
    private Object maxSwathFT;
    @Expose
    @SerializedName("MaxSwathm")
    private Object maxSwathm;
    /**
     * From here on, each descriptive attribute is stored as six text fields, one per language,
     * bound to keys ending in _English, _French, _Portuguese, _German, _Russian or _Spanish. No
     * method in this class chooses among them by language; the caller must call the getter for the
     * language it wants.
     */
    @Expose
    @SerializedName("CommonUse_English")
    private String commonUseEnglish;
    @Expose
    @SerializedName("CommonUse_French")
    private String commonUseFrench;
    @Expose
    @SerializedName("CommonUse_Portuguese")
    private String commonUsePortuguese;
    @Expose
    @SerializedName("CommonUse_German")
    private String commonUseGerman;
    @Expose
    @SerializedName("CommonUse_Russian")
    private String commonUseRussian;
    @Expose
    @SerializedName("CommonUse_Spanish")
    private String commonUseSpanish;
    @Expose
    @SerializedName("DriftControl_English")
    private String driftControlEnglish;
    @Expose
    @SerializedName("DriftControl_French")
    private String driftControlFrench;
    @Expose
    @SerializedName("DriftControl_Portuguese")
    private String driftControlPortuguese;
    @Expose
    @SerializedName("DriftControl_German")
    private String driftControlGerman;
    @Expose
    @SerializedName("DriftControl_Russian")
    private String driftControlRussian;
    @Expose
    @SerializedName("DriftControl_Spanish")
    private String driftControlSpanish;
    @Expose
    @SerializedName("Contact_English")
    private String contactEnglish;
    @Expose
    @SerializedName("Contact_French")
    private String contactFrench;
    @Expose
    @SerializedName("Contact_Portuguese")
    private String contactPortuguese;
    @Expose
    @SerializedName("Contact_German")
    private String contactGerman;
    @Expose
    @SerializedName("Contact_Russian")
    private String contactRussian;
    @Expose
    @SerializedName("Contact_Spanish")
    private String contactSpanish;
    @Expose
    @SerializedName("Systemic_English")
    private String systemicEnglish;
    @Expose
    @SerializedName("Systemic_French")
    private String systemicFrench;
    @Expose
    @SerializedName("Systemic_Portuguese")
    private String systemicPortuguese;
    @Expose
    @SerializedName("Systemic_German")
    private String systemicGerman;
    @Expose
    @SerializedName("Systemic_Russian")
    private String systemicRussian;
    @Expose
    @SerializedName("Systemic_Spanish")
    private String systemicSpanish;
    @Expose
    @SerializedName("SoilApplied_English")
    private String soilAppliedEnglish;
    @Expose
    @SerializedName("SoilApplied_French")
    private String soilAppliedFrench;
    @Expose
    @SerializedName("SoilApplied_Portuguese")
    private String soilAppliedPortuguese;
    @Expose
    @SerializedName("SoilApplied_German")
    private String soilAppliedGerman;
    @Expose
    @SerializedName("SoilApplied_Russian")
    private String soilAppliedRussian;
    @Expose
    @SerializedName("SoilApplied_Spanish")
    private String soilAppliedSpanish;
    @Expose
    @SerializedName("Pattern_English")
    private String patternEnglish;
    @Expose
    @SerializedName("Pattern_French")
    private String patternFrench;
    @Expose
    @SerializedName("Pattern_Portuguese")
    private String patternPortuguese;
    @Expose
    @SerializedName("Pattern_German")
    private String patternGerman;
    @Expose
    @SerializedName("Pattern_Russian")
    private String patternRussian;
    @Expose
    @SerializedName("Pattern_Spanish")
    private String patternSpanish;
    @Expose
    @SerializedName("Technology_English")
    private String technologyEnglish;
    @Expose
    @SerializedName("Technology_French")
    private String technologyFrench;
    @Expose
    @SerializedName("Technology_Portuguese")
    private String technologyPortuguese;
    @Expose
    @SerializedName("Technology_German")
    private String technologyGerman;
    @Expose
    @SerializedName("Technology_Russian")
    private String technologyRussian;
    @Expose
    @SerializedName("Technology_Spanish")
    private String technologySpanish;
    /**
     * SprayAngle is the one numeric field among the language groups. As a boxed Double it is null
     * when the key is absent, so a caller must check it before doing arithmetic with it.
     */
    @Expose
    @SerializedName("SprayAngle")
    private Double sprayAngle;
    @Expose
    @SerializedName("BodyMaterial_English")
    private String bodyMaterialEnglish;
    @Expose
    @SerializedName("BodyMaterial_French")
    private String bodyMaterialFrench;
    @Expose
    @SerializedName("BodyMaterial_Portuguese")
    private String bodyMaterialPortuguese;
    @Expose
    @SerializedName("BodyMaterial_German")
    private String bodyMaterialGerman;
    @Expose
    @SerializedName("BodyMaterial_Russian")
    private String bodyMaterialRussian;
    @Expose
    @SerializedName("BodyMaterial_Spanish")
    private String bodyMaterialSpanish;
    @Expose
    @SerializedName("OrificeMaterial_English")
    private String orificeMaterialEnglish;
    @Expose
    @SerializedName("OrificeMaterial_French")
    private String orificeMaterialFrench;
    @Expose
    @SerializedName("OrificeMaterial_Portuguese")
    private String orificeMaterialPortuguese;
    @Expose
    @SerializedName("OrificeMaterial_German")
    private String orificeMaterialGerman;
    @Expose
    @SerializedName("OrificeMaterial_Russian")
    private String orificeMaterialRussian;
    @Expose
    @SerializedName("OrificeMaterial_Spanish")
    private String orificeMaterialSpanish;
    @Expose
    @SerializedName("Configuration_English")
    private String configurationEnglish;
    @Expose
    @SerializedName("Configuration_French")
    private String configurationFrench;
    @Expose
    @SerializedName("Configuration_Portuguese")
    private String configurationPortuguese;
    @Expose
    @SerializedName("Configuration_German")
    private String configurationGerman;
    @Expose
    @SerializedName("Configuration_Russian")
    private String configurationRussian;
    @Expose
    @SerializedName("Configuration_Spanish")
    private String configurationSpanish;
    /**
     * StrainerMesh is a boxed number and ConnectionType is text. Both come straight from their
     * keys with no conversion.
     */
    @Expose
    @SerializedName("StrainerMesh")
    private Double strainerMesh;
    @Expose
    @SerializedName("ConnectionType")
    private String connectionType;
    @SerializedName("DC10")
    @Expose
    private String dC10;
    @SerializedName("DC15")
    @Expose
    private String dC15;
    @SerializedName("DC20")
    @Expose
    private String dC20;
    @SerializedName("DC30")
    @Expose
    private String dC30;
    @SerializedName("DC40")
    @Expose
    private String dC40;
    @SerializedName("DC50")
    @Expose
    private String dC50;
    @SerializedName("DC60")
    @Expose
    private String dC60;
    @SerializedName("DC70")
    @Expose
    private String dC70;
    @SerializedName("DC80")
    @Expose
    private String dC80;
    @SerializedName("DC90")
    @Expose
    private String dC90;
    @SerializedName("DC100")
    @Expose
    private String dC100;
    @SerializedName("DC115")
    @Expose
    private String dC115;
    @SerializedName("DC125")
    @Expose
    private String dC125;
    @SerializedName("DC150")
    @Expose
    private String dC150;
    /**
     * The JSON key DC0_7 binds to the field dC07, whose name drops the underscore. Its getter is
     * getDC07, and getValueOfMethod maps the text "DC0_7" to that getter, so these three spellings
     * must change together.
     */
    @SerializedName("DC0_7")
    @Expose
    private String dC07;
    @SerializedName("DC1")
    @Expose
    private String dC1;
    /**
     * This field leaves the dC pattern with a lower-case c and keeps its underscore, so its
     * accessors are getDc1_5 and setDc1_5. The JSON key and the getValueOfMethod case both use
     * DC1_5.
     */
    @SerializedName("DC1_5")
    @Expose
    private String dc1_5;
    @SerializedName("DC2")
    @Expose
    private String dC2;
    @SerializedName("DC3")
    @Expose
    private String dC3;
    @SerializedName("DC4")
    @Expose
    private String dC4;
    @SerializedName("DC5")
    @Expose
    private String dC5;
    @SerializedName("DC6")
    @Expose
    private String dC6;
    @SerializedName("DC7")
    @Expose
    private String dC7;
    @SerializedName("DC8")
    @Expose
    private String dC8;
    @SerializedName("DC9")
    @Expose
    private String dC9;
    /**
     * The fields from here to nearbyPressures have no Gson annotations. They are set through their
     * setters once the record has been loaded.
     */
    private String pressureUnit;
    /**
     * pressure and qCal are primitive doubles, so they read 0.0 until a setter runs. A caller
     * therefore cannot tell an unset value from a real zero.
     */
    private double pressure;
    private double qCal;
    private String flowRateUnit;
    /**
     * Both lists start as null and stay null until their setters run. Their getters then return
     * null, not an empty list, so code that iterates them needs a null check first.
     */
    private List<HashMap<String, String>> performanceRangeMap;
    private List<HashMap<String, String>> nearbyPressures;
    /**
     * The getter and setter pairs below hold no logic. Each setter replaces its field with the
     * argument as given, null included.
     */
    public String getPressureUnit() {
        return pressureUnit;
    }
    public void setPressureUnit(String pressureUnit) {
        this.pressureUnit = pressureUnit;
    }
    public double getPressure() {
        return pressure;
    }
    /**
     * Nothing links the pressure number to pressureUnit, or qCal to flowRateUnit. A caller that
     * changes a unit must update the matching number itself, or the two will no longer agree.
     */
    public void setPressure(double pressure) {
        this.pressure = pressure;
    }
    public double getqCal() {
        return qCal;
    }
    public void setqCal(double qCal) {
        this.qCal = qCal;
    }
    public String getFlowRateUnit() {
        return flowRateUnit;
    }
    public void setFlowRateUnit(String flowRateUnit) {
        this.flowRateUnit = flowRateUnit;
    }

    public Double getPartID() {
        return partID;
    }

    /**
     * Accepts null, which is how a record without a part identifier is represented. A later
     * unboxing of getPartID would then fail.
     */
    public void setPartID(Double partID) {
        this.partID = partID;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getTipPartNumber() {
        return tipPartNumber;
    }

    public void setTipPartNumber(String tipPartNumber) {
        this.tipPartNumber = tipPartNumber;
    }

    public String getAf() {
        return af;
    }

    public void setAf(String af) {
        this.af = af;
    }

    public String getAas() {
        return aas;
    }

    public void setAas(String aas) {
        this.aas = aas;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public String getEu() {
        return eu;
    }

    public void setEu(String eu) {
        this.eu = eu;
    }

    public String getNA() {
        return nA;
    }

    public void setNA(String nA) {
        this.nA = nA;
    }

    public String getSA() {
        return sA;
    }

    public void setSA(String sA) {
        this.sA = sA;
    }

    /**
     * The unit-pair getters each return only their own field and never derive a value from the
     * partner field. For example, getRefPressBAR returns null even when RefPressPSI holds 40.0, if
     * the BAR key was absent.
     */
    public Double getRefPressPSI() {
        return refPressPSI;
    }

    public void setRefPressPSI(Double refPressPSI) {
        this.refPressPSI = refPressPSI;
    }

    public Double getRefPressBAR() {
        return refPressBAR;
    }

    public void setRefPressBAR(Double refPressBAR) {
        this.refPressBAR = refPressBAR;
    }

    public Double getRefFlowGPM() {
        return refFlowGPM;
    }

    public void setRefFlowGPM(Double refFlowGPM) {
        this.refFlowGPM = refFlowGPM;
    }

    public Double getRefFlowLPM() {
        return refFlowLPM;
    }

    public void setRefFlowLPM(Double refFlowLPM) {
        this.refFlowLPM = refFlowLPM;
    }

    public Double getMinPressPSI() {
        return minPressPSI;
    }

    public void setMinPressPSI(Double minPressPSI) {
        this.minPressPSI = minPressPSI;
    }

    public Double getMinPressBAR() {
        return minPressBAR;
    }

    public void setMinPressBAR(Double minPressBAR) {
        this.minPressBAR = minPressBAR;
    }

    public Double getMaxPressPSI() {
        return maxPressPSI;
    }

    public void setMaxPressPSI(Double maxPressPSI) {
        this.maxPressPSI = maxPressPSI;
    }

    public Double getMaxPressBAR() {
        return maxPressBAR;
    }

    public void setMaxPressBAR(Double maxPressBAR) {
        this.maxPressBAR = maxPressBAR;
    }

    public Double getMinFlowGPM() {
        return minFlowGPM;
    }

    public void setMinFlowGPM(Double minFlowGPM) {
        this.minFlowGPM = minFlowGPM;
    }

    public Double getMinFlowLPM() {
        return minFlowLPM;
    }

    public void setMinFlowLPM(Double minFlowLPM) {
        this.minFlowLPM = minFlowLPM;
    }

    public Double getMaxFlowGPM() {
        return maxFlowGPM;
    }

    public void setMaxFlowGPM(Double maxFlowGPM) {
        this.maxFlowGPM = maxFlowGPM;
    }

    public Double getMaxFlowLPM() {
        return maxFlowLPM;
    }

    public void setMaxFlowLPM(Double maxFlowLPM) {
        this.maxFlowLPM = maxFlowLPM;
    }

    /**
     * Returns the raw deserialized value. For a record whose key held 12 the result is the Double
     * 12.0, while for one holding "12" it is the String "12", so compare only after checking the
     * type.
     */
    public Object getMaxSwathFT() {
        return maxSwathFT;
    }

    public void setMaxSwathFT(Object maxSwathFT) {
        this.maxSwathFT = maxSwathFT;
    }

    public Object getMaxSwathm() {
        return maxSwathm;
    }

    public void setMaxSwathm(Object maxSwathm) {
        this.maxSwathm = maxSwathm;
    }

    /**
     * Each language getter returns only that language's field, with no fallback. If the French
     * text is null, getCommonUseFrench returns null rather than the English text.
     */
    public String getCommonUseEnglish() {
        return commonUseEnglish;
    }

    public void setCommonUseEnglish(String commonUseEnglish) {
        this.commonUseEnglish = commonUseEnglish;
    }

    public String getCommonUseFrench() {
        return commonUseFrench;
    }

    public void setCommonUseFrench(String commonUseFrench) {
        this.commonUseFrench = commonUseFrench;
    }

    public String getCommonUsePortuguese() {
        return commonUsePortuguese;
    }

    public void setCommonUsePortuguese(String commonUsePortuguese) {
        this.commonUsePortuguese = commonUsePortuguese;
    }

    public String getCommonUseGerman() {
        return commonUseGerman;
    }

    public void setCommonUseGerman(String commonUseGerman) {
        this.commonUseGerman = commonUseGerman;
    }

    public String getCommonUseRussian() {
        return commonUseRussian;
    }

    public void setCommonUseRussian(String commonUseRussian) {
        this.commonUseRussian = commonUseRussian;
    }

    public String getCommonUseSpanish() {
        return commonUseSpanish;
    }

    public void setCommonUseSpanish(String commonUseSpanish) {
        this.commonUseSpanish = commonUseSpanish;
    }

    public String getDriftControlEnglish() {
        return driftControlEnglish;
    }

    public void setDriftControlEnglish(String driftControlEnglish) {
        this.driftControlEnglish = driftControlEnglish;
    }

    public String getDriftControlFrench() {
        return driftControlFrench;
    }

    public void setDriftControlFrench(String driftControlFrench) {
        this.driftControlFrench = driftControlFrench;
    }

    public String getDriftControlPortuguese() {
        return driftControlPortuguese;
    }

    public void setDriftControlPortuguese(String driftControlPortuguese) {
        this.driftControlPortuguese = driftControlPortuguese;
    }

    public String getDriftControlGerman() {
        return driftControlGerman;
    }

    public void setDriftControlGerman(String driftControlGerman) {
        this.driftControlGerman = driftControlGerman;
    }

    public String getDriftControlRussian() {
        return driftControlRussian;
    }

    public void setDriftControlRussian(String driftControlRussian) {
        this.driftControlRussian = driftControlRussian;
    }

    public String getDriftControlSpanish() {
        return driftControlSpanish;
    }

    public void setDriftControlSpanish(String driftControlSpanish) {
        this.driftControlSpanish = driftControlSpanish;
    }

    public String getContactEnglish() {
        return contactEnglish;
    }

    public void setContactEnglish(String contactEnglish) {
        this.contactEnglish = contactEnglish;
    }

    public String getContactFrench() {
        return contactFrench;
    }

    public void setContactFrench(String contactFrench) {
        this.contactFrench = contactFrench;
    }

    public String getContactPortuguese() {
        return contactPortuguese;
    }

    public void setContactPortuguese(String contactPortuguese) {
        this.contactPortuguese = contactPortuguese;
    }

    public String getContactGerman() {
        return contactGerman;
    }

    public void setContactGerman(String contactGerman) {
        this.contactGerman = contactGerman;
    }

    public String getContactRussian() {
        return contactRussian;
    }

    public void setContactRussian(String contactRussian) {
        this.contactRussian = contactRussian;
    }

    public String getContactSpanish() {
        return contactSpanish;
    }

    public void setContactSpanish(String contactSpanish) {
        this.contactSpanish = contactSpanish;
    }

    public String getSystemicEnglish() {
        return systemicEnglish;
    }

    public void setSystemicEnglish(String systemicEnglish) {
        this.systemicEnglish = systemicEnglish;
    }

    public String getSystemicFrench() {
        return systemicFrench;
    }

    public void setSystemicFrench(String systemicFrench) {
        this.systemicFrench = systemicFrench;
    }

    public String getSystemicPortuguese() {
        return systemicPortuguese;
    }

    public void setSystemicPortuguese(String systemicPortuguese) {
        this.systemicPortuguese = systemicPortuguese;
    }

    public String getSystemicGerman() {
        return systemicGerman;
    }

    public void setSystemicGerman(String systemicGerman) {
        this.systemicGerman = systemicGerman;
    }

    public String getSystemicRussian() {
        return systemicRussian;
    }

    public void setSystemicRussian(String systemicRussian) {
        this.systemicRussian = systemicRussian;
    }

    public String getSystemicSpanish() {
        return systemicSpanish;
    }

    public void setSystemicSpanish(String systemicSpanish) {
        this.systemicSpanish = systemicSpanish;
    }

    public String getSoilAppliedEnglish() {
        return soilAppliedEnglish;
    }

    public void setSoilAppliedEnglish(String soilAppliedEnglish) {
        this.soilAppliedEnglish = soilAppliedEnglish;
    }

    public String getSoilAppliedFrench() {
        return soilAppliedFrench;
    }

    public void setSoilAppliedFrench(String soilAppliedFrench) {
        this.soilAppliedFrench = soilAppliedFrench;
    }

    public String getSoilAppliedPortuguese() {
        return soilAppliedPortuguese;
    }

    public void setSoilAppliedPortuguese(String soilAppliedPortuguese) {
        this.soilAppliedPortuguese = soilAppliedPortuguese;
    }

    public String getSoilAppliedGerman() {
        return soilAppliedGerman;
    }

    public void setSoilAppliedGerman(String soilAppliedGerman) {
        this.soilAppliedGerman = soilAppliedGerman;
    }

    public String getSoilAppliedRussian() {
        return soilAppliedRussian;
    }

    public void setSoilAppliedRussian(String soilAppliedRussian) {
        this.soilAppliedRussian = soilAppliedRussian;
    }

    public String getSoilAppliedSpanish() {
        return soilAppliedSpanish;
    }

    public void setSoilAppliedSpanish(String soilAppliedSpanish) {
        this.soilAppliedSpanish = soilAppliedSpanish;
    }

    public String getPatternEnglish() {
        return patternEnglish;
    }

    public void setPatternEnglish(String patternEnglish) {
        this.patternEnglish = patternEnglish;
    }

    public String getPatternFrench() {
        return patternFrench;
    }

    public void setPatternFrench(String patternFrench) {
        this.patternFrench = patternFrench;
    }

    public String getPatternPortuguese() {
        return patternPortuguese;
    }

    public void setPatternPortuguese(String patternPortuguese) {
        this.patternPortuguese = patternPortuguese;
    }

    public String getPatternGerman() {
        return patternGerman;
    }

    public void setPatternGerman(String patternGerman) {
        this.patternGerman = patternGerman;
    }

    public String getPatternRussian() {
        return patternRussian;
    }

    public void setPatternRussian(String patternRussian) {
        this.patternRussian = patternRussian;
    }

    public String getPatternSpanish() {
        return patternSpanish;
    }

    public void setPatternSpanish(String patternSpanish) {
        this.patternSpanish = patternSpanish;
    }

    public String getTechnologyEnglish() {
        return technologyEnglish;
    }

    public void setTechnologyEnglish(String technologyEnglish) {
        this.technologyEnglish = technologyEnglish;
    }

    public String getTechnologyFrench() {
        return technologyFrench;
    }

    public void setTechnologyFrench(String technologyFrench) {
        this.technologyFrench = technologyFrench;
    }

    public String getTechnologyPortuguese() {
        return technologyPortuguese;
    }

    public void setTechnologyPortuguese(String technologyPortuguese) {
        this.technologyPortuguese = technologyPortuguese;
    }

    public String getTechnologyGerman() {
        return technologyGerman;
    }

    public void setTechnologyGerman(String technologyGerman) {
        this.technologyGerman = technologyGerman;
    }

    public String getTechnologyRussian() {
        return technologyRussian;
    }

    public void setTechnologyRussian(String technologyRussian) {
        this.technologyRussian = technologyRussian;
    }

    public String getTechnologySpanish() {
        return technologySpanish;
    }

    public void setTechnologySpanish(String technologySpanish) {
        this.technologySpanish = technologySpanish;
    }

    public Double getSprayAngle() {
        return sprayAngle;
    }

    public void setSprayAngle(Double sprayAngle) {
        this.sprayAngle = sprayAngle;
    }

    public String getBodyMaterialEnglish() {
        return bodyMaterialEnglish;
    }

    public void setBodyMaterialEnglish(String bodyMaterialEnglish) {
        this.bodyMaterialEnglish = bodyMaterialEnglish;
    }

    public String getBodyMaterialFrench() {
        return bodyMaterialFrench;
    }

    public void setBodyMaterialFrench(String bodyMaterialFrench) {
        this.bodyMaterialFrench = bodyMaterialFrench;
    }

    public String getBodyMaterialPortuguese() {
        return bodyMaterialPortuguese;
    }

    public void setBodyMaterialPortuguese(String bodyMaterialPortuguese) {
        this.bodyMaterialPortuguese = bodyMaterialPortuguese;
    }

    public String getBodyMaterialGerman() {
        return bodyMaterialGerman;
    }

    public void setBodyMaterialGerman(String bodyMaterialGerman) {
        this.bodyMaterialGerman = bodyMaterialGerman;
    }

    public String getBodyMaterialRussian() {
        return bodyMaterialRussian;
    }

    public void setBodyMaterialRussian(String bodyMaterialRussian) {
        this.bodyMaterialRussian = bodyMaterialRussian;
    }

    public String getBodyMaterialSpanish() {
        return bodyMaterialSpanish;
    }

    public void setBodyMaterialSpanish(String bodyMaterialSpanish) {
        this.bodyMaterialSpanish = bodyMaterialSpanish;
    }

    public String getOrificeMaterialEnglish() {
        return orificeMaterialEnglish;
    }

    public void setOrificeMaterialEnglish(String orificeMaterialEnglish) {
        this.orificeMaterialEnglish = orificeMaterialEnglish;
    }

    public String getOrificeMaterialFrench() {
        return orificeMaterialFrench;
    }

    public void setOrificeMaterialFrench(String orificeMaterialFrench) {
        this.orificeMaterialFrench = orificeMaterialFrench;
    }

    public String getOrificeMaterialPortuguese() {
        return orificeMaterialPortuguese;
    }

    public void setOrificeMaterialPortuguese(String orificeMaterialPortuguese) {
        this.orificeMaterialPortuguese = orificeMaterialPortuguese;
    }

    public String getOrificeMaterialGerman() {
        return orificeMaterialGerman;
    }

    public void setOrificeMaterialGerman(String orificeMaterialGerman) {
        this.orificeMaterialGerman = orificeMaterialGerman;
    }

    public String getOrificeMaterialRussian() {
        return orificeMaterialRussian;
    }

    public void setOrificeMaterialRussian(String orificeMaterialRussian) {
        this.orificeMaterialRussian = orificeMaterialRussian;
    }

    public String getOrificeMaterialSpanish() {
        return orificeMaterialSpanish;
    }

    public void setOrificeMaterialSpanish(String orificeMaterialSpanish) {
        this.orificeMaterialSpanish = orificeMaterialSpanish;
    }

    public String getConfigurationEnglish() {
        return configurationEnglish;
    }

    public void setConfigurationEnglish(String configurationEnglish) {
        this.configurationEnglish = configurationEnglish;
    }

    public String getConfigurationFrench() {
        return configurationFrench;
    }

    public void setConfigurationFrench(String configurationFrench) {
        this.configurationFrench = configurationFrench;
    }

    public String getConfigurationPortuguese() {
        return configurationPortuguese;
    }

    public void setConfigurationPortuguese(String configurationPortuguese) {
        this.configurationPortuguese = configurationPortuguese;
    }

    public String getConfigurationGerman() {
        return configurationGerman;
    }

    public void setConfigurationGerman(String configurationGerman) {
        this.configurationGerman = configurationGerman;
    }

    public String getConfigurationRussian() {
        return configurationRussian;
    }

    public void setConfigurationRussian(String configurationRussian) {
        this.configurationRussian = configurationRussian;
    }

    public String getConfigurationSpanish() {
        return configurationSpanish;
    }

    public void setConfigurationSpanish(String configurationSpanish) {
        this.configurationSpanish = configurationSpanish;
    }

    public Double getStrainerMesh() {
        return strainerMesh;
    }

    public void setStrainerMesh(Double strainerMesh) {
        this.strainerMesh = strainerMesh;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * The DC getters return the stored text as it is. A missing key gives null, which
     * getValueOfMethod passes through unchanged.
     */
    public String getDC10() {
        return dC10;
    }

    /**
     * The DC setters store text without checking it. Whatever is set here is exactly what
     * getValueOfMethod returns for the matching key.
     */
    public void setDC10(String dC10) {
        this.dC10 = dC10;
    }

    public String getDC15() {
        return dC15;
    }

    public void setDC15(String dC15) {
        this.dC15 = dC15;
    }

    public String getDC20() {
        return dC20;
    }

    public void setDC20(String dC20) {
        this.dC20 = dC20;
    }

    public String getDC30() {
        return dC30;
    }

    public void setDC30(String dC30) {
        this.dC30 = dC30;
    }

    public String getDC40() {
        return dC40;
    }

    public void setDC40(String dC40) {
        this.dC40 = dC40;
    }

    public String getDC50() {
        return dC50;
    }

    public void setDC50(String dC50) {
        this.dC50 = dC50;
    }

    public String getDC60() {
        return dC60;
    }

    public void setDC60(String dC60) {
        this.dC60 = dC60;
    }

    public String getDC70() {
        return dC70;
    }

    public void setDC70(String dC70) {
        this.dC70 = dC70;
    }

    public String getDC80() {
        return dC80;
    }

    public void setDC80(String dC80) {
        this.dC80 = dC80;
    }

    public String getDC90() {
        return dC90;
    }

    public void setDC90(String dC90) {
        this.dC90 = dC90;
    }

    public String getDC100() {
        return dC100;
    }

    public void setDC100(String dC100) {
        this.dC100 = dC100;
    }

    public String getDC115() {
        return dC115;
    }

    public void setDC115(String dC115) {
        this.dC115 = dC115;
    }

    public String getDC125() {
        return dC125;
    }

    public void setDC125(String dC125) {
        this.dC125 = dC125;
    }

    public String getDC150() {
        return dC150;
    }

    public void setDC150(String dC150) {
        this.dC150 = dC150;
    }

    public String getDC07() {
        return dC07;
    }

    public void setDC07(String dC07) {
        this.dC07 = dC07;
    }

    public String getDC1() {
        return dC1;
    }

    public void setDC1(String dC1) {
        this.dC1 = dC1;
    }

    public String getDC2() {
        return dC2;
    }

    public void setDC2(String dC2) {
        this.dC2 = dC2;
    }

    public String getDC3() {
        return dC3;
    }

    public void setDC3(String dC3) {
        this.dC3 = dC3;
    }

    public String getDC4() {
        return dC4;
    }

    public void setDC4(String dC4) {
        this.dC4 = dC4;
    }

    public String getDC5() {
        return dC5;
    }

    public void setDC5(String dC5) {
        this.dC5 = dC5;
    }

    public String getDC6() {
        return dC6;
    }

    public void setDC6(String dC6) {
        this.dC6 = dC6;
    }

    public String getDC7() {
        return dC7;
    }

    public void setDC7(String dC7) {
        this.dC7 = dC7;
    }

    public String getDC8() {
        return dC8;
    }

    public void setDC8(String dC8) {
        this.dC8 = dC8;
    }

    /**
     * getDC9 answers the DC9 case in getValueOfMethod, in the same way as the other DC getters.
     */
    public String getDC9() {
        return dC9;
    }

    /**
     * Answers the DC1_5 case in getValueOfMethod. Its lower-case c matches the field name rather
     * than the DC getters above.
     */
    public String getDc1_5() { return dc1_5; }

    public void setDc1_5(String dc1_5) {
        this.dc1_5 = dc1_5;
    }

    // Returns the value of the DC column named by the key, or "" for an unknown key.
    public String getValueOfMethod(String method) {
        // Every branch, the default included, assigns dropRate, so the variable is definitely
        // assigned at the return and the compiler accepts reading it there.
        String dropRate;
        // A switch on a String calls hashCode and then equals on the argument. A null method
        // therefore throws NullPointerException before any case runs, and matching is
        // case-sensitive, so "dc15" or "DC 15" goes to the default.
        switch (method) {
            // The cases run from DC0_7 up to DC150 and cover each of the 25 DC fields exactly
            // once. Their order has no effect on the result because every label is distinct.
            case "DC0_7":
                dropRate = getDC07();
                break;
            case "DC1":
                dropRate = getDC1();
                break;
            // The key is DC1_5 with an underscore, copied from the JSON key. The text "DC1.5" does
            // not match it and goes to the default, returning an empty string.
            case "DC1_5":
                dropRate = getDc1_5();
                break;
            case "DC2":
                dropRate = getDC2();
                break;
            case "DC3":
                dropRate = getDC3();
                break;
            case "DC4":
                dropRate = getDC4();
                break;
            case "DC5":
                dropRate = getDC5();
                break;
            case "DC6":
                dropRate = getDC6();
                break;
            case "DC7":
                dropRate = getDC7();
                break;
            case "DC8":
                dropRate = getDC8();
                break;
            case "DC9":
                dropRate = getDC9();
                break;
            // Above DC10 the keys step unevenly, ending with DC100, DC115, DC125 and DC150. A name
            // built from an unlisted number, such as "DC110", finds no case and returns an empty
            // string.
            case "DC10":
                dropRate = getDC10();
                break;
            case "DC15":
                dropRate = getDC15();
                break;
            case "DC20":
                dropRate = getDC20();
                break;
            case "DC30":
                dropRate = getDC30();
                break;
            case "DC40":
                dropRate = getDC40();
                break;
            case "DC50":
                dropRate = getDC50();
                break;
            case "DC60":
                dropRate = getDC60();
                break;
            case "DC70":
                dropRate = getDC70();
                break;
            case "DC80":
                dropRate = getDC80();
                break;
            case "DC90":
                dropRate = getDC90();
                break;
            case "DC100":
                dropRate = getDC100();
                break;
            case "DC115":
                dropRate = getDC115();
                break;
            case "DC125":
                dropRate = getDC125();
                break;
            case "DC150":
                dropRate = getDC150();
                break;
            // An unknown name gives an empty string, which differs from the null returned when a
            // known column has no value. For example, "DC12" yields "", while "DC10" on a record
            // with no DC10 key yields null.
            default:
                dropRate = "";
                break;
        }
        // Returns whatever the chosen getter gave, so the result is null, empty, or the stored
        // text. No trimming or parsing happens along the way.
        return dropRate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this record.
     */
    public List<HashMap<String, String>> getPerformanceRangeMap() {
        return performanceRangeMap;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list are
     * also seen here.
     */
    public void setPerformanceRangeMap(List<HashMap<String, String>> performanceRangeMap) {
        this.performanceRangeMap = performanceRangeMap;
    }

    /**
     * Shares the stored reference in the same way as the performance range list, or returns null
     * if the list was never set.
     */
    public List<HashMap<String, String>> getNearbyPressures() {
        return nearbyPressures;
    }

    /**
     * Stores the given reference as it is; passing null clears the list, so getNearbyPressures
     * returns null again.
     */
    public void setNearbyPressures(List<HashMap<String, String>> nearbyPressures) {
        this.nearbyPressures = nearbyPressures;
    }
}
