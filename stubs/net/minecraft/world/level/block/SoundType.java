// Stand-in for Minecraft's SoundType: a block's sounds (silent here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType();
}
