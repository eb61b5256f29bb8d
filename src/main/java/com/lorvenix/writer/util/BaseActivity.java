/*
 * Plain Activity subclass that declares no members of its own.
 */
package com.lorvenix.writer.util;

import android.app.Activity;

public class BaseActivity extends Activity {
}
