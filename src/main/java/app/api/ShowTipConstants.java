/*
 * Groups three string constants: one file name and two key names.
 */
package app.api;

public interface ShowTipConstants {
    String fileName = "showTipFile";
    String firstTimeKey = "showTipFist";
    String doneKey = "isDone";
}
