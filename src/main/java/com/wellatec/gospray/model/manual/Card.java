package com.wellatec.gospray.model.manual;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.SpecialCardDataStore;
import com.wellatec.gospray.model.settings.CardCompleteSetting;
import com.wellatec.gospray.model.settings.CardSetting;
import com.wellatec.gospray.model.settings.LocalSetting;
import com.wellatec.gospray.model.settings.ManualConfiguration;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.model.settings.TableData;
import com.wellatec.gospray.model.settings.YesNoSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A manual card whose behaviour is driven by the cattribute string. That string is a ';'-separated
 * list of parts, each usually key=value. Example: "soil=clay,loam;decision=yes|no". The card is
 * Parcelable, and the parcel order below must stay fixed.
 */
public class Card implements Parcelable {

    //#####################################################################################
    //#   Public Constants
    //#####################################################################################

    /**
     * The attribute seperator.
     */
    public static final String ATTR_SEPERATOR = ";";

    /**
     * Comma seperator.
     */
    public static final String COMMA_SEPERATOR = ",";

    /**
     * The value seperator.
     */
    public static final String VALUE_SEPERATOR = "=";
    /**
     * Use this form with contains() and literal checks. String.split takes a regex, so splitting
     * needs the escaped form on the next line.
     */
    public static final String VALUE_SET_SEPERATOR_CHARACTER = "|";
    public static final String VALUE_SET_SEPERATOR_REGEX = "\\|";

    /**
     * Decision card type.
     */
    public static final String TYPE_DECISION = "YesNoCard";

    /**
     * Slider Card Type.
     */
    public static final String TYPE_SLIDER = "SliderCard";

    /**
     * Follow up card type.
     */
    public static final String TYPE_FOLLOWUP = "FollowupCard";

    /**
     * Local setting card type.
     */
    public static final String TYPE_LOCAL_SETTINGS = "LocalSetting";

    /**
     * Table Card Type.
     */
    public static final String TYPE_TABLE = "TableCard";

    /** The ansi attributeType. */
    public static final String ANSI = "ansi";

    //#####################################################################################
    //#   Private Members
    //#####################################################################################

    /**
     * The card text.
     */
    private String cardText;

    /**
     * The subchapter for the card.
     */
    private String subchapter;

    /**
     * The primary image for the card.
     */
    private String croppedImage;

    /**
     * Additional details for the card.
     */
    private String additionalInfo;

    /**
     * Additional image for the card.
     */
    private String additionalImage;

    /**
     * Attributes for the card.
     */
    private String cattribute;

    /**
     * Contains location identifiers.
     */
    private String locationMarkers;

    /**
     * The id of the card.
     */
    private String cardId;

    /**
     * The type of card.
     */
    private String cardType;

    /**
     * Holds ANSI information for the card.
     */
    private String ansiInfo;

    /**
     * Visible to the user.
     */
    private boolean visible = true;


    private SpecialCardData specialData = null;
    private SpecialType specialCardType = SpecialType.NONE;

    public enum SpecialType { NONE, TABLE, SLIDER, DECISION, FOLLOW_UP, LOCAL_SETTING};

    private DecisionType decisionType = DecisionType.NONE;
    public enum DecisionType { NONE, QUESTION, YES, NO};

    private boolean decisionParsed = false;


    //#####################################################################################
    //#   CONSTANTS
    //#####################################################################################

    public static final Creator<Card> CREATOR = new Creator<Card>() {

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }


