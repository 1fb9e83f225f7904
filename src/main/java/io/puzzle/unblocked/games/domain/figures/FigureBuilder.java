/*
 * Assembles playable figures: a variant drawn from the game mode's distribution supplies a figure,
 * which is filled with fresh blocks from the shared BlockBuilder, sized, given a random rotation
 * and color scheme, and then given secondary colors whose chance grows with score. setBlockSize
 * must be called first, since figures are sized with the stored value. Figures can also be
 * obtained by class name from a reflection-based pool.
 */
package io.puzzle.unblocked.games.domain.figures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import io.puzzle.unblocked.games.MyGame;
import io.puzzle.unblocked.games.domain.Block;
import io.puzzle.unblocked.games.domain.BlockBuilder;
import io.puzzle.unblocked.games.domain.ColorScheme;
import io.puzzle.unblocked.games.domain.FigureRotation;
import io.puzzle.unblocked.games.domain.FigureVariant;
import io.puzzle.unblocked.games.domain.GameMode;

public class FigureBuilder {

  /**
   * Shuffled in place on each request, so its order carries over between calls while staying a
   * permutation of 1 to 5.
   */
  private final int[] allColors = new int[]{
      1, 2, 3, 4, 5
  };

  private BlockBuilder blockBuilder;
  private float blockSize;

  public FigureBuilder() {
    MyGame game = (MyGame) Gdx.app.getApplicationListener();
    this.blockBuilder = game.getDomainObjectManager().getBlockBuilder();
  }

  public void setBlockSize(float blockSize) {
    this.blockSize = blockSize;
    this.blockBuilder.setBlockSize(blockSize);
  }

  public Figure getRandomFigure(GameMode currentMode, int score) {
    FigureVariant variant = currentMode.getCDF().value();
    Figure figure = variant.getFigure();
    Block[] blocks = new Block[figure.getFigureSize()];
    for (int i = 0; i < blocks.length; i++) {
      blocks[i] = blockBuilder.getBlock();
    }
    // Blocks are attached before setBlockSize and setRotation because both lay out existing
    // blocks.
    figure.addBlocks(blocks);
    figure.setBlockSize(blockSize);
    // MathUtils.random bounds are inclusive, so each rotation from 0 to count - 1 can be picked.
    FigureRotation fr = variant.getRotation(MathUtils.random(0, variant.getRotationsCount() - 1));
    figure.setRotation(fr.getRotation());
    ColorScheme colorScheme = fr.getColorScheme(MathUtils.random(0, fr.getColorSchemesCount() - 1));
    colorScheme.assignColors(figure, getRandomDistinctColors(colorScheme.getColorsCount()));
    assignSecondaryColors(blocks, score);

    return figure;
  }

  /**
   * Looks the class up by simple name in this package and returns null for an unknown name;
   * storing the pool lets free return the figure to it.
   */
  public Figure getFigureByName(String className) {
    Figure figure = null;
    try {
      @SuppressWarnings({"rawtypes", "unchecked"})
      Pool pool = Pools
          .get(Class.forName("io.puzzle.unblocked.games.domain.figures." + className));
      figure = (Figure) pool.obtain();
      figure.setPool(pool);
    } catch (ClassNotFoundException e) {
    }
    return figure;
  }

  private void assignSecondaryColors(Block[] blocks, int score) {
    float probability = 0.0f;
    // Upper bounds are inclusive: score 1000 gets 0.2 and 1001 gets 0.3.
    if (score <= 500) {
      probability = 0.0f;
    } else if (score > 500 && score <= 1000) {
      probability = 0.2f;
    } else if (score > 1000 && score <= 2000) {
      probability = 0.3f;
    } else if (score > 2000 && score <= 3000) {
      probability = 0.4f;
    } else if (score > 3000 && score <= 4000) {
      probability = 0.5f;
    } else {
      probability = 0.55f;
    }

    // At zero chance setSecondaryColor is not called for any block.
    if (probability > 0.0f) {
      for(int i = 0 ; i < blocks.length ; i++) {
        if(MathUtils.random() < probability) {
          int primaryColor = blocks[i].getPrimaryColor();
          // Adding 1 to 4 mod 5 always gives a colour from 1 to 5 different from the primary. For
          // primary 3 plus 4 the result is 2.
          int secondaryColor = (primaryColor - 1 + MathUtils.random(1,4)) % 5 + 1;
          blocks[i].setSecondaryColor(secondaryColor);
        } else {
          blocks[i].setSecondaryColor(0);
        }
      }
    }
  }

  /**
   * A count above 5 runs past the palette and throws; values are distinct because the palette
   * holds each color once.
   */
  private int[] getRandomDistinctColors(int count) {
    int ret[] = new int[count];
    shuffleColors();
    for (int i = 0; i < count; i++) {
      ret[i] = allColors[i];
    }
    return ret;
  }

  private void shuffleColors() {
    // Ten random swaps; a swap that picks the same index twice changes nothing.
    for (int i = 0; i < 10; i++) {
      int r1 = MathUtils.random(0, allColors.length - 1);
      int r2 = MathUtils.random(0, allColors.length - 1);
      int t = allColors[r1];
      allColors[r1] = allColors[r2];
      allColors[r2] = t;
    }
  }
}
