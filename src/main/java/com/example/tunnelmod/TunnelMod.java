/*
 * Mod entry point that declares deferred registers for blocks, items, block entity types, menus
 * and creative tabs. It fills them with the tunnel block, its item, its block entity type, its
 * menu type and a creative tab, then attaches each register to the mod event bus in the
 * constructor. Other classes read the resulting holders through get() once registration has run.
 */
package com.example.tunnelmod;

import com.example.tunnelmod.block.TunnelBlock;
import com.example.tunnelmod.block.entity.TunnelBlockEntity;
import com.example.tunnelmod.menu.TunnelMenu;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(TunnelMod.MODID)
public final class TunnelMod {
    public static final String MODID = "tunnelmod";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Deferred registers create their entries only when the matching registry event fires; they
     * must first be attached to the bus.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * strength(2.0F) sets both hardness and blast resistance to 2.0.
     */
    public static final DeferredBlock<Block> TUNNEL_BLOCK = BLOCKS.register("tunnel_block",
            () -> new TunnelBlock(BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.STONE)));

    /**
     * Block item registered under the same id as the block it places.
     */
    public static final DeferredItem<BlockItem> TUNNEL_ITEM =
            ITEMS.registerSimpleBlockItem("tunnel_block", TUNNEL_BLOCK);

    /**
     * The type is valid only on the tunnel block. TUNNEL_BLOCK.get() runs inside the supplier, so
     * it is resolved only when block entity types register, after blocks exist; build(null)
     * supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TunnelBlockEntity>> TUNNEL_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("tunnel_block_entity",
                    () -> BlockEntityType.Builder.<TunnelBlockEntity>of(TunnelBlockEntity::new, TUNNEL_BLOCK.get())
                            .build(null));

    /**
     * The menu type uses TunnelMenu::new as its client-side factory, with the default feature
     * flags.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TunnelMenu>> TUNNEL_MENU =
            MENUS.register("tunnel_menu", () -> new MenuType<>(TunnelMenu::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * The tab shows the tunnel block as its icon and lists only the tunnel item.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TUNNEL_TAB =
            CREATIVE_TABS.register("tunnel_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.tunnelmod"))
                    .icon(() -> new ItemStack(TUNNEL_BLOCK.get()))
                    .displayItems((parameters, output) -> output.accept(TUNNEL_ITEM.get()))
                    .build());

    /**
     * NeoForge passes in the mod event bus; a register left unattached here would never add its
     * entries.
     */
    public TunnelMod(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        LOGGER.info("隧道生成方块 Mod 加载完成");
    }
}
