/*
 * Fills the four orientation tables of a four-block piece. In the first table two cells lie in the
 * first row at columns 0 and 1, and two lie in the second row at columns 1 and 2. Each later table
 * turns the previous one a quarter step, swapping h and w, and carries block index i to the turned
 * position of its cell.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class FourBlocksSFigure extends Figure {
    public FourBlocksSFigure() {
        // Left as four null slots, matching the four entries in each metadata array.
        this.blocks = new Block[4];

        this.rotations = new FigureMetadata[4];

        this.rotations[0] = new FigureMetadata();
        this.rotations[0].h = 2;
        this.rotations[0].w = 3;
        this.rotations[0].metadata = new BlockMetadata[4];
        this.rotations[0].metadata[0] = new BlockMetadata(0, 0);
        this.rotations[0].metadata[1] = new BlockMetadata(1, 0);
        this.rotations[0].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[0].metadata[3] = new BlockMetadata(2, 1);

        // Built by mapping (a, b) to (b, 2 - a); for example, index 0 at (0, 0) becomes (0, 2).
        this.rotations[1] = new FigureMetadata();
        this.rotations[1].h = 3;
        this.rotations[1].w = 2;
        this.rotations[1].metadata = new BlockMetadata[4];
        this.rotations[1].metadata[0] = new BlockMetadata(0, 2);
        this.rotations[1].metadata[1] = new BlockMetadata(0, 1);
        this.rotations[1].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[1].metadata[3] = new BlockMetadata(1, 0);

        // Holds the cells of rotations[0] in reverse index order, and rotations[3] does the same
        // with rotations[1]. Only two footprints therefore occur, but the block positions differ
        // in all four tables.
        this.rotations[2] = new FigureMetadata();
        this.rotations[2].h = 2;
        this.rotations[2].w = 3;
        this.rotations[2].metadata = new BlockMetadata[4];
        this.rotations[2].metadata[0] = new BlockMetadata(2, 1);
        this.rotations[2].metadata[1] = new BlockMetadata(1, 1);
        this.rotations[2].metadata[2] = new BlockMetadata(1, 0);
        this.rotations[2].metadata[3] = new BlockMetadata(0, 0);

        this.rotations[3] = new FigureMetadata();
        this.rotations[3].h = 3;
        this.rotations[3].w = 2;
        this.rotations[3].metadata = new BlockMetadata[4];
        this.rotations[3].metadata[0] = new BlockMetadata(1, 0);
        this.rotations[3].metadata[1] = new BlockMetadata(1, 1);
        this.rotations[3].metadata[2] = new BlockMetadata(0, 1);
        this.rotations[3].metadata[3] = new BlockMetadata(0, 2);

        this.setRotatable(true);
    }
}
