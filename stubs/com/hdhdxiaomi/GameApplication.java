/*
 * Stand-in for the channel's application class, which no registry serves: a plain Application.
 */
package com.hdhdxiaomi;

import android.app.Application;

public class GameApplication extends Application {
}
