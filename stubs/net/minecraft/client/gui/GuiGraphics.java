// Stand-in for Minecraft's GuiGraphics: a text renderer that keeps what it draws.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** Stand-in: the strings drawn, as "x,y #colour text", for the host to print. */
    public final List<String> drawn = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        drawn.add(x + "," + y + " #" + String.format("%06X", color & 0xFFFFFF) + " " + text);
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x, y, color);
    }

    /** The text is recorded at its centre. */
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x, y, color);
    }
}
