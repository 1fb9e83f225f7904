package io.puzzle.unblocked.games.domain;

import io.puzzle.unblocked.games.domain.figures.Figure;

/**
 * Listens to figure state changes.
 */
public interface FigureStateListener {
    /**
     * Called when figure is released
     * @param figure Figure that changed state.
     */
    void onTouchUp(Figure figure);

    /**
     * Called when figure state changes to Dragged
     * @param figure Figure that changed state.
     */
    void onDragged(Figure figure);
}
