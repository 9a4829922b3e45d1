/*
 * Loads a script package from a folder on disk. queueLoad builds the package, from pandawa.yml
 * when the folder has one or otherwise from the folder's name, and registers it with the API. It
 * then requests either the declared main script or every top-level .js file. When dependencies are
 * missing, it instead adds an API load listener that finishes the same steps once the last one has
 * loaded.
 */
package solsalia.pandawajs.impl;

import java.io.File;

import solsalia.pandawajs.Util;
import solsalia.pandawajs.api.Pandawa;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaResource;
import solsalia.pandawajs.javascript.DefiningClassLoader;

public class PandawaDirectoryImpl implements Pandawa {

  private DefiningClassLoader loader;
  private File root;
  private PandawaAPIImpl api;
  private PandawaPackageImpl pkg;
  private String name;

  public PandawaDirectoryImpl(String name, File root, PandawaAPIImpl api) {
    this.root = root;
    this.api = api;
    this.name = name;
  }

  @Override
  public void queueLoad() {
    // listFiles returns null when root is not a readable directory; then nothing loads and
    // getPackage stays null.
    File[] list = root.listFiles();
    if (list != null) {
      File pdw = new File(root, "pandawa.yml");
      if (!pdw.exists()) {
        // The default folder takes the package made for it: named "default", files in configurations/.
        pkg = "default".equals(name) ? new PandawaPackageImpl(this, (PandawaResource) null, api) : new PandawaPackageImpl(this, name, api);
        loader = pkg.loader;
        api.onPackageLoad(pkg);
        // Only top-level names ending in .js are requested, each by the base name Util.getBaseName
        // gives.
        for (File file : list) {
          if (file.getName().endsWith(".js")) pkg.getScript(Util.getBaseName(file.getName()));
        }
      } else {
        pkg = new PandawaPackageImpl(this, getResource("pandawa.yml"), api);
        loader = pkg.loader;
        // A null missingDep counts as having no missing dependencies.
        if (pkg.missingDep != null && !pkg.missingDep.isEmpty()) {
          // defer loading until every missing dependency has been loaded
          api.listeners.add((pack) -> {
            // remove is true only for a name that was still missing, so unrelated loads do
            // nothing, and once the set is empty the body cannot run again.
            if (pkg.missingDep.remove(pack.getName()) && pkg.missingDep.isEmpty()) {
              api.onPackageLoad(pkg);
              if (pkg.getMainScript() == null) {
                // Uses the listing taken when queueLoad ran, so files added since then are not
                // requested.
                for (File file : list) {
                  if (file.getName().endsWith(".js"))
                    pkg.getScript(Util.getBaseName(file.getName()));
                }
              } else {
                pkg.getScript(pkg.getMainScript());
              }
            }
          });
        } else {
          api.onPackageLoad(pkg);
          if (pkg.getMainScript() == null) {
            for (File file : list) {
              if (file.getName().endsWith(".js"))
                pkg.getScript(Util.getBaseName(file.getName()));
            }
          } else {
            pkg.getScript(pkg.getMainScript());
          }
        }
      }
    }
  }

  @Override
  public PandawaResource getResource(String name) {
    File file = new File(root, name);
    // A name with no file in the folder yields null rather than a resource.
    if (!file.exists()) return null;
    return new PandawaResourceDirectoryImpl(pkg, file);
  }

  @Override
  public PandawaPackage getPackage() {
    return pkg;
  }

  @Override
  public ClassLoader getClassLoader() {
    return loader;
  }

  @Override
  public void unload() {
    api.unload(this);
  }

}
