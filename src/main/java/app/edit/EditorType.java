/*
 * Names the two editor implementations that can be chosen.
 */
package app.edit;

public enum EditorType {
    ORIGINAL, WEBVIEW;
}
