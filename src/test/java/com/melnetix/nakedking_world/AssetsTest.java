/*
 * Collects every image name the game code can ask for and checks that each one has a PNG under
 * src/main/assets. Names come from the String[] and String[][] static fields of RES, read by
 * reflection, from literal loadImage arguments found by a regex over the main sources, and from
 * effect ids in the monster and missile data rows, which become "ef"+id. A TreeSet drops
 * duplicates and keeps the names sorted, so each missing name is listed once, in order.
 */
package com.melnetix.nakedking_world;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every image the code names (RES lists, literals, "ef"+n from the data tables) has its asset. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	/**
	 * A relative path, resolved against the working directory; only the direct children of this
	 * folder are read.
	 */
	static final File SRC = new File("src/main/java/com/melnetix/nakedking_world");

	@Test
	public void everyNamedImageHasAnAsset() throws Exception {
		Set<String> names = new TreeSet<>();
		for (Field f : RES.class.getDeclaredFields()) {
			f.setAccessible(true);
			// get(null) reads the field as a static; both one- and two-dimensional string arrays
			// count.
			if (f.getType() == String[].class) add(names, (String[]) f.get(null));
			if (f.getType() == String[][].class) for (String[] a : (String[][]) f.get(null)) add(names, a);
		}
		// Only a literal made of word characters matches; names built at run time come from the
		// data tables below.
		Pattern lit = Pattern.compile("loadImage\\(\"(\\w+)\"\\)");
		for (File f : SRC.listFiles()) {
			Matcher m = lit.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
			while (m.find()) names.add(m.group(1));
		}
		// A row with effect 3 and boom -1 adds only "ef3".
		for (byte[] row : GameCanvas.ar_monData) efs(names, row[CONST.MONDATA_EFF], row[CONST.MONDATA_BOOM]);
		for (byte[] row : GameCanvas.ar_mslData) efs(names, row[CONST.MSLDATA_EFFID], row[CONST.MSLDATA_BOOM_EFFID]);
		List<String> missing = new ArrayList<>();
		for (String n : names) if (!new File("src/main/assets/" + n + ".png").isFile()) missing.add(n);
		// Comparing with an empty list puts the missing names in the failure message.
		assertEquals("images with no asset", List.of(), missing);
	}

	private static void add(Set<String> names, String[] a) {
		for (String s : a) if (s != null) names.add(s);
	}

	private static void efs(Set<String> names, int... ids) {
		for (int id : ids) if (id >= 0) names.add("ef" + id);
	}
}
