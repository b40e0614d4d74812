/*
 * Stand-in for Umeng's statistics SDK (com.umeng.analytics), written from this app's callers. The
 * analytics service is not rebuilt: the served jar (com.umeng.umsdk:common 9.3.8) does not load
 * under Robolectric (its classes fail bytecode verification), so page counts go nowhere.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /**
     * The mode is ignored; Umeng's SDK uses it to choose how pages are collected.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
