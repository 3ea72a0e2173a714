package functions;

/** Tells which levels of a nested list are collapsed and which indexes are skipped. */
public interface CollapseChecker {
    boolean isCollapsed(int depth);

    boolean shouldSkip(int index);
}
