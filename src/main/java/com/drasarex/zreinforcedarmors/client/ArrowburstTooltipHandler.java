/*
 * Declares a memberless class in the client package, holding no state or behavior.
 */
package com.drasarex.zreinforcedarmors.client;

public class ArrowburstTooltipHandler { }
