package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ClientConfig;
import com.calnerel.weatherdirector.client.SkyLook;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Adjusts the rain, thunder and moon values Better Clouds uses for its
 * cloud tint: rain goes through the director's gloom, thunder is scaled by
 * the time-of-day darkening, and the moon brightness has a floor. Every
 * edit is gated on clouds control, so toggling it off hands the whole tint
 * back to Better Clouds.
 */
@Pseudo
@Mixin(targets = "com.qendolin.betterclouds.clouds.EffectTintProvider", remap = false)
public abstract class BetterCloudsTintMixin {

    /**
     * Better Clouds still reads the vanilla rain level first. The director's gloom is then applied
     * on top of that value, not in place of the read.
     */
    @WrapOperation(method = "getCloudsColor", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/multiplayer/ClientLevel;getRainLevel(F)F"))
    private static float weatherDirector$gloom(ClientLevel level, float tickDelta,
            Operation<Float> original) {
        float rain = original.call(level, tickDelta);
        return ClientConfig.CONTROL_CLOUDS.get() ? SkyLook.gloom(level, rain) : rain;
    }

    @WrapOperation(method = "getCloudsColor", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/multiplayer/ClientLevel;getThunderLevel(F)F"))
    private static float weatherDirector$nightThunder(ClientLevel level, float tickDelta,
            Operation<Float> original) {
        float thunder = original.call(level, tickDelta);
        // With clouds control off, the thunder level returns exactly as read, leaving Better
        // Clouds' tint unchanged.
        if (!ClientConfig.CONTROL_CLOUDS.get()) return thunder;
        // The darkening factor is taken at the same tickDelta as the thunder level, so both
        // describe the same moment.
        return thunder * SkyLook.thunderDarkening(level.getTimeOfDay(tickDelta));
    }

    @WrapOperation(method = "getMoonSize", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/multiplayer/ClientLevel;getMoonBrightness()F"))
    private static float weatherDirector$moonGlow(ClientLevel level, Operation<Float> original) {
        float moon = original.call(level);
        // Example: a moon brightness of 0.25 is raised to 0.35, while 0.5 and above pass through
        // unchanged.
        return ClientConfig.CONTROL_CLOUDS.get() ? Math.max(moon, SkyLook.MIN_MOON_LIGHT) : moon;
    }
}
