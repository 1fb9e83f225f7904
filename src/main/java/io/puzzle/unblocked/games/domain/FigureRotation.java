/*
 * A rotation entry of a figure variant: its rotation number and colour schemes, which have no
 * setters and are filled when the mode's JSON configuration is read.
 */
package io.puzzle.unblocked.games.domain;

public final class FigureRotation {
    private int rotationNumber;
    private ColorScheme[] colorSchemes;

    private FigureRotation() {
    }

    public int getRotation() {
        return rotationNumber;
    }

    public int getColorSchemesCount() {
        return colorSchemes.length;
    }

    public ColorScheme getColorScheme(int i) {
        return colorSchemes[i];
    }

}
