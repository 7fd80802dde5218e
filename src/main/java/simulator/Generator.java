/*
 * Batch utilities that prepare scenario, history and sequence input files and cluster job files,
 * separate from the simulation itself. Each public static method runs on its own: it lists a
 * hard-coded directory with Tools.readDir, keeps the entries it needs, derives a prefix from each
 * name, and then writes files, copies files through shell commands, or prints commands to standard
 * output. The sequence generators draw random week indices and redraw until checkFeasibility,
 * which runs an external checker, stops reporting "Infeasible". The deploy methods write job lines
 * that name sublist files produced by a split command, so the sequence files must be generated and
 * split first. The methods share no state.
 */
package simulator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/*
 * Everything in this class generates instances of some types and does not have
 * to do with the simulator. When being in doubt, comment it off :D
 */
public class Generator {

	/**
	 * For each scenario file in the generator directory, builds a History with index 0, fills it
	 * through GenerateEmptyHistory and writes it as H0-<prefix>-0.txt. The loop bound comes from
	 * the long listing and the names come from the short one, so both listings must have the same
	 * length and order.
	 */
	public static void GenerateZeroHistory() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "Generator/";

		ArrayList<String> lslongfn = Tools.findLine(Tools.readDir(idir, 1, false), "Sc-");
		ArrayList<String> lsshortfn = Tools.findLine(Tools.readDir(idir, 1, true), "Sc-");

