package com.c.animation;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator.AnimatorListener;

import java.util.ArrayList;

/**
 * Minimal animator base whose listener list is created lazily and cloned on copy.
 */
public abstract class Animator2 implements Cloneable {

	/**
	 * Null whenever no listener is registered; callers of getListeners must handle null.
	 */
	ArrayList<AnimatorListener> listeners = null;

	/**
	 * Starts the animation. Does nothing by default.
	 */
	public void start() {
	}

	/**
	 * Ends the animation. Does nothing by default.
	 */
	public void end() {
	}

	/**
	 * Adds a listener to the set of listeners of this animation.
	 * 
	 * @param listener
	 *            the listener to be added to the current set of listeners for
	 *            this animation.
	 */
	public void addListener(final AnimatorListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<AnimatorListener>();
		}
		listeners.add(listener);
	}

	/**
	 * Removes a listener from the set listening to this animation.
	 * 
	 * @param listener
	 *            the listener to be removed from the current set of listeners
	 *            for this animation.
	 */
	public void removeListener(final AnimatorListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.remove(listener);
		if (listeners.size() == 0) {
			// Reset to null once empty, so a list that exists always holds at least one listener.
			listeners = null;
		}
	}

	/**
	 * Sets the length of the animation.
	 * 
	 * @param duration
	 *            The length of the animation, in milliseconds.
	 * @return The object called with setDuration().
	 */
	public abstract Animator2 setDuration(long duration);

	/**
	 * Sets the interpolator used by this animation.
	 * 
	 * @param value
	 *            the interpolator to be used by this animation.
	 */
	public abstract void setInterpolator(Interpolator value);

	/**
	 * @return Whether the Animator has been started.
	 */
	public abstract boolean isStarted();

	/**
	 * @return Whether the Animator is still running
	 */
	public boolean isRunning() {
		// This base class treats running and started as the same state; subclasses may override.
		return isStarted();
	}

	/**
	 * <p>
	 * The set of listeners to be sent events through the life of an animation.
	 * 
	 * @return ArrayList<AnimatorListener>
	 */
	public ArrayList<AnimatorListener> getListeners() {
		// Returns the live list, not a copy, or null when there are no listeners.
		return listeners;
	}

	/**
	 * @return a clone of the current Animator
	 */
	@Override
	public Object clone() {
		return cloneAnimator();
	}

	/**
	 * Clones this animator together with its own copy of the listener list.
	 *
	 * @return Animator2 a clone of the current Animator
	 */
	public Animator2 cloneAnimator() {
		Animator2 anim = null;
		try {
			// The shallow clone shares the listener list, so a new list is built below to keep
			// changes on the clone from reaching the original.
			anim = (Animator2) super.clone();
			if (this.listeners != null) {
				final ArrayList<AnimatorListener> oldListeners = this.listeners;
				anim.listeners = new ArrayList<AnimatorListener>();
				final int numListeners = oldListeners.size();
				for (int i = 0; i < numListeners; ++i) {
					anim.listeners.add(oldListeners.get(i));
				}
			}
		} catch (final CloneNotSupportedException e) {
			// Cannot happen, since this class implements Cloneable.
			throw new AssertionError(); // won't reach here
		}
		return anim;
	}
}
