package bind.click;

import butterknife.internal.DebouncingOnClickListener;

public final class EnableClickRunnable implements Runnable {
  public static final EnableClickRunnable INSTANCE = new EnableClickRunnable();

  /**
   * Turns the shared debounce flag back on, so clicks are accepted again.
   */
  @Override
  public final void run() {
    DebouncingOnClickListener.enabled = true;
  }
}
