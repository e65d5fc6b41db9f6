package legend;

class Director {
	static boolean skipAllowed;
	static int selectedIndex;
	static int step;

	// One skip advances once: the flag is cleared with the step.
	static void advance() {
		++step;
		skipAllowed = false;
	}
}
