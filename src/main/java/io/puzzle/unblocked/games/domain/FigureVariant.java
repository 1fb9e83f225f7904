/*
 * One weighted figure choice from a mode's JSON configuration: a figure class name, its rotations
 * and a selection weight. getFigure finds the class by name, takes an instance from libGDX's
 * shared pool for that class and gives the figure that pool. An unknown class name prints the
 * stack trace and returns null.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import io.puzzle.unblocked.games.domain.figures.Figure;

public class FigureVariant {
    private String figureClassName;
    private FigureRotation[] rotations;
    private float probability;

    private FigureVariant() {
    }

    public Figure getFigure() {
        Figure figure = null;
        try {
            Pool pool = Pools.get(Class.forName(figureClassName)); // Get pool to work with
            figure = (Figure) pool.obtain();
            figure.setPool(pool);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return figure;
    }

    public float getProbability() {
        return probability;
    }

    public int getRotationsCount() {
        return rotations.length;
    }

    public FigureRotation getRotation(int rotationNumber) {
        return rotations[rotationNumber];
    }


}
