package solsalia.pandawajs.javascript;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A package's class loader: the jars of its libraries over the plug-in's own classes.
 */
public class DefiningClassLoader extends URLClassLoader {

	/**
	 * Jar URLs inside a zip are copied out before the super constructor sees the array, so the
	 * loader only ever reads plain files.
	 */
	public DefiningClassLoader(URL[] urls, ClassLoader parent) {
		super(local(urls), parent);
	}

	/**
	 * A jar inside a package's zip ("jar:file:/p.zip!/lib.jar") is copied to a temporary file,
	 * since URLClassLoader reads no jar within a jar.
	 */
	private static URL[] local(URL[] urls) {
		// Cloned so the caller's array keeps its original URLs.
		URL[] result = urls.clone();
		for (int i = 0; i < result.length; i++) {
			if ("jar".equals(result[i].getProtocol())) {
				try (InputStream in = result[i].openStream()) {
					// createTempFile has already made an empty file, so the copy below needs
					// REPLACE_EXISTING or it fails because the file exists.
					File copy = File.createTempFile("pandawa-library", ".jar");
					// Copies live until the JVM exits. One jar that fails to read aborts the whole
					// loader, and copies already made stay until exit.
					copy.deleteOnExit();
					Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
					result[i] = copy.toURI().toURL();
				} catch (IOException e) {
					// Rethrown unchecked because this runs inside the super(...) call.
					throw new UncheckedIOException(e);
				}
			}
		}
		return result;
	}
}
