/*
 * Builds the app-wide object graph. The constructor runs initialize, which turns factories into
 * providers for preferences, the database, HTTP clients, push registration and analytics; nothing
 * is created until a provider's get() is first called. The App, the push workers and the FCM
 * service get their dependencies through the inject methods. Each get...Component method returns a
 * new inner-class object whose own providers cache values for that object only, while shared
 * values come from the outer providers. Builder must be given a non-null context before build,
 * which supplies a default AppRepositories and calls the private constructor.
 */
package ru.pribelix.di;

import android.content.Context;
import android.content.SharedPreferences;

import ru.pribelix.App;
import ru.pribelix.common.notifications.fcm.AppFcmService;
import ru.pribelix.common.push.worker.RegisterPushesWorker;
import ru.pribelix.common.push.worker.UpdatePushTokenWorker;
import ru.pribelix.data.analytics.mindbox.work.UploadMindBoxEventsWorker;
import ru.pribelix.data.source.database.AppDatabase;

/**
 * Generated implementation of {@link ru.pribelix.di.AppComponent}.
 */
public final class AppComponentImpl implements ru.pribelix.di.AppComponent {
  /**
   * Always non-null, because Builder rejects a null context and build refuses to run without one.
   * It is read directly, not through contextProvider, by createNotificationPresenter, the donor
   * map gateway, the sharing downloader and the drawings gateway.
   */
  private final Context context;

  /**
   * This one module object feeds both the donation result publisher in LaunchComponentImpl and the
   * result source in GooglePayDonationComponentImpl. Both therefore build on the same instance for the life of this
   * component.
   */
  private final AppRepositories module;

  /**
   * Memoized per component. It is built from the stored context and the shared httpClientProvider,
   * so image loading reuses the same HTTP client as the API providers. Every NewsComponentImpl
   * returns this one instance from getPicasso.
   */
  private javax.inject.Provider<com.squareup.picasso.Picasso> picassoProvider;

  /**
   * One instance per component, used by both the donor registration gateway and the news gateway.
   */
  private javax.inject.Provider<ru.pribelix.app.data.remote.api.GiveLifeApi> giveLifeApiProvider;

  /**
   * Not handed out directly: initialize combines it with pushEventTrackerProvider to build
   * analyticsApiTrackerProvider, which is the tracker consumers receive.
   */
  private javax.inject.Provider<ru.pribelix.analytics.amplitude.AnalyticsTracker> analyticsTrackerProvider;

  private javax.inject.Provider<ru.pribelix.app.data.storage.SharingPreferences> sharingPreferencesProvider;

  /**
   * Wraps resultCallbackProvider, so push events reach the same callback built from the event
   * mapper, scheduler and event storage.
   */
  private javax.inject.Provider<ru.pribelix.analytics.amplitude.PushEventTracker> pushEventTrackerProvider;

  /**
   * Not wrapped in DoubleCheck or SingleCheck, so each get() asks the factory again, over the one
   * memoized database.
   */
  private javax.inject.Provider<ru.pribelix.data.source.database.dao.EventDao> eventDaoProvider;

  private javax.inject.Provider<ru.pribelix.data.source.database.dao.DrawingDao> drawingDaoProvider;

  private javax.inject.Provider<ru.pribelix.app.data.remote.api.MixPlatApi> mixPlatApiProvider;

  /**
   * The tracker returned by getAnalyticsTracker and passed to nearly every view model and
   * presenter. Because it is memoized with DoubleCheck, all features report through the same
   * object.
   */
  private javax.inject.Provider<ru.pribelix.analytics.api.AnalyticsTracker> analyticsApiTrackerProvider;

  private javax.inject.Provider<ru.pribelix.app.data.remote.api.GiveLifeDonationApi> giveLifeDonationApiProvider;

  private javax.inject.Provider<ru.pribelix.app.data.remote.api.GiveLifeFilesApi> giveLifeFilesApiProvider;

  /**
   * Memoized per component. The launch presenter, the saved cards view model, the card donation
   * view model and the profile overview all receive this same repository instance.
   */
  private javax.inject.Provider<ru.pribelix.domain.cards.usecase.SavedCardsRepository> savedCardsRepositoryProvider;

  /**
   * Built from sharingPreferencesProvider plus the drawing and event DAOs. Most user, drawing,
   * profile and donation use cases across the subcomponents are created over this one gateway.
   */
  private javax.inject.Provider<ru.pribelix.auth.gateway.UserDataGateway> userDataGatewayProvider;

  /**
   * Built with no inputs and memoized. It backs the saved cards repository, delete card, save card
   * and current-user use cases, so card changes made through one of them go through the same
   * gateway object.
   */
  private javax.inject.Provider<ru.pribelix.auth.gateway.AuthUserDataGateway> authUserDataGatewayProvider;

  /**
   * Holds the context given to the builder. get() always returns that same object, and it feeds
   * the database, both preference stores, the device id, Picasso and every ResourceProvider.
   */
  private javax.inject.Provider<Context> contextProvider;

  /**
   * Unwrapped, so each get() builds a new storage from the memoized database.
   */
  private javax.inject.Provider<ru.pribelix.analytics.mindbox.storage.MindboxEventStorage> mindBoxEventStorageProvider;

  /**
   * Memoized. It is created from the event mapper, the scheduler and the event storage, and
   * pushEventTrackerProvider wraps it.
   */
  private javax.inject.Provider<ru.pribelix.domain.callback.ResultCallback> resultCallbackProvider;

  /**
   * Typed as the api2 PushApi, which is distinct from the push.api PushApi held by
   * mindBoxApiProvider. Both are created from the same retrofitProvider.
   */
  private javax.inject.Provider<ru.pribelix.push.api2.PushApi> azurePushApiProvider;

  /**
   * Unwrapped. The upload worker does not use it and calls providePushRegistrationStore instead,
   * and both routes produce the store from appDatabaseProvider.
   */
  private javax.inject.Provider<ru.pribelix.push.contract.PushRegistrationStore> pushRegistrationStoreProvider;

  private javax.inject.Provider<SharedPreferences> defaultPreferencesProvider;

  /**
   * Memoized, so the push gateway and the upload worker see the same token storage object.
   */
  private javax.inject.Provider<ru.pribelix.push.storage.PushTokenStorage> pushTokenStorageProvider;

  /**
   * Combines the api2 push API, the registration store, the token storage and the request params
   * builder. Both push use cases are built on this single gateway.
   */
  private javax.inject.Provider<ru.pribelix.push.gateway.PushGateway> pushGatewayProvider;

  /**
   * SingleCheck keeps the first instance it builds. Every RegisterPushesWorker injection gets that
   * instance.
   */
  private javax.inject.Provider<ru.pribelix.push.usecase.ObservePushRegistrationUseCase> observePushRegistrationProvider;

  /**
   * Same caching as the observe use case above; every UpdatePushTokenWorker injection receives it.
   */
  private javax.inject.Provider<ru.pribelix.push.usecase.RegisterPushTokenUseCase> registerPushTokenProvider;

  /**
   * Memoized per component. Every view model and presenter in the subcomponents receives this same
   * scheduler provider instance.
   */
  private javax.inject.Provider<ru.pribelix.core.scheduler.SchedulerProvider> schedulerProvider;

  /**
   * One Gson, reached through SingleCheck, shared by Retrofit, the direct API providers, the
   * MindBox request mapper, the push message parser and the donor map gateway.
   */
  private javax.inject.Provider<com.google.gson.Gson> gsonProvider;

  private javax.inject.Provider<ru.pribelix.analytics.mapper.MindBoxEventMapper> mindBoxEventMapperProvider;

