/*
 * Runs a single Rhino JavaScript environment for script packages. The constructor publishes this
 * object as the shared API instance and installs a global context factory. initialize then enters
 * a context, builds the root scope with constants, imports and bound Java methods, and loads the
 * plugin's scripts folder as a package. Each package enters the map through onPackageLoad, which
 * binds every registered imp onto it as a constant and then notifies the load listeners.
 * registerImp and unregisterImp keep already-loaded packages in step, and the no-argument unload
 * asks each package to unload before running the global shutdown hooks.
 */
package solsalia.pandawajs.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.zip.ZipFile;

import org.bukkit.event.inventory.InventoryType;

import solsalia.pandawajs.DefaultImplScript;
import solsalia.pandawajs.NativeClassStorage;
import solsalia.pandawajs.PandawaJS;
import solsalia.pandawajs.Util;
import solsalia.pandawajs.api.Pandawa;
import solsalia.pandawajs.api.PandawaAPI;
import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.ScriptHolder;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.NativeJavaClass;
import solsalia.pandawajs.javascript.NativeJavaMethod;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.xmlimpl.XMLLibImpl;
import solsalia.pandawajs.library.Hooks;
import solsalia.pandawajs.tables.Commands;
import solsalia.pandawajs.tables.Entities;
import solsalia.pandawajs.tables.Events;
import solsalia.pandawajs.tables.Files;
import solsalia.pandawajs.tables.GUICreatorScriptable;
import solsalia.pandawajs.tables.Items;
import solsalia.pandawajs.tables.JsonConfigurationCreator;
import solsalia.pandawajs.tables.Packages;
import solsalia.pandawajs.tables.Players;
import solsalia.pandawajs.tables.Plugins;
import solsalia.pandawajs.tables.Potions;
import solsalia.pandawajs.tables.PrefixedPackage;
import solsalia.pandawajs.tables.PropertyTest;
import solsalia.pandawajs.tables.Requests;
import solsalia.pandawajs.tables.Resources;
import solsalia.pandawajs.tables.Scripts;
import solsalia.pandawajs.tables.Worlds;
import solsalia.pandawajs.wrapper.ImpWrapper;

public final class PandawaAPIImpl extends PandawaAPI {

  protected Set<ScriptHolder> holders = new HashSet<>();
  /**
   * Imp packages by name; each name becomes a constant property on every loaded package, holding
   * an ImpWrapper tied to that package.
   */
  protected Map<String, PandawaImpPackage> imps = new ConcurrentHashMap<>();
  /** Objects given to registerImplementation by other plug-ins, bound again to every new root. */
  protected Set<Object> implementations = ConcurrentHashMap.newKeySet();
  /**
   * Run after each package passes through onPackageLoad; the loaders add listeners here to wait
   * for missing dependencies, and nothing in this class removes them.
   */
  protected Set<Consumer<PandawaPackageImpl>> listeners = ConcurrentHashMap.newKeySet();
  /**
   * Entered by initialize and kept for the life of the API; null until then.
   */
  protected Context cx;
  /**
   * Top scope, which is the class storage object itself; registerImplementation needs it, so it
   * must not run before initialize.
   */
  protected Scriptable root;
  protected PandawaPackage def;
  protected PandawaJS js;
  protected ContextFactory factory;
  protected NativeClassStorage storage;
  /**
   * Keyed by package name; a later package with the same name replaces the earlier entry.
   */
  private Map<String, PandawaPackage> packs = new ConcurrentHashMap<>();

  public PandawaAPIImpl(PandawaJS js) {
    PandawaAPIImpl.setInstance(this);
    this.js = js;
    // Rhino allows only one global factory, so initGlobal throws IllegalStateException if a second
    // instance is constructed.
    ContextFactory.initGlobal(factory = new ContextFactory());
  }

  public Set<Consumer<PandawaPackageImpl>> getPackageLoadListeners() {
    return listeners;
  }

  public Context getContext() {
    return cx;
  }

  public Scriptable getTopScope() {
    return root;
  }

