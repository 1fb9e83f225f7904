/*
 * Fills four orientation tables that all share one 2-by-2 footprint. They differ only in which
 * corner each block index occupies, and each step moves index i by (a, b) to (b, 1 - a). Because
 * of this, a turn still moves the blocks even though the covered cells stay the same.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class FourBlocksSquareFigure extends Figure {
    public FourBlocksSquareFigure() {
        // Left as four null slots, matching the entry count of every metadata array.
        this.blocks = new Block[4];

        this.rotations = new FigureMetadata[4];

        this.rotations[0] = new FigureMetadata();
        this.rotations[0].h = 2;
        this.rotations[0].w = 2;
        this.rotations[0].metadata = new BlockMetadata[4];
        this.rotations[0].metadata[0] = new BlockMetadata(0, 0);
        this.rotations[0].metadata[1] = new BlockMetadata(0, 1);
        this.rotations[0].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[0].metadata[3] = new BlockMetadata(1, 0);

        // Every index advances one corner from rotations[0]; for example, index 0 goes from (0, 0)
        // to (0, 1), and index 1 goes from (0, 1) to (1, 1).
        this.rotations[1] = new FigureMetadata();
        this.rotations[1].h = 2;
        this.rotations[1].w = 2;
        this.rotations[1].metadata = new BlockMetadata[4];
        this.rotations[1].metadata[0] = new BlockMetadata(0, 1);
        this.rotations[1].metadata[1] = new BlockMetadata(1, 1);
        this.rotations[1].metadata[2] = new BlockMetadata(1, 0);
        this.rotations[1].metadata[3] = new BlockMetadata(0, 0);

        this.rotations[2] = new FigureMetadata();
        this.rotations[2].h = 2;
        this.rotations[2].w = 2;
        this.rotations[2].metadata = new BlockMetadata[4];
        this.rotations[2].metadata[0] = new BlockMetadata(1, 1);
        this.rotations[2].metadata[1] = new BlockMetadata(1, 0);
        this.rotations[2].metadata[2] = new BlockMetadata(0, 0);
        this.rotations[2].metadata[3] = new BlockMetadata(0, 1);

        // One more step with (b, 1 - a) returns every index to its cell in rotations[0], closing
        // the cycle.
        this.rotations[3] = new FigureMetadata();
        this.rotations[3].h = 2;
        this.rotations[3].w = 2;
        this.rotations[3].metadata = new BlockMetadata[4];
        this.rotations[3].metadata[0] = new BlockMetadata(1, 0);
        this.rotations[3].metadata[1] = new BlockMetadata(0, 0);
        this.rotations[3].metadata[2] = new BlockMetadata(0, 1);
        this.rotations[3].metadata[3] = new BlockMetadata(1, 1);

        this.setRotatable(true);
    }
}
