/*
 * Tests each job end to end. It lays scenario, history, week data and run-folder files under the
 * base folder B, then calls Main.main as the command line would while capturing standard output.
 * Each test then checks the files the job wrote or the lines it printed. fresh wipes and recreates
 * every folder a test uses, so tests do not see each other's files. read drops blank lines the
 * same way the loaders do, which is why expected file contents skip them.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/*
 * Each job runs through Main as the start does, on folders laid out under the base folder.
 */
class GeneratorTest {

	static final String B = "/home/user/Dropbox/NRC/2ndNRC/";
	static final String T = "data/Text/", C4 = "data/Text/selected/CompetitionInstances/4weeks/";

	/**
	 * Files.walk lists a folder before its contents, so reverse order deletes children first and
	 * each folder is empty when its turn comes.
	 */
	static void fresh(String... dirs) throws IOException {
		for (String d : dirs) {
			Path p = Paths.get(B + d);
			if (Files.exists(p))
				Files.walk(p).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			Files.createDirectories(p);
		}
	}

	/**
	 * With no lines this writes an empty file, which is enough for jobs that only look at file
	 * names.
	 */
	static void lay(String fn, String... lines) throws IOException {
		Files.createDirectories(Paths.get(B + fn).getParent());
		Files.write(Paths.get(B + fn), Arrays.asList(lines));
	}

	static List<String> read(String fn) {
		return Tools.readFile(B + fn);
	}

