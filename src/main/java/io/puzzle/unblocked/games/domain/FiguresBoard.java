package io.puzzle.unblocked.games.domain;

import io.puzzle.unblocked.games.domain.figures.Figure;

/**
 * Used to notify board about figure state changes.
 * Also it is called to check whether you can place Figure in one of it cells or not.
 */
public interface FiguresBoard {
    /**
     * Returns false when the figure cannot be placed where it was dropped.
     */
    boolean placeFigure(Figure figure);
    /**
     * Reports whether the figure fits somewhere, optionally trying every rotation.
     */
    boolean checkCanPlace(Figure figure, boolean checkAllRotations);
    int getScore();
}
