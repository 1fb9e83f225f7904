package io.puzzle.unblocked.games.domain;

import io.puzzle.unblocked.games.domain.figures.Figure;

/**
 * Used to notify about removing figures, for example because they are placed on the board
 */
public interface FiguresProvider {
    /**
     * Called after a figure leaves the provider, for example when placed.
     */
    void removeFigure(Figure figure);
    Figure getFigure(int index);
    int getCapacity();
    boolean hasFigures();
}
