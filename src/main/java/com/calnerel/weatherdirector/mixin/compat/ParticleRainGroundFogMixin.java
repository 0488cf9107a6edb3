package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ClientWeather;
import com.calnerel.weatherdirector.client.GroundFog;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.ArrayList;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import pigcart.particlerain.config.ParticleData;
import pigcart.particlerain.config.Whitelist;

/**
 * Retunes Particle Rain's surface fog through GroundFog: density, the
 * precipitation, biome and block filters, and the spawn height. Each
 * adjustment is gated on GroundFog being on, so leaving ground fog off
 * hands the whole thing back to Particle Rain's config.
 */
@Mixin(targets = "pigcart.particlerain.ParticleSpawner", remap = false)
public abstract class ParticleRainGroundFogMixin {

    // Fog particles take their density from GroundFog.
    @WrapOperation(method = "tickSurfaceFX",
        at = @At(value = "INVOKE",
                target = "Lpigcart/particlerain/ParticleSpawner;density(Lpigcart/particlerain/config/ParticleData;)F"))
    private static float weatherDirector$density(ParticleData data, Operation<Float> original) {
        // Particle Rain's density is still computed and passed in, so GroundFog adjusts it rather
        // than replacing it.
        float density = original.call(data);
        return GroundFog.on() && GroundFog.isFog(data) ? GroundFog.density(density) : density;
    }

    // While the director's weather is active, after-weather surface effects never count as current.
    @WrapOperation(method = "tickSurfaceFX",
        at = @At(value = "INVOKE",
                target = "Lpigcart/particlerain/config/ParticleData$Weather;isCurrent(Lnet/minecraft/client/multiplayer/ClientLevel;)Ljava/lang/Boolean;"))
    private static Boolean weatherDirector$noRandomAfterRainFog(ParticleData.Weather weather, ClientLevel level,
            Operation<Boolean> original) {
        // Every other Weather value keeps Particle Rain's check, even while the director's weather
        // is active.
        if (weather == ParticleData.Weather.AFTER_WEATHER && ClientWeather.active(level)) {
            return false;
        }
        return original.call(weather, level);
    }

    // The fog's precipitation list also accepts any precipitation while GroundFog is on.
    @WrapOperation(method = "tickSurfaceFX",
        at = @At(value = "INVOKE",
                target = "Ljava/util/ArrayList;contains(Ljava/lang/Object;)Z"))
    private static boolean weatherDirector$precipitation(ArrayList<?> list, Object value,
            Operation<Boolean> original) {
        // This wraps every ArrayList.contains in tickSurfaceFX. isFogPrecipitation(list) decides
        // whether this call is the fog's list. If the original check already returns true,
        // GroundFog is never consulted.
        return original.call(list, value)
                || GroundFog.on() && GroundFog.isFogPrecipitation(list);
    }

    // The fog's biome list also accepts any biome while GroundFog is on.
    @WrapOperation(method = "tickSurfaceFX",
        at = @At(value = "INVOKE",
                target = "Lpigcart/particlerain/config/Whitelist$BiomeList;contains(Lnet/minecraft/core/Holder;)Z"))
    private static boolean weatherDirector$biome(Whitelist.BiomeList list, Holder<?> biome,
            Operation<Boolean> original) {
        // As with precipitation, a list that already contains the biome short-circuits, and only
        // the fog's biome list gets the extra pass.
        return original.call(list, biome) || GroundFog.on() && GroundFog.isFogBiomeList(list);
    }

    // Fog particles spawn raised by GroundFog's extra height.
    @WrapOperation(method = "tickSurfaceFX",
        at = @At(value = "INVOKE",
                target = "Lpigcart/particlerain/config/ParticleData$ParticleStyle;spawn(Lnet/minecraft/client/multiplayer/ClientLevel;DDDLpigcart/particlerain/config/ParticleData;)V"))
    private static void weatherDirector$taller(ParticleData.ParticleStyle style, ClientLevel level,
            double x, double y, double z, ParticleData data, Operation<Void> original) {
        // Non-fog particles, or any particle while GroundFog is off, get a lift of 0 and spawn at
        // the original y.
        double lift = GroundFog.on() && GroundFog.isFog(data) ? GroundFog.extraHeight() : 0.0;
        original.call(style, level, x, y + lift, z, data);
    }

    // The fog's ground test is decided by GroundFog.
    @WrapOperation(method = "tickSurfaceFX",
        at = @At(value = "INVOKE",
                target = "Lpigcart/particlerain/config/Whitelist$BlockList;contains(Lnet/minecraft/core/Holder;)Z"))
    private static boolean weatherDirector$ground(Whitelist.BlockList list, Holder<?> block,
            Operation<Boolean> original) {
        // The original check always runs, and its result is handed to GroundFog.ground. The cast
        // to Holder<Block> relies on the block whitelist holding block holders.
        boolean ok = original.call(list, block);
        return GroundFog.on() && GroundFog.isFogBlockList(list) ? GroundFog.ground((Holder<Block>) block, ok) : ok;
    }
}
