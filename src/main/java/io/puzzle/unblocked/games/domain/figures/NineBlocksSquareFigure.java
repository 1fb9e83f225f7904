/*
 * Describes a solid three-by-three shape as four placement tables, one per quarter turn, each with
 * a 3 by 3 size and nine coordinate pairs. Every table covers all nine pairs, so only their order
 * changes between turns. That order is what lets index i follow one piece of the shape as it
 * turns. The block array is sized to the nine entries each table holds, and the figure is flagged
 * as rotatable.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class NineBlocksSquareFigure extends Figure {

    public NineBlocksSquareFigure() {
        // Sized to match the nine metadata entries that every rotation table holds.
        blocks = new Block[9];

        rotations = new Figure.FigureMetadata[4];

        // Table 0 lists the pairs in plain order, with both values running from 0 to 2, so the
        // whole 3 by 3 box is filled.
        rotations[0] = new FigureMetadata();
        rotations[0].h = 3;
        rotations[0].w = 3;
        rotations[0].metadata = new Figure.BlockMetadata[9];
        rotations[0].metadata[0] = new BlockMetadata(0, 0);
        rotations[0].metadata[1] = new BlockMetadata(0, 1);
        rotations[0].metadata[2] = new BlockMetadata(0, 2);
        rotations[0].metadata[3] = new BlockMetadata(1, 0);
        rotations[0].metadata[4] = new BlockMetadata(1, 1);
        rotations[0].metadata[5] = new BlockMetadata(1, 2);
        rotations[0].metadata[6] = new BlockMetadata(2, 0);
        rotations[0].metadata[7] = new BlockMetadata(2, 1);
        rotations[0].metadata[8] = new BlockMetadata(2, 2);

        // Each pair (a, b) of table 0 becomes (b, 2 - a) here; for example, index 1 goes from (0,
        // 1) to (1, 2), while the centre pair (1, 1) at index 4 never moves.
        rotations[1] = new FigureMetadata();
        rotations[1].h = 3;
        rotations[1].w = 3;
        rotations[1].metadata = new Figure.BlockMetadata[9];
        rotations[1].metadata[0] = new BlockMetadata(0, 2);
        rotations[1].metadata[1] = new BlockMetadata(1, 2);
        rotations[1].metadata[2] = new BlockMetadata(2, 2);
        rotations[1].metadata[3] = new BlockMetadata(0, 1);
        rotations[1].metadata[4] = new BlockMetadata(1, 1);
        rotations[1].metadata[5] = new BlockMetadata(2, 1);
        rotations[1].metadata[6] = new BlockMetadata(0, 0);
        rotations[1].metadata[7] = new BlockMetadata(1, 0);
        rotations[1].metadata[8] = new BlockMetadata(2, 0);

        // The same map applied twice, so (a, b) from table 0 becomes (2 - a, 2 - b); index 0 goes
        // from (0, 0) to (2, 2).
        rotations[2] = new FigureMetadata();
        rotations[2].h = 3;
        rotations[2].w = 3;
        rotations[2].metadata = new Figure.BlockMetadata[9];
        rotations[2].metadata[0] = new BlockMetadata(2, 2);
        rotations[2].metadata[1] = new BlockMetadata(2, 1);
        rotations[2].metadata[2] = new BlockMetadata(2, 0);
        rotations[2].metadata[3] = new BlockMetadata(1, 2);
        rotations[2].metadata[4] = new BlockMetadata(1, 1);
        rotations[2].metadata[5] = new BlockMetadata(1, 0);
        rotations[2].metadata[6] = new BlockMetadata(0, 2);
        rotations[2].metadata[7] = new BlockMetadata(0, 1);
        rotations[2].metadata[8] = new BlockMetadata(0, 0);

        // A third step gives (2 - b, a) from table 0, so (1, 0) at index 3 becomes (2, 1); one
        // more step would bring back table 0.
        rotations[3] = new FigureMetadata();
        rotations[3].h = 3;
        rotations[3].w = 3;
        rotations[3].metadata = new Figure.BlockMetadata[9];
        rotations[3].metadata[0] = new BlockMetadata(2, 0);
        rotations[3].metadata[1] = new BlockMetadata(1, 0);
        rotations[3].metadata[2] = new BlockMetadata(0, 0);
        rotations[3].metadata[3] = new BlockMetadata(2, 1);
        rotations[3].metadata[4] = new BlockMetadata(1, 1);
        rotations[3].metadata[5] = new BlockMetadata(0, 1);
        rotations[3].metadata[6] = new BlockMetadata(2, 2);
        rotations[3].metadata[7] = new BlockMetadata(1, 2);
        rotations[3].metadata[8] = new BlockMetadata(0, 2);

        setRotatable(true);
    }
}
