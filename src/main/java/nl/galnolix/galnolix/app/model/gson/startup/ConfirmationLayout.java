/*
 * Three confirmation page layouts that ConfirmationPage's page layout field can select.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum ConfirmationLayout {
    CONFIRMATIONPAGE_1,
    CONFIRMATIONPAGE_2,
    CONFIRMATIONPAGE_3
}
