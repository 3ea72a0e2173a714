/*
 * Builds a storage.Storage from an IntSizer made from the database version, the caller's helper
 * factory, the shared CONVERTER adapter and the fixed value 16.
 */
package app.codec;

public abstract class ChainFactory {
  public static final app.shape.MultiModeAdapter CONVERTER = new app.shape.MultiModeAdapter(19);

  public static storage.Storage create(int databaseVersion, factory.Factory legacyHelperFactory) {
    sizing.IntSizer schemaManager = new sizing.IntSizer(databaseVersion);
    app.shape.MultiModeAdapter builder = CONVERTER;
    return new storage.Storage(schemaManager, legacyHelperFactory, builder, 16);
  }
}
