package vendor.core.util.common.pool;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Every call returns a new, empty ArrayList.
 */
public class ArrayListSupplier implements ObjectPools.Factory {
    @Override
    @NonNull
    public Object get() {
        return new ArrayList<>();
    }
}
