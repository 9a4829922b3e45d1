/*
 * Describes one resource held by a ScriptHolder. The stream is fetched from the holder by name on
 * each call, while getURL returns the URL given at construction. The package may be null when the
 * resource was made before its package existed.
 */
package solsalia.pandawajs.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaResource;
import solsalia.pandawajs.api.ScriptHolder;

public class PandawaInternalResourceImpl implements PandawaResource {

  private String name;
  private PandawaPackage pack;
  private ScriptHolder holder;
  private URL url;

  public PandawaInternalResourceImpl(ScriptHolder holder, String name, URL url, PandawaPackage pack) {
    this.name = name;
    this.pack = pack;
    this.url = url;
    this.holder = holder;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public InputStream openStream() throws IOException {
    // Each call asks the holder again, not the stored URL; closing the stream is left to the
    // caller.
    return holder.getResourceAsStream(name);
  }

  @Override
  public URL getURL() throws MalformedURLException {
    return url;
  }

  @Override
  public PandawaPackage getPackage() {
    return pack;
  }

}
