/*
 * Hands out pooled blocks already sized to the cell size. setBlockSize must be given a non-zero
 * value first, or getBlock throws. Each new block learns its pool so that Block.free can return
 * it.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.utils.Pool;

public class BlockBuilder {

	private float blockSize;
	private Pool<Block> blockPool = new Pool<Block>() {
		@Override
		protected Block newObject() {
			Block block = new Block();
			block.setPool(this);
			return block;
		}
	};

	public void setBlockSize(float blockSize) {
		this.blockSize = blockSize;
	}

	public Block getBlock() {
		if (blockSize == 0) {
			throw new IllegalStateException("Set block size first!");
		}
		Block block = blockPool.obtain();
		block.setSize(blockSize, blockSize);
		// The no-argument form clears a recycled inset but keeps whatever primary colour the block
		// had before.
		block.setSecondaryColor(0);
		return block;
	}

	public Block getBlock(int color, int secondaryColor) {
		if (blockSize == 0) {
			throw new IllegalStateException("Set block size first!");
		}
		Block block = blockPool.obtain();
		block.setSize(blockSize, blockSize);
		block.setPrimaryColor(color);
		block.setSecondaryColor(secondaryColor);
		return block;
	}

}
