/* Part of the Google Fit stand-in (see Fitness.java): one field's number. */
package com.google.android.gms.fitness.data;

public final class Value {
    private final float value;
    private final boolean isInt;

    Value(float value, boolean isInt) {
        this.value = value;
        this.isInt = isInt;
    }

    public int asInt() {
        return (int) value;
    }

    public float asFloat() {
        return value;
    }

    @Override
    public String toString() {
        return isInt ? String.valueOf((int) value) : String.valueOf(value);
    }
}
