/*
 * Describes a seven-block U shape inside a three-by-three box as four placement tables, one per
 * quarter turn. Table 0 fills every pair whose first value is 0 or 2, plus (1, 2), which leaves
 * (1, 0) and (1, 1) open. Each later table is the previous one passed through the map (a, b) to
 * (b, 2 - a), so index i stays on the same block. The block array is sized to the seven entries
 * per table.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class SevenBlocksUFigure extends Figure {

    public SevenBlocksUFigure() {
        blocks = new Block[7];

        rotations = new Figure.FigureMetadata[4];

        rotations[0] = new FigureMetadata();
        rotations[0].h = 3;
        rotations[0].w = 3;
        rotations[0].metadata = new Figure.BlockMetadata[7];
        rotations[0].metadata[0] = new BlockMetadata(0, 0);
        rotations[0].metadata[1] = new BlockMetadata(0, 1);
        rotations[0].metadata[2] = new BlockMetadata(0, 2);
        rotations[0].metadata[3] = new BlockMetadata(1, 2);
        rotations[0].metadata[4] = new BlockMetadata(2, 2);
        rotations[0].metadata[5] = new BlockMetadata(2, 1);
        rotations[0].metadata[6] = new BlockMetadata(2, 0);

        // Mapped from table 0 by (a, b) to (b, 2 - a), which moves the gap to (0, 1) and (1, 1);
        // index 3, for example, goes from (1, 2) to (2, 1).
        rotations[1] = new FigureMetadata();
        rotations[1].h = 3;
        rotations[1].w = 3;
        rotations[1].metadata = new Figure.BlockMetadata[7];
        rotations[1].metadata[0] = new BlockMetadata(0, 2);
        rotations[1].metadata[1] = new BlockMetadata(1, 2);
        rotations[1].metadata[2] = new BlockMetadata(2, 2);
        rotations[1].metadata[3] = new BlockMetadata(2, 1);
        rotations[1].metadata[4] = new BlockMetadata(2, 0);
        rotations[1].metadata[5] = new BlockMetadata(1, 0);
        rotations[1].metadata[6] = new BlockMetadata(0, 0);

        // Two steps from table 0, (a, b) to (2 - a, 2 - b), which leaves (1, 1) and (1, 2) open.
        rotations[2] = new FigureMetadata();
        rotations[2].h = 3;
        rotations[2].w = 3;
        rotations[2].metadata = new Figure.BlockMetadata[7];
        rotations[2].metadata[0] = new BlockMetadata(2, 2);
        rotations[2].metadata[1] = new BlockMetadata(2, 1);
        rotations[2].metadata[2] = new BlockMetadata(2, 0);
        rotations[2].metadata[3] = new BlockMetadata(1, 0);
        rotations[2].metadata[4] = new BlockMetadata(0, 0);
        rotations[2].metadata[5] = new BlockMetadata(0, 1);
        rotations[2].metadata[6] = new BlockMetadata(0, 2);

        // Three steps from table 0, (a, b) to (2 - b, a), with the gap now at (1, 1) and (2, 1).
        rotations[3] = new FigureMetadata();
        rotations[3].h = 3;
        rotations[3].w = 3;
        rotations[3].metadata = new Figure.BlockMetadata[7];
        rotations[3].metadata[0] = new BlockMetadata(2, 0);
        rotations[3].metadata[1] = new BlockMetadata(1, 0);
        rotations[3].metadata[2] = new BlockMetadata(0, 0);
        rotations[3].metadata[3] = new BlockMetadata(0, 1);
        rotations[3].metadata[4] = new BlockMetadata(0, 2);
        rotations[3].metadata[5] = new BlockMetadata(1, 2);
        rotations[3].metadata[6] = new BlockMetadata(2, 2);

        // Flagged rotatable because four distinct tables are supplied.
        setRotatable(true);
    }
}
