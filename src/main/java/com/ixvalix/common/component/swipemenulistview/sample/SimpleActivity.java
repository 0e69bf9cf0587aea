/*
 * Empty Activity subclass that adds nothing to what Activity already provides.
 */
package com.ixvalix.common.component.swipemenulistview.sample;

import android.app.Activity;

public class SimpleActivity extends Activity {

}
