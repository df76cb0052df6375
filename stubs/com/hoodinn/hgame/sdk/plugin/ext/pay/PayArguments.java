/*
 * Stand-in for the micro-client SDK's pay arguments, which no registry serves: the field that the
 * game's pay call carries.
 */
package com.hoodinn.hgame.sdk.plugin.ext.pay;

public class PayArguments {

    public String payData;
}
