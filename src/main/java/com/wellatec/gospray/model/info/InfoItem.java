/*
 * Holds six integer values as one value object whose equality and hash code cover all six fields,
 * so instances can be compared or used as keys in hash-based collections.
 */
package com.wellatec.gospray.model.info;

public class InfoItem {
    public int subject;
    public int drawable;
    public int column_one_title;
    public int column_two_title;
    public int column_two_content;
    public int column_three_title;

    public InfoItem(int subject, int drawable, int column_one_title, int column_two_title, int column_two_content, int column_three_title) {
        this.subject = subject;
        this.drawable = drawable;
        this.column_one_title = column_one_title;
        this.column_two_title = column_two_title;
        this.column_two_content = column_two_content;
        this.column_three_title = column_three_title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // an InfoItem, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        InfoItem infoItem = (InfoItem) o;
        return this.subject == infoItem.subject
                && this.drawable == infoItem.drawable
                && this.column_one_title == infoItem.column_one_title
                && this.column_two_title == infoItem.column_two_title
                && this.column_two_content == infoItem.column_two_content
                && this.column_three_title == infoItem.column_three_title;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with multiplier 31, and int overflow wraps
        // silently. For example, subject 1 and drawable 2 give 31*1+2 = 33 before the next field.
        // A field added to equals must also be added here.
        int result = subject;
        result = 31 * result + drawable;
        result = 31 * result + column_one_title;
        result = 31 * result + column_two_title;
        result = 31 * result + column_two_content;
        result = 31 * result + column_three_title;
        return result;
    }
}
