// Stand-in for Distant Horizons' cancelable event parameter (distanthorizons).
package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

public class DhApiCancelableEventParam<T> {
    public final T value;

    public DhApiCancelableEventParam(T value) { this.value = value; }
}
