/*
 * Fills the four orientation tables of a four-block piece. In the first table, (0, 1) and (1, 1)
 * pair up with (1, 0) and (2, 0), offset by one column. Each later table turns the previous one a
 * quarter step, swapping h and w, and carries block index i to the turned position of its cell.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class FourBlocksZFigure extends Figure {
    public FourBlocksZFigure() {
        // Left as four null slots, matching the four entries of every metadata array.
        this.blocks = new Block[4];

        this.rotations = new FigureMetadata[4];

        this.rotations[0] = new FigureMetadata();
        this.rotations[0].h = 2;
        this.rotations[0].w = 3;
        this.rotations[0].metadata = new BlockMetadata[4];
        this.rotations[0].metadata[0] = new BlockMetadata(0, 1);
        this.rotations[0].metadata[1] = new BlockMetadata(1, 1);
        this.rotations[0].metadata[2] = new BlockMetadata(1, 0);
        this.rotations[0].metadata[3] = new BlockMetadata(2, 0);

        // Built by mapping (a, b) to (b, 2 - a); for example, index 0 at (0, 1) becomes (1, 2).
        this.rotations[1] = new FigureMetadata();
        this.rotations[1].h = 3;
        this.rotations[1].w = 2;
        this.rotations[1].metadata = new BlockMetadata[4];
        this.rotations[1].metadata[0] = new BlockMetadata(1, 2);
        this.rotations[1].metadata[1] = new BlockMetadata(1, 1);
        this.rotations[1].metadata[2] = new BlockMetadata(0, 1);
        this.rotations[1].metadata[3] = new BlockMetadata(0, 0);

        // Holds the cells of rotations[0] in reverse index order, and rotations[3] mirrors
        // rotations[1] in the same way. Only two footprints occur, but block positions differ in
        // all four tables.
        this.rotations[2] = new FigureMetadata();
        this.rotations[2].h = 2;
        this.rotations[2].w = 3;
        this.rotations[2].metadata = new BlockMetadata[4];
        this.rotations[2].metadata[0] = new BlockMetadata(2, 0);
        this.rotations[2].metadata[1] = new BlockMetadata(1, 0);
        this.rotations[2].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[2].metadata[3] = new BlockMetadata(0, 1);

        this.rotations[3] = new FigureMetadata();
        this.rotations[3].h = 3;
        this.rotations[3].w = 2;
        this.rotations[3].metadata = new BlockMetadata[4];
        this.rotations[3].metadata[0] = new BlockMetadata(0, 0);
        this.rotations[3].metadata[1] = new BlockMetadata(0, 1);
        this.rotations[3].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[3].metadata[3] = new BlockMetadata(1, 2);

        this.setRotatable(true);
    }
}
