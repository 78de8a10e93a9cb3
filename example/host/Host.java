// Example host: does the game's part for the mod in one process, server and client side by side (see README).
package host;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Drives the mod without the real game. The static load() brings the mod up once, and each
 * instance owns a server world, a server player paired with a client-side LocalPlayer, and its own
 * command dispatcher. run() turns text action lines into calls on them, and one line can reach
 * both the server (use, commands) and the client (screens, keys).
 */
public final class Host {
    /**
     * Set by load() once it has read the mod's metadata; from then on load() returns at once.
     */
    private static String modId;

    public final MinecraftServer server;
    public final ServerPlayer player;
    private final LocalPlayer localPlayer;
    /**
     * Filled by RegisterCommandsEvent in the constructor, so commands are registered again for
     * each Host even though the mod itself loads only once.
     */
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    /**
     * args[0] is the world folder. Lines are run in order until end of input, then stop() runs; an
     * action that throws ends the program before stop() is reached.
     */
    public static void main(String[] args) throws Exception {
        Host host = new Host(Path.of(args[0]));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            host.run(line);
        }
        host.stop();
    }

    /** Starts the server in the world folder, with one player at 0 64 0 and the client beside it. */
    public Host(Path worldFolder) throws Exception {
        // The game-bus subscribers that answer RegisterCommandsEvent two lines down are registered
        // inside load(), so it must come first.
        load();
        server = new MinecraftServer(worldFolder);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        System.out.println("commands: " + commands.getCommandNames());
        ServerLevel overworld = server.overworld();
        player = new ServerPlayer(overworld);
        // The client player wraps the server player, and installing it as Minecraft's player lets
        // client code act for it, such as the key handler, which returns early while
        // minecraft.player is null.
        localPlayer = new LocalPlayer(overworld, player);
        Minecraft.getInstance().player = localPlayer;
        // Minecraft.getInstance() is shared by every Host in one JVM, so a screen left open by an
        // earlier Host is closed here.
        Minecraft.getInstance().setScreen(null);
        // Puts both players at 0.5 64 0.5, the centre of block 0 64 0.
        teleport(0, 64, 0);
    }

    /** Loads the mod once per JVM, as the game does, and prints what it registered. */
    private static synchronized void load() throws Exception {
        // Together with synchronized, this check makes later Hosts reuse the same registries,
        // subscribers and key mappings instead of loading the mod again.
        if (modId != null) {
            return;
        }
        URL toml = Host.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        // Takes the first modId = "..." entry in the toml text; group 1 is the quoted id.
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(read(toml.openStream()));
        id.find();
        modId = id.group(1);
        // Loads the mod's en_us.json, found under the assets folder named by that id, into the
        // shared translation map.
        Component.LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(read(Host.class.getClassLoader()
                .getResourceAsStream("assets/" + modId + "/lang/en_us.json")), new TypeToken<Map<String, String>>() { }.getType()));

        // The classes beside the mod's metadata: the @Mod class and the @EventBusSubscriber classes.
        IEventBus modBus = BusBuilder.builder().build();
        // The toml sits at root/META-INF/neoforge.mods.toml, so two getParent() calls give the
        // class root that is walked next. Path.of(URI) needs the classes to be in a directory.
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> mods = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // Turns a relative path into a binary name, for example
                // com/example/tunnelmod/client/TunnelClient$KeyHandler.class becomes
                // com.example.tunnelmod.client.TunnelClient$KeyHandler, which Class.forName
                // accepts for nested classes.
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                // With initialize set to false, loading a class to read its annotations does not
                // run its static initializers.
                Class<?> type = Class.forName(name, false, Host.class.getClassLoader());
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // Only modid and bus are checked, not the Dist value, so client-only subscribers
                // are registered as well. MOD goes to the private mod bus and any other bus to the
                // game bus.
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                }
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    mods.add(type);
                }
            }
        }
        // The @Mod constructors run after the whole walk, so every subscriber is already on its
        // bus. Each mod class needs a public constructor taking the IEventBus, or getConstructor
        // throws.
        for (Class<?> mod : mods) {
            mod.getConstructor(IEventBus.class).newInstance(modBus);
        }

        // The game's own blocks are registered before any mod's.
        Blocks.AIR.defaultBlockState();
        // Insertion order fixes the order of the RegisterEvent posts and of the printout: block,
        // item, block_entity_type, menu, creative_mode_tab.
        Map<String, Registry<?>> registries = new LinkedHashMap<>();
        registries.put("block", BuiltInRegistries.BLOCK);
        registries.put("item", BuiltInRegistries.ITEM);
        registries.put("block_entity_type", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        registries.put("menu", BuiltInRegistries.MENU);
        registries.put("creative_mode_tab", BuiltInRegistries.CREATIVE_MODE_TAB);
        // The payload, menu-screen and key-mapping events are posted only after every registry is
        // filled, so their handlers can look up entries, as registerScreens does with the tunnel
        // menu.
        registries.values().forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterKeyMappingsEvent());

        // Lists only keys in the mod's namespace. The creative tabs that follow are listed in
        // full, each with the item ids it displays.
        registries.forEach((kind, registry) -> registry.keySet().stream()
                .filter(key -> key.namespace().equals(modId))
                .forEach(key -> System.out.println(kind + ": " + key)));
        for (ResourceLocation key : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(key);
            System.out.println("tab " + key + " \"" + tab.getDisplayName().getString() + "\": "
                    + tab.getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem())).toList());
        }
        System.out.println("payloads to server: " + PayloadRegistrar.TO_SERVER.keySet());
        System.out.println("payloads to client: " + PayloadRegistrar.TO_CLIENT.keySet());
        MenuScreens.SCREENS.forEach((menu, screen) -> System.out.println("screen for " + BuiltInRegistries.MENU.getKey(menu)));
        KeyMapping.ALL.forEach(key -> System.out.println("key binding: " + key.getName()));
    }

    /** Runs one action line and returns what it printed; a client tick follows each line. */
    public List<String> run(String line) throws Exception {
        List<String> out = new ArrayList<>();
        line = line.strip();
        // Blank lines and # lines return an empty list before anything runs, so they get no client
        // tick and drain no chat.
        if (line.isEmpty() || line.startsWith("#")) {
            return out;
        }
        System.out.println("> " + line);
        // word[0] is the action and the rest are its arguments. Coordinates go through pos(),
        // whose parseInt rejects decimals.
        String[] word = line.split("\\s+");
        Minecraft minecraft = Minecraft.getInstance();
        ServerLevel level = player.serverLevel();
        switch (word[0]) {
            case "setblock" -> {
                // setblock x y z id places the default state of that block, then reports the type
                // of any block entity it created.
                BlockPos pos = pos(word, 1);
                level.setBlock(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.parse(word[4])).defaultBlockState(), 3);
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity != null) {
                    out.add("block entity: " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()));
                }
            }
            // tp accepts decimals; teleport() then adds 0.5 to x and z.
            case "tp" -> teleport(num(word[1]), num(word[2]), num(word[3]));
            case "look" -> {
                BlockPos target = pos(word, 1);
                // Both players face the block's centre, so server-side handlers and the client's
                // own pick in the key handler see the same aim.
                player.lookAt(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5);
                localPlayer.lookAt(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5);
            }
            // Calls the block state's use handler directly on the server level, with the server
            // player and a hit on that block, and with no item in hand.
            case "use" -> level.getBlockState(pos(word, 1)).useWithoutItem(level, player, new BlockHitResult(pos(word, 1)));
            // click x y presses button 0 on the open screen. None of click, scroll or type checks
            // minecraft.screen, so each needs a screen to be open.
            case "click" -> minecraft.screen.mouseClicked(num(word[1]), num(word[2]), 0);
            // scroll x y amount: horizontal scroll is 0 and vertical scroll is the amount, so
            // scroll 250 80 1 is one step up.
            case "scroll" -> minecraft.screen.mouseScrolled(num(word[1]), num(word[2]), 0, num(word[3]));
            // substring(5) drops "type " and keeps the rest of the stripped line, so type 1x75
            // sends the characters 1, x, 7 and 5 one at a time.
            case "type" -> line.substring(5).chars().forEach(c -> minecraft.screen.charTyped((char) c, 0));
            case "key" -> {
                if (minecraft.screen != null) {
                    minecraft.screen.keyPressed(Integer.parseInt(word[1]), 0, 0);
                } else {
                    // With no screen open, the press is queued on the key mappings. The client
                    // tick posted at the end of run() is when handlers read it back with
                    // consumeClick.
                    KeyMapping.click(Integer.parseInt(word[1]));
                }
            }
            // Level 4 is the highest operator level, enough for permission-checked commands.
            case "op" -> player.permissionLevel = 4;
            case "screen" -> {
                if (minecraft.screen == null) {
                    out.add("no screen open");
                } else {
                    GuiGraphics graphics = new GuiGraphics();
                    // With the mouse at -1,-1 no widget counts as hovered, so the output does not
                    // depend on the last click.
                    minecraft.screen.render(graphics, -1, -1, 0);
                    out.addAll(graphics.drawn);
                }
            }
            case "count" -> {
                BlockPos a = pos(word, 1);
                BlockPos b = pos(word, 4);
                Map<String, Integer> counts = new TreeMap<>();
                // Walks the inclusive box between two corners given in any order. The TreeMap
                // sorts by id, so minecraft:air 117 is listed before minecraft:andesite 208.
                for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++) {
                    for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++) {
                        for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++) {
                            counts.merge(BuiltInRegistries.BLOCK.getKey(level.getBlockState(new BlockPos(x, y, z)).getBlock()).toString(), 1, Integer::sum);
                        }
                    }
                }
                counts.forEach((block, count) -> out.add(block + " " + count));
            }
            default -> {
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException("unknown action: " + line);
                }
                try {
                    // Unknown commands, and commands the source lacks permission for, throw
                    // CommandSyntaxException. Its message is sent to the player's chat, so the
                    // caller sees it as a [chat] line like any other reply.
                    commands.execute(line.substring(1), player.createCommandSourceStack());
                } catch (CommandSyntaxException e) {
                    player.sendSystemMessage(Component.literal(e.getMessage()));
                }
            }
        }
        // Posted after every non-blank action; client tick handlers such as the key handler run
        // here.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        player.chat.forEach(message -> out.add("[chat] " + message.getString()));
        // Clearing means each call returns only the chat caused by its own action and tick.
        player.chat.clear();
        out.forEach(System.out::println);
        return out;
    }

    /** Saves the world, as the game does when it stops. */
    public void stop() {
        server.stopServer();
    }

    private void teleport(double x, double y, double z) {
        // x and z get 0.5 so the player stands in the block's centre, and y is used as given. Both
        // players move so that they stay together.
        player.setPos(x + 0.5, y, z + 0.5);
        localPlayer.setPos(x + 0.5, y, z + 0.5);
    }

    private static BlockPos pos(String[] word, int from) {
        // Reads three ints starting at word[from]; pos(word, 4) reads word[4] to word[6].
        return new BlockPos(Integer.parseInt(word[from]), Integer.parseInt(word[from + 1]), Integer.parseInt(word[from + 2]));
    }

    private static double num(String word) {
        return Double.parseDouble(word);
    }

    private static String read(InputStream stream) throws Exception {
        // The stream is closed whether or not the read succeeds.
        try (stream) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
