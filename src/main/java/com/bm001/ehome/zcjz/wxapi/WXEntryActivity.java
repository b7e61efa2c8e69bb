/*
 * Exposes EHomeWXEntryActivity under this package's class name, inheriting everything unchanged.
 */
package com.bm001.ehome.zcjz.wxapi;

import com.bm001.ehome.wxapi.EHomeWXEntryActivity;

public class WXEntryActivity extends EHomeWXEntryActivity {
}
