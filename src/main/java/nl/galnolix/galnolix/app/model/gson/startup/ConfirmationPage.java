/*
 * Adds a confirmation page layout choice to the link fields inherited from StartupLink.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public class ConfirmationPage extends StartupLink {
    private ConfirmationLayout pageLayout;

    public ConfirmationLayout getPageLayout() {
        return pageLayout;
    }
}
