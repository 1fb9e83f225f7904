/*
 * Fills the four orientation tables of a five-block piece. The first footprint is 3 wide and 2
 * high, and column 1 holds only the cell in the second row. Each later table is the one before
 * turned a quarter step: h and w swap, and block index i moves to the turned position of its cell.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class FiveBlocksUFigure extends Figure {
    public FiveBlocksUFigure() {
        // Left as five null slots, matching the five entries that every metadata array holds.
        this.blocks = new Block[5];

        this.rotations = new FigureMetadata[4];

        this.rotations[0] = new FigureMetadata();
        this.rotations[0].h = 2;
        this.rotations[0].w = 3;
        // In each entry the first argument stays below w and the second stays below h; here that
        // means first values 0 to 2 and second values 0 to 1.
        this.rotations[0].metadata = new BlockMetadata[5];
        this.rotations[0].metadata[0] = new BlockMetadata(0, 0);
        this.rotations[0].metadata[1] = new BlockMetadata(0, 1);
        this.rotations[0].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[0].metadata[3] = new BlockMetadata(2, 1);
        this.rotations[0].metadata[4] = new BlockMetadata(2, 0);

        // Each entry maps the previous table's (a, b) to (b, oldW - 1 - a); with oldW 3, index 3
        // at (2, 1) becomes (1, 0).
        this.rotations[1] = new FigureMetadata();
        this.rotations[1].h = 3;
        this.rotations[1].w = 2;
        this.rotations[1].metadata = new BlockMetadata[5];
        this.rotations[1].metadata[0] = new BlockMetadata(0, 2);
        this.rotations[1].metadata[1] = new BlockMetadata(1, 2);
        this.rotations[1].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[1].metadata[3] = new BlockMetadata(1, 0);
        this.rotations[1].metadata[4] = new BlockMetadata(0, 0);

        this.rotations[2] = new FigureMetadata();
        this.rotations[2].h = 2;
        this.rotations[2].w = 3;
        this.rotations[2].metadata = new BlockMetadata[5];
        this.rotations[2].metadata[0] = new BlockMetadata(2, 1);
        this.rotations[2].metadata[1] = new BlockMetadata(2, 0);
        this.rotations[2].metadata[2] = new BlockMetadata(1, 0);
        this.rotations[2].metadata[3] = new BlockMetadata(0, 0);
        this.rotations[2].metadata[4] = new BlockMetadata(0, 1);

        this.rotations[3] = new FigureMetadata();
        this.rotations[3].h = 3;
        this.rotations[3].w = 2;
        this.rotations[3].metadata = new BlockMetadata[5];
        this.rotations[3].metadata[0] = new BlockMetadata(1, 0);
        this.rotations[3].metadata[1] = new BlockMetadata(0, 0);
        this.rotations[3].metadata[2] = new BlockMetadata(0, 1);
        this.rotations[3].metadata[3] = new BlockMetadata(0, 2);
        this.rotations[3].metadata[4] = new BlockMetadata(1, 2);

        this.setRotatable(true);
    }
}
