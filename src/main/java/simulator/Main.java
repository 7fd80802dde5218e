/*
 * Dispatches the first command-line argument to a job, and offers getPreList for listing scenario
 * files and their prefixes.
 */
package simulator;

import java.util.ArrayList;
import java.util.Collections;

/*
 * The start: java -jar simulator.jar <job>, where the job is the name of a Generator method.
 */
public class Main {

	/*
	 * Prints the Sc- files directly in dir, without backups (names containing '~'), sorted, and
	 * returns their prefixes.
	 */
	public static ArrayList<String> getPreList(String dir) {
		ArrayList<String> lsshortfn = Tools.findLine(Tools.readDir(dir, 1, true), "Sc-");

		// Index m advances only when nothing is removed, so the name shifted into slot m is still
		// checked.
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

			// The prefix runs from the first '-' to the last '-' when the two differ, and
			// otherwise to the '.': Sc-g2-5.txt gives g2, and Sc-g1.txt gives g1.
			String pre = scefn.substring(scefn.indexOf('-') + 1,
					scefn.indexOf('-') != scefn.lastIndexOf('-') ? scefn.lastIndexOf('-') : scefn.indexOf('.'));
			lspre.add(pre);
		}
		return lspre;
	}

	public static void main(String[] args) {
		// With no arguments the empty string falls to the default branch, which prints the job
		// list.
		switch (args.length > 0 ? args[0] : "") {
		case "GenerateZeroHistory":
			Generator.GenerateZeroHistory();
			break;
		case "GenerateHistory":
			Generator.GenerateHistory();
			break;
		case "FixHistory":
			Generator.FixHistory();
			break;
		case "CollectHistory":
			Generator.CollectHistory();
			break;
		case "CollectHistory_temp":
			Generator.CollectHistory_temp();
			break;
		case "CollectHistory_temp2":
			Generator.CollectHistory_temp2();
			break;
		case "Toys":
			Generator.Toys();
			break;
		case "VSCDeploy_LSStatic":
			Generator.VSCDeploy_LSStatic();
			break;
		case "VSCDeploy_LSDyn":
			Generator.VSCDeploy_LSDyn();
			break;
		case "VSCDeploy_MIP":
			Generator.VSCDeploy_MIP();
			break;
		case "GenerateWeekData":
			Generator.GenerateWeekData();
			break;
		case "FixIndex":
			Generator.FixIndex();
			break;
		case "checkFeasibility":
			// This job needs a second argument, the sequence file, and it prints the result as
			// true or false.
			Tools.p("" + Generator.checkFeasibility(args[1]));
			break;
		default:
			Tools.p("Jobs: GenerateZeroHistory GenerateHistory FixHistory CollectHistory CollectHistory_temp"
					+ " CollectHistory_temp2 Toys VSCDeploy_LSStatic VSCDeploy_LSDyn VSCDeploy_MIP GenerateWeekData"
					+ " FixIndex, and checkFeasibility <sequence file>");
		}
	}

}
