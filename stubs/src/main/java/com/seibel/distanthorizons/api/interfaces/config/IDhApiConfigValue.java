// Stand-in for Distant Horizons' config value (distanthorizons): get/set, plus a plain holder.
package com.seibel.distanthorizons.api.interfaces.config;

public interface IDhApiConfigValue<T> {
    T getValue();

    void setValue(T value);

    /** Plain mutable value. */
    final class Simple<T> implements IDhApiConfigValue<T> {
        private T value;

        public Simple(T value) { this.value = value; }

        @Override public T getValue() { return value; }

        @Override public void setValue(T value) { this.value = value; }
    }
}
