/*
 * Fills the four orientation tables of a four-block piece. The first table is 2 wide and 3 high,
 * with three cells down column 1 and a fourth at (0, 2). Each later table turns the previous one a
 * quarter step, swapping h and w, and carries block index i to the turned position of its cell.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class FourBlocksLFigure extends Figure {
    public FourBlocksLFigure() {
        // Left as four null slots, matching the entry count of every metadata array.
        this.blocks = new Block[4];

        this.rotations = new FigureMetadata[4];

        this.rotations[0] = new FigureMetadata();
        this.rotations[0].h = 3;
        this.rotations[0].w = 2;
        this.rotations[0].metadata = new BlockMetadata[4];
        this.rotations[0].metadata[0] = new BlockMetadata(0, 2);
        this.rotations[0].metadata[1] = new BlockMetadata(1, 2);
        this.rotations[0].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[0].metadata[3] = new BlockMetadata(1, 0);

        // Entries map the previous table's (a, b) to (b, 1 - a); for example, index 0 at (0, 2)
        // becomes (2, 1).
        this.rotations[1] = new FigureMetadata();
        this.rotations[1].h = 2;
        this.rotations[1].w = 3;
        this.rotations[1].metadata = new BlockMetadata[4];
        this.rotations[1].metadata[0] = new BlockMetadata(2, 1);
        this.rotations[1].metadata[1] = new BlockMetadata(2, 0);
        this.rotations[1].metadata[2] = new BlockMetadata(1, 0);
        this.rotations[1].metadata[3] = new BlockMetadata(0, 0);

        this.rotations[2] = new FigureMetadata();
        this.rotations[2].h = 3;
        this.rotations[2].w = 2;
        this.rotations[2].metadata = new BlockMetadata[4];
        this.rotations[2].metadata[0] = new BlockMetadata(1, 0);
        this.rotations[2].metadata[1] = new BlockMetadata(0, 0);
        this.rotations[2].metadata[2] = new BlockMetadata(0, 1);
        this.rotations[2].metadata[3] = new BlockMetadata(0, 2);

        // Mapping this table with (b, 1 - a) returns rotations[0], so the four turns form a closed
        // cycle.
        this.rotations[3] = new FigureMetadata();
        this.rotations[3].h = 2;
        this.rotations[3].w = 3;
        this.rotations[3].metadata = new BlockMetadata[4];
        this.rotations[3].metadata[0] = new BlockMetadata(0, 0);
        this.rotations[3].metadata[1] = new BlockMetadata(0, 1);
        this.rotations[3].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[3].metadata[3] = new BlockMetadata(2, 1);

        this.setRotatable(true);

    }
}
