/*
 * Exposes EHomeWXEntryActivity under this package's class name; the subclass adds nothing.
 */
package com.bm001.ehome.axjz.wxapi;

import com.bm001.ehome.wxapi.EHomeWXEntryActivity;

public class WXEntryActivity extends EHomeWXEntryActivity {
}
