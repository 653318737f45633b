/*
 * Declares a single callback, reloadNotes, which takes no arguments and returns nothing.
 */
package dorvitor.rteditor;

public interface NotesInteface {
    void reloadNotes();
}
