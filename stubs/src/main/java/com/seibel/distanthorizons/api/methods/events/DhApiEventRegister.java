// Stand-in for Distant Horizons' event register (distanthorizons): stores handlers; host can fire before-fog.
package com.seibel.distanthorizons.api.methods.events;

import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeFogRenderEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiMutableFogRenderParam;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DhApiEventRegister {
    private static final Map<Class<?>, List<Object>> HANDLERS = new ConcurrentHashMap<>();

    private DhApiEventRegister() {}

    public static <T> void on(Class<T> eventType, T handler) {
        HANDLERS.computeIfAbsent(eventType, k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    /** Host/test: run every before-fog handler on a fresh param and return it. */
    public static DhApiMutableFogRenderParam fireBeforeFog() {
        // Handlers run in registration order on one shared param; nothing checks for cancellation,
        // so every handler runs.
        DhApiMutableFogRenderParam param = new DhApiMutableFogRenderParam();
        DhApiCancelableEventParam<DhApiBeforeFogRenderEvent.EventParam> event =
                new DhApiCancelableEventParam<>(new DhApiBeforeFogRenderEvent.EventParam(param));
        for (Object h : HANDLERS.getOrDefault(DhApiBeforeFogRenderEvent.class, List.of())) {
            ((DhApiBeforeFogRenderEvent) h).beforeRender(event);
        }
        return param;
    }
}
