/*
 * Hands out shared game objects. The block builder, background animation and tutorial are created
 * lazily on first request and then reused. The rate dialog is created eagerly. Score bubbles and
 * erase particle effects come from pools, which reuse freed instances and build new ones only when
 * a pool is empty.
 */
package io.puzzle.unblocked.games.manager;

import com.badlogic.gdx.utils.Pool;

import io.puzzle.unblocked.games.domain.BackgroundAnimation;
import io.puzzle.unblocked.games.domain.BlockBuilder;
import io.puzzle.unblocked.games.domain.EraseParticleEffect;
import io.puzzle.unblocked.games.domain.RateDialog;
import io.puzzle.unblocked.games.domain.ScoreBubble;
import io.puzzle.unblocked.games.domain.Tutorial;

public class DomainObjectManager {
    private BlockBuilder blockBuilder;
    private BackgroundAnimation backgroundAnimation;
    private Pool<ScoreBubble> scoreBubblePool = new Pool<ScoreBubble>() {
        @Override
        protected ScoreBubble newObject() {
            // Each new bubble is given its own pool, the same pool that created it.
            return new ScoreBubble(this);
        }
    };
    private RateDialog rateDialog = new RateDialog();
    private Pool<EraseParticleEffect> eraseParticleEffectPool = new Pool<EraseParticleEffect>() {
        @Override
        protected EraseParticleEffect newObject() {
            return new EraseParticleEffect(this);
        }
    };

    private Tutorial tutorial;

    public BlockBuilder getBlockBuilder() {
        if (blockBuilder == null) {
            blockBuilder = new BlockBuilder();
        }
        return blockBuilder;
    }

    public BackgroundAnimation getBackgroundAnimation() {
        if (backgroundAnimation == null) {
            backgroundAnimation = new BackgroundAnimation();
        }
        return backgroundAnimation;
    }

    public ScoreBubble getScoreBubble() {
        // Returns a pooled instance when one is free, otherwise a new one; callers get objects
        // that may have been used before.
        return scoreBubblePool.obtain();
    }

    public RateDialog getRateDialog() {
        return rateDialog;
    }

    public Tutorial getTutorial() {
        if (tutorial == null) {
            tutorial = new Tutorial();
        }
        return tutorial;
    }

    public EraseParticleEffect getEraseParticleEffect() {
        return eraseParticleEffectPool.obtain();
    }

}
