/*
 * Names the five home slots that HomePageSettings stores as home1 to home5.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum HomeStyleSlot {
    HOME_1,
    HOME_2,
    HOME_3,
    HOME_4,
    HOME_5
}
