package ixbezo.bananaone.ui.widget.medium.view.theme;

/**
 * The loading panel's colours, as its loading_theme attribute gives them: 0 light, 1 dark.
 */
public enum LoadingTheme {
    Light, Dark;

    public static LoadingTheme fromValue(int value) {
        // Any value other than 1, unset or unknown ones included, maps to Light.
        return value == 1 ? Dark : Light;
    }
}