  public Set<ScriptHolder> getScriptHolders() {
    return holders;
  }

  /**
   * Adds one storage entry per line of defaultClass.txt, read from beside Util. It must run after
   * storage is created, which initialize does. If the resource is missing, the reader constructor
   * throws and the catch logs a count of 0; a failure partway reports only the lines added so far.
   */
  public void importClasses() {
    int total = 0;
    try (BufferedReader reader =
        new BufferedReader(new InputStreamReader(Util.class.getResourceAsStream("defaultClass.txt")))) {
      String line;
      while ((line = reader.readLine()) != null) {
        storage.add(line);
        total++;
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    Util.log("Loaded " + total + " classes to storage");
  }

  public void initialize() {
    cx = factory.enterContext();
    cx.setLanguageVersion(Context.VERSION_ES6);
    Util.log("Initialized using EcmaScript 6.");
    storage = new NativeClassStorage();
    // Passing storage as the scope object installs the standard objects on it, so class lookups
    // and the root scope are the same object.
    root = cx.initStandardObjects(storage);
    XMLLibImpl.init(cx, root, false);
    importClasses();

    ScriptableObject.putConstProperty(root, "GUI", new GUICreatorScriptable());
    ScriptableObject.putConstProperty(root, "Yaml", new JsonConfigurationCreator());
    ScriptableObject.putConstProperty(root, "NMS",
        new PrefixedPackage("net.minecraft.server." + Util.version));
    // Craft and CraftBukkit are two names for the same version-suffixed package.
    ScriptableObject.putConstProperty(root, "Craft",
        new PrefixedPackage("org.bukkit.craftbukkit." + Util.version));
    ScriptableObject.putConstProperty(root, "CraftBukkit",
        new PrefixedPackage("org.bukkit.craftbukkit." + Util.version));
    ScriptableObject.putConstProperty(root, "InventoryType",
        new NativeJavaClass(root, InventoryType.class));

    // Its public methods become root-level functions before any other implementation's.
    registerImplementation(new DefaultImplScript(root));
    // Binds objects registered earlier to this new root; re-adding each one to the set changes
    // nothing because it is already there.
    implementations.forEach(this::registerImplementation);
    registerImp("Commands", new Commands());
    registerImp("Entities", new Entities());
    registerImp("Events", new Events());
    registerImp("Files", new Files());
    registerImp("Potions", new Potions());
    registerImp("Items", new Items());
    registerImp("PandawaPackages", new Packages());
    registerImp("Players", new Players());
    registerImp("Plugins", new Plugins());
    registerImp("Scripts", new Scripts());
    registerImp("Worlds", new Worlds());
    registerImp("Test", new PropertyTest());
    registerImp("Requests", new Requests());
    registerImp("Resources", new Resources());

    // With no plugin, no default package is made and getDefaultPackage returns null.
    if (js != null) {
      File droot = new File(js.getDataFolder(), "scripts");
      if (!droot.exists()) droot.mkdirs();
      PandawaDirectoryImpl defaultPan = new PandawaDirectoryImpl("default", droot, this);
      defaultPan.queueLoad();
      def = defaultPan.getPackage();
      // queueLoad already stored the package under its own name through onPackageLoad; this entry
      // also keys it as "default".
      packs.put("default", def);
    }
  }

  /**
   * Does nothing for a Pandawa that has no package. Otherwise it drops the package from the map,
   * runs each onDisable hook in its own try so one failure does not skip the rest, and then
   * unhooks.
   */
  public void unload(Pandawa pan) {
    PandawaPackage pack = pan.getPackage();
    if (pack == null) return;
    packs.remove(pack.getName());
    Hooks hook = pack.getHooks();
    hook.onDisable.forEach(e -> {
      try {
        e.run();
      } catch (Throwable t) {
        Util.error("Failed to launch hook", t);
      }
    });
    hook.unhook();
  }

  public void unload() {
    // Each package's unload removes it from packs during this loop; ConcurrentHashMap iteration
    // tolerates that removal.
    packs.values().forEach(e -> e.getPandawa().unload());
    Hooks.shutdownHook.forEach(r -> {
      try {
        r.run();
      } catch (Throwable t) {
        Util.error("Failed to launch hook", t);
      }
    });
    // The hooks are static, so clearing them keeps a later unload from running them again.
    Hooks.shutdownHook.clear();
  }

  @Override
  public PandawaPackage getDefaultPackage() {
    return def;
  }

  @Override
  public PandawaPackage getPackage(String name) {
    return packs.get(name);
  }

  @Override
  public Pandawa readPandawa(File f) throws IOException {
    if (f.isDirectory()) {
      return new PandawaDirectoryImpl(f.getName(), f, this);
    } else {
      ZipFile zf = new ZipFile(f);
      return new PandawaZipImpl(f, zf, this);
    }
  }

  @Override
  public Collection<? extends PandawaPackage> getLoadedPackages() {
    return packs.values();
  }

  public void onPackageLoad(PandawaPackageImpl pack) {
    packs.put(pack.getName(), pack);
    // Every imp is bound as a constant, so scripts cannot reassign it.
    for (Map.Entry<String, PandawaImpPackage> entry : imps.entrySet()) {
      ScriptableObject.putConstProperty(pack, entry.getKey(),
          new ImpWrapper(entry.getValue(), pack));
    }
    // A listener may call onPackageLoad for a package that was waiting on this one, so a chain of
    // dependencies can resolve inside a single call.
    listeners.forEach(callback -> callback.accept(pack));
  }

  @Override
  public void registerImplementation(Object obj) {
    // DefaultImplScript is wrapping a particular root, so it is kept out of the set that
    // initialize replays onto a new root.
    if (!(obj instanceof DefaultImplScript)) implementations.add(obj);
    NativeJavaObject njo = (NativeJavaObject) Context.javaToJS(obj, root);
    // Only public methods declared by the object's own class are bound, not inherited ones. Each
    // is bound as a root constant named after the method, with the Java instance attached so calls
    // reach obj.
    for (Method m : obj.getClass().getDeclaredMethods()) {
      if (Modifier.isPublic(m.getModifiers())) {
        NativeJavaMethod function = new NativeJavaMethod((org.mozilla.javascript.NativeJavaMethod) njo.get(m.getName(), root), root);
        function.instance = obj;
        ScriptableObject.putConstProperty(root, function.getFunctionName(), function);
      }
    }
  }

  @Override
  public void registerImp(String name, PandawaImpPackage impPackage) {
    imps.put(name, impPackage);
    for (PandawaPackage pack : packs.values()) {
      if (pack instanceof Scriptable) {
        // All imps, not only the new one, are bound again on every package that is a Scriptable.
        for (Map.Entry<String, PandawaImpPackage> entry : imps.entrySet()) {
          ScriptableObject.putConstProperty((Scriptable) pack, entry.getKey(),
              new ImpWrapper(entry.getValue(), (PandawaPackageImpl) pack));
        }
      }
    }
  }

  @Override
  public void unregisterImp(String name) {
    imps.remove(name);
    for (PandawaPackage pack : packs.values()) {
      // Packages that are Scriptable but not ScriptableObject keep the property.
      if (pack instanceof ScriptableObject) {
        // Imps are put as constants, which are permanent until their attributes are cleared.
        ((ScriptableObject) pack).setAttributes(name, ScriptableObject.EMPTY);
        ScriptableObject.deleteProperty((Scriptable) pack, name);
      }
    }
  }

  @Override
  public Pandawa loadPandawa(ScriptHolder holder) throws IOException {
    return new PandawaInternalImpl(holder);
  }

  @Override
  public void registerScriptHolder(ScriptHolder sh) {
    // A null holder is ignored. The holder is recorded before loading, so it stays registered even
    // if loading throws; an IOException is rethrown unchecked.
    if (sh != null) {
      holders.add(sh);
      try {
        loadPandawa(sh).queueLoad();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
  }

  @Override
  public void unregisterScriptHolder(ScriptHolder sh) {
    holders.remove(sh);
  }

}
