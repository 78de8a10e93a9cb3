// Stand-in for Minecraft's MinecraftServer: three levels in the world folder.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();

    public MinecraftServer(Path worldFolder) {
        // The overworld, the nether and the end, in the game's folders.
        for (String dimension : List.of("", "DIM-1", "DIM1")) {
            levels.add(new ServerLevel(this, worldFolder.resolve(dimension).resolve("data")));
        }
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public void stopServer() {
        levels.forEach(level -> level.getDataStorage().save());
    }
}
