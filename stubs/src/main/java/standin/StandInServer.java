// Stand-in for a Minecraft server: loads plugin jars or class folders by their plugin.yml, then fires events and runs
// commands for the lines typed on its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager {
	public final StandInPlayer console = new StandInPlayer("CONSOLE", null);
	private final File pluginsFolder;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();

	public StandInServer (File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		// Each new server replaces the static one here, so every test can build its own; Bukkit's
		// setServer throws once a server is set.
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager () {
		return this;
	}

	public void load (File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yaml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yaml = new Yaml().load(in);
		}
		PluginDescriptionFile description = new PluginDescriptionFile(yaml);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yaml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		plugins.add(plugin);
		plugin.onEnable();
	}

	/**
	 * The plugin argument is ignored, so the tests can pass null; Bukkit's manager refuses a
	 * plugin that is not enabled.
	 */
	public void registerEvents (Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public void callEvent (Event event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Listener listener : listeners) {
				// Only public methods are found, so a non-public handler never runs here, while
				// Bukkit also registers the listener class's declared non-public handlers.
				for (Method method : listener.getClass().getMethods()) {
					EventHandler mark = method.getAnnotation(EventHandler.class);
					if (mark == null || mark.priority() != priority || !method.getParameterTypes()[0].isInstance(event)) continue;
					if (mark.ignoreCancelled() && event.isCancelled()) continue;
					try {
						method.setAccessible(true);
						method.invoke(listener, event);
					}
					catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void dispatch (CommandSender sender, String line) {
		String[] words = line.split(" +");
		String name = words[0].toLowerCase();
		for (JavaPlugin plugin : plugins) {
			Map<String, Map<String, Object>> commands = plugin.getDescription().getCommands();
			if (commands == null || !commands.containsKey(name)) continue;
			// No permission test and no aliases here: Bukkit checks the permission plugin.yml
			// gives the command before onCommand and also resolves its aliases, while this matches
			// only the exact name.
			if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(String.valueOf(commands.get(name).get("usage")).replace("<command>", words[0]));
			}
			return;
		}
		sender.sendMessage("Unknown command.");
	}

	/** Returns null when the login is refused. */
	public StandInPlayer join (String name, String... permissions) {
		StandInPlayer player = new StandInPlayer(name, Arrays.asList(permissions));
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			System.out.println(name + " could not log in: " + login.getKickMessage());
			return null;
		}
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** Returns whether the action went through, or null for an unknown action. */
	public Boolean act (Player player, String action) {
		Event event;
		switch (action) {
			case "break": event = new BlockBreakEvent(player); break;
			case "place": event = new BlockPlaceEvent(player); break;
			case "chat": event = new AsyncPlayerChatEvent(player); break;
			case "eat": event = new PlayerItemConsumeEvent(player); break;
			case "drop": event = new PlayerDropItemEvent(player); break;
			case "fill": event = new PlayerBucketFillEvent(player); break;
			case "empty": event = new PlayerBucketEmptyEvent(player); break;
			case "write": event = new PlayerEditBookEvent(player); break;
			case "sleep": event = new PlayerBedEnterEvent(player); break;
			default: return null;
		}
		callEvent(event);
		System.out.println(player.getName() + " " + action + (event.isCancelled() ? ": cancelled" : ": went through"));
		return !event.isCancelled();
	}

	public void stop () {
		for (JavaPlugin plugin : plugins) plugin.onDisable();
	}

	public static void main (String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"));
		for (String arg : args) server.load(new File(arg));
		Map<String, StandInPlayer> online = new HashMap<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !(line = line.trim()).equals("stop");) {
			String[] words = line.split(" +");
			StandInPlayer player = online.get(words[0]);
			if (words[0].equals("join") && words.length > 1) {
				player = server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
				if (player != null) online.put(player.getName(), player);
			}
			else if (player != null && words.length > 1 && words[1].startsWith("/")) server.dispatch(player, line.substring(line.indexOf('/') + 1));
			else if (player == null || words.length != 2 || server.act(player, words[1]) == null) {
				if (!line.isEmpty()) server.dispatch(server.console, line);
			}
		}
		server.stop();
	}
}
