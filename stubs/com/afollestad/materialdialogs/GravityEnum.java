/*
 * Stand-in for the material-dialogs library's GravityEnum: a text gravity that follows the layout
 * direction.
 */
package com.afollestad.materialdialogs;

public enum GravityEnum {
    START,
    CENTER,
    END
}
