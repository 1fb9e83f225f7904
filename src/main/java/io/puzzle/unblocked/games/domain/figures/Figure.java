/*
 * Draggable piece built from Block actors placed on a small grid, with one of several layouts
 * active at a time. A press starts a timer that act advances; releasing before rotateInterval
 * rotates to the next layout, while holding past it switches to dragging, where the piece eases
 * each frame toward a point following the primary pointer. After a drag the FigureStateListener
 * handles the release, or without one the piece slides back to the center that rotate also keeps
 * fixed. Blocks must be attached with addBlocks before setBlockSize or setRotation lay them out,
 * and free hands piece and blocks back to their pools.
 */
package io.puzzle.unblocked.games.domain.figures;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import io.puzzle.unblocked.games.MyGame;
import io.puzzle.unblocked.games.domain.Block;
import io.puzzle.unblocked.games.domain.FigureStateListener;
import io.puzzle.unblocked.games.domain.GameSound;

public abstract class Figure extends Group implements Pool.Poolable {

  /**
   * Layout for one rotation: w and h give the bounding box in cells, and metadata gives one cell
   * per block, in block order.
   */
  public static class FigureMetadata {

    public int w;
    public int h;
    public BlockMetadata [] metadata;

    /**
     * Turns a block's column into a local x offset; xIndex 2 with blockSize 40 gives 80.
     */
    float getBlockX(int i, float blockSize) {
      return this.metadata[i].xIndex * blockSize;
    }

    float getBlockY(int i, float blockSize) {
      return this.metadata[i].yIndex * blockSize;
    }
  }

  public static class BlockMetadata {
    int xIndex;
    int yIndex;

    public BlockMetadata(int xIndex, int yIndex) {
      this.xIndex = xIndex;
      this.yIndex = yIndex;
    }
  }

  private Pool pool;
  private boolean touched;
  /**
   * Seconds held since the press, grown in act while touched and compared with rotateInterval.
   */
  private float touchTime;
  private float rotateInterval;
  private float blockSize;
  /**
   * Parent-space center that rotate keeps fixed and placeToInitPosition slides back to.
   */
  private float centerX;
  private float centerY;
  private float targetX;
  private float targetY;
  private boolean rotatable;
  protected FigureMetadata[] rotations;
  protected Block [] blocks;
  private boolean dragged = false;
  private FigureStateListener stateListener;
  private Runnable onPlaceToInitPosition;
  private final MyGame game = (MyGame) Gdx.app.getApplicationListener();


  public Figure() {
    setTouchable(Touchable.enabled);

    addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Only the primary button on the first pointer starts a press; returning true keeps
        // touchUp coming to this listener.
        if (button > 0 || pointer > 0) {
          return false;
        }
        // Power-save mode otherwise renders on demand, so rendering stays continuous during the
        // press so that act advances the hold timer.
        if (game.isPowerSave()) {
          Gdx.graphics.setContinuousRendering(true);
        }
        toFront();
        touched = true;
        touchTime = 0;
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (button > 0 || pointer > 0) {
          return;
        }
        if (game.isPowerSave()) {
          Gdx.graphics.setContinuousRendering(false);
        }
        if (pointer > 0) {
          return;
        }
        touched = false;
        dragged = false;
        // A release before the threshold counts as a tap. With rotation off the threshold is -1,
        // so every release skips rotating.
        if (touchTime < rotateInterval) {
          rotate();
        } else {
          if (stateListener != null) {
            stateListener.onTouchUp(Figure.this);
          } else {
            placeToInitPosition();
          }
        }
      }

