/*
 * Fills the four orientation tables of a four-block piece made of two separate pairs. In the first
 * table these are columns 0 and 2 of a 3-wide, 2-high box, with column 1 empty. Each later table
 * turns the previous one a quarter step, swapping h and w, and keeps block index i on the turned
 * position of its cell.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class FourBlocksIIFigure extends Figure {
    public FourBlocksIIFigure() {
        // Left as four null slots, matching the four entries of every metadata array.
        this.blocks = new Block[4];

        this.rotations = new FigureMetadata[4];

        this.rotations[0] = new FigureMetadata();
        this.rotations[0].h = 2;
        this.rotations[0].w = 3;
        this.rotations[0].metadata = new BlockMetadata[4];
        this.rotations[0].metadata[0] = new BlockMetadata(0, 0);
        this.rotations[0].metadata[1] = new BlockMetadata(0, 1);
        this.rotations[0].metadata[2] = new BlockMetadata(2, 1);
        this.rotations[0].metadata[3] = new BlockMetadata(2, 0);

        // Built from rotations[0] by mapping (a, b) to (b, 2 - a). Index 2 at (2, 1) becomes (1,
        // 0), and no cell now has second coordinate 1.
        this.rotations[1] = new FigureMetadata();
        this.rotations[1].h = 3;
        this.rotations[1].w = 2;
        this.rotations[1].metadata = new BlockMetadata[4];
        this.rotations[1].metadata[0] = new BlockMetadata(0, 2);
        this.rotations[1].metadata[1] = new BlockMetadata(1, 2);
        this.rotations[1].metadata[2] = new BlockMetadata(1, 0);
        this.rotations[1].metadata[3] = new BlockMetadata(0, 0);

        this.rotations[2] = new FigureMetadata();
        this.rotations[2].h = 2;
        this.rotations[2].w = 3;
        this.rotations[2].metadata = new BlockMetadata[4];
        this.rotations[2].metadata[0] = new BlockMetadata(2, 1);
        this.rotations[2].metadata[1] = new BlockMetadata(2, 0);
        this.rotations[2].metadata[2] = new BlockMetadata(0, 0);
        this.rotations[2].metadata[3] = new BlockMetadata(0, 1);

        // Turning this table with (b, 1 - a) gives back rotations[0]; for example, index 0 at (1,
        // 0) returns to (0, 0).
        this.rotations[3] = new FigureMetadata();
        this.rotations[3].h = 3;
        this.rotations[3].w = 2;
        this.rotations[3].metadata = new BlockMetadata[4];
        this.rotations[3].metadata[0] = new BlockMetadata(1, 0);
        this.rotations[3].metadata[1] = new BlockMetadata(0, 0);
        this.rotations[3].metadata[2] = new BlockMetadata(0, 2);
        this.rotations[3].metadata[3] = new BlockMetadata(1, 2);

        this.setRotatable(true);
    }
}
