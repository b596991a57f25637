/*
 * Maps a boxed Double to its value truncated toward zero, as a double: 3.7 gives 3.0, and -2.5
 * gives -2.0.
 */
package com.elverio.xiaoxi.editimage.fragment;

import java.util.function.ToDoubleFunction;

public final class ToDoubleIntMapper implements ToDoubleFunction {
    public ToDoubleIntMapper() {
    }

    @Override
    public final double applyAsDouble(Object it) {
        return (double) ((Double) it).intValue();
    }
}
