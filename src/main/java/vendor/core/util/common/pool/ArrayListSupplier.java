/*
 * Glide pool factory that creates a new empty ArrayList whenever the pool has none to reuse.
 */
package vendor.core.util.common.pool;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.pool.FactoryPools;

import java.util.ArrayList;

public class ArrayListSupplier implements FactoryPools.Factory<Object> {
    @Override
    @NonNull
    public Object create() {
        return new ArrayList<>();
    }
}
