package app.base.core;

import android.app.Application;

/**
 * The application base that the app's App extends.
 */
public class BaseApplication extends Application {
}
