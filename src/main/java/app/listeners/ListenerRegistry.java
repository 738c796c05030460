/*
 * Holds Disposable listeners in a set and disposes each of them when the registry itself is
 * disposed.
 */
package app.listeners;

import dagger.hilt.android.internal.ThreadUtil;

import app.viewmodel2.Disposable;

import java.util.HashSet;
import java.util.Set;

import lifecycle.DisposableOwner;
import lifecycle.DisposableScope;

/**
 * Class that store disposable listeners.
 */
public final class ListenerRegistry implements DisposableScope, DisposableOwner {

  public final Set<Disposable> listeners = new HashSet<>();
  public boolean disposed = false;

  public void dispose() {
    ThreadUtil.a();
    // The flag is set before the loop runs, so it is already true while the listeners are being
    // disposed.
    disposed = true;
    // The iteration order follows the HashSet, so the listeners are not disposed in the order they
    // were added.
    for (Disposable listener : listeners) {
      listener.dispose();
    }
  }
}
