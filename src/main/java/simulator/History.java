/*
 * Holds per-nurse history counters for one scenario and week, and moves them to and from a text
 * file. The constructor sizes every array from the scenario's nurse count, so
 * GenerateEmptyHistory, WriteToFile and load all depend on that count.
 */
package simulator;

import java.util.ArrayList;

/*
 * The history of a scenario at a week index: one entry a nurse, in the scenario's order.
 */
public class History {

	public Scenario sce;
	public int week;
	/**
	 * These are parallel arrays: index j of each one refers to sce.Nurses[j].
	 */
	public int[] nAsg, nWorkingWeekends, nConsShifts, nConsWorkingDays, nConsDaysOff;
	public String[] lastShift;

	public History(Scenario sce, int week) {
		this.sce = sce;
		this.week = week;
		int n = sce.Nurses.length;
		nAsg = new int[n];
		nWorkingWeekends = new int[n];
		nConsShifts = new int[n];
		nConsWorkingDays = new int[n];
		nConsDaysOff = new int[n];
		lastShift = new String[n];
	}

	public void GenerateEmptyHistory() {
		for (int j = 0; j < nAsg.length; j++) {
			nAsg[j] = nWorkingWeekends[j] = nConsShifts[j] = nConsWorkingDays[j] = nConsDaysOff[j] = 0;
			lastShift[j] = "None";
		}
	}

	public void WriteToFile(String fn) {
		ArrayList<String> lsln = new ArrayList<String>();
		lsln.add("HISTORY");
		lsln.add(week + " " + sce.name);
		lsln.add("");
		lsln.add("NURSE_HISTORY");
		// On each line the fields are the name, nAsg, nWorkingWeekends, lastShift, then the three
		// consecutive counters, and load reads them back in the same order.
		for (int j = 0; j < nAsg.length; j++)
			lsln.add(sce.Nurses[j] + " " + nAsg[j] + " " + nWorkingWeekends[j] + " " + lastShift[j] + " "
					+ nConsShifts[j] + " " + nConsWorkingDays[j] + " " + nConsDaysOff[j]);
		Tools.WritetoFile(fn, lsln, false, false);
	}

	// Blank lines are skipped, so the nurse lines start at the fourth line that is left.
	public void load(String fn) {
		ArrayList<String> lsln = Tools.readFile(fn);
		week = Integer.parseInt(lsln.get(1).split(" ")[0]);
		for (int j = 0; j < nAsg.length; j++) {
			// Nurses are matched by position, and the name in f[0] is never checked against the
			// scenario.
			String[] f = lsln.get(3 + j).split(" ");
			nAsg[j] = Integer.parseInt(f[1]);
			nWorkingWeekends[j] = Integer.parseInt(f[2]);
			lastShift[j] = f[3];
			nConsShifts[j] = Integer.parseInt(f[4]);
			nConsWorkingDays[j] = Integer.parseInt(f[5]);
			nConsDaysOff[j] = Integer.parseInt(f[6]);
		}
	}

}
