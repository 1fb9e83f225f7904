/*
 * Five-block L piece in a 3-by-3 box, a column at x 0 joined to a row at y 2 in the first layout,
 * with four rotatable layouts.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class FiveBlocksAngleFigure extends Figure {

  public FiveBlocksAngleFigure() {
    // Five empty slots filled later by addBlocks; the length fixes how many blocks the piece
    // accepts.
    blocks = new Block[5];
    // Each layout turns the previous one a quarter clockwise (y up), mapping (x, y) to (y, 2 - x)
    // per block index; block 0 goes from (0, 0) to (0, 2), so rotate moves each block with the
    // shape.
    this.rotations = new FigureMetadata[4];

    rotations[0] = new FigureMetadata();
    rotations[0].h = 3;
    rotations[0].w = 3;
    rotations[0].metadata = new BlockMetadata[5];
    rotations[0].metadata[0] = new BlockMetadata(0, 0);
    rotations[0].metadata[1] = new BlockMetadata(0, 1);
    rotations[0].metadata[2] = new BlockMetadata(0, 2);
    rotations[0].metadata[3] = new BlockMetadata(1, 2);
    rotations[0].metadata[4] = new BlockMetadata(2, 2);

    rotations[1] = new FigureMetadata();
    rotations[1].h = 3;
    rotations[1].w = 3;
    rotations[1].metadata = new BlockMetadata[5];
    rotations[1].metadata[0] = new BlockMetadata(0, 2);
    rotations[1].metadata[1] = new BlockMetadata(1, 2);
    rotations[1].metadata[2] = new BlockMetadata(2, 2);
    rotations[1].metadata[3] = new BlockMetadata(2, 1);
    rotations[1].metadata[4] = new BlockMetadata(2, 0);

    rotations[2] = new FigureMetadata();
    rotations[2].h = 3;
    rotations[2].w = 3;
    rotations[2].metadata = new BlockMetadata[5];
    rotations[2].metadata[0] = new BlockMetadata(2, 2);
    rotations[2].metadata[1] = new BlockMetadata(2, 1);
    rotations[2].metadata[2] = new BlockMetadata(2, 0);
    rotations[2].metadata[3] = new BlockMetadata(1, 0);
    rotations[2].metadata[4] = new BlockMetadata(0, 0);

    rotations[3] = new FigureMetadata();
    rotations[3].h = 3;
    rotations[3].w = 3;
    rotations[3].metadata = new BlockMetadata[5];
    rotations[3].metadata[0] = new BlockMetadata(2, 0);
    rotations[3].metadata[1] = new BlockMetadata(1, 0);
    rotations[3].metadata[2] = new BlockMetadata(0, 0);
    rotations[3].metadata[3] = new BlockMetadata(0, 1);
    rotations[3].metadata[4] = new BlockMetadata(0, 2);

    this.setRotatable(true);
  }

}
