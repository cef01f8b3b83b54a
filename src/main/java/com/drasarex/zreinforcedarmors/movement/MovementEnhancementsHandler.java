/*
 * Declares a class with no fields or methods, so it holds no state and does no work.
 */
package com.drasarex.zreinforcedarmors.movement;

public class MovementEnhancementsHandler {
}
