package com.calnerel.weatherdirector.client;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiFogFalloff;
import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfig;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeFogRenderEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiMutableFogRenderParam;

/**
 * Drives DH's far-geometry fog from {@link WeatherFog}. Listens on
 * {@link DhApiBeforeFogRenderEvent}. No-op when {@link WeatherFog} is off.
 *
 * While active it overrides DH's fog options regardless of what the
 * player set.
 */
final class DhFog extends DhApiBeforeFogRenderEvent {

    private DhFog() {
    }

    static void register() {
        // Registers a single listener instance.
        DhApiEventRegister.on(DhApiBeforeFogRenderEvent.class, new DhFog());
    }

    /** DH render radius in blocks, used to turn fog distances into DH's
     *  percentages. Falls back to 2048 if DH's config can't be read. */
    static float radius() {
        try {
            IDhApiConfig configs = DhApi.Delayed.configs;
            // A null DH config falls back to 128 chunks, which is the same 2048 blocks as the
            // catch below.
            Integer chunks = configs == null ? null
                    : configs.graphics().chunkRenderDistance().getValue();
            // Example: 32 chunks gives 512 blocks. The 256 floor keeps the percentages from
            // growing large at small render distances.
            return Math.max(256F, (chunks == null ? 128 : chunks) * 16F);
        } catch (RuntimeException e) {
            return 2048F;
        }
    }

    @Override
    public void beforeRender(
            DhApiCancelableEventParam<DhApiBeforeFogRenderEvent.EventParam> event) {
        // With weather inactive, DH's fog parameters are left as DH set them.
        if (!ClientWeather.active()) {
            return;
        }
        DhApiMutableFogRenderParam fog = event.value.getFogRenderParam();
        if (WeatherFog.active()) {
            float radius = radius();
            fog.setFarFogFalloff(EDhApiFogFalloff.LINEAR);
            // The distances become fractions of the radius. Example: start 64 with radius 512
            // gives 0.125.
            fog.setFarFogStartPercent(WeatherFog.start() / radius);
            fog.setFarFogEndPercent(WeatherFog.end() / radius);
            // Full thickness range: the fade comes from start/end alone.
            fog.setFarFogMinThickness(0F);
            fog.setFarFogMaxThickness(1F);
            return;
        }
        // WeatherFog off: leave DH's own fog options untouched.
    }
}