		for (int i = 0; i < lslongfn.size(); i++) {
			String scefn = lsshortfn.get(i);
			Tools.p(scefn);

			// The prefix runs from just after the first '-' up to the last '-' when the name has
			// two or more dashes, and otherwise up to the first '.'. For example, "Sc-abc.txt"
			// gives "abc", and "Sc-abc-1.txt" also gives "abc".
			String pre = scefn.substring(scefn.indexOf('-') + 1,
					scefn.indexOf('-') != scefn.lastIndexOf('-') ? scefn.lastIndexOf('-') : scefn.indexOf('.'));
			String hisfn = idir + "H0-" + pre + "-0.txt";

			Scenario sce = new Scenario();
			sce.load(idir + scefn);
			History his = new History(sce, 0);

			his.GenerateEmptyHistory();

			his.WriteToFile(hisfn);
		}

	}

	public static void GenerateHistory() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "data/Text/selected/Sep24/";

		Main.getPreList(idir);
	}

	/**
	 * Rewrites the existing history file with index hisid for every scenario. It sets the first
	 * token of the file's second line to 0, reloads the file, zeroes nAsg and nWorkingWeekends for
	 * each nurse, and writes the file back.
	 */
	public static void FixHistory() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "data/Text/selected/CompetitionInstances/4weeks/";
		Integer hisid = 3;

		ArrayList<String> lsshortfn = Tools.findLine(Tools.readDir(idir, 1, true), "Sc-");

		// Drops names that contain '~'. The index m advances only when nothing is removed, because
		// remove shifts the later entries down one place.
		for (int m = 0; m < lsshortfn.size();) {
			if (lsshortfn.get(m).indexOf('~') != -1)
				lsshortfn.remove(m);
			else
				m++;
		}

		for (int i = 0; i < lsshortfn.size(); i++) {
			String scefn = lsshortfn.get(i);
			Tools.p(scefn);

			String pre = scefn.substring(scefn.indexOf('-') + 1,
					scefn.indexOf('-') != scefn.lastIndexOf('-') ? scefn.lastIndexOf('-') : scefn.indexOf('.'));
			String hisfn = idir + "H0-" + pre + "-" + hisid.toString() + ".txt";
			Scenario sce = new Scenario();
			sce.load(idir + scefn);
			History his = new History(sce, 0);

			ArrayList<String> lsln = Tools.readFile(hisfn);
			// The second line is split on single spaces, so it needs at least two tokens. Only the
			// second token is kept after the new 0. For example, "5 7 2" becomes "0 7".
			String s = lsln.get(1);
			String[] lsln1 = s.split(" ");
			lsln.set(1, "0 " + lsln1[1]);
			// The edited text must reach the disk before his.load reads the same file. Otherwise
			// the loaded history would not see the 0.
			Tools.WritetoFile(hisfn, lsln, false, false);

			his.load(hisfn);
			// The loop is bounded by the scenario's nurse count, so both arrays must hold at least
			// that many entries.
			for (int j = 0; j < sce.Nurses.length; j++) {
				his.nAsg[j] = 0;
				his.nWorkingWeekends[j] = 0;
			}

			his.WriteToFile(hisfn);
		}

	}

	/**
	 * Copies history-week3.txt from every subdirectory of idir into odir as H0-<prefix>-0.txt. The
	 * prefix is the subdirectory's short name up to its first '-', so "abc-01.03" gives "abc".
	 * Subdirectories with the same prefix copy to the same target, and the last copy wins.
	 */
	public static void CollectHistory() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "LSStatic_01/initHis-03/";
		String odir = dir + "data/Text/selected/Sep24-4weeks/";
		Integer hisid = 0;

		ArrayList<String> lslong = Tools.readDir(idir, 0, false);
		ArrayList<String> lsshort = Tools.readDir(idir, 0, true);

		for (int i = 0; i < lslong.size(); i++) {
			String dirshort = lsshort.get(i);
			String dirlong = lslong.get(i);
			String pre = dirshort.substring(0, dirshort.indexOf('-'));
			String hisfn = odir + "H0-" + pre + "-" + hisid.toString() + ".txt";

			String cmd = "cp " + dirlong + "/history-week3.txt " + hisfn;
			Tools.runCmd(null, cmd, null, false);
		}
	}

	/**
	 * For each prefix listed in odir, copies the week-3 history of one random run directory under
	 * <pre>-01.03 as index 0, then that of a different random run as index 2. Index 1 is not
	 * written here.
	 */
	public static void CollectHistory_temp() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "LSStatic_01/";
		String odir = dir + "data/Text/selected/Oct05-8weeks/";
		Random r = new Random();

		ArrayList<String> lspre = Main.getPreList(odir);

		for (int i = 0; i < lspre.size(); i++) {

			String pre = lspre.get(i);
			String d = idir + pre + "-01.03";
			ArrayList<String> lslong = Tools.readDir(d, 0, false);

			// get the first "randome" directory dur to allocate for hisid=0;
			int k = r.nextInt(lslong.size());
			Integer hisid = 0;
			String hisfn = odir + "H0-" + pre + "-" + hisid.toString() + ".txt";

			String cmd = "cp " + lslong.get(k) + "/history-week3.txt " + hisfn;
			Tools.runCmd(null, cmd, null, false);

			// get another random directory to allocate for hisid=2;
			int k1 = k;
			// This redraws until the second pick differs from the first, so the two histories come
			// from different run directories. nextInt needs a positive bound, so at least one
			// entry must be listed. The loop can only end if at least two are listed.
			do {
				k = r.nextInt(lslong.size());
			} while (k == k1);
			hisid = 2;
			hisfn = odir + "H0-" + pre + "-" + hisid.toString() + ".txt";
			cmd = "cp " + lslong.get(k) + "/history-week3.txt " + hisfn;
			Tools.runCmd(null, cmd, null, false);

		}

	}

	/**
	 * Fills four history indices per prefix in the 4-week directory. Indices 0 and 1 come from two
	 * distinct random runs of the LSStatic_01 tree, index 2 from a random LSDyn_Sep19 run, and
	 * index 3 from a random MIPDyn_00 run.
	 */
	public static void CollectHistory_temp2() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "LSStatic_01/";
		String odir = dir + "data/Text/selected/CompetitionInstances/4weeks/";
		Random r = new Random();

		ArrayList<String> lspre = Main.getPreList(odir);

		for (int i = 0; i < lspre.size(); i++) {

			String pre = lspre.get(i);
			String d = idir + pre + "-01.03";
			ArrayList<String> lslong = Tools.readDir(d, 0, false);

			// get the first "randome" directory due to allocate for hisid=0;
			int k = r.nextInt(lslong.size());
			Integer hisid = 0;
			String hisfn = odir + "H0-" + pre + "-" + hisid.toString() + ".txt";
			String cmd = "cp " + lslong.get(k) + "/history-week3.txt " + hisfn;
			Tools.runCmd(null, cmd, null, false);

			// get another random directory to allocate for hisid=1;
			int k1 = k;
			// This redraw loop needs at least two run directories listed, or it never ends.
			do {
				k = r.nextInt(lslong.size());
			} while (k == k1);
			hisid = 1;
			hisfn = odir + "H0-" + pre + "-" + hisid.toString() + ".txt";
			cmd = "cp " + lslong.get(k) + "/history-week3.txt " + hisfn;
			Tools.runCmd(null, cmd, null, false);

		}

		// LSDyn
		idir = dir + "LSDyn_Sep19/";
		for (int i = 0; i < lspre.size(); i++) {

			String pre = lspre.get(i);
			String d = idir + pre + "-01.03";
			ArrayList<String> lslong = Tools.readDir(d, 0, false);

			// A single draw is made here, so a listing with one entry is enough.
			int k = r.nextInt(lslong.size());
			Integer hisid = 2;
			String hisfn = odir + "H0-" + pre + "-" + hisid.toString() + ".txt";

			String cmd = "cp " + lslong.get(k) + "/history-week3.txt " + hisfn;
			Tools.runCmd(null, cmd, null, false);

		}

		// MIPDyn
		idir = dir + "MIPDyn_00/";
		for (int i = 0; i < lspre.size(); i++) {

			String pre = lspre.get(i);
			// The run directories for this tree sit under <pre>-01/ rather than <pre>-01.03.
			String d = idir + pre + "-01/";
			ArrayList<String> lslong = Tools.readDir(d, 0, false);

			int k = r.nextInt(lslong.size());
			Integer hisid = 3;
			String hisfn = odir + "H0-" + pre + "-" + hisid.toString() + ".txt";

			String cmd = "cp " + lslong.get(k) + "/history-week3.txt " + hisfn;
			Tools.runCmd(null, cmd, null, false);

		}

	}

	/**
	 * For every toy scenario, writes a sequence file of nInst lines. Each line holds the scenario
	 * file name, a history index, four week indices in [0, 4] joined by '-', and then "\t0\t0". A
	 * line is kept only once checkFeasibility accepts it.
	 */
	public static void Toys() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "data/Text/selected/toys/";

		int nWeeks = 4;

		ArrayList<String> lsshortfn = Tools.findLine(Tools.readDir(idir, 1, true), "Sc-");

		for (int m = 0; m < lsshortfn.size();) {
			if (lsshortfn.get(m).indexOf('~') != -1)
				lsshortfn.remove(m);
			else
				m++;
		}
		// Sorting fixes the order, so that lspre.get(i) and lsshortfn.get(i) below refer to the
		// same scenario.
		Collections.sort(lsshortfn);

		ArrayList<String> lspre = new ArrayList<String>();
		for (int i = 0; i < lsshortfn.size(); i++) {
			String scefn = lsshortfn.get(i);
			Tools.p(scefn);

			String pre = scefn.substring(scefn.indexOf('-') + 1,
					scefn.indexOf('-') != scefn.lastIndexOf('-') ? scefn.lastIndexOf('-') : scefn.indexOf('.'));
			lspre.add(pre);
		}
		// for sequence generation
		int nInst = 50;
		// Integer division splits the 50 entries: 50/3 = 16 and 2*50/3 = 33. So positions 0–15 get
		// history 0, positions 16–32 get history 1, and positions 33–49 get history 2.
		Integer lshisId[] = new Integer[nInst];
		int m;
		for (m = 0; m < nInst / 3; m++)
			lshisId[m] = 0;
		for (; m < 2 * nInst / 3; m++)
			lshisId[m] = 1;
		for (; m < nInst; m++)
			lshisId[m] = 2;

		boolean createSequenceFiles = true, checkFea = false;
		String sequenfn, s, tempsefn;
		Tools.p("");
		if (createSequenceFiles) {
			Random r = new Random();

			for (int i = 0; i < lspre.size(); i++) {
				String pre = lspre.get(i);
				sequenfn = idir + "sequencefiles/" + "sequence-" + pre + ".txt";
				Tools.CreateFile(sequenfn);
				Tools.p("Generating " + sequenfn);

				for (int j = 0; j < nInst; j++) {

					boolean feasible = false;
					s = "";
					// Each candidate is written to the single file "tempse" and checked. A
					// rejected candidate is rebuilt from scratch with fresh random weeks.
					while (!feasible) {
						s = lsshortfn.get(i) + "\t";
						s += lshisId[j].toString() + "\t";
						for (int k = 0; k < nWeeks; k++) {
							// A finished candidate looks like "Sc-abc.txt\t1\t3-0-4-2\t0\t0".
							s += (k == 0 ? "" : "-") + Tools.itoa(r.nextInt(5));
						}
						s += "\t0\t0";
						tempsefn = "tempse";
						Tools.WritetoFile(tempsefn, s, false, false);
						feasible = checkFeasibility(tempsefn);
					}

					Tools.WritetoFile(sequenfn, s, true, j != 0);
				}
			}

		}

		// With checkFea set, this re-checks every finished sequence file as a whole. It prints
		// "INFEASIBLE!" for a file that fails, and then returns.
		if (checkFea) {
			for (int i = 0; i < lspre.size(); i++) {
				String pre = lspre.get(i);
				sequenfn = idir + "sequencefiles/" + "sequence-" + pre + ".txt";
				Tools.p(sequenfn);

				if (!checkFeasibility(sequenfn))
					Tools.p("INFEASIBLE!");
			}
			return;
		}

	}

	/**
	 * For the 4-week competition instances, this method generates one sequence file per prefix
	 * with 20 lines, each holding four week indices in [0, 8]. It then prints mkdir commands for
	 * nRuns output directories per prefix and the commands to split each sequence file. Next it
	 * writes one job file per prefix with a solver command for each pair of run and sublist.
	 * Finally it prints one submission command per prefix.
	 */
	public static void VSCDeploy_LSStatic() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "data/Text/selected/CompetitionInstances/4weeks/";
		int nWeeks = 4;

		ArrayList<String> lsshortfn = Tools.findLine(Tools.readDir(idir, 1, true), "Sc-");

		// remove backup files (names containing '~')
		for (int m = 0; m < lsshortfn.size();) {
			if (lsshortfn.get(m).indexOf('~') != -1)
				lsshortfn.remove(m);
			else
				m++;
		}
		Collections.sort(lsshortfn);

		ArrayList<String> lspre = new ArrayList<String>();
		for (int i = 0; i < lsshortfn.size(); i++) {
			String scefn = lsshortfn.get(i);
			Tools.p(scefn);

			String pre = scefn.substring(scefn.indexOf('-') + 1,
					scefn.indexOf('-') != scefn.lastIndexOf('-') ? scefn.lastIndexOf('-') : scefn.indexOf('.'));
			lspre.add(pre);
		}
		// for sequence generation
		String pf_outdir = "LSStatic_01/";
		int nRuns = 10;
		int nInst = 20;
		// With nInst = 20, each quarter gets one history index: positions 0–4 get 0, 5–9 get 1,
		// 10–14 get 2, and 15–19 get 3.
		Integer lshisId[] = new Integer[nInst]; // for each pre, there are 4 hisid [0-3]:
		int m;
		for (m = 0; m < nInst / 4; m++)
			lshisId[m] = 0;
		for (; m < 2 * nInst / 4; m++)
			lshisId[m] = 1;
		for (; m < 3 * nInst / 4; m++)
			lshisId[m] = 2;
		for (; m < nInst; m++)
			lshisId[m] = 3;

		boolean createSequenceFiles = true, checkFea = false;
		String sequenfn, s, tempsefn;
		Tools.p("");
		if (createSequenceFiles) {
			Random r = new Random();

			for (int i = 0; i < lspre.size(); i++) {
				String pre = lspre.get(i);
				sequenfn = idir + "sequencefiles/" + "sequence-" + pre + ".txt";
				Tools.CreateFile(sequenfn);
				Tools.p("Generating " + sequenfn);

				for (int j = 0; j < nInst; j++) {

					boolean feasible = false;
					s = "";
					while (!feasible) {
						s = lsshortfn.get(i) + "\t";
						s += lshisId[j].toString() + "\t";
						for (int k = 0; k < nWeeks; k++) {
							s += (k == 0 ? "" : "-") + Tools.itoa(r.nextInt(9)); // week index in [0, 8]
						}
						s += "\t0\t0";
						tempsefn = "tempse";
						Tools.WritetoFile(tempsefn, s, false, false);
						feasible = checkFeasibility(tempsefn);
					}

					Tools.WritetoFile(sequenfn, s, true, j != 0);
				}
			}

		}

		if (checkFea) {
			for (int i = 0; i < lspre.size(); i++) {
				String pre = lspre.get(i);
				sequenfn = idir + "sequencefiles/" + "sequence-" + pre + ".txt";
				Tools.p(sequenfn);

				if (!checkFeasibility(sequenfn))
					Tools.p("INFEASIBLE!");
			}
		}

		Tools.p("");
		for (int i = 0; i < lspre.size(); i++) {
			String pre = lspre.get(i);
			// Output directories are named <pf_outdir><pre>-01.<run>, with the run number
			// formatted by Tools.ito2a for j from 1 to nRuns.
			String pf_odir2 = pf_outdir + pre + "-01.";
			for (int j = 1; j <= nRuns; j++)
				Tools.p("mkdir " + pf_odir2 + Tools.ito2a(j) + "/");
		}

		// print commands to split the sequence files
		Tools.p("");
		for (int i = 0; i < lspre.size(); i++) {
			String pre = lspre.get(i);
			Tools.p("rm sequence-" + pre + "-sublist*");
			// The job lines below name the files sequence-<pre>-sublist<k>.txt for k from 1 to
			// nInst, so these must exist when the jobs run.
			Tools.p("./split sequence-" + pre + ".txt " + nInst + " 1");
		}

		// create .data files
		Tools.p("");
		String datfn;
		for (int i = 0; i < lspre.size(); i++) {
			String pre = lspre.get(i);
			String pf_odir2 = pf_outdir + pre + "-01.";

			// Each job file is written first with the line "cmd" and then gets nRuns × nInst = 200
			// command lines, one per run directory and sublist.
			datfn = idir + "jobfiles/" + pf_outdir.replace("/", "") + "-" + pre + ".data";
			Tools.WritetoFile(datfn, "cmd", false, false);

			for (int j = 1; j <= nRuns; j++) {
				String odir = pf_odir2 + Tools.ito2a(j) + "/";
				for (int k = 1; k <= nInst; k++) {
					sequenfn = "sequence-" + pre + "-sublist" + Tools.ito2a(k) + ".txt";
					// The argument after the output directory is the sequence name from its first
					// '-' to its first '.'. For a name such as "sequence-abc-sublist05.txt", that
					// gives "abc-sublist05".
					String cmd = "java -jar CallLSStatic.jar ./ 'php LSStaticSolver_01.php' / data/Text/ " + sequenfn
							+ " " + odir + " "
							+ sequenfn.substring(sequenfn.indexOf('-') + 1, sequenfn.indexOf('.'))
							+ " false MIPWeight01.txt";
					Tools.WritetoFile(datfn, cmd, true, true);
				}
			}
		}

		Tools.p("");
		for (int i = 0; i < lspre.size(); i++) {
			String pre = lspre.get(i);
			// The printed command uses the bare .data name rather than the jobfiles path it was
			// written to, so it must be run from the directory that holds the job files.
			datfn = pf_outdir.replace("/", "") + "-" + pre + ".data";
			// run paralella
			Tools.p("wsub -A lp_combin_optim -N static-" + pre + " -batch LSStatic_01-20cores.pbs -data " + datfn
					+ " -master");
		}

	}

	/**
	 * Writes job files for the dynamic solver in the same layout as VSCDeploy_LSStatic, but
	 * generates no sequence files. It reuses the sublists that the static deployment split,
	 * launching them through CallDyn.jar and the LSDyn_Sep19 script.
	 */
	public static void VSCDeploy_LSDyn() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "data/Text/selected/CompetitionInstances/4weeks/";

		ArrayList<String> lsshortfn = Tools.findLine(Tools.readDir(idir, 1, true), "Sc-");

		// remove backup files (names containing '~')
		for (int m = 0; m < lsshortfn.size();) {
			if (lsshortfn.get(m).indexOf('~') != -1)
				lsshortfn.remove(m);
			else
				m++;
		}
		Collections.sort(lsshortfn);

		ArrayList<String> lspre = new ArrayList<String>();
		for (int i = 0; i < lsshortfn.size(); i++) {
			String scefn = lsshortfn.get(i);
			Tools.p(scefn);

			String pre = scefn.substring(scefn.indexOf('-') + 1,
					scefn.indexOf('-') != scefn.lastIndexOf('-') ? scefn.lastIndexOf('-') : scefn.indexOf('.'));
			lspre.add(pre);
		}
		String pf_outdir = "LSDyn_Sep19/";
		int nRuns = 10;
		// nInst must match the number of sublists each sequence file was split into, or the job
		// lines will name files that do not exist.
		int nInst = 20;

		// print mkdir commands for the output directories
		Tools.p("");
		for (int i = 0; i < lspre.size(); i++) {
			String pre = lspre.get(i);
			String pf_odir2 = pf_outdir + pre + "-01.";
			for (int j = 1; j <= nRuns; j++)
				Tools.p("mkdir " + pf_odir2 + Tools.ito2a(j) + "/");
		}

		// create .data files
		Tools.p("");
		String datfn;
		for (int i = 0; i < lspre.size(); i++) {
			String pre = lspre.get(i);
			String pf_odir2 = pf_outdir + pre + "-01.";

			datfn = idir + "jobfiles/" + pf_outdir.replace("/", "") + "-" + pre + ".data";
			Tools.WritetoFile(datfn, "cmd", false, false);

			for (int j = 1; j <= nRuns; j++) {
				String odir = pf_odir2 + Tools.ito2a(j) + "/";
				for (int k = 1; k <= nInst; k++) {
					String sequenfn = "sequence-" + pre + "-sublist" + Tools.ito2a(k) + ".txt";
					String cmd = "java -jar CallDyn.jar ./ ./LSDynSolver_Sep19.sh / data/Text/ " + sequenfn + " "
							+ odir + " "
							+ sequenfn.substring(sequenfn.indexOf('-') + 1, sequenfn.indexOf('.'))
							+ " false MIPWeight01.txt";
					Tools.WritetoFile(datfn, cmd, true, true);
				}
			}
		}

		Tools.p("");
		for (int i = 0; i < lspre.size(); i++) {
			String pre = lspre.get(i);
			datfn = pf_outdir.replace("/", "") + "-" + pre + ".data";
			// run paralella
			Tools.p("wsub -A lp_combin_optim -N LSDyn-" + pre + " -batch LSDyn_Sep19-20cores.pbs -data " + datfn
					+ " -master");
		}

	}

	/**
	 * Deploys one run per prefix. All prefixes share the single job file MIPDyn_00_w8.data, which
	 * gets 20 lines per prefix, and one submission command is printed for the whole set.
	 */
	public static void VSCDeploy_MIP() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "data/Text/selected/CompetitionInstances/4weeks/";

		ArrayList<String> lsshortfn = Tools.findLine(Tools.readDir(idir, 1, true), "Sc-");

		// remove backup files (names containing '~')
		for (int m = 0; m < lsshortfn.size();) {
			if (lsshortfn.get(m).indexOf('~') != -1)
				lsshortfn.remove(m);
			else
				m++;
		}
		Collections.sort(lsshortfn);

		ArrayList<String> lspre = new ArrayList<String>();
		for (int i = 0; i < lsshortfn.size(); i++) {
			String scefn = lsshortfn.get(i);
			Tools.p(scefn);

			String pre = scefn.substring(scefn.indexOf('-') + 1,
					scefn.indexOf('-') != scefn.lastIndexOf('-') ? scefn.lastIndexOf('-') : scefn.indexOf('.'));
			lspre.add(pre);
		}

		String pf_outdir = "MIPDyn_00/";
		int nInst = 20;

		// print mkdir commands for the output directories
		Tools.p("");
		for (int i = 0; i < lspre.size(); i++) {
			String pre = lspre.get(i);
			// There is no run suffix here, so each prefix gets exactly one output directory.
			String pf_odir2 = pf_outdir + pre + "-01";
			Tools.p("mkdir " + pf_odir2 + "/");
		}

		// create .data files
		Tools.p("");
		String datfn;

		datfn = idir + "jobfiles/MIPDyn_00_w8.data";
		Tools.WritetoFile(datfn, "cmd", false, false);
		for (int i = 0; i < lspre.size(); i++) {
			String pre = lspre.get(i);
			String pf_odir2 = pf_outdir + pre + "-01";
			String odir = pf_odir2 + "/";
			for (int k = 1; k <= nInst; k++) {
				String sequenfn = "sequence-" + pre + "-sublist" + Tools.ito2a(k) + ".txt";
				String cmd = "java -jar CallDyn.jar ./ ./MIPDynSolver_00 / data/Text/ " + sequenfn + " " + odir + " "
						+ sequenfn.substring(sequenfn.indexOf('-') + 1, sequenfn.indexOf('.'))
						+ " false MIPWeight01.txt";
				Tools.WritetoFile(datfn, cmd, true, true);
			}
		}
		Tools.p("");
		// run paralella
		Tools.p("wsub -A lp_combin_optim -N MIPDyn_00 -batch MIPDyn_00-20cores.pbs" + " -data " + "MIPDyn_00_w8.data"
				+ " -master");
	}

	/**
	 * Reads the sequences in sequenfn relative to data/Text/ and runs FeasibilityChecker once per
	 * sequence in the CheckFeasibility_Month directory. It returns false at the first sequence
	 * whose output holds a line found by Tools.findLine for "Infeasible", and prints that sequence
	 * first. An empty sequence list returns true.
	 */
	public static boolean checkFeasibility(String sequenfn) {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "data/Text/";
		String cmd;
		ArrayList<Sequence> lse;

		lse = Sequence.read(sequenfn, idir);
		for (int i = 0; i < lse.size(); i++) {
			Sequence se = lse.get(i);

			cmd = "./FeasibilityChecker ";
			cmd += "--sce " + se.scefn;
			cmd += " --his " + se.hisfn;
			cmd += " --weeks ";
			// The week file names are appended in the sequence's order, each followed by a space,
			// after the --weeks flag.
			for (int j = 0; j < se.lsweekfn.size(); j++)
				cmd += se.lsweekfn.get(j) + " ";

			String tempout = "tempout";
			// The checker's output goes to the fixed file "tempout", which is overwritten on each
			// pass and read back right away.
			Tools.runCmd(dir + "CheckFeasibility_Month", cmd, tempout, false);

			ArrayList<String> ls = Tools.readFile(tempout);
			if (Tools.findLine(ls, "Infeasible").size() > 0) {
				Tools.p(se.toString());
				return false;
			}
		}
		return true;
	}

	/**
	 * For each prefix in the 8-week directory, runs ./generator in the generator directory on
	 * Sc-<prefix>.txt with the arguments 0 and 9.
	 */
	public static void GenerateWeekData() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "data/Text/selected/Oct05-8weeks/";
		String gendir = dir + "Generator/WD-Generator/";

		ArrayList<String> lspre = Main.getPreList(idir);
		for (int i = 0; i < lspre.size(); i++)
			Tools.runCmd(gendir, "./generator Sc-" + lspre.get(i) + ".txt 0 9", null, false);

	}

	/*
	 * Decrements the index of history files and removes the "_<index>" part
	 * from file names and from their contents.
	 */
	public static void FixIndex() {
		String dir = "/home/user/Dropbox/NRC/2ndNRC/";
		String idir = dir + "data/Text/selected/CompetitionInstances_fixIndex/8weeks/";
		
		boolean fixHis = true;
		
		// The short and long listings are paired by index, so both must list the same entries in
		// the same order.
		ArrayList<String> lss = Tools.readDir(idir, 1, true);
		ArrayList<String> lsl = Tools.readDir(idir, 1, false);
		if (fixHis){
			for (int i = 0; i < lss.size(); i++){
				String s = lss.get(i);
				if (s.contains("H0")){
					// The single index digit is expected at character 12. For example,
					// "H0-abcdefgh-3.txt" becomes "H0-abcdefgh-2.txt", and an index of 0 would
					// become "-1".
					int k = Integer.parseInt(s.substring(12, 13)) - 1;
					String s1 = s.substring(0, 12) + Tools.itoa(k) + ".txt";
					s = new File(lsl.get(i)).getParent() + "/" + s;
					s1 = new File(lsl.get(i)).getParent() + "/" + s1;
					
					Tools.runCmd(null, "mv " + s + " " + s1, null, false);
				}
			}
		}

		// update list
		lss = Tools.readDir(idir, 1, true);
		lsl = Tools.readDir(idir, 1, false);
		// process names one by one
		for (int i = 0; i < lss.size(); i++) {
			String sn = lss.get(i);
			String ln = lsl.get(i);
			// Only the first '_' in a name counts, and names without one are left unchanged.
			int k = sn.indexOf('_');

			if (k == -1)
				continue;
			else {
				// The new name drops the '_' and the single character after it, so
				// "Sc-nABCDE_1.txt" becomes "Sc-nABCDE.txt".
				String sn1 = sn.substring(0, k) + sn.substring(k + 2, sn.length()); // drop '_' and the index digit
				String path = new File(ln).getParent();
				Tools.runCmd(path, "mv " + sn + " " + sn1, null, false);

				String nfn = path + "/" + sn1;
				ArrayList<String> lc = Tools.readFile_readEmptyLines(nfn);
				// The old prefix is the 8 characters from the first 'n', and the new prefix is the
				// 6 characters from the same position in the new name. In the example above,
				// "nABCDE_1" becomes "nABCDE". Both positions agree only when that 'n' lies before
				// the '_'.
				String opre = sn.substring(sn.indexOf('n'), sn.indexOf('n') + 8);
				String npre = sn1.substring(sn.indexOf('n'), sn1.indexOf('n') + 6);
				for (int j = 0; j < lc.size(); j++)
					lc.set(j, lc.get(j).replaceAll(opre, npre));
				Tools.WritetoFile(nfn, lc, false, false);
				
			}
		}

		Tools.p("DONE");

	}

}