      @Override
      public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (pointer > 0 || !dragged) {
          return;
        }
        // Flips screen y (down) to parent y (up), centers the piece on the finger horizontally and
        // lifts its bottom one block above it; screen height 1000, touch y 700, parent y 100 and
        // blockSize 40 give targetY 240.
        targetX = Gdx.input.getX(pointer) - getWidth() / 2.0f - getParent().getX();
        targetY = Gdx.graphics.getHeight() - Gdx.input.getY(pointer) - getParent().getY()
            + blockSize;
      }
    });

    this.onPlaceToInitPosition = new Runnable() {
      @Override
      public void run() {
      }
    };
  }

  public void addBlocks(Block... blocks) {
    // The subclass fixes the array length, so the count must match exactly.
    if (this.blocks.length != blocks.length) {
      throw new IllegalArgumentException(
          "Wrong blocks count " + blocks.length + ", should be " + this.blocks.length);
    }
    for (int i = 0; i < this.blocks.length; i++) {
      this.blocks[i] = blocks[i];
      addActor(this.blocks[i]);
    }
  }

  public void enableRotation(boolean enabled) {
    if (enabled) {
      this.rotateInterval = 0.2f;
    } else {
      // At -1 the first act after a press already exceeds it and starts a drag.
      this.rotateInterval = -1;
    }
  }

  @Override
  public void act(float delta) {
    if (touched) {
      touchTime += delta;
      // Crossing the threshold raises shadows, notifies the listener and seeds the target from
      // pointer 0, so motion starts before any drag event arrives.
      if (touchTime > rotateInterval) {
        dragged = true;
        touched = false;
        for (int i = 0; i < blocks.length; i++) {
          blocks[i].raiseShadow(0.2f);
        }
        if (stateListener != null) {
          stateListener.onDragged(this);
        }
        targetX = Gdx.input.getX(0) - getParent().getX() - getWidth() / 2.0f;
        targetY = Gdx.graphics.getHeight() - Gdx.input.getY(0) - getParent().getY()
            + blockSize;
      }
    } else if (dragged) {
      if (getX() != targetX || getY() != targetY) {
        // Covers 30% of the remaining gap per frame: a 100 px gap shrinks to 70, then 49.
        setPosition(getX() + (targetX - getX()) * 0.3f, getY() + (targetY - getY()) * 0.3f);
      }
    }
    super.act(delta);
  }

  public void setFigureStateListener(FigureStateListener stateListener) {
    this.stateListener = stateListener;
  }

  public void placeToInitPosition() {
    for (int i = 0; i < blocks.length; i++) {
      blocks[i].hideShadow(0, 0.2f);
    }
    game.getSoundManager().play(GameSound.WRONG);

    // Slides back over 0.2 s to the stored center, then runs onPlaceToInitPosition.
    addAction(sequence(moveTo(centerX - getWidth() / 2, centerY - getHeight() / 2, 0.2f),
        run(this.onPlaceToInitPosition)));
  }

  public boolean isRotatable() {
    return rotatable;
  }

  public final void setRotatable(boolean rotatable) {
    this.rotatable = rotatable;
  }

  private int current;

  public void rotate() {
    if (!isRotatable()) {
      return;
    }

    game.getSoundManager().play(GameSound.ROTATE);

    current = (current + 1) % rotations.length;

    float oldx = getX();
    float oldy = getY();

    setWidth(rotations[current].w * blockSize);
    setHeight(rotations[current].h * blockSize);

    setPosition(centerX - getWidth() / 2, centerY - getHeight() / 2);

    // Block positions are relative to the group, so they are shifted by the group's move to stay
    // put on screen before animating to their new cells; clearActions drops a rotation still in
    // progress.
    float shiftx = oldx - getX();
    float shifty = oldy - getY();

    for (int i = 0; i < rotations[current].metadata.length; i++) {
      blocks[i].clearActions();
      blocks[i].setPosition(blocks[i].getX() + shiftx, blocks[i].getY() + shifty);
      blocks[i].addAction(
          moveTo(rotations[current].getBlockX(i, blockSize), rotations[current].getBlockY(i, blockSize), 0.2f));
      blocks[i]
          .addAction(sequence(scaleTo(0.5f, 0.5f, 0.1f), scaleTo(1.0f, 1.0f, 0.1f)));
    }
  }

  public void reset() {
    current = 0;
  }

  public void setBlockSize(float blockSize) {
    this.blockSize = blockSize;
    for (int i = 0; i < blocks.length; i++) {
      blocks[i].setSize(this.blockSize, this.blockSize);
      blocks[i].setPosition(rotations[current].getBlockX(i, this.blockSize),
          rotations[current].getBlockY(i, this.blockSize));
    }
    setWidth(rotations[current].w * this.blockSize);
    setHeight(rotations[current].h * this.blockSize);
  }

  public void setInitialCenterPosition(float centerX, float centerY) {
    this.centerX = centerX;
    this.centerY = centerY;
    // Depends on the current size, so call it after setBlockSize and setRotation to center on this
    // point.
    setPosition(this.centerX - getWidth() / 2.0f, this.centerY - getHeight() / 2.0f);
  }

  public void setPool(Pool pool) {
    this.pool = pool;
  }

  /**
   * Afterwards every block slot it owned is null, so addBlocks must run before the figure is
   * reused.
   */
  public void free() {
    if (pool != null) {
      pool.free(this);
    }
    for (int i = 0; i < blocks.length; i++) {
      if (blocks[i] != null && blocks[i].getParent() == this) {
        blocks[i].remove();
        blocks[i].free();
        blocks[i] = null;
      }
    }
  }

  @Override
  public Actor hit(float x, float y, boolean touchable) {
    if (touchable && !isTouchable()) {
      return null;
    }
    // Hit area is a 3-by-3-block square around the middle whatever the shape, bounds exclusive,
    // with by1 as top. Width 120 and blockSize 40 accept x strictly between 0 and 120.
    float bx1 = getWidth() / 2.0f - blockSize * 1.5f;
    float bx2 = getWidth() / 2.0f + blockSize * 1.5f;
    float by1 = getHeight() / 2 + blockSize * 1.5f;
    float by2 = getHeight() / 2 - blockSize * 1.5f;
    if (x > bx1 && x < bx2 && y > by2 && y < by1) {
      return this;
    }
    return null;
  }

  public Block[] getBlocks() {
    return blocks;
  }

  @Override
  public boolean remove() {
    free();
    return super.remove();
  }

  public int getCurrentRotation() {
    return current;
  }

  public void setRotation(int rotation) {
    // Negative values fail on the array access instead. Blocks snap to the layout without
    // animation or recentering, unlike rotate.
    if (rotation >= rotations.length) {
      throw new IllegalArgumentException("Wrong rotation number " + getName());
    }
    this.current = rotation;
    for (int i = 0; i < rotations[this.current].metadata.length; i++) {
      blocks[i].setPosition(rotations[this.current].getBlockX(i, blockSize),
          rotations[this.current].getBlockY(i, blockSize));
    }
    setWidth(rotations[this.current].w * blockSize);
    setHeight(rotations[this.current].h * blockSize);
  }

  public int getBlockXIndex(int rotation, int blockIndex) {
    return rotations[rotation].metadata[blockIndex].xIndex;
  }

  public int getBlockYIndex(int rotation, int blockIndex) {
    return rotations[rotation].metadata[blockIndex].yIndex;
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName();
  }

  public int getFigureSize() {
    return blocks.length;
  }

  public void animateAppearance() {
    // Blocks pop in one by one: block 0 after 0.08 s, block 4 after 0.4 s, each growing over 0.16
    // s with an overshoot.
    for (int i = 0; i < blocks.length; i++) {
      blocks[i].setScale(0.0f);
      blocks[i].addAction(sequence(delay(0.08f * (i + 1)), scaleTo(1, 1, 0.16f, Interpolation.swingOut)));
    }
  }

  @Override
  protected void sizeChanged() {
    super.sizeChanged();
    // Keeps the origin centered after each resize so scaling works around the middle.
    setOrigin(Align.center);
  }
}
