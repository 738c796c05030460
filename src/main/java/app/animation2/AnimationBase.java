/*
 * Abstract animator base whose started flag is set by start and cleared by stop. Subclasses supply
 * createAnimation to build an AnimationResult2 from objects, context, callback, identifier, args
 * and an error.
 */
package app.animation2;

import java.util.List;

import callback.AnimationCallback;
import callback.AnimationContext;

import animator.Animatable2;
import animator.AnimationResult2;
import animator.AnimatorBase;

public abstract class AnimationBase extends AnimatorBase implements Animatable2 {


    /**
     * Public, so code can also set it directly, and isStarted reports whatever it holds.
     */
    public boolean started = false;

    public abstract AnimationResult2 createAnimation(List<Object> objects, AnimationContext animationContext, AnimationCallback animationCallback,
                                               String identifier, Object[] args, Throwable error);

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

}
