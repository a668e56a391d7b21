// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private File configFile;
    private Map<String, PluginCommand> commands;
    private Logger logger;
    private FileConfiguration config;

    // what the server hands the plugin it loaded, before onEnable
    public final void init(Server server, File dataFolder, Map<String, PluginCommand> commands, Logger logger) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.configFile = new File(dataFolder, "config.yml");
        this.commands = commands;
        this.logger = logger;
    }

    public void onEnable() {
    }

    public Server getServer() {
        return this.server;
    }

    public Logger getLogger() {
        return this.logger;
    }

    public PluginCommand getCommand(String name) {
        // exact-name lookup; Bukkit's also lowercases and tries the plugin-prefixed name
        return this.commands.get(name);
    }

    // copies the jar's config.yml into the data folder when none is there
    public void saveDefaultConfig() {
        if (this.configFile.exists()) {
            return;
        }
        try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("config.yml")) {
            this.dataFolder.mkdirs();
            Files.copy(in, this.configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (this.config == null) {
            this.reloadConfig();
        }
        return this.config;
    }

    public void reloadConfig() {
        // unlike Bukkit's, no defaults come from the jar's config.yml, so keys absent from the
        // file read as unset
        this.config = new FileConfiguration() {};
        try {
            if (this.configFile.exists()) {
                this.config.load(this.configFile);
            }
        } catch (IOException e) {
            this.logger.severe("Cannot load " + this.configFile + ": " + e);
        }
    }

    public void saveConfig() {
        try {
            this.getConfig().save(this.configFile);
        } catch (IOException e) {
            this.logger.severe("Could not save config to " + this.configFile + ": " + e);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
