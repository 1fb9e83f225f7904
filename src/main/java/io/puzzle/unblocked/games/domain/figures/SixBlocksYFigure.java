/*
 * Describes a six-block branching shape inside a three-by-three box as four placement tables, one
 * per quarter turn. Table 0 fills (0, 0), (0, 1), (1, 2), (1, 1), (2, 1), (2, 0), leaving (0, 2),
 * (1, 0) and (2, 2) open. Each later table is the previous one mapped by (a, b) to (b, 2 - a), so
 * index i stays on one block. The block array matches the six entries per table.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class SixBlocksYFigure extends Figure {

    public SixBlocksYFigure() {
        blocks = new Block[6];

        rotations = new Figure.FigureMetadata[4];

        rotations[0] = new FigureMetadata();
        rotations[0].h = 3;
        rotations[0].w = 3;
        rotations[0].metadata = new Figure.BlockMetadata[6];
        rotations[0].metadata[0] = new BlockMetadata(0, 0);
        rotations[0].metadata[1] = new BlockMetadata(0, 1);
        rotations[0].metadata[2] = new BlockMetadata(1, 2);
        rotations[0].metadata[3] = new BlockMetadata(1, 1);
        rotations[0].metadata[4] = new BlockMetadata(2, 1);
        rotations[0].metadata[5] = new BlockMetadata(2, 0);

        // One step from table 0; index 2, for example, goes from (1, 2) to (2, 1), and the centre
        // pair (1, 1) stays at index 3.
        rotations[1] = new FigureMetadata();
        rotations[1].h = 3;
        rotations[1].w = 3;
        rotations[1].metadata = new Figure.BlockMetadata[6];
        rotations[1].metadata[0] = new BlockMetadata(0, 2);
        rotations[1].metadata[1] = new BlockMetadata(1, 2);
        rotations[1].metadata[2] = new BlockMetadata(2, 1);
        rotations[1].metadata[3] = new BlockMetadata(1, 1);
        rotations[1].metadata[4] = new BlockMetadata(1, 0);
        rotations[1].metadata[5] = new BlockMetadata(0, 0);

        // Two steps, (a, b) to (2 - a, 2 - b); index 0, for example, goes from (0, 0) to (2, 2).
        rotations[2] = new FigureMetadata();
        rotations[2].h = 3;
        rotations[2].w = 3;
        rotations[2].metadata = new Figure.BlockMetadata[6];
        rotations[2].metadata[0] = new BlockMetadata(2, 2);
        rotations[2].metadata[1] = new BlockMetadata(2, 1);
        rotations[2].metadata[2] = new BlockMetadata(1, 0);
        rotations[2].metadata[3] = new BlockMetadata(1, 1);
        rotations[2].metadata[4] = new BlockMetadata(0, 1);
        rotations[2].metadata[5] = new BlockMetadata(0, 2);

        // Three steps, (a, b) to (2 - b, a), which leaves (0, 0), (2, 1) and (0, 2) open.
        rotations[3] = new FigureMetadata();
        rotations[3].h = 3;
        rotations[3].w = 3;
        rotations[3].metadata = new Figure.BlockMetadata[6];
        rotations[3].metadata[0] = new BlockMetadata(2, 0);
        rotations[3].metadata[1] = new BlockMetadata(1, 0);
        rotations[3].metadata[2] = new BlockMetadata(0, 1);
        rotations[3].metadata[3] = new BlockMetadata(1, 1);
        rotations[3].metadata[4] = new BlockMetadata(1, 2);
        rotations[3].metadata[5] = new BlockMetadata(2, 2);

        setRotatable(true);
    }
}
