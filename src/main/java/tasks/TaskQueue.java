package tasks;

/** A named queue of tasks, whose log lines name it. */
public final class TaskQueue {

    public final String name;

    public TaskQueue(String name) {
        this.name = name;
    }
}
