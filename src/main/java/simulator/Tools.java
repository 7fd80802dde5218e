package simulator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/*
 * Small helpers for printing, numbers as text, folders, files and shell commands.
 */
public class Tools {

	public static void p(String s) {
		System.out.println(s);
	}

	public static String itoa(int i) {
		return Integer.toString(i);
	}

	public static String ito2a(int i) {
		return String.format("%02d", i);
	}

	// The entries directly in dir, sorted by name: type 0 gives folders, type 1 files.
	public static ArrayList<String> readDir(String dir, int type, boolean shortNames) {
		File[] lf = new File(dir).listFiles();
		Arrays.sort(lf);
		ArrayList<String> ls = new ArrayList<String>();
		for (File f : lf)
			if (type == 0 ? f.isDirectory() : f.isFile())
				ls.add(shortNames ? f.getName() : f.getPath());
		return ls;
	}

	public static ArrayList<String> findLine(ArrayList<String> ls, String s) {
		ArrayList<String> lsln = new ArrayList<String>();
		for (String ln : ls)
			if (ln.contains(s))
				lsln.add(ln);
		return lsln;
	}

	public static ArrayList<String> readFile(String fn) {
		ArrayList<String> lsln = readFile_readEmptyLines(fn);
		lsln.removeIf(s -> s.trim().isEmpty());
		return lsln;
	}

	public static ArrayList<String> readFile_readEmptyLines(String fn) {
		try {
			return new ArrayList<String>(Files.readAllLines(Paths.get(fn)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void CreateFile(String fn) {
		WritetoFile(fn, "", false, false);
	}

	public static void WritetoFile(String fn, String s, boolean append, boolean newline) {
		try (FileWriter w = new FileWriter(fn, append)) {
			w.write((newline ? "\n" : "") + s);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void WritetoFile(String fn, ArrayList<String> ls, boolean append, boolean newline) {
		WritetoFile(fn, String.join("\n", ls), append, newline);
	}

	// Runs cmd with sh in dir (the current folder when null) and waits for it. Its output,
	// standard and error, goes to outfn when that is not null, and is printed when print is true.
	public static void runCmd(String dir, String cmd, String outfn, boolean print) {
		ProcessBuilder pb = new ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true);
		if (dir != null)
			pb.directory(new File(dir));
		ArrayList<String> ls = new ArrayList<String>();
		try {
			Process pr = pb.start();
			BufferedReader br = new BufferedReader(new InputStreamReader(pr.getInputStream()));
			for (String s = br.readLine(); s != null; s = br.readLine())
				ls.add(s);
			pr.waitFor();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (outfn != null)
			WritetoFile(outfn, ls, false, false);
		if (print)
			for (String s : ls)
				p(s);
	}

}
