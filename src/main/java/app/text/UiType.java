/*
 * Enumerates UI kinds, with INVALID as the first constant, ordinal zero.
 */
package app.text;

public enum UiType {

    INVALID,
    TEXT,
    SINGLE_SELECT,

    MULTI_SELECT,

    OOB,

    HTML,

    HTML_OOB,

    INFORMATION

}
