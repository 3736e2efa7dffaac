package unnamed;

import com.superscape.aliboxing3d.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * The string table, read once at start from /strings.txt: UTF-8, one entry a line, the line number
 * being the index; a "\n" in an entry stands for a line break.
 */
public final class Strings {
	public static String[] table = new String[0];

	public static void load() {
		try {
			InputStream in = Strings.class.getResourceAsStream("/strings.txt");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				bytes.write(b);
			}
			in.close();
			table = parse(new String(bytes.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			App.logError("Strings.load", e);
		}
	}

	public static String[] parse(String text) {
		Vector entries = new Vector();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = text.substring(start, end);
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			StringBuffer entry = new StringBuffer();
			for (int i = 0; i < line.length(); ++i) {
				if (line.charAt(i) == '\\' && i + 1 < line.length() && line.charAt(i + 1) == 'n') {
					entry.append('\n');
					++i;
				} else {
					entry.append(line.charAt(i));
				}
			}
			entries.addElement(entry.toString());
			start = end + 1;
		}
		String[] result = new String[entries.size()];
		entries.copyInto(result);
		return result;
	}
}
