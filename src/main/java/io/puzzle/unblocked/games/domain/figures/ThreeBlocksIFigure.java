/*
 * Defines a straight three-block figure whose four rotations alternate between a row and a column.
 * Rotations 0 and 2 set w to 3 and h to 1, with the first BlockMetadata argument running 0 to 2;
 * rotations 1 and 3 set h to 3 and w to 1, with the second argument running 0 to 2.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class ThreeBlocksIFigure extends Figure {

	public ThreeBlocksIFigure() {

		blocks = new Block[3];

		rotations = new FigureMetadata[4];

		rotations[0] = new FigureMetadata();
		rotations[0].h = 1;
		rotations[0].w = 3;
		rotations[0].metadata = new BlockMetadata[3];
		rotations[0].metadata[0] = new BlockMetadata(0, 0);
		rotations[0].metadata[1] = new BlockMetadata(1, 0);
		rotations[0].metadata[2] = new BlockMetadata(2, 0);

		rotations[1] = new FigureMetadata();
		rotations[1].h = 3;
		rotations[1].w = 1;
		rotations[1].metadata = new BlockMetadata[3];
		rotations[1].metadata[0] = new BlockMetadata(0, 2);
		rotations[1].metadata[1] = new BlockMetadata(0, 1);
		rotations[1].metadata[2] = new BlockMetadata(0, 0);

		rotations[2] = new FigureMetadata();
		rotations[2].h = 1;
		rotations[2].w = 3;
		rotations[2].metadata = new BlockMetadata[3];
		// Rotation 0's cells in reverse, so index 0 moves from one end of the row to the other;
		// rotations 1 and 3 mirror each other the same way.
		rotations[2].metadata[0] = new BlockMetadata(2, 0);
		rotations[2].metadata[1] = new BlockMetadata(1, 0);
		rotations[2].metadata[2] = new BlockMetadata(0, 0);

		rotations[3] = new FigureMetadata();
		rotations[3].h = 3;
		rotations[3].w = 1;
		rotations[3].metadata = new BlockMetadata[3];
		rotations[3].metadata[0] = new BlockMetadata(0, 0);
		rotations[3].metadata[1] = new BlockMetadata(0, 1);
		rotations[3].metadata[2] = new BlockMetadata(0, 2);

		setRotatable(true);
	}
}
