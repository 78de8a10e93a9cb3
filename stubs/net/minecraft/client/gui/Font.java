// Stand-in for Minecraft's Font: text is kept as text, so there is nothing to measure.
package net.minecraft.client.gui;

public class Font {
}
