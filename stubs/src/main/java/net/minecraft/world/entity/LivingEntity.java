// Stand-in for Minecraft 1.21.1's LivingEntity: the effects it has.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Effects here never run out, unlike Minecraft's timed effects.
 */
public abstract class LivingEntity extends Entity {
    private final Set<Holder<MobEffect>> effects = new HashSet<>();

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.contains(effect); }
    public boolean addEffect(MobEffectInstance effect) { return effects.add(effect.getEffect()); }
}