	/**
	 * Standard output is swapped for a buffer and restored in finally, so a failing job does not
	 * leave System.out redirected.
	 */
	static List<String> run(String... args) {
		PrintStream o = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b));
		try {
			Main.main(args);
		} finally {
			System.setOut(o);
		}
		return Arrays.asList(b.toString().split("\n"));
	}

	/**
	 * Copies the named file from the stubs folder, relative to the working directory, and keeps
	 * its file attributes.
	 */
	static void stub(String name, String dir) throws IOException {
		Files.createDirectories(Paths.get(B + dir));
		Files.copy(Paths.get("stubs", name), Paths.get(B + dir, name), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.COPY_ATTRIBUTES);
	}

	/**
	 * The scenario has three nurses in the order HN_0, NU_1, NU_2, and history files must list
	 * them in that same order.
	 */
	static void sce(String fn, String name) throws IOException {
		lay(fn, "SCENARIO = " + name, "", "WEEKS = 4", "", "SKILLS = 2", "HeadNurse", "Nurse", "", "SHIFT_TYPES = 2",
				"Early (2,5)", "Late (2,5)", "", "FORBIDDEN_SHIFT_TYPES_SUCCESSIONS", "Early 0", "Late 1 Early", "",
				"CONTRACTS = 1", "FullTime (15,22) (3,5) (2,3) 2 1", "", "NURSES = 3",
				"HN_0 FullTime 2 HeadNurse Nurse", "NU_1 FullTime 1 Nurse", "NU_2 FullTime 1 Nurse");
	}

	// One head nurse works: hn = 1 can be covered, hn = 2 asks for more head nurses than there are.
	static void wd(String fn, String name, int hn) throws IOException {
		String d = " (" + hn + ",1)";
		lay(fn, "WEEK_DATA", name, "", "REQUIREMENTS", "Early HeadNurse" + d.repeat(7),
				"Early Nurse" + " (1,1)".repeat(7), "Late HeadNurse" + " (0,0)".repeat(7),
				"Late Nurse" + " (0,1)".repeat(7), "", "SHIFT_OFF_REQUESTS = 1", "NU_1 Any Sat");
	}

	/**
	 * Run folders r1 to rn each get a history-week3 file holding only the tag plus its number, so
	 * a collected file shows which run it came from.
	 */
	static void runDirs(String dir, String tag, int n) throws IOException {
		for (int i = 1; i <= n; i++)
			lay(dir + "r" + i + "/history-week3.txt", tag + i);
	}

	@Test
	void generateZeroHistory() throws IOException {
		fresh("Generator/");
		sce("Generator/Sc-g1.txt", "g1");
		sce("Generator/Sc-g2-5.txt", "g2");
		run("GenerateZeroHistory");
		// Expected is week 0, every counter 0 and last shift None; read drops the blank line that
		// WriteToFile puts after the name line.
		assertEquals(List.of("HISTORY", "0 g1", "NURSE_HISTORY", "HN_0 0 0 None 0 0 0", "NU_1 0 0 None 0 0 0",
				"NU_2 0 0 None 0 0 0"), read("Generator/H0-g1-0.txt"));
		// Sc-g2-5.txt has two dashes, so its prefix ends at the second one and the output is named
		// after g2.
		assertEquals("0 g2", read("Generator/H0-g2-0.txt").get(1));
	}

	@Test
	void generateHistory() throws IOException {
		String d = "data/Text/selected/Sep24/";
		fresh(d);
		lay(d + "Sc-x.txt~");
		lay(d + "Sc-x.txt");
		lay(d + "H0-x-0.txt");
		// The backup name ending in '~' is filtered out, so the only printed line is the remaining
		// scenario file.
		assertEquals(List.of("Sc-x.txt"), run("GenerateHistory"));
	}

	@Test
	void fixHistory() throws IOException {
		fresh(C4);
		sce(C4 + "Sc-f1.txt", "f1");
		lay(C4 + "H0-f1-3.txt", "HISTORY", "2 f1", "", "NURSE_HISTORY", "HN_0 5 1 Early 1 3 0", "NU_1 3 1 Late 2 2 0",
				"NU_2 2 0 None 0 0 1");
		run("FixHistory");
		// The week and the first two counts of each nurse become 0, while the last shift and the
		// three consecutive counters are kept.
		assertEquals(List.of("HISTORY", "0 f1", "NURSE_HISTORY", "HN_0 0 0 Early 1 3 0", "NU_1 0 0 Late 2 2 0",
				"NU_2 0 0 None 0 0 1"), read(C4 + "H0-f1-3.txt"));
	}

	@Test
	void collectHistory() throws IOException {
		String o = "data/Text/selected/Sep24-4weeks/";
		fresh("LSStatic_01/", o);
		lay("LSStatic_01/initHis-03/a1-01.01/history-week3.txt", "A");
		lay("LSStatic_01/initHis-03/b1-01.02/history-week3.txt", "B");
		run("CollectHistory");
		// Each run folder's history-week3 file is copied as the id-0 history of the scenario its
		// folder name starts with.
		assertEquals(List.of("A"), read(o + "H0-a1-0.txt"));
		assertEquals(List.of("B"), read(o + "H0-b1-0.txt"));
	}

	@Test
	void collectHistoryTemp() throws IOException {
		String o = "data/Text/selected/Oct05-8weeks/";
		fresh("LSStatic_01/", o);
		sce(o + "Sc-p1.txt", "p1");
		runDirs("LSStatic_01/p1-01.03/", "S", 2);
		// Both of only two runs are drawn, the last one too; the redraw must end.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> run("CollectHistory_temp"));
		// Which run lands at id 0 and which at id 2 is not fixed, so the two first lines are
		// compared as a set.
		assertEquals(Set.of("S1", "S2"), Set.of(read(o + "H0-p1-0.txt").get(0), read(o + "H0-p1-2.txt").get(0)));
	}

	@Test
	void collectHistoryTemp2() throws IOException {
		fresh("LSStatic_01/", "LSDyn_Sep19/", "MIPDyn_00/", C4);
		sce(C4 + "Sc-q1.txt", "q1");
		runDirs("LSStatic_01/q1-01.03/", "S", 2);
		runDirs("LSDyn_Sep19/q1-01.03/", "D", 1);
		runDirs("MIPDyn_00/q1-01/", "M", 1);
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> run("CollectHistory_temp2"));
		assertEquals(Set.of("S1", "S2"), Set.of(read(C4 + "H0-q1-0.txt").get(0), read(C4 + "H0-q1-1.txt").get(0)));
		// The single dynamic run becomes id 2, and the single MIP run becomes id 3.
		assertEquals(List.of("D1"), read(C4 + "H0-q1-2.txt"));
		assertEquals(List.of("M1"), read(C4 + "H0-q1-3.txt"));
	}

	@Test
	void checkFeasibility() throws IOException {
		stub("FeasibilityChecker", "CheckFeasibility_Month/");
		sce(T + "Sc-k1-0.txt", "k1");
		wd(T + "WD-k1-0.txt", "k1", 1);
		wd(T + "WD-k1-1.txt", "k1", 2);
		// The fields are tab-separated: scenario file, history id 0, weeks 0-0, then two zeros,
		// from which Sequence.read builds H0-k1-0 and WD-k1-0 twice.
		lay(T + "ok.txt", "Sc-k1-0.txt\t0\t0-0\t0\t0");
		lay(T + "bad.txt", "Sc-k1-0.txt\t0\t0-0\t0\t0", "Sc-k1-0.txt\t0\t0-1\t0\t0");
		// Week 0 asks for one head nurse, which can be covered, so the output is only true.
		assertEquals(List.of("true"), run("checkFeasibility", B + T + "ok.txt"));
		String d = B + T;
		// The second line uses week 1, which asks for two head nurses, so that sequence is printed
		// through Sequence.toString before false.
		assertEquals(List.of(d + "Sc-k1-0.txt " + d + "H0-k1-0.txt " + d + "WD-k1-0.txt " + d + "WD-k1-1.txt",
				"false"), run("checkFeasibility", B + T + "bad.txt"));
	}

	// The history ids of a sequence file: how many lines have each.
	static int[] ids(List<String> ls, String weeks) {
		// There are four slots, one for each history id from 0 to 3.
		int[] n = new int[4];
		for (String s : ls) {
			String[] f = s.split("\t");
			// Each line must name four weeks that match the pattern and end with two zero fields,
			// and the line itself serves as the failure message.
			assertTrue(f[2].matches(weeks + "(-" + weeks + "){3}") && f[3].equals("0") && f[4].equals("0"), s);
			n[Integer.parseInt(f[1])]++;
		}
		return n;
	}

	@Test
	void toys() throws IOException {
		String d = "data/Text/selected/toys/";
		fresh(d, d + "sequencefiles/");
		stub("FeasibilityChecker", "CheckFeasibility_Month/");
		sce(d + "Sc-t1.txt", "t1");
		sce(T + "Sc-t1.txt", "t1");
		for (int w = 0; w <= 4; w++)
			wd(T + "WD-t1-" + w + ".txt", "t1", w == 4 ? 2 : 1);
		run("Toys");
		List<String> ls = read(d + "sequencefiles/sequence-t1.txt");
		// There are fifty sequence lines, counted below as 16, 17 and 17 over ids 0 to 2, with
		// none for id 3.
		assertEquals(50, ls.size());
		assertTrue(ls.get(0).startsWith("Sc-t1.txt\t"));
		// The pattern [0-3] means week 4, whose data asks for two head nurses, never appears in a
		// sequence.
		assertTrue(Arrays.equals(new int[] { 16, 17, 17, 0 }, ids(ls, "[0-3]")));
	}

	@Test
	void vscDeployLSStatic() throws IOException {
		fresh(C4, C4 + "sequencefiles/", C4 + "jobfiles/");
		stub("FeasibilityChecker", "CheckFeasibility_Month/");
		sce(C4 + "Sc-c1.txt", "c1");
		sce(T + "Sc-c1.txt", "c1");
		for (int w = 0; w <= 8; w++)
			wd(T + "WD-c1-" + w + ".txt", "c1", 1);
		List<String> out = run("VSCDeploy_LSStatic");
		// There are twenty sequence lines, five for each history id, with weeks from 0 to 8.
		assertTrue(Arrays.equals(new int[] { 5, 5, 5, 5 }, ids(read(C4 + "sequencefiles/sequence-c1.txt"), "[0-8]")));
		List<String> ls = read(C4 + "jobfiles/LSStatic_01-c1.data");
		// The file has 201 lines, and the last one, at index 200, is the command for sublist20
		// writing into folder c1-01.10.
		assertEquals(201, ls.size());
		assertEquals("java -jar CallLSStatic.jar ./ 'php LSStaticSolver_01.php' / data/Text/ sequence-c1-sublist20.txt"
				+ " LSStatic_01/c1-01.10/ c1-sublist20 false MIPWeight01.txt", ls.get(200));
		// The printed commands include creating the run folder, splitting the sequence file into
		// 20 parts and submitting the job file.
		assertTrue(out.containsAll(List.of("mkdir LSStatic_01/c1-01.10/", "./split sequence-c1.txt 20 1",
				"wsub -A lp_combin_optim -N static-c1 -batch LSStatic_01-20cores.pbs -data LSStatic_01-c1.data -master")));
	}

	@Test
	void vscDeployLSDyn() throws IOException {
		fresh(C4, C4 + "jobfiles/");
		sce(C4 + "Sc-c1.txt", "c1");
		List<String> out = run("VSCDeploy_LSDyn");
		List<String> ls = read(C4 + "jobfiles/LSDyn_Sep19-c1.data");
		assertEquals(201, ls.size());
		// The job file starts with a header line cmd, followed by one command per sublist starting
		// from 01.
		assertEquals("cmd", ls.get(0));
		assertEquals("java -jar CallDyn.jar ./ ./LSDynSolver_Sep19.sh / data/Text/ sequence-c1-sublist01.txt"
				+ " LSDyn_Sep19/c1-01.01/ c1-sublist01 false MIPWeight01.txt", ls.get(1));
		assertTrue(out.containsAll(List.of("mkdir LSDyn_Sep19/c1-01.10/",
				"wsub -A lp_combin_optim -N LSDyn-c1 -batch LSDyn_Sep19-20cores.pbs -data LSDyn_Sep19-c1.data -master")));
	}

	@Test
	void vscDeployMIP() throws IOException {
		fresh(C4, C4 + "jobfiles/");
		sce(C4 + "Sc-c1.txt", "c1");
		sce(C4 + "Sc-c2.txt", "c2");
		List<String> out = run("VSCDeploy_MIP");
		List<String> ls = read(C4 + "jobfiles/MIPDyn_00_w8.data");
		// The 41 lines fit a first line plus twenty per scenario, so index 21 is the first c2
		// command.
		assertEquals(41, ls.size());
		assertEquals("java -jar CallDyn.jar ./ ./MIPDynSolver_00 / data/Text/ sequence-c2-sublist01.txt"
				+ " MIPDyn_00/c2-01/ c2-sublist01 false MIPWeight01.txt", ls.get(21));
		assertTrue(out.containsAll(List.of("mkdir MIPDyn_00/c1-01/", "mkdir MIPDyn_00/c2-01/",
				"wsub -A lp_combin_optim -N MIPDyn_00 -batch MIPDyn_00-20cores.pbs -data MIPDyn_00_w8.data -master")));
	}

	@Test
	void generateWeekData() throws IOException {
		String g = "Generator/WD-Generator/";
		fresh(g, "data/Text/selected/Oct05-8weeks/");
		stub("generator", g);
		sce("data/Text/selected/Oct05-8weeks/Sc-w1.txt", "w1");
		sce(g + "Sc-w1.txt", "w1");
		run("GenerateWeekData");
		// Ten week data files, for weeks 0 to 9, are expected, each starting with the four
		// requirement lines in this order.
		for (int w = 0; w <= 9; w++) {
			List<String> ls = read(g + "WD-w1-" + w + ".txt");
			assertEquals(List.of("WEEK_DATA", "w1", "REQUIREMENTS"), ls.subList(0, 3));
			String[] req = { "Early HeadNurse ", "Early Nurse ", "Late HeadNurse ", "Late Nurse " };
			for (int i = 0; i < 4; i++)
				assertTrue(ls.get(3 + i).startsWith(req[i]), ls.get(3 + i));
		}
	}

	@Test
	void fixIndex() throws IOException {
		String d = "data/Text/selected/CompetitionInstances_fixIndex/8weeks/";
		fresh(d);
		sce(d + "Sc-n005w8_1.txt", "n005w8_1");
		lay(d + "H0-n005w8_1-1.txt", "HISTORY", "0 n005w8_1", "", "NURSE_HISTORY", "HN_0 0 0 None 0 0 0");
		run("FixIndex");
		// The names come back sorted, with the _1 suffix dropped from the scenario and history id
		// 1 turned into 0.
		assertEquals(List.of("H0-n005w8-0.txt", "Sc-n005w8.txt"), Tools.readDir(B + d, 1, true));
		assertEquals("SCENARIO = n005w8", read(d + "Sc-n005w8.txt").get(0));
		// The scenario name inside both files loses the suffix as well.
		assertEquals("0 n005w8", read(d + "H0-n005w8-0.txt").get(1));
	}

}
