/*
 * Wraps the latest-version record from a version check and exposes it through one getter.
 */
package com.bm001.arena.app.manager;

/**
 * 版本检查结果（缓存在 SP BM_APP_LASTVERSION）
 */
public class VersionNewItem {
    private LastestVersion lastestVersion;

    public LastestVersion getLastestVersion() {
        return lastestVersion;
    }
}
