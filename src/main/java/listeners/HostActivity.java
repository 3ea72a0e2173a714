package listeners;

/**
 * The activity that hosts the product overview (MainActivity); it declares no members.
 */
public interface HostActivity {
}
