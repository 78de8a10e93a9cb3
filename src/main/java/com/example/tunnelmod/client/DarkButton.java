package com.example.tunnelmod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * A flat button in the tunnel screen's dark palette, with its label centred.
 */
@OnlyIn(Dist.CLIENT)
public class DarkButton extends Button {
    public DarkButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The border and fills are the ones the screen's dropdown list uses.
        guiGraphics.fill(getX() - 1, getY() - 1, getX() + this.width + 1, getY() + this.height + 1, 0xFF50505C);
        guiGraphics.fill(getX(), getY(), getX() + this.width, getY() + this.height, isHovered() ? 0xFF4A4A56 : 0xFF2E2E38);
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + this.width / 2, getY() + (this.height - 8) / 2, 0xFFFFFF);
    }
}
