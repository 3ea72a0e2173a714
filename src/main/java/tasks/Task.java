package tasks;

/** A named unit of work run by a TaskQueue. */
public abstract class Task {

    public final String name;

    protected Task(String name) {
        this.name = name;
    }
}
