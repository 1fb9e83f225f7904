/*
 * Describes a six-block hook inside a three-by-three box as four placement tables, one per quarter
 * turn. Table 0 runs (0, 1), (0, 2), (1, 2), (2, 2), (2, 1), (2, 0), leaving (0, 0), (1, 0) and
 * (1, 1) open. Each later table is the previous one mapped by (a, b) to (b, 2 - a), so index i
 * follows the same block through every turn. The block array matches the six entries per table.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class SixBlocksLFigure extends Figure {

    public SixBlocksLFigure() {
        blocks = new Block[6];

        rotations = new Figure.FigureMetadata[4];

        rotations[0] = new FigureMetadata();
        rotations[0].h = 3;
        rotations[0].w = 3;
        rotations[0].metadata = new Figure.BlockMetadata[6];
        rotations[0].metadata[0] = new BlockMetadata(0, 1);
        rotations[0].metadata[1] = new BlockMetadata(0, 2);
        rotations[0].metadata[2] = new BlockMetadata(1, 2);
        rotations[0].metadata[3] = new BlockMetadata(2, 2);
        rotations[0].metadata[4] = new BlockMetadata(2, 1);
        rotations[0].metadata[5] = new BlockMetadata(2, 0);

        // One step from table 0, which leaves (0, 1), (0, 2) and (1, 1) open; index 0, for
        // example, goes from (0, 1) to (1, 2).
        rotations[1] = new FigureMetadata();
        rotations[1].h = 3;
        rotations[1].w = 3;
        rotations[1].metadata = new Figure.BlockMetadata[6];
        rotations[1].metadata[0] = new BlockMetadata(1, 2);
        rotations[1].metadata[1] = new BlockMetadata(2, 2);
        rotations[1].metadata[2] = new BlockMetadata(2, 1);
        rotations[1].metadata[3] = new BlockMetadata(2, 0);
        rotations[1].metadata[4] = new BlockMetadata(1, 0);
        rotations[1].metadata[5] = new BlockMetadata(0, 0);

        // Two steps, (a, b) to (2 - a, 2 - b), which leaves (1, 2), (2, 2) and (1, 1) open.
        rotations[2] = new FigureMetadata();
        rotations[2].h = 3;
        rotations[2].w = 3;
        rotations[2].metadata = new Figure.BlockMetadata[6];
        rotations[2].metadata[0] = new BlockMetadata(2, 1);
        rotations[2].metadata[1] = new BlockMetadata(2, 0);
        rotations[2].metadata[2] = new BlockMetadata(1, 0);
        rotations[2].metadata[3] = new BlockMetadata(0, 0);
        rotations[2].metadata[4] = new BlockMetadata(0, 1);
        rotations[2].metadata[5] = new BlockMetadata(0, 2);

        // Three steps, (a, b) to (2 - b, a), which leaves (2, 0), (2, 1) and (1, 1) open.
        rotations[3] = new FigureMetadata();
        rotations[3].h = 3;
        rotations[3].w = 3;
        rotations[3].metadata = new Figure.BlockMetadata[6];
        rotations[3].metadata[0] = new BlockMetadata(1, 0);
        rotations[3].metadata[1] = new BlockMetadata(0, 0);
        rotations[3].metadata[2] = new BlockMetadata(0, 1);
        rotations[3].metadata[3] = new BlockMetadata(0, 2);
        rotations[3].metadata[4] = new BlockMetadata(1, 2);
        rotations[3].metadata[5] = new BlockMetadata(2, 2);

        // Flagged rotatable because the four tables hold four different sets of pairs.
        setRotatable(true);
    }

}
