/*
 * Empty Activity subclass that each screen activity here extends, adding no behavior.
 */
package com.dorravia.control.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
