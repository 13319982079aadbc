package vendor.core.util.common.pool;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The target must be a List, or the cast throws ClassCastException.
 */
public class ListClearer implements ObjectPools.Resetter {
    @Override
    public void accept(@NonNull Object target) {
        ((List<?>) target).clear();
    }
}
