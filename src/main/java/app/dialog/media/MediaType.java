/*
 * Lists five kinds of media content: image, audio, video, text and HTML.
 */
package app.dialog.media;

public enum MediaType{
    IMAGE,
    AUDIO,
    VIDEO,
    TEXT,
    HTML;
}
