/*
 * Finishes right after onCreate runs, so it displays no content of its own.
 */
package com.ixvalix.push.hw;

import android.app.Activity;
import android.os.Bundle;

/**
 *
 * 处理点击华为推送打开页面
 */
public class HWPushContentActivity extends Activity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    finish();
  }
}
