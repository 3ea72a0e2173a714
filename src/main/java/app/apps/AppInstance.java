package app.apps;

/** The app instance a sign-in holder belongs to, by its name. */
public final class AppInstance {

    public final String name;

    public AppInstance(String name) {
        this.name = name;
    }
}
