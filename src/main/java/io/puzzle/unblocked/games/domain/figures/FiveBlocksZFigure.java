/*
 * Fills the four 3-by-3 orientation tables of a five-block piece. The first footprint runs down
 * column 1, with extra cells at (0, 2) and (2, 0). Each later table turns the previous one a
 * quarter step and carries block index i to the turned position of its cell.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class FiveBlocksZFigure extends Figure {
    public FiveBlocksZFigure() {
        // Left as five null slots, the same count as the entries in each metadata array.
        this.blocks = new Block[5];

        this.rotations = new FigureMetadata[4];

        this.rotations[0] = new FigureMetadata();
        this.rotations[0].h = 3;
        this.rotations[0].w = 3;
        this.rotations[0].metadata = new BlockMetadata[5];
        this.rotations[0].metadata[0] = new BlockMetadata(0, 2);
        this.rotations[0].metadata[1] = new BlockMetadata(1, 2);
        this.rotations[0].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[0].metadata[3] = new BlockMetadata(1, 0);
        this.rotations[0].metadata[4] = new BlockMetadata(2, 0);

        // Entries map (a, b) to (b, 2 - a) from the previous table; for example, index 0 at (0, 2)
        // becomes (2, 2).
        this.rotations[1] = new FigureMetadata();
        this.rotations[1].h = 3;
        this.rotations[1].w = 3;
        this.rotations[1].metadata = new BlockMetadata[5];
        this.rotations[1].metadata[0] = new BlockMetadata(2, 2);
        this.rotations[1].metadata[1] = new BlockMetadata(2, 1);
        this.rotations[1].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[1].metadata[3] = new BlockMetadata(0, 1);
        this.rotations[1].metadata[4] = new BlockMetadata(0, 0);

        // Holds the same cells as rotations[0] in reverse index order. A two-step turn therefore
        // keeps the footprint but moves every block except index 2, which stays at (1, 1).
        this.rotations[2] = new FigureMetadata();
        this.rotations[2].h = 3;
        this.rotations[2].w = 3;
        this.rotations[2].metadata = new BlockMetadata[5];
        this.rotations[2].metadata[0] = new BlockMetadata(2, 0);
        this.rotations[2].metadata[1] = new BlockMetadata(1, 0);
        this.rotations[2].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[2].metadata[3] = new BlockMetadata(1, 2);
        this.rotations[2].metadata[4] = new BlockMetadata(0, 2);

        // Likewise repeats the cells of rotations[1] reversed, and mapping it once more with (b, 2
        // - a) gives back rotations[0].
        this.rotations[3] = new FigureMetadata();
        this.rotations[3].h = 3;
        this.rotations[3].w = 3;
        this.rotations[3].metadata = new BlockMetadata[5];
        this.rotations[3].metadata[0] = new BlockMetadata(0, 0);
        this.rotations[3].metadata[1] = new BlockMetadata(0, 1);
        this.rotations[3].metadata[2] = new BlockMetadata(1, 1);
        this.rotations[3].metadata[3] = new BlockMetadata(2, 1);
        this.rotations[3].metadata[4] = new BlockMetadata(2, 2);

        this.setRotatable(true);
    }
}
