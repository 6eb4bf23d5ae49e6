package com.bumptech.glide;

import android.content.Context;
import app.options.model.OptionsManager;

/**
 * App helpers that the shrinker moved into this package (not a Glide class).
 */
public final class c_2 {
    private c_2() {
    }

    /**
     * The int array resource as boxed Integers, the values of a ChoiceOption.
     */
    public static Object[] s(Context context, int arrayRes) {
        int[] ids = context.getResources().getIntArray(arrayRes);
        Object[] values = new Object[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = ids[i];
        }
        return values;
    }

    /**
     * Game speed factor from the play speed setting (option 402, -3 to 3): 0.7, 1.0 and 1.5 at
     * -3, 0 and 3. It is the inverse of the speed icon step that RoomAdapter draws from a speed.
     */
    public static float E(OptionsManager settings) {
        int step = (Integer) settings.getOption(402).getValue();
        return (float) ((18.5d - Math.sqrt(18.5d * 18.5d - 20d * (13.5d + step))) / 10d);
    }
}
