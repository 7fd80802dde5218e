package simulator;

import java.util.ArrayList;

/*
 * A scenario file: its name and its nurses, in the file's order.
 */
public class Scenario {

	public String name;
	public String[] Nurses;

	public void load(String fn) {
		ArrayList<String> lsln = Tools.readFile(fn);
		for (int i = 0; i < lsln.size(); i++) {
			String s = lsln.get(i);
			if (s.startsWith("SCENARIO"))
				name = s.substring(s.indexOf('=') + 1).trim();
			else if (s.startsWith("NURSES")) {
				Nurses = new String[Integer.parseInt(s.substring(s.indexOf('=') + 1).trim())];
				for (int j = 0; j < Nurses.length; j++)
					Nurses[j] = lsln.get(i + 1 + j).split(" ")[0];
			}
		}
	}

}
