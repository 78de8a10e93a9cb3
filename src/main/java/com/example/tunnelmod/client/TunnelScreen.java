/*
 * Client-side container screen for editing the tunnel job held by the open menu: it shows the
 * start and end points, width and height boxes and a wall block picker, and turns user actions
 * into packets sent to the server, each tagged with the menu's source position. Values go out
 * through sendParams, which reads both boxes plus the menu's wall id, and come back in through
 * refreshFromMenu, which copies the menu's width, height and wall id into the widgets. The wall
 * dropdown is not a widget: render draws it and mouseClicked hit-tests it using the same layout
 * constants, so the two must change together.
 */
package com.example.tunnelmod.client;

import com.example.tunnelmod.TunnelNetwork;
import com.example.tunnelmod.menu.TunnelMenu;
import com.example.tunnelmod.network.PacketClearTunnel;
import com.example.tunnelmod.network.PacketExecuteDig;
import com.example.tunnelmod.network.PacketSetTunnelPoint;
import com.example.tunnelmod.network.PacketUpdateTunnelParams;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TunnelScreen extends AbstractContainerScreen<TunnelMenu> {

    /**
     * Panel size in pixels; every other layout constant below is an offset from the panel's
     * top-left corner (leftPos, topPos).
     */
    private static final int PANEL_WIDTH = 190;
    private static final int PANEL_HEIGHT = 192;

    private static final int ROW1_Y = 14;
    private static final int ROW2_Y = 31;
    private static final int BTN_X = 110;
    private static final int BTN_W = 68;
    private static final int BTN_H = 15;

    private static final int PARAM_Y = 50;
    private static final int BOX_X1 = 40;
    private static final int BOX_X2 = 128;
    private static final int BOX_W = 48;
    private static final int BOX_H = 15;

    private static final int WALL_Y = 67;
    private static final int DROPDOWN_X = 110;
    private static final int DROPDOWN_TOP = 86;
    private static final int DROPDOWN_W = 70;
    /**
     * With the six fixed options the list spans 60 pixels, from offset 86 to 146, and with a
     * seventh appended entry it reaches 156, still above the action row at 161.
     */
    private static final int DROPDOWN_ROW_H = 10;

    private static final int ACTION_Y = 161;
    private static final int DIG_X = 12;
    private static final int DIG_W = 82;
    private static final int CLEAR_X = 98;
    private static final int CLEAR_W = 80;
    private static final int ACTION_H = 16;

    /**
     * Fixed wall choices as registry ids; effectiveWallOptions may append one more.
     */
    private static final List<String> WALL_OPTIONS = List.of(
            "minecraft:stone",
            "minecraft:andesite",
            "minecraft:polished_andesite",
            "minecraft:stone_bricks",
            "minecraft:deepslate",
            "minecraft:white_concrete"
    );

    private DarkButton startButton;
    private DarkButton endButton;
    private DarkButton wallButton;
    private DarkButton digButton;
    private DarkButton clearButton;
    private EditBox widthBox;
    private EditBox heightBox;

    /**
     * True while the wall list is shown; it changes how render, mouseClicked and keyPressed
     * behave.
     */
    private boolean dropdownOpen;
    /**
     * Set while code, not the user, writes into the size boxes, so the box responders do not send
     * those values back to the server.
     */
    private boolean initializing;
    private String feedbackText = "";
    /**
     * Counted down once per render call rather than per tick, so how long a message stays visible
     * depends on frame rate.
     */
    private int feedbackTimer;

    public TunnelScreen(TunnelMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = PANEL_WIDTH;
        this.imageHeight = PANEL_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        // Recentres after super.init but keeps the panel at least 4 pixels from the left and top
        // edges; on a window smaller than the panel plus that margin, the panel runs past the
        // right or bottom edge instead.
        this.leftPos = Math.max(4, (this.width - this.imageWidth) / 2);
        this.topPos = Math.max(4, (this.height - this.imageHeight) / 2);

        int left = this.leftPos;
        int top = this.topPos;

        initializing = true;

        startButton = new DarkButton(left + BTN_X, top + ROW1_Y, BTN_W, BTN_H, Component.translatable("tunnelmod.gui.set_start"), button -> onSetPoint(true));
        endButton = new DarkButton(left + BTN_X, top + ROW2_Y, BTN_W, BTN_H, Component.translatable("tunnelmod.gui.set_end"), button -> onSetPoint(false));
        widthBox = new EditBox(this.font, left + BOX_X1, top + PARAM_Y, BOX_W, BOX_H, Component.nullToEmpty(""));
        // Two characters with the digit-only filter allow 0 to 99; values outside 1..32 are
        // clamped only when parsed for sending or scrolling.
        widthBox.setMaxLength(2);
        widthBox.setFilter(s -> s.chars().allMatch(Character::isDigit));
        widthBox.setResponder(s -> { if (!initializing) sendParams(); });
        heightBox = new EditBox(this.font, left + BOX_X2, top + PARAM_Y, BOX_W, BOX_H, Component.nullToEmpty(""));
        heightBox.setMaxLength(2);
        heightBox.setFilter(s -> s.chars().allMatch(Character::isDigit));
        heightBox.setResponder(s -> { if (!initializing) sendParams(); });
        // Its label is filled in by refreshFromMenu; clicking it only toggles the list.
        wallButton = new DarkButton(left + DROPDOWN_X, top + WALL_Y, BTN_W, BTN_H, Component.literal(""), button -> dropdownOpen = !dropdownOpen);
        digButton = new DarkButton(left + DIG_X, top + ACTION_Y, DIG_W, ACTION_H, Component.translatable("tunnelmod.gui.dig"), button -> onDig());
        clearButton = new DarkButton(left + CLEAR_X, top + ACTION_Y, CLEAR_W, ACTION_H, Component.translatable("tunnelmod.gui.clear"), button -> TunnelNetwork.sendToServer(new PacketClearTunnel(this.menu.getSourcePos())));

        addRenderableWidget(startButton);
        addRenderableWidget(endButton);
        addRenderableWidget(widthBox);
        addRenderableWidget(heightBox);
        addRenderableWidget(wallButton);
        addRenderableWidget(digButton);
        addRenderableWidget(clearButton);

        initializing = false;
        // Runs after the widgets exist because it writes into them.
        refreshFromMenu();
    }

    /**
     * Boxes that have focus are skipped so a value being typed is not overwritten; the flag around
     * setValue keeps the responders from sending the menu's own values back as an update.
     */
    public void refreshFromMenu() {
        initializing = true;
        if (!widthBox.isFocused()) {
            widthBox.setValue(String.valueOf(this.menu.getWidth()));
        }
        if (!heightBox.isFocused()) {
            heightBox.setValue(String.valueOf(this.menu.getHeight()));
        }
        initializing = false;
        wallButton.setMessage(Component.literal(wallDisplayName(this.menu.getWallBlockId())));
    }

    private void onSetPoint(boolean isStart) {
        LocalPlayer player = this.minecraft.player;
        if (player == null) return;
        // Ray-casts up to 128 blocks along the player's view, ignoring fluids.
        HitResult hit = player.pick(128.0D, 1.0F, false);
        // A miss still comes back as a BlockHitResult, so the type check is what separates a real
        // block from empty space.
        if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
            TunnelNetwork.sendToServer(new PacketSetTunnelPoint(this.menu.getSourcePos(), blockHit.getBlockPos(), isStart));
        } else {
            showFeedback(Component.translatable("tunnelmod.gui.no_target").getString());
        }
    }

    /**
     * Writes the choice into the menu first so that sendParams, which reads the wall id from the
     * menu, sends the new block, and the button label changes before any reply from the server.
     */
    private void applyWallBlock(String blockId) {
        this.menu.setWallBlockId(blockId);
        wallButton.setMessage(Component.literal(wallDisplayName(blockId)));
        sendParams();
    }

    /**
     * Works on a copy so the constant list is never changed; the menu's current id is appended
     * when it is not a fixed choice, so it can still be listed and highlighted as selected.
     */
    private List<String> effectiveWallOptions() {
        List<String> list = new ArrayList<>(WALL_OPTIONS);
        if (!list.contains(this.menu.getWallBlockId())) {
            list.add(this.menu.getWallBlockId());
        }
        return list;
    }

    private void onDig() {
        // Sizes are sent before the dig request so the dig uses what the boxes currently show,
        // even if the last edit had not been sent yet.
        sendParams();
        TunnelNetwork.sendToServer(new PacketExecuteDig(this.menu.getSourcePos()));
    }

    private void sendParams() {
        // An empty or unparsable box falls back to the menu's stored value; for example "45" is
        // sent as 32 and "0" as 1.
        int width = parseIntClamped(widthBox.getValue(), this.menu.getWidth());
        int height = parseIntClamped(heightBox.getValue(), this.menu.getHeight());
        TunnelNetwork.sendToServer(new PacketUpdateTunnelParams(this.menu.getSourcePos(), width, height, this.menu.getWallBlockId()));
    }

    // Parses a size value and clamps it to 1..32; falls back when the text is not a number.
    private static int parseIntClamped(String text, int fallback) {
        try {
            int value = Integer.parseInt(text.trim());
            return Math.max(1, Math.min(32, value));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String wallDisplayName(String blockId) {
        try {
            // A failure while parsing or looking up the id yields the same fixed fallback label as
            // an id that resolves to air.
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(blockId));
            if (block == Blocks.AIR) return "石头";
            return block.getName().getString();
        } catch (Exception e) {
            return "石头";
        }
    }

    /**
     * Replaces any message already showing and restarts its 120-frame countdown.
     */
    private void showFeedback(String text) {
        this.feedbackText = text;
        this.feedbackTimer = 120;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (verticalAmount != 0) {
            // Only the sign of the scroll counts, so each event moves the value by exactly one
            // step however far the wheel turned.
            int delta = verticalAmount > 0 ? 1 : -1;
            // The hit area is the width box's rectangle with inclusive edges; a scroll there is
            // consumed and does not reach the inherited handler.
            if (mouseX >= this.leftPos + BOX_X1 && mouseX <= this.leftPos + BOX_X1 + BOX_W && mouseY >= this.topPos + PARAM_Y && mouseY <= this.topPos + PARAM_Y + BOX_H) {
                scrollSize(widthBox, delta);
                return true;
            }
            if (mouseX >= this.leftPos + BOX_X2 && mouseX <= this.leftPos + BOX_X2 + BOX_W && mouseY >= this.topPos + PARAM_Y && mouseY <= this.topPos + PARAM_Y + BOX_H) {
                scrollSize(heightBox, delta);
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private void scrollSize(EditBox box, int delta) {
        // The -1 fallback marks non-numeric text, which is then treated as 1; scrolling up on an
        // empty box gives 2, and scrolling up at 32 stays at 32.
        int current = parseIntClamped(box.getValue(), -1);
        if (current < 1) current = 1;
        int next = Math.max(1, Math.min(32, current + delta));
        // setValue fires the responder set in init, so each scroll step sends the updated sizes to
        // the server.
        box.setValue(String.valueOf(next));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (dropdownOpen && button == 0) {
            int x = this.leftPos + DROPDOWN_X;
            int listTop = this.topPos + DROPDOWN_TOP;
            List<String> options = effectiveWallOptions();
            int listBottom = listTop + options.size() * DROPDOWN_ROW_H;
            if (mouseX >= x && mouseX <= x + DROPDOWN_W && mouseY >= listTop && mouseY <= listBottom) {
                // Row index from the offset below the list top, truncated; a click 25 pixels down
                // lands in row 2, while a click exactly on the bottom edge yields an index equal
                // to the option count and is rejected by the range check below.
                int index = (int)((mouseY - listTop) / DROPDOWN_ROW_H);
                if (index >= 0 && index < options.size()) {
                    dropdownOpen = false;
                    applyWallBlock(options.get(index));
                    return true;
                }
            }
            // Any other left click closes the list and still reaches the widgets below. A click on
            // the wall button is left to its own toggle, which closes the list.
            dropdownOpen = wallButton.isMouseOver(mouseX, mouseY);
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the list is open this key only closes it and is consumed, so the screen's usual
        // handling of that key does not run.
        if (dropdownOpen && keyCode == 256) {
            dropdownOpen = false;
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Left empty because the panel is painted in renderBackground instead.
     */
    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Paints a translucent fill over the whole window, then a rectangle one pixel larger than
        // the panel as its border, then the panel body over it.
        guiGraphics.fill(0, 0, this.width, this.height, 0xC0101010);
        guiGraphics.fill(this.leftPos - 1, this.topPos - 1, this.leftPos + this.imageWidth + 1, this.topPos + this.imageHeight + 1, 0xFF3A3A44);
        guiGraphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFF23232B);
    }

    /**
     * Left empty so the inherited title and inventory labels are not drawn; render draws its own
     * text.
     */
    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The screen's own text and the dropdown are drawn after super.render, so they appear
        // above the widgets.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int left = this.leftPos;
        int top = this.topPos;
        Font font = this.font;
        guiGraphics.drawCenteredString(font, Component.translatable("tunnelmod.gui.title"), left + this.imageWidth / 2, top + 2, 0xFFFFFF);

        guiGraphics.drawString(font, Component.translatable("tunnelmod.gui.start_label").append(": " + formatPos(this.menu.getStart())), left + 12, top + ROW1_Y + 3, 0xCCCCCC);
        guiGraphics.drawString(font, Component.translatable("tunnelmod.gui.end_label").append(": " + formatPos(this.menu.getEnd())), left + 12, top + ROW2_Y + 3, 0xCCCCCC);

        guiGraphics.drawString(font, Component.translatable("tunnelmod.gui.width"), left + 12, top + PARAM_Y + 3, 0xAAAAAA);
        guiGraphics.drawString(font, Component.translatable("tunnelmod.gui.height"), left + 96, top + PARAM_Y + 3, 0xAAAAAA);
        guiGraphics.drawString(font, Component.translatable("tunnelmod.gui.wall"), left + 12, top + WALL_Y + 3, 0xAAAAAA);

        // Hover shading takes priority over selected shading, and the selected row is the one
        // equal to the menu's wall id.
        if (dropdownOpen) {
            int x = left + DROPDOWN_X;
            int listTop = top + DROPDOWN_TOP;
            List<String> options = effectiveWallOptions();
            int rows = options.size();
            guiGraphics.fill(x - 1, listTop - 1, x + DROPDOWN_W + 1, listTop + rows * DROPDOWN_ROW_H + 1, 0xFF50505C);
            for (int i = 0; i < rows; i++) {
                int rowY = listTop + i * DROPDOWN_ROW_H;
                boolean hovered = mouseX >= x && mouseX <= x + DROPDOWN_W && mouseY >= rowY && mouseY <= rowY + DROPDOWN_ROW_H;
                boolean selected = options.get(i).equals(this.menu.getWallBlockId());
                guiGraphics.fill(x, rowY, x + DROPDOWN_W, rowY + DROPDOWN_ROW_H, hovered ? 0xFF4A4A56 : selected ? 0xFF3A6E4A : 0xFF2E2E38);
                guiGraphics.drawString(font, wallDisplayName(options.get(i)), x + 3, rowY + 1, selected ? 0xFFFFFF : 0xAAAAAA);
            }
        }

        // While the countdown runs, the feedback text takes the place of the shared line in the
        // same spot, and an empty message leaves that spot blank.
        if (feedbackTimer > 0) {
            feedbackTimer--;
            if (!feedbackText.isEmpty()) {
                guiGraphics.drawString(font, feedbackText, left + 12, top + ACTION_Y + 21, 0xFFFF5555);
            }
        } else {
            guiGraphics.drawString(font, Component.translatable("tunnelmod.gui.shared"), left + 12, top + ACTION_Y + 21, 0x8F8F8F);
        }
    }

    private static String formatPos(BlockPos pos) {
        // A point not yet set is null and shows a fixed placeholder; otherwise the coordinates are
        // listed as x, y, z.
        return pos == null ? "未设置" : pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Returning false keeps the game running while the screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
