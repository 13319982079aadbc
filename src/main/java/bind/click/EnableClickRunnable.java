package bind.click;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

public final class EnableClickRunnable implements Runnable {
  public static final EnableClickRunnable INSTANCE = new EnableClickRunnable();

  /**
   * Turns the shared debounce flag back on, so clicks are accepted again. The flag is
   * package-private in the library, so it is set through reflection.
   */
  @Override
  public final void run() {
    try {
      Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
      enabled.setAccessible(true);
      enabled.setBoolean(null, true);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
