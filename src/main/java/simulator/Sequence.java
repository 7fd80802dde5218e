package simulator;

import java.util.ArrayList;

/*
 * One line of a sequence file: the scenario, history and week data files that it names.
 */
public class Sequence {

	public String scefn, hisfn;
	public ArrayList<String> lsweekfn = new ArrayList<String>();

	// A line is "Sc-abc.txt\t1\t3-0-4-2\t0\t0": the scenario file, the history id and the week
	// indices. The files are looked up in dir.
	public static ArrayList<Sequence> read(String fn, String dir) {
		ArrayList<Sequence> lse = new ArrayList<Sequence>();
		ArrayList<String> lsln = Tools.readFile(fn);
		for (int i = 0; i < lsln.size(); i++) {
			String[] f = lsln.get(i).split("\t");
			String scefn = f[0];
			String pre = scefn.substring(scefn.indexOf('-') + 1,
					scefn.indexOf('-') != scefn.lastIndexOf('-') ? scefn.lastIndexOf('-') : scefn.indexOf('.'));

			Sequence se = new Sequence();
			se.scefn = dir + scefn;
			se.hisfn = dir + "H0-" + pre + "-" + f[1] + ".txt";
			for (String w : f[2].split("-"))
				se.lsweekfn.add(dir + "WD-" + pre + "-" + w + ".txt");
			lse.add(se);
		}
		return lse;
	}

	public String toString() {
		return scefn + " " + hisfn + " " + String.join(" ", lsweekfn);
	}

}
