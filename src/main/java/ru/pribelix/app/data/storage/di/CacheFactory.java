/*
 * Supplies the FileWriter from PreferencesModule.provideFileWriter. It takes no dependencies and,
 * unlike the other factories here, has no static create, so it is built with new.
 */
package ru.pribelix.app.data.storage.di;

import ru.pribelix.app.data.storage.FileWriter;

public final class CacheFactory implements dagger.internal.Factory<FileWriter> {
  @Override
  public FileWriter get() {
    return provideFileWriter();
  }

  /**
   * A null FileWriter from the module stops here with a NullPointerException carrying the message.
   */
  public static FileWriter provideFileWriter() {
    FileWriter fileWriter = PreferencesModule.provideFileWriter();
    dagger.internal.Preconditions.checkNotNull(fileWriter, "Cannot return null from a non-@Nullable @Provides method");
    return fileWriter;
  }
}
