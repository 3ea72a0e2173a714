package nl.galnolix.galnolix.app.model.gson.startup;

public class ConfirmationPage extends StartupLink {
    private ConfirmationPageType pageLayout;

    public ConfirmationPageType getPageLayout() {
        return pageLayout;
    }
}
