/*
 * Fills the four orientation tables of a four-block piece. The first table has a full row of three
 * cells along second coordinate 0, plus (1, 1) below the middle cell. Each later table turns the
 * previous one a quarter step, swapping h and w, and carries block index i to the turned position
 * of its cell.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class FourBlocksTFigure extends Figure {
    public FourBlocksTFigure() {
        // Left as four null slots, the same count as the entries in each metadata array.
        this.blocks = new Block[4];

        this.rotations = new FigureMetadata[4];

        this.rotations[0] = new FigureMetadata();
        this.rotations[0].h = 2;
        this.rotations[0].w = 3;
        this.rotations[0].metadata = new BlockMetadata[4];
        this.rotations[0].metadata[0] = new BlockMetadata(0, 0);
        this.rotations[0].metadata[1] = new BlockMetadata(1, 0);
        this.rotations[0].metadata[2] = new BlockMetadata(2, 0);
        this.rotations[0].metadata[3] = new BlockMetadata(1, 1);

        // Entries map the previous table's (a, b) to (b, 2 - a). Index 0 at (0, 0) becomes (0, 2),
        // and index 3 at (1, 1) stays at (1, 1).
        this.rotations[1] = new FigureMetadata();
        this.rotations[1].h = 3;
        this.rotations[1].w = 2;
        this.rotations[1].metadata = new BlockMetadata[4];
        this.rotations[1].metadata[0] = new BlockMetadata(0, 2);
        this.rotations[1].metadata[1] = new BlockMetadata(0, 1);
        this.rotations[1].metadata[2] = new BlockMetadata(0, 0);
        this.rotations[1].metadata[3] = new BlockMetadata(1, 1);

        this.rotations[2] = new FigureMetadata();
        this.rotations[2].h = 2;
        this.rotations[2].w = 3;
        this.rotations[2].metadata = new BlockMetadata[4];
        this.rotations[2].metadata[0] = new BlockMetadata(2, 1);
        this.rotations[2].metadata[1] = new BlockMetadata(1, 1);
        this.rotations[2].metadata[2] = new BlockMetadata(0, 1);
        this.rotations[2].metadata[3] = new BlockMetadata(1, 0);

        // The three-cell line here runs along first coordinate 1, and the single extra cell sits
        // at (0, 1).
        this.rotations[3] = new FigureMetadata();
        this.rotations[3].h = 3;
        this.rotations[3].w = 2;
        this.rotations[3].metadata = new BlockMetadata[4];
        this.rotations[3].metadata[0] = new BlockMetadata(1, 0);
        this.rotations[3].metadata[1] = new BlockMetadata(1, 1);
        this.rotations[3].metadata[2] = new BlockMetadata(1, 2);
        this.rotations[3].metadata[3] = new BlockMetadata(0, 1);

        this.setRotatable(true);
    }
}
