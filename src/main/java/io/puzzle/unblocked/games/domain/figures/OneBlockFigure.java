/*
 * Describes a single block with one 1 by 1 placement table holding only (0, 0); with no other
 * orientation, the figure is flagged as not rotatable.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class OneBlockFigure extends Figure {

    public OneBlockFigure() {
        blocks = new Block[1];

        rotations = new Figure.FigureMetadata[1];
        rotations[0] = new Figure.FigureMetadata();
        rotations[0].h = 1;
        rotations[0].w = 1;
        rotations[0].metadata = new Figure.BlockMetadata[1];
        rotations[0].metadata[0] = new BlockMetadata(0, 0);

        setRotatable(false);
    }
}
