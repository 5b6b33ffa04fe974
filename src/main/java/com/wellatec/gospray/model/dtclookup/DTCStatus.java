/*
 * Holds a diagnostic code's title and its free-text classification, and maps that text to an enum
 * constant on demand, the first time getCode needs it.
 */
package com.wellatec.gospray.model.dtclookup;

public class DTCStatus
{
    private String codeTitle;
    private String codeClassification;
    private DTCCodeClassification code = DTCCodeClassification.UNKNOWN;

    public String getCodeTitle() {
        return codeTitle;
    }
    public void setCodeTitle(String codeTitle) {
        this.codeTitle = codeTitle;
    }
    public String getCodeClassification() {
        return codeClassification;
    }
    public void setCodeClassification(String codeClassification) {
        this.codeClassification = codeClassification;
    }
    public DTCCodeClassification getCode() {
        //If the code is UNKNOWN, the classification string hasn't been matched yet and needs to be parsed.
        if (code == DTCCodeClassification.UNKNOWN) {

            // A string that matches no constant leaves code as UNKNOWN, so the parse runs again on
            // every later getCode call.
            parseCodeClassification();
        }

        return code;
    }
    private void setDTCCodeClassification(DTCCodeClassification code) {
        this.code = code;
    }

    private void parseCodeClassification()
    {
        String codeClassification = getCodeClassification();
        if (codeClassification != null)
        {
            // Trims the stored text in place, so getCodeClassification afterwards returns the
            // trimmed value.
            setCodeClassification(codeClassification.trim());

            DTCCodeClassification[] allDTCClassifications = DTCCodeClassification.values();

            for (DTCCodeClassification status : allDTCClassifications)
            {
                // Compares with each constant's display text, ignoring case: " stop indicator " is
                // trimmed and then matches RED's "Stop Indicator".
                if (getCodeClassification().equalsIgnoreCase(status.toString()))
                {
                    setDTCCodeClassification(status);
                }
            }
        }
    }

    /**
     * toString gives the display text rather than the constant name, and that text is what parsing
     * matches on.
     */
    public enum DTCCodeClassification
    {
        AMBER("Service Alert Indicator"),
        RED("Stop Indicator"),
        UNKNOWN("");

        private final String text;

        private DTCCodeClassification(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
