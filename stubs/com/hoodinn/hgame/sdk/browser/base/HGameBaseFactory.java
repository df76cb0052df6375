/*
 * Stand-in for the micro-client SDK's browser factory, which no registry serves: only the core
 * type that the app names.
 */
package com.hoodinn.hgame.sdk.browser.base;

public class HGameBaseFactory {

    public enum HGameCoreType {
        X5_WEB_VIEW
    }
}