  private javax.inject.Provider<ru.pribelix.analytics.mapper.MindBoxRequestMapper> mindBoxRequestMapperProvider;

  private javax.inject.Provider<ru.pribelix.common.device.DeviceIdProvider> deviceIdProvider;

  /**
   * Typed as the push.api PushApi, separate from azurePushApiProvider's api2 type. Only the upload
   * worker injection reads it.
   */
  private javax.inject.Provider<ru.pribelix.push.api.PushApi> mindBoxApiProvider;

  private javax.inject.Provider<ru.pribelix.analytics.model.MindBoxRequestBuilder> mindBoxRequestBuilderProvider;

  /**
   * DoubleCheck uses locking, so concurrent first calls still produce one database. Every DAO and
   * store provider derives from this instance.
   */
  private javax.inject.Provider<AppDatabase> appDatabaseProvider;

  private javax.inject.Provider<SharedPreferences> appPreferencesProvider;

  /**
   * One client is shared by Retrofit, Picasso and the five API providers built at the end of
   * initialize.
   */
  private javax.inject.Provider<okhttp3.OkHttpClient> httpClientProvider;

  /**
   * Built from the shared client and Gson. Only the two push API providers are created from it;
   * the other APIs take the client and Gson directly.
   */
  private javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

  private javax.inject.Provider<ru.pribelix.push.azure.SasAuthHeaderBuilder> sasAuthHeaderBuilderProvider;

  private javax.inject.Provider<ru.pribelix.push.azure.AzureRequestParamsBuilder> azureRequestParamsBuilderProvider;

  /**
   * The context and module fields are stored before initialize runs. Initialize itself uses only
   * its parameters, but createNotificationPresenter, the feature classes and the result factories read the fields,
   * and some of them can be reached during or after wiring.
   */
  private AppComponentImpl(AppRepositories moduleParam, Context contextParam) {
    // Wiring only creates provider objects. No database, HTTP client or preferences exist until
    // something calls get(), so building the component is cheap.
    this.context = contextParam;
    this.module = moduleParam;
    initialize(moduleParam, contextParam);

  }

  /**
   * Each call returns a fresh Builder. A caller must supply context(...) before build, or build
   * throws.
   */
  public static ru.pribelix.di.AppComponent.AppComponentBuilder builder() {
    return new Builder();
  }

  private ru.pribelix.analytics.mindbox.storage.MindboxEventStorage provideMindboxEventStorage() {
    // Produces a new storage on every call from the memoized database. It uses the same factory
    // class as mindBoxEventStorageProvider, so the two routes are expected to be interchangeable.
    return ru.pribelix.data.source.database.di.AuxiliaryDaoFactory.provideAnalyticEventDao(appDatabaseProvider.get());
  }

  /**
   * Calls the DAO factory directly on every use instead of going through pushRegistrationStoreProvider.
   * Both paths read appDatabaseProvider.
   */
  private ru.pribelix.push.contract.PushRegistrationStore providePushRegistrationStore() {
    return ru.pribelix.data.source.database.di.CacheDaoFactory.provideRegistrationDao(appDatabaseProvider.get());
  }

  /**
   * Builds a new notification presenter from the stored context on each call. The SMS presenter also takes
   * one of these.
   */
  private ru.pribelix.notification.display.NotificationPresenter createNotificationPresenter() {
    // context is non-null here because the builder enforces it before the constructor stores it.
    return DatabaseFactory.provideNotificationPresenter(context);
  }

