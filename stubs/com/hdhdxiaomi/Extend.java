/*
 * Stand-in for the channel's build settings, which no registry serves: the channel number comes
 * from the system property channel.type, 0 when it is unset.
 */
package com.hdhdxiaomi;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public Integer getChannelType() {
        return Integer.getInteger("channel.type", 0);
    }
}
