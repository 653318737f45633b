/*
 * Carries one day's record between the database and its callers: the date string that keys the
 * row, the note text, and the special flag, each with a plain getter and setter.
 */
package dorvitor.persistence;

public class Notes {

    private String dateString;
    private String notes;
    private boolean specialFlag;

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isSpecialFlag() {
        return specialFlag;
    }

    public void setSpecialFlag(boolean specialFlag) {
        this.specialFlag = specialFlag;
    }
}
