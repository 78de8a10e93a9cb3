// Stand-in for Minecraft's FeatureFlagSet: a set of feature flags (all on here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
