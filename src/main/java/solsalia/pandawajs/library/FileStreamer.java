/*
 * Extends File with one-call read and write helpers, and makes path-derived methods such as
 * getParentFile and listFiles rewrap each File result as this subclass so chained calls keep the
 * helpers. Write methods create missing parent directories first. Streams opened inside a method
 * are closed by try-with-resources.
 */
package solsalia.pandawajs.library;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;

import solsalia.pandawajs.Util;
import solsalia.pandawajs.tables.JsonConfiguration;

public class FileStreamer extends File {

	private static final long serialVersionUID = 8817132371250339279L;
	
	public String toString() {
		return "[File " + getAbsolutePath() + "]";
	}
	
	public FileStreamer(String path) {
		super(path);
	}

	public FileStreamer(File f) {
		super(f.getPath());
	}
	
	public FileStreamer(String parent, String child) {
		super(parent, child);
	}

	public FileStreamer(File parent, String child) {
		super(parent, child);
	}
	
	public FileStreamer getAbsoluteFile() {
		return new FileStreamer(super.getAbsolutePath());
	}
	
	public FileStreamer getParentFile() {
		File parent = super.getParentFile();
		// A null parent is passed through, so callers can still detect a path with no parent.
		return parent == null ? null : new FileStreamer(parent);
	}
	
	public FileStreamer getCanonicalFile() throws IOException {
		return new FileStreamer(super.getCanonicalPath());
	}
	
	public FileStreamer[] listFiles(FileFilter filter) {
		File[] list = super.listFiles(filter);
		// File.listFiles returns null when this is not a directory or an I/O error occurs; that
		// null is returned as is, not turned into an empty array.
		if (list == null) return null;
		FileStreamer[] fx = new FileStreamer[list.length];
		for (int i = 0; i < list.length; i++) {
			fx[i] = new FileStreamer(list[i]);
		}
		return fx;
	}
	
	public FileStreamer[] listFiles(FilenameFilter filter) {
		File[] list = super.listFiles(filter);
		if (list == null) return null;
		FileStreamer[] fx = new FileStreamer[list.length];
		for (int i = 0; i < list.length; i++) {
			fx[i] = new FileStreamer(list[i]);
		}
		return fx;
	}
	
	public FileStreamer[] listFiles() {
		File[] list = super.listFiles();
		if (list == null) return null;
		FileStreamer[] fx = new FileStreamer[list.length];
		for (int i = 0; i < list.length; i++) {
			fx[i] = new FileStreamer(list[i]);
		}
		return fx;
	}
	
	public InputStream input() throws FileNotFoundException {
		return new FileInputStream(this);
	}
	
	public OutputStream output() throws FileNotFoundException {
		return new FileOutputStream(this);
	}
	
	public Reader reader() throws FileNotFoundException {
		return new FileReader(this);
	}
	
	public Writer writer() throws IOException {
		return new FileWriter(this);
	}
	
	public void write(Object value) throws IOException {
		// Byte arrays are written raw; anything else, including null, goes through String.valueOf,
		// so a null value writes the text null.
		if (value instanceof byte[]) {
			writeBytes((byte[]) value);
		} else {
			writeString(String.valueOf(value));
		}
	}
	
	public boolean createNewFile() throws IOException {
		File parent = super.getParentFile();
		if (parent != null)
			parent.mkdirs();
		return super.createNewFile();
	}
	
	public void writeString(String contents) throws IOException {
		File parent = super.getParentFile();
		if (parent != null)
			parent.mkdirs();
		// FileWriter truncates existing contents and encodes with the default charset.
		try (Writer writer = writer()) {
			writer.write(contents);
		}
	}
	
	public void copy(InputStream stream) throws IOException {
		File parent = super.getParentFile();
		if (parent != null)
			parent.mkdirs();
		// Files.copy without options throws FileAlreadyExistsException if the target exists,
		// unlike writeString and writeBytes, which overwrite. The given stream is not closed here.
		Files.copy(stream, this.toPath());
	}
	
	public void writeBytes(byte[] contents) throws IOException {
		File parent = super.getParentFile();
		if (parent != null)
			parent.mkdirs();
		try (OutputStream stream = output()) {
			stream.write(contents);
		}	
	}
	
	public JsonConfiguration loadConfig() throws IOException {
		try (Reader reader = reader()) {
			// Parses the file as YAML with Bukkit's loader and wraps the result; the reader is
			// closed once parsing returns.
			return new JsonConfiguration(YamlConfiguration.loadConfiguration(reader));
		}
	}
	
	public String readAll() throws FileNotFoundException, IOException {
		try (InputStream input = input()) {
			return Util.read(input);
		}
	}
	
}
