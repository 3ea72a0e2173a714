package tasks;

import java.util.logging.Logger;

/** Runs the task queues; its logger takes the task log lines. */
public final class TaskRunner {

    public static final Logger logger = Logger.getLogger(TaskRunner.class.getName());

    private TaskRunner() {
    }
}
