package app.home.blocks;

/** The levels of a nested block list, each expanded (1) or collapsed (0). */
public final class HomeBlockList {

    public final BlockStates blocks;

    public HomeBlockList(int depths) {
        this.blocks = new BlockStates(depths);
    }

    /** The state of each level of the list. */
    public static final class BlockStates {
        private final int[] states;

        BlockStates(int depths) {
            states = new int[depths];
        }

        public int stateAt(int depth) {
            return states[depth];
        }

        public void setState(int depth, int state) {
            states[depth] = state;
        }
    }
}
