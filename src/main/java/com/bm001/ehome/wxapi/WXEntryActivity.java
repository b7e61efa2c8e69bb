package com.bm001.ehome.wxapi;

/**
 * The WeChat SDK looks for this class under the app's own package; all handling comes from
 * EHomeWXEntryActivity.
 */
public class WXEntryActivity extends EHomeWXEntryActivity {
}
