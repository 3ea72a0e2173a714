package joiner;

import java.util.List;

/** Joins lines into text, one a line. */
public final class CollectionJoiner {

    private CollectionJoiner() {
    }

    /** Appends the items to sb, separated by "\n". */
    public static StringBuilder joinTo(List items, StringBuilder sb) {
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(items.get(i));
        }
        return sb;
    }
}
