/*
 * Pool resetter that empties each returned object before reuse; the object must be a List, since
 * it is cast to one.
 */
package vendor.core.util.common.pool;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.pool.FactoryPools;

import java.util.List;

public class ListClearer implements FactoryPools.Resetter<Object> {
    @Override
    public void reset(@NonNull Object target) {
        ((List<?>) target).clear();
    }
}