  private ru.pribelix.notification.parser.PushMessageParser createPushMessageParser() {
    // A new parser is built on each call, over the single shared Gson.
    return GsonConverterFactory.providePushMessageParser(gsonProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppRepositories moduleParam, final Context context) {
    // Each factory's create receives the provider object the field holds at that moment. A field
    // must therefore be assigned before any later line passes it; moving a line above its
    // dependencies would pass null. For example, gsonProvider is set before
    // mindBoxRequestMapperProvider, and retrofitProvider uses both httpClientProvider and
    // gsonProvider, which are assigned first.
    this.analyticsTrackerProvider = dagger.internal.DoubleCheck.provider(AnalyticsTrackerFactory.create());
    // SingleCheck memoizes without locking, so two threads calling get() for the first time at
    // once may each run the factory. DoubleCheck, used on the line above, locks so that only one
    // instance is ever kept.
    this.gsonProvider = dagger.internal.SingleCheck.provider(GsonFactory.create());
    // Left unwrapped, so each consumer that calls get() receives its own mapper, but every one
    // uses the same Gson.
    this.mindBoxRequestMapperProvider = MindBoxRequestMapperFactory.create(gsonProvider);
    this.mindBoxEventMapperProvider = dagger.internal.DoubleCheck.provider(MindBoxEventMapperFactory.create(mindBoxRequestMapperProvider));
    this.schedulerProvider = dagger.internal.SingleCheck.provider(SchedulerProviderFactory.create());
    // Dagger's InstanceFactory rejects null, although the builder has already checked the context.
    this.contextProvider = dagger.internal.InstanceFactory.create(context);
    // The database is opened lazily on the first get(), which is reached through a DAO or store
    // provider, and is then kept for the life of the component.
    this.appDatabaseProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.data.source.database.di.AppDatabaseFactory.create(contextProvider));
    this.mindBoxEventStorageProvider = ru.pribelix.data.source.database.di.AuxiliaryDaoFactory.create(appDatabaseProvider);
    // Needs mindBoxEventMapperProvider, schedulerProvider and mindBoxEventStorageProvider, all
    // assigned on the lines above.
    this.resultCallbackProvider = dagger.internal.DoubleCheck.provider(PushAnalyticsGatewayFactory.create(mindBoxEventMapperProvider, schedulerProvider, mindBoxEventStorageProvider));
    this.pushEventTrackerProvider = dagger.internal.DoubleCheck.provider(PushEventTrackerFactory.create(resultCallbackProvider));
    // Must follow both analyticsTrackerProvider and pushEventTrackerProvider, because it merges
    // the two trackers into the one handed out app-wide.
    this.analyticsApiTrackerProvider = dagger.internal.DoubleCheck.provider(AnalyticsApiTrackerFactory.create(analyticsTrackerProvider, pushEventTrackerProvider));
    // There are two SharedPreferences providers, built by different factories. SharingPreferences and the
    // device-id provider use this one. Push token storage and launch status use
    // defaultPreferencesProvider. Moving a consumer from one to the other changes which store it
    // reads, unless both factories return the same one.
    this.appPreferencesProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.storage.di.SecondaryPrefsFactory.create(contextProvider));
    // Reads appPreferencesProvider, so it must come after the line above.
    this.sharingPreferencesProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.storage.di.PrefsStoreFactory.create(appPreferencesProvider));
    // Both DAO providers are unwrapped, and userDataGatewayProvider on the next lines captures
    // them.
    this.drawingDaoProvider = ru.pribelix.data.source.database.di.DrawingDaoFactory.create(appDatabaseProvider);
    this.eventDaoProvider = ru.pribelix.data.source.database.di.DonationDaoFactory.create(appDatabaseProvider);
    // The gateway keeps whatever DAOs it receives from the two unwrapped providers when it is
    // first built.
    this.userDataGatewayProvider = dagger.internal.SingleCheck.provider(LocalStorageFactory.create(sharingPreferencesProvider, drawingDaoProvider, eventDaoProvider));
    this.httpClientProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.remote.client.HttpClientFactory.create());
    this.retrofitProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.remote.client.RetrofitFactory.create(httpClientProvider, gsonProvider));
    // All three push-related providers depend on retrofitProvider and appDatabaseProvider, which
    // are already assigned.
    this.azurePushApiProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.remote.client.PushRegistrationServiceFactory.create(retrofitProvider));
    this.pushRegistrationStoreProvider = ru.pribelix.data.source.database.di.CacheDaoFactory.create(appDatabaseProvider);
    // This second preference store is separate from appPreferencesProvider and is read by push
    // token storage and, lazily, by LaunchComponentImpl.
    this.defaultPreferencesProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.storage.di.DefaultPrefsFactory.create(contextProvider));
    this.pushTokenStorageProvider = dagger.internal.DoubleCheck.provider(PreferencesStorageFactory.create(defaultPreferencesProvider));
    // The factory comes from getInstance instead of create because the builder has no inputs.
    // DoubleCheck still memoizes its result.
    this.sasAuthHeaderBuilderProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.push.di.NonNullSingletonFactory.getInstance());
    this.azureRequestParamsBuilderProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.push.di.DerivedProviderFactory.create(sasAuthHeaderBuilderProvider));
    // The last of the four inputs, azureRequestParamsBuilderProvider, is assigned on the line
    // above, which is what fixes this position.
    this.pushGatewayProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.push.di.CombinedProviderFactory.create(azurePushApiProvider, pushRegistrationStoreProvider, pushTokenStorageProvider, azureRequestParamsBuilderProvider));
    this.observePushRegistrationProvider = dagger.internal.SingleCheck.provider(ru.pribelix.push.di.PrimaryProviderFactory.create(pushGatewayProvider));
    this.registerPushTokenProvider = dagger.internal.SingleCheck.provider(ru.pribelix.push.di.SecondaryProviderFactory.create(pushGatewayProvider));
    this.mindBoxApiProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.remote.client.RetrofitServiceFactory.create(retrofitProvider));
    // Reads appPreferencesProvider, not defaultPreferencesProvider, so the device id lives in the
    // same store as SharingPreferences.
    this.deviceIdProvider = dagger.internal.DoubleCheck.provider(DeviceIdProviderFactory.create(contextProvider, appPreferencesProvider));
    // Combines the device id with its own MindBox request mapper from the unwrapped mapper
    // provider.
    this.mindBoxRequestBuilderProvider = dagger.internal.DoubleCheck.provider(MindBoxRequestBuilderFactory.create(deviceIdProvider, mindBoxRequestMapperProvider));
    // Has no inputs, so it can sit anywhere before savedCardsRepositoryProvider, which uses it on
    // the next line.
    this.authUserDataGatewayProvider = dagger.internal.DoubleCheck.provider(NetworkConfigFactory.create());
    this.savedCardsRepositoryProvider = dagger.internal.DoubleCheck.provider(UseCaseFactory.create(authUserDataGatewayProvider));
    // These API providers take httpClientProvider and gsonProvider directly rather than
    // retrofitProvider. They share the client and Gson but not the Retrofit instance.
    this.giveLifeApiProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.remote.client.DrawingRepositoryFactory.create(httpClientProvider, gsonProvider));
    this.picassoProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.remote.client.PicassoFactory.create(contextProvider, httpClientProvider));
    this.mixPlatApiProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.remote.client.ConfigRepositoryFactory.create(httpClientProvider, gsonProvider));
    this.giveLifeDonationApiProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.remote.client.DonationRepositoryFactory.create(httpClientProvider, gsonProvider));
    // Takes only the HTTP client, with no Gson. Only the sharing files downloader uses it.
    this.giveLifeFilesApiProvider = dagger.internal.DoubleCheck.provider(ru.pribelix.app.data.remote.client.ServiceStoreFactory.create(httpClientProvider));
  }

  @Override
  public void inject(App app) {
    // Fills the App's fields in place. The component does not keep the App.
    injectApp(app);
  }

  @Override
  public void inject(RegisterPushesWorker worker) {
    // The worker receives the memoized observe use case, so every run shares one instance.
    injectRegisterPushesWorker(worker);
  }

  @Override
  public void inject(UpdatePushTokenWorker worker) {
    injectUpdatePushTokenWorker(worker);
  }

  @Override
  public void inject(AppFcmService service) {
    // Fills the service's fields. Each call builds the service's parser and presenter from
    // scratch.
    injectFcmService(service);
  }

  @Override
  public void inject(UploadMindBoxEventsWorker worker) {
    injectUploadEventsWorker(worker);
  }

  @Override
  public ru.pribelix.donation.di2.DonationComponent getDonationComponent() {
    // Every call builds a new donation component, so its payment repository, Google Pay helper and
    // other memoized providers are scoped to that object. Two calls produce two payment
    // repositories.
    return new DonationComponentImpl();
  }

  /**
   * A new instance is returned on each call, each with its own notificationClickHandler, launch gateway and
   * current-user cache.
   */
  @Override
  public ru.pribelix.di.launch.LaunchComponent getLaunchComponent() {
    return new LaunchComponentImpl();
  }

  @Override
  public ru.pribelix.profile.username.di.UserNameComponent getUserNameComponent() {
    // A new instance per call; its user-name use case cache belongs to that instance.
    return new UserNameComponentImpl();
  }

  @Override
  public ru.pribelix.donormap.di.DonorMapComponent getDonorMapComponent() {
    // Holds no state, so returning a new object on each call costs only the allocation.
    return new DonorMapComponentImpl();
  }

  @Override
  public ru.pribelix.donor.registration.di.RegistrationComponent getRegistrationComponent() {
    return new RegistrationComponentImpl();
  }

  @Override
  public ru.pribelix.news.di.NewsComponent getNewsComponent() {
    // Each news component caches its own user-name use case but returns the shared Picasso.
    return new NewsComponentImpl();
  }

  @Override
  public ru.pribelix.presentation.profile.di.ProfileComponent getProfileComponent() {
    return new ProfileComponentImpl();
  }

  @Override
  public ru.pribelix.presentation.drawing.choice.di.DrawingsComponent getDrawingsComponent() {
    return new DrawingsComponentImpl();
  }

  @Override
  public ru.pribelix.drawing.start.di.DrawingStartComponent getDrawingStartComponent() {
    return new DrawingStartComponentImpl();
  }

  @Override
  public ru.pribelix.presentation.drawing.di.DrawingComponent getDrawingComponent() {
    return new DrawingComponentImpl();
  }

  @Override
  public ru.pribelix.di.cards.CardsComponent getCardsComponent() {
    return new CardsComponentImpl();
  }

  @Override
  public ru.pribelix.di.providers.SharingComponent getSharingComponent() {
    return new SharingComponentImpl();
  }

  @Override
  public ru.pribelix.analytics.api.AnalyticsTracker getAnalyticsTracker() {
    // Returns the DoubleCheck-memoized tracker, the same object every subcomponent receives.
    return analyticsApiTrackerProvider.get();
  }

  @Override
  public ru.pribelix.core.rate.RatePromptChecker getRatePromptChecker() {
    // Builds a new checker on every call. LaunchComponentImpl's presenter goes through this method as
    // well.
    return ServiceBridgeFactory.provideRatePromptChecker(userDataGatewayProvider.get(), sharingPreferencesProvider.get());
  }

  /**
   * The push registration scheduler is obtained anew on each injection.
   */
  private App injectApp(App instance) {
    // The scheduler comes from a static provide call, not a field, so nothing is cached between
    // injections.
    ru.pribelix.AppMembersInjector.injectRegisterPushesWorkStarter(instance, ru.pribelix.push.di.WorkerSettingsFactory.provideRegisterPushesScheduler());
    return instance;
  }

  /**
   * A new parser, notification presenter and token update scheduler are built on every injection. The parser takes
   * the shared Gson from gsonProvider.
   */
  private AppFcmService injectFcmService(AppFcmService instance) {
    ru.pribelix.common.notifications.fcm.FcmServiceInjector.injectPushMessageParser(instance, createPushMessageParser());
    ru.pribelix.common.notifications.fcm.FcmServiceInjector.injectNotificationRenderer(instance, createNotificationPresenter());
    ru.pribelix.common.notifications.fcm.FcmServiceInjector.injectUpdatePushTokenWorkStarter(instance, ru.pribelix.push.di.WorkerNotifierFactory.provideUpdatePushTokenScheduler());
    return instance;
  }

  private RegisterPushesWorker injectRegisterPushesWorker(RegisterPushesWorker instance) {
    // Depends on pushGatewayProvider, so the first injection may trigger the database, Retrofit
    // and token storage to be created.
    ru.pribelix.common.push.worker.RegisterPushesWorkerInjector.injectRegisterPushesUseCase(instance, observePushRegistrationProvider.get());
    return instance;
  }

  private UpdatePushTokenWorker injectUpdatePushTokenWorker(UpdatePushTokenWorker instance) {
    // Shares the same memoized push gateway as the observe use case.
    ru.pribelix.common.push.worker.UpdatePushTokenWorkerInjector.injectUpdatePushTokenUseCase(instance, registerPushTokenProvider.get());
    return instance;
  }

  private UploadMindBoxEventsWorker injectUploadEventsWorker(UploadMindBoxEventsWorker instance) {
    // The worker gets the push.api PushApi, the only consumer of mindBoxApiProvider.
    ru.pribelix.data.analytics.mindbox.work.MindBoxWorkerInjector.injectMindBoxAnalyticsApi(instance, mindBoxApiProvider.get());
    // A new event storage per injection, taken straight from the database instead of through
    // mindBoxEventStorageProvider.
    ru.pribelix.data.analytics.mindbox.work.MindBoxWorkerInjector.injectMindBoxAnalyticEventsDao(instance, provideMindboxEventStorage());
    ru.pribelix.data.analytics.mindbox.work.MindBoxWorkerInjector.injectMindBoxPushRegistrationDao(instance, providePushRegistrationStore());
    // The same token storage object the push gateway writes to, so the worker reads the state the
    // gateway left.
    ru.pribelix.data.analytics.mindbox.work.MindBoxWorkerInjector.injectPushTokenUpdateStatusDataSource(instance, pushTokenStorageProvider.get());
    // Memoized, so all uploads share the device id provider and mapper it was built with.
    ru.pribelix.data.analytics.mindbox.work.MindBoxWorkerInjector.injectMindBoxRequestParamsBuilder(instance, mindBoxRequestBuilderProvider.get());
    return instance;
  }

  /**
   * Keeps no providers. Each getViewModel call builds a new gateway from the shared Gson and the
   * stored context, wraps it in a new use case, and passes both with the shared scheduler.
   */
  private final class DonorMapComponentImpl implements ru.pribelix.donormap.di.DonorMapComponent {
    @Override
    public ru.pribelix.donormap.viewmodel.DonorMapViewModel getViewModel() {
      // The use case is created first as an argument, which in turn creates the gateway, so each
      // view model owns its own chain.
      return ru.pribelix.donormap.di.DonorMapModuleKt.provideDonorMapViewModel(createDonorMapPointsUseCase(), schedulerProvider.get());
    }

    private ru.pribelix.donor.gateway.DonorMapPointsGateway createDonorMapPointsGateway() {
      return ru.pribelix.donormap.di.DonorMapModuleKt.provideDonorMapGateway(gsonProvider.get(), context);
    }

    private ru.pribelix.donor.usecase.DonorMapPointsUseCase createDonorMapPointsUseCase() {
      return ru.pribelix.donormap.di.DonorMapModuleKt.provideGetDonorMapPointsUseCase(createDonorMapPointsGateway());
    }
  }

  /**
   * Nothing is cached here. DeleteCardUseCase is rebuilt for each view model, over the same
   * authUserDataGatewayProvider that backs the saved cards repository.
   */
  private final class CardsComponentImpl implements ru.pribelix.di.cards.CardsComponent {
    @Override
    public ru.pribelix.cards.presentation.SavedCardsViewModel savedCardsViewModel() {
      // The repository is the component-wide instance, while the delete use case is new for this
      // view model.
      return ru.pribelix.di.cards.CardsModule.provideCardsPresenter(savedCardsRepositoryProvider.get(), createDeleteCardUseCase(), schedulerProvider.get());
    }

    private ru.pribelix.domain.cards.usecase.DeleteCardUseCase createDeleteCardUseCase() {
      return ru.pribelix.di.cards.CardsModule.provideDeleteUserSavedCardUseCase(authUserDataGatewayProvider.get());
    }
  }

  /**
   * The notificationClickHandler, launch status gateway and current-user use case are cached per instance of this
   * class. The launch use cases are rebuilt on each getPresenter() call.
   */
  private final class LaunchComponentImpl implements ru.pribelix.di.launch.LaunchComponent {
    /**
     * A plain lambda with no memoization, so every get() builds a new storage over
     * defaultPreferencesProvider.
     */
    private javax.inject.Provider<ru.pribelix.data.launch.local.LaunchStatusStorage> launchStatusStorageProvider;

    private javax.inject.Provider<ru.pribelix.domain.launch.gateway.AppLaunchStatusGateway> appLaunchStatusGatewayProvider;

    private javax.inject.Provider<ru.pribelix.auth.usecase.GetCurrentUserUseCase> getCurrentUserUseCaseProvider;

    /**
     * SingleCheck per LaunchComponentImpl, so repeated getNotificationClickHandler calls on one
     * instance return the same handler, but another launch component gets another one.
     */
    private javax.inject.Provider<ru.pribelix.core.navigation.NotificationClickHandler> notificationClickHandlerProvider;

    private LaunchComponentImpl() {

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The lambda reads the outer field when get() runs rather than when the line runs, so its
      // position in initialize does not depend on the outer wiring order.
      this.launchStatusStorageProvider = () -> ru.pribelix.di.launch.LaunchModule.provideLaunchDataSource(defaultPreferencesProvider.get());
      // SingleCheck here means the storage is built once through this path. Both mark-launched and
      // check-launch use cases then share one gateway.
      this.appLaunchStatusGatewayProvider = dagger.internal.SingleCheck.provider(() -> ru.pribelix.di.launch.LaunchModule.provideAppLaunchGateway(launchStatusStorageProvider.get()));
      // Built over the component-level auth gateway, the same one that backs the saved cards
      // repository.
      this.getCurrentUserUseCaseProvider = dagger.internal.SingleCheck.provider(ApiServiceFactory.create(authUserDataGatewayProvider));
      this.notificationClickHandlerProvider = dagger.internal.SingleCheck.provider(ClientFactory.create(analyticsApiTrackerProvider));
    }

    @Override
    public ru.pribelix.core.navigation.NotificationClickHandler getNotificationClickHandler() {
      return notificationClickHandlerProvider.get();
    }

    @Override
    public ru.pribelix.launch.presentation.LaunchPresenter getPresenter() {
      // Builds the two launch use cases and the result publisher afresh on each call. It also
      // calls the outer getRatePromptChecker, which creates a new checker every time.
      return ru.pribelix.di.launch.LaunchModule.providePresenter(createMarkAppLaunchedUseCase(), createCheckAppLaunchUseCase(), createDonationResultPublisher(), savedCardsRepositoryProvider.get(), getCurrentUserUseCaseProvider.get(), getRatePromptChecker(), schedulerProvider.get(), analyticsApiTrackerProvider.get());
    }

    private ru.pribelix.domain.result.usecase.DonationResultPublisher createDonationResultPublisher() {
      // The sink is derived from the outer module field on each call.
      return ru.pribelix.di.launch.LaunchModule.providePublishResultUseCase(NotifierFactory.providePaymentResultSink(module));
    }

    private ru.pribelix.domain.launch.usecase.MarkAppLaunchedUseCase createMarkAppLaunchedUseCase() {
      // Both launch use cases take the same memoized gateway, so a mark and a later check go
      // through one object.
      return ru.pribelix.di.launch.LaunchModule.provideSetAppWasLaunchedUseCase(appLaunchStatusGatewayProvider.get());
    }

    private ru.pribelix.domain.launch.usecase.CheckAppLaunchUseCase createCheckAppLaunchUseCase() {
      return ru.pribelix.di.launch.LaunchModule.provideIsFirstAppLaunchUseCase(appLaunchStatusGatewayProvider.get());
    }
  }

  /**
   * Caches the user-name use case per instance. The update use case is rebuilt for each view
   * model, and both are created over the same userDataGatewayProvider.
   */
  private final class UserNameComponentImpl implements ru.pribelix.profile.username.di.UserNameComponent {
    private javax.inject.Provider<ru.pribelix.auth.usecase.UserNameUseCase> userNameUseCaseProvider;

    private UserNameComponentImpl() {

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // RepositoryFactory is given the outer provider, so the use case reads the shared gateway.
      this.userNameUseCaseProvider = dagger.internal.SingleCheck.provider(RepositoryFactory.create(userDataGatewayProvider));
    }

    @Override
    public ru.pribelix.presentation.profile.username.viewmodel.UserNameEditingViewModel getUserNameViewModel() {
      // The update use case is created inline on each call, so two view models from one component
      // share the name use case but not the updater.
      return ru.pribelix.profile.username.di.UserNameModule.provideUserNameViewModel(schedulerProvider.get(), userNameUseCaseProvider.get(), createUpdateUserNameUseCase(), analyticsApiTrackerProvider.get());
    }

    private ru.pribelix.auth.usecase.UpdateUserNameUseCase createUpdateUserNameUseCase() {
      return ru.pribelix.profile.username.di.UserNameModule.provideSaveUserNameUseCase(userDataGatewayProvider.get());
    }
  }

  /**
   * Caches a ResourceProvider and an error mapper per instance. Each view model gets a new use
   * case, gateway and downloader chain.
   */
  private final class SharingComponentImpl implements ru.pribelix.di.providers.SharingComponent {
    private javax.inject.Provider<ru.pribelix.util.error.ErrorMessageMapper> errorMessageMapperProvider;

    private javax.inject.Provider<ru.pribelix.resources.ResourceProvider> resourceProvider;

    private SharingComponentImpl() {

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Must precede the error mapper line, whose factory captures this provider.
      this.resourceProvider = dagger.internal.SingleCheck.provider(ResourceProviderFactory.create(contextProvider));
      this.errorMessageMapperProvider = dagger.internal.SingleCheck.provider(ErrorMessageMapperFactory.create(resourceProvider));
    }

    @Override
    public ru.pribelix.sharing.model2.SharingViewModel getSharingViewModel() {
      // Calling createSharingUseCase runs the chain createSharingDataGateway then
      // createSharingFilesDownloader, so every view model owns a fresh downloader.
      return ru.pribelix.di.providers.InteractorProviderFactory.proxyProvideSharingViewModel(createSharingUseCase(), errorMessageMapperProvider.get(), resourceProvider.get(), schedulerProvider.get());
    }

    private ru.pribelix.sharing.usecase.GetSharingDataUseCase createSharingUseCase() {
      return ru.pribelix.di.providers.DataSourceProviderFactory.proxyProvideSharingUseCase(createSharingDataGateway());
    }

    /**
     * A new downloader is built per view model. It uses the stored context, a file writer and
     * the files API shared across the component.
     */
    private ru.pribelix.app.sharing.SharingFilesDownloader createSharingFilesDownloader() {
      return ru.pribelix.di.providers.StorageProviderFactory.proxyProvideSharingFilesDownloader(context, ru.pribelix.app.data.storage.di.CacheFactory.provideFileWriter(), giveLifeFilesApiProvider.get());
    }

    private ru.pribelix.sharing.gateway.SharingDataGateway createSharingDataGateway() {
      // Combines the shared sharing preferences and donation API with the new downloader.
      return ru.pribelix.di.providers.RepositoryProviderFactory.proxyProvideSharingGateway(sharingPreferencesProvider.get(), giveLifeDonationApiProvider.get(), createSharingFilesDownloader());
    }
  }

  /**
   * The providers created here are shared with the card, SMS and Google Pay subcomponents this
   * class returns, because those inner classes read these fields. For example, two
   * cardDonationDependencies() calls on one instance give two DonationDependenciesImpl objects. Each has its own
   * user-name cache, but both read the same resourceProvider and paymentRepositoryProvider.
   */
  private final class DonationComponentImpl implements ru.pribelix.donation.di2.DonationComponent {
    /**
     * Memoized per donation component and read by both the availability checker and the Google Pay
     * loader.
     */
    private javax.inject.Provider<ru.pribelix.googlepay.GooglePayHelper> googlePayHelperProvider;

    private javax.inject.Provider<ru.pribelix.auth.usecase.ObserveUserIdUseCase> observeUserIdUseCaseProvider;

    /**
     * Read by saveEmailAndPayUseCaseProvider and the SMS payment use case, so both payment paths
     * in one donation component share one repository.
     */
    private javax.inject.Provider<ru.pribelix.domain.payment.repository.PaymentRepository> paymentRepositoryProvider;

    /**
     * One ResourceProvider per donation component, shared by the error mappers, the payment
     * repository and all three payment subcomponents.
     */
    private javax.inject.Provider<ru.pribelix.resources.ResourceProvider> resourceProvider;

    private javax.inject.Provider<ru.pribelix.domain.result.usecase.SaveEmailAndPayUseCase> saveEmailAndPayUseCaseProvider;

    private javax.inject.Provider<ru.pribelix.auth.usecase.AddDonationUseCase> addDonationUseCaseProvider;

    private javax.inject.Provider<ru.pribelix.util.error.ErrorMessageMapper> errorMessageMapperProvider;

    private javax.inject.Provider<ru.pribelix.donation.error.ErrorMapper> errorMapperProvider;

    private javax.inject.Provider<ru.pribelix.donation.analytics.PaymentAnalytics> paymentAnalyticsProvider;

    private javax.inject.Provider<ru.pribelix.donation.amount.AmountValidator> amountValidatorProvider;

    private javax.inject.Provider<ru.pribelix.donation.amount.EmailInputProcessor> emailInputProcessorProvider;

    private DonationComponentImpl() {

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // These lambdas read outer and sibling providers only when get() is first called, so their
      // order among themselves is not fixed.
      this.googlePayHelperProvider = dagger.internal.DoubleCheck.provider(() -> ru.pribelix.donation.di2.DonationModule.createGooglePayHelper(contextProvider.get()));
      this.resourceProvider = dagger.internal.SingleCheck.provider(ResourceProviderFactory.create(contextProvider));
      this.observeUserIdUseCaseProvider = dagger.internal.DoubleCheck.provider(() -> ru.pribelix.donation.di2.DonationModule.createUserDataInteractor(userDataGatewayProvider.get()));
      // The repository combines the MixPlat and donation APIs with a hasher built at the first
      // get() and the component's resources.
      this.paymentRepositoryProvider = dagger.internal.DoubleCheck.provider(() -> ru.pribelix.donation.di2.DonationModule.createDonationRepository(mixPlatApiProvider.get(), giveLifeDonationApiProvider.get(), DonorGatewayHelper.provideMd5Hasher(), resourceProvider.get()));
      // Uses paymentRepositoryProvider.get(), so it wraps the same repository the SMS flow uses.
      this.saveEmailAndPayUseCaseProvider = dagger.internal.DoubleCheck.provider(() -> ru.pribelix.donation.di2.DonationModule.createPaymentInteractor(userDataGatewayProvider.get(), paymentRepositoryProvider.get()));
      this.addDonationUseCaseProvider = dagger.internal.DoubleCheck.provider(() -> ru.pribelix.donation.di2.DonationModule.createAddDonationUseCase(userDataGatewayProvider.get()));
      // Unlike the lambdas, ErrorMessageMapperFactory.create captures resourceProvider
      // immediately, so resourceProvider must already be assigned on an earlier line.
      this.errorMessageMapperProvider = dagger.internal.SingleCheck.provider(ErrorMessageMapperFactory.create(resourceProvider));
      // Builds on the error message mapper from the line above plus resources; the card and Google
      // Pay view models receive it.
      this.errorMapperProvider = dagger.internal.DoubleCheck.provider(() -> ru.pribelix.donation.di2.DonationModule.createErrorMapper(errorMessageMapperProvider.get(), resourceProvider.get()));
      // Wraps the app-wide analytics tracker, and every payment subcomponent shares the result.
      this.paymentAnalyticsProvider = dagger.internal.DoubleCheck.provider(() -> ru.pribelix.donation.di2.DonationModule.createDonationAnalytics(analyticsApiTrackerProvider.get()));
      // Neither the validator nor the email processor has inputs. Memoizing them lets the card,
      // SMS and Google Pay forms share one of each per donation component.
      this.amountValidatorProvider = dagger.internal.DoubleCheck.provider(() -> ru.pribelix.donation.di2.DonationModule.createAmountValidator());
      this.emailInputProcessorProvider = dagger.internal.DoubleCheck.provider(() -> ru.pribelix.donation.di2.DonationModule.createEmailInputProcessor());
    }

    @Override
    public ru.pribelix.donation.di4.DonationComponent getSmsDonationComponent() {
      // A new SMS component per call, with its own user-name cache but this component's shared
      // providers.
      return new SmsDonationComponentImpl();
    }

    @Override
    public ru.pribelix.googlepay.donation.model.DonationOptionsViewModel getDonationOptionsViewModel() {
      // The availability checker is new per view model but reads the memoized Google Pay helper.
      return ru.pribelix.googlepay.donation.di.GooglePayModule.INSTANCE.provideDonationOptionsViewModel(createGooglePayAvailabilityChecker(), schedulerProvider.get(), resourceProvider.get());
    }

    @Override
    public ru.pribelix.donation.di.DonationDependencies getCardDonationDependencies() {
      return new DonationDependenciesImpl();
    }

    @Override
    public ru.pribelix.donation.di3.DonationComponent getGooglePayDonationComponent() {
      return new GooglePayDonationComponentImpl();
    }

    private ru.pribelix.domain.result.usecase.GooglePayAvailabilityChecker createGooglePayAvailabilityChecker() {
      // Uses the same helper the Google Pay loader reads, so the availability check and payment
      // loading share state held by that helper.
      return ru.pribelix.googlepay.donation.di.GooglePayModule.INSTANCE.provideCheckGooglePayAvailabilityUseCase(googlePayHelperProvider.get());
    }

    private ru.pribelix.auth.usecase.UserPhoneNumberUseCase createUserPhoneNumberUseCase() {
      // Not cached: the card, SMS and Google Pay flows each get a new phone use case per view
      // model or presenter.
      return ru.pribelix.donation.di2.DonationModule.createUserPhoneUseCase(userDataGatewayProvider.get());
    }

    /**
     * Reads DonationComponentImpl's validator, email processor, payment and analytics providers. Only the
     * user-name and current-user caches belong to this object.
     */
    private final class DonationDependenciesImpl implements ru.pribelix.donation.di.DonationDependencies {
      private javax.inject.Provider<ru.pribelix.auth.usecase.UserNameUseCase> userNameUseCaseProvider;

      private javax.inject.Provider<ru.pribelix.auth.usecase.GetCurrentUserUseCase> getCurrentUserUseCaseProvider;

      private DonationDependenciesImpl() {

        initialize();

      }

      @SuppressWarnings("unchecked")
      private void initialize() {
        // Both caches are per DonationDependenciesImpl, so separate getCardDonationDependencies
        // calls do not share them.
        this.userNameUseCaseProvider = dagger.internal.SingleCheck.provider(RepositoryFactory.create(userDataGatewayProvider));
        this.getCurrentUserUseCaseProvider = dagger.internal.SingleCheck.provider(ApiServiceFactory.create(authUserDataGatewayProvider));
      }

      @Override
      public ru.pribelix.donation.state.PaymentInputProcessors getFormProcessors() {
        // Combines the donation component's memoized validator and email processor.
        return ru.pribelix.donation.di.DonationFactoriesKt.createFormProcessors(amountValidatorProvider.get(), emailInputProcessorProvider.get());
      }

      @Override
      public ru.pribelix.donation.card.payment.CardPaymentViewModel getViewModel() {
        // Mixes this object's caches, donation-component providers and app-wide providers. The
        // save card use case and phone use case are new per view model.
        return ru.pribelix.donation.di.DonationFactoriesKt.createDonationViewModel(userNameUseCaseProvider.get(), observeUserIdUseCaseProvider.get(), savedCardsRepositoryProvider.get(), createSaveCardUseCase(), saveEmailAndPayUseCaseProvider.get(), getCurrentUserUseCaseProvider.get(), addDonationUseCaseProvider.get(), createUserPhoneNumberUseCase(), schedulerProvider.get(), resourceProvider.get(), errorMapperProvider.get(), analyticsApiTrackerProvider.get(), paymentAnalyticsProvider.get());
      }

      /**
       * The Sha512Hasher is built on each call and paired with the component-level auth
       * gateway.
       */
      private ru.pribelix.domain.cards.usecase.SaveCardUseCase createSaveCardUseCase() {
        return ru.pribelix.donation.di.DonationFactoriesKt.createSaveCardUseCase(PaymentFlowFactory.provideSha512Hasher(), authUserDataGatewayProvider.get());
      }
    }

    /**
     * Shares DonationComponentImpl's payment repository and amount validator. Only the user-name cache
     * belongs to this object.
     */
    private final class SmsDonationComponentImpl implements ru.pribelix.donation.di4.DonationComponent {
      private javax.inject.Provider<ru.pribelix.auth.usecase.UserNameUseCase> userNameUseCaseProvider;

      private SmsDonationComponentImpl() {

        initialize();

      }

      @SuppressWarnings("unchecked")
      private void initialize() {
        // One user-name use case per SMS component, over the shared user data gateway.
        this.userNameUseCaseProvider = dagger.internal.SingleCheck.provider(RepositoryFactory.create(userDataGatewayProvider));
      }

      @Override
      public ru.pribelix.donation.sms.form.InputProcessors getInputProcessors() {
        // The SMS form takes only the amount validator, not the email processor.
        return ru.pribelix.donation.di4.DonationProvidersKt.provideInputProcessors(amountValidatorProvider.get());
      }

      @Override
      public ru.pribelix.donation.sms.payment.SmsPaymentPresenter getSmsPresenter() {
        // Receives a new notification presenter from the outer component's
        // createNotificationPresenter, built from the stored context.
        return ru.pribelix.donation.di4.DonationProvidersKt.provideSmsPresenter(userNameUseCaseProvider.get(), observeUserIdUseCaseProvider.get(), createDonationPaymentUseCase(), createUserPhoneNumberUseCase(), addDonationUseCaseProvider.get(), schedulerProvider.get(), resourceProvider.get(), createNotificationPresenter(), errorMessageMapperProvider.get(), analyticsApiTrackerProvider.get(), paymentAnalyticsProvider.get());
      }

      private ru.pribelix.domain.result.usecase.DonationPaymentUseCase createDonationPaymentUseCase() {
        // A new use case per presenter, wrapping the donation component's shared repository.
        return ru.pribelix.donation.di4.DonationProvidersKt.provideMakeSmsPaymentUseCase(paymentRepositoryProvider.get());
      }
    }

    /**
     * Shares DonationComponentImpl's Google Pay helper with the availability checker and the loader built
     * here.
     */
    private final class GooglePayDonationComponentImpl implements ru.pribelix.donation.di3.DonationComponent {
      private javax.inject.Provider<ru.pribelix.auth.usecase.UserNameUseCase> userNameUseCaseProvider;

      private GooglePayDonationComponentImpl() {

        initialize();

      }

      @SuppressWarnings("unchecked")
      private void initialize() {
        // The user-name cache is per Google Pay component, like the SMS and card ones.
        this.userNameUseCaseProvider = dagger.internal.SingleCheck.provider(RepositoryFactory.create(userDataGatewayProvider));
      }

      @Override
      public ru.pribelix.donation.form.InputProcessors getInputProcessors() {
        return ru.pribelix.donation.di3.DonationModule.provideInputProcessors(amountValidatorProvider.get(), emailInputProcessorProvider.get());
      }

      @Override
      public ru.pribelix.donation.gpay.GooglePayViewModel build() {
        // Builds the loader and result source anew for each view model. The helper and the module
        // behind them are shared.
        return ru.pribelix.donation.di3.DonationModule.provideGooglePayViewModel(userNameUseCaseProvider.get(), observeUserIdUseCaseProvider.get(), saveEmailAndPayUseCaseProvider.get(), createUserPhoneNumberUseCase(), addDonationUseCaseProvider.get(), createGooglePayLoader(), createDonationResultSource(), resourceProvider.get(), schedulerProvider.get(), errorMapperProvider.get(), analyticsApiTrackerProvider.get(), paymentAnalyticsProvider.get());
      }

      private ru.pribelix.domain.result.usecase.GooglePayLoader createGooglePayLoader() {
        return ru.pribelix.donation.di3.DonationModule.providePaymentDataForResolving(googlePayHelperProvider.get());
      }

      private ru.pribelix.domain.result.usecase.DonationResultSource createDonationResultSource() {
        // The source is derived from the outer module, the same object LaunchComponentImpl feeds
        // its result publisher from.
        return ru.pribelix.donation.di3.DonationModule.provideObservePaymentDataResolvingResult(EventTrackerFactory.providePaymentResultSource(module));
      }
    }
  }

  /**
   * Caches locale, money and date formatters, resources and the user-name use case per instance.
   * The mapper and the drawing and donation use cases are new per view model.
   */
  private final class ProfileComponentImpl implements ru.pribelix.presentation.profile.di.ProfileComponent {
    private javax.inject.Provider<ru.pribelix.util.format.MoneyFormatter> moneyFormatterProvider;

    private javax.inject.Provider<ru.pribelix.util.format.locale.LocaleProvider> localeProvider;

    private javax.inject.Provider<ru.pribelix.auth.usecase.UserNameUseCase> userNameUseCaseProvider;

    private javax.inject.Provider<ru.pribelix.resources.ResourceProvider> resourceProvider;

    private javax.inject.Provider<ru.pribelix.util.format.DateTimeFormatter> dateTimeFormatterProvider;

    private ProfileComponentImpl() {

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Order matters for the factories that capture providers: localeProvider must precede both
      // formatters, and resourceProvider must precede the date formatter.
      this.userNameUseCaseProvider = dagger.internal.SingleCheck.provider(RepositoryFactory.create(userDataGatewayProvider));
      this.localeProvider = dagger.internal.SingleCheck.provider(LocaleProviderFactory.create());
      this.moneyFormatterProvider = dagger.internal.SingleCheck.provider(MoneyFormatterFactory.create(localeProvider));
      this.resourceProvider = dagger.internal.SingleCheck.provider(ResourceProviderFactory.create(contextProvider));
      this.dateTimeFormatterProvider = dagger.internal.SingleCheck.provider(DateTimeFormatterFactory.create(localeProvider, resourceProvider));
    }

    @Override
    public ru.pribelix.presentation.profile.overview.viewmodel.ProfileOverviewViewModel getOverviewViewModel() {
      // Every use case here reads the same outer userDataGatewayProvider, and the saved cards
      // repository is the app-wide instance.
      return ru.pribelix.presentation.profile.di.ProfileModuleKt.provideProfileOverviewViewModel(schedulerProvider.get(), userNameUseCaseProvider.get(), createHistoryItemMapper(), createDrawingModelsUseCase(), createDonationsUseCase(), savedCardsRepositoryProvider.get());
    }

    private ru.pribelix.payment.types.HistoryItemMapper createHistoryItemMapper() {
      // A new mapper per view model, wrapping this component's memoized money and date formatters.
      return ru.pribelix.presentation.profile.di.ProfileModuleKt.provideAdapterCellBuilder(moneyFormatterProvider.get(), dateTimeFormatterProvider.get());
    }

    private ru.pribelix.auth.usecase.ObserveDrawingModelsUseCase createDrawingModelsUseCase() {
      return ru.pribelix.presentation.profile.di.ProfileModuleKt.provideGetUserDrawingsUseCase(userDataGatewayProvider.get());
    }

    private ru.pribelix.auth.usecase.ObserveDonationsUseCase createDonationsUseCase() {
      return ru.pribelix.presentation.profile.di.ProfileModuleKt.provideGetUserDonationHistoryUseCase(userDataGatewayProvider.get());
    }
  }

  /**
   * The locale, resource and date formatter caches here are separate from those in
   * ProfileComponentImpl, even though they come from the same factories.
   */
  private final class DrawingComponentImpl implements ru.pribelix.presentation.drawing.di.DrawingComponent {
    private javax.inject.Provider<ru.pribelix.util.format.locale.LocaleProvider> localeProvider;

    private javax.inject.Provider<ru.pribelix.resources.ResourceProvider> resourceProvider;

    private javax.inject.Provider<ru.pribelix.util.format.DateTimeFormatter> dateTimeFormatterProvider;

    private DrawingComponentImpl() {

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.localeProvider = dagger.internal.SingleCheck.provider(LocaleProviderFactory.create());
      this.resourceProvider = dagger.internal.SingleCheck.provider(ResourceProviderFactory.create(contextProvider));
      // Captures the locale and resource providers assigned just above; moving it earlier passes
      // null.
      this.dateTimeFormatterProvider = dagger.internal.SingleCheck.provider(DateTimeFormatterFactory.create(localeProvider, resourceProvider));
    }

    @Override
    public ru.pribelix.presentation.drawing.viewmodel.DrawingViewModel drawingViewModel() {
      // Each call builds the use case and gateway chain from scratch.
      return ru.pribelix.presentation.drawing.di.DrawingModule.INSTANCE.provideDrawingViewModel(createDrawingImageUseCase(), schedulerProvider.get());
    }

    private ru.pribelix.drawing.usecase.DrawingImageUseCase createDrawingImageUseCase() {
      return ru.pribelix.presentation.drawing.di.DrawingModule.INSTANCE.provideSaveDrawingToDiskUseCase(createDrawingsGateway());
    }

    private ru.pribelix.drawing.gateway.DrawingsGateway createDrawingsGateway() {
      // The gateway writes with the stored context, a file writer and this component's date
      // formatter.
      return ru.pribelix.presentation.drawing.di.DrawingModule.INSTANCE.provideDrawingsGateway(context, ru.pribelix.app.data.storage.di.CacheFactory.provideFileWriter(), dateTimeFormatterProvider.get());
    }
  }

  /**
   * Only the ResourceProvider is cached per instance. The drawings use cases and cell mapper are
   * rebuilt for each view model.
   */
  private final class DrawingsComponentImpl implements ru.pribelix.presentation.drawing.choice.di.DrawingsComponent {
    private javax.inject.Provider<ru.pribelix.resources.ResourceProvider> resourceProvider;

    private DrawingsComponentImpl() {

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.resourceProvider = dagger.internal.SingleCheck.provider(ResourceProviderFactory.create(contextProvider));
    }

    @Override
    public ru.pribelix.presentation.drawing.choice.model.DrawingsViewModel getDrawingsViewModel() {
      // The read and save drawing use cases are separate objects but both sit over the same user
      // data gateway.
      return ru.pribelix.presentation.drawing.choice.di.DrawingsModuleKt.provideDrawingsViewModel(schedulerProvider.get(), createUserDrawingsUseCase(), analyticsApiTrackerProvider.get(), createDrawingCellMapper(), createSaveDrawingUseCase());
    }

    private ru.pribelix.drawing.usecase.UserDrawingsUseCase createUserDrawingsUseCase() {
      return ru.pribelix.presentation.drawing.choice.di.DrawingsModuleKt.provideGetDrawingsUseCase(userDataGatewayProvider.get());
    }

    private ru.pribelix.presentation.drawing.choice.list.mapper.DrawingCellMapper createDrawingCellMapper() {
      return ru.pribelix.presentation.drawing.choice.di.DrawingsModuleKt.provideDrawingCellBuilder(resourceProvider.get());
    }

    private ru.pribelix.auth.usecase.SaveDrawingUseCase createSaveDrawingUseCase() {
      return ru.pribelix.presentation.drawing.choice.di.DrawingsModuleKt.provideUpdateUserDrawingsUseCase(userDataGatewayProvider.get());
    }
  }

  /**
   * Keeps no state. Each view model gets a new incomplete-drawings use case over the shared user
   * data gateway.
   */
  private final class DrawingStartComponentImpl implements ru.pribelix.drawing.start.di.DrawingStartComponent {
    @Override
    public ru.pribelix.drawing.start.viewmodel.DrawingStartViewModel getDrawingStartViewModel() {
      return ru.pribelix.drawing.start.di.DrawingStartModuleKt.provideDrawingStartViewModel(createCheckAllDrawingsUseCase(), schedulerProvider.get());
    }

    private ru.pribelix.auth.usecase.CheckAllDrawingsUseCase createCheckAllDrawingsUseCase() {
      return ru.pribelix.drawing.start.di.DrawingStartModuleKt.provideUserHasIncompleteDrawingsUseCase(userDataGatewayProvider.get());
    }
  }

  /**
   * Caches resources and the error mapper per instance. The donor gateway and registration use
   * case are built anew for each view model.
   */
  private final class RegistrationComponentImpl implements ru.pribelix.donor.registration.di.RegistrationComponent {
    private javax.inject.Provider<ru.pribelix.resources.ResourceProvider> resourceProvider;

    private javax.inject.Provider<ru.pribelix.util.error.ErrorMessageMapper> errorMessageMapperProvider;

    private RegistrationComponentImpl() {

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // resourceProvider must be assigned before the next line captures it.
      this.resourceProvider = dagger.internal.SingleCheck.provider(ResourceProviderFactory.create(contextProvider));
      this.errorMessageMapperProvider = dagger.internal.SingleCheck.provider(ErrorMessageMapperFactory.create(resourceProvider));
    }

    @Override
    public ru.pribelix.donor.registration.form.RegistrationInputProcessors getInputProcessors() {
      // Needs nothing from the graph, so it is built on every call.
      return ru.pribelix.donor.registration.di.RegistrationModule.INSTANCE.provideInputProcessors();
    }

    @Override
    public ru.pribelix.donor.registration.presentation.RegistrationViewModel getViewModel() {
      return ru.pribelix.donor.registration.di.RegistrationModule.INSTANCE.provideRegistrationViewModel(createDonorFormUseCase(), errorMessageMapperProvider.get(), resourceProvider.get(), schedulerProvider.get());
    }

    private ru.pribelix.donor.usecase.DonorFormUseCase createDonorFormUseCase() {
      return ru.pribelix.donor.registration.di.RegistrationModule.INSTANCE.provideRegisterDonorUseCase(createDonorGateway());
    }

    private ru.pribelix.donor.gateway.DonorGateway createDonorGateway() {
      // The gateway pairs the shared API with a hasher obtained on each call.
      return ru.pribelix.donor.registration.di.RegistrationModule.INSTANCE.provideRegistrationGateway(giveLifeApiProvider.get(), DonorGatewayHelper.provideMd5Hasher());
    }
  }

  private final class NewsComponentImpl implements ru.pribelix.news.di.NewsComponent {
    private javax.inject.Provider<ru.pribelix.auth.usecase.UserNameUseCase> userNameUseCaseProvider;

    private NewsComponentImpl() {

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.userNameUseCaseProvider = dagger.internal.SingleCheck.provider(RepositoryFactory.create(userDataGatewayProvider));
    }

    @Override
    public ru.pribelix.home.viewmodel.HomeViewModel getNewsViewModel() {
      // The news use case and gateway are rebuilt per view model; the user-name use case is cached
      // per news component.
      return ru.pribelix.news.di.NewsModuleKt.provideNewsViewModel(schedulerProvider.get(), userNameUseCaseProvider.get(), analyticsApiTrackerProvider.get(), createGetNewsUseCase());
    }

    @Override
    public com.squareup.picasso.Picasso getPicasso() {
      // The app-wide memoized Picasso, so every news component returns the same instance.
      return picassoProvider.get();
    }

    private ru.pribelix.news.usecase.GetNewsUseCase createGetNewsUseCase() {
      return ru.pribelix.news.di.NewsModuleKt.provideGetActualNewsItemUseCase(createNewsGateway());
    }

    private ru.pribelix.news.gateway.NewsGateway createNewsGateway() {
      return ru.pribelix.news.di.NewsModuleKt.provideNewsGateway(giveLifeApiProvider.get());
    }
  }

  /**
   * No shown method assigns repositories, so build always creates a new AppRepositories.
   */
  private static final class Builder implements AppComponentBuilder {
    private AppRepositories repositories;

    private Context context;

    @Override
    public AppComponentBuilder context(Context context) {
      // Delegates to setContext so that the null check applies on this path too.
      setContext(context);
      return this;
    }

    public Builder setContext(Context context) {
      // Throws NullPointerException on null, so the stored context is never null once set.
      dagger.internal.Preconditions.checkNotNull(context);
      this.context = context;
      return this;
    }

    @Override
    public ru.pribelix.di.AppComponent build() {
      // The default is created here, before the context check, so the component always receives a
      // module object.
      if (repositories == null) {
        this.repositories = new AppRepositories();
      }
      // Throws IllegalStateException if context(...) was never called, before any construction
      // starts.
      dagger.internal.Preconditions.checkBuilderRequirement(context, Context.class);
      // The constructor stores both values and then runs initialize.
      return new ru.pribelix.di.AppComponentImpl(repositories, context);
    }
  }
}
