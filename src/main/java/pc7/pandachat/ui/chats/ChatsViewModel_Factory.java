/*
 * Builds ChatsViewModel from a ChatsRepository and a FileRepository. Each call to get pulls a
 * value from both providers and passes them to newInstance, which calls the constructor.
 */
package pc7.pandachat.ui.chats;

import dagger.internal.Factory;

import javax.inject.Provider;

import pc7.pandachat.data.repository.ChatsRepository;
import pc7.pandachat.data.repository.FileRepository;

/**
 * The two provider fields are fixed at construction and are read again on every get call.
 */
public final class ChatsViewModel_Factory implements Factory<ChatsViewModel> {
  private final Provider<ChatsRepository> chatsRepositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  public ChatsViewModel_Factory(Provider<ChatsRepository> chatsRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider) {
    this.chatsRepositoryProvider = chatsRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
  }

  /**
   * Each call constructs a new ChatsViewModel; whether the repositories are shared depends on how
   * their providers are bound.
   */
  @Override
  public ChatsViewModel get() {
    return newInstance(chatsRepositoryProvider.get(), fileRepositoryProvider.get());
  }

  /**
   * Static creation path, equivalent to calling the constructor with the same two providers.
   */
  public static ChatsViewModel_Factory create(
      Provider<ChatsRepository> chatsRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider) {
    return new ChatsViewModel_Factory(chatsRepositoryProvider, fileRepositoryProvider);
  }

  /**
   * Builds the ViewModel straight from already resolved dependencies, skipping the providers.
   */
  public static ChatsViewModel newInstance(ChatsRepository chatsRepository,
      FileRepository fileRepository) {
    return new ChatsViewModel(chatsRepository, fileRepository);
  }
}
