/*
 * Unbinder whose unbind does nothing; INSTANCE is the shared copy.
 */
package app.bind;

import butterknife.Unbinder;

public final class NoOpUnbinder implements Unbinder {
  public static final NoOpUnbinder INSTANCE = new NoOpUnbinder();

  @Override
  public final void unbind() { }
}
