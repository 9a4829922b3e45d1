/*
 * Loads a script package whose files come from a ScriptHolder rather than a folder. It follows the
 * directory loader's steps, but it takes script names from holder.getScripts. It also calls
 * holder.onLoad with the new package before the package is registered and receives its imps. The
 * api field is read from the static instance when this object is built, so a PandawaAPIImpl must
 * exist by then.
 */
package solsalia.pandawajs.impl;

import java.io.IOException;
import java.net.URL;

import solsalia.pandawajs.Util;
import solsalia.pandawajs.api.Pandawa;
import solsalia.pandawajs.api.PandawaAPI;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaResource;
import solsalia.pandawajs.api.ScriptHolder;

public class PandawaInternalImpl implements Pandawa {

  private ClassLoader loader;
  private PandawaAPIImpl api = (PandawaAPIImpl) PandawaAPI.getInstance();
  private PandawaPackageImpl pkg;
  private ScriptHolder holder;

  public PandawaInternalImpl(ScriptHolder holder) throws IOException {
    this.holder = holder;
  }

  @Override
  public ClassLoader getClassLoader() {
    return loader;
  }

  @Override
  public PandawaPackage getPackage() {
    return pkg;
  }

  @Override
  public void queueLoad() {
    // Looked up before pkg is set, so the resource it returns carries a null package.
    PandawaResource impl = getResource("pandawa.yml");
    if (impl == null) {
      // Without a config file, the package is named after the base of the holder's name.
      pkg = new PandawaPackageImpl(this, Util.getBaseName(holder.getName()), api);
      holder.onLoad(this, pkg);
      loader = pkg.getClassLoader();
      api.onPackageLoad(pkg);
      for (String s : holder.getScripts()) pkg.getScript(s);
      return;
    }
    pkg = new PandawaPackageImpl(this, impl, api);
    holder.onLoad(this, pkg);
    loader = pkg.getClassLoader();
    // Loading is deferred as in the directory loader; remove is true only for a dependency that
    // was still missing, so the body runs once, when the last one arrives.
    if (pkg.getMissingDependency() != null && !pkg.getMissingDependency().isEmpty()) {
      // defer loading until every missing dependency has been loaded
      api.getPackageLoadListeners().add((pack) -> {
        if (pkg.getMissingDependency().remove(pack.getName()) && pkg.getMissingDependency().isEmpty()) {
          api.onPackageLoad(pkg);
          if (pkg.getMainScript() == null) {
            for (String s : holder.getScripts()) pkg.getScript(s);
          } else {
            pkg.getScript(pkg.getMainScript());
          }
        }
      });
    } else {
      api.onPackageLoad(pkg);
      if (pkg.getMainScript() == null) {
        for (String s : holder.getScripts()) pkg.getScript(s);
      } else {
        pkg.getScript(pkg.getMainScript());
      }
    }
  }

  @Override
  public void unload() {
    api.unload(this);
  }

  @Override
  public PandawaResource getResource(String name) {
    URL url = holder.getResourceAsURL(name);
    // Null when the holder has no URL for the name.
    if (url == null) return null;
    return new PandawaInternalResourceImpl(holder, name, url, getPackage());
  }

}
