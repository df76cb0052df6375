/*
 * Stand-in for the Egret Native runtime's player interface, which no registry serves: only the
 * callback type that the game's script calls natively through.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
