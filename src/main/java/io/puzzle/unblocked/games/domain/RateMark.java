/*
 * The five marks a player can give in the rating dialog, from worst to best.
 */
package io.puzzle.unblocked.games.domain;

public enum RateMark {
    AWFUL,
    NEGATIVE,
    NEUTRAL,
    GOOD,
    EXCELLENT
}
