// Stand-in for Qt for Android's QtActivity, which loads the app's Qt part; no registry serves Qt's runtime.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

/**
 * The body is empty, unlike Qt's QtActivity, which loads and starts the Qt libraries.
 */
public class QtActivity extends Activity {
}
