/*
 * Adapts a Bukkit JavaPlugin into a ScriptHolder. The constructor reads script names from the
 * plugin's scriptholder.yml, builds an AES cipher in decrypt mode from the given key, and
 * registers itself with the PandawaAPI singleton, so setInstance must already have run. Script
 * resources sit beside the plugin class, and streams are decrypted as they are read. onLoad stores
 * the Pandawa and package passed in, and the getters return null until it runs.
 */
package solsalia.pandawajs.extra;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import solsalia.pandawajs.HexChar;
import solsalia.pandawajs.Util;
import solsalia.pandawajs.api.Pandawa;
import solsalia.pandawajs.api.PandawaAPI;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.ScriptHolder;

public class PandawaPlugin implements ScriptHolder {

	private String[] scripts;
	private Pandawa currentHandler;
	private PandawaPackage currentPack;
	private String pluginName;
	private Class<?> pluginClass;
	/**
	 * Stays null when the key is rejected, because the constructor only prints that failure.
	 */
	private Cipher key;
	
	public PandawaPlugin(JavaPlugin jp, byte[] secretCode) {
		this.pluginName = jp.getName();
		this.pluginClass = jp.getClass();
		try {
			this.key = Cipher.getInstance("AES");
			this.key.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretCode, "AES"));
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try (InputStreamReader reader = new InputStreamReader(jp.getResource("scriptholder.yml"))) {
			YamlConfiguration config = YamlConfiguration.loadConfiguration(reader);
			List<String> names = config.getStringList("scripts");
			if(names != null) {
				this.scripts = new String[names.size()];
				for(int i=0; i<names.size();i++) {
					// Stores base names only, for example "main.js" becomes "main".
					scripts[i] = Util.getBaseName(names.get(i));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(this.scripts == null) {
			// A missing list or a failed read leaves an empty array, so getScripts never returns
			// null.
			this.scripts = new String[0];
		}
		// This is the last step, so every field is already set when the API first sees this
		// holder.
		PandawaAPI.getInstance().registerScriptHolder(this);
	}

	// scripts are stored as hex-named ".class" resources next to the plugin class
	@Override
	public URL getResourceAsURL(String name) {
		name = "I" + HexChar.toHex(name) + ".class";
		// The URL points at the stored bytes, which are not decrypted; only getResourceAsStream
		// decrypts.
		return pluginClass.getResource(name);
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		name = "I" + HexChar.toHex(name) + ".class";
		// Each returned stream wraps the same Cipher instance held in key.
		return new CipherInputStream(pluginClass.getResourceAsStream(name), key);
	}
	
	public Pandawa getPandawa() {
		return this.currentHandler;
	}
	
	public PandawaPackage getPackage() {
		return currentPack;
	}
	
	@Override
	public String[] getScripts() {
		return this.scripts;
	}

	@Override
	public void onLoad(Pandawa current, PandawaPackage pack) {
		this.currentHandler = current;
		// From here on getPandawa and getPackage return these values instead of null.
		this.currentPack = pack;
	}

	@Override
	public String getName() {
		return pluginName;
	}

}