        @Override
        public Card createFromParcel(Parcel source) {
            return new Card(source);
        }
    };


    //#####################################################################################
    //#   PUBLIC METHODS
    //#####################################################################################

    /**
     * Default Constructor.
     */
    public Card(){

    }

    /**
     * A card with no stored setting counts as not completed.
     */
    public boolean isCompleted(){
        CardSetting setting = ManualApplication.getModelManager().getConfiguration().getCardSetting(cardId);
        if (setting == null) {
            return false;
        }
        return setting.isCompleted();
    }

    public void setCompleted(boolean completed){
        ManualConfiguration config = ManualApplication.getModelManager().getConfiguration();
        // Assumes any setting already stored under this id is a CardCompleteSetting; any other
        // type makes this cast throw. The setting is written back even when newly created, so the
        // first call creates the entry.
        CardCompleteSetting setting = (CardCompleteSetting) config.getCardSetting(cardId);
        if (setting == null) {
            setting = new CardCompleteSetting();
        }
        setting.setComplete(completed);
        config.setCardSetting(cardId, setting);
    }

    /**
     * Gets the cards subchapter.
     * @return Subchapter for the card.
     */
    public String getSubchapter() {
        return subchapter;
    }

    /**
     * Sets the subchapter for the card.
     * @param subchapter  The subchapter to set.
     */
    public void setSubchapter(String subchapter) {
        this.subchapter = subchapter;
    }

    /**
     * Checks the important attribute to determine if the card is an important card or not.
     * @return boolean True if important, false otherwise.
     */
    public boolean isImportant() {
        if (cattribute == null){
            return false;
        }
        // Case-insensitive substring test over the whole attribute string, not a match on one key.
        return cattribute.toLowerCase(Locale.getDefault()).contains("important");
    }

    /**
     * Determines if a card requires ANSI confirmation or not.
     * @return boolean True if required, false if not.
     */
    public boolean requiresANSICaution() {
        // Any non-null ansiInfo requires caution, including an empty string.
        if (ansiInfo == null) {
            return false;
        }
        return true;
    }

    public String getCardText() {
        return cardText;
    }

    public void setCardText(String cardText) {
        this.cardText = cardText;
    }

    /**
     * @return the additionalInfo
     */
    public String getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * @param additionalInfo the additionalInfo to set
     */
    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * @return the croppedImage
     */
    public String getCroppedImage() {
        return croppedImage;
    }

    /**
     * @param croppedImage the croppedImage to set
     */
    public void setCroppedImage(String croppedImage) {
        this.croppedImage = croppedImage;
    }

    /**
     * @return the specialCardType
     */
    public SpecialType getSpecialCardType() {
        return specialCardType;
    }

    /**
     * @param specialCardType the specialCardType to set
     */
    public void setSpecialCardType(SpecialType specialCardType) {
        this.specialCardType = specialCardType;
    }
    /**
     * @return the specialData
     */
    public SpecialCardData getSpecialData() {
        return specialData;
    }

    /**
     * @param specialData the specialData to set
     */
    public void setSpecialData(SpecialCardData specialData) {
        this.specialData = specialData;
    }

    /**
     * @return the cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * @return the ansiInfo
     */
    public String getAnsiInfo() {
        return ansiInfo;
    }

    /**
     * @param ansiInfo the ansiInfo to set
     */
    public void setAnsiInfo(String ansiInfo) {
        this.ansiInfo = ansiInfo;
    }


    /**
     * @param cardType the cardType to set
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * To String.
     */
    @Override
    public String toString() {
        return cardText;
    }

    /**
     * Equals.
     */
    @Override
    public boolean equals(Object o) {
        // Cards are equal by id alone. The text, type and visibility are ignored.
        if (o instanceof Card) {
            Card c = (Card) o;
            return c.getCardId().equals(getCardId());
        }
        return false;
    }

    /**
     * Hash Code.
     */
    @Override
    public int hashCode() {
        return cardId == null ? 0 : cardId.hashCode();
    }

    /**
     * Gets the attributeType string.
     * @return The attributeType string.
     */
    public String getCattribute(){
        return cattribute;
    }

    /**
     * Sets the attributeType string.
     * @param cattribute The attributeType string.
     */
    public void setCattribute(String cattribute){
        this.cattribute = cattribute;
    }

    /**
     * Gets the location markers data.
     * @return The location markers data.
     */
    public String getLocationMarkers() {
        return locationMarkers;
    }

    /**
     * Sets the location markers data.
     * @param locationMarkers The location markers data.
     */
    public void setLocationMarkers(String locationMarkers) {
        this.locationMarkers = locationMarkers;
    }

    /**
     * Check if the card is visible.
     * @return boolean True if visible, false if not.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the visibility of the card.
     * @param visible Visiblity of the card.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    /**
     * Matches the card attributes against the local settings and answered questions and
     * sets the visibility of the card accordingly.
     * @param answeredQuestions All answered questions.
     * @param localSettings Local settings by key.
     */
    public void filterForAttributes(Question[] answeredQuestions, Map<String, LocalSetting> localSettings){
        // The card stays visible only if every ';' part passes. An empty or null cattribute leaves
        // it visible. Example: "soil=clay,loam;important" shows only when soil is answered "clay"
        // or "loam". The bare "important" part always passes.
        boolean shouldDisplay = true;
        if (!TextUtils.isEmpty(cattribute)){
            final String[] parts = cattribute.split(ATTR_SEPERATOR);
            boolean[] vals = new boolean[parts.length];
            for (int i = 0; i != parts.length; ++i){
                if (parts[i].contains("decision")){
                    // A decision part never makes a hidden card visible again. If the card is
                    // already hidden, the method returns without touching visibility.
                    if (!isVisible()){
                        return;
                    }
                    vals[i] = true;
                    continue;
                }
                final String[] keyvalPair = parts[i].split(VALUE_SEPERATOR);

                // Parts that are not exactly key=value pass. Value sets containing '|' also pass;
                // they define local-setting choices rather than conditions.
                if (keyvalPair.length != 2 || (keyvalPair.length == 2 && keyvalPair[1].contains(VALUE_SET_SEPERATOR_CHARACTER))){
                    vals[i] = true;
                    continue;
                }
                keyvalPair[0] = keyvalPair[0].trim();

                // A local setting with the same key takes priority over any question with that
                // identifier.
                if(localSettings.containsKey(keyvalPair[0])) {
                    LocalSetting setting = localSettings.get(keyvalPair[0]);
                    // The && short-circuits, so getValue() is only read for a completed setting.
                    vals[i] = (setting.isCompleted() && setting.getValue().getOptionId().equals(keyvalPair[1].trim()));
                } else if (answeredQuestions != null){
                    for(Question q : answeredQuestions){
                        if (keyvalPair[0].equals(q.getIdentifier())){
                            // The value may list several accepted answers separated by commas. The
                            // break keeps a later non-match from overwriting an earlier match.
                            String[] ids = keyvalPair[1].split(COMMA_SEPERATOR);
                            for(String id : ids){
                                vals[i] = (q.isAnswered() && id.trim().equals(q.getSelectedAnswer().trim()));
                                if (vals[i]){
                                    break;
                                }
                            }
                            // Only the first question with a matching identifier is checked.
                            break;
                        }
                    }
                }
            }
            for(boolean b : vals){
                shouldDisplay = (shouldDisplay && b);
            }
        }
        setVisible(shouldDisplay);
    }

    public enum UnmetRequirement {NONE, SETUP, DECISION, DEPTH_RANGE, CONTROL_ROD, LOCAL_SETTING, FOLLOW_UP}
    /**
     * Reports what still has to happen before the user can move past this card. TABLE cards and
     * cards with no type use the default branch. DEPTH_RANGE is never returned here.
     */
    public UnmetRequirement getUnmetRequirement(boolean setupCardViewed){
        UnmetRequirement unmetRequirement = UnmetRequirement.NONE;

        switch (specialCardType){
            case DECISION:
                if (decisionType == DecisionType.QUESTION && getDecisionChoice() == DecisionChoice.NOT_CHOSEN){
                    return UnmetRequirement.DECISION;
                }
                break;
            case SLIDER:
                if (specialData != null) {
                    // For slider and follow-up cards, the requirement counts as met once any
                    // setting exists for the referenced card, whether or not it is completed.
                    CardSetting setting = ManualApplication.getModelManager().getConfiguration().getCardSetting(specialData.getRequiredCardId());
                    unmetRequirement = (setting == null ) ? UnmetRequirement.CONTROL_ROD : UnmetRequirement.NONE;
                }
                break;
            case FOLLOW_UP:
                if (specialData != null) {
                    CardSetting setting = ManualApplication.getModelManager().getConfiguration().getCardSetting(specialData.getRequiredCardId());
                    unmetRequirement = (setting == null ) ? UnmetRequirement.FOLLOW_UP : UnmetRequirement.NONE;
                }
                break;
            case LOCAL_SETTING:
                // A hidden local-setting card never reports a requirement.
                unmetRequirement = ((isVisible() && !isCompleted())) ? UnmetRequirement.LOCAL_SETTING : UnmetRequirement.NONE;
                break;
            default:
                if (ManualApplication.getModelManager().isSetupQuestions()) {
                    boolean hasCAttribute = !TextUtils.isEmpty(cattribute);

                    if (!setupCardViewed && hasCAttribute) {
                        Question[] setupQuestions = ManualApplication.getModelManager().getSetupQuestions();
                        for(Question question : setupQuestions) {
                            // Substring test: the card needs setup whenever its attribute text
                            // contains a setup question identifier anywhere.
                            if (cattribute.contains(question.getIdentifier())) {
                                unmetRequirement = UnmetRequirement.SETUP;
                                break;
                            }
                        }
                    }
                }
                break;
        }

        return unmetRequirement;
    }

    /***** Decision Card Stuff *******/

    /**
     * Gets the type of decision.
     * @return The type of decision.
     */
    public DecisionType getDecisionType(){
        return decisionType;
    }

    /**
     * Sets the decision action type.
     * @param decisionType The type of decision to make.
     */
    public void setDecisionType(DecisionType decisionType) {
        this.decisionType = decisionType;
    }


    public enum DecisionChoice { NOT_APPLICABLE, NOT_CHOSEN, YES, NO };
    /**
     * Gets the choice for a yes no card.
     * @return Choice for the card.
     */
    public DecisionChoice getDecisionChoice() {
        // With no stored setting, a fresh YesNoSetting supplies the default choice. A stored
        // setting must be a YesNoSetting or the cast throws.
        CardSetting setting = ManualApplication.getModelManager().getConfiguration().getCardSetting(cardId);
        if (setting == null) {
            setting = new YesNoSetting();
        }
        return ((YesNoSetting)setting).getChoice();
    }

    /**
     * Sets the choice made for the Yes No decision card.
     * @param decisionChoice The choice made for the yes no card.
     */
    public void setDecisionChoice(DecisionChoice decisionChoice) {
        // Only question-type decision cards store a choice. For other cards the call does nothing.
        if (decisionType == DecisionType.QUESTION){
            ManualConfiguration config = ManualApplication.getModelManager().getConfiguration();
            YesNoSetting setting = (YesNoSetting)config.getCardSetting(cardId);
            if (setting == null) {
                setting = new YesNoSetting();
            }
            setting.setChoice(decisionChoice);
            config.setCardSetting(cardId, setting);
        }
    }

    /**
     * Parses a decision string to determine if the card is a decision card.
     */
    public void parseDecision(){
        // Runs once per card; decisionParsed guards it. The first part containing "decision"
        // decides the result. Its value must be exactly "yes|no", "yes" or "no", matched
        // case-sensitively and untrimmed. An unrecognised value clears decisionType but leaves
        // specialCardType as it was. If no part contains "decision", decisionType keeps its
        // current value.
        if (!decisionParsed){
            if (cattribute != null){
                String[] attrs = cattribute.split(ATTR_SEPERATOR);
                for(int i = 0; i != attrs.length; ++i){
                    if (attrs[i].contains("decision")) {
                        String[] attrValArray = attrs[i].split(VALUE_SEPERATOR);
                        if (attrValArray.length == 2) {
                            if (attrValArray[1].equals("yes|no")){
                                setSpecialCardType(SpecialType.DECISION);
                                decisionType = DecisionType.QUESTION;
                            } else if (attrValArray[1].equals("yes")){
                                setSpecialCardType(SpecialType.DECISION);
                                decisionType = DecisionType.YES;
                            } else if (attrValArray[1].equals("no")){
                                setSpecialCardType(SpecialType.DECISION);
                                decisionType = DecisionType.NO;
                            } else {
                                decisionType = DecisionType.NONE;
                            }
                       } else {
                           decisionType = DecisionType.NONE;
                        }
                        break;
                    }
                }
            } else {
                decisionType = DecisionType.NONE;
            }
            decisionParsed = true;
        }
    }


    /**
     * Gets the yes text for the card.
     * @param context Context to get string resources if necessary.
     * @return Yes text.
     */
    public String getYesText(Context context){
        // Takes the value of a part starting with "yes", for example "yes=Apply" gives "Apply".
        // The loop does not stop, so the last such part wins. Text after a second '=' is dropped.
        // The string resource is used when no part supplies a value.
        String yesText = null;
        if (cattribute != null){
            String[] attrs = cattribute.split(ATTR_SEPERATOR);
            for(String id : attrs){
                if (id.startsWith("yes")){
                    String[] vals = id.split(VALUE_SEPERATOR);
                    if (vals.length > 1){
                        yesText = vals[1];
                    }
                }
            }
        }
        if (yesText == null){
            yesText = context.getString(R.string.yes);
        }
        return yesText;
    }

    /**
     * Gets what to say if "NO" option selected.
     * @param context Context to get string resources if necessary.
     * @return No text.
     */
    public String getNoText(Context context){
        // Same rules as getYesText, but with a prefix match on "no". Any part that begins with
        // those two letters can supply the text.
        String noText = null;
        if (cattribute != null){
            String[] attrs = cattribute.split(ATTR_SEPERATOR);
            for(String id : attrs){
                if (id.startsWith("no")){
                    String[] vals = id.split(VALUE_SEPERATOR);
                    if (vals.length > 1){
                        noText = vals[1];
                    }
                }
            }
        }
        if (noText == null){
            noText = context.getString(R.string.no);
        }
        return noText;
    }

    /**
     * TABLE cards block until any setting is stored. Local-setting cards block until their setting
     * is completed, even when the card is hidden, unlike getUnmetRequirement. Slider, follow-up
     * and untyped cards never block.
     */
    public boolean isBlocking() {
        switch(specialCardType){
            case TABLE:
                return (ManualApplication.getModelManager().getConfiguration().getCardSetting(getCardId()) == null);
            case DECISION:
                return (decisionType == DecisionType.QUESTION && getDecisionChoice() == DecisionChoice.NOT_CHOSEN);
            case LOCAL_SETTING:
                LocalSetting setting = (LocalSetting) ManualApplication.getModelManager().getConfiguration().getCardSetting(getCardId());
                return setting == null || !setting.isCompleted();
            case SLIDER:
            case FOLLOW_UP:
            case NONE:
            default:
                break;
        }
        return false;
    }

    /**
     * Attaches this card's data from the store. If several entries share the id, the last one
     * wins. Data is attached before the type is read, because a local-setting card may replace it
     * with generated choices. parseDecision runs last, so a decision attribute can turn any typed
     * card into DECISION.
     */
    public void parseSpecialCardTypes(SpecialCardDataStore dataStore){
        // Load table data.
        for(SpecialCardData cardData : dataStore.getCardData()){
            if (cardData.getCardId().equals(cardId)){
                setSpecialData(cardData);
            }
        }

        // Deal with Special Card Types.
        if (!TextUtils.isEmpty(cardType)
                ) {
            if (cardType.equals(TYPE_TABLE)){
                setSpecialCardType(SpecialType.TABLE);
            } else if (cardType.equals(TYPE_SLIDER)){
                setSpecialCardType(SpecialType.SLIDER);
            } else if (cardType.equals(TYPE_FOLLOWUP)){
                setSpecialCardType(SpecialType.FOLLOW_UP);
            } else if (cardType.equals(TYPE_LOCAL_SETTINGS)){
                setSpecialCardType(SpecialType.LOCAL_SETTING);
                parseLocalSetting();
            }

        }

        parseDecision();
    }

    /**
     * Choices are built only when no setting is stored yet. In that case the first part containing
     * '|' gives the key. A new LocalSetting is stored at once, so later calls leave attrValue null
     * and keep the existing specialData. Example: "tank=Small|Large" gives key "tank" and options
     * "Small" and "Large", each with id equal to its text.
     */
    private void parseLocalSetting() {
        LocalSetting setting = (LocalSetting) ManualApplication.getModelManager().getConfiguration().getCardSetting(getCardId());
        String[] attrValue = null;
        if (setting == null) {
            setting = new LocalSetting();
            // Handle attributes in the form of...
            // xyz=A|B|C
            if (cattribute != null){
                String[] attrs = cattribute.split(";");
                for(int i = 0; i < attrs.length; ++i){
                    if (attrs[i].contains("|")){
                        attrValue = attrs[i].split("=");
                        setting.setKey(attrValue[0].trim());
                        ManualApplication.getModelManager().getConfiguration().setCardSetting(getCardId(), setting);
                        break;
                    }
                }
            }
        }

        // Needs the '|' part to contain '='; otherwise attrValue has a single element and index 1
        // is out of range.
        if (attrValue != null){
            SpecialCardData cardData = new SpecialCardData();
            cardData.setCardId(getCardId());

            String[] choices = attrValue[1].split(VALUE_SET_SEPERATOR_REGEX);
            List<TableData> dataList = new ArrayList<TableData>();
            for(int i = 0; i < choices.length; ++i){
                TableData tableData = new TableData();
                tableData.setOptionId(choices[i].trim());
                tableData.setOptionText(choices[i].trim());
                dataList.add(tableData);
            }

            // If the value holds only separators, for example "k=||", the list is empty and the
            // size-1 array comes back with a null element. Otherwise toArray allocates an array
            // sized to the list.
            cardData.setTableData(dataList.toArray(new TableData[1]));
            setSpecialData(cardData);
        }
    }

    /**
     * Gets the identifier for the card.
     * @return identifier for the card.
     */
    public String getCardId() {
        return cardId;
    }

    /**
     * Sets the identifier for the card.
     * @param cardId identifier for the card.
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Gets the additional image string.
     * @return The additional image string.
     */
    public String getAdditionalImage() {
        return additionalImage;
    }

    /**
     * Sets the additional image string.
     * @param additionalImage The ID of the additional image.
     */
    public void setAdditionalImage(String additionalImage) {
        this.additionalImage = additionalImage;
    }

    //#####################################################################################
    //#   Interface - Parcelable Implementation
    //#####################################################################################


    public Card(Parcel source) {
        // Reads must follow the exact order and types used in writeToParcel. A mismatch shifts
        // every later field.
        cardText = source.readString();
        subchapter = source.readString();
        croppedImage = source.readString();
        additionalInfo = source.readString();
        additionalImage = source.readString();
        cattribute = source.readString();
        locationMarkers = source.readString();
        cardId = source.readString();
        cardType = source.readString();
        visible = (source.readInt() != 0);
        ansiInfo = source.readString();
        specialData = source.readParcelable(SpecialCardData.class.getClassLoader());
        // Enums travel by name(), so both enum types must be the ones written here or valueOf
        // throws.
        specialCardType = SpecialType.valueOf(source.readString());
        decisionType = DecisionType.valueOf(source.readString());
        decisionParsed = (source.readInt() != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardText);
        dest.writeString(subchapter);
        dest.writeString(croppedImage);
        dest.writeString(additionalInfo);
        dest.writeString(additionalImage);
        dest.writeString(cattribute);
        dest.writeString(locationMarkers);
        dest.writeString(cardId);
        dest.writeString(cardType);
        dest.writeInt((visible ? 1 : 0));
        dest.writeString(ansiInfo);
        dest.writeParcelable(specialData, flags);
        dest.writeString(specialCardType.name());
        dest.writeString(decisionType.name());
        dest.writeInt((decisionParsed ? 1 : 0));
    }


    /**
     * The parsed flag travels in the parcel, so an unparcelled card does not parse its decision
     * again. Setting it to false lets parseDecision run again.
     */
    public boolean isDecisionParsed() {
        return decisionParsed;
    }

    public void setDecisionParsed(boolean decisionParsed) {
        this.decisionParsed = decisionParsed;
    }
}
